/*
 * Runs the screen that binds an Alipay or WeChat account. The kind comes from the integer "type"
 * extra, and the screen works through a presenter that answers via the ThirdAccountEditView
 * callbacks. On startup it reads the type, sets labels and visibility, then asks the presenter for
 * the existing account, whose answer fills imagePaths, accountImg and the text fields. Picking a
 * photo runs through a permission request, the image selector, a readability and GIF check, Luban
 * compression and a presenter upload, and the returned path replaces the single image. The confirm
 * button stays disabled until refreshConfirmEnabled sees the required inputs, and a save callback
 * shows a hint and closes the screen.
 */
package com.valmeren.mine.ui.bind

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.donkingliang.imageselector.utils.ImageSelector
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.R as BaseR
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R
import com.valmeren.mine.entity.ThirdAccountInfo
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import app.config.PageConfig
import app.extensions.show
import app.extensions.showHint
import app.extensions.showToast
import java.io.File
import mine.thirdaccount.ThirdAccountEditActions
import mine.thirdaccount.ThirdAccountEditPresenter
import mine.thirdaccount.ThirdAccountEditView

/**
 * Registered with ARouter under this path, so callers can open the screen by path and pass the
 * "type" extra.
 */
@Route(path = "/mine/bindThirdAccountActivity")
class BindThirdAccountActivity : BaseActivity(), ThirdAccountEditView {

    /**
     * Created in initViews and null before it, which is why every use goes through a safe call.
     */
    private var imagesAdapter: ImagesAdapter? = null

    /**
     * 0 matches ALIPAY and 1 matches WECHAT; any other value matches no when branch in this class,
     * so no title, fetch or save action is set up.
     */
    var bindType = 0

    // 缓存 findViewById 的结果
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Maps each account kind to the integer carried in the "type" extra and stored in bindType.
     */
    enum class AccountType(val value: Int) {
        ALIPAY(0),  //支付宝
        WECHAT(1) //微信
    }

    /**
     * One layout serves both account kinds; initViews applies the kind-specific differences.
     */
    override fun getConfig(): PageConfig {
        return PageConfig(
            R.layout.activity_bind_alipay
        )
    }

    /**
     * Views are configured before the fetch starts, so a callback that comes back finds the
     * adapter and text watchers already in place.
     */
    override fun initData(savedInstanceState: Bundle?) {
        intent?.apply {
            // A missing extra gives 0, so the screen falls back to the Alipay form.
            bindType = getIntExtra("type", 0)
        }
        initViews()
        when (bindType) {
            AccountType.ALIPAY.value -> {
                //绑定支付宝
                getPresenter().fetchDefaultAccount()
            }

            AccountType.WECHAT.value -> {
                //绑定微信
                getPresenter().fetchThirdAccount()
            }
        }
    }

    /**
     * Tags the image selector launch; onActivityResult compares against it as this.requestCode
     * because its parameter has the same name.
     */
    private val requestCode = 1
    /**
     * With a limit of 1, the add button hides as soon as one path is held.
     */
    private val maxImageCount = 1
    /**
     * Holds at most one entry, because every writer clears it before adding; the entry is the
     * uploaded path or the fetched accountImg, never the local file just picked.
     */
    private val imagePaths = ArrayList<String>()

