/*
 * Image view that holds the drawable ids for its liked and unliked states, read from the like_res
 * and unlike_res attributes with bundled mipmaps as fallbacks.
 */
package com.valmeren.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valmeren.base.R

class LikeBtn : AppCompatImageView {
    var resZanOn: Int = R.mipmap.icon_zan_on
    var resZanOff: Int = R.mipmap.icon_zan_off

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LikeBtn)
        this.resZanOn = ta.getResourceId(R.styleable.LikeBtn_like_res, R.mipmap.icon_zan_on)
        this.resZanOff = ta.getResourceId(R.styleable.LikeBtn_unlike_res, R.mipmap.icon_zan_off)
        // TypedArray instances are pooled, so this one is released once both ids are read.
        ta.recycle()
    }
}
