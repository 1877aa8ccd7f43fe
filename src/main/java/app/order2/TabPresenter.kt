/*
 * Builds, selects and resets the order-state tabs shown by a view.
 */
package app.order2

interface TabPresenter {
    fun initTabData(type: Int = -1)
    fun selectTabByState(state: Int)

    fun reset()
}
