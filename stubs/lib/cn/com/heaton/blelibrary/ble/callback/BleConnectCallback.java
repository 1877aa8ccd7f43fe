// Stand-in for Android-BLE's connection callback (the BLE library is not served by the registries here).
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGatt;

public abstract class BleConnectCallback<T> {
    public abstract void onConnectionChanged(T device);
    public void onReady(T device) {}
    public void onServicesDiscovered(T device, BluetoothGatt gatt) {}
    public void onConnectFailed(T device, int errorCode) {}
}
