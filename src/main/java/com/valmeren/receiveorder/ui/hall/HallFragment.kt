package com.valmeren.receiveorder.ui.hall

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.db.ChatSqlManager
import app.event.ChatEventListener
import app.event.EventBusUtil
import app.popup.ServiceAreaPopup
import com.alibaba.android.arouter.launcher.ARouter
import com.belletor.kulaims.bean.AppMessage
import com.blankj.utilcode.util.ClickUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.bean.ToDayDeliveryInfo
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.OrderTypeInfo
import com.valmeren.receiveorder.entity.ServiceAreaInfo
import com.valmeren.receiveorder.net.ReceiveOrderApi
import com.valmeren.receiveorder.ui.order.OrderPagerAdapter
import com.valmeren.message.ui.conversation.ConversationViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 接单大厅: today's figures, the service-area filter and the hall's state tabs, one OrderFragment
 * (inHall) per tab. The pages ask to hear when the hall is shown or hidden.
 */
class HallFragment : BaseFragment(), ChatEventListener {

    interface ViewVisibleChangeListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    private val visibleChangeListeners = ArrayList<ViewVisibleChangeListener>()

    private val tabs = arrayListOf<OrderTypeInfo>()

    private var village = ""
    private var villageId = ""

    override fun getLayoutId() = R.layout.fragment_hall

    /** The conversations, synced with the IM server, whose unread system messages the message icon counts. */
    private val conversationViewModel: ConversationViewModel by viewModels()

    override fun initData() {
        conversationViewModel.conversations.observe(viewLifecycleOwner) { list ->
            val system = AppMessage.TraceType.CUSTOM_TRACE_TYPE_SYSTEM_MSG.value..AppMessage.TraceType.CUSTOM_TRACE_TYPE_EMERGENT_MSG.value
            val unread = list.filter { it.traceType in system }.sumOf { it.tip }
            requireView().findViewById<TextView>(R.id.tv_msg_tip_num).apply {
                text = unread.toString()
                visibility = if (unread > 0) View.VISIBLE else View.GONE
            }
        }
        EventBusUtil.register(this, "CHAT_PUSH", "CHAT_CONVERSATION")
        village = getString(R.string.all_service_area)
        for ((state, name) in listOf(
            OrderTypeInfo.TabState.WAIT_RECEIVE_ORDER to com.valmeren.base.R.string.wait_receive_order,
            OrderTypeInfo.TabState.IN_SERVICE to com.valmeren.base.R.string.in_service,
            OrderTypeInfo.TabState.WAIT_HANDLER to com.valmeren.base.R.string.wait_handler
        )) {
            tabs.add(OrderTypeInfo().apply {
                this.name = getString(name)
                this.state = state.value
                this.inHall = true
            })
        }
        showPages()
        ClickUtils.applySingleDebouncing(requireView().findViewById(R.id.tv_area)) { loadServiceAreas() }
        ClickUtils.applySingleDebouncing(requireView().findViewById(R.id.iv_msg)) {
            openSystemMessages()
        }
        ClickUtils.applySingleDebouncing(requireView().findViewById(R.id.tv_all)) {
            ARouter.getInstance().build("/receiveOrder/dataStatistics").navigation()
        }
    }

