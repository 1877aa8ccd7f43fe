/*
 * Immutable chat sender, filled once by the constructor and read by the message list through its
 * IUser getters.
 */
package com.valmeren.message.entity;

import cn.jiguang.imui.commons.models.IUser;

/** The sender of a chat message as the message list shows it. */
public class DefaultUser implements IUser {

    private final String id;
    private final String displayName;
    private final String avatar;

    public DefaultUser(String id, String displayName, String avatar) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the avatar string exactly as it was passed to the constructor.
     */
    @Override
    public String getAvatarFilePath() {
        return avatar;
    }
}
