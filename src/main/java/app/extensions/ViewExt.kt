/*
 * Shorthands that hide a view, freeing its layout space, or show it.
 */
package app.extensions

import android.view.View

fun View.hide() {
	this.visibility = View.GONE
}

fun View.show() {
	visibility = View.VISIBLE
}
