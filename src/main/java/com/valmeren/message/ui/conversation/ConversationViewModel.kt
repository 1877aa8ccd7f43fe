/*
 * Loads conversations from ConversationSync, drops repeated sessionIds and entries with no preview
 * text, rewrites each preview from the newest stored chat and publishes the result through
 * LiveData on the main thread. conversationList holds the last published list, and
 * clearTipForSession looks sessions up in it. The result is delivered as either conversations or
 * emptyFlag. refreshConversations starts a local load and then calls syncMessages.
 */
package com.valmeren.message.ui.conversation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.conversation.ConversationSync
import app.db.ChatSqlManager
import app.db.ConversationInfo
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.bean.AppMessage.MsgContentType
import com.belletor.kulaims.bean.TextMsgBean
import com.valmeren.base.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConversationViewModel:BaseViewModel()
{
    private val repository by lazy { ConversationSync() }
    var conversations = MutableLiveData<ArrayList<ConversationInfo>>()
    var selectedIndex = MutableLiveData<Int>()
    var tipIndex = MutableLiveData<Int>()

    var imMsgNum = MutableLiveData<Int>()//消息数量
    private var conversationList:ArrayList<ConversationInfo> = ArrayList()
    var emptyFlag = MutableLiveData<Boolean>()

    /**
     * Zeroes tip on the first entry with this sessionId and posts that entry's index to
     * selectedIndex; if nothing matches, nothing is posted. tip changes at once, but the index
     * arrives later on Main.
     */
    fun clearTipForSession(sessionId: String) {
        for (idx in conversationList.indices) {
            if (conversationList[idx].sessionId == sessionId) {
                conversationList[idx].tip = 0
                viewModelScope.launch(Dispatchers.Main) {
                    selectedIndex.value = idx
                }
                break
            }
        }
    }

    fun fetchSessions() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.prepare()
        }
    }

    /**
     * 先加载本地会话，再同步
     */
    fun refreshConversations() {
        viewModelScope.launch {
            loadLocalConversations()
            // loadLocalConversations only launches its own coroutine, so syncMessages begins
            // without waiting for the local load to finish.
            repository.syncMessages()
        }
    }

    /**
     * 查询本地会话，去重并填写最后一条消息
     */
    fun loadLocalConversations() {
        viewModelScope.launch(Dispatchers.IO) {
            // Built in a local list (loads may overlap), so if loadConversations throws, the list stays empty and emptyFlag is
            // raised.
            var list: ArrayList<ConversationInfo> = ArrayList()
            try {
                // 先加载本地会话
                val all = repository.loadConversations() as ArrayList<ConversationInfo>
                LogUtils.i("查询本地会话：${all.size}")
                // distinctBy keeps the first entry per sessionId, so with two entries for one
                // session the earlier one survives; the filter then drops entries whose preview is
                // null or empty.
                list = all
                    .distinctBy { it.sessionId }
                    .filter { !it.lastMsgText.isNullOrEmpty() } as ArrayList<ConversationInfo>
                // 填写最后一条消息
                list.forEach { info ->
                    if (info.flag.isNullOrEmpty()) {
                        // Only entries with an empty flag are rewritten, and only when the newest
                        // chat exists and its state is not 1.
                        val msgs = ChatSqlManager.getLatestChats(info.sessionId, 1)
                        if (!msgs.isNullOrEmpty() && msgs[0].state != 1) {
                            val txt = when (msgs[0]?.type) {
                                // Text content is JSON parsed into TextMsgBean; if parsing fails
                                // the old preview stays, while unknown types set it to an empty
                                // string.
                                MsgContentType.TEXT.value -> try {
                                    GsonUtils.fromJson(msgs[0].content, TextMsgBean::class.java).text
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    info.lastMsgText
                                }
                                MsgContentType.VOICE.value -> "[语音]"
                                MsgContentType.VIDEO.value -> "[视频]"
                                MsgContentType.IMAGE.value -> "[图片]"
                                MsgContentType.FILE.value -> "[文件]"
                                MsgContentType.CUSTOM.value -> "[自定义消息]"
                                else -> ""
                            }
                            info.lastMsgText = txt
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // 更新 UI
            if (list.isEmpty()) {
                // An empty result raises emptyFlag but leaves conversations unchanged, so its
                // observers still hold the previous list.
                launch(Dispatchers.Main) {
                    conversationList = list
                    emptyFlag.value = true
                }
            } else {
                launch(Dispatchers.Main) {
                    conversationList = list
                    conversations.value = list
                }
            }
        }
    }

    fun postImMsgNum(ImMsgNum:Int)
    {
        viewModelScope.launch(Dispatchers.IO) {
            // The value is set on Main.
            viewModelScope.launch(Dispatchers.Main) {
                imMsgNum.value = ImMsgNum
            }
        }
    }

}
