/*
 * Shows a static withdrawal-success page at route /mine/withdrawSuccess; getConfig supplies its
 * layout and title, and initData has nothing to set up.
 */
package com.valmeren.mine.ui.wallet

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmeren.base.base.BaseActivity
import com.valmeren.mine.R
import app.config.PageConfig

@Route(path = "/mine/withdrawSuccess")
class WithdrawSuccessActivity : BaseActivity() {

    override fun getConfig(): PageConfig {
        return PageConfig(
            layoutId = R.layout.activity_withdraw_success,
            title = baseContext.resources.getString(R.string.withdraw_success)
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
