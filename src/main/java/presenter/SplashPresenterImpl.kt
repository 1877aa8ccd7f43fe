package presenter

/** The splash screen has nothing to load before it goes on, so entering does no work. */
class SplashPresenterImpl(private val owner: PresenterOwner) : SplashPresenter {
    override fun onEnter() {
    }
}
