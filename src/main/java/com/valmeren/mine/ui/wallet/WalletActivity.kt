/*
 * Lets the user withdraw their balance to a chosen channel. presenter.reset loads the config when
 * the screen starts and again on each restart. The presenter answers through showRatio,
 * showApplyTypes and showConfig, which fill withdrawConfig and the channel list, while the amount
 * field keeps amount current. withdraw() checks the amount and channel, then the password dialog
 * hands the password to presenter.submitWithdraw, whose outcome returns as showEmptyState,
 * showLoading or hideLoading. The checked flags on the adapter's rows are the only record of the
 * chosen channel.
 */
package com.valmeren.mine.ui.wallet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.PageConfig
import app.extensions.showCustomToast
import app.mine.withdraw.WithdrawPresenterImpl
import app.withdraw.WithdrawActionListener
import app.withdraw.WithdrawView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R
import com.valmeren.mine.dialog.WithdrawInputPasswordDialog
import com.valmeren.mine.entity.WithdrawConfigInfo
import com.valmeren.mine.ui.bind.BindThirdAccountActivity
import com.valmeren.mine.ui.checkphone.CheckPhoneActivity

/**
 * 我的钱包: balance, withdrawal channels with their bound accounts, the amount and the payment
 * password dialog. The records open from the title bar's menu.
 */
@Route(path = "/mine/wallet")
class WalletActivity : BaseActivity(), WithdrawView {

    /**
     * Built with this activity as its view, so everything it loads or submits comes back through
     * the WithdrawView methods below.
     */
    private val presenter: WithdrawActionListener = WithdrawPresenterImpl(this)
    private val adapter by lazy { WithdrawTypeAdapter() }
    /**
     * Stays null until showConfig runs; until then withdraw() and showPasswordDialog return at
     * once.
     */
    private var withdrawConfig: WithdrawConfigInfo? = null
    /**
     * Kept in step with edit_price by the watcher; text that does not parse ("", ".", "abc")
     * counts as 0.0.
     */
    private var amount = 0.0

    private val edit_price by lazy { findViewById<EditText>(R.id.edit_price) }
    private val text_balance by lazy { findViewById<TextView>(R.id.text_balance) }
    private val text_confirm by lazy { findViewById<TextView>(R.id.text_confirm) }
    private val tv_insufficient_balance by lazy { findViewById<View>(R.id.tv_insufficient_balance) }

    /**
     * The layout goes in as layoutId and the title bar stays on by default, which onTitleBarBound
     * relies on.
     */
    override fun getConfig() = PageConfig(R.layout.activity_wallet, title = baseContext.getString(R.string.my_wallet))

