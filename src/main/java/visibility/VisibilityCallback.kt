package visibility

/**
 * What a fragment is told when it turns visible or invisible to the user.
 */
interface VisibilityCallback {
    fun onVisible() {}
    fun onInvisible() {}
    fun onFirstVisible() {}
    fun onRevisible() {}
}
