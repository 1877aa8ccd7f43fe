/*
 * Holds integer ids of mipmap resources. Each is a static final int literal, which makes it a
 * compile-time constant inlined into referencing code.
 */
package com.valmeren.allloveserver;

/** @noinspection ALL*/
public final class R$mipmap {
    private R$mipmap() {}

    public static final int ic_launcher=0x7f0e0052;
    public static final int ic_launcher_round=0x7f0e0053;
    public static final int ic_logo_splash_green=0x7f0e005a;
    public static final int ic_logo_splash_wxb=0x7f0e005b;
    public static final int ic_navi_scan=0x7f0e0078;
}
