/*
 * Models one row of the conversation list as a Room entity that is also Serializable, so the same
 * object can be stored through ConversationDaoImpl and written with Java serialization. Fields are
 * private, so the DAO reads and writes every column through these getters and setters, and
 * toString dumps them all.
 */
package app.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class ConversationInfo implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable while the field set stays
     * compatible. Changing this number makes older serialized forms fail to load.
     */
    public static final long serialVersionUID = 42L;

    /**
     * Null on a new object; the insert adapter binds that null, and SQLite then assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    private Long id;
    /**
     * Boxed so a conversation with no last message can store NULL; getAllConversations orders by
     * this column, newest first.
     */
    private Long lastTimestamp;
    private String lastMsgText;
    /**
     * lastMsgType, traceType and tip are primitive ints, so they read back as 0 when unset and are
     * bound without null checks.
     */
    private int lastMsgType;
    private int traceType;
    private String sessionId;
    private String fromId;
    private String fromNickname;
    private String fromAvatar;
    private String title;
    private int tip;
    private String msgTabName;
    private String flag;
    private String noteName;
    /**
     * Unlike ChatInfo.extra, this starts null and is stored as NULL unless set.
     */
    private String extra;

    public String getExtra() {
        return extra;
    }

    public String getFlag() {
        return flag;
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

    public Long getId() {
        return id;
    }

    public String getLastMsgText() {
        return lastMsgText;
    }

    public int getLastMsgType() {
        return lastMsgType;
    }

    public Long getLastTimestamp() {
        return lastTimestamp;
    }

    public String getMsgTabName() {
        return msgTabName;
    }

    public String getNoteName() {
        return noteName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public int getTraceType() {
        return traceType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(String flag) {
        this.flag = flag;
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

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastMsgText(String lastMsgText) {
        this.lastMsgText = lastMsgText;
    }

    public void setLastMsgType(int lastMsgType) {
        this.lastMsgType = lastMsgType;
    }

    public void setLastTimestamp(Long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public void setMsgTabName(String msgTabName) {
        this.msgTabName = msgTabName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTraceType(int traceType) {
        this.traceType = traceType;
    }

    @Override
    public String toString() {
        // Every field is printed; string values are quoted, and null fields appear as null.
        return "ConversationInfo{" +
                "id=" + id +
                ", lastTimestamp=" + lastTimestamp +
                ", lastMsgText='" + lastMsgText + '\'' +
                ", lastMsgType=" + lastMsgType +
                ", traceType=" + traceType +
                ", sessionId='" + sessionId + '\'' +
                ", fromId='" + fromId + '\'' +
                ", fromNickname='" + fromNickname + '\'' +
                ", fromAvatar='" + fromAvatar + '\'' +
                ", title='" + title + '\'' +
                ", tip=" + tip +
                ", msgTabName='" + msgTabName + '\'' +
                ", flag='" + flag + '\'' +
                ", noteName='" + noteName + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
