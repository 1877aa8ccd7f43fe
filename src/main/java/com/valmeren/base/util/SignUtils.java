/*
 * Declares an empty public class with no fields or methods.
 */
package com.valmeren.base.util;

public class SignUtils {
}
