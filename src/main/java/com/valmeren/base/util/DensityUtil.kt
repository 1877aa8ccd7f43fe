package com.valmeren.base.util

import android.content.Context

object DensityUtil {
    /** dp to pixels at the screen's density, rounded: 40dp is 120px at density 3. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
