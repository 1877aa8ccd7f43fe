package presenter

/** The splash screen's presenter: told each time the screen tries to go on. */
interface SplashPresenter {
    fun onEnter()
}
