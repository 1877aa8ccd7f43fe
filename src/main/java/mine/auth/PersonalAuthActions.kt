package mine.auth

/**
 * Results come back through PersonalAuthView: loadAuthInfo fills showAuthInfo, submitAuth (sign
 * out) ends in onSubmitDone.
 */
interface PersonalAuthActions {

    fun loadAuthInfo()

    fun submitAuth()
}
