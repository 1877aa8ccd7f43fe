/*
 * Holds int ids for mipmap image resources that code passes to Android APIs such as
 * setImageResource, which loads the bitmap for the screen density. Every constant has the prefix
 * 0x7f0e and is inlined into callers at compile time.
 */
package com.valmeren.mine;

public final class R$mipmap {
  public static final int bg_mine_bottom = 0x7f0e0003;

  public static final int ic_add_picture = 0x7f0e0023;

  /**
   * The three ic_battery_ ids are unrelated constants; any choice of icon by level must name the
   * field directly, since nothing here links ids to levels.
   */
  public static final int ic_battery_green = 0x7f0e0030;

  public static final int ic_battery_red = 0x7f0e0031;

  public static final int ic_battery_yellow = 0x7f0e0032;

  public static final int ic_del_img = 0x7f0e003d;

  public static final int ic_launcher = 0x7f0e0052;

  public static final int ic_launcher_round = 0x7f0e0053;

  public static final int ic_mine_all = 0x7f0e005e;

  public static final int ic_mine_arrow_down = 0x7f0e005f;

  public static final int ic_mine_arrow_right = 0x7f0e0060;

  public static final int ic_mine_arrow_right_2 = 0x7f0e0061;

  public static final int ic_mine_auth_flag = 0x7f0e0063;

  public static final int ic_mine_complete = 0x7f0e0064;

  /**
   * ic_mine_menu_1 to ic_mine_menu_5 occupy consecutive entries 0x65 to 0x69, but ids may be
   * renumbered, so none should be computed by offset.
   */
  public static final int ic_mine_menu_1 = 0x7f0e0065;

  public static final int ic_mine_menu_2 = 0x7f0e0066;

  public static final int ic_mine_menu_3 = 0x7f0e0067;

  public static final int ic_mine_menu_4 = 0x7f0e0068;

  public static final int ic_mine_menu_5 = 0x7f0e0069;

  public static final int ic_mine_search = 0x7f0e006a;

  public static final int ic_mine_wait_delivery = 0x7f0e006b;

  public static final int ic_mine_wait_take_goods = 0x7f0e006c;

  public static final int ic_type_alipay = 0x7f0e008f;

  public static final int ic_type_bank = 0x7f0e0090;

  public static final int ic_type_wechat = 0x7f0e0091;

  public static final int ic_withdraw_checked = 0x7f0e0093;

  public static final int ic_withdraw_green = 0x7f0e0094;

  public static final int ic_withdraw_grey = 0x7f0e0095;

  public static final int ic_withdraw_normal = 0x7f0e0096;

  public static final int ic_withdraw_red = 0x7f0e0097;

  public static final int mine_problem_arrow_down = 0x7f0e00aa;

  private R$mipmap() {
  }
}
