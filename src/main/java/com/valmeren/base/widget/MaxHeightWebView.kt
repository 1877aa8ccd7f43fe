/*
 * WebView whose measured height is capped at maxHeight; with a limit of 600 and a measured 900, it
 * reports 600 and keeps its width.
 */
package com.valmeren.base.widget

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

class MaxHeightWebView : WebView {
    /**
     * -1 means no cap.
     */
    private var maxHeight = -1

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Does not request layout, so the new limit applies on the next measure pass.
     */
    fun setMaxHeight(height: Int) {
        this.maxHeight = height
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (maxHeight > -1 && measuredHeight > maxHeight) {
            setMeasuredDimension(measuredWidth, maxHeight)
        }
    }
}
