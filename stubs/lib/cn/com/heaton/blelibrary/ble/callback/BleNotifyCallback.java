// Stand-in for Android-BLE's BleNotifyCallback (the BLE library is not served by the registries here).
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleNotifyCallback<T> {
    public void onChanged(T device, android.bluetooth.BluetoothGattCharacteristic characteristic) {}
    public void onNotifySuccess(T device) {}
}
