/*
 * Abstract per-device connection listener: only onConnected must be implemented, while the
 * disconnect, service discovery and RSSI hooks do nothing unless overridden.
 */
package bluetooth.callback;

import android.bluetooth.BluetoothGatt;

/**
 * 蓝牙连接
 *
 */

public abstract class ConnectCallback<T> {

    /**
     * 当连接成功
     *
     * @param device
     */
    public abstract void onConnected(T device);

    /**
     * 当连接断开
     *
     * @param device
     */
    public void onDisconnected(T device) {

    }

    /**
     * 当发现服务
     */
    public void onServicesDiscovered(T device, BluetoothGatt gatt) {

    }

    public void onRssiRead(T device, int rssi) {

    }

}
