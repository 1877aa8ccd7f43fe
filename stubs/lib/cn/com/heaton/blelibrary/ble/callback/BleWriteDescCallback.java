// Stand-in for Android-BLE's BleWriteDescCallback (the BLE library is not served by the registries here).
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleWriteDescCallback<T> {
    public void onDescWriteSuccess(T device, android.bluetooth.BluetoothGattDescriptor descriptor) {}
    public void onDescWriteFailed(T device, int failedCode) {}
}
