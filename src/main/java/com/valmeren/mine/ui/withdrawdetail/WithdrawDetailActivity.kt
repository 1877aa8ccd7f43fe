/*
 * Shows the details of one withdrawal request and lets the user confirm that the money arrived.
 * initData reads the request record passed in the intent and asks the presenter for its details by
 * apply number. The presenter answers through onWithdrawDetail, which fills the labels and picks
 * the state icon and text. The confirm button sends the same apply number back through the
 * presenter, and onConfirmSuccess closes the page. recordData is the state that links the startup
 * request to the button handler.
 */
package com.valmeren.mine.ui.withdrawdetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.mine.R
import com.valmeren.mine.entity.WalletRecordInfo
import com.valmeren.mine.entity.WithdrawConfigInfo
import com.valmeren.mine.entity.WithdrawDetailInfo

import app.config.PageConfig

import withdraw.WithdrawDetailPresenter
import withdraw.WithdrawDetailPresenterImpl
import withdraw.WithdrawDetailView

/**
 * 提现详情Activity
 *
 * @property presenter WithdrawDetailPresenter
 */
@Route(path = "/mine/withdrawDetail")
class WithdrawDetailActivity : BaseActivity(), WithdrawDetailView {

    val presenter: WithdrawDetailPresenter = WithdrawDetailPresenterImpl(this)

    /**
     * Set only when the intent carries a "data" extra; the confirm click handler reads it later,
     * so it stays null if the page opened without a record.
     */
    var recordData: WalletRecordInfo.RecordsDataBean? = null

    override fun getConfig() = PageConfig(
            layoutId = R.layout.activity_withdraw_detail,
            titleData = baseContext.resources.getString(R.string.withdraw_detail)
        )

    /**
     * Each view lookup is lazy, so findViewById runs on first access rather than at construction,
     * when no layout exists yet.
     */
    private val btn_confirm by lazy { findViewById<View>(R.id.btn_confirm) }
    private val iv_state by lazy { findViewById<ImageView>(R.id.iv_state) }
    private val tv_state by lazy { findViewById<TextView>(R.id.tv_state) }
    private val tv_withdraw_price by lazy { findViewById<TextView>(R.id.tv_withdraw_price) }
    private val tv_withdraw_order_number by lazy { findViewById<TextView>(R.id.tv_withdraw_order_number) }
    private val tv_apply_time by lazy { findViewById<TextView>(R.id.tv_apply_time) }
    private val tv_handling_fee by lazy { findViewById<TextView>(R.id.tv_handling_fee) }
    private val tv_withdraw_account by lazy { findViewById<TextView>(R.id.tv_withdraw_account) }
    private val layout_received_to_account by lazy { findViewById<View>(R.id.layout_received_to_account) }
    private val tv_received_account_time by lazy { findViewById<TextView>(R.id.tv_received_account_time) }
    private val layout_refuse_reason by lazy { findViewById<View>(R.id.layout_refuse_reason) }
    private val tv_refuse_reason by lazy { findViewById<TextView>(R.id.tv_refuse_reason) }

    override fun initData(savedInstanceState: Bundle?) {
        // Without the extra, no detail request is made and every view keeps its layout defaults.
        if (intent.getSerializableExtra("data") != null) {
            recordData = intent.getSerializableExtra("data") as WalletRecordInfo.RecordsDataBean
            presenter.getWithdrawDetail(recordData!!.applyNo!!)
        }
        // The debounced listener drops rapid repeat taps, and the null checks stop a confirm call
        // when no record was passed in.
        ClickUtils.applySingleDebouncing(btn_confirm) {
            if (recordData != null && recordData?.applyNo != null)
                presenter.confirmWithdraw(recordData?.applyNo!!)
        }
    }

    /**
     * Suppresses the lint warning about building display text by concatenation in setText.
     */
    @SuppressLint("SetTextI18n")
    override fun onWithdrawDetail(data: WithdrawDetailInfo) {
        val money = "\uFFE5" + data.money
        tv_withdraw_price?.text = money
        tv_withdraw_order_number?.text = data.applyNo
        tv_apply_time?.text = data.createTime
        // Fee text joins the fullwidth yen sign, the fee amount and its percentage; for example,
        // commissionMoney 2.00 and commission 1 give "￥2.00(1%)".
        tv_handling_fee?.text = "\uFFE5" + data.commissionMoney + "(" + data.commission + "%)"
        val type = data.applyType
        if (type == WithdrawConfigInfo.PaymentType.WECHAT.value) {
            tv_withdraw_account?.text = "微信"
        } else if (type == WithdrawConfigInfo.PaymentType.ALIPAY.value) {
            tv_withdraw_account?.text = "支付宝(${data.accountAliNum})"
        } else if (type == WithdrawConfigInfo.PaymentType.BANK.value) {
            // Shows the bank label followed by the last four characters of the account number; for
            // example, an account number ending in 5678 gives "(5678)".
            tv_withdraw_account?.apply {
                text = "${data.accountBcKaihuhang}" +
                        "(${data.accountBcNum!!.substring(data.accountBcNum!!.length - 4)})"
            }
        }

        val status = data.status
        // Both waiting states share the grey icon and the waiting-for-audit text; a status
        // matching no branch leaves the state views unchanged.
        if (status == WalletRecordInfo.StateType.WAIT_PAYMENT.value ||
            status == WalletRecordInfo.StateType.PAIDING.value
        ) {
            iv_state?.setImageResource(R.mipmap.ic_withdraw_grey)
            tv_state?.text = baseContext.resources.getString(R.string.withdraw_detail_state_wait_audit)
        } else if (status == WalletRecordInfo.StateType.PAID.value) {
            iv_state?.setImageResource(R.mipmap.ic_withdraw_green)
            tv_state?.text = baseContext.resources.getString(R.string.withdraw_detail_state_wait_confirm)
            // Only the paid state reveals the confirm button, so the user can confirm only after
            // payment and before confirmation.
            btn_confirm?.visibility = View.VISIBLE
            layout_received_to_account?.visibility = View.VISIBLE
            tv_received_account_time?.text = data.dealTime
        } else if (status == WalletRecordInfo.StateType.CONFIRMED.value) {
            iv_state?.setImageResource(R.mipmap.ic_withdraw_green)
            tv_state?.text = baseContext.resources.getString(R.string.withdraw_detail_state_confirm)
            layout_received_to_account?.visibility = View.VISIBLE
            tv_received_account_time?.text = data.dealTime
        } else if (status == WalletRecordInfo.StateType.REJECTED.value) {
            iv_state?.setImageResource(R.mipmap.ic_withdraw_red)
            tv_state?.text = baseContext.resources.getString(R.string.payment_reject)
            layout_refuse_reason?.visibility = View.VISIBLE
            tv_refuse_reason?.text = data.dealNotes
        }
    }

    /**
     * Hides the button before finishing so it cannot be tapped again while the page closes.
     */
    override fun onConfirmSuccess() {
        btn_confirm?.visibility = View.GONE
        finish()
    }

}