    override fun onTitleBarBound(appbarBinding: BaseLayoutTitleBinding) {
        appbarBinding.tvMenu.visibility = View.VISIBLE
        appbarBinding.tvMenu.text = baseContext.getString(R.string.wallet_record)
        ClickUtils.applySingleDebouncing(appbarBinding.tvMenu) {
            ARouter.getInstance().build("/mine/withdrawRecord").navigation(this)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recycler_view_wallet).apply {
            layoutManager = LinearLayoutManager(this@WalletActivity)
            adapter = this@WalletActivity.adapter
        }
        // A bound channel is chosen alone; an unbound one opens its bind screen.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].bind == true) {
                // Exactly one bound row ends up checked: tapping row 2 of three gives false, true,
                // false. A tap on an unbound row changes nothing here.
                adapter.data.forEachIndexed { i, type -> type.checked = i == position }
                adapter.notifyDataSetChanged()
            }
        }
        // The tv_bind ids must be registered for the child listener below to hear their clicks.
        adapter.addChildClickViewIds(R.id.tv_bind)
        adapter.setOnItemChildClickListener { _, _, position ->
            when (adapter.data[position].code) {
                WithdrawConfigInfo.PaymentType.WECHAT.value -> openBindThirdAccount(BindThirdAccountActivity.AccountType.WECHAT.value)
                WithdrawConfigInfo.PaymentType.ALIPAY.value -> openBindThirdAccount(BindThirdAccountActivity.AccountType.ALIPAY.value)
                WithdrawConfigInfo.PaymentType.BANK.value -> ARouter.getInstance().build("/mine/bindBankActivity").navigation(this)
            }
        }
        text_confirm.text = baseContext.getString(R.string.withdraw_now)
        edit_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Example: with a balance of 50.00, typing 80 shows the insufficient hint but
                // leaves confirm enabled because 80 > 0; withdraw() then stops at the balance
                // check with a toast.
                amount = s.toString().toDoubleOrNull() ?: 0.0
                tv_insufficient_balance.visibility = if (amount > (withdrawConfig?.money ?: 0.0)) View.VISIBLE else View.GONE
                text_confirm.isEnabled = amount > 0
            }
        })
        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.tv_withdraw_all)) {
            // Setting the text fires the watcher, so amount, the hint and confirm update as if the
            // balance had been typed.
            edit_price.setText(UIHelper.formatDecimalTwoDigits(withdrawConfig?.money ?: 0.0))
        }
        ClickUtils.applySingleDebouncing(text_confirm) { withdraw() }
        presenter.reset()
    }

    private fun openBindThirdAccount(type: Int) {
        ARouter.getInstance().build("/mine/bindThirdAccountActivity").withInt("type", type).navigation(this)
    }

    /**
     * The amount must lie between the minimum and the balance, and a bound channel be chosen,
     * before the payment password is asked for.
     */
    private fun withdraw() {
        val info = withdrawConfig ?: return
        val channel = adapter.data.firstOrNull { it.bind == true && it.checked }
        val min = info.minApply ?: 0.0
        // The checks run in order, so a missing channel is reported before an amount that is too
        // high or too low; the minimum is filled into the hint text.
        when {
            channel == null -> showCustomToast(baseContext.getString(R.string.hint_select_withdraw_type))
            amount > (info.money ?: 0.0) -> showCustomToast(baseContext.getString(R.string.hint_insufficient_balance))
            amount < min -> showCustomToast(baseContext.getString(R.string.hint_low_price_text).format(min))
            else -> showPasswordDialog(channel.code!!)
        }
    }

    private fun showPasswordDialog(channel: String) {
        val info = withdrawConfig ?: return
        // The dialog gets the fee rate, the amount and the minimum; a missing rate or minimum
        // counts as 0.0.
        val dialog = WithdrawInputPasswordDialog(info.commisson ?: 0.0, amount, info.minApply ?: 0.0)
        dialog.setOnInputCompleteListener { password ->
            presenter.submitWithdraw(UIHelper.formatDecimalTwoDigits(amount), password, channel)
        }
        dialog.show(supportFragmentManager, "withdrawPassword")
    }

    override fun showRatio(ratio: String) {
        // The ratio gets a percent sign after it, so "0.6" shows as the fee label followed by
        // 0.6%.
        findViewById<TextView>(R.id.text_hint1).text = "${baseContext.getString(R.string.handling_fee_rate)}：$ratio%"
    }

    override fun showApplyTypes(types: ArrayList<WithdrawConfigInfo.ApplyTypeOptionsDataBean>) {
        // The channel chosen before a reload stays chosen while it is still bound.
        val chosen = adapter.data.firstOrNull { it.checked }?.code
        types.forEach { it.checked = it.bind == true && it.code == chosen }
        // When the earlier choice is gone or now unbound, the first bound channel is picked; with
        // no bound channel, none is checked.
        if (types.none { it.checked }) types.firstOrNull { it.bind == true }?.checked = true
        adapter.setList(types)
    }

    override fun showConfig(config: WithdrawConfigInfo) {
        withdrawConfig = config
        // A missing balance shows as 0.
        text_balance.text = UIHelper.formatDecimalTwoDigits(config.money ?: 0.0)
        findViewById<TextView>(R.id.text_hint2).text = config.desc
    }

    /** The withdrawal was submitted. */
    override fun showEmptyState() {
        // Clearing the field resets amount to 0 through the watcher, which disables confirm until
        // a new amount is typed.
        edit_price.setText("")
        ARouter.getInstance().build("/mine/withdrawSuccess").navigation(this)
    }

    /** No payment password yet: it is set after the phone is checked. */
    override fun showLoading() {
        ARouter.getInstance().build("/mine/checkPhone")
            .withInt("type", CheckPhoneActivity.CheckPhoneType.SET_PAYMENT_PASSWORD.value)
            .navigation(this)
    }

    /** A wrong payment password: it is asked for again. */
    override fun hideLoading() {
        // Opens the dialog again for the channel still checked; with none checked, nothing
        // happens.
        adapter.data.firstOrNull { it.bind == true && it.checked }?.code?.let { showPasswordDialog(it) }
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the config on return from the bind, phone-check or record screens, so bound
        // flags and balance are current.
        presenter.reset()
    }
}
