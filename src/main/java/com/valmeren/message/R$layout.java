/*
 * Holds one static final int per layout name, with a private constructor so the class is not
 * instantiated from outside.
 */
package com.valmeren.message;

public final class R$layout {
    public static final int activity_conversation = 2131492908;
    public static final int activity_message_detail = 2131492917;
    /**
     * activity_video carries the name VideoActivity passes to setContentView.
     */
    public static final int activity_video = 2131492930;
    public static final int fragment_conversation = 2131492993;
    public static final int item_conversation = 2131493004;
    public static final int item_identity_flag = 2131493008;
    public static final int item_order_msg = 2131493019;
    public static final int item_sys_msg = 2131493050;
    public static final int layout_chat = 2131493058;
    public static final int layout_data_list_message = 2131493067;
    public static final int layout_message_content = 2131493086;
    public static final int view_chatinput = 2131493239;

    private R$layout() {
    }
}
