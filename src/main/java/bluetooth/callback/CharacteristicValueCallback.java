package bluetooth.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 特征值回调
 *
 */

public abstract class CharacteristicValueCallback<T> {

    /**
     * 当值改变
     * @param device
     * @param characteristic
     */
    public abstract void onValueChanged(T device, BluetoothGattCharacteristic characteristic);

    /**
     * 当写入
     * @param device
     * @param status
     */
    public void onWriteStatus(T device, int status) {

    }
}
