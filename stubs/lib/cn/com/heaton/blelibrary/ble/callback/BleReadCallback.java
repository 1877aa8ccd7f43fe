// Stand-in for Android-BLE's BleReadCallback (the BLE library is not served by the registries here).
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleReadCallback<T> {
    public void onReadSuccess(T device, android.bluetooth.BluetoothGattCharacteristic characteristic) {}
    public void onReadFailed(T device, int failedCode) {}
}
