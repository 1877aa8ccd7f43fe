/*
 * Connects to one BLE device by MAC address, reads a level from characteristic fff4 and reports it
 * to the server as a percentage, and writes the device's own MAC bytes to characteristic fff5
 * before closing. Control passes through a chain of callbacks: location permission, then
 * BLUETOOTH_ADMIN, then library init and an adapter check, then an optional GPS prompt, then
 * connect. After services are discovered the MTU is raised, and only the MTU callback starts the
 * characteristic lookup, read and write. A polling coroutine in loopScope runs alongside the
 * connect and closes the screen if no device connects within about thirty polls. The shared ble
 * instance is lateinit and is set only once both permissions are granted.
 */
package com.valmeren.allloveserver.ui.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.allloveserver.R
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.widget.NFTLoadingView
import app.extensions.showToast
import cn.com.heaton.blelibrary.ble.Ble
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback
import cn.com.heaton.blelibrary.ble.callback.BleWriteDescCallback
import cn.com.heaton.blelibrary.ble.callback.wrapper.BleWrapperCallback
import cn.com.heaton.blelibrary.ble.utils.ByteUtils
import cn.com.heaton.blelibrary.ble.utils.Utils
import cn.com.heaton.blelibrary.ble.utils.UuidUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.reflect.Field
import java.util.UUID

