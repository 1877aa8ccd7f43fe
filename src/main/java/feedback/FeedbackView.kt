/*
 * Feedback screen contract: it supplies the form's problem, text and image paths, and receives
 * load, submit and upload results.
 */
package feedback

import com.valmeren.mine.entity.ProblemTypeInfo

interface FeedbackView {

    fun showProblemTypes(data: ArrayList<ProblemTypeInfo>)

    val problem: String

    val input: String

    fun onSubmitSuccess()

    fun onUploadSuccess(imagePath: String)

    fun onUploadFailed(filePath: String)

    val imagePaths: ArrayList<String>
}
