/*
 * Holds integer ids of views. ad_container and root are literal constants, while every other field
 * is a blank final set in the static block.
 */
package com.valmeren.allloveserver;

/** @noinspection ALL*/
public final class R$id {
    private R$id() {}

    public static final int ad_container=0x7f090065;
    /**
     * As blank finals, these can't be used as switch case labels, and callers read them from the
     * class at runtime.
     */
    public static final int iv_navi_home;
    public static final int iv_navi_mine;
    public static final int iv_scan;
    public static final int loadingView;
    public static final int root=0x7f090367;
    public static final int tv_navi_home;
    public static final int tv_navi_mine;
    public static final int view_pager_main;

    // assigned at class init, so these are not compile-time constants
    static {
        iv_navi_home=0x7f090204;
        iv_navi_mine=0x7f090205;
        iv_scan=0x7f09020c;
        loadingView=0x7f090278;
        tv_navi_home=0x7f0904ae;
        tv_navi_mine=0x7f0904af;
        view_pager_main=0x7f09051a;
    }
}
