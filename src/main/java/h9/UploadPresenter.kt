/*
 * Contract for uploading a file under a request code and submitting three card images.
 */
package h9

interface UploadPresenter {
    fun uploadFile(requestCode: Int, filePath: String)
    fun submitCards(cardForward: String, cardBackend: String, cardWithFace: String)
}
