/*
 * Holds seven named color constants as static final ints; the private constructor keeps it from
 * being instantiated outside the class.
 */
package com.valmeren.message;

public final class R$color {
    public static final int black = 2131034188;
    public static final int purple_200 = 2131034505;
    public static final int purple_500 = 2131034506;
    public static final int purple_700 = 2131034507;
    public static final int teal_200 = 2131034531;
    public static final int teal_700 = 2131034532;
    public static final int white = 2131034581;

    private R$color() {
    }
}
