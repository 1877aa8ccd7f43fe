/*
 * Maps drawable resource names to int ids that share the prefix 0x7f07; callers hand an id to
 * Android's resource or view APIs, which load the drawable. Because the fields are compile-time
 * constants, their values are copied into each referencing class when that class compiles.
 */
package com.valmeren.mine;

public final class R$drawable {
  public static final int bg_bind_edit = 0x7f07008e;

  public static final int bg_bind_pop = 0x7f07008f;

  public static final int bg_feedback_item = 0x7f0700b4;

  public static final int bg_mine_search = 0x7f0700cf;

  public static final int bg_mine_search_menu = 0x7f0700d0;

  public static final int bg_password_item = 0x7f0700db;

  public static final int bg_password_point_item = 0x7f0700dc;

  public static final int bg_wallet_header = 0x7f0700e9;

  public static final int bg_wallet_record_menu = 0x7f0700ea;

  public static final int divider_line_mine = 0x7f070116;

  public static final int ic_baseline_backspace_24 = 0x7f07013d;

  public static final int ic_launcher_background = 0x7f070149;

  public static final int ic_launcher_foreground = 0x7f07014a;

  private R$drawable() {
  }
}
