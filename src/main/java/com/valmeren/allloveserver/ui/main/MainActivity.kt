/*
 * Main screen with a two-page pager (hall, then mine) and a bottom navigation whose highlight
 * follows the selected page. initData wires the pager and click handlers, runs the update check,
 * posts the app version and device id to the server, and opens the IM connection, querying the
 * conversation list once connected. The scan button asks for camera permission, showing an
 * explanation dialog first if it isn't granted yet. It then opens a QR capture screen, sends the
 * scanned text to the server and routes the returned value to the bluetooth page. Back needs two
 * presses within two seconds to exit.
 */
package com.valmeren.allloveserver.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.config.PageConfig
import app.chat.ChatMessageSender
import chat.ChatConnector
import o5.IMCallback
import com.belletor.kulaims.bean.IMUserBean
import app.extensions.show
import app.extensions.showToast
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.trello.rxlifecycle2.LifecycleProvider
import com.valmeren.allloveserver.R.id
import com.valmeren.base.base.AppContext
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.UIHelper
import com.valmeren.login.widget.MyViewPager
import com.valmeren.mine.ui.mine.MineFragment
import com.valmeren.receiveorder.ui.hall.HallFragment
import com.valmeren.allloveserver.R
import com.yzq.zxinglibrary.android.CaptureActivity
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/app/app_main")
class MainActivity : BaseActivity(), View.OnClickListener {

    override fun getConfig(): PageConfig =
        PageConfig(R.layout.activity_main, hasAppbarLayout = false)

    /**
     * List order fixes the page positions: 0 is the hall and 1 is mine. onClick and
     * updateNavigationState rely on these indexes.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Only the page-change listener updates this. 0 highlights the home tab; any other value
     * highlights mine.
     */
    private var currentPage = 0

    private var pagerAdapter: PagerAdapter? = null

    /**
     * Milliseconds of the last back press that showed the exit hint. Its starting value of 0 makes
     * the first press always show the hint.
     */
    private var lastBackPressTime: Long = 0

