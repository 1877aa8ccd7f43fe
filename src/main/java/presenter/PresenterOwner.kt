package presenter

/** A screen that owns a presenter and lets it move the screen on. */
interface PresenterOwner {
    fun navigateNext()

    fun getPresenter(): Any
}
