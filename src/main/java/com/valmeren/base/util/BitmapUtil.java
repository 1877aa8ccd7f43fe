/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.valmeren.base.util;

public class BitmapUtil {
}
