package h9

interface UploadView {
    val realName: String
    val idCard: String
    fun onUploadSuccess(requestCode: Int, ossFilePath: String)
    fun onCardsSubmitted()
}
