package com.valmeren.mine.ui.feedback

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.c
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.util.DensityUtil
import com.valmeren.mine.R
import d3.j_2
import java.io.File
import k3.i_2
import k3.z_2
import t3.f_2

/**
 * 已选择的图片
 */
class ImagesAdapter(private val showDeleteButton: Boolean = true) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_feedback, null) {

    override fun n(holder: BaseViewHolder, item: String) {
        val deleteView = holder.getView<ImageView>(R.id.img_del)

        // 一、图像本身的配置，RequestOptions
        var options: f_2 = f_2()
        options = options
            .m0(i_2(), z_2(DensityUtil.dp2px(u(), 10f)))
        // 二、图像下载策略，DiskCacheStrategy
        val myOptions: t3.a_2 = options.g(j_2.d)

        // Any item containing "http" anywhere is loaded as a URL. Everything else is treated as a
        // local file path.
        if (item.contains("http")) {
            c.u(u())
                .v(item)
                .a(myOptions)
                .z0(holder.getView(R.id.img_select))
        } else {
            c.u(u())
                .s(File(item))
                .a(myOptions)
                .z0(holder.getView(R.id.img_select))
        }

        // Visibility is set in both branches because view holders are reused, so an earlier state
        // must never carry over.
        if(showDeleteButton) {
            deleteView?.setVisibility(View.VISIBLE)
        } else {
            deleteView?.setVisibility(View.GONE)
        }
    }
}
