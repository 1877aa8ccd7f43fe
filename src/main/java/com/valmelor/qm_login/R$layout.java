/*
 * Holds int layout resource ids in a class with a private constructor. Several names match entries
 * in R$id, such as layout_input_check_code and layout_input_password, but the numbers differ. The
 * layout value 2131493077 is not the view id 2131296823, so a constant from one class cannot stand
 * in for the other.
 */
package com.valmelor.qm_login;

public final class R$layout {
    public static final int activity_login = 2131492914;
    public static final int dialog_bind = 2131492959;
    public static final int dialog_user_agreement = 2131492967;
    public static final int fragment_forget_password = 2131492995;
    public static final int fragment_login_by_password = 2131492997;
    public static final int item_other_type = 2131493026;
    public static final int layout_check_hint = 2131493063;
    /**
     * These five layout_input entries are numbered in alphabetical name order. The block runs from
     * 2131493077 to 2131493082, with 2131493078 unused here.
     */
    public static final int layout_input_check_code = 2131493077;
    public static final int layout_input_password = 2131493079;
    public static final int layout_input_password_again = 2131493080;
    public static final int layout_input_password_forget = 2131493081;
    public static final int layout_input_phone = 2131493082;
    public static final int layout_login_button = 2131493083;
    public static final int layout_login_header = 2131493084;
    public static final int layout_login_type = 2131493085;

    private R$layout() {
    }
}
