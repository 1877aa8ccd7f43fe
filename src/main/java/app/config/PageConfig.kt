package app.config

/**
 * How a BaseActivity page is laid out: its content layout, whether it has the title bar, the
 * title, and whether the status bar is transparent over the layout. The screens name the layout
 * and the title under several names; each form lands in layoutId and title.
 */
class PageConfig(
    layoutId: Int = 0,
    val hasAppbarLayout: Boolean = true,
    title: String? = null,
    val immerse: Boolean = false,
    val isFullScreen: Boolean = false,
    layoutResId: Int = 0,
    layoutRes: Int = 0,
    titleData: String? = null,
    titleText: String? = null
) {
    val layoutId: Int = listOf(layoutId, layoutResId, layoutRes).firstOrNull { it != 0 } ?: 0
    val title: String? = title ?: titleData ?: titleText
}
