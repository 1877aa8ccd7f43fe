/*
 * Holds int color resource ids named for login buttons, lines and text, as constants in a class
 * whose private constructor blocks instances. The values rise in the names' text sort order, not
 * numeric order, so login_text_10 to login_text_12 fall between login_text_1 and login_text_2.
 */
package com.valmelor.qm_login;

public final class R$color {
    public static final int login_btn_bg_1 = 2131034313;
    public static final int login_btn_bg_2 = 2131034314;
    public static final int login_btn_bg_3 = 2131034315;
    public static final int login_color_menu_text_state = 2131034316;
    public static final int login_lin_1 = 2131034317;
    public static final int login_lin_2 = 2131034318;
    public static final int login_lin_3 = 2131034319;
    public static final int login_lin_4 = 2131034320;
    public static final int login_text_1 = 2131034321;
    /**
     * Sorted as text, login_text_10 follows login_text_1, so its value is 2131034322, one more
     * than login_text_1.
     */
    public static final int login_text_10 = 2131034322;
    public static final int login_text_11 = 2131034323;
    public static final int login_text_12 = 2131034324;
    public static final int login_text_2 = 2131034325;
    public static final int login_text_3 = 2131034326;
    public static final int login_text_4 = 2131034327;
    public static final int login_text_5 = 2131034328;
    public static final int login_text_6 = 2131034329;
    public static final int login_text_7 = 2131034330;
    public static final int login_text_8 = 2131034331;
    public static final int login_text_9 = 2131034332;

    private R$color() {
    }
}
