/*
 * Holds two attribute ids, whose values R$styleable reuses.
 */
package com.valmelor.qm_login;

public final class R$attr {
    public static final int suffixMode = 2130904291;
    public static final int text = 2130904337;

    private R$attr() {
    }
}
