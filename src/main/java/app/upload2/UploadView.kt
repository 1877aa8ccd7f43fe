/*
 * Supplies UploadPresenter with context, picked image paths, order number and remark.
 */
package app.upload2

import android.content.Context

interface UploadView {

    fun getContext(): Context

    fun getImagePaths(): ArrayList<String>

    fun getOrderNo(): String

    fun getInput(): String?

}
