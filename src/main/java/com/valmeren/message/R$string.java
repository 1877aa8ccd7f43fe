/*
 * Holds named string constants, including one per identity flag kind, and its private constructor
 * prevents instances.
 */
package com.valmeren.message;

public final class R$string {
    public static final int clear_unread_flag = 2131820662;
    public static final int identity_flag_delivery = 2131821001;
    public static final int identity_flag_official = 2131821002;
    public static final int identity_flag_user = 2131821003;
    public static final int message = 2131821058;

    private R$string() {
    }
}
