/*
 * Returns a new DeliveryPhotoAdapter on each invocation, wherever a () -> DeliveryPhotoAdapter is
 * expected.
 */
package com.valmeren.receiveorder.ui.orderdetail

object DeliveryPhotoAdapterFactory : () -> DeliveryPhotoAdapter {
    override fun invoke() = DeliveryPhotoAdapter()
}
