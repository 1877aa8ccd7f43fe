/*
 * Shows one filtered page of orders in a pull-to-refresh list and turns taps on an order into the
 * next step for that order's state. Fragment arguments fix the filters (state, type, community,
 * time range), which the presenter reads back through the getter overrides; the presenter then
 * fills the list through setOrders, appendOrders, clearOrders and finishRefresh. Inside the hall,
 * the waiting-to-receive tab subscribes to chat pushes and shows a banner for new-order messages.
 * Each resume reloads the list while autoRefresh is set, and the parent hall's visibility switches
 * that flag. Views are found through a per-fragment cache that is emptied when the view is
 * destroyed.
 */
package com.valmeren.receiveorder.ui.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.db.ChatInfo
import app.db.MessageData
import app.extensions.show
import app.extensions.showToast
import app.order2.OrderListPresenter
import app.order2.OrderListPresenterImpl
import app.order2.OrderListView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.dialog.BottomMenuDialog
import com.valmeren.base.dialog.ConfirmHintDialog
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.UIHelper
import com.valmeren.base.widget.RecyclerviewAtViewPager2
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.OrderInfo
import com.valmeren.receiveorder.entity.OrderTypeInfo
import com.valmeren.receiveorder.ui.hall.HallFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yzq.zxinglibrary.android.CaptureActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.alibaba.android.arouter.launcher.ARouter
import app.event.ChatEventListener
import app.event.EventBusUtil

/**
 * Acts as the presenter's view and as a chat event listener; the presenter is built with this
 * fragment as its view.
 */
public class OrderFragment : BaseFragment(), OrderListView, ChatEventListener {
  /**
   * Tab state filter from the arguments; 0 means no state filter (see getState).
   */
  private var state: Int = 0
  /**
   * Order type filter; -1 means no type filter (see getType), while the default 0 is still sent as
   * "0".
   */
  private var type: Int = 0

  private var inHall = false

  private var adapter: OrderMultiAdapter? = null

  override var community: String = ""
  /**
   * Ties the scanner launch in openDeliveryMenu to the result check in onActivityResult.
   */
  private val scanRequestCode = 2

  private var startTime = ""
  private var endTime = ""

  private var clickedPosition = 0
  /**
   * Set when a waiting-for-delivery order is tapped, and read later by the 1111 branch of
   * onActivityResult.
   */
  private var orderNo: String? = ""

  /**
   * Tracks onResume/onPause so that a visibility change in the parent refreshes only while this
   * fragment is resumed.
   */
  private var resumed = false
  private var autoRefresh = true

  /**
   * One shared array, so register and unregister use the same topic list.
   */
  private val chatTopics = arrayOf("CHAT_PUSH")

  val presenter: OrderListPresenter = OrderListPresenterImpl(this)

  override fun getLayoutId(): Int {
    return R.layout.fragment_order
  }

