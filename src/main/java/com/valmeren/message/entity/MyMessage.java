/*
 * Mutable chat row: setters fill it from stored data, and the IMessage getters hand it to the
 * message list. getMessageStatus derives the status the list shows from type and state instead of
 * storing a status.
 */
package com.valmeren.message.entity;

import java.util.UUID;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;

/**
 * One row of the chat list, made from a stored ChatInfo. state is the stored send state: 1 sent,
 * 2 failed, anything else still going.
 */
public class MyMessage implements IMessage {

    /**
     * A fresh random id for each instance, separate from the stored id, so two rows built from the
     * same stored message get different msgIds.
     */
    private final String msgId = UUID.randomUUID().toString();
    /**
     * Stored row id. It is boxed, so it stays null until setId is called.
     */
    private Long id;
    private String text;
    private String timeString;
    private MessageType type;
    private IUser user;
    private String mediaFilePath;
    private String thumbnail;
    private long duration;
    private String sessionId;
    private int messageIndex;
    private String originTraceId;
    private String extra;
    /**
     * Read only by getMessageStatus and getState.
     */
    private int state;

    public MyMessage() {
    }

    /**
     * Sets only text and type; every other field keeps its default, including state 0.
     */
    public MyMessage(String text, MessageType type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public IUser getFromUser() {
        return user;
    }

    public void setUserInfo(IUser user) {
        this.user = user;
    }

    @Override
    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    @Override
    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    @Override
    public MessageStatus getMessageStatus() {
        // A message with no type, or with a type whose isSend() is false, always reads as
        // received, whatever state holds.
        if (type == null || !type.isSend()) return MessageStatus.RECEIVE_SUCCEED;
        // For sent types, state 1 gives SEND_SUCCEED, 2 gives SEND_FAILED, and 0 or any other
        // value gives SEND_GOING.
        return state == 1 ? MessageStatus.SEND_SUCCEED : state == 2 ? MessageStatus.SEND_FAILED : MessageStatus.SEND_GOING;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getMessageIndex() {
        return messageIndex;
    }

    public void setMessageIndex(int messageIndex) {
        this.messageIndex = messageIndex;
    }

    public String getOriginTraceId() {
        return originTraceId;
    }

    public void setOriginTraceId(String originTraceId) {
        this.originTraceId = originTraceId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
