/*
 * Holds int mipmap identifiers as static final constants in a final class with a private
 * constructor, so the class is used only for its fields and the values are compiled into each
 * class that reads them.
 */
package com.valmelor.qm_auth;

public final class R$mipmap {
    public static final int empty_appeal = 2131623965;
    public static final int empty_appeal_fail = 2131623966;
    public static final int empty_certification_fail = 2131623967;
    public static final int empty_certification_success = 2131623968;
    public static final int ic_add_photo = 2131623970;
    public static final int ic_appeal_empty = 2131623972;
    public static final int ic_auth_code = 2131623976;
    public static final int ic_auth_payment = 2131623977;
    public static final int ic_auth_success_flag = 2131623978;
    /**
     * The ic_example entries cover front, holding and reverse, and the ic_face_auth_guide entries
     * cover center, left, right and top; each set is declared in alphabetical order with ascending
     * values.
     */
    public static final int ic_example_front = 2131624005;
    public static final int ic_example_holding = 2131624006;
    public static final int ic_example_reverse = 2131624007;
    public static final int ic_face_auth_guide_center = 2131624008;
    public static final int ic_face_auth_guide_left = 2131624009;
    public static final int ic_face_auth_guide_right = 2131624010;
    public static final int ic_face_auth_guide_top = 2131624011;
    public static final int ic_id_light = 2131624017;
    public static final int ic_real_name_light = 2131624070;
    public static final int ic_real_name_normal = 2131624071;
    public static final int ic_success_light = 2131624075;
    public static final int ic_success_normal = 2131624076;

    private R$mipmap() {}
}
