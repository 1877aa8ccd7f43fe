/*
 * Holds int string identifiers as static final constants inside a final class whose private
 * constructor prevents instantiation. The fields follow alphabetical name order and their values
 * ascend with that order, with gaps between many neighbors rather than a steady step of one. Each
 * value is a compile-time constant that Java inlines into referencing classes, which must
 * recompile to see any change.
 */
package com.valmelor.qm_auth;

public final class R$string {
    public static final int appeal_again = 2131820596;
    public static final int appeal_fail = 2131820597;
    public static final int appeal_immediately = 2131820598;
    public static final int approval_pending = 2131820602;
    public static final int auth_hint_input_code = 2131820606;
    public static final int authentication = 2131820608;
    public static final int back_to_home = 2131820610;
    public static final int certification_appeal = 2131820645;
    public static final int certification_fail = 2131820646;
    public static final int certification_state = 2131820647;
    public static final int certification_success = 2131820648;
    public static final int certification_success_hint = 2131820649;
    public static final int check_code = 2131820656;
    public static final int complete_certification = 2131820672;
    public static final int confirm = 2131820674;
    public static final int confirm_payment = 2131820679;
    public static final int earnings_yesterday = 2131820827;
    public static final int face_auth = 2131820876;
    /**
     * face_auth_hint_center, _left, _right and _top form a set of four with consecutive values,
     * one for each direction spelled out in their names.
     */
    public static final int face_auth_agreement = 2131820877;
    public static final int face_auth_hint_center = 2131820878;
    public static final int face_auth_hint_left = 2131820879;
    public static final int face_auth_hint_right = 2131820880;
    public static final int face_auth_hint_top = 2131820881;
    public static final int hint_active_success = 2131820905;
    public static final int hint_appeal_info_commit = 2131820906;
    public static final int hint_certification_opportunities_exhausted = 2131820908;
    /**
     * hint_has_chance_left and hint_has_chance_right, like hint_no_more_chance_left and
     * hint_no_more_chance_right below, come as left and right halves with adjacent values; the
     * names alone do not show how callers join them, so edit each pair together.
     */
    public static final int hint_has_chance_left = 2131820918;
    public static final int hint_has_chance_right = 2131820919;
    public static final int hint_input_auth_code = 2131820923;
    public static final int hint_input_char_format_error = 2131820926;
    public static final int hint_input_id_number = 2131820932;
    public static final int hint_input_id_number_error = 2131820933;
    public static final int hint_input_name = 2131820935;
    public static final int hint_input_real_name = 2131820944;
    public static final int hint_input_valid_documents = 2131820946;
    public static final int hint_need_camera_permission = 2131820956;
    public static final int hint_no_more_chance_left = 2131820957;
    public static final int hint_no_more_chance_right = 2131820958;
    /**
     * hint_select_holding_id_card_front, hint_select_id_card_photo_front and
     * hint_select_id_card_photo_reverse take three consecutive values; the plain labels
     * holding_id_card_front, id_card_photo_front and id_card_photo_reverse are declared separately
     * further down.
     */
    public static final int hint_select_holding_id_card_front = 2131820976;
    public static final int hint_select_id_card_photo_front = 2131820977;
    public static final int hint_select_id_card_photo_reverse = 2131820978;
    public static final int hint_sum_chance_is_used_left = 2131820982;
    public static final int hint_upload_photo = 2131820986;
    public static final int holding_id_card_front = 2131820991;
    public static final int how_get_auth_code = 2131820992;
    public static final int how_get_auth_code_2 = 2131820993;
    public static final int id_card_photo_front = 2131820996;
    public static final int id_card_photo_reverse = 2131820997;
    public static final int id_number = 2131820998;
    public static final int identity_info = 2131821004;
    public static final int information_security_guarantee = 2131821008;
    public static final int input_identity_info = 2131821009;
    public static final int is_certified = 2131821012;
    public static final int name = 2131821105;
    public static final int next = 2131821108;
    public static final int no_chance = 2131821109;
    public static final int no_install_we_chat = 2131821110;
    public static final int not_certified = 2131821113;
    public static final int outside_id_card = 2131821130;
    public static final int paid_authentication = 2131821134;
    public static final int pay_immediately = 2131821142;
    public static final int phone_number = 2131821153;
    public static final int real_name = 2131821251;
    public static final int recertify = 2131821256;
    public static final int register_and_auth = 2131821266;
    public static final int require_content = 2131821271;
    /**
     * require_content, the four require_left_ and require_right_ entries and require_unit hold six
     * consecutive values, as do user_notice_1 through user_notice_5 with user_notice_unit; each
     * numbered run starts at 1 with no gaps.
     */
    public static final int require_left_1 = 2131821272;
    public static final int require_left_2 = 2131821273;
    public static final int require_right_1 = 2131821274;
    public static final int require_right_2 = 2131821275;
    public static final int require_unit = 2131821276;
    public static final int resident_id_card = 2131821280;
    public static final int start_face_auth = 2131821349;
    public static final int successful_confirmation_of_rights = 2131821354;
    public static final int try_certification_hint = 2131821367;
    public static final int use_auth_code = 2131821384;
    public static final int user_notice_1 = 2131821386;
    public static final int user_notice_2 = 2131821387;
    public static final int user_notice_3 = 2131821388;
    public static final int user_notice_4 = 2131821389;
    public static final int user_notice_5 = 2131821390;
    public static final int user_notice_unit = 2131821391;
    public static final int valid_documents = 2131821394;
    public static final int verified = 2131821395;

    /**
     * The constructor is private and uncalled here, so R$string has no instances and is used only
     * through its static fields.
     */
    private R$string() {}
}
