// Stand-in for Android-BLE's global callback wrapper (the BLE library is not served by the registries here).
package cn.com.heaton.blelibrary.ble.callback.wrapper;

public class BleWrapperCallback<T> {
}
