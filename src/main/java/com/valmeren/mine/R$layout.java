/*
 * Lists the int ids of layout resources. Code passes them to an inflater or to setContentView,
 * which builds the view tree that layout describes. Every value shares the prefix 0x7f0c and is
 * inlined into callers at compile time.
 */
package com.valmeren.mine;

public final class R$layout {
  /**
   * activity_about is entry 0x001d under the 0x7f0c prefix; an id from another resource class,
   * such as a view id, passed here fails the lookup instead of inflating anything.
   */
  public static final int activity_about = 0x7f0c001d;

  public static final int activity_account_security = 0x7f0c001e;

  public static final int activity_bind_alipay = 0x7f0c0024;

  public static final int activity_bind_bank_card = 0x7f0c0025;

  public static final int activity_check_phone = 0x7f0c002a;

  public static final int activity_device = 0x7f0c002d;

  public static final int activity_feedback = 0x7f0c002f;

  public static final int activity_feedback_success = 0x7f0c0030;

  public static final int activity_login_password = 0x7f0c0033;

  public static final int activity_my_certified = 0x7f0c0036;

  public static final int activity_payment_password = 0x7f0c0039;

  public static final int activity_personal_info = 0x7f0c003a;

  public static final int activity_service_community = 0x7f0c003d;

  public static final int activity_setting = 0x7f0c003e;

  public static final int activity_wallet = 0x7f0c0043;

  public static final int activity_wallet_record = 0x7f0c0044;

  public static final int activity_withdraw_detail = 0x7f0c0046;

  public static final int activity_withdraw_success = 0x7f0c0047;

  public static final int dialog_withdraw_input_password = 0x7f0c0068;

  public static final int fragment_device_list = 0x7f0c0082;

  public static final int fragment_mine = 0x7f0c0086;

  public static final int item_common_problem_child = 0x7f0c008a;

  public static final int item_common_problem_group = 0x7f0c008b;

  public static final int item_device = 0x7f0c008e;

  /**
   * item_keyboard_delete, item_keyboard_empty and item_keyboard_normal are three separate layouts
   * at entries 0x91, 0x92 and 0x93; a view inflated from one carries only the ids that layout
   * declares.
   */
  public static final int item_keyboard_delete = 0x7f0c0091;

  public static final int item_keyboard_empty = 0x7f0c0092;

  public static final int item_keyboard_normal = 0x7f0c0093;

  public static final int item_mine_menu = 0x7f0c0097;

  public static final int item_problem_type = 0x7f0c00a9;

  public static final int item_select_feedback = 0x7f0c00b0;

  public static final int item_select_picture = 0x7f0c00b1;

  public static final int item_service_community = 0x7f0c00b8;

  public static final int item_wallet_record = 0x7f0c00bc;

  public static final int item_withdraw_type = 0x7f0c00bd;

  public static final int layout_confirm_button = 0x7f0c00c9;

  public static final int layout_input_check_code = 0x7f0c00d5;

  public static final int layout_input_password_again = 0x7f0c00d8;

  public static final int layout_input_password_forget = 0x7f0c00d9;

  public static final int layout_mine_date_picker_view = 0x7f0c00df;

  public static final int layout_password_input_keyboard = 0x7f0c00e6;

  public static final int mine_layout_data_list = 0x7f0c0108;

  public static final int mine_layout_input_phone = 0x7f0c0109;

  public static final int mine_tab_item_type = 0x7f0c010a;

  public static final int popwindow_bind_success = 0x7f0c013a;

  public static final int popwindow_password_keyboard = 0x7f0c013c;

  /**
   * Private and the only constructor, so the class cannot be instantiated from outside.
   */
  private R$layout() {
  }
}
