/*
 * Supplies the int view ids that layouts declare and that code uses to look views up, for example
 * with findViewById. Every constant carries the prefix 0x7f09 and its own low bits. Being static
 * final int literals, the values are inlined into callers at compile time, so a changed value only
 * reaches code that is recompiled. The class holds no state, and its private constructor blocks
 * any instance.
 */
package com.valmeren.mine;

public final class R$id {
  /**
   * The value 0x7f0900d8 splits into the application package byte 0x7f, the type byte 0x09 shared
   * by every field here, and the entry 0x00d8; lookups only accept the whole int.
   */
  public static final int btn_code = 0x7f0900d8;

  public static final int btn_confirm = 0x7f0900da;

  public static final int btn_search = 0x7f0900df;

  /**
   * day, hour, min, month, second and year are view ids like every other field here; their names
   * do not make them time units or tie them to any calendar value.
   */
  public static final int day = 0x7f090123;

  public static final int edit_alipay_account = 0x7f090144;

  public static final int edit_alipay_name = 0x7f090145;

  public static final int edit_card_number = 0x7f090146;

  public static final int edit_cardholder_name = 0x7f090147;

  public static final int edit_check_code = 0x7f090148;

  public static final int edit_code = 0x7f090149;

  public static final int edit_content = 0x7f09014a;

  public static final int edit_opening_bank = 0x7f09014d;

  public static final int edit_opening_branch = 0x7f09014e;

  public static final int edit_password_again = 0x7f090150;

  public static final int edit_password_forget = 0x7f090151;

  public static final int edit_phone = 0x7f090152;

  public static final int edit_price = 0x7f090153;

  public static final int footer_bar = 0x7f090191;

  public static final int hour = 0x7f0901ad;

  public static final int img_check_flag = 0x7f0901c2;

  public static final int img_del = 0x7f0901c4;

  public static final int img_empty = 0x7f0901c6;

  public static final int img_logo = 0x7f0901cd;

  public static final int img_password_state = 0x7f0901d1;

  public static final int img_password_state_again = 0x7f0901d2;

  public static final int img_select = 0x7f0901d7;

  public static final int img_type = 0x7f0901db;

  /**
   * Both img_ and iv_ prefixes occur, as do text_ and tv_; an id carries no view type, so the
   * class of the view found for it depends only on the layout that declares it.
   */
  public static final int iv_auth = 0x7f0901f5;

  public static final int iv_avatar = 0x7f0901f6;

  public static final int iv_close = 0x7f0901fa;

  public static final int iv_del = 0x7f0901fd;

  public static final int iv_electricity_level = 0x7f0901fe;

  public static final int iv_icon = 0x7f090200;

  public static final int iv_state = 0x7f09020e;

  public static final int keyboard_view = 0x7f090215;

  public static final int layout_about = 0x7f090218;

  public static final int layout_account_input = 0x7f090219;

  public static final int layout_account_security = 0x7f09021a;

  public static final int layout_add = 0x7f09021c;

  public static final int layout_auth = 0x7f09021e;

  public static final int layout_bank_card = 0x7f09021f;

  public static final int layout_bind_alipay = 0x7f090220;

  public static final int layout_bind_wechat = 0x7f090221;

  public static final int layout_clear = 0x7f090223;

  public static final int layout_delivery_auth = 0x7f090225;

  public static final int layout_edit = 0x7f090227;

  public static final int layout_exception = 0x7f090229;

  public static final int layout_feedback = 0x7f09022a;

  public static final int layout_log_out = 0x7f09023a;

  public static final int layout_login_password = 0x7f09023b;

  public static final int layout_parent = 0x7f090240;

  public static final int layout_payment_password = 0x7f090242;

  public static final int layout_phone = 0x7f090243;

  public static final int layout_privacy_policy = 0x7f090246;

  public static final int layout_received_to_account = 0x7f090247;

  public static final int layout_refuse_reason = 0x7f090248;

  /**
   * findViewById returns null for an id that the inflated layout does not declare, so each of
   * these ids is usable only against layouts that contain it.
   */
  public static final int layout_root = 0x7f090249;

