/*
 * Runs one lock unlock through Robolectric's Bluetooth shadows. The @Before step logs in and
 * enables BLE, the adapter and GPS, and grants coarse location and Bluetooth admin. The test
 * places a StandInLock at a fixed mac, opens the order list beneath the bluetooth screen and
 * answers the activity's permission request. It then adds the lock's GATT service to the last
 * connection made to the device. The test waits for the screen to finish and checks one unlock on
 * the lock, result 1111, and the server's linkBluetooth and unlock records for the device code.
 * @After removes every placed lock.
 */
package com.valmeren.allloveserver.ui.bluetooth

import com.valmeren.allloveserver.ui.main.logIn
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import backend.BackendServer
import cn.com.heaton.blelibrary.ble.StandInLock
import com.valmeren.receiveorder.ui.order.MyOrderActivity
import com.valmeren.receiveorder.ui.orderdetail.Courier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule

/** The lock of a granted device is connected, its battery reported, the unlock written; 1111 returns. */
@RunWith(RobolectricTestRunner::class)
class BluetoothActivityTest {

    @get:Rule
    val app = AppRule()

    /**
     * This mac is the lock's key, the intent extra and the address passed to getRemoteDevice, so
     * all three must match.
     */
    private val mac = "BA:FA:F3:12:00:01"

    @Before
    fun phoneWithBluetoothAndLocation() {
        logIn()
        app.restartApp()
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN)
    }

    @After
    fun takeLocksAway() = StandInLock.removeAll()

    @Test
    fun lockConnectsReportsBatteryAndUnlocks() {
        val lock = StandInLock.place(mac, 0xCC)   // 204 of 255 = 80 %
        // the bluetooth screen opens over the order list whose row scanned the device
        Robolectric.buildActivity(MyOrderActivity::class.java, Intent().putExtra("position", 2)).setup()
        val activity = Robolectric.buildActivity(BluetoothActivity::class.java,
            Intent().putExtra("mac", mac).putExtra("device", "LK10001")).setup().get()
        // the system answers the BLUETOOTH_ADMIN request of the activity
        activity.onRequestPermissionsResult(5, arrayOf(Manifest.permission.BLUETOOTH_ADMIN), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // the platform lists the lock's GATT table once the connection is made
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
        // bluetoothGatts.last() is the connection most recently opened to the device. It only
        // exists after the activity has connected, which is why the service is added after setup
        // and the permission answer.
        shadowOf(shadowOf(device).bluetoothGatts.last()).addDiscoverableService(lock.service)

        Courier.await("the unlock") { activity.isFinishing }
        assertEquals(1, lock.unlockCount)
        assertEquals(1111, shadowOf(activity).resultCode)
        // The server records can arrive after the activity has finished, so they get a wait of
        // their own.
        Courier.await("the server's records") { BackendServer.events("unlock").isNotEmpty() && BackendServer.events("linkBluetooth").isNotEmpty() }
        val link = BackendServer.events("linkBluetooth").last()
        assertEquals("LK10001", link.get("code").asString)
        assertEquals("80", link.get("electricity").asString)
        // The unlock record is matched by device code among all unlock events, not by position.
        assertTrue(BackendServer.events("unlock").any { it.get("code").asString == "LK10001" })
    }
}
