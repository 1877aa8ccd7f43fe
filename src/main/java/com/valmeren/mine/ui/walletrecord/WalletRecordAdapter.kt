/*
 * Binds one wallet record to a list row: title, time, signed amount, a status label and an
 * optional action button (tv_menu). The sign and colouring come from inOut, and the status text
 * and the button come from dealStatus. The button appears only for PAID (confirm payment) and
 * REJECTED (view reason) records, the two cases the activity's child-click handler acts on. Every
 * status branch sets tv_menu's visibility, so a recycled row never keeps the previous record's
 * button.
 */
package com.valmeren.mine.ui.walletrecord

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import com.valmeren.mine.entity.WalletRecordInfo

class WalletRecordAdapter :
    BaseQuickAdapter<WalletRecordInfo.RecordsDataBean, BaseViewHolder>(R.layout.item_wallet_record) {
    override fun convert(
        helper: BaseViewHolder,
        item: WalletRecordInfo.RecordsDataBean
    ) {
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_time, item.createTime)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        // Only an explicit true counts as income. false or null shows a minus amount and a visible
        // status label.
        if (item.inOut == true) {
            tvPrice.text = "+￥${item.amount}"
            tvPrice.isSelected = true
            helper.setGone(R.id.tv_state, true)
            // Hidden here, but a PAID or REJECTED status below shows the menu again, because the
            // status block runs after this one.
            helper.setGone(R.id.tv_menu, true)
        } else {
            tvPrice.text = "-￥${item.amount}"
            tvPrice.isSelected = false
            helper.setVisible(R.id.tv_state, true)
        }

        // Runs for every row, income or not, so tvState's text and selected flag are always
        // rewritten.
        val tvState = helper.getView<TextView>(R.id.tv_state)
        val status = item.dealStatus
        when {
            (status == WalletRecordInfo.StateType.WAIT_PAYMENT.value) -> {
                helper.setGone(R.id.tv_menu, true)
                // The selected flag is set for pending and rejected states and cleared for paid
                // and confirmed ones.
                tvState.isSelected = true
                tvState.text = context.resources.getString(R.string.pending_payment)
            }

            (status == WalletRecordInfo.StateType.PAID.value) -> {
                helper.setVisible(R.id.tv_menu, true)
                tvState.isSelected = false
                helper.setText(R.id.tv_menu, context.resources.getString(R.string.record_confirm_payment))
                tvState.text = context.resources.getString(R.string.paid)
            }

            (status == WalletRecordInfo.StateType.CONFIRMED.value) -> {
                helper.setGone(R.id.tv_menu, true)
                tvState.isSelected = false
                tvState.text = context.resources.getString(R.string.confirmed)
            }

            (status == WalletRecordInfo.StateType.REJECTED.value) -> {
                helper.setVisible(R.id.tv_menu, true)
                tvState.isSelected = true
                helper.setText(R.id.tv_menu, context.resources.getString(R.string.view_reason))
                tvState.text = context.resources.getString(R.string.rejected)
            }

            else -> {
                // An unknown status clears any text left from a recycled row and hides the button.
                tvState.text = ""
                helper.setGone(R.id.tv_menu, true)
            }
        }
    }
}
