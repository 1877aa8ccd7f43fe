/*
 * Binds each PaymentMethodBean to one item_recharge_pay_type row: an icon loaded by Glide from
 * payIcon and a title from payName. RechargePaymentDialog supplies the list through setNewData and
 * handles the clicks.
 */
package com.valmeren.base.dialog

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.R
import com.valmeren.base.bean.PaymentMethodBean

class RechargePaymentTypeAdapter :
    BaseQuickAdapter<PaymentMethodBean, BaseViewHolder>(R.layout.item_recharge_pay_type) {
    override fun convert(baseViewHolder: BaseViewHolder, paymentMethodBean: PaymentMethodBean) {
        // The same placeholder image covers both loading and a failed load; RESOURCE caches the
        // decoded, transformed image on disk rather than the source data.
        val options = RequestOptions()
            .placeholder(R.mipmap.img_placeholder_head_blue)
            .error(R.mipmap.img_placeholder_head_blue)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        val view = baseViewHolder.getView<ImageView>(R.id.icon)
        val textViewTitle = baseViewHolder.getView<TextView>(R.id.text_title)
        // Loading into a recycled ImageView replaces any earlier Glide request for that view, so a
        // reused row doesn't keep showing a previous icon.
        Glide.with(context)
            .load(paymentMethodBean.payIcon)
            .apply(options)
            .into(view)
        textViewTitle.text = paymentMethodBean.payName
    }
}
