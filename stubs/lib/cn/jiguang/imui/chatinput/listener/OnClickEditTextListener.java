// Stand-in for Aurora IMUI's OnClickEditTextListener (only the members the app calls).
package cn.jiguang.imui.chatinput.listener;

public interface OnClickEditTextListener {
    void onTouchEditText();
}
