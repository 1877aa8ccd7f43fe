// Stand-in for the Android-BLE library (cn.com.heaton.blelibrary, not served by the registries
// here): the members BluetoothActivity calls. It connects through the platform's BluetoothDevice
// (so the GATT table is the platform's), and reads and writes go to the stand-in lock in range
// under that mac (StandInLock). Callbacks run on the main thread.
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteDescCallback;
import cn.com.heaton.blelibrary.ble.callback.wrapper.BleWrapperCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Ble<T extends BleDevice> {
    private static final Ble<BleDevice> INSTANCE = new Ble<>();
    private static final Options OPTIONS = new Options();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<T> connected = new ArrayList<>();
    private final List<BluetoothGatt> gatts = new ArrayList<>();
    private Context context;

    public interface InitCallback {
        void success();

        void failed(int failedCode);
    }

    public static class Options {
        public boolean logBleEnable;
        public boolean throwBleException;
        public boolean autoConnect;
        public int connectFailedRetryCount;
        public long connectTimeout;
        public long scanPeriod;
        UUID uuidWriteCha;
        UUID uuidReadCha;

        public Options setUuidWriteCha(UUID uuid) { uuidWriteCha = uuid; return this; }
        public Options setUuidReadCha(UUID uuid) { uuidReadCha = uuid; return this; }
        public Options setBleWrapperCallback(BleWrapperCallback<?> callback) { return this; }

        @SuppressWarnings("unchecked")
        public <T extends BleDevice> Ble<T> create(Context context, InitCallback callback) {
            INSTANCE.context = context.getApplicationContext();
            if (callback != null) callback.success();
            return (Ble<T>) INSTANCE;
        }
    }

    public static Options options() {
        return OPTIONS;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        return (Ble<T>) INSTANCE;
    }

    public boolean isSupportBle(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBleEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public synchronized List<T> getConnectedDevices() {
        return new ArrayList<>(connected);
    }

    /** Connects when a lock is in range under the mac; otherwise nothing connects. */
    @SuppressWarnings({"unchecked", "MissingPermission"})
    public void connect(String mac, BleConnectCallback<T> callback) {
        StandInLock lock = StandInLock.find(mac);
        if (lock == null) return;
        T device = (T) new BleDevice(mac, "lock");
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).connectGatt(context, false, new BluetoothGattCallback() {});
        synchronized (this) {
            gatts.add(gatt);
        }
        main.post(() -> {
            device.setConnected(true);
            synchronized (this) {
                connected.add(device);
            }
            callback.onConnectionChanged(device);
            callback.onReady(device);
            gatt.discoverServices();
            callback.onServicesDiscovered(device, gatt);
        });
    }

    public void enableNotify(T device, boolean enable, BleNotifyCallback<T> callback) {
        main.post(() -> callback.onNotifySuccess(device));
    }

    public void setMTU(String address, int mtu, BleMtuCallback<T> callback) {
        T device = find(address);
        if (device != null) main.post(() -> callback.onMtuChanged(device, mtu, BluetoothGatt.GATT_SUCCESS));
    }

    public void readByUuid(T device, UUID serviceUuid, UUID characteristicUuid, BleReadCallback<T> callback) {
        StandInLock lock = StandInLock.find(device.getBleAddress());
        byte[] value = lock == null || !device.isConnected() ? null : lock.read(characteristicUuid);
        main.post(() -> {
            if (value == null) {
                callback.onReadFailed(device, BluetoothGatt.GATT_READ_NOT_PERMITTED);
            } else {
                BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(characteristicUuid, BluetoothGattCharacteristic.PROPERTY_READ, 0);
                c.setValue(value);
                callback.onReadSuccess(device, c);
            }
        });
    }

    public void writeByUuid(T device, byte[] data, UUID serviceUuid, UUID characteristicUuid, BleWriteCallback<T> callback) {
        StandInLock lock = StandInLock.find(device.getBleAddress());
        boolean ok = lock != null && device.isConnected() && lock.write(characteristicUuid, data);
        main.post(() -> {
            if (!ok) {
                callback.onWriteFailed(device, BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
            } else {
                BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(characteristicUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
                c.setValue(data);
                callback.onWriteSuccess(device, c);
            }
        });
    }

    /** The stand-in lock has no descriptors to write. */
    public void writeDesByUuid(T device, byte[] data, UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid, BleWriteDescCallback<T> callback) {
        main.post(() -> callback.onDescWriteFailed(device, BluetoothGatt.GATT_WRITE_NOT_PERMITTED));
    }

    @SuppressWarnings("MissingPermission")
    public synchronized void disconnectAll() {
        for (T d : connected) d.setConnected(false);
        connected.clear();
        for (BluetoothGatt g : gatts) g.close();
        gatts.clear();
    }

    /** This stand-in never scans. */
    public void stopScan() {
    }

    public void released() {
        disconnectAll();
    }

    private synchronized T find(String address) {
        for (T d : connected) if (d.getBleAddress().equalsIgnoreCase(address)) return d;
        return null;
    }
}
