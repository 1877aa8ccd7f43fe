/*
 * Registration-and-authentication screen, reachable through its route, that inflates its layout
 * with a title from string resources. initData does no work, and the step numbers and the phone,
 * code and password values are plain public properties.
 */
package com.valmelor.auth.ui.registerauth

import android.os.Bundle
import app.config.PageConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmelor.qm_auth.R
import com.valmeren.base.base.BaseActivity

/**
 * RegisterAuthActivity
 */
@Route(path = "/auth/register")
class RegisterAuthActivity : BaseActivity() {

    override fun getConfig(): PageConfig =
        PageConfig(
            R.layout.activity_register_auth,
            title = baseContext.getResources().getString(R.string.register_and_auth)
        )

    override fun initData(savedInstanceState: Bundle?) {

    }

    val stepOne = 1
    val stepTwo = 2
    val stepThree = 3

    var phoneNumber = ""
    var verifyCode = ""
    var password = ""

}
