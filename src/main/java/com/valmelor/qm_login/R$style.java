/*
 * Holds int style resource ids, including a dialog theme and an animation style.
 */
package com.valmelor.qm_login;

public final class R$style {
    public static final int DialogTheme = 2131886328;
    public static final int Theme_AdManager = 2131886515;
    public static final int UserAgreementAnimationStyle = 2131886652;

    private R$style() {
    }
}
