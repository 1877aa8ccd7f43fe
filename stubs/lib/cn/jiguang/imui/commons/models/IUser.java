// Stand-in for Aurora IMUI's IUser (only the members the app calls): the sender of a message.
package cn.jiguang.imui.commons.models;

public interface IUser {
    String getId();

    String getDisplayName();

    String getAvatarFilePath();
}
