/*
 * A subclass of the SDK WebView from com.tencent.smtt.sdk that passes each new vertical scroll
 * offset to an optional ScrollListener after the normal scroll handling runs.
 */
package com.valmeren.base.widget

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

class ScrollWeb : WebView {
    constructor(p0: Context?) : super(p0)

    constructor(p0: Context?, p1: AttributeSet?, p2: Int) : super(p0, p1, p2)

    constructor(p0: Context?, p1: AttributeSet?) : super(p0, p1)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new top offset is forwarded. With no listener set, nothing happens.
        mScroller?.onScrolled(t)
    }

    var mScroller: ScrollListener? = null

    fun setOnScrollerListener(listener: ScrollListener) {
        this.mScroller = listener
    }

    interface ScrollListener {
        fun onScrolled(scrollY: Int)
    }

}
