/*
 * Describes one chat message row as a Room entity. Each public field becomes a column of a table
 * named after the class, and SQLite assigns chatId on insert when it is left null. The accessors
 * only copy values in and out, and toString prints every field.
 */
package app.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class ChatInfo {

    /**
     * Boxed Long so it can be null; with autoGenerate, a null key lets SQLite assign the next
     * rowid on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Long chatId;
    /**
     * Boxed, so a missing timestamp is stored as NULL rather than 0.
     */
    public Long timeStamp;
    public String fromId;
    public String fromNickname;
    public String fromAvatar;
    public String toId;
    public String toNickname;
    public String toAvatar;
    public String originTraceId;
    /**
     * Primitive int columns such as this one default to 0 and can never hold NULL, unlike the
     * boxed and String fields.
     */
    public int originTraceType;
    public int messageIndex;
    public int readFlag;
    public String content;
    public int type;
    public int receiver;
    public int state;
    public String sessionId;
    /**
     * Starts as an empty string rather than null, so a fresh message stores an empty value in this
     * column unless setExtra is passed null.
     */
    public String extra = "";

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Takes a boxed Long, so passing null clears the timestamp instead of storing 0.
     */
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public Long getChatId() {
        return chatId;
    }

    public int getMessageIndex() {
        return messageIndex;
    }

    public String getOriginTraceId() {
        return originTraceId;
    }

    public int getOriginTraceType() {
        return originTraceType;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public int getReceiver() {
        return receiver;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getState() {
        return state;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public String getToId() {
        return toId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    public void setMessageIndex(int messageIndex) {
        this.messageIndex = messageIndex;
    }

    public void setOriginTraceId(String originTraceId) {
        this.originTraceId = originTraceId;
    }

    @Override
    public String toString() {
        // Labels the key as id although the field is chatId. String fields are wrapped in single
        // quotes, and null fields print as the word null.
        return "ChatInfo{" +
                "id=" + chatId +
                ", timeStamp=" + timeStamp +
                ", fromId='" + fromId + '\'' +
                ", fromNickname='" + fromNickname + '\'' +
                ", fromAvatar='" + fromAvatar + '\'' +
                ", toId='" + toId + '\'' +
                ", toNickname='" + toNickname + '\'' +
                ", toAvatar='" + toAvatar + '\'' +
                ", originTraceId='" + originTraceId + '\'' +
                ", originTraceType=" + originTraceType +
                ", messageIndex=" + messageIndex +
                ", readFlag=" + readFlag +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", receiver=" + receiver +
                ", state=" + state +
                ", sessionId='" + sessionId + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
