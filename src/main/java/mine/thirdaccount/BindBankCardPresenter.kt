/*
 * Contract with two actions: load the third account, and bind an account.
 */
package mine.thirdaccount

interface BindBankCardPresenter {

    fun loadThirdAccount()

    fun bindAccount()
}
