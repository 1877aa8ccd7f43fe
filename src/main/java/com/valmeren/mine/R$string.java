/*
 * Lists the int ids of string resources that screens pass to Android lookups such as getString,
 * which returns the text for the current configuration, so one id can yield different text per
 * locale. Every value has the prefix 0x7f11, and as static final int literals the values are
 * inlined into callers at compile time. Nothing here holds state, and the private constructor
 * blocks instances.
 */
package com.valmeren.mine;

public final class R$string {
  /**
   * about_us is 0x7f11001b: the top byte 0x7f marks an application resource, 0x11 is the type byte
   * shared by every field here, and 0x001b is the entry; lookups need the whole int.
   */
  public static final int about_us = 0x7f11001b;

  public static final int account = 0x7f11001c;

  public static final int account_auth = 0x7f11001d;

  public static final int account_security = 0x7f11001e;

  public static final int accumulated_income = 0x7f11001f;

  public static final int affiliated_branch = 0x7f110028;

  public static final int alipay = 0x7f11002a;

  public static final int alipay_account = 0x7f11002b;

  public static final int amount_received = 0x7f11002e;

  public static final int apply_time = 0x7f110038;

  public static final int apply_withdraw = 0x7f110039;

  public static final int avatar = 0x7f110041;

  public static final int bank_card = 0x7f110044;

  public static final int bank_card_number = 0x7f110045;

  public static final int bind_alipay = 0x7f110047;

  public static final int bind_alipay_hint_content = 0x7f110048;

  public static final int bind_alipay_hint_title = 0x7f110049;

  public static final int bind_bank_card = 0x7f11004a;

  public static final int bind_bank_card_hint_content = 0x7f11004b;

  public static final int bind_bank_card_hint_title = 0x7f11004c;

  public static final int bind_success = 0x7f110050;

  public static final int bind_time = 0x7f110051;

  /**
   * bind_time and bind_time_unit are separate resources, 0x051 and 0x052 in the low bits; using
   * one in place of the other loads different text without any error.
   */
  public static final int bind_time_unit = 0x7f110052;

  public static final int bind_wechat = 0x7f110053;

  public static final int bind_wechat_hint_content = 0x7f110054;

  public static final int bind_wechat_hint_title = 0x7f110055;

  public static final int can_withdraw = 0x7f110060;

  public static final int cardholder_name = 0x7f110064;

  public static final int certified = 0x7f11006a;

  public static final int certified_time = 0x7f11006b;

  public static final int check_update = 0x7f110071;

  public static final int clear_cache = 0x7f110073;

  public static final int clear_success = 0x7f110074;

  /**
   * click_to_bind and go_to_bind are separate ids, 0x078 and 0x15f, so each can carry its own
   * wording.
   */
  public static final int click_to_bind = 0x7f110078;

  public static final int common_problem = 0x7f11007b;

  public static final int community_elevator_unit = 0x7f11007c;

  public static final int community_name = 0x7f11007d;

  public static final int community_name_unit = 0x7f11007e;

  public static final int confirm_payment_password = 0x7f110088;

  public static final int confirm_receipt = 0x7f110089;

  public static final int confirm_receipt_content = 0x7f11008a;

  public static final int confirmed = 0x7f11008e;

  public static final int data_statistics = 0x7f110095;

  public static final int delivery_auth = 0x7f110097;

  public static final int detail = 0x7f11009c;

  public static final int detail_address = 0x7f11009d;

  public static final int detail_address_unit = 0x7f11009e;

  public static final int device_code_number = 0x7f11009f;

  public static final int device_list = 0x7f1100a0;

  public static final int device_num_unit = 0x7f1100a1;

  public static final int device_total_num_unit = 0x7f1100a2;

  public static final int door_number = 0x7f1100a6;

  public static final int electricity_level = 0x7f11011d;

  public static final int exception_reason = 0x7f110120;

  public static final int exception_title_text = 0x7f110121;

  public static final int forget_password = 0x7f11015b;

  public static final int funding_detail = 0x7f11015c;

  public static final int go_to_bind = 0x7f11015f;

  public static final int handling_fee = 0x7f110165;

  public static final int handling_fee_rate = 0x7f110166;

  /**
   * have and nothing are ordinary ids like the rest; nothing, at 0x7f11023b, is not an empty or
   * null marker and resolves to whatever text that resource holds.
   */
  public static final int have = 0x7f110167;

  public static final int hint_input_alipay_account = 0x7f110179;

  public static final int hint_input_alipay_name = 0x7f11017a;

  public static final int hint_input_bank_card_number = 0x7f11017c;

  public static final int hint_input_cardholder_name = 0x7f11017d;

  public static final int hint_input_device_code = 0x7f110181;

  public static final int hint_input_opening_bank = 0x7f11018a;

  public static final int hint_input_opening_branch = 0x7f11018b;

  public static final int hint_input_payment_password = 0x7f11018e;

  public static final int hint_insufficient_balance = 0x7f110193;

  /**
   * hint_low_price_text and hint_min_price_text are two different resources, 0x199 and 0x19b, so a
   * minimum-amount message must reference the one whose text fits.
   */
  public static final int hint_low_price_text = 0x7f110199;

  public static final int hint_min_price_text = 0x7f11019b;

  public static final int hint_not_set_payment_password = 0x7f1101a0;

  public static final int hint_payment_password_error = 0x7f1101aa;

  public static final int hint_save_success = 0x7f1101af;

  public static final int hint_set_success = 0x7f1101b3;

  public static final int hint_withdraw_date_explain = 0x7f1101bd;

  public static final int hint_withdraw_not_enable = 0x7f1101be;

  public static final int id_number = 0x7f1101c6;

