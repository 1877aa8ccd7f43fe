/*
 * Returns a new StationAdapter on each invocation, wherever a () -> StationAdapter is expected.
 */
package com.valmeren.receiveorder.ui.orderdetail

object StationAdapterFactory : () -> StationAdapter {
    override fun invoke() = StationAdapter()
}
