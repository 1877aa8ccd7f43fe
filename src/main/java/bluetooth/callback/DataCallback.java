package bluetooth.callback;

import androidx.annotation.RequiresApi;

/**
 * 数据回调
 *
 */
public abstract class DataCallback<T> {

    /**
     * 当收到数据
     *
     * @param device 远程设备
     * @param status 状态
     * @param datas  数据
     */
    public abstract void onDataReceived(T device, int status, byte[] datas);

    /**
     * 当状态改变
     * @param status
     */
    public void onStatusChanged(int status) {

    }

    /**
     * 重置
     */
    public void onReset(){

    }

    /**
     * 当结果回调
     * @param device
     * @param result
     */
    @RequiresApi(api = 21)
    public void onCallbackResult(T device, ble.CallbackResult result){

    }
}
