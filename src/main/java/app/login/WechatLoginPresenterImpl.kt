/*
 * Drives WeChat login for a LoginView. An auth code is first checked with the server; a true
 * status goes straight on to loginWithOpenId, and any other status makes the view show a bind
 * prompt with the returned profile fields. A successful openId login stores the returned login
 * data before telling the view. Every request is tied to the view's lifecycle, so the view must
 * also be a LifecycleProvider, or the cast throws.
 */
package app.login

import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.valmeren.login.entity.LoginConfigInfo
import com.valmeren.login.entity.WechatLoginBean
import com.valmeren.login.net.LoginApi
import com.trello.rxlifecycle2.LifecycleProvider

class WechatLoginPresenterImpl(val view: LoginView) : WechatLoginPresenter {
    private var loginTypes: ArrayList<String> = arrayListOf()

    /**
     * Nothing reaches the view until the check response arrives, and the request ends with the
     * view's lifecycle.
     */
    override fun loginWithWechat(wechatAuthCode: String) {
        RxRequest
            .instance
            .bindLifecycle(
                ApiManager.createService(LoginApi::class.java).checkWechatUser(wechatAuthCode),
                view as LifecycleProvider<Any>
            )
            .subscribe(object : HttpObserver<WechatLoginBean>(true) {
                // If the response or its resultObj is null, nothing happens.
                override fun onSuccess(response: BaseResponse<WechatLoginBean>?) {
                    response?.resultObj?.apply {
                        // A status of true leads to a second request that logs in by the returned
                        // openId. A false or null status passes openId, portrait, username and
                        // unionId to the bind prompt, and nothing is shown when data is null.
                        if (this.status == true) {
                            this@WechatLoginPresenterImpl.loginWithOpenId(this.data?.openId!!)
                        } else {
                            this.data?.apply {
                                this@WechatLoginPresenterImpl.view.showWechatBindPrompt(
                                    this.openId!!,
                                    this.portrait!!,
                                    this.username!!,
                                    this.unionId!!
                                )
                            }
                        }
                    }
                }
            })
    }

    override fun loginWithOpenId(openId: String) {
        //微信登陆
        val params: HashMap<String, Any> = HashMap()
        params["openId"] = openId
        // The openId is sent with the login type WECHAT to the shared login endpoint.
        params["loginTypesEnum"] = "WECHAT"
        RxRequest
            .instance
            .bindLifecycle(
                ApiManager.createService(BaseApi::class.java).login(params),
                view as LifecycleProvider<Any>
            )
            .subscribe(object : HttpObserver<LoginSuccessBean>(false) {
                override fun onSuccess(response: BaseResponse<LoginSuccessBean>?) {
                    response?.resultObj?.apply {
                        // The login data is saved before onLoginSuccess runs, so the view can read
                        // it while it reacts.
                        DataManager.instance.saveLoginInfo(this)
                        view.onLoginSuccess()
                    }
                }
            })
    }

    /**
     * Builds a fresh list on each call, in the fixed order WeChat, code, password, and passes it
     * to the view at once without any request.
     */
    override fun loadLoginTypes() {
        ArrayList<String>().apply {
            this.add(LoginConfigInfo.LoginType.WECHAT.value)
            this.add(LoginConfigInfo.LoginType.CODE.value)
            this.add(LoginConfigInfo.LoginType.PASSWORD.value)
        }.let {
            view.showLoginTypes(it)
        }
    }
}