    /** The message list of the latest system conversation (notices, orders, devices...) with unread ones, else the latest, read off the main thread. */
    private fun openSystemMessages() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val system = AppMessage.TraceType.CUSTOM_TRACE_TYPE_SYSTEM_MSG.value..AppMessage.TraceType.CUSTOM_TRACE_TYPE_EMERGENT_MSG.value
            val conversations = ChatSqlManager.getAllConversations()?.filter { it.traceType in system }.orEmpty()
            val conversation = (conversations.filter { it.tip > 0 }.ifEmpty { conversations }).maxByOrNull { it.lastTimestamp ?: 0L }
            withContext(Dispatchers.Main) {
                ARouter.getInstance().build("/message/messageList").withSerializable("conversation", conversation).navigation()
            }
        }
    }

    /** One page per hall tab, for the chosen service area ("" = all of the courier's areas). */
    private fun showPages() {
        visibleChangeListeners.clear()
        requireView().findViewById<TextView>(R.id.tv_area).text = village
        val pager = requireView().findViewById<ViewPager2>(R.id.view_pager_hall)
        val selected = pager.currentItem
        pager.adapter = OrderPagerAdapter(this, tabs, inHall = true, community = villageId)
        pager.offscreenPageLimit = tabs.size
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tab_layout_hall), pager) { tab, position ->
            tab.text = tabs[position].name
        }.attach()
        pager.setCurrentItem(selected, false)
    }

    private fun loadServiceAreas() {
        RxRequest.bindLifecycle(ApiManager.createService(ReceiveOrderApi::class.java).queryServiceAreas(), this)
            .subscribe(object : HttpObserver<ArrayList<ServiceAreaInfo>>() {
                override fun onSuccess(response: BaseResponse<ArrayList<ServiceAreaInfo>>?) {
                    val areas = response?.resultObj ?: return
                    areas.add(0, ServiceAreaInfo().apply { village = getString(R.string.all_service_area); villageId = "" })
                    val popup = ServiceAreaPopup(requireContext(), areas, village)
                    popup.setOnItemSelectListener(object : ServiceAreaPopup.OnItemSelectListener {
                        override fun onItemSelected(serviceAreaInfo: ServiceAreaInfo) {
                            village = serviceAreaInfo.village ?: ""
                            villageId = serviceAreaInfo.villageId ?: ""
                            showPages()
                        }
                    })
                    popup.showAsDropDown(requireView().findViewById(R.id.tv_area))
                }
            })
    }

    /** Today's figures of the courier: received and completed today, earnings and orders in total. */
    private fun loadDelivererInfo() {
        RxRequest.bindLifecycle(ApiManager.createService(BaseApi::class.java).getDelivererInfo(), this)
            .subscribe(object : HttpObserver<ToDayDeliveryInfo>(false) {
                override fun onSuccess(response: BaseResponse<ToDayDeliveryInfo>?) {
                    val info = response?.resultObj ?: return
                    val root = view ?: return
                    root.findViewById<TextView>(R.id.tv_today_receive_value).text = info.todayOrderNum ?: "0"
                    root.findViewById<TextView>(R.id.tv_today_complete_value).text = info.todayFinishNum ?: "0"
                    root.findViewById<TextView>(R.id.tv_accumulated_profit_value).text = info.totalEarnings ?: "0.0"
                    root.findViewById<TextView>(R.id.tv_accumulated_received_value).text = info.totalOrderNum ?: "0"
                }
            })
    }

    fun setOnViewVisibleChangeListener(listener: ViewVisibleChangeListener) {
        visibleChangeListeners.add(listener)
    }

    /** A push changes the unread counts: they are synced again; a synced list is read back. */
    override fun onEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?) {
        if (topic == "CHAT_PUSH") conversationViewModel.refreshConversations() else conversationViewModel.loadLocalConversations()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtil.unregister(this, "CHAT_PUSH", "CHAT_CONVERSATION")
    }

    override fun onVisible() {
        super.onVisible()
        conversationViewModel.refreshConversations()
        loadDelivererInfo()
        visibleChangeListeners.forEach { it.onVisibilityChanged(true) }
    }

    override fun onInvisible() {
        super.onInvisible()
        visibleChangeListeners.forEach { it.onVisibilityChanged(false) }
    }

    /** A grabbed order moves on to the in-service tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(message: EventBusMessage) {
        if (message.messageType != EventBusMessage.MessageType.ORDER_AUTO_CHANGE_STATE.value) return
        val info = message.messageValue as? OrderTypeInfo ?: return
        if (!info.inHall || view == null) return
        val index = tabs.indexOfFirst { it.state == info.state }
        if (index >= 0) requireView().findViewById<ViewPager2>(R.id.view_pager_hall).setCurrentItem(index, false)
        loadDelivererInfo()
    }

    /** MainActivity hands results to its pages only; the order pages (scan 2, bluetooth 1111) sit below. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        childFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
