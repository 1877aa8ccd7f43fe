/*
 * AlignTextView holds the R$attr ids for suffixMode and text, and indexes 0 and 1 point at them.
 */
package com.valmelor.qm_login;

public final class R$styleable {
    public static final int[] AlignTextView = {2130904291, 2130904337};
    public static final int AlignTextView_suffixMode = 0;
    public static final int AlignTextView_text = 1;

    private R$styleable() {
    }
}
