/*
 * Holds a single int style resource id, prefix 0x7f12, as a constant.
 */
package com.valmeren.mine;

public final class R$style {
  public static final int Theme_众喜服务端 = 0x7f120208;

  private R$style() {
  }
}
