/*
 * Holds integer ids of layout resources, each a compile-time constant that the compiler inlines
 * wherever it is used.
 */
package com.valmeren.allloveserver;

/** @noinspection ALL*/
public final class R$layout {
    private R$layout() {}

    public static final int activity_bluetooth=0x7f0c0026;
    public static final int activity_main=0x7f0c0034;
    public static final int activity_splash=0x7f0c003f;
}
