/*
 * Contract for the feedback screen's actions: loading problem types, submitting a report,
 * uploading a file.
 */
package feedback

interface FeedbackPresenter {

    fun loadProblemTypes()

    fun submit()

    fun upload(filePath: String)
}
