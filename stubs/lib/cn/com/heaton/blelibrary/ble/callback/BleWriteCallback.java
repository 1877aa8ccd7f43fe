// Stand-in for Android-BLE's BleWriteCallback (the BLE library is not served by the registries here).
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleWriteCallback<T> {
    public void onWriteSuccess(T device, android.bluetooth.BluetoothGattCharacteristic characteristic) {}
    public void onWriteFailed(T device, int failedCode) {}
}