    override fun initData(savedInstanceState: Bundle?) {
        // currentPage is still 0 here, so the home tab starts highlighted before any page event
        // fires.
        updateNavigationState()
        fragments.add(hallFragment)
        fragments.add(mineFragment)

        pagerAdapter = PagerAdapter(supportFragmentManager, fragments)
        findViewById<MyViewPager>(id.view_pager_main)?.adapter = pagerAdapter
        // A limit equal to the page count (2) keeps both fragments alive while switching between
        // them.
        findViewById<MyViewPager>(id.view_pager_main)?.offscreenPageLimit = fragments.size
        findViewById<MyViewPager>(id.view_pager_main)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // This also fires when onClick calls setCurrentItem, so the highlight stays in sync
            // for both swipes and taps.
            override fun onPageSelected(position: Int) {
                currentPage = position
                updateNavigationState()
            }

        })

        // The icon and the label of each tab, and the scan icon, all go to onClick, which tells
        // them apart by view identity.
        findViewById<ImageView>(id.iv_navi_home)?.setOnClickListener(this)

        findViewById<TextView>(id.tv_navi_home)?.setOnClickListener(this)

        findViewById<ImageView>(id.iv_navi_mine)?.setOnClickListener(this)

        findViewById<TextView>(id.tv_navi_mine)?.setOnClickListener(this)

        findViewById<ImageView>(id.iv_scan)?.setOnClickListener(this)

        /**
         * 版本检测
         */
        UIHelper.checkUpdate(this,this)

        uploadDeviceInfo()

        // The IM connection and the courier's message store, for as long as the login lasts
        ChatConnector.fetchUserAndConnect(this, this as LifecycleProvider<Any>, IMUserBean.ClientType.DELIVERY.value, object : IMCallback {
            // What the server held for the courier while logged out is synced once the ticketed connection is up
            override fun onConnected() = ChatMessageSender.queryConversationList()
            // The remaining connection events are ignored on this screen.
            override fun onConnectionLost() {}
            override fun onDisconnected() {}
            override fun onReconnecting() {}
            override fun onConnectFailed(errCode: Int, errMsg: String?) {}
            override fun onConnecting() {}
        })
    }

    /**
     * The device id is sent under the phoneMac key. The request is tied to this activity's
     * lifecycle, and its observer discards both the result and any error, so nothing reacts to the
     * outcome.
     */
    private fun uploadDeviceInfo() {
        val parame = HashMap<String,Any>()
        parame["version"] = AppUtils.getAppVersionName()
        parame["phoneMac"] = AppContext.uniqueDeviceId
        RxRequest.bindLifecycle(ApiManager.createService(
            BaseApi::class.java).addUserRecord(parame),this)
            .subscribe(VersionCheckObserver())
    }

    /**
     * Tags the capture activity's result so onActivityResult can tell it apart from results that
     * belong to fragments.
     */
    private val scanRequestCode: Int = 1

    /**
     * Both branches end in requestCameraPermission. The second one first shows the explanation
     * dialog and requests only if the user presses the confirm button.
     */
    fun onScanClick() {
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            requestCameraPermission()
        } else {
            // The dialog@ label lets the button lambdas pass the dialog itself, because inside the
            // nested run and apply blocks this refers to the decor view or the button.
            UIHelper.createCommonDialog(this).run dialog@{
                this.window?.decorView?.run {

                    this.findViewById<TextView>(R.id.tvTitle).text = "获取权限"

                    this.findViewById<TextView>(R.id.tvContent).text = "我们将获取相机权限以扫描设备二维码获取设备信息"

                    this.findViewById<AppCompatButton>(R.id.btnCancel).apply {
                        show()
                        this.text = "拒绝"
                        setOnClickListener { view: View? -> dismissDialog(this@dialog, view) }
                    }

                    this.findViewById<AppCompatButton>(R.id.btnOk).apply {
                        show()
                        this.text = "确定"
                        // Captured so the companion function can call the private
                        // requestCameraPermission on this instance.
                        val activity = this@MainActivity
                        setOnClickListener { view: View? -> dismissAndRequestPermission(this@dialog, activity,  view)   }
                    }
                }
            }

        }
    }

    /**
     * Camera and both storage permissions are requested together. Capture starts only when all of
     * them are granted; a partial grant does nothing. A denial shows the hint only when it is
     * permanent, otherwise it is silent.
     */
    private fun requestCameraPermission() {
        XXPermissions.with(this)
            .permission(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all)
                        startActivityForResult(Intent(this@MainActivity.baseContext, CaptureActivity::class.java), scanRequestCode)
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never)
                        showToast(baseContext.resources.getString(R.string.hint_need_camera_permission))
                }

            })

    }

    /**
     * The scanned text is sent as is to checkGrantOnService. BluetoothDeviceObserver handles the
     * reply, and it keeps the same text as the device value.
     */
    private fun connectDevice(content: String) {
        RxRequest.bindLifecycle(
            ApiManager.createService(BaseApi::class.java)
                .checkGrantOnService(content),
            this@MainActivity
        )
            .subscribe(BluetoothDeviceObserver(content))
    }

    /**
     * 更新底部导航栏状态
     */
     private fun updateNavigationState() {
        // With two pages, any position other than 0 means the mine page.
        if (currentPage == 0) {
            findViewById<ImageView>(id.iv_navi_home)?.isSelected = true
            findViewById<TextView>(id.tv_navi_home)?.isSelected = true

            findViewById<ImageView>(id.iv_navi_mine)?.isSelected = false
            findViewById<TextView>(id.tv_navi_mine)?.isSelected = false
        } else {
            findViewById<ImageView>(id.iv_navi_home)?.isSelected = false
            findViewById<TextView>(id.tv_navi_home)?.isSelected = false

            findViewById<ImageView>(id.iv_navi_mine)?.isSelected = true
            findViewById<TextView>(id.tv_navi_mine)?.isSelected = true
        }
    }

    /**
     * The scan is handled only for request code 1 with RESULT_OK. A missing or empty codedContent
     * extra is skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i("Main onActivityResult: requestCode:$requestCode  resultCode:$resultCode")
        if (requestCode == scanRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                data?.run {
                    val content = getStringExtra("codedContent")
                    LogUtils.i("扫描结果为：$content")
                    if (content != null && content.isNotEmpty())
                        connectDevice(content)
                }
            }
        }

        // Every result, including the scan result, is then passed on to each attached fragment, so
        // a fragment whose request went through this activity still receives its result.
        supportFragmentManager.run {
            if (!this.fragments.isNullOrEmpty()) {
                for (fragment in supportFragmentManager.fragments)
                    fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * On success, a non-null resultObj is turned into a string and passed as mac, with the scanned
     * text as device, to the /app/bluetooth route. A null response or resultObj opens nothing.
     */
    class BluetoothDeviceObserver(private val content: String) : HttpObserver<Any>() {

        override fun onSuccess(response: BaseResponse<Any>?) {
            response?.resultObj?.let {
                val device = content
                val mac = it.toString()
                ARouter.getInstance().build("/app/bluetooth").withString("mac",mac)
                    .withString("device", device).navigation()
            }
        }

    }

    /**
     * Empty overrides: a successful reply and any error are both discarded.
     */
    class VersionCheckObserver : HttpObserver<Any>(false) {

        override fun onSuccess(response: BaseResponse<Any>?) {}

        override fun showError(code: String, message: String?) {
        }
    }

    companion object {
        /**
         * The clicked view is not used; only the dialog is dismissed.
         */
        fun dismissDialog(dialog: AlertDialog, view: View?) {
            dialog.dismiss()
        }

        /**
         * The dialog is closed before permission is requested, so it does not stay over the system
         * permission prompt.
         */
        fun dismissAndRequestPermission(
            dialog: AlertDialog?,
            activity: MainActivity,
            view: View?
        ) {
            dialog?.dismiss()
            activity.requestCameraPermission()
        }

    }


    /**
     * Both are created on first use in initData and the same instances stay in the pager's list.
     */
    private val hallFragment by lazy { HallFragment() }
    private val mineFragment by lazy { MineFragment() }

    override fun onBackPressed() {
        // Example: lastBackPressTime is 0, so a press at 10000 ms shows the hint and records
        // 10000. A press at 11500 ms is 1500 ms later, not over 2000, so the app exits. A press at
        // 12500 ms would show the hint again and reset the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            showToast(baseContext.resources.getString(R.string.hint_exit_app))
            lastBackPressTime = System.currentTimeMillis()
        } else {
            AppUtils.exitApp()
        }
    }

    /**
     * Tab taps jump to their page without animation; the page-change listener then updates the
     * highlight.
     */
    override fun onClick(v: View?) {
        when {
            v == findViewById<ImageView>(id.iv_navi_home) || v == findViewById<TextView>(id.tv_navi_home) -> {
                findViewById<MyViewPager>(id.view_pager_main)?.setCurrentItem(0, false)
            }
            v == findViewById<ImageView>(id.iv_navi_mine) || v == findViewById<TextView>(id.tv_navi_mine) -> {
                findViewById<MyViewPager>(id.view_pager_main)?.setCurrentItem(1, false)
            }
            v == findViewById<ImageView>(id.iv_scan) -> {
                onScanClick()
            }
            else -> {
            }
        }
    }

    override fun onRestart() {
        super.onRestart()

    }

    /**
     * When this activity receives a new intent, every other open activity is finished, leaving
     * this screen alone on top.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ActivityUtils.finishOtherActivities(MainActivity::class.java)
    }
}
