package bluetooth.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 蓝牙特征
 *
 */

public abstract class CharacteristicCallback<T> {

    /**
     * 当特征修改
     *
     * @param device
     */
    public void onCharacteristicChanged(T device) {

    }

    /**
     * 当开启通知
     *
     * @param device
     */
    public void onNotifyEnabled(T device) {

    }

    /**
     * 当特征写入
     *
     * @param device
     * @param status
     */
    public void onCharacteristicWrite(T device, int status) {

    }

    /**
     * 当特征读取
     *
     * @param device
     * @param characteristic
     */
    public abstract void onCharacteristicRead(T device,
                                              BluetoothGattCharacteristic characteristic);
}
