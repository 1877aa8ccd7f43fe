/*
 * Loads a conversation's stored messages on the IO dispatcher, decodes each row's JSON content
 * into MessageData, wraps it in a list item whose type comes from the conversation's trace type,
 * and publishes the list through LiveData on the main dispatcher. An empty or null query sets
 * loadDone instead of messageList, so the screen has to observe both. clearUnread is independent:
 * it calls clearTip for the session, then sends a read receipt.
 */
package com.valmeren.message.ui.messagelist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.bean.AppMessage
import com.google.gson.Gson
import com.valmeren.base.base.BaseViewModel
import com.valmeren.message.entity.MessageListBean
import app.receipt.ReadReceiptSender
import app.db.ChatSqlManager
import app.db.ConversationInfo
import app.db.MessageData
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessageListViewModel : BaseViewModel() {

    /**
     * Created lazily, on the first clearUnread call.
     */
    val repository by lazy { ReadReceiptSender() }
    /**
     * Set only on the main dispatcher, and only when the query returned rows; it can still receive
     * an empty list when no row decodes or matches.
     */
    val messageList = MutableLiveData<List<MultiItemEntity>>()
    /**
     * Set to true only on the empty-result path; a successful load never touches it.
     */
    val loadDone = MutableLiveData<Boolean>()

    val gson = Gson()


    /*方法*/

    fun loadMessages(conversationInfo: ConversationInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            // Passes 500 as the limit argument for this session's rows.
            val messages = ChatSqlManager.queryRecentChats(conversationInfo.sessionId, 500)
            LogUtils.i("查询系统消息：$messages")
            if (messages.isNullOrEmpty()) {
                // LiveData.value may only be assigned on the main thread, so the result hops back
                // there.
                viewModelScope.launch(Dispatchers.Main) {
                    loadDone.value = true
                }
                return@launch
            }
            val tempData = arrayListOf<MultiItemEntity>()
            messages.forEach { chat ->
                try {
                    // The row's timeStamp replaces whatever pushTime the JSON carried.
                    val messageData = gson.fromJson(chat.content, MessageData::class.java).also {
                        it.pushTime = chat.timeStamp
                    }
                    // The trace type belongs to the conversation, not the row, so every item gets
                    // the same view type. A trace type outside these six cases adds nothing for
                    // any row.
                    when (conversationInfo.traceType) {
                        AppMessage.TraceType.CUSTOM_TRACE_TYPE_SYSTEM_MSG.value -> {
                            tempData.add(MessageListBean().apply {
                                setType(MessageListAdapter.MessageType.SYSTEM.value)
                                setData(messageData)
                            })
                        }
                        AppMessage.TraceType.CUSTOM_TRACE_TYPE_DEVICE_MSG.value -> {
                            tempData.add(MessageListBean().apply {
                                setType(MessageListAdapter.MessageType.DEVICE.value)
                                setData(messageData)
                            })
                        }
                        AppMessage.TraceType.CUSTOM_TRACE_TYPE_ORDER_MSG.value -> {
                            tempData.add(MessageListBean().apply {
                                setType(MessageListAdapter.MessageType.ORDER.value)
                                setData(messageData)
                            })
                        }
                        AppMessage.TraceType.CUSTOM_TRACE_TYPE_OFFICIAL_MSG.value -> {
                            tempData.add(MessageListBean().apply {
                                setType(MessageListAdapter.MessageType.OFFICIAL.value)
                                setData(messageData)
                            })
                        }
                        AppMessage.TraceType.CUSTOM_TRACE_TYPE_PREFERENTIAL_MSG.value -> {
                            tempData.add(MessageListBean().apply {
                                setType(MessageListAdapter.MessageType.ACTIVITY.value)
                                setData(messageData)
                            })
                        }
                        AppMessage.TraceType.CUSTOM_TRACE_TYPE_EMERGENT_MSG.value -> {
                            tempData.add(MessageListBean().apply {
                                setType(MessageListAdapter.MessageType.URGENT.value)
                                setData(messageData)
                            })
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            viewModelScope.launch(Dispatchers.Main) {
                messageList.value = tempData
            }
        }
    }

    fun clearUnread(sessionId: String, conversationInfo: ConversationInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            // The steps run in order in one coroutine, so an exception in clearTip prevents the
            // read receipt from being sent.
            ChatSqlManager.clearTip(sessionId)
            repository.sendReadReceipt(sessionId, conversationInfo)
        }

    }


}
