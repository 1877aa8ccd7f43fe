/*
 * Collects a feedback submission: a problem type picked from a horizontal list, free text, and up
 * to five images, all handed to a presenter that reads them back through the FeedbackView
 * properties. An image goes from the picker to onActivityResult, where duplicates and GIFs are
 * filtered out, then to Luban compression, then to presenter.upload, and each result arrives
 * through onUploadSuccess or onUploadFailed. selectedPaths holds compressed local paths as soon as
 * compression finishes, while displayPaths, shown by the image list, grows only when an upload
 * succeeds. Submit stays disabled until a type and some text are both present, and a successful
 * submit replaces this screen with the success screen.
 */
package com.valmeren.mine.ui.feedback

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.PageConfig
import app.extensions.showCustomToast
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.donkingliang.imageselector.utils.ImageSelector
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.widget.ColorFontTextView
import com.valmeren.mine.R
import com.valmeren.mine.entity.ProblemTypeInfo
import feedback.FeedbackPresenter
import feedback.FeedbackPresenterImpl
import feedback.FeedbackView
import com.vansz.glideimageloader.GlideImageLoader
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Registered with ARouter under this path, so other modules can open the screen by route rather
 * than by class.
 */
@Route(path = "/mine/feedback")
class FeedbackActivity : BaseActivity(), View.OnClickListener, FeedbackView {

    override fun getConfig(): PageConfig = PageConfig(R.layout.activity_feedback, title = baseContext?.resources?.getString(com.valmeren.base.R.string.feedback))

    var imageTransfer: Transferee? = null

    private val typeAdapter: TypeAdapter by lazy { TypeAdapter() }
    /**
     * Passed to the image picker and matched in onActivityResult; results under any other code are
     * ignored.
     */
    private val requestCode = 1

    /**
     * 最多可选图片数目
     */
    private val maxImageCount = 5

    /**
     * 最大文本值
     */
    private val maxTextLength = 500

    /**
     * Starts empty, which keeps the submit button disabled until a type is tapped.
     */
    private var problemType: String? = ""

    /**
     * Read by the presenter on submit; these are the values returned by successful uploads, not
     * the local file paths.
     */
    override val imagePaths: ArrayList<String>
        get() = displayPaths!!

    override val problem: String
        get() = problemType!!

    /**
     * Built with this activity as its FeedbackView.
     */
    val presenter: FeedbackPresenter = FeedbackPresenterImpl(this)

    /**
     * Appends the returned value to the shown list, redraws it and re-checks whether the add
     * button should still show.
     */
    override fun onUploadSuccess(data: String) {
        displayPaths?.add(data)
        imagesAdapter?.notifyDataSetChanged()
        updateAddButtonVisibility()
    }

    /**
     * Drops the compressed path from selectedPaths, so it no longer counts toward the five-image
     * limit or the duplicate check; displayPaths never received it, so the shown list is
     * unchanged.
     */
    override fun onUploadFailed(filePath: String) {
        selectedPaths?.let {
            if (it.contains(filePath)) {
                it.remove(filePath)
            }
        }
        updateAddButtonVisibility()
    }

    /**
     * 显示更新后的问题类型
     */
    override fun showProblemTypes(types: ArrayList<ProblemTypeInfo>) {
        typeAdapter?.setList(types)
        typeAdapter?.setOnItemClickListener { _, _, position ->
            problemType = types[position].name
            // Marks only the tapped row as selected; for example, tapping position 2 of 4 leaves
            // the flags false, false, true, false.
            types.indices.forEach { types[it].isSelected = (position == it) }

            typeAdapter?.notifyDataSetChanged()

            // A chosen type is one of the two conditions for enabling submit.
            updateConfirmButton()
        }
    }

    var displayPaths: ArrayList<String>? = arrayListOf()
    /**
     * Compressed local paths, added when compression succeeds and before the upload ends;
     * openImagePicker checks its size against maxImageCount.
     */
    var selectedPaths: ArrayList<String>? = arrayListOf()
    /**
     * Maps each compressed file path to the path the picker returned, so a re-picked original is
     * still recognised even though selectedPaths holds only compressed copies.
     */
    private val sourcePaths = hashMapOf<String, String>()
    val imagesAdapter: ImagesAdapter by lazy { ImagesAdapter() }

    override fun initData(savedInstanceState: Bundle?) {
        val maxHint = String.format(baseContext.resources.getString(R.string.select_picture_max_hint), maxImageCount)
        val text = "${baseContext.resources.getString(R.string.select_picture)}$maxHint"
        findViewById<ColorFontTextView>(R.id.tv_select_picture_hint)?.setSpanStyle(text, maxHint, "#999999")
        findViewById<ColorFontTextView>(R.id.tv_select_picture_hint)?.setSpanStyle(text, maxHint, "12")
        findViewById<ColorFontTextView>(R.id.tv_select_picture_hint)?.setSpanStyle(text, "$text|$maxHint", "bold|normal")

        findViewById<TextView>(R.id.text_confirm)?.setText(baseContext?.resources?.getString(R.string.mine_submit_feedback))

        imageTransfer = Transferee.getDefault(this)

        findViewById<RecyclerView>(R.id.recycler_view_type)?.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view_type)?.adapter = typeAdapter

