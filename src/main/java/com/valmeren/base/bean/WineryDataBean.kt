/*
 * Immutable counts whose data-class equality compares box, bottle and nonBottle.
 */
package com.valmeren.base.bean

data class WineryDataBean(
        val box: Int,
        val bottle: Int,
        val nonBottle: Int
)
