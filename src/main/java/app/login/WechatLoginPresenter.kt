/*
 * Login actions: exchanging a WeChat auth code, logging in by openId, and listing the login types.
 */
package app.login

interface WechatLoginPresenter {

    fun loginWithWechat(wechatAuthCode: String)

    fun loginWithOpenId(openId: String)

    fun loadLoginTypes()
}
