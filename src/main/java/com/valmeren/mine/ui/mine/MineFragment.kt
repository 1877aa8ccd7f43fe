/*
 * Builds the profile tab. initData sets up a fixed five-item menu, debounced click routes and an
 * event subscription. onVisible fires three independent requests whose results fill the header,
 * today's figures and the order badges. Taps route through ARouter paths, except customer service:
 * that asks ChatMessageSender for a conversation and opens the chat when the matching event comes
 * back through onEvent. The subscription made in initData is dropped in onDestroyView.
 */
package com.valmeren.mine.ui.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatMessageSender
import app.db.ConversationInfo
import app.event.ChatEventListener
import app.event.EventBusUtil
import app.extensions.loadCircleImage
import com.alibaba.android.arouter.launcher.ARouter
import com.belletor.kulaims.bean.AppMessage
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.ToDayDeliveryInfo
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R
import com.valmeren.mine.entity.MineMenuInfo
import com.valmeren.mine.entity.OrderNumInfo
import com.valmeren.mine.net.MineApi

/**
 * 我的: profile, wallet balance, today's figures, order counts by state and the menu. Reloaded each
 * time the tab is shown.
 */
class MineFragment : BaseFragment(), ChatEventListener {

    private val menuAdapter by lazy { MineMenuAdapter() }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun initData() {
        val root = requireView()
        root.findViewById<RecyclerView>(R.id.recycler_mine_bottom).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = menuAdapter
        }
        // Fixed order: each entry's adapter position is its index here, but clicks are matched by
        // type, not by position.
        menuAdapter.setList(listOf(
            menu(R.mipmap.ic_mine_menu_1, R.string.data_statistics, MineMenuInfo.MenuType.DATA_STATISTICS),
            menu(R.mipmap.ic_mine_menu_2, R.string.device_list, MineMenuInfo.MenuType.DEVICE_LIST),
            menu(R.mipmap.ic_mine_menu_3, R.string.online_customer_service, MineMenuInfo.MenuType.CUSTOMER_SERVICE),
            menu(R.mipmap.ic_mine_menu_4, R.string.mine_common_problem, MineMenuInfo.MenuType.COMMON_PROBLEM),
            menu(R.mipmap.ic_mine_menu_5, R.string.setting, MineMenuInfo.MenuType.SETTING)
        ))
        menuAdapter.setOnItemClickListener { _, _, position ->
            when (menuAdapter.data[position].type) {
                MineMenuInfo.MenuType.DATA_STATISTICS.value -> navigate("/receiveOrder/dataStatistics")
                MineMenuInfo.MenuType.DEVICE_LIST.value -> navigate("/mine/deviceList")
                // Opens nothing directly; the chat starts in onEvent once the conversation exists.
                MineMenuInfo.MenuType.CUSTOMER_SERVICE.value -> ChatMessageSender.createCustomerServiceConversation()
                MineMenuInfo.MenuType.COMMON_PROBLEM.value -> navigate("/mine/commonProblem")
                MineMenuInfo.MenuType.SETTING.value -> navigate("/mine/setting")
            }
        }
        onClick(R.id.iv_avatar, R.id.tv_nickname) { navigate("/mine/personalInfo") }
        onClick(R.id.tv_auth_now) { navigate("/auth/certification") }
        onClick(R.id.layout_wallet, R.id.tv_withdraw) { navigate("/mine/wallet") }
        // The all-orders link and the fourth status both open tab 0.
        onClick(R.id.tv_all_order, R.id.tvOrderStatus4) { openMyOrder(0) }
        onClick(R.id.tvOrderStatus1) { openMyOrder(1) }
        onClick(R.id.tvOrderStatus2) { openMyOrder(2) }
        onClick(R.id.tvOrderStatus3) { openMyOrder(3) }
        // Paired with the unregister in onDestroyView; both calls must use the same topic string.
        EventBusUtil.register(this, "CHAT_CUSTOMER_SERVICE_CREATE_CONVERSATION")
    }

    /** The customer-service conversation the menu asked for is created: its chat opens. */
    override fun onEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?) {
        // Opens the chat only for a successful result that carries a ConversationInfo, and only
        // while the fragment is attached, since requireContext would throw otherwise.
        if (resultCode == AppMessage.ResponseState.SUCCESS.value && obj is ConversationInfo && isAdded) {
            // The activity is named by a class-name string, so renaming it fails here at run time,
            // not at compile time.
            startActivity(Intent().setClassName(requireContext(), "com.valmeren.message.ui.chat.ChatActivity")
                .putExtra("conversation", obj))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtil.unregister(this, "CHAT_CUSTOMER_SERVICE_CREATE_CONVERSATION")
    }

    private fun menu(icon: Int, name: Int, type: MineMenuInfo.MenuType) = MineMenuInfo().apply {
        this.icon = icon
        this.menu = getString(name)
        this.type = type.value
    }

    /**
     * Applies the same debounced action to every listed id, finding each view in the fragment's
     * root.
     */
    private fun onClick(vararg ids: Int, action: () -> Unit) {
        ids.forEach { ClickUtils.applySingleDebouncing(requireView().findViewById<View>(it)) { action() } }
    }

    private fun navigate(path: String) {
        ARouter.getInstance().build(path).navigation(requireActivity())
    }

    /** Tabs of my orders: 0 all, 1 in service, 2 waiting, 3 completed. */
    private fun openMyOrder(position: Int) {
        ARouter.getInstance().build("/receiveOrder/myOrder").withInt("position", position).navigation(requireActivity())
    }

    /**
     * Each time the tab is shown, all three requests run again, so the figures are current after
     * returning from the pages opened here.
     */
    override fun onVisible() {
        super.onVisible()
        loadUserInfo()
        loadDelivererInfo()
        loadOrderNum()
    }

    private fun loadUserInfo() {
        RxRequest.bindLifecycle(ApiManager.createService(BaseApi::class.java).loadCurrentUserInfo(), this)
            .subscribe(object : HttpObserver<UserInfoBean?>(false) {
                override fun onSuccess(response: BaseResponse<UserInfoBean?>?) {
                    // A missing result leaves the header unchanged.
                    val info = response?.resultObj ?: return
                    // view is null once the fragment's view is destroyed, so answers that arrive
                    // late are dropped.
                    val root = view ?: return
                    // Cached before the UI is filled, so the info is saved even if a later line
                    // throws.
                    DataManager.saveUserInfo(info)
                    root.findViewById<ImageView>(R.id.iv_avatar).loadCircleImage(info.portrait)
                    root.findViewById<TextView>(R.id.tv_nickname).text = info.username
                    root.findViewById<TextView>(R.id.tv_phone).text = UIHelper.maskPhone(info.phone ?: "")
                    // A null realAuth counts as not verified: the badge hides and the verify-now
                    // link shows, and the two views are always set opposite to each other.
                    root.findViewById<View>(R.id.iv_auth).visibility = if (info.realAuth == true) View.VISIBLE else View.GONE
                    root.findViewById<View>(R.id.tv_auth_now).visibility = if (info.realAuth == true) View.GONE else View.VISIBLE
                    root.findViewById<TextView>(R.id.tv_balance).text = UIHelper.formatDecimalTwoDigits(info.money)
                }
            })
    }

    private fun loadDelivererInfo() {
        RxRequest.bindLifecycle(ApiManager.createService(BaseApi::class.java).getDelivererInfo(), this)
            .subscribe(object : HttpObserver<ToDayDeliveryInfo>(false) {
                override fun onSuccess(response: BaseResponse<ToDayDeliveryInfo>?) {
                    val info = response?.resultObj ?: return
                    val root = view ?: return
                    // A null count shows "0".
                    root.findViewById<TextView>(R.id.tv_today_receive_value).text = info.todayOrderNum ?: "0"
                    root.findViewById<TextView>(R.id.tv_today_complete_value).text = info.todayFinishNum ?: "0"
                }
            })
    }

    private fun loadOrderNum() {
        RxRequest.bindLifecycle(ApiManager.createService(MineApi::class.java).loadOrderStateNum(), this)
            .subscribe(object : HttpObserver<OrderNumInfo>(false) {
                override fun onSuccess(response: BaseResponse<OrderNumInfo>?) {
                    val info = response?.resultObj ?: return
                    val root = view ?: return
                    // Pairs each badge with its count: 1 take order, 2 claim goods, 3 finished, 4
                    // all.
                    for ((id, num) in listOf(R.id.tvOrderTip1 to info.takeOrder, R.id.tvOrderTip2 to info.claimGoods,
                            R.id.tvOrderTip3 to info.finish, R.id.tvOrderTip4 to info.all)) {
                        // A null or non-numeric count becomes 0, so "abc" gives 0.
                        val count = num?.toIntOrNull() ?: 0
                        root.findViewById<TextView>(id).apply {
                            // Counts above 99 are capped at "99+", so 150 shows 99+. A count of 0
                            // or less hides the badge.
                            text = if (count > 99) "99+" else count.toString()
                            visibility = if (count > 0) View.VISIBLE else View.GONE
                        }
                    }
                }
            })
    }
}
