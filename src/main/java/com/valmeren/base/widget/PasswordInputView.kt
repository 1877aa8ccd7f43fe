/*
 * An EditText that hides its own caret and selection and draws a row of passwordLength rounded
 * square cells instead, with a filled dot in each cell already typed. The cell size, gap, corner
 * radius and colours are read once from styled attributes in initAttributes. getCellRect is the
 * one geometry rule: onDraw uses it for boxes and dots, and onMeasure must stay consistent with
 * it. onTextChanged keeps textLength in step with the text, redraws the view, and hides the
 * keyboard once the entry is full.
 */
package com.valmeren.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.valmeren.base.R

class PasswordInputView : AppCompatEditText {

    private var radius: Int = 0
    private var textLength: Int = 0
    /**
     * Number of cells. It defaults to 6 and is read by both onDraw and onMeasure, so changing it
     * after layout needs a new measure pass to resize the view.
     */
    var passwordLength: Int = 0
    private var bgColor: Int = 0
    private var borderColor: Int = 0
    private var margin: Int = 0
    /**
     * Side length of each square cell in px. Inside this class the name refers to this field, not
     * the View's measured width.
     */
    private var width = 0

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }


    /**
     * Cells step right by width + margin from the left padding, offset by one stroke width. For
     * example, with width 108, margin 30 and stroke 3, position 2 gives startX = 0 + 138 * 2 + 3 =
     * 279 and endX = 387. The height equals width, so every cell is square.
     */
    private fun getCellRect(position: Int): RectF {
        val startX = (paddingLeft + (width + margin) * position) + borderPaint.strokeWidth
        val endX = (startX + width)
        val top = (paddingTop + borderPaint.strokeWidth / 2)
        val bottom = (top + width)
        return RectF(startX, top, endX, bottom)
    }


    /**
     * Reads the styled attributes and sets the paints. The dimension defaults are 8dp for the
     * radius, 10dp for the margin and 36dp for the cell, each truncated to whole pixels.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {

        val attributes = context.theme.obtainStyledAttributes(attrs,
            R.styleable.PasswordInputView, 0, 0)

        passwordLength = attributes.getInt(R.styleable.PasswordInputView_pivLength, 6)
        bgColor = attributes.getColor(R.styleable.PasswordInputView_pivBgColor, Color.LTGRAY)
        borderColor = attributes.getColor(R.styleable.PasswordInputView_pivBorderColor, Color.LTGRAY)
        radius = attributes.getDimension(R.styleable.PasswordInputView_pivRadius, SizeUtils.dp2px(8f).toFloat())
            .toInt()
        margin = attributes.getDimension(R.styleable.PasswordInputView_pivMargin, SizeUtils.dp2px(10f).toFloat()).toInt()
        width = attributes.getDimension(R.styleable.PasswordInputView_pivWidth, SizeUtils.dp2px(36f).toFloat())
            .toInt()

        // The TypedArray must be recycled once every value has been read.
        attributes.recycle()

        borderPaint.color = borderColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = SizeUtils.dp2px(1f).toFloat()

        dotPaint.color = Color.parseColor("#FF333333")
        dotPaint.style = Paint.Style.FILL

        // Turning off the caret, selection and long click means only the cells and dots show, and
        // no selection or paste menu comes up.
        isCursorVisible = false
        setTextIsSelectable(false)
        isLongClickable = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //draw rects
        for (i in 0 until passwordLength) {
            val rect = getCellRect(i)
            canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), borderPaint)
        }
        for (i in 0 until textLength) {
            // width / 2 is integer division. A 108 px cell puts the dot at left + 54, with a
            // radius of 108 / 6 = 18 px.
            val cx = getCellRect(i).left + width / 2
            val cy = getCellRect(i).top + width / 2
            canvas.drawCircle(cx, cy, width / 6f, dotPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measured size ignores the incoming specs. Six 108 px cells with a 30 px margin and a
        // 3 px stroke give 138 * 6 + 6 - 30 = 804 px plus padding, because the final trailing
        // margin is removed.
        val totalWidth = paddingLeft + paddingRight + (width + margin) * passwordLength +
                borderPaint.strokeWidth.toInt() * 2 - margin
        val totalHeight = paddingTop + paddingBottom + width + borderPaint.strokeWidth.toInt()
        setMeasuredDimension(totalWidth, totalHeight)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        textLength = text.toString().length
        invalidate()
        // The keyboard hides only when the length exactly equals passwordLength.
        if (textLength == passwordLength) {
            KeyboardUtils.hideSoftInput(this@PasswordInputView)
        }
    }
}
