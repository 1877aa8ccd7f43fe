/*
 * Lets the user attach up to six delivery photos and a remark to an order, then hands them to an
 * upload presenter. initData reads the order number, sets up a three-column photo grid and wires
 * the confirm button to presenter.start(). The adapter list always ends with the sentinel string
 * "add", which is drawn as the add tile. Picked images return through onActivityResult and are
 * merged into the list without duplicates. The presenter reads the order number, remark and paths
 * back through the UploadView getters.
 */
package com.valmeren.receiveorder.ui.delivery

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.donkingliang.imageselector.utils.ImageSelector
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.dialog.BottomMenuDialog
import com.valmeren.base.util.DensityUtil
import com.valmeren.receiveorder.R
import app.config.PageConfig
import app.extensions.showHintToast
import app.extensions.showToast
import app.upload2.BasePresenter
import app.upload2.UploadPresenter
import app.upload2.UploadView

@Route(path = "/receiveOrder/uploadDelivery")
class UploadDeliveryActivity : BaseActivity(), UploadView {

    /**
     * Offsets come from a map keyed by the four companion constants. Top and bottom are read with
     * !!, so a map missing either key throws. Left and right are optional and only applied when
     * present.
     */
    class SpacesItemDecoration constructor(
        private val context: Context,
        private val spaceValueMap: HashMap<String, Int>
    ) : RecyclerView.ItemDecoration() {

        /**
         * The static getters and the DecorationKeys instance return the same private constants.
         * Callers can build the spacing map from either without knowing the raw strings.
         */
        companion object {
            val keys = DecorationKeys()

            private const val topKey = "top_decoration"
            private const val bottomKey = "bottom_decoration"
            private const val leftKey = "left_decoration"
            private const val rightKey = "right_decoration"

            fun getTopKey() = topKey
            fun getBottomKey() = bottomKey
            fun getLeftKey() = leftKey
            fun getRightKey() = rightKey

            class DecorationKeys {
                fun getTopKey() = SpacesItemDecoration.getTopKey()
                fun getBottomKey() = SpacesItemDecoration.getBottomKey()
                fun getLeftKey() = SpacesItemDecoration.getLeftKey()
                fun getRightKey() = SpacesItemDecoration.getRightKey()
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (parent.adapter == null) {
                return
            }
            // The grid case is checked first because GridLayoutManager extends
            // LinearLayoutManager. In the other order the linear branch would catch grids too.
            when (parent.layoutManager) {
                is GridLayoutManager -> {
                    val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
                    val itemCount = parent.adapter!!.itemCount
                    // Adapter position is used here, while the linear branch below uses layout
                    // position.
                    val position = parent.getChildAdapterPosition(view) //在adapter中的index
                    // 一列有多少个item
                    val spanNum = if (itemCount % spanCount == 0) {
                        // This is ceiling division for the row count. With 3 spans, 7 items give
                        // 7/3 + 1 = 3 rows and 6 items give exactly 2.
                        itemCount / spanCount
                    } else {
                        itemCount / spanCount + 1
                    }

                    // 每个item在第几行
                    val linNum = position / spanCount + if (position - (position / spanCount + 1) * spanCount > 0) {
                        1
                    } else {
                        0
                    }
                    // 每个item在第几列
                    val columnNum = position % spanCount
                    if (spanCount > 1) {
                        // Inner sides get half the configured gap, so two neighbours add up to the
                        // full gap. With the 4dp map, that is 2dp + 2dp between columns. Outer
                        // edges get a fixed 15dp instead of the map value, but only when that
                        // side's key exists.
                        if (columnNum == 0) {//第一列
                            if (spaceValueMap[rightKey] != null)
                                outRect.right = spaceValueMap[rightKey]!! / 2
                            if (spaceValueMap[leftKey] != null)
                                outRect.left = DensityUtil.dp2px(context, 15f)
                        } else if (columnNum == spanCount - 1) {//最后一列
                            if (spaceValueMap[leftKey] != null)
                                outRect.left = spaceValueMap[leftKey]!! / 2
                            if (spaceValueMap[rightKey] != null)
                                outRect.right = DensityUtil.dp2px(context, 15f)
                        } else {//中间列
                            if (spaceValueMap[rightKey] != null) {
                                outRect.right = spaceValueMap[rightKey]!! / 2
                            }
                            if (spaceValueMap[leftKey] != null) {
                                outRect.left = spaceValueMap[leftKey]!! / 2
                            }
                        }
                    } else {
                        // A single-column grid is spaced like a first column: half gap on the
                        // right and 15dp on the left.
                        if (spaceValueMap[rightKey] != null)
                            outRect.right = spaceValueMap[rightKey]!! / 2
                        if (spaceValueMap[leftKey] != null)
                            outRect.left = DensityUtil.dp2px(context, 15f)
                    }

                    // Rows follow the same halving rule. The first row keeps the full top and the
                    // last row keeps the full bottom, so adjacent rows are 10dp/2 + 10dp/2 = 10dp
                    // apart with the map built in initData. A lone row gets both in full.
                    if (spanNum > 1) {
                        when (linNum) {
                            0 -> {//第一行
                                outRect.top = spaceValueMap[topKey]!!
                                outRect.bottom = spaceValueMap[bottomKey]!! / 2

                            }
                            spanNum - 1 -> { //最后一行
                                outRect.top = spaceValueMap[topKey]!! / 2
                                outRect.bottom = spaceValueMap[bottomKey]!!

                            }
                            else -> {//中间
                                outRect.top = spaceValueMap[topKey]!! / 2
                                outRect.bottom = spaceValueMap[bottomKey]!! / 2
                            }
                        }
                    } else {
                        outRect.top = spaceValueMap[topKey]!!
                        outRect.bottom = spaceValueMap[bottomKey]!!
                    }
                }
                is LinearLayoutManager -> {
                    // With fewer than two items no offsets are set at all. The last item also gets
                    // an extra 40dp below it.
                    val position = parent.getChildLayoutPosition(view)
                    val itemCount = parent.adapter!!.itemCount
                    if (itemCount < 2) {
                        return
                    }
                    if (position == 0) {
                        outRect.bottom = spaceValueMap[bottomKey]!! / 2
                    } else if (position == itemCount - 1) {
                        outRect.top = spaceValueMap[topKey]!! / 2
                        outRect.bottom =
                            spaceValueMap[bottomKey]!! + DensityUtil.dp2px(context, 40.0f)
                    } else {
                        outRect.bottom = spaceValueMap[bottomKey]!! / 2
                        outRect.top = spaceValueMap[topKey]!! / 2
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * The presenter is created at construction and given this activity, so it can call the
     * UploadView getters later.
     */
    private val presenter: BasePresenter = UploadPresenter(this)
    /**
     * The view lookups are lazy, so findViewById runs at first use in initData rather than at
     * construction, when no content view exists yet.
     */
    private val recycler_view_list by lazy { findViewById<RecyclerView>(R.id.recycler_view_list) }
    private val tv_max_hint by lazy { findViewById<TextView>(R.id.tv_max_hint) }
    private val btn_confirm by lazy { findViewById<View>(R.id.btn_confirm) }
    private val edit_remark by lazy { findViewById<EditText>(R.id.edit_remark) }

    /**
     * Stays empty when the intent carries no "orderNo" extra, and getOrderNo then returns "".
     */
    private var orderNo = ""

    /**
     * Created in initData. Several later calls use !! on it and would throw if it had not been
     * created yet.
     */
    private var adapter: DeliveryPhotoAdapter? = null

    /**
     * A single request code is shared by both picker launches and matched in onActivityResult.
     */
    private val requestCode = 1

    /**
     * The adapter list can therefore hold maxCount + 1 entries, the extra one being the "add"
     * sentinel.
     */
    private val maxCount = 6

    private var dataList: ArrayList<String>? = null

    override fun initData(savedInstanceState: Bundle?) {

        intent?.getStringExtra("orderNo")?.let {
            orderNo = it
        }

        // Both callbacks are empty, so setup continues the same way whether or not storage access
        // is granted.
        XXPermissions.with(this)
            .permission(
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE
            )
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {

                }
            })

        adapter = DeliveryPhotoAdapter()
        recycler_view_list?.layoutManager = GridLayoutManager(baseContext, 3)
        recycler_view_list?.adapter = adapter
        adapter?.onAttachedToRecyclerView(recycler_view_list)


        // The values are 10dp for top and bottom and 4dp for left and right. These keys satisfy
        // the !! reads in the decoration.
        val itemNecessaryDecorationMap = HashMap<String, Int>()
        val decorationKeys = SpacesItemDecoration.keys

        itemNecessaryDecorationMap[decorationKeys.getTopKey()] = DensityUtil.dp2px(baseContext, 10f)
        itemNecessaryDecorationMap[decorationKeys.getBottomKey()] = DensityUtil.dp2px(baseContext, 10f)
        itemNecessaryDecorationMap[decorationKeys.getLeftKey()] = DensityUtil.dp2px(baseContext, 4f)
        itemNecessaryDecorationMap[decorationKeys.getRightKey()] = DensityUtil.dp2px(baseContext, 4f)

        recycler_view_list.addItemDecoration(
            SpacesItemDecoration(baseContext, itemNecessaryDecorationMap)
        )

        recycler_view_list?.itemAnimator = null;
        setupAdapter()
        tv_max_hint?.text =
            String.format(baseContext.resources.getString(R.string.max_picture_text), maxCount)
        // Debouncing ignores rapid repeat taps, so start() is not fired several times by one burst
        // of clicks.
        ClickUtils.applySingleDebouncing(btn_confirm) {
            presenter.start()
        }
    }

    private fun setupAdapter() {
        // The list starts with only the sentinel, so the grid first shows a single add tile.
        dataList = arrayListOf()
        dataList?.add("add")
        adapter?.setList(dataList)
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only the sentinel tile reacts to a plain tap; taps on photo tiles match no
                // branch.
                when (this@UploadDeliveryActivity.adapter?.data!![position]) {
                    "add" -> {
                        val itemCount = this@UploadDeliveryActivity.adapter!!.data.size
                        // The size includes the sentinel, so 7 entries means six photos are
                        // already there and the limit is reported.
                        if (itemCount >= maxCount + 1) {
                            showHintToast(String.format(baseContext.resources.getString(R.string.hint_max_picture_text), maxCount))
                            return
                        }
                        // 去选择照片
                        showPhotoSourceDialog()
                    }
                }
            }

        })
        // Removal is by the tapped position, followed by a full refresh. A failed removal is only
        // printed, and the list stays as it was.
        adapter?.addChildClickViewIds(R.id.iv_del)
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.iv_del -> {
                        try {
                            this@UploadDeliveryActivity.adapter?.data?.removeAt(position)
                            this@UploadDeliveryActivity.adapter?.notifyDataSetChanged()
                            updateConfirmButton()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }

        })
    }

