// Stand-in for Aurora IMUI's IMessage (only the members the app calls): one message of the list.
package cn.jiguang.imui.commons.models;

public interface IMessage {

    enum MessageType {
        SEND_TEXT, RECEIVE_TEXT, SEND_IMAGE, RECEIVE_IMAGE, SEND_VOICE, RECEIVE_VOICE,
        SEND_VIDEO, RECEIVE_VIDEO, SEND_FILE, RECEIVE_FILE, SEND_CUSTOM, RECEIVE_CUSTOM;

        public boolean isSend() {
            return name().startsWith("SEND_");
        }
    }

    enum MessageStatus { SEND_GOING, SEND_SUCCEED, SEND_FAILED, RECEIVE_SUCCEED }

    String getMsgId();

    IUser getFromUser();

    String getTimeString();

    MessageType getType();

    MessageStatus getMessageStatus();

    String getText();

    String getMediaFilePath();

    long getDuration();
}