    /**
     * Sets the kind-specific text, then wires the text watchers, the image list and the two
     * debounced buttons.
     */
    private fun initViews() {
        findCachedView(R.id.text_confirm)?.let {
            val tv = it as TextView
            tv.text = this@BindThirdAccountActivity.baseContext.resources.getString(R.string.save)
        }

        // Alipay shows the name and account input block; WeChat hides it, so only the image
        // matters there.
        when (bindType) {
            AccountType.ALIPAY.value -> {
                titleBinding?.tvTitle?.text =
                    this.baseContext.resources.getString(R.string.bind_alipay)
                findCachedView(R.id.tv_account_type)?.let {
                    val tv = it as TextView
                    tv.text = this.baseContext.resources.getString(R.string.alipay_account)
                }
                findCachedView(R.id.layout_account_input)?.let {
                    val layout = it as LinearLayout
                    layout.visibility = View.VISIBLE
                }
                findCachedView(R.id.tv_bind_hint_title)?.let {
                    val tv = it as TextView
                    tv.text =
                        this.baseContext.resources.getString(R.string.bind_alipay_hint_title)
                }

                findCachedView(R.id.tv_bind_hint_content)?.let {
                    val tv = it as TextView
                    tv.text =
                        this.baseContext.resources.getString(R.string.bind_alipay_hint_content)
                }
            }
            AccountType.WECHAT.value -> {
                titleBinding?.tvTitle?.text =
                    this.baseContext.resources.getString(R.string.bind_wechat)
                findCachedView(R.id.tv_account_type)?.let {
                    val tv = it as TextView
                    tv.text = this.baseContext.resources.getString(R.string.wechat_account)
                }
                findCachedView(R.id.layout_account_input)?.let {
                    val layout = it as LinearLayout
                    layout.visibility = View.GONE
                }
                findCachedView(R.id.tv_bind_hint_title)?.let {
                    val tv = it as TextView
                    tv.text =
                        this.baseContext.resources.getString(R.string.bind_wechat_hint_title)
                }

                findCachedView(R.id.tv_bind_hint_content)?.let {
                    val tv = it as TextView
                    tv.text =
                        this.baseContext.resources.getString(R.string.bind_wechat_hint_content)
                }
            }
        }

        // Each edit of the name or account re-evaluates whether saving is allowed.
        findCachedView(R.id.edit_alipay_name)?.let {
            val editText = it as EditText
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    refreshConfirmEnabled()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }

        findCachedView(R.id.edit_alipay_account)?.let {
            val editText = it as EditText
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    refreshConfirmEnabled()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }

        imagesAdapter = ImagesAdapter()
        findCachedView(R.id.recycler_view_img)?.let {
            val recyclerView = it as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(this.baseContext, LinearLayoutManager.HORIZONTAL, false)
        }

        findCachedView(R.id.recycler_view_img)?.let {
            val recyclerView = it as RecyclerView
            recyclerView.adapter = imagesAdapter
        }
        // The adapter is given imagePaths, and every later change to that list is followed by
        // notifyDataSetChanged so the shown cells follow it.
        imagesAdapter?.setNewInstance(imagePaths)
        // Only the delete icon reports child clicks, which the id check below relies on.
        imagesAdapter?.addChildClickViewIds(R.id.img_del)
        imagesAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.img_del) {

                    // The position indexes imagePaths, the list the adapter shows; emptying it
                    // shows the add button again and disables confirm, since both kinds require an
                    // image.
                    imagePaths.removeAt(position)
                    imagesAdapter?.notifyDataSetChanged()
                    refreshAddVisibility()
                    refreshConfirmEnabled()
                }
            }
        })
        // Debounced so a quick double tap cannot start two permission flows, and likewise below
        // for two saves.
        ClickUtils.applySingleDebouncing(findCachedView(R.id.layout_add) as ImageView?) {
            showPermissionDialog()
        }
        ClickUtils.applySingleDebouncing(findCachedView(R.id.text_confirm) as TextView?) {
            // WeChat calls saveAccount and Alipay calls updateAccount; the presenter reads the
            // inputs back through userName, account and accountImage.
            when (bindType) {
                AccountType.WECHAT.value -> {
                    getPresenter().saveAccount()
                }
                AccountType.ALIPAY.value -> {
                    getPresenter().updateAccount()
                }
            }
        }
    }

    /**
     * Example: one path held, 1 >= 1, so the add button is hidden; after a delete, 0 < 1 shows it
     * again. The !! requires the layout to contain layout_add.
     */
    private fun refreshAddVisibility() {
        val size = imagePaths.size
        if (size >= maxImageCount) {
            findCachedView(R.id.layout_add)!!.visibility = View.GONE
        } else {
            findCachedView(R.id.layout_add)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Alipay needs a non-empty name, account and image path, while WeChat needs only the image;
     * any other bindType leaves the button state unchanged.
     */
    private fun refreshConfirmEnabled() {
        when (bindType) {
            AccountType.ALIPAY.value -> {
                val textConfirm = findCachedView(R.id.text_confirm) as TextView
                textConfirm.isEnabled = userName.isNotEmpty()
                        && account.isNotEmpty()
                        && imagePaths.isNotEmpty()
            }
            AccountType.WECHAT.value -> {
                val textConfirm = findCachedView(R.id.text_confirm) as TextView
                textConfirm.isEnabled =
                    imagePaths.isNotEmpty()
            }
        }

    }

    /**
     * The explanatory dialog is used only while camera or storage access is missing; when both are
     * granted the request runs at once and opens the picker.
     */
    private fun showPermissionDialog() {
        if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)) {
            val dialog = UIHelper.createCommonDialog(this)
            dialog.window?.decorView?.let { view ->
                view.findViewById<TextView>(BaseR.id.tvTitle).text = "获取权限"
                view.findViewById<TextView>(BaseR.id.tvContent).text =
                    "我们将获取相机权限以及读取文件权限来帮助您上传证件照片！"

                val btnCancel = view.findViewById<AppCompatButton>(BaseR.id.btnCancel)
                btnCancel.show()
                btnCancel.text = "拒绝"
                // Refusing only closes the dialog, and nothing else runs.
                btnCancel.setOnClickListener {
                    dialog.dismiss()
                }

                val btnOk = view.findViewById<AppCompatButton>(BaseR.id.btnOk)
                btnOk.show()
                btnOk.text = "确定"
                btnOk.setOnClickListener {
                    dialog.dismiss()
                    requestStoragePermission()
                }
            }
        } else {
            requestStoragePermission()
        }
    }

    private fun requestStoragePermission() {
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)
            .request(object : OnPermissionCallback {
                // The picker opens only when all requested permissions are granted, so a partial
                // grant does nothing. It uses single selection with crop and camera, so its result
                // holds one path.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        // 打开图片选择页面
                        ImageSelector.builder()
                            .setCrop(true)
                            .setSingle(true)
                            .useCamera(true)
                            .setMaxSelectCount(1)
                            .start(
                                this@BindThirdAccountActivity,
                                requestCode
                            )
                    }
                }

                // A denial that can still be asked again stays silent; only a permanent one shows
                // the settings toast.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        // 被永久拒绝时提示用户前往设置开启权限
                        showToast("请前往设置打开相机权限以及文件读取权限！")
                    }
                }

            })
    }

    /**
     * Only picker results that carry data are handled. The first selected path is checked in
     * order: already held, not decodable, GIF; only then is it compressed and uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && data != null) {
            val imgSelect = data.getStringArrayListExtra("select_result")
            if (imgSelect != null) {
                try {
                    // An empty list throws here and falls to the catch, which shows the
                    // unusable-file hint.
                    val filePath = imgSelect[0]
                    // A path equal to the one already held is rejected with a hint and not
                    // uploaded again.
                    if (imagePaths.contains(filePath)) {
                        val strFilter = baseContext.resources
                            .getString(BaseR.string.hint_filter_identical_picture)
                        showHint(strFilter)
                        return;
                    }
                    // 图片无法解析时抛出异常，按不可用文件处理
                    val bitmap = BitmapFactory.decodeFile(filePath, BitmapFactory.Options())
                    bitmap.width
                    LogUtils.d("filePath:$filePath")
                    // 判断是不是gif格式

                    val strStart = filePath.substring(filePath.lastIndexOf("."))
                    // The extension runs from the last dot, so "/a/b.photo.GIF" gives ".GIF",
                    // which the case-insensitive match rejects; a path with no dot makes substring
                    // throw and is treated as unusable.
                    if (strStart.equals(".gif", ignoreCase = true)) {
                        val strFilter = baseContext.resources
                            .getString(BaseR.string.hint_file_can_not_use)
                        showHint(strFilter)
                    } else {
                        compressImage(filePath)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val strFilter = baseContext.resources
                        .getString(BaseR.string.hint_file_can_not_use)
                    showHint(strFilter)
                }
            }
        }
    }

    /**
     * Compresses into the app's internal cache directory and hands the output file to the
     * presenter for upload; 1024 is the size threshold given to Luban's ignoreBy.
     */
    fun compressImage(filePath: String) {
        Luban.with(this@BindThirdAccountActivity.baseContext)
            .load(filePath)
            .ignoreBy(1024)
            .setTargetDir(PathUtils.getInternalAppCachePath())
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    LogUtils.d("zip start")
                }

                // The compressed copy's path, not the original, is what gets uploaded.
                override fun onSuccess(index: Int, file: File) {
                    LogUtils.d("文件路径处理：" + file.absolutePath)
                    val path = file.absolutePath
                    getPresenter().uploadFile(path)
                }

                override fun onError(index: Int, e: Throwable) {
                    val strFilter = this@BindThirdAccountActivity.baseContext.resources
                        .getString(BaseR.string.hint_file_can_not_use)
                    showHint(strFilter)
                    LogUtils.d("zip error :" + e.message)
                }
            }).launch()
    }

    /**
     * The image path handed to the presenter through accountImage; it is set from fetched info or
     * the upload result, and is empty when neither has one.
     */
    private var accountImg = ""

    /**
     * Built with this activity as its view, so it can call the callbacks and read the properties
     * below.
     */
    private val presenter: ThirdAccountEditActions = ThirdAccountEditPresenter(this)

    fun getPresenter(): ThirdAccountEditActions {
        return presenter
    }

    /**
     * Looks each id up once and reuses the view. A miss is not stored, so a missing id is searched
     * again on every call, and cached views assume the content view is never replaced.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Replaces the image with the fetched one, or clears it when the info has none, then fills the
     * text fields, whose watchers refresh the confirm state again.
     */
    override fun showAccountDetail(info: ThirdAccountInfo) {
        accountImg = info.accountImg ?: ""

        imagePaths.clear()
        if (accountImg.isNotEmpty()) imagePaths.add(accountImg)
        imagesAdapter?.notifyDataSetChanged()
        refreshAddVisibility()
        refreshConfirmEnabled()

        findCachedView(R.id.edit_alipay_name)?.let {
            val edit = it as EditText
            edit.setText(info.userName)
        }

        findCachedView(R.id.edit_alipay_account)?.let {
            val edit = it as EditText
            edit.setText(info.account)
        }

    }

    /**
     * Shows a bind-success hint for Alipay and a save-success hint for WeChat, then closes the
     * screen either way.
     */
    override fun onSaveSuccess() {
        when (bindType) {
            AccountType.ALIPAY.value -> {
                val str =
                    this@BindThirdAccountActivity.baseContext.resources.getString(R.string.bind_success)
                showHint(str)
            }
            AccountType.WECHAT.value -> {
                val str =
                    this@BindThirdAccountActivity.baseContext.resources.getString(R.string.hint_save_success)
                showHint(str)
            }
        }
        finish()
    }

    /**
     * Read live from the field on each access, so the presenter sees the text as it is at save
     * time.
     */
    override val userName: String
        get() = (findCachedView(R.id.edit_alipay_name) as EditText?)?.text.toString()

    override val account: String
        get() = (findCachedView(R.id.edit_alipay_account) as EditText?)?.text.toString()

    override val accountImage: String
        get() = accountImg

    /**
     * The returned path becomes both the value sent on save and the single shown image. That
     * enables confirm for WeChat, and for Alipay once name and account are also filled.
     */
    override fun onUploadSuccess(ossPath: String) {
        accountImg = ossPath

        imagePaths.clear()
        imagePaths.add(ossPath)
        imagesAdapter?.notifyDataSetChanged()
        refreshAddVisibility()
        refreshConfirmEnabled()

    }

    /**
     * Leaves imagePaths and accountImg unchanged, so any earlier image stays.
     */
    override fun onUploadError() {
        val strFilter = this@BindThirdAccountActivity.baseContext.resources
            .getString(BaseR.string.hint_file_can_not_use)
        showHint(strFilter)
    }

    /**
     * Gives the presenter the activity's base context.
     */
    override val context: Context
        get() = this@BindThirdAccountActivity.baseContext

    /**
     * Does the same image refresh as showAccountDetail but leaves the name and account fields
     * untouched.
     */
    override fun showBoundAccount(bean: ThirdAccountInfo) {
        accountImg = bean.accountImg ?: ""

        imagePaths.clear()
        if (accountImg.isNotEmpty()) imagePaths.add(accountImg)
        imagesAdapter?.notifyDataSetChanged()
        refreshAddVisibility()
        refreshConfirmEnabled()
    }
}
