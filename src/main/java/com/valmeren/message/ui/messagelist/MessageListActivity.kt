package com.valmeren.message.ui.messagelist

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.util.RouteUtil
import com.valmeren.base.util.UIHelper
import com.valmeren.message.R
import com.valmeren.message.entity.MessageListBean
import app.config.PageConfig
import app.db.ConversationInfo
import app.db.MessageData
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/message/messageList")
class MessageListActivity : BaseActivity() {

    override fun getConfig() = PageConfig(
        R.layout.layout_data_list_message
    )

    private val viewModel: MessageListViewModel by viewModels()
    private val adapter: MessageListAdapter by lazy { MessageListAdapter() }

    var conversation : ConversationInfo? = null

    override fun initData(savedInstanceState: Bundle?) {
        // Observers are registered before loadMessages so the first list it posts reaches the
        // adapter.
        observeViewModel()
        // The "conversation" extra is optional. Without it nothing loads, unread is not cleared
        // and the title stays unset, but the list still gets its layout manager and adapter.
        val conversationInfo = intent.getSerializableExtra("conversation")

        if(conversationInfo != null){
            conversation = conversationInfo as ConversationInfo
            LogUtils.i("conversation" + conversation)
            viewModel.loadMessages(conversationInfo)
            // clearUnread is only called when tip is positive, so opening a read conversation
            // makes no extra call.
            if(conversationInfo.tip > 0){
                viewModel.clearUnread(conversationInfo.getSessionId(),conversationInfo)
            }
            titleBinding?.tvTitle?.text = conversation?.title
        }
        findViewById<RecyclerView>(R.id.recycler_view_list)?.layoutManager =
            LinearLayoutManager(baseContext)
        findViewById<RecyclerView>(R.id.recycler_view_list)?.adapter =
            adapter

    }

    private fun observeViewModel() {
        viewModel.messageList.observe(this) { list ->
            adapter.setList(list)
            adapter.setOnItemClickListener { _, view, position ->
                val type: Int = adapter.getItemViewType(position)
                // order and device items ignore clicks
                if (type == MessageListAdapter.MessageType.ORDER.value || type == MessageListAdapter.MessageType.DEVICE.value) {
                    return@setOnItemClickListener
                }
                val item = adapter.data[position] as MessageListBean
                val type2: Int = adapter.getItemViewType(position)
                // The title handed to the next screen follows the item's view type. Unknown types
                // fall back to the generic detail title.
                val title = when (type2) {
                    MessageListAdapter.MessageType.SYSTEM.value -> "系统通知"
                    MessageListAdapter.MessageType.ORDER.value -> "订单消息"
                    MessageListAdapter.MessageType.DEVICE.value -> "设备消息"
                    MessageListAdapter.MessageType.OFFICIAL.value -> "官方公告"
                    MessageListAdapter.MessageType.ACTIVITY.value -> "优惠活动"
                    MessageListAdapter.MessageType.URGENT.value -> "紧急通知"
                    else -> "消息详情"
                }
                when (item.data?.jumpMethod) {
                    MessageData.JumpType.LINK.value -> {
                        // LINK, ROUT and HTML all need a non-empty jumpUrl. An item without one
                        // does nothing on click.
                        if (item.data?.jumpUrl.isNullOrEmpty()) return@setOnItemClickListener
                        ARouter.getInstance()
                            .build("/base/webActivity")
                            .withString("title", title)
                            .withSerializable("url", item.data!!.jumpUrl)
                            .navigation()
                    }

                    MessageData.JumpType.ROUT.value -> {
                        if (item.data?.jumpUrl.isNullOrEmpty()) return@setOnItemClickListener
                        val navUrl: String = item.data?.jumpUrl as String
                        // The empty check above makes index 0 valid. Only values starting with '/'
                        // are routed, and any other ROUT target is ignored.
                        if (navUrl[0] == '/') {
                            RouteUtil.navigate(navUrl)
                        }
                    }

                    MessageData.JumpType.HTML.value -> {
                        if (item.data?.jumpUrl.isNullOrEmpty()) return@setOnItemClickListener
                        // The detail screen gets the whole MessageData as well as jumpUrl under
                        // "body".
                        ARouter.getInstance()
                            .build("/message/messageDetail")
                            .withSerializable("msgData", item.data)
                            .withString("title", title)
                            .withSerializable("body", item.data!!.jumpUrl)
                            .navigation() //跳转
                    }

                    else -> {}
                }

            }
        }
        // loadDone empties whatever messageList put in the adapter and shows the empty view.
        viewModel.loadDone.observe(this) {
            adapter.data.clear()
            UIHelper.setEmptyView(adapter)
            adapter.notifyDataSetChanged()

        }

    }

}
