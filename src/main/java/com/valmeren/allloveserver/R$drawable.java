/*
 * Holds integer ids of drawable resources as static final int constants. Because their
 * initializers are literals, they are compile-time constants, and the compiler inlines them into
 * callers.
 */
package com.valmeren.allloveserver;

/** @noinspection ALL*/
public final class R$drawable {
    /**
     * The private constructor keeps this a pure constant holder, so nothing outside the class can
     * instantiate it.
     */
    private R$drawable() {}

    public static final int ic_launcher_background=0x7f070149;
    public static final int ic_logo_splash_31=0x7f07014b;
    public static final int ic_navi_home_checked=0x7f070150;
    public static final int ic_navi_home_normal=0x7f070151;
    public static final int ic_navi_mine_checked=0x7f070152;
    public static final int ic_navi_mine_normal=0x7f070153;
    public static final int ic_splash_bg=0x7f070158;
    public static final int ic_transparent_svg=0x7f07015b;
    public static final int navi_home=0x7f070178;
    public static final int navi_mine=0x7f070179;
    public static final int splash_icon=0x7f0701d6;
    public static final int splash_icon_wxb=0x7f0701d7;
}
