/*
 * Groups int color identifiers as constants in a final class whose private constructor blocks
 * instances. Each field is a literal-initialized static final int, so Java copies its value into
 * every class that reads it, and a changed number reaches callers only after they recompile.
 */
package com.valmelor.qm_auth;

public final class R$color {
    /**
     * The auth_bg, auth_line and auth_text series are numbered from 1 without gaps, and their
     * values rise by one in declaration order.
     */
    public static final int auth_bg_1 = 2131034163;
    public static final int auth_bg_2 = 2131034164;
    public static final int auth_bg_3 = 2131034165;
    public static final int auth_bg_4 = 2131034166;
    public static final int auth_bg_5 = 2131034167;
    public static final int auth_bg_6 = 2131034168;
    public static final int auth_line_1 = 2131034169;
    public static final int auth_line_2 = 2131034170;
    public static final int auth_line_3 = 2131034171;
    public static final int auth_text_1 = 2131034172;
    public static final int auth_text_2 = 2131034173;
    public static final int auth_text_3 = 2131034174;
    public static final int auth_text_4 = 2131034175;
    public static final int auth_text_5 = 2131034176;
    public static final int auth_text_6 = 2131034177;
    public static final int auth_text_7 = 2131034178;
    public static final int auth_text_8 = 2131034179;
    public static final int auth_text_9 = 2131034180;
    public static final int auth_text_color_next = 2131034181;
    public static final int color_id_card_type_text_state = 2131034213;
    public static final int header_text_color = 2131034308;

    private R$color() {}
}
