/*
 * Holds one style constant; Java allows the non-ASCII letters in its name.
 */
package com.valmeren.message;

public final class R$style {
    public static final int Theme_众喜服务端 = 2131886600;

    private R$style() {
    }
}
