/*
 * Holds int color resource ids, not ARGB color values; code passes them to Android resource
 * lookups to get the actual color. Every constant shares the prefix 0x7f05, and the private
 * constructor blocks instantiation.
 */
package com.valmeren.mine;

public final class R$color {
  public static final int black = 0x7f05004c;

  public static final int color_feedback_type_text = 0x7f050064;

  public static final int color_wallet_record_price_text = 0x7f05006e;

  public static final int color_wallet_record_text = 0x7f05006f;

  public static final int mine_text_1 = 0x7f05010f;

  public static final int mine_text_2 = 0x7f050110;

  public static final int purple_200 = 0x7f050189;

  public static final int purple_500 = 0x7f05018a;

  public static final int purple_700 = 0x7f05018b;

  public static final int teal_200 = 0x7f0501a3;

  public static final int teal_700 = 0x7f0501a4;

  public static final int white = 0x7f0501d5;

  private R$color() {
  }
}
