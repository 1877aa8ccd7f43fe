/*
 * Operations the edit screen asks its presenter for: two fetches, an upload and two saves.
 */
package mine.thirdaccount

interface ThirdAccountEditActions {

    fun fetchThirdAccount()

    fun fetchDefaultAccount()

    fun uploadFile(filePath: String)

    fun saveAccount()

    fun updateAccount()
}
