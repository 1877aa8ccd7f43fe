/*
 * Declares an empty class with SimpleDateFormat lint warnings suppressed.
 */
package com.valmeren.base.util;

import android.annotation.SuppressLint;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
}
