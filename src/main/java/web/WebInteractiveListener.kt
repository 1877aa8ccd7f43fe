package web

/**
 * What a web page hosted by BaseWebFragment asks of the screen around it.
 */
interface WebInteractiveListener {
    /** The page asks to be closed. */
    fun onClosePage()

    /** The web view is set up: content can be loaded now. */
    fun onWebInit()

    fun setHomeBottomBarVisible(isVisible: Boolean)

    fun setTitleBarVisibleWithType(isVisible: Boolean, type: Int)

    fun setTitleBarVisible(isVisible: Boolean)

    fun setTitleBarColor(color: String)
}
