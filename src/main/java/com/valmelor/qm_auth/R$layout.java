/*
 * Holds int layout identifiers as compile-time constants in a final, non-instantiable class;
 * callers have the values inlined when they compile.
 */
package com.valmelor.qm_auth;

public final class R$layout {
    public static final int activity_appeal = 2131492895;
    public static final int activity_appeal_result = 2131492896;
    public static final int activity_certification_fail = 2131492904;
    public static final int activity_certification_success = 2131492905;
    public static final int activity_face_auth_guide = 2131492910;
    public static final int activity_register_auth = 2131492924;
    /**
     * The two dialog_ entries sit between the activity_ and layout_ groups because fields follow
     * alphabetical name order, with values ascending alongside.
     */
    public static final int dialog_auth_payment_type = 2131492958;
    public static final int dialog_input_auth_code = 2131492963;
    public static final int layout_certification_header = 2131493057;
    public static final int layout_input_group = 2131493078;
    public static final int layout_select_photo = 2131493099;

    private R$layout() {}
}