  public static final int layout_service_community = 0x7f09024c;

  public static final int layout_sign_out = 0x7f09024e;

  public static final int layout_tip = 0x7f090253;

  public static final int layout_tip_group = 0x7f090254;

  public static final int layout_today_complete = 0x7f090255;

  public static final int layout_today_receive_order = 0x7f090256;

  public static final int layout_user_agreement = 0x7f09025a;

  public static final int layout_version = 0x7f09025b;

  public static final int layout_wallet = 0x7f09025e;

  public static final int min = 0x7f0902a2;

  public static final int month = 0x7f0902a6;

  public static final int recycler_mine_bottom = 0x7f090344;

  public static final int recycler_view_img = 0x7f090346;

  public static final int recycler_view_keyboard = 0x7f090347;

  public static final int recycler_view_list = 0x7f090348;

  public static final int recycler_view_type = 0x7f09034f;

  public static final int recycler_view_wallet = 0x7f090350;

  public static final int refresh_layout = 0x7f090354;

  /**
   * rl_point_0 through rl_point_5 take consecutive entries 0x35f to 0x364, but resource ids can be
   * renumbered when resources are added or removed, so code should name each id rather than add an
   * offset to rl_point_0.
   */
  public static final int rl_point_0 = 0x7f09035f;

  public static final int rl_point_1 = 0x7f090360;

  public static final int rl_point_2 = 0x7f090361;

  public static final int rl_point_3 = 0x7f090362;

  public static final int rl_point_4 = 0x7f090363;

  public static final int rl_point_5 = 0x7f090364;

  public static final int second = 0x7f09038d;

  public static final int tab_layout_device = 0x7f0903d0;

  public static final int text_account = 0x7f0903ee;

  public static final int text_balance = 0x7f0903f1;

  public static final int text_balance_title = 0x7f0903f2;

  public static final int text_bind_state_alipay = 0x7f0903f4;

  public static final int text_bind_state_bank_card = 0x7f0903f5;

  public static final int text_bind_state_wechat = 0x7f0903f6;

  public static final int text_cancel = 0x7f0903f8;

  public static final int text_certified_state = 0x7f0903fa;

  public static final int text_confirm = 0x7f0903fc;

  public static final int text_count = 0x7f0903fe;

  /**
   * text_hint, text_hint1 and text_hint2 are three distinct ids, 0x402, 0x403 and 0x404 in the low
   * bits, not variants of one view.
   */
  public static final int text_hint = 0x7f090402;

  public static final int text_hint1 = 0x7f090403;

  public static final int text_hint2 = 0x7f090404;

  public static final int text_hint_input_code = 0x7f090405;

  public static final int text_navi_type = 0x7f09040c;

  public static final int text_password_state = 0x7f09040d;

  public static final int text_payment_password_state = 0x7f09040f;

  /**
   * text_phone_number (0x7f090410) and tv_phone_number (0x7f0904c0) are separate constants, so
   * swapping one for the other finds a different view or none at all.
   */
  public static final int text_phone_number = 0x7f090410;

  public static final int text_type = 0x7f09041c;

  public static final int timepicker = 0x7f090428;

  /**
   * tvOrderStatus1 to tvOrderStatus4 take entries 0x450 to 0x453, and tvOrderTip1 to tvOrderTip4
   * follow at 0x454 to 0x457; the same renumbering caveat applies to any indexed use.
   */
  public static final int tvOrderStatus1 = 0x7f090450;

  public static final int tvOrderStatus2 = 0x7f090451;

  public static final int tvOrderStatus3 = 0x7f090452;

  public static final int tvOrderStatus4 = 0x7f090453;

  public static final int tvOrderTip1 = 0x7f090454;

  public static final int tvOrderTip2 = 0x7f090455;

  public static final int tvOrderTip3 = 0x7f090456;

  public static final int tvOrderTip4 = 0x7f090457;

  /**
   * tvWriteOff at 0x45a sits between tvOrderTip4 and tv_account_type because values here rise with
   * the ASCII order of the names, where uppercase letters sort before the underscore.
   */
  public static final int tvWriteOff = 0x7f09045a;

