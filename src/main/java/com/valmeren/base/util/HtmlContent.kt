/*
 * Opens agreement-style web pages whose HTML comes from a server config fetched once and kept in
 * memory. openHtmlPage and queryHtml call each other: on an empty cache, openHtmlPage starts the
 * request, and the success callback fills the cache and calls openHtmlPage again with the same
 * type. The page is reached through a route that receives the title and HTML body in a Bundle.
 */
package com.valmeren.base.util

import android.os.Bundle
import com.valmeren.base.R
import com.valmeren.base.base.AppContext
import com.valmeren.base.base.BaseAppContext
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.HtmlBodyInfo
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest

/**
 * @desc 获取HTML内容配置文件的工具类
 */
object HtmlContent {
    // 缓存的网页内容
    private var cachedHtmlBody: HtmlBodyInfo? = null

    /**
     * @desc 打开网页页面
     */
    fun openAgreementPage(title: String, body: String) {
        AppContext.appCompanion.initAppContext()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("body", body)
        RouteUtil.navigateWithBundle("/base/agreementWebActivity", bundle)
    }

    //缓存数据并跳转
    fun queryHtml(type: String) {
        val call = ApiManager.createService(BaseApi::class.java)
        RxRequest.instance.handleResult(call.getAgreementConfig())
            .subscribe(object : HttpObserver<HtmlBodyInfo>() {
                override fun onSuccess(response: BaseResponse<HtmlBodyInfo>?) {
                    // A null response or result opens nothing and leaves the cache null, so the
                    // next call requests again.
                    response?.resultObj?.let {
                        cachedHtmlBody = it
                        // 打开 HTML 页面
                        openHtmlPage(type)
                    }
                }
            })
    }

    /**
     * @desc 打开HTML页面
     */
    fun openHtmlPage(type: String) {
        if (cachedHtmlBody == null) {
            queryHtml(type)
        } else {
            // type is matched against localized string resources. A type matching none of them
            // opens nothing. If appContext is null, every branch value is null and no non-null
            // type matches.
            when (type) {
                BaseAppContext.appContext?.getString(R.string.user_agreement) -> {
                    // 用户协议
                    openAgreementPage(type, cachedHtmlBody?.userAgreement!!)
                }

                BaseAppContext.appContext?.getString(R.string.privacy_policy) -> {
                    // 隐私协议
                    openAgreementPage(type, cachedHtmlBody?.privacyPolicy!!)

                }

                BaseAppContext.appContext?.getString(R.string.log_out_account) -> {
                    // 注销账号
                    openAgreementPage(type, cachedHtmlBody?.unsubscribe!!)

                }
            }
        }
    }

}
