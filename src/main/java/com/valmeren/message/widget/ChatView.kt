/*
 * Wraps the chat screen's list and input. initModule binds the child views by id, and the setters
 * then pass adapters and listeners down to MessageList and ChatInputView. onSizeChanged turns
 * height changes into keyboard states for its listener, using laidOut to mark the first layout.
 * initModule must run after the children are inflated and before the touch or input setters,
 * because chatInputView is lateinit.
 */
package com.valmeren.message.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import cn.jiguang.imui.chatinput.ChatInputView
import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener
import cn.jiguang.imui.chatinput.listener.OnClickEditTextListener
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener
import cn.jiguang.imui.commons.models.IMessage
import cn.jiguang.imui.messages.MessageList
import cn.jiguang.imui.messages.MsgListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmeren.message.R

/**
 * The chat area of layout_chat: the message list in its pull-down refresh layout and the chat input
 * below it. It tells its listener of its size changes and of the keyboard showing or hiding.
 */
class ChatView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnKeyboardChangedListener {
        fun onKeyBoardStateChanged(state: Int)
    }

    interface OnSizeChangedListener {
        fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    }

    /**
     * Set only by initModule; reading it any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var chatInputView: ChatInputView
    var smartRefreshLayout: SmartRefreshLayout? = null
    private var messageList: MessageList? = null
    private var keyboardListener: OnKeyboardChangedListener? = null
    private var sizeListener: OnSizeChangedListener? = null
    /**
     * False until the first onSizeChanged, which reports INIT instead of SHOW or HIDE.
     */
    private var laidOut = false

    fun initModule() {
        chatInputView = findViewById(R.id.chat_input)
        smartRefreshLayout = findViewById(R.id.refreshLayout)
        messageList = findViewById(R.id.msg_list)
    }

    fun <M : IMessage> setAdapter(adapter: MsgListAdapter<M>?) {
        // A null adapter is ignored and leaves any earlier adapter in place.
        adapter?.let { messageList?.setAdapter(it) }
    }

    fun setKeyboardChangedListener(listener: OnKeyboardChangedListener) {
        keyboardListener = listener
    }

    fun setOnSizeChangedListener(listener: OnSizeChangedListener) {
        sizeListener = listener
    }

    /** Touches on the message list and on the input field go to the listener. */
    override fun setOnTouchListener(l: OnTouchListener?) {
        // Before initModule, messageList is null and this call is skipped, but the next line then
        // throws.
        messageList?.setOnTouchListener(l)
        chatInputView.inputView.setOnTouchListener(l)
    }

    fun setOnTouchEditTextListener(listener: OnClickEditTextListener) = chatInputView.setOnClickEditTextListener(listener)

    fun setMenuClickListener(listener: OnMenuClickListener) = chatInputView.setMenuClickListener(listener)

    fun setRecordVoiceListener(listener: RecordVoiceListener) = chatInputView.setRecordVoiceListener(listener)

    fun setRecordVoiceFile(path: String, name: String) = chatInputView.setRecordVoiceFile(path, name)

    fun setOnCameraCallbackListener(listener: OnCameraCallbackListener) = chatInputView.setOnCameraCallbackListener(listener)

    fun setCameraCaptureFile(path: String, name: String) = chatInputView.setCameraCaptureFile(path, name)

    fun setMenuHeight(height: Int) = chatInputView.setMenuContainerHeight(height)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The size listener hears every change, the first one included, before the keyboard
        // listener does.
        sizeListener?.onSizeChanged(w, h, oldw, oldh)
        // -1 the first layout, -3 the view shrank (keyboard shown), -2 it grew (keyboard hidden)
        val state = if (!laidOut) KEYBOARD_STATE_INIT else if (h < oldh) KEYBOARD_STATE_SHOW else KEYBOARD_STATE_HIDE
        laidOut = true
        keyboardListener?.onKeyBoardStateChanged(state)
    }

    companion object {
        const val KEYBOARD_STATE_SHOW = -3
        const val KEYBOARD_STATE_HIDE = -2
        const val KEYBOARD_STATE_INIT = -1
    }
}
