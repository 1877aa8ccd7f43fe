/*
 * Edits the bank card bound to the account. Four input fields back the properties ThirdAccountView
 * exposes. One shared watcher enables the save button once the required fields are filled, and a
 * tap on it runs presenter.bindAccount. presenter.loadThirdAccount fills the fields through
 * showThirdAccount, and onSaveSuccess closes the page.
 */
package com.valmeren.mine.ui.bind

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.config.PageConfig
import app.extensions.showHint
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.mine.R
import com.valmeren.mine.entity.ThirdAccountInfo
import mine.thirdaccount.BindBankCardPresenter
import mine.thirdaccount.ThirdAccountBindPresenter
import mine.thirdaccount.ThirdAccountView

/**
 * 绑定银行卡: card number, opening bank, branch and holder; the card bound before fills them.
 */
@Route(path = "/mine/bindBankActivity")
class BindBankCardActivity : BaseActivity(), ThirdAccountView {

    /**
     * Built during construction, with this activity as its view.
     */
    private val presenter: BindBankCardPresenter = ThirdAccountBindPresenter(this)

    /**
     * Lazy, so findViewById runs at first use rather than during construction.
     */
    private val edit_card_number by lazy { findViewById<EditText>(R.id.edit_card_number) }
    private val edit_opening_bank by lazy { findViewById<EditText>(R.id.edit_opening_bank) }
    private val edit_opening_branch by lazy { findViewById<EditText>(R.id.edit_opening_branch) }
    private val edit_cardholder_name by lazy { findViewById<EditText>(R.id.edit_cardholder_name) }
    private val text_confirm by lazy { findViewById<TextView>(R.id.text_confirm) }

    override fun getConfig() = PageConfig(R.layout.activity_bind_bank_card, title = baseContext.getString(R.string.bind_bank_card))

    override fun initData(savedInstanceState: Bundle?) {
        text_confirm.text = baseContext.getString(R.string.save)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Recomputed on each edit from the trimmed properties below, so a field holding only
            // spaces counts as empty.
            override fun afterTextChanged(s: Editable?) {
                // The branch may stay empty.
                text_confirm.isEnabled = account.isNotEmpty() && accountName.isNotEmpty() && userName.isNotEmpty()
            }
        }
        // The branch field shares the watcher too, so editing it re-checks the other three.
        listOf(edit_card_number, edit_opening_bank, edit_opening_branch, edit_cardholder_name).forEach { it.addTextChangedListener(watcher) }
        // Debounced, so a quick double tap starts only one save.
        ClickUtils.applySingleDebouncing(text_confirm) { presenter.bindAccount() }
        // Runs after the watchers are attached, so when showThirdAccount fills the fields, the
        // save button's state updates to match.
        presenter.loadThirdAccount()
    }

    override val account: String
        get() = edit_card_number.text.toString().trim()

    override val accountName: String
        get() = edit_opening_bank.text.toString().trim()

    override val accountNameExtra: String
        get() = edit_opening_branch.text.toString().trim()

    override val userName: String
        get() = edit_cardholder_name.text.toString().trim()

    /**
     * Null values in data show as empty fields.
     */
    override fun showThirdAccount(data: ThirdAccountInfo) {
        edit_card_number.setText(data.account)
        edit_opening_bank.setText(data.accountName)
        edit_opening_branch.setText(data.accountNameExtra)
        edit_cardholder_name.setText(data.userName)
    }

    override fun onSaveSuccess() {
        showHint(baseContext.getString(R.string.bind_success))
        finish()
    }
}
