/*
 * Shows the user's real-name certification record. On initData it asks MineApi.loadRealAuth for
 * the record and ties the request to this activity's lifecycle through RxRequest. On success it
 * writes the name, ID number, phone and certification time into four TextViews. PageConfig
 * supplies the layout and title that the base activity uses.
 */
package com.valmeren.mine.ui.mycertified

import android.os.Bundle
import android.widget.TextView
import app.config.PageConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.mine.R
import com.valmeren.mine.entity.AuthInfo
import com.valmeren.mine.net.MineApi

@Route(path = "/mine/certificationInfo")
class MyCertifiedInfoActivity : BaseActivity() {
    override fun initData(savedInstanceState: Bundle?) {
        loadAuthInfo()
    }

    override fun getConfig(): PageConfig {
        return PageConfig(
            layoutId = R.layout.activity_my_certified,
            title = baseContext.resources.getString(R.string.my_certified)
        )
    }

    private fun loadAuthInfo(){
        RxRequest.bindLifecycle(
            ApiManager.createService(MineApi::class.java).loadRealAuth(),this)
            .subscribe(object :HttpObserver<AuthInfo>(){
                override fun onSuccess(t: BaseResponse<AuthInfo>?) {
                    // A null response or a null resultObj leaves the fields as laid out. Only
                    // onSuccess is overridden, so failures are handled by HttpObserver itself.
                    t?.resultObj?.let {
                        findViewById<TextView>(R.id.tv_name)?.text=it.realName
                        findViewById<TextView>(R.id.tv_id_number)?.text=it.idCard
                        findViewById<TextView>(R.id.tv_phone_number)?.text=it.phone
                        findViewById<TextView>(R.id.tv_certified_time)?.text=it.realAuthTime
                    }
                }
            })
    }
}
