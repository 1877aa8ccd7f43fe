/*
 * Holds int view ids as compile-time constants. Java copies such constants into each class that
 * reads them, so a changed value only takes effect in code compiled again. The values follow the
 * names' alphabetical order rather than the order of declaration here. Neighbours are often one
 * apart, as in edit_password_again 2131296592 and edit_password_forget 2131296593. Others leave
 * gaps, such as edit_check_code 2131296584 before edit_password 2131296591.
 */
package com.valmelor.qm_login;

public final class R$id {
    public static final int btn_code = 2131296472;
    public static final int btn_confirm = 2131296474;
    public static final int edit_check_code = 2131296584;
    public static final int edit_password = 2131296591;
    public static final int edit_password_again = 2131296592;
    public static final int edit_password_forget = 2131296593;
    public static final int edit_phone = 2131296594;
    public static final int full_width = 2131296662;
    public static final int half_width = 2131296674;
    public static final int img_check = 2131296705;
    public static final int img_close = 2131296707;
    public static final int img_header_bg = 2131296714;
    public static final int img_password_state = 2131296721;
    public static final int img_password_state_again = 2131296722;
    public static final int img_type = 2131296731;
    public static final int iv_icon = 2131296768;
    public static final int layout_check_hint_parent = 2131296802;
    public static final int layout_flag = 2131296812;
    public static final int layout_hint = 2131296820;
    public static final int layout_hint_top_psd = 2131296821;
    public static final int layout_input_check_code = 2131296823;
    public static final int layout_input_password = 2131296825;
    /**
     * Declared after layout_input_password, yet its value 2131296822 is lower, since
     * alphabetically layout_input comes before layout_input_check_code (2131296823).
     */
    public static final int layout_input = 2131296822;
    public static final int layout_menu_left = 2131296829;
    public static final int recycler_view_type = 2131297103;
    public static final int text_bind = 2131297267;
    public static final int text_forget_password = 2131297281;
    public static final int text_hint = 2131297282;
    public static final int text_hint_input_code = 2131297285;
    public static final int text_login = 2131297290;
    public static final int text_login_title = 2131297291;
    public static final int text_type = 2131297308;
    public static final int tv_password_rule = 2131297467;
    public static final int view_bottom_line_check_code = 2131297551;
    public static final int view_bottom_line_password = 2131297552;
    public static final int view_bottom_line_password_again = 2131297553;
    public static final int view_bottom_line_password_forget = 2131297554;
    public static final int view_bottom_line_phone = 2131297555;
    public static final int view_pager = 2131297559;

    private R$id() {
    }
}