@Route(path = "/app/bluetooth")
class BluetoothActivity : AppCompatActivity(
) {
    /**
     * Assigned only in initBle; until then any access throws, which is why onDestroy wraps its
     * calls in a try block.
     */
    lateinit var ble: Ble<BleDevice>
    /**
     * Set by findCharacteristics when a characteristic's short UUID contains 0xfff5; this is the
     * target of the MAC write.
     */
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Set by findCharacteristics for 0xfff4 and then read at once by readValue, which dereferences
     * it with !!.
     */
    private var readCharacteristic: BluetoothGattCharacteristic? = null
    private var devices = ArrayList<BleDevice>()
    /**
     * Filled from each onServicesDiscovered callback; findCharacteristics scans this list, and
     * entries from every discovery are appended to it.
     */
    private var services = ArrayList<BluetoothGattService>()
    /**
     * Default target, replaced by the "mac" intent extra when present; used both to connect and,
     * with its colons removed, as the payload written to fff5.
     */
    private var macAddress = "BA:FA:F3:12:00:01"
    /**
     * Taken from the "device" extra and sent with both network calls; stays empty if the extra is
     * missing.
     */
    private var deviceId = ""
    private val timeoutSeconds = 30  // 超时设置为30秒，可以根据需求修改
    private var retryCount = 0  // 当前重试次数
    /**
     * monitorConnection polls once per second, so this count of polls also serves as the timeout
     * in seconds.
     */
    private val maxRetryCount = timeoutSeconds  // 最大重试次数
    /**
     * Request codes: 4 marks the return from location settings and 5 marks the BLUETOOTH_ADMIN
     * request; the Bluetooth-enable screen uses a literal 1.
     */
    private val gpsRequestCode = 4
    private val permissionRequestCode = 5
    private var lifecycleScope: CoroutineScope? = null
    private var loopScope: CoroutineScope? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the orientation lock is cleared from the activity info
        // before the platform applies it; setRequestedOrientation holds the matching guard.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
            && isTranslucentActivity()
        ) {
            fixScreenOrientation()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bluetooth)
        // Both extras are optional; a missing one leaves its default in place.
        intent.getStringExtra("mac")?.let { macAddress = it }
        intent.getStringExtra("device")?.let { deviceId = it }
        // 创建作用域
        lifecycleScope = MainScope()
        // A separate scope for the connection monitor, so cancelling it on success or timeout does
        // not touch anything else.
        loopScope = MainScope()
        // 申请定位权限
        requestLocationPermission()
    }

    /**
     * 请求定位权限并处理结果
     */
    private fun requestLocationPermission() {
        // Coarse location is requested through the permissions library first; only when it reports
        // all granted is BLUETOOTH_ADMIN requested through the platform call, whose answer arrives
        // in onRequestPermissionsResult with code 5.
        XXPermissions.with(this)
            .permission(Permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    if (allGranted) { // 仅当全部权限授予时执行
                        ActivityCompat.requestPermissions(
                            this@BluetoothActivity,
                            arrayOf(Manifest.permission.BLUETOOTH_ADMIN),
                            permissionRequestCode
                        )
                    }
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    // A plain denial leaves the screen open and nothing further happens; only a
                    // permanent denial shows the settings hint and closes with the result code.
                    if (doNotAskAgain) {
                        try {
                            showToast("该功能需要使用位置信息，建议前往设置页面打开位置信息权限")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        finishWithResult()
                    }
                }
            })
    }

    // 主动检测蓝牙是否可用
    private fun checkBleAvailable() {
        // Checked before the adapter state, so a device without BLE closes at once instead of
        // being asked to enable Bluetooth.
        if (!ble.isSupportBle(this)) {
            showToast("该设备不支持BLE蓝牙")
            finishWithResult()
            return
        }
        if (!ble.isBleEnable()) {
            // The result comes back to onActivityResult with request code 1, which restarts from
            // startScan only if the adapter is now on.
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
        } else {
            startScan()
        }
    }

    /**
     * Polls the library's connected-device list once per second after a one-second start delay.
     * Example: with maxRetryCount 30, a device that never connects is given up on at the thirtieth
     * poll, about 30 seconds in; all connections are then dropped and the screen closes. Any poll
     * that finds a device cancels loopScope, which ends this loop at its next delay.
     */
    private suspend fun monitorConnection() {
        delay(1000)
        while (true) {
            retryCount++
            val connectedDevices = ble.connectedDevices
            if (connectedDevices.isNullOrEmpty()) {
                // 如果连接失败，检查是否超过最大重试次数
                if (retryCount >= maxRetryCount) {
                    loopScope?.cancel()
                    // The toast is posted through the handler because this loop runs on the IO
                    // dispatcher.
                    PosterHandler.getInstance()?.post {
                        showTimeoutToast()
                    }
                    try {
                        ble.disconnectAll()
                        finishWithResult()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } else {
                // 如果连接成功，取消协程
                loopScope?.cancel()
            }
            delay(1000)
        }
    }

    /**
     * Connecting requires GPS to be on. Otherwise a dialog offers the location settings screen,
     * whose return is handled in onActivityResult under gpsRequestCode; cancelling the dialog
     * closes the screen.
     */
    private fun startScan() {
        if (!Utils.isGpsOpen(this)) {
            AlertDialog.Builder(this).setTitle("提示")
                .setMessage("为了更精确的扫描到蓝牙设备,请打开GPS定位")
                .setPositiveButton("确定") { _, _ ->
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(intent, gpsRequestCode)
                }
                .setNegativeButton("取消",
                    DialogInterface.OnClickListener { _, _ ->
                        finishWithResult()
                    })
                .create()
                .show()
        } else {
            // The connect call and the timeout monitor start together; onActivityResult repeats
            // the same pair after GPS is switched on.
            ble.connect(macAddress, createConnectCallback())
            loopScope?.let {
                it.launch(Dispatchers.IO) {
                    monitorConnection()
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun fixScreenOrientation(): Boolean {
        try {
            val field: Field =
                Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this)
            (o as ActivityInfo).screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.setAccessible(false)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Called only from the MTU callback, after services were stored. Each characteristic is
     * matched on its short UUID, and either match may come from any service in the list.
     */
    private fun findCharacteristics() {
        // Loops through available GATT Services.
        for (gattService in services) {
            val characteristicList = gattService.characteristics
            for (gattCharacteristic in characteristicList) {
                LogUtils.i("characteristicList:" + toShortUuid(gattCharacteristic.uuid.toString()))
                if (toShortUuid(gattCharacteristic.uuid.toString()).contains("0xfff4")) {
                    readCharacteristic = gattCharacteristic
                    // The read runs as soon as fff4 is found, independent of the fff5 write.
                    readValue()
                }
                if (toShortUuid(gattCharacteristic.uuid.toString()).contains("0xfff5")) {
                    writeCharacteristic = gattCharacteristic
                    LogUtils.i("写入特征")
                    // The write runs on its own thread after a 200 ms pause, so it is issued
                    // separately from the read started just above. Example: "AA:BB:CC:DD:EE:FF"
                    // loses its colons to become "AABBCCDDEEFF", twelve hex digits handed to
                    // hexStr2Bytes.
                    Thread {
                        Thread.sleep(200)
                        writeData(writeCharacteristic!!, null, ByteUtils.hexStr2Bytes(macAddress.replace(":", "")))
                    }.start()
                }
            }
        }
    }

    /**
     * For a UUID built on the Bluetooth base UUID, returns "0x" plus its 16-bit part, so the base
     * form of fff4 yields a string containing "0xfff4". Other UUIDs come back unchanged; a
     * standard UUID string has no "x", so they never match the checks in findCharacteristics.
     */
    private fun toShortUuid(uuid128: String): String {
        return if (UuidUtils.isBaseUUID(uuid128)) {
            "0x${UuidUtils.uuid128To16(uuid128, true)}"
        } else {
            uuid128
        }
    }

    private fun initBle() {
        // Options: automatic reconnect, three connect retries, a 10 s connect timeout, a 30 s scan
        // period, and default write and read characteristics of fff5 and fff4 expanded to 128-bit
        // base UUIDs.
        ble = Ble.options().apply {
            logBleEnable = true
            throwBleException = true
            autoConnect = true
            connectFailedRetryCount = 3
            connectTimeout = 10000L
            scanPeriod = 30000L
            setUuidWriteCha(UUID.fromString(UuidUtils.uuid16To128("fff5")))
            setUuidReadCha(UUID.fromString(UuidUtils.uuid16To128("fff4")))
            setBleWrapperCallback(BleWrapperCallback<BleDevice>())
        }.create(
            applicationContext,
            object : Ble.InitCallback {
                override fun success() {
                    LogUtils.v("init success")
                }

                override fun failed(failedCode: Int) {
                    LogUtils.v("init failed: $failedCode")
                }
            })
        // Runs directly after create returns, not from the success callback.
        checkBleAvailable()
    }

    /**
     * Calls the platform's own isTranslucentOrFloating check through reflection on internal
     * classes, passing the activity's Window style attributes; any failure is caught and reported
     * as not translucent.
     */
    private fun isTranslucentActivity(): Boolean {
        var result = false
        try {
            val clazz = Class.forName("com.android.internal.R\$styleable")
            val field = clazz.getField("Window")
            val ints = field[null] as IntArray
            val typedArray = obtainStyledAttributes(ints)
            val method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            method.isAccessible = true
            result = method.invoke(null, typedArray) as Boolean
            typedArray.recycle()
            method.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Reads the stored fff4 characteristic from the first connected device, addressed by service
     * UUID and characteristic UUID.
     */
    private fun readValue() {
        val connectedDevices = Ble.getInstance<BleDevice>().connectedDevices
        val uuid = readCharacteristic!!.service.uuid
        val uuid2 = readCharacteristic!!.uuid
        Ble.getInstance<BleDevice>().readByUuid(connectedDevices[0], uuid, uuid2, object : BleReadCallback<BleDevice>() {
            override fun onReadFailed(device: BleDevice?, failedCode: Int) {
                super.onReadFailed(device, failedCode)
                LogUtils.i("读取特征失败:$failedCode")
            }

            override fun onReadSuccess(
                device: BleDevice?,
                characteristic: BluetoothGattCharacteristic?
            ) {
                super.onReadSuccess(device, characteristic)
                LogUtils.i(
                    "读取特征:" + String.format(
                        "value: %s%s",
                        "(0x)",
                        ByteUtils.bytes2HexStr(characteristic!!.value)
                    )
                )
                LogUtils.d(
                    "读取特征:" + String.format(
                        "value: %s",
                        ByteUtils.bytes2HexStr(characteristic.value)
                    )
                )
                // 电量回显
                val power = ByteUtils.bytes2HexStr(characteristic.value).toInt(16)
                LogUtils.d("电量：$power")
                val percent = Math.round(power.toDouble() / 255 * 100)
                LogUtils.d("电量百分比：$percent")
                uploadBattery(percent.toInt())
            }
        })
    }

    /**
     * Result code 1111 goes back to the caller on each exit through here, whether success, timeout
     * or refusal.
     */
    private fun finishWithResult() {
        setResult(1111)
        finish()
    }


    private fun showTimeoutToast() {
        ToastUtils.showShort("连接超时，请重试")
    }

    /**
     *上传电量
     */
    private fun uploadBattery(battery: Int) {
        RxRequest
            .handleResult(
                ApiManager.createService(BaseApi::class.java)
                    .linkBluetooth(deviceId, battery)
            )
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(data: BaseResponse<Any>?) {
                }

                override fun showError(code: String, message: String?) {
                }
            })
    }

    /**
     * Calls unblankEquipment with deviceId after a successful write; responses are ignored, and
     * the screen finishes right after this call is issued.
     */
    private fun fetchBattery() {
        RxRequest
            .handleResult(ApiManager.createService(BaseApi::class.java).unblankEquipment(deviceId))
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {}
                override fun showError(code: String, message: String?) {}
            })
    }

    /**
     * Request code 1 is the Bluetooth-enable screen; if the adapter is still off, nothing else
     * happens. gpsRequestCode repeats the connect-and-monitor step of startScan, or closes the
     * screen if GPS is still off.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i("onActivityResult requestCode：$requestCode") // 1 蓝牙打开； 4 gps 打开
        if (requestCode == 1) {
            if (ble.isBleEnable()) {
                startScan()
            }
        } else if (requestCode == gpsRequestCode) {
            if (Utils.isGpsOpen(this)) {
                ble.connect(macAddress, createConnectCallback())
                loopScope?.let {
                    it.launch(Dispatchers.IO) {
                        monitorConnection()
                    }
                }

            } else {
                finishWithResult()
            }
        }
    }


    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        findViewById<NFTLoadingView>(R.id.loadingView)?.visibility = View.GONE
        finishWithResult()
    }

    override fun onDestroy() {
        // Both scopes are cancelled before the BLE teardown; the teardown is wrapped because ble
        // may never have been assigned if permissions were refused.
        super.onDestroy()
        lifecycleScope?.cancel()
        loopScope?.cancel()
        try {
            ble.disconnectAll()
            ble.stopScan()
            ble.released()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 监听权限申请结果
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first entry of the result arrays is checked, which matches the single
        // permission requested with this code.
        if (requestCode == permissionRequestCode) {
            // 权限请求失败
            if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
                // 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
                // 向用户解释为什么需要这个权限
                LogUtils.i("shouldShowRequestPermissionRationale:" + permissions.firstOrNull()?.let {
                    shouldShowRequestPermissionRationale(it)
                })
                try {
                    // The hint is posted through the handler, and the screen then closes without
                    // waiting for it.
                    PosterHandler.getInstance()?.post {
                        showPermissionHint()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                finishWithResult()
            } else {
                // 权限请求成功，初始化蓝牙
                initBle()
            }
        }
    }

    /**
     * Targets the first connected device; with no connected device, nothing is written and no
     * callback fires. A null descriptor selects a plain characteristic write.
     */
    private fun writeData(
        characteristic: BluetoothGattCharacteristic,
        descriptor: BluetoothGattDescriptor?,
        data: ByteArray
    ) {
        val connectedDevices = Ble.getInstance<BleDevice>().connectedDevices
        val uuid = characteristic.service.uuid
        val uuid2 = characteristic.uuid
        if (connectedDevices.isNotEmpty()) {
            // 写入特征
            if (descriptor == null) {
                writeToCharacteristic(connectedDevices[0], data, uuid, uuid2)
            } else {
                writeToDescriptor(connectedDevices[0], data, uuid, uuid2, descriptor)
            }
        }
    }

    //写入特征
    private fun writeToCharacteristic(
        device: BleDevice,
        data: ByteArray,
        serviceUUID: UUID,
        characteristicUUID: UUID
    ) {
        // A failed write closes the screen; a successful one shows the unlock toast, fires the
        // follow-up request and also closes, so this write ends the flow either way.
        Ble.getInstance<BleDevice>().writeByUuid(
            device,
            data,
            serviceUUID,
            characteristicUUID,
            object : BleWriteCallback<BleDevice>() {
                override fun onWriteFailed(device: BleDevice?, failedCode: Int) {
                    super.onWriteFailed(device, failedCode)
                    LogUtils.i("写入特征失败:$failedCode")
                    finishWithResult()
                }

                override fun onWriteSuccess(
                    device: BleDevice?,
                    characteristic: BluetoothGattCharacteristic?
                ) {
                    LogUtils.i("写入特征成功")
                    try {
                        PosterHandler.getInstance()?.post {
                            showUnlockSuccess()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    fetchBattery()
                    finishWithResult()
                }
            })
    }

    //写入描述
    private fun writeToDescriptor(
        device: BleDevice,
        data: ByteArray,
        serviceUUID: UUID,
        characteristicUUID: UUID,
        descriptor: BluetoothGattDescriptor
    ) {
        // Only logs the outcome; no screen change follows.
        Ble.getInstance<BleDevice>().writeDesByUuid(
            device,
            data,
            serviceUUID,
            characteristicUUID,
            descriptor.uuid,
            object : BleWriteDescCallback<BleDevice>() {
                override fun onDescWriteFailed(device: BleDevice?, failedCode: Int) {
                    super.onDescWriteFailed(device, failedCode)
                    LogUtils.i("写入描述失败:$failedCode")
                }

                override fun onDescWriteSuccess(
                    device: BleDevice?,
                    descriptor: BluetoothGattDescriptor
                ) {
                    super.onDescWriteSuccess(device, descriptor)
                    LogUtils.i("写入描述成功")
                }
            })
    }

    /**
     * Notifications only log the received bytes in hex; nothing else reads them.
     */
    private fun createNotifyCallback(): BleNotifyCallback<BleDevice> {
        return object : BleNotifyCallback<BleDevice>() {
            override fun onNotifySuccess(device: BleDevice?) {
                super.onNotifySuccess(device)
                LogUtils.v("设置通知成功:" + device?.bleName)
            }

            override fun onChanged(
                device: BleDevice?,
                characteristic: BluetoothGattCharacteristic?
            ) {
                LogUtils.v("收到硬件数据>>>>>onChanged:", ByteUtils.toHexString(characteristic?.value))
            }
        }
    }

    private fun showPermissionHint() {
        showToast("缺少检测附近设备的权限，建议前往设置页面打开权限")
    }


    /**
     * On Android 8.0 with a translucent or floating window, orientation requests are dropped,
     * matching the reset done in onCreate.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
            && isTranslucentActivity()
        ) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    private fun showUnlockSuccess() {
        ToastUtils.showShort("开锁成功")
    }

    private fun createConnectCallback(): BleConnectCallback<BleDevice> {
        return object : BleConnectCallback<BleDevice>() {
            override fun onConnectionChanged(device: BleDevice?) {
                // device is dereferenced with !!, so a null device throws here.
                if (device!!.isConnected) {
                    //连接成功,连接可用
                    LogUtils.i("${device.bleAddress}  连接成功")
                } else {
                    //连接不可用，执行重连
                    if (!device.isConnecting) {
                        device.isAutoConnect
                    }
                }
            }

            /**
             * Notifications are enabled once the library reports the connection ready, separately
             * from the service and MTU steps.
             */
            override fun onReady(device: BleDevice?) {
                super.onReady(device)
                ble.enableNotify(device, true, createNotifyCallback())
            }

            override fun onServicesDiscovered(device: BleDevice?, gatt: BluetoothGatt?) {
                super.onServicesDiscovered(device, gatt)
                LogUtils.i("onServicesDiscovered  device:" + device?.bleAddress + " gatt " + gatt?.services)
                // Stored before the MTU request so that findCharacteristics can see them when the
                // MTU callback fires.
                services.addAll(gatt!!.services)
                if (Ble.getInstance<BleDevice>().connectedDevices.size > 0) {
                    // Requests an MTU of 500 for the first connected device. The characteristic
                    // lookup waits for the change callback, so if no device is listed or the
                    // callback never comes, no read or write happens.
                    Ble.getInstance<BleDevice>().setMTU(Ble.getInstance<BleDevice>().connectedDevices[0].bleAddress, 500, object : BleMtuCallback<BleDevice>() {
                        override fun onMtuChanged(device: BleDevice, mtu: Int, status: Int) {
                            super.onMtuChanged(device, mtu, status)
                            LogUtils.i("设置MTU：$mtu")
                            // 设置MTU后查找特征
                            findCharacteristics()
                        }
                    })
                }
            }
        }
    }
}
