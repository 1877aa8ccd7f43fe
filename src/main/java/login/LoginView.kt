/*
 * Contract the login presenter reads credentials from and tells to hide loading.
 */
package login

interface LoginView {
    fun getAccount(): String
    fun hideLoading()
    fun getPassword(): String
}