  public static final int tv_account_type = 0x7f09045b;

  public static final int tv_all_order = 0x7f090464;

  public static final int tv_app_name = 0x7f090465;

  public static final int tv_apply_time = 0x7f090466;

  public static final int tv_auth_now = 0x7f090469;

  public static final int tv_balance = 0x7f09046a;

  public static final int tv_bind = 0x7f09046b;

  public static final int tv_bind_hint_content = 0x7f09046c;

  public static final int tv_bind_hint_title = 0x7f09046d;

  public static final int tv_bind_time = 0x7f09046e;

  public static final int tv_cache = 0x7f090470;

  public static final int tv_certified_time = 0x7f090474;

  public static final int tv_community_elevator = 0x7f090476;

  public static final int tv_community_name = 0x7f090477;

  public static final int tv_content = 0x7f09047e;

  public static final int tv_detail_address = 0x7f09048a;

  public static final int tv_device_code_number = 0x7f09048b;

  public static final int tv_device_num = 0x7f09048c;

  public static final int tv_device_total_num = 0x7f09048d;

  public static final int tv_door_number = 0x7f09048e;

  public static final int tv_electricity_level = 0x7f090490;

  public static final int tv_exception_reason = 0x7f090492;

  public static final int tv_fee_rate = 0x7f090495;

  public static final int tv_handling_fee = 0x7f09049e;

  public static final int tv_id_number = 0x7f09049f;

  public static final int tv_income = 0x7f0904a1;

  public static final int tv_insufficient_balance = 0x7f0904a5;

  public static final int tv_location_area = 0x7f0904a7;

  public static final int tv_low_price = 0x7f0904a8;

  public static final int tv_menu = 0x7f0904ab;

  /**
   * tv_name, tv_nickname and tv_num differ only slightly in name but hold unrelated values 0x4ad,
   * 0x4b0 and 0x4b1; a typo still compiles if it lands on another existing field.
   */
  public static final int tv_name = 0x7f0904ad;

  public static final int tv_nickname = 0x7f0904b0;

  public static final int tv_num = 0x7f0904b1;

  public static final int tv_password_rule = 0x7f0904bb;

  public static final int tv_phone = 0x7f0904bf;

  public static final int tv_phone_number = 0x7f0904c0;

  public static final int tv_price = 0x7f0904c3;

  public static final int tv_received_account_time = 0x7f0904cf;

  public static final int tv_refuse_reason = 0x7f0904d0;

  public static final int tv_select_picture_hint = 0x7f0904d4;

  public static final int tv_service_time = 0x7f0904d6;

  public static final int tv_state = 0x7f0904dc;

  public static final int tv_time = 0x7f0904e8;

  public static final int tv_tip_num = 0x7f0904ea;

  public static final int tv_title = 0x7f0904eb;

  public static final int tv_today_complete_value = 0x7f0904ec;

  public static final int tv_today_receive_value = 0x7f0904ed;

  public static final int tv_value = 0x7f0904f0;

  public static final int tv_version = 0x7f0904f1;

  public static final int tv_withdraw = 0x7f0904f2;

  public static final int tv_withdraw_account = 0x7f0904f3;

  public static final int tv_withdraw_all = 0x7f0904f4;

  public static final int tv_withdraw_order_number = 0x7f0904f5;

  public static final int tv_withdraw_price = 0x7f0904f6;

  public static final int view_bottom_line_check_code = 0x7f09050f;

  public static final int view_bottom_line_password_again = 0x7f090511;

  public static final int view_bottom_line_password_forget = 0x7f090512;

  public static final int view_bottom_line_phone = 0x7f090513;

  /**
   * view_pager_device and tab_layout_device are independent ids; any pairing of the two views is
   * done by code that uses both, and is not encoded in the values.
   */
  public static final int view_pager_device = 0x7f090518;

  public static final int year = 0x7f09053b;

  /**
   * This is the only constructor and it is private, so no instance can be made from outside and
   * all use goes through the static fields.
   */
  private R$id() {
  }
}
