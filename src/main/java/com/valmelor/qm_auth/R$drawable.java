/*
 * Holds int drawable identifiers as compile-time constants in a final, non-instantiable class, so
 * referencing code embeds the values when it compiles.
 */
package com.valmelor.qm_auth;

public final class R$drawable {
    public static final int bg_auth_code_edit = 2131165325;
    public static final int bg_btn_check_code = 2131165338;
    public static final int bg_dividers = 2131165361;
    public static final int shape_auth_bg_1 = 2131165643;
    public static final int shape_auth_bg_2 = 2131165644;
    public static final int shape_auth_bg_3 = 2131165645;
    public static final int shape_auth_bg_4 = 2131165646;

    private R$drawable() {}
}
