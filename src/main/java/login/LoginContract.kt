package login

/**
 * The password login presenter, as PasswordLoginFragment holds it.
 */
interface LoginContract {
    fun login()
}
