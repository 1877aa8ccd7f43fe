/*
 * Declares an empty class with only a public no-argument constructor.
 */
package com.valmeren.base.util;

public class OrderInfoUtil2_0 {
    public OrderInfoUtil2_0() {
    }
}
