/*
 * Runs the real-name verification screen. It collects a name, an ID number and three card photos,
 * then hands off to ZIMFacade face verification and opens a result page. The CertifyPresenter gets
 * this activity as its CertifyView: the activity calls presenter methods and reacts in the
 * overridden callbacks. Photos go through showPermissionDialog, pickImageFromGallery,
 * onActivityResult, compressImage and a presenter upload to the onCard…Uploaded callbacks. The
 * confirm path runs field validation, presenter.submitAuth, onSubmitSuccess, submitAuth,
 * onOrderSubmitted, the face check and onValidateResult, while the status load in initData and
 * onRestart can finish the screen early.
 */
package com.valmelor.auth.ui.certification

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.certify.CertifyPresenter
import app.certify.CertifyPresenterImpl
import app.certify.CertifyView
import app.config.PageConfig
import app.extensions.loadCenterCropImage
import app.extensions.show
import app.extensions.showHintToast
import app.extensions.showToast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.alipay.face.api.ZIMResponse
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmelor.auth.entity.SaveResultInfo
import com.valmelor.auth.ui.certificationresult.CertificationAppealResultActivity
import com.valmelor.auth.ui.certificationsuccess.CertificationSuccessActivity
import com.valmelor.qm_auth.R
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.CertificationAuthBean
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.dialog.ConfirmHintDialog
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.LogUtil
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.UIHelper
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.donkingliang.imageselector.utils.ImageSelector
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

@Route(path = "/auth/certification")
class CertificationActivity : BaseActivity(), CertifyView, View.OnClickListener {
    /**
     * Remaining verification attempts. submitAuth submits an order only while this is above zero,
     * and both onAuthStatusLoaded and onValidateResult overwrite it from server data.
     */
    var surplusAuthNum = 0
    var surplusTotalAuthNum = 0
    var authIdCardNum = 0
    var payMode = 0
    var payAmount = 0.0
    var metaInfo: String? = ""
    /**
     * Stored by onSubmitSuccess and passed to presenter.submitOrder; it stays empty if no response
     * has carried an order number.
     */
    var orderNo = ""
    var certifyTag = ""
    /**
     * These request codes travel through ImageSelector to onActivityResult and compressImage,
     * where they choose which of the three photo uploads runs.
     */
    private val frontRequestCode = 0X01
    private val reverseRequestCode = 0X02
    private val holdingRequestCode = 0X03
    /**
     * Built at construction with this activity as its view, so it already exists when initData
     * calls loadAuthStatus.
     */
    var presenter: CertifyPresenter = CertifyPresenterImpl(this)

    override fun getConfig(): PageConfig =
        PageConfig(
            layoutResId = R.layout.activity_appeal
        )

    /**
     * Returns baseContext, which this class uses for string resources and for Luban in
     * compressImage.
     */
    override val context: Context get() = baseContext

