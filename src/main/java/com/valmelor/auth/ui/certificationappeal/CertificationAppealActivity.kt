/*
 * Runs a certification appeal form in which the user enters a name and an ID number and attaches
 * three photos (front, reverse and a holding shot), then submits them through an UploadPresenter.
 * Each image tap opens a single-image picker tagged with its request code, and onActivityResult
 * checks that the picked file decodes and is not a GIF. The image is then compressed with Luban,
 * and the presenter uploads it under the same request code. onUploadSuccess stores the returned
 * path in the matching field and previews it, and every text change or upload re-runs
 * updateSubmitState. Confirm sends the three stored paths, and onCardsSubmitted opens the result
 * page and closes this screen.
 */
package com.valmelor.auth.ui.certificationappeal

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.PathUtils
import com.bumptech.glide.Glide
import com.valmelor.auth.ui.certificationresult.CertificationAppealResultActivity
import com.valmelor.qm_auth.R
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.util.LogUtil
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import app.config.PageConfig
import com.donkingliang.imageselector.utils.ImageSelector
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import h9.UploadPresenter
import h9.UploadPresenterImpl
import h9.UploadView
import java.io.File

@Route(path = "/auth/certificationAppeal")
class CertificationAppealActivity : BaseActivity(), View.OnClickListener, UploadView {

    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.activity_appeal)
    }


    /**
     * Built in initData and force-unwrapped in onUploadSuccess, so an upload callback must not
     * arrive before initData has run.
     */
    private var requestOptions: RequestOptions? = null
    /**
     * The three request codes travel from the picker through compression and upload and back, so
     * they are the only link between a result and the slot it fills.
     */
    private val requestCodeFront = 0x001
    private val requestCodeReverse = 0x002
    private val requestCodeHolding = 0x003
    /**
     * Each path is the address returned by the upload, not the local file, and it stays empty
     * until that slot's upload succeeds.
     */
    private var frontPath = ""
    private var reversePath = ""
    private var holdingPath = ""

    /**
     * Built with this activity as its view, so the presenter reads the name and ID through
     * getRealName/getIdCard and reports back through the UploadView callbacks.
     */
    private val presenter: UploadPresenter = UploadPresenterImpl(this)

    override fun onTitleBarBound(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.tvTitle?.text = baseContext.resources.getString(R.string.certification_appeal)
    }

    @SuppressLint("CheckResult")
    override fun initData(savedInstanceState: Bundle?) {
        requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        val leftFror1 = baseContext.resources.getString(R.string.require_left_1)
        val rightFror1 = baseContext.resources.getString(R.string.require_right_1)
        val leftFror2 = baseContext.resources.getString(R.string.require_left_2)
        val rightFror2 = baseContext.resources.getString(R.string.require_right_2)

        findViewById<ImageView>(R.id.img_front).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_reverse).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_holding_ic_card).setOnClickListener(this)
        findViewById<TextView>(R.id.text_confirm).setOnClickListener(this)

        // Both fields re-check on every keystroke, so the confirm button follows the text as it is
        // typed.
        findViewById<EditText>(R.id.edit_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshSubmitState(this@CertificationAppealActivity)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<EditText>(R.id.edit_id_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshSubmitState(this@CertificationAppealActivity)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }


    override fun getRealName(): String {
        return findViewById<EditText>(R.id.edit_name).text.toString()
    }

    override fun getIdCard(): String {
        return findViewById<EditText>(R.id.edit_id_number).text.toString()
    }

    companion object {

        @JvmStatic
        fun refreshSubmitState(activity: CertificationAppealActivity) {
            activity.updateSubmitState()
        }

    }


    /**
     * Turns the button off first and only turns it back on if every check passes, so any early
     * return leaves it disabled. For example, the name "A" fails the length-2 check, and a
     * complete form with holdingPath still empty also stays disabled.
     */
    fun updateSubmitState() {
        val textView = findViewById<TextView>(R.id.text_confirm)
        textView.isEnabled = false
        if (getRealName().isEmpty()) {
            return
        }
        if (getRealName().length < 2) {
            return
        }
        if (!RegexUtils.isMatch("^[\\d\\w\\u4e00-\\u9fa5\\·]{1,30}(?<!_)\$", getRealName())) {
            return
        }
        if (getIdCard().isEmpty()) {
            return
        }
        // Requires the 18-character ID card format as RegexUtils checks it, so a shorter number
        // keeps the button disabled.
        if (!RegexUtils.isIDCard18(findViewById<EditText>(R.id.edit_id_number).text)) {
            return
        }
        if (frontPath.isEmpty()) {
            return
        }
        if (reversePath.isEmpty()) {
            return
        }
        if (holdingPath.isEmpty()) {
            return
        }
        textView.isEnabled = true
    }

    fun openImagePicker(requestCode: Int) {
        // The picker is limited to one image with a camera option, and onActivityResult reads only
        // the first entry it returns.
        ImageSelector.builder()
            .useCamera(true)
            .setMaxSelectCount(1)
            .start(this, requestCode)
    }

    fun compressImage(requestCode: Int, filePath: String) {

        // The compressed copy is written to the internal app cache. The upload receives the
        // compressed file's path, and the request code rides along unchanged so the result lands
        // in the right slot.
        Luban.with(baseContext).load(filePath)
            .ignoreBy(500).setTargetDir(PathUtils.getInternalAppCachePath())
            .setCompressListener(object : OnCompressListener {
                // A failed compression only shows a toast and leaves the slot's path as it was.
                override fun onError(index: Int, e: Throwable) {
                    ToastUtils.showShort("文件不可用，请重新选择")
                    LogUtil.debug("zip error :${e.message}")
                }

                override fun onStart() {
                    LogUtil.debug("zip start")
                }

                override fun onSuccess(index: Int, file: File) {
                    LogUtil.debug("文件路径处理：${file.absolutePath}")
                    getPresenter().uploadFile(requestCode, file.absolutePath)
                }

            }).launch()
    }

    /**
     * resultCode is not checked. A cancelled pick gives no data or no select_result list, and that
     * skips everything.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        data?.let {
            val result = it.getStringArrayListExtra("select_result")
            result?.let {
                try {
                    val filePath = it[0]
                    val imageOptions = BitmapFactory.Options()
                    val imageLocal = BitmapFactory.decodeFile(filePath, imageOptions)
                    // Throws for files that cannot be decoded as an image
                    val width: Int = imageLocal.width
                    LogUtil.debug("filePath:$filePath")
                    // A path with no dot makes lastIndexOf return -1, so substring throws. The
                    // catch below shows the same toast.
                    var fileType = filePath.substring(filePath.lastIndexOf("."))
                    // GIFs are rejected here, after the decode check has already passed.
                    if (fileType.equals(".gif", ignoreCase = true)) {
                        ToastUtils.showShort("文件不可用，请重新选择")
                    } else
                        compressImage(requestCode, filePath)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    ToastUtils.showShort("文件不可用，请重新选择")
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view with a fresh findViewById lookup, so the match
        // depends on these IDs still pointing to the registered views.
        when (v) {

            findViewById<ImageView>(R.id.img_front) -> {
                openImagePicker(requestCodeFront)
            }

            findViewById<ImageView>(R.id.img_reverse) -> {
                openImagePicker(requestCodeReverse)
            }

            findViewById<ImageView>(R.id.img_holding_ic_card) -> {
                openImagePicker(requestCodeHolding)
            }

            findViewById<TextView>(R.id.text_confirm) -> {
                // Runs only while the button is enabled, which means updateSubmitState has seen
                // all three paths filled.
                getPresenter().submitCards(frontPath, reversePath, holdingPath)
            }

        }
    }

    override fun onCardsSubmitted() {
        // Passes the progress state's value as the type extra so that the result page opens in its
        // in-progress state.
        ARouter.getInstance().build("/auth/certificationAppealResult")
            .withInt("type", CertificationAppealResultActivity.AppealState.APPEAL_PROGRESS.value).navigation()
        finish()
    }

    /**
     * An unknown request code falls through without storing anything, but the submit state is
     * still refreshed.
     */
    override fun onUploadSuccess(requestCode: Int, ossFilePath: String) {
        if (requestCode == requestCodeFront) {
            Glide.with(baseContext).load(ossFilePath)
                .apply(requestOptions!!).into(findViewById<ImageView>(R.id.img_front))
            frontPath = ossFilePath
        } else if (requestCode == requestCodeReverse) {
            Glide.with(baseContext).load(ossFilePath)
                .apply(requestOptions!!).into(findViewById<ImageView>(R.id.img_reverse))
            reversePath = ossFilePath
        } else if (requestCode == requestCodeHolding) {
            Glide.with(baseContext).load(ossFilePath)
                .apply(requestOptions!!).into(findViewById<ImageView>(R.id.img_holding_ic_card))
            holdingPath = ossFilePath
        }
        updateSubmitState()
    }

    fun getPresenter(): UploadPresenter {
        return presenter
    }
}
