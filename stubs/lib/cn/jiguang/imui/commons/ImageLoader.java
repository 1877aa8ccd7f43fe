// Stand-in for Aurora IMUI's ImageLoader (only the members the app calls): the app loads avatars and
// pictures of the message list through it.
package cn.jiguang.imui.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadAvatarImage(ImageView avatarImageView, String string);

    void loadImage(ImageView imageView, String string);

    /** The avatar of a message; isSender tells a sent message from a received one. */
    void loadAvatarImage(ImageView avatarImageView, String avatar, Boolean isSender);
}
