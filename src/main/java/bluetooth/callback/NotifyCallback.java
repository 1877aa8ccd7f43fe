package bluetooth.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 通知
 *
 */

public abstract class NotifyCallback<T> {

    /**
     * 当通知状态改变
     *
     * @param device
     * @param status
     */
    public void onNotifyStatus(T device, int status) {

    }

    /**
     * 当通知改变
     *
     * @param device
     * @param characteristic
     */
    public void onNotifyChanged(T device, BluetoothGattCharacteristic characteristic) {

    }
}
