package bluetooth.callback;

import android.bluetooth.BluetoothGattDescriptor;

/**
 * 描述回调
 *
 */

public abstract class DescriptorCallback<T> {

    /**
     * 描述状态
     *
     * @param device
     * @param status
     */
    public void onDescriptorStatus(T device, int status) {

    }

    /**
     * 描述读取
     *
     * @param device
     * @param descriptor
     */
    public void onDescriptorRead(T device, BluetoothGattDescriptor descriptor) {

    }
}
