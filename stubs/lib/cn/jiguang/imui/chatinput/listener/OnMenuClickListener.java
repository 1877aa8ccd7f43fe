// Stand-in for Aurora IMUI's OnMenuClickListener (only the members the app calls).
package cn.jiguang.imui.chatinput.listener;

import java.util.List;

import cn.jiguang.imui.chatinput.model.FileItem;

public interface OnMenuClickListener {
    /** The send button with text typed; true clears the input. */
    boolean onSendTextMessage(CharSequence input);

    /** The photos and videos chosen in the photo view. */
    void onSendFiles(List<FileItem> list);

    void switchToMicrophoneMode();

    void switchToGalleryMode();

    void switchToCameraMode();

    void onSelectFile();
}
