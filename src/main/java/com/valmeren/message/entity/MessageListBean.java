package com.valmeren.message.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.db.MessageData;

/** One row of the system message list: its view type (MessageListAdapter.MessageType) and message. */
public class MessageListBean implements MultiItemEntity {

    private int type;
    private MessageData data;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public MessageData getData() {
        return data;
    }

    public void setData(MessageData data) {
        this.data = data;
    }
}
