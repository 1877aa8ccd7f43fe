/*
 * Holds integer ids of color resources. Each static final int with a literal value is a
 * compile-time constant, so the compiler copies it into the code that reads it.
 */
package com.valmeren.allloveserver;

/** @noinspection ALL*/
public final class R$color {
    /**
     * The private constructor means the class only serves as a holder of constants and can't be
     * instantiated from outside.
     */
    private R$color() {}

    public static final int black=0x7f05004c;
    public static final int color_navi_text=0x7f050068;
    public static final int purple_200=0x7f050189;
    public static final int purple_500=0x7f05018a;
    public static final int purple_700=0x7f05018b;
    public static final int teal_200=0x7f0501a3;
    public static final int teal_700=0x7f0501a4;
    public static final int white=0x7f0501d5;
}
