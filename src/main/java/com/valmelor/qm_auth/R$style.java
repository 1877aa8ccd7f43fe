/*
 * Holds one style identifier as a compile-time int constant in a non-instantiable class.
 */
package com.valmelor.qm_auth;

public final class R$style {
    public static final int Theme_AdManager = 2131886515;

    private R$style() {}
}
