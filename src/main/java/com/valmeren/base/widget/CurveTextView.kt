/*
 * Custom view that draws a thick red quadratic curve with a fixed string laid along it, where the
 * curve's control point follows the user's finger. Touch handling rebuilds curvePath and
 * invalidates; onDraw then strokes that path and draws contentText on it, so the path is the state
 * shared between the two.
 */
package com.valmeren.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils

class CurveTextView : View {

    val contentText = "我在东北玩泥巴  我在东北玩泥巴"

    private val bounds = RectF()
    private val viewBounds = RectF()
    private val curvePaint = Paint()
    private val textPaint = Paint()
    private val curvePath = Path()


    /**
     * Last touch point used to build the curve; move events compare against it to skip tiny
     * changes.
     */
    var mCurrX = 0f
    var mCurrY = 0f

    constructor(context: Context?) : super(context)

    /**
     * Sets up a 40dp red stroke band with 20sp white centered text drawn on top of it.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        curvePaint.color = Color.RED
        curvePaint.isAntiAlias = true
        curvePaint.style = Paint.Style.STROKE
        curvePaint.strokeWidth = ConvertUtils.dp2px(40f).toFloat()

        textPaint.color = Color.WHITE
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = ConvertUtils.sp2px(20f).toFloat()
        textPaint.style = Paint.Style.FILL
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                curvePath.reset()
                val x = event.x
                val y = event.y
                mCurrX = x
                mCurrY = y
                // The endpoints stay 50px in from each side at half of the screen height; only the control
                // point follows the finger.
                curvePath.moveTo(50f, ScreenUtils.getScreenHeight() / 2f)
                // On a 1080x1920 screen the curve runs from (50, 960) to (1030, 960) and bends
                // toward the touch point.
                curvePath.quadTo(x, y, ScreenUtils.getScreenWidth() - 50f, ScreenUtils.getScreenHeight()/ 2f)

            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                val dx = Math.abs(x - mCurrX)
                val dy = Math.abs(y - mCurrY)
                // Moves of 3px or less on both axes are ignored and mCurrX/mCurrY stay put; for
                // example, going from (100,100) to (102,103) rebuilds nothing.
                if (dx > 3 || dy > 3) {
                    curvePath.reset()
                    curvePath.moveTo(50f, ScreenUtils.getScreenHeight() / 2f)
                    curvePath.quadTo(x, y, ScreenUtils.getScreenWidth() - 50f, ScreenUtils.getScreenHeight()/ 2f)
                    mCurrX = x
                    mCurrY = y
                }
            }
        }
        // Redraws after every event, including ACTION_UP; returning true keeps the gesture's later
        // events coming to this view.
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(curvePath, curvePaint)
        // The text is offset 20px from the path; curvePath stays empty until the first touch, so
        // nothing shows before then.
        canvas.drawTextOnPath(contentText, curvePath, 0f, 20f, textPaint)
    }
}
