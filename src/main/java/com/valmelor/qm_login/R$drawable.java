package com.valmelor.qm_login;

/**
 * Holds int drawable resource ids. The values rise with the names' alphabetical order but skip
 * numbers between entries, for example 2131165351 then 2131165387. An id therefore cannot be
 * computed from another by adding an offset.
 */
public final class R$drawable {
    public static final int bg_cursor_blue = 2131165351;
    public static final int bg_login_bottom_menu_state = 2131165387;
    public static final int bg_login_quick_state = 2131165389;
    public static final int bg_login_search = 2131165390;
    public static final int cp_overlay_bg = 2131165455;
    public static final int shape_bind_round_bg = 2131165647;
    public static final int shape_edit_round_bg = 2131165650;
    public static final int shape_login_btn_round_bg = 2131165651;
    public static final int shape_login_btn_round_bg_2 = 2131165652;

    private R$drawable() {
    }
}
