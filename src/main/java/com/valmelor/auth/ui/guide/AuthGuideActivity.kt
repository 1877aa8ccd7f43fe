/*
 * Guides the user into a face-verification check. A debounced tap on the confirm button requests
 * the camera permission through XXPermissions. If it is granted, ZIMFacadeBuilder runs verify with
 * the certifyId from the intent, and the response code goes to the presenter's
 * verifyCertifyResult. The CertifyView callback onValidateResult then routes to the success page
 * when the code is 1000, or to the fail page with the remaining attempt counts and message. A
 * denied permission shows a toast and later opens the app's settings.
 */
package com.valmelor.auth.ui.guide

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.face.api.ZIMFacadeBuilder
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import app.config.PageConfig
import app.certify.CertifyPresenter
import app.certify.CertifyPresenterImpl
import app.certify.CertifyView
import app.extensions.showCustomToast
import com.valmelor.auth.ui.certificationsuccess.CertificationSuccessActivity
import com.valmelor.auth.entity.SaveResultInfo
import com.valmelor.qm_auth.R
import com.valmeren.base.bean.CertificationAuthBean
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.util.PosterHandler
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/auth/guide")
class AuthGuideActivity : BaseActivity(), CertifyView {
    /**
     * Caches found views by id, and only non-null lookups are stored.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    var firstText: String = ""
    var secondText: String = ""
    var thirdText: String = ""
    var fourthText: String = ""
    /**
     * Stays empty when the intent has no "certifyId" extra. The same value is then passed to both
     * verify and the presenter.
     */
    private var certifyId: String = ""

    /**
     * Lets the verify callback reach the presenter.
     */
    fun getPresenter(): CertifyPresenter {
        return presenter
    }

    /**
     * Built when the activity is constructed, with this activity as its CertifyView, so it exists
     * before initData runs.
     */
    private var presenter: CertifyPresenter = CertifyPresenterImpl(this)

    override fun initData(savedInstanceState: Bundle?) {
        // Assigned only when the extra is present, otherwise the empty default stays.
        intent.getStringExtra("certifyId")?.let { certifyId = it }
        // 协议点击不做处理
        ClickUtils.applySingleDebouncing(getCachedView(R.id.tv_agreement) as TextView) { }
        // applySingleDebouncing ignores repeated taps within its debounce window, so rapid taps
        // don't start several permission requests.
        ClickUtils.applySingleDebouncing(getCachedView(R.id.btn_confirm) as AppCompatButton) {
            XXPermissions.with(this).permission(Manifest.permission.CAMERA).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    LogUtils.d("onGranted all:$all")
                    // Each response passes its code, together with the same certifyId, to
                    // verifyCertifyResult. The lambda then returns true.
                    ZIMFacadeBuilder.create(this@AuthGuideActivity).verify(certifyId, true) { response ->
                        getPresenter().verifyCertifyResult(response.code, certifyId)
                        true
                    }
                }

                // Permanent and one-time denial are handled the same way, and "never" is only
                // logged. A toast shows, then the app's settings page opens 2000 ms later.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    LogUtils.d("onDenied  never:$never")
                    val message: String = baseContext.resources.getString(R.string.hint_need_camera_permission)
                    showCustomToast(message)
                    // The !! throws if getInstance returns null. The delay is 2 * 1000 = 2000 ms.
                    PosterHandler.getInstance()!!.postDelayed({
                        PermissionUtils.launchAppDetailsSettings()
                    }, 2 * 1000)
                }
            })
        }
    }

    override fun onValidateResult(
        code: Int,
        certifyId: String,
        message: String?,
        surplusAuthNum: Int,
        surplusTotalAuthNum: Int
    ) {
        // Only a code of exactly 1000 counts as success, and every other code goes to the fail
        // page.
        if (code == 1000) {
            // Sends type 0 (PROGRESS_SUCCESS), so the success page shows its empty layout with the
            // back-to-home button.
            ARouter.getInstance().build("/auth/certificationSuccess")
                .withInt("type", CertificationSuccessActivity.SuccessState.PROGRESS_SUCCESS.value)
                .navigation()
            // Only the success path finishes the guide. After a failure this activity stays open
            // beneath the fail page.
            finish()
        } else {
            // Passes the two remaining-count values from the presenter as "chanceCount" and
            // "totalAuthNum", and the message as "msg".
            ARouter.getInstance().build("/auth/certificationFail")
                .withInt("chanceCount", surplusAuthNum)
                .withInt("totalAuthNum", surplusTotalAuthNum)
                .withString("msg", message)
                .navigation()
        }
    }

    // The guide only runs the face check: the form's callbacks of CertifyView have nothing to show here.
    override val realName: String get() = ""
    override val idCard: String get() = ""
    /**
     * Gives the presenter the activity's base context.
     */
    override val context: Context get() = baseContext
    override fun onSubmitSuccess(saveResultInfo: SaveResultInfo) {}
    override fun onCardBackendUploaded(filePath: String) {}
    override fun onCardForwardUploaded(filePath: String) {}
    override fun onCardWithFaceUploaded(filePath: String) {}
    override fun onAuthStatusLoaded(data: CertificationAuthBean) {}
    override fun onOrderSubmitted(certifyId: String) {}

    override fun getConfig(): PageConfig {
        return PageConfig(layoutId = R.layout.activity_face_auth_guide, titleText = baseContext.resources.getString(R.string.face_auth))
    }

    // 按 id 缓存 findViewById 的结果
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        // A view that findViewById can't find is never cached, so it is searched for again on each
        // call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
