/*
 * Binds each photo URL string to the item_delivery_photo layout and loads it into iv_picture
 * through loadBlurImage with radius 10.
 */
package com.valmeren.receiveorder.ui.orderdetail

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.receiveorder.R
import app.extensions.loadBlurImage

class DeliveryPhotoAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_delivery_photo) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.iv_picture).loadBlurImage(item, radius = 10)
    }
}
