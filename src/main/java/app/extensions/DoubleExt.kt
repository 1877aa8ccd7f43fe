/*
 * Formats a Double with exactly three decimals, truncating toward zero, so 2.71899 gives "2.718".
 */
package app.extensions

import java.math.RoundingMode
import java.text.DecimalFormat

fun Double.toFixedString(): String {
    val df = DecimalFormat("##########0.000")
    df.roundingMode = RoundingMode.DOWN
    return df.format(this)
}
