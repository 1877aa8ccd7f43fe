/*
 * Binds each picture URL string to the item_picture_remark layout and loads it into iv_picture
 * through loadBlurImage with radius 5, half the delivery photos' radius.
 */
package com.valmeren.receiveorder.ui.orderdetail

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.receiveorder.R
import app.extensions.loadBlurImage

class RemarkPictureAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture_remark) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.iv_picture).loadBlurImage(item, radius = 5)
    }
}