  public static final int input_withdraw_price = 0x7f1101d2;

  public static final int is_bind = 0x7f1101d3;

  /**
   * is_setting and not_setting, like is_bind and not_bind, are separate ids; code that shows a
   * state has to pick the field, since no id is derived from another.
   */
  public static final int is_setting = 0x7f1101d6;

  public static final int location_area = 0x7f1101dd;

  public static final int location_area_unit = 0x7f1101de;

  public static final int login_password = 0x7f1101e7;

  public static final int low_electricity_title_text = 0x7f1101eb;

  public static final int mine_common_problem = 0x7f110203;

  public static final int mine_feedback_record = 0x7f110204;

  public static final int mine_feedback_type = 0x7f110205;

  public static final int mine_hint_input_problem_content = 0x7f110206;

  public static final int mine_input_problem_title = 0x7f110207;

  public static final int mine_submit_feedback = 0x7f110208;

  public static final int my_certified = 0x7f11022e;

  public static final int my_wallet = 0x7f110230;

  public static final int name = 0x7f110231;

  public static final int next = 0x7f110234;

  public static final int not_auth = 0x7f110237;

  public static final int not_bind = 0x7f110238;

  public static final int not_setting = 0x7f11023a;

  public static final int nothing = 0x7f11023b;

  public static final int online_customer_service = 0x7f11023e;

  public static final int opening_bank = 0x7f110241;

  public static final int paid = 0x7f11024d;

  public static final int payment_code = 0x7f110257;

  /**
   * payment_password, hint_input_payment_password and confirm_payment_password are three distinct
   * resources, so changing the text of one leaves the others unchanged.
   */
  public static final int payment_password = 0x7f110259;

  public static final int payment_reject = 0x7f11025a;

  public static final int pending_payment = 0x7f11025b;

  public static final int personal_information = 0x7f11025c;

  public static final int phone_number = 0x7f110261;

  public static final int received_account_time = 0x7f1102c6;

  public static final int record = 0x7f1102ca;

  /**
   * record and record_confirm_payment sit at adjacent entries 0x2ca and 0x2cb, but adjacency is
   * not kept across resource changes, so neither should be reached by adding one to the other.
   */
  public static final int record_confirm_payment = 0x7f1102cb;

  public static final int refuse_reason = 0x7f1102d0;

  public static final int reject_reason_text = 0x7f1102d3;

  public static final int rejected = 0x7f1102d4;

  public static final int replace_phone = 0x7f1102d6;

  public static final int retry = 0x7f1102e2;

  public static final int save = 0x7f1102e3;

  public static final int search = 0x7f1102ea;

  public static final int select_picture = 0x7f1102ee;

  public static final int select_picture_max_hint = 0x7f1102ef;

  public static final int select_time = 0x7f1102f0;

  public static final int select_withdraw_price = 0x7f1102f1;

  public static final int service_community = 0x7f110303;

  public static final int service_community_num_unit = 0x7f110304;

  public static final int service_order = 0x7f110306;

  public static final int service_time_unit = 0x7f110307;

  public static final int set_login_password = 0x7f110309;

  public static final int set_password = 0x7f11030a;

  public static final int set_payment_password = 0x7f11030b;

  public static final int setting = 0x7f11030c;

  public static final int sign_out = 0x7f11030e;

  public static final int sign_out_hint = 0x7f11030f;

  public static final int submit_success = 0x7f110329;

  /**
   * Unlike the fields around it, this pair is out of value order: today_income is 0x7f110332 and
   * to_month_income_text is 0x7f110330, so the listing order says nothing about which value is
   * larger.
   */
  public static final int today_income = 0x7f110332;

  public static final int to_month_income_text = 0x7f110330;

  public static final int view_reason = 0x7f110357;

  public static final int wallet_balance = 0x7f11035d;

  public static final int wallet_balance_unit = 0x7f11035e;

  public static final int wallet_record = 0x7f11035f;

  public static final int wechat = 0x7f110360;

  public static final int wechat_account = 0x7f110361;

  public static final int withdraw = 0x7f110365;

  public static final int withdraw_account = 0x7f110366;

  public static final int withdraw_all = 0x7f110367;

  public static final int withdraw_detail = 0x7f110368;

  /**
   * The three withdraw_detail_state_ ids run consecutively from 0x369 to 0x36b; a status shown by
   * index still needs an explicit mapping to each field, because the values can shift when
   * resources change.
   */
  public static final int withdraw_detail_state_confirm = 0x7f110369;

  public static final int withdraw_detail_state_wait_audit = 0x7f11036a;

  public static final int withdraw_detail_state_wait_confirm = 0x7f11036b;

  public static final int withdraw_explain = 0x7f11036c;

  public static final int withdraw_illustrate_content = 0x7f11036d;

  public static final int withdraw_illustrate_title = 0x7f11036e;

  public static final int withdraw_now = 0x7f11036f;

  public static final int withdraw_order_number = 0x7f110370;

  public static final int withdraw_price = 0x7f110371;

  /**
   * withdraw_submit_success (0x372) and withdraw_success (0x374) are different resources, as are
   * withdraw_submit_success_bottom_hint and withdraw_explain; each field must be chosen by name.
   */
  public static final int withdraw_submit_success = 0x7f110372;

  public static final int withdraw_submit_success_bottom_hint = 0x7f110373;

  public static final int withdraw_success = 0x7f110374;

  public static final int withdraw_type = 0x7f110375;

  public static final int withdraw_type_title = 0x7f110376;

  /**
   * The only constructor is private, so the class cannot be instantiated from outside; getString
   * and similar calls throw Resources.NotFoundException when given an int that is not a valid
   * resource id.
   */
  private R$string() {
  }
}
