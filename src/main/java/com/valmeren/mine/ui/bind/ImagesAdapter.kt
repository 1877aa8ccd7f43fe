package com.valmeren.mine.ui.bind

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import d3.j_2
import java.io.File
import k3.z_2
import t3.f_2

class ImagesAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_picture) {

    /**
     * The delete icon is shown by default; the no-argument constructor keeps it on.
     */
    private var showDelete = true
    constructor(showDelete: Boolean) : this() {
        this.showDelete = showDelete
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val imgDel = holder.getView<ImageView>(R.id.img_del)
        val options: f_2 = f_2()
            .i0(z_2(10))
            .g(j_2.d)
        // 网络地址与本地文件分别加载
        if (item.contains("http")) {
            Glide.with(u()).load(item).apply(options).into(holder.getView<ImageView>(R.id.img_select))
        } else {
            Glide.with(u()).load(File(item)).apply(options).into(holder.getView<ImageView>(R.id.img_select))
        }
        if (showDelete) {
            imgDel.visibility = View.VISIBLE
        } else {
            imgDel.visibility = View.GONE
        }
    }

}
