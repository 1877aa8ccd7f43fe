/*
 * Holds int string resource ids, not the text itself. On Android such an id is turned into text
 * through Resources.getString or Context.getString. Values rise with the names' alphabetical order
 * and leave gaps. For example, agree_and_next is 2131820585 and bind_now is 2131820622, 37 apart,
 * so ids cannot be computed by offset.
 */
package com.valmelor.qm_login;

public final class R$string {
    public static final int agree_and_next = 2131820585;
    public static final int bind_now = 2131820622;
    public static final int bind_phone = 2131820623;
    public static final int change_phone = 2131820652;
    public static final int country_area = 2131820691;
    public static final int forget_password = 2131820891;
    public static final int get_check_code = 2131820894;
    public static final int hint_beehive_not_open = 2131820907;
    public static final int hint_check_agree_login = 2131820909;
    public static final int hint_check_protocol = 2131820910;
    public static final int hint_exit_app = 2131820912;
    /**
     * hint_first_login and hint_first_login_income_text are adjacent, 2131820915 and 2131820916,
     * because the longer name sorts directly after the shorter.
     */
    public static final int hint_first_login = 2131820915;
    public static final int hint_first_login_income_text = 2131820916;
    public static final int hint_get_self_phone_fail = 2131820917;
    public static final int hint_input_check_code = 2131820927;
    public static final int hint_input_correct_phone = 2131820928;
    public static final int hint_input_invite_code = 2131820934;
    public static final int hint_login_bottom = 2131820948;
    /**
     * The hint_login_bottom group runs in name order from 2131820948 to 2131820951, with the
     * _in_dialog variant sorting after _3.
     */
    public static final int hint_login_bottom_2 = 2131820949;
    public static final int hint_login_bottom_3 = 2131820950;
    public static final int hint_login_bottom_in_dialog = 2131820951;
    public static final int hint_login_user_agreement = 2131820952;
    public static final int hint_password_reset_success = 2131820968;
    public static final int hint_read_title = 2131820973;
    public static final int hint_set_success = 2131820979;
    public static final int hint_sim_card_not_load = 2131820980;
    /**
     * login through login_success run from 2131821024 to 2131821034 in name order. The value
     * 2131821031 is skipped between login_other_type and login_phone_number.
     */
    public static final int login = 2131821024;
    public static final int login_by_code = 2131821025;
    public static final int login_by_password = 2131821026;
    public static final int login_by_self_phone = 2131821027;
    public static final int login_by_wechat = 2131821028;
    public static final int login_hint_input_phone = 2131821029;
    public static final int login_other_type = 2131821030;
    public static final int login_phone_number = 2131821032;
    public static final int login_select_country_or_area = 2131821033;
    public static final int login_success = 2131821034;
    public static final int one_click_login = 2131821116;
    public static final int password = 2131821135;
    public static final int privacy_policy_unit = 2131821170;
    public static final int re_send_code = 2131821249;
    public static final int recommend = 2131821257;
    public static final int register = 2131821265;
    public static final int reset_password = 2131821279;
    public static final int search = 2131821290;
    public static final int self_phone = 2131821311;
    public static final int user_service_agreement_unit = 2131821392;
    /**
     * The title pair is consecutive, 2131821411 and 2131821412, since the names differ only in
     * their last digit.
     */
    public static final int welcome_login_title1 = 2131821411;
    public static final int welcome_login_title2 = 2131821412;

    private R$string() {
    }
}
