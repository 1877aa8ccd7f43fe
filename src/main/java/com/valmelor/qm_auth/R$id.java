/*
 * Holds int view identifiers as static final constants in a final class that cannot be
 * instantiated from outside. Because each field is a constant expression, code can use these
 * values as case labels in a switch, and the compiler copies them into every referencing class, so
 * callers must be rebuilt whenever a value here changes.
 */
package com.valmelor.qm_auth;

public final class R$id {
    /**
     * Names are in alphabetical order and the values rise with them, from btn_code up to
     * tv_reason, so no two fields share a value; a switch over these constants depends on that,
     * since duplicate case labels do not compile.
     */
    public static final int btn_code = 2131296472;
    public static final int btn_confirm = 2131296474;
    public static final int edit_code = 2131296585;
    public static final int edit_id_number = 2131296587;
    public static final int edit_name = 2131296588;
    public static final int edit_phone = 2131296594;
    public static final int img_appeal_state = 2131296703;
    public static final int img_center = 2131296704;
    public static final int img_front = 2131296711;
    public static final int img_holding_ic_card = 2131296715;
    public static final int img_left = 2131296716;
    public static final int img_reverse = 2131296725;
    public static final int img_right = 2131296726;
    public static final int iv_close = 2131296762;
    public static final int layout_active_code = 2131296795;
    public static final int layout_empty = 2131296808;
    public static final int layout_header = 2131296819;
    public static final int layout_input_info = 2131296824;
    public static final int layout_payment = 2131296833;
    public static final int menu_center_line_left = 2131296920;
    public static final int menu_center_line_right = 2131296921;
    public static final int menu_left_line_right = 2131296923;
    public static final int menu_right_line_left = 2131296925;
    public static final int root_title = 2131297130;
    public static final int text_appeal_state = 2131297263;
    public static final int text_back_to_home = 2131297264;
    public static final int text_bottom_menu = 2131297271;
    public static final int text_center = 2131297273;
    public static final int text_chance_count = 2131297275;
    public static final int text_confirm = 2131297276;
    public static final int text_reappeal = 2131297300;
    public static final int text_reason = 2131297301;
    public static final int text_right = 2131297303;
    public static final int tv_agreement = 2131297378;
    public static final int tv_get_code = 2131297433;
    public static final int tv_get_code_select_type = 2131297434;
    public static final int tv_id_number = 2131297439;
    public static final int tv_inside = 2131297444;
    public static final int tv_real_name = 2131297483;
    public static final int tv_reason = 2131297484;

    /**
     * Being private, the constructor can be called only from inside this class, and nothing here
     * calls it.
     */
    private R$id() {}
}
