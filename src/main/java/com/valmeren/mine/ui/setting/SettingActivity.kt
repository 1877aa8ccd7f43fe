/*
 * Shows the settings screen and routes its six rows to other pages. initData debounces clicks on
 * the rows into onClick, fills the cache size label and calls refreshUserInfo. refreshUserInfo
 * also runs on every onRestart, so the avatar, verification label and update tip pick up changes
 * made on pages opened from here. Each refresh ends with checkUpdate, a version request whose
 * answer shows or hides the tip row. onClick finds the tapped row by comparing views; the
 * clear-cache row deletes the cache folders and then measures the size again.
 */
package com.valmeren.mine.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.AppContext
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.UpdateVersionBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RequestBodyBuilder
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.FileSizeUtil
import com.valmeren.base.util.RouteUtil
import com.valmeren.mine.R
import com.valmeren.mine.ui.feedback.FeedbackActivity
import app.config.PageConfig
import app.extensions.loadCircleImage
import app.extensions.showToast
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

@Route(path = "/mine/setting")
class SettingActivity : BaseActivity() , View.OnClickListener {

    override fun getConfig(): PageConfig {
        return PageConfig(
            layoutId = R.layout.activity_setting,
            title = baseContext.resources.getString(R.string.setting)
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        // applySingleDebouncing drops quick repeated taps on a row, so a double tap does not open
        // the same page twice.
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.layout_account_security), this)
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.layout_service_community), this)
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.layout_clear), this)
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.layout_auth), this)
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.layout_about), this)
        ClickUtils.applySingleDebouncing(findViewById<RelativeLayout>(R.id.layout_feedback), this)

        findViewById<TextView>(R.id.tv_cache)?.text = getCacheSize()

        refreshUserInfo()
    }

    /**
     * 获取App缓存大小
     * */
    fun getCacheSize(): String {
        // Only the internal cache folder is measured, while clearCache also empties the external
        // cache, so that space is not counted here.
        return FileSizeUtil.getFileSize(baseContext.cacheDir.absolutePath)
    }

    /**
     * 删除App缓存
     * */
    fun clearCache(context: Context) {
        // The internal cache is always cleared; the external cache only when shared storage is
        // mounted and externalCacheDir is non-null.
        deleteRecursive(context.getCacheDir())
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.let { deleteRecursive(it) }
        }
    }

    /**
     * Deletes depth first: each child of a directory is deleted recursively, and the first failure
     * returns false with the remaining children left in place; then the file or emptied directory
     * itself is deleted and delete()'s result returned, so the cache folders themselves are
     * removed too.
     */
    fun deleteRecursive(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children: Array<String> = dir.list()!!
            for (i in children.indices) {
                val success = deleteRecursive(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }

    /**
     * 检查更新
     * */
    fun checkUpdate(){
        // Sends the device id, terminal type 1 and the installed version code; the server's reply
        // says whether a newer version exists.
        val params = RequestBodyBuilder.create()
            .addStringProperty("mac", AppContext.uniqueDeviceId)
            .addNumberProperty("terminalType", 1)
            .addNumberProperty("versionCode", AppUtils.getAppVersionCode())
            .toRequestBody()

        RxRequest
            .bindLifecycle(ApiManager.createService(BaseApi::class.java)
                .verifyNewVersion(params),this)
            .subscribe(object : HttpObserver<UpdateVersionBean>(false) {
                override fun onSuccess(response: BaseResponse<UpdateVersionBean>?) {
                    // A null response or resultObj leaves the tip row's visibility as it was.
                    response?.resultObj?.let {
                        if (it.inUpdate){//有新版本
                            findViewById<RelativeLayout>(R.id.layout_tip)?.visibility = View.VISIBLE
                        }else{//暂无新版本
                            findViewById<RelativeLayout>(R.id.layout_tip)?.visibility = View.GONE
                        }
                    }
                }

            })
    }

    /**
     * Runs when this activity comes back to the front, for example after returning from a page it
     * opened, so profile changes show without recreating the screen.
     */
    override fun onRestart() {
        super.onRestart()
        refreshUserInfo()
    }

    fun refreshUserInfo() {
        findViewById<ImageView>(R.id.iv_avatar)?.let {
            it.loadCircleImage(DataManager.getUserAvatar(), com.valmeren.message.R.mipmap.ic_avatar_delivery)
        }

        // Only status 1 counts as verified; every other value shows the not-verified text.
        if (DataManager.getUserAuthStatus() == 1) {//已认证
            findViewById<TextView>(R.id.text_certified_state)?.text = baseContext.resources.getString(R.string.certified)
        } else {//未认证
            findViewById<TextView>(R.id.text_certified_state)?.text = baseContext.resources.getString(R.string.not_auth)
        }

        // Every refresh, including each onRestart, sends a new update request.
        checkUpdate()
    }

    override fun onClick(v: View?) {
        // The tapped view is compared by reference with each row looked up again by id; a view
        // matching no row does nothing.
        if (v == findViewById<RelativeLayout>(R.id.layout_account_security)){//账户安全
            ARouter.getInstance()
                .build("/mine/accountSecurity").navigation()
        }else if (v == findViewById<RelativeLayout>(R.id.layout_service_community)){//服务守约
            RouteUtil.navigate("/mine/serviceCommunity")
        }else if (v == findViewById<RelativeLayout>(R.id.layout_clear)){//清除缓存
            // The caches are deleted on the click thread before the toast, and the label is
            // measured afterwards, so it shows whatever could not be removed.
            clearCache(baseContext)
            showToast(baseContext.resources.getString(R.string.clear_success))
            findViewById<TextView>(R.id.tv_cache)?.text = getCacheSize()
        }else if (v == findViewById<RelativeLayout>(R.id.layout_auth)){//实名认证
            // Same status test as refreshUserInfo: verified users open their certification
            // details, others the certification flow.
            if (DataManager.getUserAuthStatus() == 1) {//已认证
                RouteUtil.navigate("/mine/certificationInfo")
            } else {
                RouteUtil.navigate("/auth/certification")
            }
        }else if (v == findViewById<RelativeLayout>(R.id.layout_about)){//关于我们
            RouteUtil.navigate("/mine/aboutUs")
        }else if (v == findViewById<RelativeLayout>(R.id.layout_feedback)){//意见反馈
            startActivity(
                Intent(baseContext, FeedbackActivity::class.java)
            )
        }
    }
}
