/*
 * Holds named drawable constants as static final ints. The three bg_identity_flag entries match
 * the delivery, official and user names in the string constants, and the private constructor
 * prevents instances.
 */
package com.valmeren.message;

public final class R$drawable {
    public static final int aurora_headicon_default = 2131165278;
    public static final int aurora_picture_not_found = 2131165287;
    public static final int bg_identity_flag_delivery = 2131165379;
    public static final int bg_identity_flag_official = 2131165380;
    public static final int bg_identity_flag_user = 2131165381;
    public static final int ic_launcher_background = 2131165513;
    public static final int ic_launcher_foreground = 2131165514;

    private R$drawable() {
    }
}
