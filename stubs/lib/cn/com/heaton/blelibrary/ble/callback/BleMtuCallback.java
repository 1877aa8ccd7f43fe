// Stand-in for Android-BLE's BleMtuCallback (the BLE library is not served by the registries here).
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleMtuCallback<T> {
    public void onMtuChanged(T device, int mtu, int status) {}
}
