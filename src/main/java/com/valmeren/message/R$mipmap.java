/*
 * Holds named mipmap constants as static final ints, and its private constructor prevents
 * instances.
 */
package com.valmeren.message;

public final class R$mipmap {
    public static final int ic_avatar_delivery = 2131623980;
    public static final int ic_avatar_user = 2131623981;
    public static final int ic_launcher = 2131624018;
    public static final int ic_launcher_round = 2131624019;
    /**
     * The ic_msg_ constants cover seven message kinds, from activity through urgent.
     */
    public static final int ic_msg_activity = 2131624049;
    public static final int ic_msg_customer_service = 2131624050;
    public static final int ic_msg_device = 2131624051;
    public static final int ic_msg_official = 2131624052;
    public static final int ic_msg_order = 2131624053;
    public static final int ic_msg_system = 2131624054;
    public static final int ic_msg_urgent = 2131624055;

    private R$mipmap() {
    }
}
