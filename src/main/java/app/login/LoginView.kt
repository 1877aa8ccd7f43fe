/*
 * Callbacks the login presenter uses to show login types, report success, or show a WeChat bind
 * prompt.
 */
package app.login

interface LoginView {

    fun showLoginTypes(data: ArrayList<String>)

    fun onLoginSuccess()

    fun showWechatBindPrompt(
        openId: String,
        portrait: String,
        username: String,
        wxUnionId: String
    )
}
