/*
 * Shows picked delivery photos as a grid of tiles, where the entry "add" becomes the add tile
 * instead of a photo.
 */
package com.valmeren.receiveorder.ui.delivery

import android.view.ViewGroup
import android.widget.ImageView
import app.extensions.loadBlurImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.receiveorder.R

/**
 * The picked photo paths with their delete buttons (iv_del); the entry "add" is the add tile.
 */
class DeliveryPhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture_normal) {
    /**
     * Picks view type 1 for the "add" entry and 0 for photo paths.
     */
    override fun getDefItemViewType(position: Int) = if (data[position] == "add") 1 else 0

    /**
     * Picks a layout for each view type, replacing the default layout given to the constructor.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == 1) R.layout.item_picture_add else R.layout.item_picture_normal)

    override fun convert(holder: BaseViewHolder, item: String) {
        // The add tile has no picture to load; a photo path is loaded with radius 5.
        if (item != "add") holder.getView<ImageView>(R.id.iv_picture).loadBlurImage(item, radius = 5)
    }
}