        // Debounced, so a quick double tap does not open the picker or submit twice.
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.layout_add), this)
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.text_confirm), this)

        // The type list stays empty until showProblemTypes supplies data.
        presenter.loadProblemTypes()

        findViewById<EditText>(R.id.edit_content)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the count as typed/limit; for example, 12 characters display as "12/500".
                if (s.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.text_count)?.setText("0/${maxTextLength}")
                } else {
                    findViewById<TextView>(R.id.text_count)?.setText("${s?.length}/${maxTextLength}")
                }
                updateConfirmButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<RecyclerView>(R.id.recycler_view_img)?.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view_img)?.adapter = imagesAdapter
        imagesAdapter?.setNewInstance(displayPaths)
        // Tapping a thumbnail opens the full-screen viewer over all shown images, starting at the
        // tapped one.
        imagesAdapter?.setOnItemClickListener { _, _, position ->
            imageTransfer?.apply(TransferConfig.build()
                .setImageLoader(GlideImageLoader.with(this))
                .setSourceUrlList(imagesAdapter?.data)
                .setNowThumbnailIndex(position)
                .create()
            )!!.show()
        }
        imagesAdapter?.addChildClickViewIds(R.id.img_del)
        imagesAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.img_del) {
                // Removes the same index from both lists, which assumes selectedPaths and
                // displayPaths hold matching entries in the same order.
                selectedPaths?.removeAt(position)
                displayPaths?.removeAt(position)
                imagesAdapter?.notifyDataSetChanged()
                updateAddButtonVisibility()
            }
        }
    }

    /**
     * Finishing here keeps the back button from returning to the form that was just submitted.
     */
    override fun onSubmitSuccess() {
        startActivity(Intent(baseContext, FeedbackSuccessActivity::class.java))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && data != null) {
            data.getStringArrayListExtra("select_result")?.let {
                try {
                    // The picker runs in single mode, so only the first entry is used.
                    val filePath = it[0]
                    // Rejects a re-pick whether the path equals a stored path directly or equals
                    // the original behind a compressed copy through sourcePaths.
                    if (selectedPaths!!.contains(filePath) || selectedPaths!!.any { p -> sourcePaths[p] == filePath }) {
                        showCustomToast("已选择相同图片，已为您自动过滤")
                        return
                    }
                    LogUtils.d("filePath:$filePath")
                    // Takes the extension with its dot; for example, "/sdcard/a.GIF" gives ".GIF",
                    // which the case-insensitive check rejects. A path with no dot makes
                    // lastIndexOf return -1, substring throws, and the catch shows the same toast.
                    val fileType = filePath.substring(filePath.lastIndexOf("."))
                    if (fileType.equals(".gif", ignoreCase = true)) {
                        showCustomToast("文件不可用，请重新选择")
                        return
                    }
                    compressAndAddImage(filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showCustomToast("文件不可用，请重新选择")
                }
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.layout_add)) {
            openImagePicker()
        } else if (v == findViewById<TextView>(R.id.text_confirm)) {
            presenter.submit()
        }
    }

    /**
     * Releases the image viewer before the activity is torn down.
     */
    override fun onDestroy() {
        imageTransfer?.destroy()
        super.onDestroy()
    }

    /**
     * 打开图片选择框
     */
    fun openImagePicker() {
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // Nothing happens unless every requested permission was granted.
                    if (!allGranted) {
                        return
                    }
                    // Counts selectedPaths, so images that are still uploading count toward the
                    // limit of five.
                    if (selectedPaths!!.size >= maxImageCount) {
                        showCustomToast("最多可选${maxImageCount}张图片")
                        return
                    } else {
                        // Requests a single cropped pick; the result returns to onActivityResult
                        // under requestCode.
                        ImageSelector.builder()
                            .setCrop(true)
                            .setSingle(true)
                            .setMaxSelectCount(1)
                            .start(this@FeedbackActivity, requestCode)
                    }
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    // The toast appears only when the denial is permanent; an ordinary denial is
                    // silent.
                    if (doNotAskAgain) {
                        showCustomToast("该功能需要使用存储权限，请开启后再试试")
                    }
                }
            })
    }

    /**
     * @desc 将选择的图片进行压缩，成功后上传
    */
    fun compressAndAddImage(filePath: String) {
        // ignoreBy(500) sets Luban's size threshold below which a file is left uncompressed, and
        // the output is written to the app's internal cache directory.
        Luban
            .with(this@FeedbackActivity)
            .load(filePath)
            .ignoreBy(500)
            .setTargetDir(PathUtils.getInternalAppCachePath())
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(index: Int, file: File?) {
                    file?.let {
                        // Records which original this compressed file came from before it joins
                        // selectedPaths, so the duplicate check in onActivityResult can see it.
                        sourcePaths[it.absolutePath] = filePath
                        selectedPaths?.add(it.absolutePath)
                        // Uploads the compressed copy, not the picked original.
                        presenter.upload(it.absolutePath)
                    }
                }

                // A failed compression adds nothing to any list.
                override fun onError(index: Int, e: Throwable?) {
                    showCustomToast("文件不可用，请重新选择")
                }
            })
            .launch()
    }

    /**
     * 获取反馈内容
     */
    override val input: String
        get() = findViewById<EditText>(R.id.edit_content)?.text.toString()

    fun updateConfirmButton() {
        // Enabled only when a problem type is chosen and the text box is non-empty; both the type
        // click and every text change call this.
        findViewById<TextView>(R.id.text_confirm)?.isEnabled = !TextUtils.isEmpty(problemType) && !input.isNullOrEmpty()
    }

    /**
     * Counts the images the adapter holds rather than selectedPaths; for example, with 5 in the
     * adapter the button is GONE, and with 4 it is VISIBLE.
     */
    fun updateAddButtonVisibility() {
        imagesAdapter?.data?.let {
            if (it.size < maxImageCount) {
                findViewById<ImageView>(R.id.layout_add)?.setVisibility(View.VISIBLE)
            } else {
                findViewById<ImageView>(R.id.layout_add)?.setVisibility(View.GONE)
            }
        }
    }

}
