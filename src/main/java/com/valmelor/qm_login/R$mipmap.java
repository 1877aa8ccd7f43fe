/*
 * Holds int mipmap resource ids, in a class with a private constructor so it cannot be
 * instantiated. The values rise with the names' alphabetical order but leave gaps. For example,
 * bg_check_hint is 2131623936 while bg_dialog_user_agreement is 2131623938, so no id can be
 * derived from its neighbour.
 */
package com.valmelor.qm_login;

public final class R$mipmap {
    public static final int bg_check_hint = 2131623936;
    public static final int bg_dialog_user_agreement = 2131623938;
    public static final int flag_bg_1 = 2131623969;
    public static final int ic_check_normal = 2131623990;
    public static final int ic_checked = 2131623992;
    public static final int ic_del = 2131623996;
    public static final int ic_login_arrow_right = 2131624021;
    public static final int ic_login_code = 2131624022;
    public static final int ic_login_psw = 2131624023;
    public static final int ic_login_wechat = 2131624024;
    public static final int icon_weixin = 2131624088;
    public static final int login_bg = 2131624105;

    private R$mipmap() {
    }
}