    /**
     * The button is enabled only when the list holds more than the sentinel, i.e. at least one
     * photo. It runs only after deletions and picker results, so before the first change the
     * layout decides the state.
     */
    private fun updateConfirmButton() {
        if (adapter?.data != null) {
            btn_confirm?.isEnabled = (adapter?.data!!.size > 1)
        }
    }

    private fun showPhotoSourceDialog() {
        val listMenu = arrayListOf<String>()
        listMenu.add(baseContext.resources.getString(R.string.photograph))
        listMenu.add(baseContext.resources.getString(R.string.select_from_mobile_album))
        val menuDialog = BottomMenuDialog(listMenu)
        menuDialog.show(supportFragmentManager, "photoConfirm")
        menuDialog.setOnItemSelectListener(object : BottomMenuDialog.ItemSelectListener {
            override fun onItemSelected(position: Int) {
                // Menu position 0 is the photograph entry and opens camera-only capture directly.
                // Any other position goes through the permission request and then the album
                // picker.
                if (position == 0) {
                    val selector = ImageSelector.builder().setCrop(false).setSingle(false).useCamera(true).onlyTakePhoto(true)
                    selector.start(this@UploadDeliveryActivity, requestCode)
                } else {
                    requestCameraPermission()
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data, or for another request code, are ignored.
        if (requestCode == this.requestCode && data != null) {
            val imgList = data.getStringArrayListExtra("select_result")
            LogUtils.i("imgList:$imgList")
            if (imgList != null) {
                try {
                    // Current photo paths without the sentinel; the merge below is built on top of
                    // them.
                    val tempList = getImagePaths()
                    LogUtils.i("tempList：$tempList")
                    // The duplicate hint is shown, but merging still continues.
                    if (CollectionUtils.containsAny(tempList, imgList)) {
                        showHintToast(baseContext.resources.getString(R.string.hint_filter_identical_picture))
                    }
                    // union keeps the existing paths in order, then appends new ones not already
                    // present. For example, [a, b] with picks [b, c] gives [a, b, c], and "add" is
                    // then put back last.
                    val resultList = tempList.union(imgList)
                    val adapterList = resultList.toMutableList()
                    adapterList.add("add")
                    // The list is replaced wholesale, and the button state is then recomputed from
                    // the new size.
                    adapter?.data?.clear()
                    adapter?.setNewInstance(adapterList)
                    updateConfirmButton()
                    LogUtils.i("adapter data:" + adapter?.data.toString())
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    LogUtils.d(e.printStackTrace())
                    showHintToast(baseContext.resources.getString(R.string.hint_file_can_not_use))

                }
            }
        }
    }

    private fun requestCameraPermission() {
        XXPermissions.with(this)
            .permission(
                Permission.MANAGE_EXTERNAL_STORAGE,
                Permission.CAMERA
            )
            .request(object : OnPermissionCallback {

                // The picker opens only when every requested permission is granted. A partial
                // grant does nothing.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        // Remaining slots are counted from the list size including the sentinel.
                        // Two photos give a size of 3, so 6 + 1 - 3 = 4 more may be picked.
                        val maxSelectCount = maxCount + 1 - adapter!!.data.size
                        if (maxSelectCount <= 0) {
                            showHintToast(String.format(baseContext.resources.getString(R.string.hint_max_picture_text), maxCount))
                        } else {
                            val selector = ImageSelector.builder()
                                .setCrop(false)
                                .setSingle(false)
                                .useCamera(true)
                                .setMaxSelectCount(maxSelectCount)
                            selector.start(this@UploadDeliveryActivity, requestCode)
                        }

                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // The settings hint appears only when the denial is permanent.
                    if (never) {
                        showToast("请前往设置打开相机权限以及文件读取权限！")
                    }
                }
            })
    }

    /**
     * Supplies the layout resource whose views the lazy lookups above resolve, plus the page
     * title.
     */
    override fun getConfig() =
        PageConfig(
            R.layout.activity_upload_delivery,
            title = baseContext.resources.getString(R.string.upload_delivery_photo_title)
        )

    override fun getOrderNo(): String {
        return orderNo
    }

    override fun getContext(): Context {
        return baseContext
    }

    override fun getInput(): String {
        return edit_remark?.text.toString()
    }


    /**
     * Returns the adapter data with the sentinel filtered out. Both the presenter and the merge in
     * onActivityResult rely on this list never containing "add".
     */
    override fun getImagePaths(): ArrayList<String> {
        val result = ArrayList<String>()
        adapter?.data!!.forEach {
            if (it != "add") {
                result.add(it)
            }
        }
        return result
    }

    fun getPresenter(): BasePresenter {
        return presenter
    }
}
