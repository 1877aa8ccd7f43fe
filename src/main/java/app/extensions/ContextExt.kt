/*
 * Lets any Context read a color resource as an int through ContextCompat.
 */
package app.extensions

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.getContextColor(@ColorRes resId:Int) = ContextCompat.getColor(this,resId)
