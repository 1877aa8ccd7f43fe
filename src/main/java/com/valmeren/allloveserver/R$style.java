/*
 * Holds integer ids of style and theme resources. Each is a static final int with a literal value,
 * so the compiler inlines it wherever it is referenced.
 */
package com.valmeren.allloveserver;

/** @noinspection ALL*/
public final class R$style {
    private R$style() {}

    public static final int Theme_App=0x7f1201b4;
    public static final int Theme_App_SplashScreen=0x7f1201b5;
    public static final int Theme_ErrandServer=0x7f1201d2;
    public static final int TransparentTheme=0x7f12023a;
    public static final int start=0x7f120316;
    public static final int start_post=0x7f120317;
}
