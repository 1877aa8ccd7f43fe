/*
 * Callback that reports a selected item by its integer id.
 */
package update

interface SelectionListener {

    fun onItemSelected(id: Int)
}
