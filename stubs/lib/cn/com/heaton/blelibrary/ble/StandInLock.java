// Plain stand-in for the BLE lock device (the device is not rebuilt): a lock "in range" under its
// mac, exposing the GATT table the app looks for (fff4 battery, read; fff5 command, write). It
// answers the battery read with its battery byte and opens when its own mac bytes are written.
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import cn.com.heaton.blelibrary.ble.utils.ByteUtils;
import cn.com.heaton.blelibrary.ble.utils.UuidUtils;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInLock {
    private static final Map<String, StandInLock> IN_RANGE = new ConcurrentHashMap<>();
    public final String mac;
    public final BluetoothGattService service;
    private final int battery;
    private volatile int unlockCount;

    private StandInLock(String mac, int battery) {
        this.mac = mac;
        this.battery = battery;
        service = new BluetoothGattService(UUID.fromString(UuidUtils.uuid16To128("fff0")), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(UuidUtils.uuid16To128("fff4")),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(UuidUtils.uuid16To128("fff5")),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    /** Puts a lock in range; battery is the raw byte (0..255) it reports. */
    public static StandInLock place(String mac, int battery) {
        StandInLock lock = new StandInLock(mac, battery);
        IN_RANGE.put(mac.toUpperCase(), lock);
        return lock;
    }

    public static void removeAll() {
        IN_RANGE.clear();
    }

    static StandInLock find(String mac) {
        return mac == null ? null : IN_RANGE.get(mac.toUpperCase());
    }

    byte[] read(UUID characteristic) {
        return characteristic.equals(UUID.fromString(UuidUtils.uuid16To128("fff4"))) ? new byte[]{(byte) battery} : null;
    }

    boolean write(UUID characteristic, byte[] data) {
        if (!characteristic.equals(UUID.fromString(UuidUtils.uuid16To128("fff5")))) return false;
        if (!Arrays.equals(data, ByteUtils.hexStr2Bytes(mac.replace(":", "")))) return false;
        unlockCount++;
        return true;
    }

    public int getUnlockCount() {
        return unlockCount;
    }
}