  /**
   * Arguments are read first because the hall, subscription and adapter setup below all depend on
   * inHall and state.
   */
  override fun initData() {
    arguments?.let {
      state = it.getInt("state", 0)
      type = it.getInt("type", 0)
      inHall = it.getBoolean("inHall", false)
      community = it.getString("community") ?: ""
      startTime = it.getString("startTime") ?: ""
      endTime = it.getString("endTime") ?: ""
    }
    if (inHall) {
      // onDestroy checks this same condition, so every registration here is matched by an
      // unregistration.
      if (state == OrderTypeInfo.TabState.WAIT_RECEIVE_ORDER.value) {
        EventBusUtil.register(this, *chatTopics)
      }

      // Requires any parent fragment to be a HallFragment; the cast throws for any other parent
      // type.
      if (parentFragment != null) {
        (parentFragment as HallFragment).setOnViewVisibleChangeListener(object : HallFragment.ViewVisibleChangeListener {
          override fun onVisibilityChanged(isVisible: Boolean) {
            autoRefresh = isVisible
            LogUtils.i("parentFragment visible: $isVisible")
            // Hiding the hall only stops auto refresh, and showing it refreshes only if the
            // fragment is also resumed.
            if (isVisible && resumed) {
              presenter.refreshData(true)
            }
          }
        })
      }
    }

    getCachedView<ConstraintLayout>(R.id.layout_root)?.setBackgroundColor(
      requireContext().resources.getColor(
        com.valmeren.base.R.color.base_bg
      )
    )

    // The adapter receives inHall and state, so rows are built for this tab's context.
    adapter = OrderMultiAdapter(inHall, state)
    getCachedView<RecyclerviewAtViewPager2>(R.id.recycler_view_list)?.layoutManager = LinearLayoutManager(requireContext())
    getCachedView<RecyclerviewAtViewPager2>(R.id.recycler_view_list)?.adapter = adapter

    getCachedView<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshLoadMoreListener(object :
      OnRefreshLoadMoreListener {

      override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
      }

      override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull to refresh hides the new-order banner, because the reload will bring that order
        // in.
        getCachedView<LinearLayout>(R.id.layout_tip)?.visibility = View.GONE
        presenter.refreshData()
      }
    })
  }

  /**
   * Next-page results are added after the current rows, and the whole list is redrawn.
   */
  override fun appendOrders(orderList: ArrayList<OrderInfo.RecordsDataBean>) {
    adapter?.data?.addAll(orderList)
    adapter?.notifyDataSetChanged()
  }

  /**
   * Replaces every row and registers the row click handlers again on each call.
   */
  override fun setOrders(orderList: ArrayList<OrderInfo.RecordsDataBean>) {
    adapter?.setList(orderList)
    adapter?.addChildClickViewIds(R.id.tv_menu)
    adapter?.setOnItemChildClickListener { adapter, view, position ->
        clickedPosition = position
        val bean = adapter.data[position] as OrderInfo.RecordsDataBean
        val viewId = view.id
        // Unmatched order states or types do nothing. For example, a SEND order waiting for pickup
        // gets the pickup confirm, and a PET order waiting for delivery gets the completion
        // dialog.
        when (bean.state) {
          OrderTypeInfo.OrderState.WAIT_RECEIVE_ORDER.value -> {
            // Accepting needs no dialog; a null orderNo throws here.
            presenter.receiveOrder(bean.orderNo!!)
          }
          OrderTypeInfo.OrderState.WAIT_TAKE_GOODS.value -> {
            when (bean.type) {
              OrderTypeInfo.TabType.EXPRESS.value,
              OrderTypeInfo.TabType.TAKE.value,
              OrderTypeInfo.TabType.SEND.value,
              OrderTypeInfo.TabType.BUY.value
              -> {
                openTakeGoodsConfirm(bean)
              }
              OrderTypeInfo.TabType.PET.value,
              OrderTypeInfo.TabType.PAYMENT.value,
              OrderTypeInfo.TabType.DRY_CLEANING.value,
              OrderTypeInfo.TabType.MAINTENANCE.value,
              OrderTypeInfo.TabType.HOUSEKEEPING.value,
              OrderTypeInfo.TabType.PULL_GOODS.value,
              OrderTypeInfo.TabType.UNLOCK.value,
              OrderTypeInfo.TabType.HOME_CARE.value,
              -> {
                openTakeOrderConfirm(bean)
              }
            }
          }
          OrderTypeInfo.OrderState.WAIT_DELIVERY.value -> {
            // Kept so a later activity result can still reach this order's delivery upload.
            orderNo = bean.orderNo
            when (bean.type) {
              OrderTypeInfo.TabType.EXPRESS.value,
              OrderTypeInfo.TabType.TAKE.value,
              OrderTypeInfo.TabType.SEND.value,
              OrderTypeInfo.TabType.BUY.value,
              -> {
                openDeliveryMenu(bean)
              }
              OrderTypeInfo.TabType.PET.value,
              OrderTypeInfo.TabType.PAYMENT.value,
              OrderTypeInfo.TabType.DRY_CLEANING.value,
              OrderTypeInfo.TabType.MAINTENANCE.value,
              OrderTypeInfo.TabType.HOUSEKEEPING.value,
              OrderTypeInfo.TabType.PULL_GOODS.value,
              OrderTypeInfo.TabType.UNLOCK.value,
              OrderTypeInfo.TabType.HOME_CARE.value,
              -> {
                openCompleteDialog(bean)
              }
            }
          }
        }
      }
    adapter?.setOnItemClickListener { adapter, view, position ->
        val bean = adapter.data[position] as OrderInfo.RecordsDataBean
        // Every order except one still waiting to be received opens its detail page with the whole
        // bean.
        if (bean.state != OrderTypeInfo.TabState.WAIT_RECEIVE_ORDER.value) {
          ARouter.getInstance()
            .build("/receiveOrder/orderDetail")
            .withSerializable("data", bean)
            .navigation()
        }
      }
  }

  /**
   * On confirm, opens the delivery upload page for this order without calling the presenter.
   */
  private fun openCompleteDialog(data: OrderInfo.RecordsDataBean) {
    val dialog = ConfirmHintDialog()
    dialog.setHint(
      requireContext().resources.getString(R.string.hint_complete_service)
    )
    dialog.show(requireFragmentManager(), "takeGoodsHint")
    dialog.setOnConfirmClickListener(object : ConfirmHintDialog.ConfirmListener {
      override fun onConfirm() {
        ARouter.getInstance()
          .build("/receiveOrder/uploadDelivery")
          .withSerializable("orderNo", data.orderNo)
          .navigation()
      }
    })
  }

  /**
   * Item 0 opens the upload page directly. Any other item asks for camera and storage access and
   * then starts the code scanner.
   */
  private fun openDeliveryMenu(orderInfo: OrderInfo.RecordsDataBean) {
    val menuItems = arrayListOf(
      resources.getString(R.string.direct_delivery),
      resources.getString(R.string.scan_code_delivery)
    )
    val dialog = BottomMenuDialog(menuItems)
    dialog.show(requireFragmentManager(), "deliveryConfirm")
    dialog.setOnItemSelectListener(object : BottomMenuDialog.ItemSelectListener {
      override fun onItemSelected(position: Int) {
        if (position == 0) {
          ARouter.getInstance()
            .build("/receiveOrder/uploadDelivery")
            .withSerializable("orderNo", orderInfo.orderNo)
            .navigation()
        } else {
          XXPermissions.with(ActivityUtils.getTopActivity())
            .permission(
              "android.permission.CAMERA",
              "android.permission.READ_EXTERNAL_STORAGE",
              "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            .request(object : OnPermissionCallback {
              override fun onGranted(
                permissions: MutableList<String>,
                allGranted: Boolean
              ) {
                // A partial grant does nothing; the scanner starts only when every requested
                // permission is granted.
                if (allGranted) {
                  //打开摄像头扫描二维码
                  val intent = Intent(context, CaptureActivity::class.java)
                  // Started from the fragment, so the result comes back to this fragment's
                  // onActivityResult under scanRequestCode.
                  startActivityForResult(intent, scanRequestCode)
                }
              }

              override fun onDenied(
                permissions: MutableList<String>,
                doNotAskAgain: Boolean
              ) {
                // Shows a hint only when the user has blocked further prompts; an ordinary denial
                // is silent.
                if (doNotAskAgain) {
                  showToast(requireContext().resources.getString(com.valmeren.base.R.string.hint_need_camera_permission))
                }
              }
            })
        }
      }
    })
  }

  /**
   * Confirming start of service goes through the same finishOrder call as confirming pickup; only
   * the hint text differs.
   */
  private fun openTakeOrderConfirm(bean: OrderInfo.RecordsDataBean) {
    val dialog = ConfirmHintDialog()
    dialog.setHint(
      requireContext().resources.getString(R.string.hint_open_service)
    )
    dialog.show(requireFragmentManager(), "takeConfirm")
    dialog.setOnConfirmClickListener(object : ConfirmHintDialog.ConfirmListener {
      override fun onConfirm() {
        presenter.finishOrder(bean.orderNo!!)
      }
    })
  }

  /**
   * Used for goods-type orders waiting for pickup; on confirm, asks the presenter to finish the
   * order.
   */
  private fun openTakeGoodsConfirm(bean: OrderInfo.RecordsDataBean) {
    val dialog = ConfirmHintDialog()
    dialog.setHint(
      requireContext().resources.getString(R.string.hint_take_goods)
    )
    dialog.show(requireFragmentManager(), "takeConfirm")
    dialog.setOnConfirmClickListener(object : ConfirmHintDialog.ConfirmListener {
      override fun onConfirm() {
        presenter.finishOrder(bean.orderNo!!)
      }
    })
  }

  override fun setRefreshEnabled(enabled: Boolean) {
    getCachedView<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(enabled)
  }

  override fun setLoadMoreEnabled(enabled: Boolean) {
    getCachedView<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(enabled)
  }

  /**
   * Ends both the refresh and load-more animations, so one call settles whichever was running.
   */
  override fun finishRefresh() {
    getCachedView<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
    getCachedView<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
  }

  /**
   * Empties the rows and shows the empty view instead of a blank list.
   */
  override fun clearOrders() {
    adapter?.let {
      it.data?.clear()
      UIHelper.setEmptyView(it)
      it.notifyDataSetChanged()
    }
  }

  /**
   * Only CHAT_PUSH is handled. Its ChatInfo content is parsed as JSON, and malformed content is
   * caught and printed instead of being thrown.
   */
  override fun onEvent(topic: String?, msgCode: Int, resultCode: Int, message: Any?) {
    if (topic == "CHAT_PUSH") {
      val chatInfo = message as ChatInfo
      val content = chatInfo.content
      try {
        val messageBean = Gson().fromJson(content, MessageData::class.java)
        if (messageBean.logo == "DELIVERER_NEW_ORDER") {
          // Only messages whose logo is DELIVERER_NEW_ORDER show the banner, posted through
          // PosterHandler rather than called directly.
          PosterHandler.getInstance()?.post { showOrderTip(messageBean) }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  private fun showOrderTip(messageBean: MessageData) {
    getCachedView<LinearLayout>(R.id.layout_tip)?.show()
    getCachedView<TextView>(R.id.tv_order_hint)?.text = messageBean.msgTitle
  }

  /**
   * State 0 becomes "" (no filter) and state 3 becomes "3".
   */
  override fun getState() = if (state == 0) "" else state.toString()

  /**
   * Type -1 becomes "" while 0 becomes "0", unlike getState.
   */
  override fun getType(): String {
    return if (type != -1) type.toString() else ""
  }

  override fun getStartTime() = startTime

  override fun getEndTime() = endTime

  override fun getViewContext(): Context {
    return requireContext()
  }

  override fun getHostActivity(): Activity {
    return requireActivity()
  }

  override fun isInHall() = inHall

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    LogUtils.i("onActivityResult requestCode：$requestCode resultCode：$resultCode")
    // A successful scan with non-empty "codedContent" is passed to the presenter's connectDevice;
    // empty or missing content is ignored.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == scanRequestCode && data != null) {
        val content = data.getStringExtra("codedContent")
        LogUtils.i("扫描结果为：$content")
        if (!content.isNullOrEmpty()) {
          presenter.connectDevice(content)
        }
      }
    } else if (resultCode == 1111 && state == OrderTypeInfo.TabState.WAIT_HANDLER.value) {
      ARouter.getInstance()
        .build("/receiveOrder/uploadDelivery")
        .withSerializable("orderNo", orderNo)
        .navigation()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (inHall && state == OrderTypeInfo.TabState.WAIT_RECEIVE_ORDER.value) {
      EventBusUtil.unregister(this, *chatTopics)
    }
  }

  override fun onPause() {
    super.onPause()
    resumed = false
  }

  /**
   * autoRefresh starts true, so outside the hall every resume reloads the first page.
   */
  override fun onResume() {
    super.onResume()
    LogUtils.i("onResume")
    resumed = true
    if (autoRefresh) {
      presenter.refreshData(true)
    }
  }

  /**
   * Maps a view id to its found view; it is filled lazily by getCachedView.
   */
  private var cacheView: MutableMap<Int, View?> = mutableMapOf()

  // Looks up a view of the fragment by id and keeps it for later calls
  fun <T : View> getCachedView(id: Int): T? {
    var findView: View? = cacheView[id]
    if (findView == null) {
      findView = view?.findViewById(id)
      // Only hits are stored, so a lookup made before the view exists is retried on the next call.
      if (findView != null) cacheView[id] = findView
    }
    // Unchecked cast: asking for the wrong view type fails at the caller, not here.
    return findView as T?
  }

  override fun clearViews() {
    cacheView.clear()
  }

  /**
   * Dropping the cache makes a recreated view hierarchy be looked up again instead of reusing
   * views from the old one.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    clearViews()
  }

  companion object
}
