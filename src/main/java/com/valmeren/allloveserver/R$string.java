/*
 * Holds integer ids of string resources, each a compile-time constant that the compiler inlines
 * into the code that reads it.
 */
package com.valmeren.allloveserver;

/** @noinspection ALL*/
public final class R$string {
    private R$string() {}

    public static final int app_name=0x7f110030;
    public static final int hint_exit_app=0x7f110170;
    public static final int navi_home=0x7f110232;
    public static final int navi_mine=0x7f110233;
}
