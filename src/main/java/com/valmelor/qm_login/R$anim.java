/*
 * Holds int resource ids for two animation resources.
 */
package com.valmelor.qm_login;

public final class R$anim {
    public static final int in_bottom_to_top = 2130771997;
    public static final int out_top_to_bottom = 2130772003;

    private R$anim() {
    }
}