    override fun onTitleBarBound(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.tvTitle?.text =
            context.resources.getString(R.string.verified)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // install runs before getMetaInfos; the meta info read here is later sent with submitOrder
        // in submitAuth.
        ZIMFacade.install(this);
        metaInfo = ZIMFacade.getMetaInfos(this);
        LogUtils.d("metaInfos:" + metaInfo)
        // The status reply may open another page and finish this screen before the user enters
        // anything.
        presenter.loadAuthStatus()
        findViewById<TextView>(R.id.text_confirm)?.text =
            context.resources.getString(R.string.next)
        // Debouncing keeps rapid repeat taps from firing duplicate submits or opening several
        // pickers.
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.text_confirm), this)
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.img_front), this)
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.img_reverse), this)
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.img_holding_ic_card), this)
        // Every change to the name or ID text re-evaluates whether the confirm button is enabled.
        findViewById<EditText>(R.id.edit_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<EditText>(R.id.edit_id_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override val realName: String
        get() = findViewById<EditText>(R.id.edit_name).text.toString()

    override val idCard: String
        get() = findViewById<EditText>(R.id.edit_id_number).text.toString()


    /**
     * Shows the uploaded photo in its slot and re-checks the form; the back and hand-held
     * callbacks below do the same for their own slots.
     */
    override fun onCardForwardUploaded(filePath: String) {
        findViewById<ImageView>(R.id.img_front)?.loadCenterCropImage(filePath)
        updateSubmitState()
    }

    override fun onCardBackendUploaded(filePath: String) {
        findViewById<ImageView>(R.id.img_reverse)?.loadCenterCropImage(filePath)
        updateSubmitState()
    }

    override fun onCardWithFaceUploaded(filePath: String) {
        findViewById<ImageView>(R.id.img_holding_ic_card)?.loadCenterCropImage(filePath)
        updateSubmitState()
    }

    /**
     * Fills the form and attempt counts from the server, then routes by status; only statuses 1, 3
     * and 4 leave this screen.
     */
    override fun onAuthStatusLoaded(data: CertificationAuthBean) {
        // Saved before any routing, so the status is stored even when the screen finishes below.
        DataManager.putInt("user_auth_status", data.authStatus)
        // Fields are overwritten only with non-empty values, so a blank server value keeps what
        // the user typed. setText also fires the TextWatchers and so updateSubmitState.
        if (data.realName.isNullOrEmpty().not()) {
            findViewById<EditText>(R.id.edit_name)?.setText(data.realName!!)
        }
        if (data.idCard.isNullOrEmpty().not()) {
            findViewById<EditText>(R.id.edit_id_number)?.setText(data.idCard)
        }
        // The !! throws if the server omits payAmount.
        payAmount = data.payAmount!!
        surplusTotalAuthNum = data.surplusTotalAuthNum
        surplusAuthNum = data.surplusAuthNum
        authIdCardNum = data.authIdCardNum
        // 1：已认证，3：申诉中，4：申诉失败
        when (data.authStatus) {
            1 -> {
                ARouter.getInstance().build("/mine/certificationInfo").navigation()
                finish()
            }
            3 -> {
                ARouter.getInstance().build("/auth/certificationAppealResult")
                    .withInt(
                        "type",
                        CertificationAppealResultActivity.AppealState.APPEAL_PROGRESS.value
                    )
                    .navigation()
                finish()
            }
            4 -> {
                ARouter.getInstance().build("/auth/certificationAppealResult")
                    .withInt("type", CertificationAppealResultActivity.AppealState.APPEAL_FAIL.value)
                    .navigation()
                finish()
            }
            else -> {
                handleNoPayment()
            }
        }
    }

    private fun handleNoPayment() {

    }

    /**
     * orderNo must be set before submitAuth, which passes it to submitOrder. A null orderNo in the
     * response keeps the previous value, and a string payAmount is converted to a double here.
     */
    override fun onSubmitSuccess(resultInfo: SaveResultInfo) {
        resultInfo.orderNo?.let {
            orderNo = it
        }
        resultInfo.payAmount?.let {
            payAmount = it.toDouble()
            handleNoPayment()
        }
        if (payAmount > 0) {
            if (payMode != 0) {
                submitAuth()
            } else {
                submitAuth()
            }
        } else {
            submitAuth()
        }
    }

    /**
     * Face verification starts only after camera permission is granted; its response code and
     * certifyId go to the presenter. A temporary denial does nothing; a permanent one shows a hint
     * and runs PermissionUtils.launchAppDetailsSettings() 2000 ms later.
     */
    override fun onOrderSubmitted(certifyId: String) {
        XXPermissions.with(this)
            .permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    LogUtils.d("onGranted all:$all")
                    ZIMFacadeBuilder.create(this@CertificationActivity)
                        .verify(certifyId, true) { response: ZIMResponse ->
                            presenter.verifyCertifyResult(response.code, certifyId)
                            true
                        }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    LogUtils.d("onDenied  never:$never")
                    if (never) {
                        showHintToast(
                            context.resources.getString(R.string.hint_need_camera_permission)
                        )
                        PosterHandler.getInstance()!!.postDelayed({
                            PermissionUtils.launchAppDetailsSettings()
                        }, 2000)
                    }
                }

            })
    }

    /**
     * Gate before ordering: when surplusAuthNum is 0 or below, the no-chance dialog shows and no
     * order is sent. metaInfo comes from initData, and the !! throws if getMetaInfos returned
     * null.
     */
    fun submitAuth() {
        if (surplusAuthNum > 0) {
            presenter.submitOrder(orderNo, metaInfo!!)
        } else {
            showNoChanceDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceive(eventBusMessage: EventBusMessage) {
    }

    /**
     * Skips the explanation dialog when storage and camera permissions are both already granted.
     * Otherwise only the dialog's confirm button continues, and the actual permission request
     * happens in pickImageFromGallery.
     */
    fun showPermissionDialog(requestCode: Int) {
        if (XXPermissions.isGranted(
                this,
                Permission.MANAGE_EXTERNAL_STORAGE,
                Permission.CAMERA
            )
        ) {
            pickImageFromGallery(requestCode)
        } else {
            val dialog = UIHelper.createCommonDialog(this)
            dialog.window?.decorView?.let { view ->
                view.findViewById<TextView>(com.valmeren.base.R.id.tvTitle).text = "获取权限"
                view.findViewById<TextView>(com.valmeren.base.R.id.tvContent).text = "我们将获取相机权限以及读取文件权限来帮助您上传证件照片！"
                val btnCancel = view.findViewById<AppCompatButton>(com.valmeren.base.R.id.btnCancel)
                btnCancel.show()
                btnCancel.text = "拒绝"
                btnCancel.setOnClickListener { dialog.dismiss() }
                val btnOk = view.findViewById<AppCompatButton>(com.valmeren.base.R.id.btnOk)
                btnOk.show()
                btnOk.text = "确定"
                btnOk.setOnClickListener {
                    dialog.dismiss()
                    pickImageFromGallery(requestCode)
                }
            }
        }
    }

    /**
     * Saves the new counts first, so a later submitAuth checks the updated remaining attempts.
     * Code 1000 opens the success page and finishes. Any other code opens the failure page with
     * the counts and message, leaves this screen underneath, and onRestart reloads the status on
     * return.
     */
    override fun onValidateResult(
        code: Int,
        certifyId: String,
        message: String?,
        surplusAuthNum: Int,
        surplusTotalAuthNum: Int
    ) {
        this.surplusAuthNum = surplusAuthNum
        this.surplusTotalAuthNum = surplusTotalAuthNum
        if (code == 1000) {
            ARouter.getInstance().build("/auth/certificationSuccess")
                    .withInt(
                            "type",
                            CertificationSuccessActivity.SuccessState.PROGRESS_SUCCESS.value
                    )
                    .navigation()
            finish()
        } else {
            ARouter.getInstance().build("/auth/certificationFail")
                    .withInt("chanceCount", this.surplusAuthNum)
                    .withInt("totalAuthNum", this.surplusTotalAuthNum)
                    .withString("msg", message).navigation()
        }
    }


    /**
     * Neither requestCode nor resultCode is checked. A cancelled pick leaves data or the
     * select_result list null, so nothing happens, and only the first path is used because the
     * selector allows one image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.getStringArrayListExtra("select_result")
        if (result != null) {
            //图片路径 list
            try {
                val filePath = result[0]
                val options = BitmapFactory.Options()
                // Decoding doubles as a file check: an undecodable file leaves bmp null, so
                // reading width throws and the catch shows the toast.
                val bmp = BitmapFactory.decodeFile(filePath, options)
                val width = bmp.width
                LogUtil.debug("filePath:$filePath")
                // Takes the extension from the last dot; for example "/a/b.GIF" gives ".GIF",
                // which the ignore-case check rejects. A path with no dot makes substring(-1)
                // throw, and the catch handles that too.
                val p = filePath.substring(filePath.lastIndexOf("."))
                if (p.equals(".gif", ignoreCase = true)) {
                    ToastUtils.showShort("文件不可用，请重新选择")
                } else {
                    compressImage(requestCode, filePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("文件不可用，请重新选择")
            }

        }
    }

    /**
     * when compares the clicked view with each findViewById result by equality, and the first
     * match picks the branch.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.text_confirm) -> {
                findViewById<EditText>(R.id.edit_id_number)?.clearFocus()
                findViewById<EditText>(R.id.edit_name)?.clearFocus()
                // Empty and one-character names get the same hint.
                if (realName.isEmpty()) {
                    showHintToast(context.resources.getString(R.string.hint_input_real_name))
                    return
                }
                if (realName.length < 2) {
                    showHintToast(context.resources.getString(R.string.hint_input_real_name))
                    return
                }
                if (RegexUtils.isMatch(
                        "^[\\d\\w\\u4e00-\\u9fa5\\·]{1,30}(?<!_)$",
                        realName
                    ).not()
                ) {
                    showHintToast(context.resources.getString(R.string.hint_input_char_format_error))
                    return
                }
                // Uses the field's own hint text as the message.
                if (idCard.isEmpty()) {
                    showHintToast(findViewById<EditText>(R.id.edit_id_number).hint.toString())
                    return
                }
                // Requires the 18-character ID card format checked by RegexUtils.isIDCard18.
                if (RegexUtils.isIDCard18(idCard).not()) {
                    showHintToast(context.resources.getString(R.string.hint_input_id_number_error))
                    return
                }
                // Reached only after every check above passes; the enabled state set by
                // updateSubmitState does not replace these checks.
                presenter.submitAuth(payAmount)
            }
            findViewById<ImageView>(R.id.img_front) -> {
                showPermissionDialog(frontRequestCode)
            }
            findViewById<ImageView>(R.id.img_reverse) -> {
                showPermissionDialog(reverseRequestCode)
            }
            findViewById<ImageView>(R.id.img_holding_ic_card) -> {
                showPermissionDialog(holdingRequestCode)
            }
        }
    }

    /**
     * Reloads status when the user comes back, for example from the failure page or system
     * settings, so the counts refresh and a now-certified status leaves this screen.
     */
    override fun onRestart() {
        super.onRestart()
        presenter.loadAuthStatus()
    }

    /**
     * 刷新提交认证信息状态
     */
    fun updateSubmitState(){
        // The enabled state comes only from presenter.isFormValid(). This runs after each name or
        // ID text change and after each photo callback.
        findViewById<TextView>(R.id.text_confirm).isEnabled = presenter.isFormValid()
    }

    fun showNoChanceDialog() {
        val dialog = ConfirmHintDialog()
        dialog.setTitle(context.resources.getString(R.string.no_chance))
        dialog.setHideCancel(true)
        dialog.show(supportFragmentManager, "confirm")
    }

    /**
     * Opens the single-image picker with camera only when all requested permissions are granted. A
     * partial grant does nothing, and a temporary denial shows nothing.
     */
    fun pickImageFromGallery(requestCode: Int) {
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        ImageSelector.builder()
                            .useCamera(true)
                            .setMaxSelectCount(1)
                            .start(this@CertificationActivity, requestCode)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        showToast("请前往设置打开相机权限以及文件读取权限！")
                    }
                }

            })
    }

    /**
     * Compressed output goes to the internal app cache, and ignoreBy(1024) sets Luban's size
     * threshold below which a file is not compressed. On success the request code picks the
     * upload, and a code other than the three does nothing.
     */
    fun compressImage(requestCode: Int, filePath: String) {
        Luban.with(context)
            .load(filePath).ignoreBy(1024)
            .setTargetDir(PathUtils.getInternalAppCachePath())
            .setCompressListener(object : OnCompressListener {
                override fun onSuccess(index: Int, file: File) {
                    LogUtil.debug("文件路径处理：${file.absolutePath}")
                    when (requestCode) {
                        frontRequestCode -> {
                            presenter.uploadCardForward(file.absolutePath)
                        }
                        reverseRequestCode -> {
                            presenter.uploadCardBackend(file.absolutePath)
                        }
                        holdingRequestCode -> {
                            presenter.uploadCardWithFace(file.absolutePath)
                        }
                    }
                }

                // A failed compression only shows a toast, so no upload happens and the user must
                // pick the photo again.
                override fun onError(index: Int, e: Throwable) {
                    ToastUtils.showShort("文件不可用，请重新选择")
                    LogUtil.debug("zip error :${e.message}")
                }

                override fun onStart() {
                    LogUtil.debug("zip start")
                }
            }).launch()
    }
}
