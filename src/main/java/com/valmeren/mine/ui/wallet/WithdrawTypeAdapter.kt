/*
 * Binds each withdrawal option to an item_withdraw_type row. It picks a logo from the payment code
 * and shows the description. A bound option shows its account and a checked or unchecked mark; an
 * unbound one shows a "not bound" label and the bind prompt. The adapter keeps no state of its
 * own: the mark follows each item's checked flag, so it changes only when the row is bound again.
 */
package com.valmeren.mine.ui.wallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import com.valmeren.mine.entity.WithdrawConfigInfo

/**
 * 提现方式列表适配器
 */
class WithdrawTypeAdapter(
) : BaseQuickAdapter<WithdrawConfigInfo.ApplyTypeOptionsDataBean, BaseViewHolder>(R.layout.item_withdraw_type) {

    override fun convert(holder: BaseViewHolder, item: WithdrawConfigInfo.ApplyTypeOptionsDataBean) {
        holder.getView<View>(R.id.img_logo).apply {
            // A code matching none of the three types leaves the image untouched, so a reused row
            // keeps the logo of the item shown there before.
            when(item.code){
                WithdrawConfigInfo.PaymentType.WECHAT.value -> {
                    (this as ImageView).setImageResource(R.mipmap.ic_type_wechat)
                }
                WithdrawConfigInfo.PaymentType.ALIPAY.value -> {
                    (this as ImageView).setImageResource(R.mipmap.ic_type_alipay)
                }
                WithdrawConfigInfo.PaymentType.BANK.value -> {
                    (this as ImageView).setImageResource(R.mipmap.ic_type_bank)
                }
            }
        }

        holder.getView<View>(R.id.text_type).apply {
            (this as TextView).text = item.desc
        }

        // bind is nullable and only true counts as bound, so null takes the unbound branch.
        if (item.bind == true){//绑定
            holder.getView<View>(R.id.tv_bind).apply {
                visibility = View.GONE
            }

            // Both branches set tv_bind, img_check_flag and text_account, because rows are reused
            // and would otherwise keep the previous item's state.
            holder.getView<View>(R.id.img_check_flag).apply {
                (this as ImageView).visibility = View.VISIBLE
                if (item.checked){//选中
                    setImageResource(R.mipmap.ic_withdraw_checked)
                } else {
                    setImageResource(R.mipmap.ic_withdraw_normal)
                }
            }

            holder.getView<View>(R.id.text_account).apply {
                (this as TextView).text = item.account
            }


        }else{//未绑定
            holder.getView<View>(R.id.text_account).apply {
                (this as TextView).text = "(${context.resources.getString(R.string.not_bind)})"
            }

            holder.getView<View>(R.id.tv_bind).apply {
                visibility = View.VISIBLE
            }

            holder.getView<View>(R.id.img_check_flag).apply {
                visibility = View.GONE
            }
        }
    }
}
