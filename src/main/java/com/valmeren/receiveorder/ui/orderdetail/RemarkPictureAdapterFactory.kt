/*
 * Returns a new RemarkPictureAdapter on each invocation, wherever a () -> RemarkPictureAdapter is
 * expected.
 */
package com.valmeren.receiveorder.ui.orderdetail

object RemarkPictureAdapterFactory : () -> RemarkPictureAdapter {
    override fun invoke() = RemarkPictureAdapter()
}
