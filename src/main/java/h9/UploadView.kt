/*
 * Supplies the name and ID number, and receives the upload and submission results.
 */
package h9

interface UploadView {
    fun getRealName(): String
    fun getIdCard(): String
    fun onUploadSuccess(requestCode: Int, ossFilePath: String)
    fun onCardsSubmitted()
}
