/*
 * A SwipeRefreshLayout that does not intercept a drag once it turns out to be mostly horizontal,
 * so horizontally scrolling children still receive it. It tracks the down point across
 * ACTION_DOWN, MOVE and UP/CANCEL, and it defers to the normal refresh interception in every other
 * case.
 */
package com.valmeren.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * Leaves mostly horizontal drags to the children instead of intercepting them for refresh.
 */
class SQSwipe : SwipeRefreshLayout {

    private var downY = 0f
    private var downX = 0f
    /**
     * Once a drag is judged horizontal, this latches true until UP or CANCEL, so later moves are
     * never intercepted, even if they turn vertical.
     */
    private var intercepting = false

    private val touchSlop: Int

    constructor(context: Context) : super(context) {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downX = ev.x
                intercepting = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (intercepting) {
                    return false
                }
                val y = ev.y
                val differenceX = abs(ev.x - downX)
                val differenceY = abs(y - downY)
                // With a touch slop of 24 px, a move of dx 30 and dy 10 is horizontal and left to
                // the children. dx 30 with dy 40 falls through to super, which may start a
                // refresh.
                if (differenceX > touchSlop && differenceX > differenceY) {
                    intercepting = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                intercepting = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

}
