/*
 * Holds one static final int per view id name, and its private constructor stops instances, so the
 * values are only read as constants.
 */
package com.valmeren.message;

public final class R$id {
    public static final int aurora_et_chat_input = 2131296379;
    public static final int aurora_fl_camera_container = 2131296380;
    public static final int aurora_fl_menu_container = 2131296383;
    public static final int aurora_input_margin_left = 2131296398;
    public static final int aurora_input_margin_right = 2131296399;
    public static final int aurora_ll_input_container = 2131296410;
    public static final int aurora_ll_menuitem_container = 2131296411;
    public static final int aurora_rl_recordvoice_container = 2131296426;
    public static final int aurora_view_selectphoto = 2131296442;
    public static final int barrier = 2131296452;
    /**
     * chat_input and aurora_et_chat_input are separate constants with different values.
     */
    public static final int chat_input = 2131296497;
    public static final int chat_view = 2131296498;
    public static final int flVideoContainer = 2131296645;
    public static final int footer_bar = 2131296657;
    public static final int iv_avatar = 2131296758;
    public static final int iv_back = 2131296759;
    public static final int iv_convList_send_fail = 2131296764;
    public static final int layout_content = 2131296804;
    public static final int layout_tip = 2131296851;
    public static final int layout_top = 2131296855;
    public static final int layout_video = 2131296860;
    public static final int msg_list = 2131296942;
    /**
     * progress_view and videoview_video carry the names VideoActivity passes to findViewById.
     */
    public static final int progress_view = 2131297064;
    public static final int recycler_view_list = 2131297096;
    /**
     * refreshLayout and refresh_layout are two distinct constants with different values, so one
     * cannot stand in for the other.
     */
    public static final int refreshLayout = 2131297106;
    public static final int refresh_layout = 2131297108;
    public static final int shadow_layout = 2131297171;
    public static final int text_content = 2131297277;
    public static final int text_time = 2131297305;
    /**
     * text_title, title_tv and tv_title are separate ids despite their similar names.
     */
    public static final int text_title = 2131297306;
    public static final int title_container = 2131297326;
    public static final int title_tv = 2131297328;
    public static final int tv_connect_state = 2131297405;
    public static final int tv_content = 2131297406;
    /**
     * tv_content, tv_content_1, tv_content_2 and tv_content_3 are four separate ids, not one
     * indexed value.
     */
    public static final int tv_content_1 = 2131297407;
    public static final int tv_content_2 = 2131297408;
    public static final int tv_content_3 = 2131297409;
    public static final int tv_identity_flag = 2131297440;
    public static final int tv_time = 2131297512;
    public static final int tv_tip = 2131297513;
    public static final int tv_title = 2131297515;
    public static final int videoview_video = 2131297549;
    public static final int web_view = 2131297577;

    private R$id() {
    }
}
