package com.valmeren.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that styles parts of its text. Styles given for the text it already shows are added
 * to the ones it has, so a colour, a size and a weight can be set by three calls.
 */
class ColorFontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** Shows text with part in color ("#RRGGBB"). */
    fun setColorText(text: String, part: String, color: String) = setSpanStyle(text, part, color)

    /**
     * Shows text with each of parts ("a|b") in the style at the same place of styles ("bold|normal"):
     * a colour "#RRGGBB", a size in sp ("12"), "bold" or "normal".
     */
    fun setSpanStyle(text: String, parts: String, styles: String) {
        val current = this.text
        val span = if (current is Spannable && current.toString() == text) SpannableString(current) else SpannableString(text)
        val styleList = styles.split("|")
        parts.split("|").forEachIndexed { i, part ->
            val start = text.indexOf(part)
            if (part.isEmpty() || start < 0) return@forEachIndexed
            val style = styleList.getOrElse(i) { styleList.last() }
            val what: Any = when {
                style.startsWith("#") -> ForegroundColorSpan(Color.parseColor(style))
                style == "bold" -> StyleSpan(Typeface.BOLD)
                style.toIntOrNull() != null -> AbsoluteSizeSpan(style.toInt(), true)
                else -> StyleSpan(Typeface.NORMAL)
            }
            span.setSpan(what, start, start + part.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        setText(span, BufferType.SPANNABLE)
    }
}
