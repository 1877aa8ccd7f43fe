/*
 * Builds the detail screen for one order and the actions that move it forward. The order arrives
 * as a serializable intent extra, and its number is passed to the presenter, which is constructed
 * with this activity as its OrderView. The OrderView callbacks below then fill the page:
 * showOrderInfo sets the status, buttons, prices and timeline, and the type-specific show methods
 * rebuild the two swappable containers, layout_group_top and layout_group_bottom. Button taps open
 * confirmation dialogs whose handlers call back into the presenter. Chat results arrive through
 * two EventBus topics, and onRestart reloads the order so the page is rebuilt after returning.
 */
package com.valmeren.receiveorder.ui.orderdetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.PageConfig
import app.db.ConversationInfo
import app.order.OrderPresenter
import app.order.OrderPresenterImpl
import app.order.OrderView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import android.view.ViewGroup
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.belletor.kulaims.bean.AppMessage
import com.google.android.flexbox.FlexboxLayoutManager
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.vansz.glideimageloader.GlideImageLoader
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.dialog.BottomMenuDialog
import com.valmeren.base.dialog.ConfirmHintDialog
import com.valmeren.base.util.DensityUtil
import com.valmeren.base.util.UIHelper
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.dialog.OverWeightFeedbackDialog
import com.valmeren.receiveorder.entity.OrderInfo
import com.valmeren.receiveorder.entity.OrderTypeInfo
import com.valmeren.receiveorder.ui.delivery.UploadDeliveryActivity
import app.event.ChatEventListener
import app.event.EventBusUtil

/**
 * The ARouter path this screen is registered under. Other screens open it through this string
 * rather than through a class reference.
 */
@Route(path = "/receiveOrder/orderDetail")
class OrderDetailActivity : BaseActivity(), OrderView, View.OnClickListener, ChatEventListener {
    /**
     * Set once in initData from the "data" extra. Later reloads, the overweight submission and the
     * 1111 result branch read orderNo from it with !!, so all of them throw if the activity was
     * started without that extra.
     */
    private var orderData: OrderInfo.RecordsDataBean? = null
    /**
     * Created during construction with this activity as its view. Load and action requests go
     * through it, and their results come back through the OrderView overrides in this class.
     */
    var presenter: OrderPresenter = OrderPresenterImpl(this)
    /**
     * Backs the three-column grid of delivery photos. It is lazy, so it is created when
     * initRecyclerViews first attaches it.
     */
    private val deliveryPhotoAdapter: DeliveryPhotoAdapter by lazy {
        DeliveryPhotoAdapter()
    }

    /**
     * One instance is shared by the activity-level station list and the list inside the layout
     * inflated by showPickUpStations. Whichever RecyclerView was bound last shows the items passed
     * to setList.
     */
    private val stationAdapter: StationAdapter by lazy {
        StationAdapter()
    }
    /**
     * Shared by every remark-image list that setupRemarkRecycler binds. Each call replaces its
     * items and its click listener.
     */
    private val remarkAdapter: RemarkPictureAdapter by lazy {
        RemarkPictureAdapter()
    }

    /**
     * Request code that onActivityResult matches to recognise a returning scan result.
     */
    private val scanRequestCode = 1

    companion object {
        /**
         * Exposes the private request code, which is 1, so code outside the instance can start a
         * scan with the same value that onActivityResult checks.
         */
        fun getRequestCode(activity: OrderDetailActivity) = activity.scanRequestCode
    }

    // The same array is used to register in initData and to unregister in onDestroy. onEvent
    // handles exactly these two topics.
    var chatTopics = arrayOf("CHAT_CREATE_SINGLE_CONVERSATION", "CHAT_CUSTOMER_SERVICE_CREATE_CONVERSATION")

    /**
     * Full-screen image viewer. It is created in initRecyclerViews before any order is loaded, so
     * the photo click handlers can dereference it with !!, and it is released in onDestroy.
     */
    private var imageTransfer: Transferee? = null
    /**
     * Each view lookup runs on first access and the result is cached. None of these properties may
     * be read before the content view exists, and later views with the same id are not found
     * again.
     */
    private val recycler_view_delivery_info by lazy { findViewById<RecyclerView>(R.id.recycler_view_delivery_info) }
    private val recycler_view_station by lazy { findViewById<RecyclerView>(R.id.recycler_view_station) }
    private val layout_group_top by lazy { findViewById<ViewGroup>(R.id.layout_group_top) }
    private val layout_group_bottom by lazy { findViewById<ViewGroup>(R.id.layout_group_bottom) }
    private val layout_goods_num by lazy { findViewById<View>(R.id.layout_goods_num) }
    private val layout_goods_weight by lazy { findViewById<View>(R.id.layout_goods_weight) }
    private val layout_goods_info by lazy { findViewById<View>(R.id.layout_goods_info) }
    private val tv_goods_info by lazy { findViewById<TextView>(R.id.tv_goods_info) }
    private val layout_order_remark by lazy { findViewById<View>(R.id.layout_order_remark) }
    private val layout_target_user by lazy { findViewById<View>(R.id.layout_target_user) }
    private val layout_delivery_info by lazy { findViewById<View>(R.id.layout_delivery_info) }
    private val layout_menu by lazy { findViewById<View>(R.id.layout_menu) }
    /**
     * Gives the base activity the layout resource for this screen.
     */
    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.activity_order_detail)
    }

    /**
     * Order of steps: style the title bar, set up the lists and the image viewer, then request the
     * order, and finally subscribe to the chat topics. The lists must exist before the presenter's
     * callbacks try to fill them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        titleBinding?.appBar?.setBackgroundColor(Color.WHITE)
        titleBinding?.line?.visibility = View.VISIBLE
        initRecyclerViews()
        // With no "data" extra, nothing is loaded and orderData stays null. If the extra holds
        // another type, the cast throws.
        intent?.getSerializableExtra("data")?.let {
            orderData = it as OrderInfo.RecordsDataBean
            presenter.loadOrderDetail(orderData?.orderNo!!)
        }
        EventBusUtil.register(this, *chatTopics)
    }

    /**
     * One-time setup of the delivery-photo grid, the activity's station list, the image viewer and
     * the two bottom buttons.
     */
    private fun initRecyclerViews() {
        // Must run before any photo click listener fires, because those listeners call show() on
        // the result with !!.
        imageTransfer = Transferee.getDefault(this)
        recycler_view_delivery_info?.apply {
            layoutManager = GridLayoutManager(baseContext, 3)// 配送途中照片拍摄
        }
        recycler_view_delivery_info?.adapter = deliveryPhotoAdapter
        deliveryPhotoAdapter?.onAttachedToRecyclerView(recycler_view_delivery_info)
        // Spacing per side for the grid decoration, 10dp each. SpacesItemDecoration reads the
        // entries under its own private key strings, and it requires the top and bottom entries to
        // be present when it runs.
        val map: HashMap<String, Int> = HashMap()
        map[UploadDeliveryActivity.SpacesItemDecoration.keys.getTopKey()] = DensityUtil.dp2px(baseContext, 10f)
        map[UploadDeliveryActivity.SpacesItemDecoration.keys.getBottomKey()] = DensityUtil.dp2px(baseContext, 10f)
        map[UploadDeliveryActivity.SpacesItemDecoration.keys.getLeftKey()] = DensityUtil.dp2px(baseContext, 10f)
        map[SpacesItemDecoration.getRightKey()] = DensityUtil.dp2px(baseContext, 10f)
        // For this three-column grid, each side of an item gets either the full 10dp or half of
        // it, depending on the item's column and row. The method of SpacesItemDecoration below
        // shows how that is worked out.
        recycler_view_delivery_info.addItemDecoration(SpacesItemDecoration(baseContext, map))
        // Disables item animations, so replacing the photo list redraws the grid without change
        // animations.
        recycler_view_delivery_info?.itemAnimator = null
        // This binding is used only while the top container still holds the activity's own station
        // list. showPickUpStations replaces that container.
        recycler_view_station?.apply {
            layoutManager = LinearLayoutManager(this@OrderDetailActivity)
        }
        recycler_view_station?.adapter = stationAdapter

        // Debounced listeners that forward to onClick. showOrderInfo later registers per-state
        // handlers on these same two buttons.
        ClickUtils.applySingleDebouncing(findViewById<TextView?>(R.id.text_left), this)
        ClickUtils.applySingleDebouncing(findViewById<TextView?>(R.id.text_right), this)
    }

    /**
     * 显示默认订单类型
     */
    override fun showDefaultOrder(data: OrderInfo.RecordsDataBean) {
        // The bottom container is cleared first so that repeated loads, for example after
        // onRestart, do not stack a second service section.
        layout_group_bottom?.removeAllViews()
        // Inflated without a parent and then added, so the root layout params of the inflated view
        // are not applied from a parent.
        val defaultView = LayoutInflater.from(baseContext).inflate(R.layout.layout_other_service, null)
        val tv_remark = defaultView.findViewById<TextView>(R.id.tv_remark)
        val recycler_view_service = defaultView.findViewById<RecyclerView>(R.id.recycler_view_remark)
        val layout_service_remark = defaultView.findViewById<LinearLayout>(R.id.layout_service_remark)
        tv_remark?.text = data?.describe
        layout_group_bottom?.addView(defaultView)
        layout_goods_num?.visibility = View.GONE
        layout_goods_weight?.visibility = View.GONE
        layout_order_remark?.visibility = View.GONE
        layout_target_user?.visibility = View.VISIBLE
        // Comma-separated URLs go to the shared remark adapter. For example, "a.jpg,b.jpg" becomes
        // two thumbnails and "a.jpg" becomes one. Any exception while splitting or binding is
        // printed and the images are skipped.
        if (data.describe.isNullOrEmpty() && data.serviceImages.isNullOrEmpty()) {// 无备注也无图片则整个备注及图片部分隐藏
            layout_service_remark?.visibility = View.GONE
        } else {
            layout_service_remark?.visibility = View.VISIBLE
            if (data.describe.isNullOrEmpty()) {
                tv_remark?.visibility = View.GONE
            } else {
                tv_remark?.visibility = View.VISIBLE
            }
            try {
                if (!data.serviceImages.isNullOrEmpty()) {// 有图片
                    if (data.serviceImages?.contains(",")!!) {
                        val split = data.serviceImages!!.split(",") as ArrayList<String>
                        setupRemarkRecycler(recycler_view_service, split)
                    } else {
                        setupRemarkRecycler(recycler_view_service, arrayListOf(data.serviceImages!!))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Gives the address block on the main layout the service-address title instead of its
        // default text.
        findViewById<TextView>(R.id.tv_address_title)?.text = baseContext.resources.getString(R.string.service_address)
    }

    /**
     * 显示代付类型订单
     */
    override fun showPaymentOrder(data: OrderInfo.RecordsDataBean) {
        // Same structure as showDefaultOrder, with an extra field for the payment items and a
        // different layout. The address title is set before the remark section rather than after
        // it.
        layout_group_bottom?.removeAllViews()
        val defaultView = LayoutInflater.from(baseContext).inflate(R.layout.layout_payment_service, null)
        val tv_remark = defaultView.findViewById<TextView>(R.id.tv_remark)
        val tv_payment_items = defaultView.findViewById<TextView>(R.id.tv_payment_items)
        val recycler_view_service = defaultView.findViewById<RecyclerView>(R.id.recycler_view_remark)
        val layout_service_remark = defaultView.findViewById<LinearLayout>(R.id.layout_service_remark)
        tv_remark?.text = data?.describe
        tv_payment_items?.text = data?.payItem
        layout_group_bottom?.addView(defaultView)
        layout_goods_num?.visibility = View.GONE
        layout_goods_weight?.visibility = View.GONE
        layout_order_remark?.visibility = View.GONE
        layout_target_user?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_address_title)?.text = baseContext.resources.getString(R.string.service_address)
        if (data.describe.isNullOrEmpty() && data.serviceImages.isNullOrEmpty()) {// 无备注也无图片则整个备注及图片部分隐藏
            layout_service_remark?.visibility = View.GONE
        } else {
            layout_service_remark?.visibility = View.VISIBLE
            if (data.describe.isNullOrEmpty()) {
                tv_remark?.visibility = View.GONE
            } else {
                tv_remark?.visibility = View.VISIBLE
            }
            try {
                if (!data.serviceImages.isNullOrEmpty()) {// 有图片
                    if (data.serviceImages?.contains(",")!!) {
                        val split = data.serviceImages!!.split(",") as ArrayList<String>
                        setupRemarkRecycler(recycler_view_service, split)
                    } else {
                        setupRemarkRecycler(recycler_view_service, arrayListOf(data.serviceImages!!))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces the top container with one address row, built from the shop name and address joined
     * with no separator. The goods summary is shown in place of the separate count and weight
     * rows.
     */
    override fun showTakeOrder(data: OrderInfo.RecordsDataBean) {
        layout_group_top?.removeAllViews()
        val itemAddressView = LayoutInflater.from(baseContext).inflate(R.layout.layout_take_item_address, null)
        val tv_address = itemAddressView.findViewById<TextView>(R.id.tv_address)
        tv_address?.text = data?.shopName + data?.shopAddress
        layout_group_top?.addView(itemAddressView)
        layout_target_user?.visibility = View.VISIBLE
        layout_goods_info?.visibility = View.VISIBLE
        // For example, itemTypes "File" and newWeight "2" give "File/2KG". A null field is printed
        // as the text "null", because Kotlin string concatenation does that with nullable values.
        tv_goods_info?.text = data?.itemTypes + "/" + data?.newWeight + "KG"
        layout_goods_num?.visibility = View.GONE
        layout_goods_weight?.visibility = View.GONE
    }

    /**
     * Same as showTakeOrder, except that the inflated row's title is changed to the send-item
     * address label.
     */
    override fun showSendOrder(data: OrderInfo.RecordsDataBean) {
        layout_group_top?.removeAllViews()
        val itemAddressView = LayoutInflater.from(baseContext).inflate(R.layout.layout_take_item_address, null)
        val tv_address = itemAddressView.findViewById<TextView>(R.id.tv_address)
        val tv_address_title = itemAddressView.findViewById<TextView>(R.id.tv_address_title)
        tv_address_title?.text = baseContext.resources.getString(R.string.send_item_address)
        tv_address?.text = data?.shopName + data?.shopAddress
        layout_group_top?.addView(itemAddressView)

        layout_target_user?.visibility = View.VISIBLE
        layout_goods_info?.visibility = View.VISIBLE
        tv_goods_info?.text = data?.itemTypes + "/" + data?.newWeight + "KG"
        layout_goods_num?.visibility = View.GONE
        layout_goods_weight?.visibility = View.GONE
    }

    /**
     * Purchase orders reuse the remark and image logic, but here there is no try/catch and the
     * remark section's visibility is set only in the empty case.
     */
    override fun showBuyOrder(data: OrderInfo.RecordsDataBean) {
        layout_group_bottom?.removeAllViews()
        val defaultView = LayoutInflater.from(baseContext).inflate(R.layout.layout_goods_info, null)
        val tv_remark = defaultView.findViewById<TextView>(R.id.tv_remark)
        val tv_expect_goods_fee = defaultView.findViewById<TextView>(R.id.tv_expect_goods_fee)
        val tv_buy_address = defaultView.findViewById<TextView>(R.id.tv_buy_address)
        val recycler_view_service = defaultView.findViewById<RecyclerView>(R.id.recycler_view_remark)
        val layout_service_remark = defaultView.findViewById<LinearLayout>(R.id.layout_service_remark)
        tv_remark?.text = data?.describe
        // buyType 1 shows the named shop and its address. Any other value, including null, shows
        // the neighbourhood-purchase label.
        tv_buy_address?.text = if (data.buyType == 1) {
            data.shopName + data.shopAddress
        } else {
            baseContext.resources.getString(R.string.buy_type_neighborhood)
        }
        // Prefixes the estimated cost with the yuan sign. For example, 30 becomes "￥30".
        tv_expect_goods_fee?.text = "￥" + data?.estimatedCost
        layout_group_bottom?.addView(defaultView)
        layout_goods_num?.visibility = View.GONE
        layout_goods_weight?.visibility = View.GONE
        layout_order_remark?.visibility = View.GONE
        layout_target_user?.visibility = View.VISIBLE
        if (data.describe.isNullOrEmpty() && data.serviceImages.isNullOrEmpty()) {// 无备注也无图片则整个备注及图片部分隐藏
            layout_service_remark?.visibility = View.GONE
        } else {
            if (data.describe.isNullOrEmpty()) {
                tv_remark?.visibility = View.GONE
            } else {
                tv_remark?.visibility = View.VISIBLE
            }
            // Builds one list from either the comma split or the single URL, then binds it once.
            if (!data.serviceImages.isNullOrEmpty()) {// 有图片
                var list = ArrayList<String>()
                if (data.serviceImages?.contains(",")!!) {
                    list = data.serviceImages!!.split(",") as ArrayList<String>
                } else {
                    list.add(data.serviceImages!!)
                }
                setupRemarkRecycler(recycler_view_service, list)
            }
        }
        // Purchase orders never show the left button. showOrderInfo also hides it for the BUY
        // type, so it stays hidden whichever of the two runs last.
        findViewById<TextView>(R.id.text_left)?.visibility = View.GONE
    }

    /**
     * Pet-service variant. It shows pet type, service type and count, and uses the same remark and
     * image handling as showDefaultOrder.
     */
    override fun showPetOrder(data: OrderInfo.RecordsDataBean) {
        layout_group_bottom?.removeAllViews()
        val defaultView = LayoutInflater.from(baseContext).inflate(R.layout.layout_pet_service, null)
        val tv_remark = defaultView.findViewById<TextView>(R.id.tv_remark)
        val tv_service_type = defaultView.findViewById<TextView>(R.id.tv_service_type)
        val tv_pet_type = defaultView.findViewById<TextView>(R.id.tv_pet_type)
        val tv_pet_num = defaultView.findViewById<TextView>(R.id.tv_pet_num)
        val recycler_view_service = defaultView.findViewById<RecyclerView>(R.id.recycler_view_remark)
        val layout_service_remark = defaultView.findViewById<LinearLayout>(R.id.layout_service_remark)
        tv_remark?.text = data?.describe
        tv_pet_type?.text = data?.petType
        tv_service_type?.text = data?.petServiceType
        tv_pet_num?.text = data?.petNum
        layout_group_bottom?.addView(defaultView)
        layout_goods_num?.visibility = View.GONE
        layout_goods_weight?.visibility = View.GONE
        layout_order_remark?.visibility = View.GONE
        layout_target_user?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_address_title)?.text = baseContext.resources.getString(R.string.service_address)
        if (data.describe.isNullOrEmpty() && data.serviceImages.isNullOrEmpty()) {// 无备注也无图片则整个备注及图片部分隐藏
            layout_service_remark?.visibility = View.GONE
        } else {
            // Unlike the other branches here, this call has no safe-call, so the inflated layout
            // must contain layout_service_remark.
            layout_service_remark.visibility = View.VISIBLE
            if (data.describe.isNullOrEmpty()) {
                tv_remark?.visibility = View.GONE
            } else {
                tv_remark?.visibility = View.VISIBLE
            }
            try {
                if (!data.serviceImages.isNullOrEmpty()) {// 有图片
                    if (data.serviceImages?.contains(",")!!) {
                        val split = data.serviceImages!!.split(",") as ArrayList<String>
                        setupRemarkRecycler(recycler_view_service, split)
                    } else {
                        setupRemarkRecycler(recycler_view_service, arrayListOf(data.serviceImages!!))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<TextView>(R.id.tv_address_title)?.text = baseContext.resources.getString(R.string.service_address)
    }

    /**
     * Shows the delivery-photo section and loads the given URLs into the grid.
     */
    override fun showImages(data: ArrayList<String>) {
        layout_delivery_info?.visibility = View.VISIBLE
        deliveryPhotoAdapter?.setNewInstance(data)
        deliveryPhotoAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the viewer over the whole list, starting at the tapped position. For
                // example, tapping the third thumbnail opens index 2.
                imageTransfer?.apply(TransferConfig.build().setImageLoader(GlideImageLoader.with(this@OrderDetailActivity)).setSourceUrlList(data).setNowThumbnailIndex(position).create())!!.show()
            }
        })
    }

    /**
     * Hides the whole delivery-photo section when the order has no delivery images.
     */
    override fun showNoImages() {
        layout_delivery_info?.visibility = View.GONE
    }

    /**
     * 显示取件订单的驿站信息
     */
    override fun showPickUpStations(data: OrderInfo.RecordsDataBean,stationList: ArrayList<OrderInfo.PickUpInfoBean>?) {
        // Pickup orders replace the top container with a station block. This block carries its own
        // contact, address, call and chat controls, separate from those on the main layout.
        layout_group_top?.removeAllViews()
        val view = LayoutInflater.from(baseContext).inflate(R.layout.layout_post_station, null)
        layout_group_top?.addView(view)
        val tv_target_user_name_station = view.findViewById<TextView>(R.id.tv_target_user_name_station)
        val tv_target_phone_station = view.findViewById<TextView>(R.id.tv_target_phone_station)
        val tv_target_address_station = view.findViewById<TextView>(R.id.tv_target_address_station)
        val delivery_device_station = view.findViewById<TextView>(R.id.tv_delivery_device_station)
        val tv_call_station = view.findViewById<TextView>(R.id.tv_call_station)
        val tv_online_chat_station = view.findViewById<TextView>(R.id.tv_online_chat_station)
        // This local view shadows the activity's lazy recycler_view_station. It is the list inside
        // the newly inflated block, which takes over the shared stationAdapter.
        val recycler_view_station = view.findViewById<RecyclerView>(R.id.recycler_view_station)
        recycler_view_station?.apply {
            adapter = stationAdapter
            layoutManager = LinearLayoutManager(baseContext)
        }
        tv_target_user_name_station?.text = data?.consignee
        tv_target_phone_station?.text = data?.consigneePhone
        // Village first, then area, detail address and house number in parentheses. For example,
        // "Elm" with "East", "Rd 5", "3B" becomes "Elm(EastRd 53B)".
        tv_target_address_station?.text = data?.village + "(" + data?.area + data?.detailAddress + data?.houseNumber + ")"
        if (data.code.isNullOrEmpty()) {
            delivery_device_station?.visibility = View.GONE
        } else {
            delivery_device_station.visibility = View.VISIBLE
            delivery_device_station.text = String.format(baseContext.resources.getString(R.string.delivery_device_number), data?.code);
        }
        findViewById<TextView>(R.id.tv_goods_weight)?.text = data?.newWeight + "KG"
        // Calls the consignee's number. A null consigneePhone throws at tap time because of the
        // !!.
        ClickUtils.applySingleDebouncing(tv_call_station) {
            UIHelper.callPhone(this, data.consigneePhone!!)
        }
        ClickUtils.applySingleDebouncing(tv_online_chat_station) {
            presenter.openChatSession()
        }
        // A null or empty list clears the adapter's previous contents.
        if (!stationList.isNullOrEmpty()) {
            stationAdapter?.setList(stationList)
        } else {
            stationAdapter?.setList(null)
        }
    }

    /**
     * Redraws every order-level part of the page: title and status chip, bottom action buttons,
     * order-type label, overweight panel, earning and tip, contacts, times and the three-step
     * progress bar. Every branch sets visibility and selection both ways, so a reload with a
     * changed state does not leave stale views behind.
     */
    override fun showOrderInfo(data: OrderInfo.RecordsDataBean) {
        // The title defaults to "in service" and is overwritten below for completed orders and for
        // waiting service orders.
        titleBinding?.tvTitle?.text = baseContext.resources.getString(com.valmeren.base.R.string.in_service)
        layout_menu?.visibility = View.VISIBLE
        // Completed orders hide the whole button bar, so none of the button handlers registered
        // later in this method can be reached.
        if (data.state == OrderTypeInfo.OrderState.COMPLETE.value) {
            titleBinding?.tvTitle?.text = baseContext.resources.getString(com.valmeren.base.R.string.completed)
            findViewById<TextView>(R.id.tv_order_state)?.text = baseContext.resources.getString(com.valmeren.base.R.string.completed)
            findViewById<TextView>(R.id.tv_order_state)?.isSelected = false
            layout_menu?.visibility = View.GONE
        } else if (data.state == OrderTypeInfo.OrderState.WAIT_TAKE_GOODS.value) {// 待取货
            findViewById<TextView>(R.id.tv_order_state)?.text = baseContext.resources.getString(com.valmeren.base.R.string.wait_take_goods)
            findViewById<TextView>(R.id.tv_order_state)?.isSelected = true
            // The feedback button appears only when weight reporting is on and no feedback state
            // has been recorded yet. Once weightDefaultState is set, the button stays hidden.
            if (data.weightBack == true) {
                if (data.weightDefaultState == null) {// 有重量回传并且未反馈重量
                    findViewById<TextView>(R.id.text_left)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text_left)?.text = baseContext.resources.getString(R.string.over_weight_feedback)
                    ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.text_left)) {
                        showOverWeightDialog()
                    }
                } else {
                    findViewById<TextView>(R.id.text_left)?.visibility = View.GONE
                }
            } else {
                findViewById<TextView>(R.id.text_left)?.visibility = View.GONE
            }
            findViewById<TextView>(R.id.text_right)?.text = baseContext.resources.getString(R.string.confirm_take_goods)
            ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.text_right)) {
                showTakeGoodsDialog(data)
            }
        } else if (data.state == OrderTypeInfo.OrderState.WAIT_DELIVERY.value) {// 待配送
            findViewById<TextView>(R.id.tv_order_state)?.text = baseContext.resources.getString(com.valmeren.base.R.string.wait_delivery)
            findViewById<TextView>(R.id.tv_order_state)?.isSelected = true
            findViewById<TextView>(R.id.text_right)?.text = baseContext.resources.getString(R.string.confirm_delivery)
            findViewById<TextView>(R.id.text_left)?.visibility = View.GONE
            ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.text_right)) {
                showDeliveryMenu(data)// 配送方式选择
            }
        }

        // Express, take, send and buy orders use the goods pickup wording and icon. Any other type
        // is treated as a service order.
        val typeInGroup = (data.type == OrderTypeInfo.TabType.EXPRESS.value
                || data.type == OrderTypeInfo.TabType.TAKE.value || data.type == OrderTypeInfo.TabType.SEND.value ||
                data.type == OrderTypeInfo.TabType.BUY.value)
        if (typeInGroup) {
            findViewById<ImageView>(R.id.iv_take_goods)?.setBackgroundResource(R.drawable.bg_take_icon_state)
            findViewById<TextView>(R.id.tv_picked_up)?.setText(baseContext.resources.getString(R.string.picked_up))
            if (data.type == OrderTypeInfo.TabType.BUY.value) {
                findViewById<TextView>(R.id.text_left)?.visibility = View.GONE
            }
        } else {// 服务订单
            findViewById<ImageView>(R.id.iv_take_goods)?.setBackgroundResource(R.drawable.bg_in_service_icon_state)
            findViewById<TextView>(R.id.tv_picked_up)?.setText(baseContext.resources.getString(com.valmeren.base.R.string.in_service))
            findViewById<TextView>(R.id.text_left)?.visibility = View.GONE
            // For service orders, these branches overwrite the status text and the right button's
            // label and handler set above. Registering a new click listener on the same view
            // replaces the earlier one, so waiting service orders open the service dialog instead
            // of the take-goods dialog.
            if (data.state == OrderTypeInfo.OrderState.WAIT_TAKE_GOODS.value) {
                titleBinding?.tvTitle?.text = baseContext.resources.getString(com.valmeren.base.R.string.wait_service)
                findViewById<TextView>(R.id.tv_order_state)?.text = baseContext.resources.getString(com.valmeren.base.R.string.wait_service)
                findViewById<TextView>(R.id.tv_order_state)?.isSelected = true
                findViewById<TextView>(R.id.text_right)?.text = baseContext.resources.getString(R.string.open_service)
                ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.text_right)) {
                    showOpenServiceDialog(data)
                }
            } else if (data.state == OrderTypeInfo.OrderState.WAIT_DELIVERY.value) {
                findViewById<TextView>(R.id.tv_order_state)?.text = baseContext.resources.getString(com.valmeren.base.R.string.in_service)
                findViewById<TextView>(R.id.tv_order_state)?.isSelected = true
                findViewById<TextView>(R.id.text_left)?.visibility = View.GONE
                findViewById<TextView>(R.id.text_right)?.text = baseContext.resources.getString(R.string.confirm_complete)
                ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.text_right)) {
                    showCompleteDialog(data)
                }
            }
        }
        findViewById<TextView>(R.id.tv_order_type)?.text = OrderTypeInfo.getOrderTypeName(data.type)

        // State 1 shows the panel in its selected (handled) style, and state 0 shows it unselected
        // with the default hint. Any other value, including null, hides it. The bottom hint is
        // filled in only when an actual weight is present.
        when (data.weightDefaultState) {// 显示超重反馈
            1 -> {
                findViewById<LinearLayout>(R.id.layout_over_weight_feedback)?.isSelected = true
                findViewById<TextView>(R.id.tv_over_weight_hint_top)?.isSelected = true
                findViewById<TextView>(R.id.tv_over_weight_hint_bottom)?.isSelected = true
                findViewById<TextView>(R.id.tv_over_weight_hint_top)?.text = baseContext.resources.getString(R.string.hint_over_weight_feedback_top_handler)
                findViewById<LinearLayout>(R.id.layout_over_weight_feedback)?.visibility = View.VISIBLE
                if (!data.actualWeight.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_over_weight_hint_bottom)?.let {
                        it.text = String.format(baseContext.resources.getString(R.string.hint_over_weight_feedback_bottom_text), data.actualWeight)
                    }
                }
            }
            0 -> {
                findViewById<LinearLayout>(R.id.layout_over_weight_feedback)?.setSelected(false)
                findViewById<TextView>(R.id.tv_over_weight_hint_top)?.setSelected(false)
                findViewById<TextView>(R.id.tv_over_weight_hint_bottom)?.setSelected(false)
                findViewById<LinearLayout>(R.id.layout_over_weight_feedback)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_over_weight_hint_top)?.text = baseContext.resources.getString(R.string.hint_over_weight_feedback_top)
                if (!data.actualWeight.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_over_weight_hint_bottom)?.let {
                        it.text = String.format(baseContext.resources.getString(R.string.hint_over_weight_feedback_bottom_text), data.actualWeight)
                    }
                }
            }
            else -> {
                findViewById<LinearLayout>(R.id.layout_over_weight_feedback)?.visibility = View.GONE
            }
        }
        // The formatted earning must contain a dot, because part 1 of the split is read. For
        // example, "12.5" shows "12" in the large view and ".5" in the small one.
        val str: String? = UIHelper.formatDecimalOneDigit(data.earning)
        findViewById<TextView>(R.id.tv_price_int).text = str?.split(".")!![0]
        findViewById<TextView>(R.id.tv_price_double).text = "." + str?.split(".")!![1]
        // The tip is parsed as a number. "0" or an empty value hides the row, "2.5" shows it, and
        // text that is not numeric throws.
        if (!data.deliveryTip.isNullOrEmpty() && data.deliveryTip?.toDouble()!! > 0) {
            findViewById<View>(R.id.layout_small_fee)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_small_fee_complete)?.let {
                it.text = String.format(baseContext.resources.getString(R.string.item_small_fee_text), data.deliveryTip)
            }
        } else {
            findViewById<View>(R.id.layout_small_fee)?.visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_delivery_men_name)?.text = data.delivererName
        findViewById<TextView>(R.id.tv_delivery_men_phone)?.text = data.delivererPhone
        findViewById<TextView>(R.id.tv_target_user_name)?.text = data.consignee
        findViewById<TextView>(R.id.tv_target_phone)?.text = data.consigneePhone
        findViewById<TextView>(R.id.tv_target_address)?.text = data.village + "(" + data.area + data.detailAddress + data.houseNumber + ")"
        // The delivery-device line is shown only when the order carries a device code, which is
        // formatted into the label.
        if (data.code.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_delivery_device)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_delivery_device)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delivery_device)?.let {
                it.text = String.format(baseContext.resources.getString(R.string.delivery_device_number), data.code)
            }
        }
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.tv_call)) {
            UIHelper.callPhone(this, data.consigneePhone!!)
        }
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.tv_online_chat)) {
            presenter.openChatSession()
        }
        findViewById<TextView>(R.id.tv_order_number)?.text = data.orderNo
        findViewById<TextView>(R.id.tv_goods_number)?.text = data.amount.toString()
        findViewById<TextView>(R.id.tv_order_remarks)?.let {
            it.text = if (data.remark.isNullOrEmpty()) {
                baseContext.resources.getString(R.string.nothing)
            } else {
                data.remark
            }
        }
        findViewById<TextView>(R.id.tv_submit_order_time)?.text = data.createTime
        findViewById<TextView>(R.id.tv_expected_delivery_time)?.text = data.deliveryTime
        // Tapping the order number copies it to the clipboard.
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.tv_order_number)) {
            UIHelper.copyToClipboard(baseContext, data.orderNo);
        }
        // An empty take time clears the label, so a value from an earlier load is not left on
        // screen.
        if (!data.takeOrderTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_receive_order_time)?.text = UIHelper.formatPublishTime(data.takeOrderTime);
        } else {
            findViewById<TextView>(R.id.tv_receive_order_time)?.text = ""
        }
        // Step two of the progress bar. Its label, icon and both connecting line halves are
        // selected together when a claim time exists, and are cleared together when it does not.
        if (!data.claimGoodsTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_picked_up)?.isSelected = true;
            findViewById<View>(R.id.line_1_right)?.isSelected = true;
            findViewById<View>(R.id.line_2_left)?.isSelected = true;
            findViewById<ImageView>(R.id.iv_take_goods)?.isSelected = true;
            findViewById<TextView>(R.id.tv_take_goods_time)?.text = UIHelper.formatPublishTime(data.claimGoodsTime);
        } else {
            findViewById<TextView>(R.id.tv_picked_up)?.isSelected = false;
            findViewById<View>(R.id.line_1_right)?.isSelected = false;
            findViewById<View>(R.id.line_2_left)?.isSelected = false;
            findViewById<ImageView>(R.id.iv_take_goods)?.isSelected = false;
            findViewById<TextView>(R.id.tv_take_goods_time)?.text = "";
        }
        // Step three follows the same pattern as step two, keyed on the finish time.
        if (!data.finishTime.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_completed)?.isSelected = true;
            findViewById<View>(R.id.line_2_right)?.isSelected = true;
            findViewById<View>(R.id.line_3_left)?.isSelected = true;
            findViewById<ImageView>(R.id.iv_completed)?.isSelected = true;
            findViewById<TextView>(R.id.tv_completed_time)?.text = UIHelper.formatPublishTime(data.finishTime);
        } else {
            findViewById<TextView>(R.id.tv_completed)?.isSelected = false;
            findViewById<View>(R.id.line_2_right)?.isSelected = false;
            findViewById<View>(R.id.line_3_left)?.isSelected = false;
            findViewById<ImageView>(R.id.iv_completed)?.isSelected = false;
            findViewById<TextView>(R.id.tv_completed_time)?.text = "";
        }
    }

    /**
     * 设置备注图片显示Recycler
     */
    private fun setupRemarkRecycler(recyclerView: RecyclerView, data: List<String>?) {
        // The flex layout wraps the thumbnails onto new lines as needed. Because one adapter is
        // shared, the most recent call decides the items and the list opened on tap.
        recyclerView?.apply {
            layoutManager = FlexboxLayoutManager(baseContext)
        }
        recyclerView?.adapter = remarkAdapter
        remarkAdapter?.setList(data)
        remarkAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                imageTransfer?.apply(TransferConfig.build().setImageLoader(GlideImageLoader.with(this@OrderDetailActivity)).setSourceUrlList(data).setNowThumbnailIndex(position).create())!!.show()
            }
        })
    }

    /**
     * Confirming completion is handled by UploadDeliveryListener, which is built with this order.
     * The three confirmation dialogs all use the tag "takeGoodsHint".
     */
    private fun showCompleteDialog(data: OrderInfo.RecordsDataBean) {
        val takeGoodsHint = ConfirmHintDialog()
        takeGoodsHint.setHint(baseContext.resources.getString(R.string.hint_complete_service));
        val fragmentManager: FragmentManager = supportFragmentManager
        takeGoodsHint.show(fragmentManager, "takeGoodsHint")
        takeGoodsHint.setOnConfirmClickListener(UploadDeliveryListener(data))
    }

    /**
     * Opening a service and taking goods both send the same receiveOrder request. Only the hint
     * text differs.
     */
    private fun showOpenServiceDialog(data: OrderInfo.RecordsDataBean) {
        val takeGoodsHint = ConfirmHintDialog()
        takeGoodsHint.setHint(baseContext.resources.getString(R.string.hint_open_service));
        val fragmentManager: FragmentManager = supportFragmentManager
        takeGoodsHint.show(fragmentManager, "takeGoodsHint")
        takeGoodsHint.setOnConfirmClickListener(object : ConfirmHintDialog.ConfirmListener {
            override fun onConfirm() {
                presenter.receiveOrder(data?.orderNo!!)
            }
        })
    }

    /**
     * Shown for goods orders waiting for pickup. Confirming it asks the presenter to mark the
     * order as received by its number.
     */
    private fun showTakeGoodsDialog(data: OrderInfo.RecordsDataBean) {
        val takeGoodsHint = ConfirmHintDialog()
        takeGoodsHint.setHint(baseContext.resources.getString(R.string.hint_take_goods));
        val fragmentManager: FragmentManager = supportFragmentManager
        takeGoodsHint.show(fragmentManager, "takeGoodsHint")
        takeGoodsHint.setOnConfirmClickListener(object : ConfirmHintDialog.ConfirmListener {
            override fun onConfirm() {
                presenter.receiveOrder(data?.orderNo!!)
            }
        })
    }

    /**
     * Menu entries are at positions 0 and 1: direct delivery, then scan-code delivery. The
     * selected position is handled by MenuItemClickListener, which receives this order and this
     * activity.
     */
    private fun showDeliveryMenu(data: OrderInfo.RecordsDataBean) {
        val directDelivery = baseContext.resources.getString(R.string.direct_delivery)
        val scanCodeDelivery = baseContext.resources.getString(R.string.scan_code_delivery)
        val listOf = arrayListOf(directDelivery, scanCodeDelivery)
        val deliveryConfirm: BottomMenuDialog = BottomMenuDialog(listOf)
        deliveryConfirm.show(supportFragmentManager, "deliveryConfirm")
        deliveryConfirm.setOnItemSelectListener(MenuItemClickListener(data, this))
    }

    /**
     * The weight the user types is sent as-is with the order number, taken from orderData rather
     * than from the data that showOrderInfo was given.
     */
    private fun showOverWeightDialog() {
        val takeGoodsHint = OverWeightFeedbackDialog()
        val fragmentManager: FragmentManager = supportFragmentManager
        takeGoodsHint.show(fragmentManager, "overweight")
        takeGoodsHint.setOnConfirmClickListener(object : OverWeightFeedbackDialog.ConfirmClickListener {
            override fun onConfirm(input: String) {
                presenter.submitWeight(orderData?.orderNo!!, input)
            }
        })
    }

    /**
     * 扫码配送返回时将识别结果交给presenter处理，resultCode为1111时跳转至直接配送界面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan with the matching request code is handled here. A missing or
        // empty "codedContent" is ignored.
        if (requestCode == scanRequestCode && resultCode == RESULT_OK) {// 扫描结果
            if (data != null) {
                val result = data.getStringExtra("codedContent")
                LogUtils.i("扫描结果为：" + result);
                if (!result.isNullOrEmpty()) {
                    presenter.connectDevice(result)
                }
            }
        } else if (resultCode == 1111) {
            // This branch checks only the result code, whatever the request code was, and opens
            // the upload-delivery route with this order's number.
            ARouter.getInstance().build("/receiveOrder/uploadDelivery").withSerializable("orderNo", orderData!!.orderNo).navigation()
        }
    }

    /**
     * Both topics carry a ConversationInfo, which is put into a bundle to open the chat screen.
     * That screen is started by class name, so the module containing it needs no compile-time
     * reference to it.
     */
    override fun onEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?) {
        LogUtils.i("onEvent topic:" + topic + "  , msg:" + obj)
        // A single conversation opens whatever resultCode was sent, while a customer-service
        // conversation opens only when resultCode equals the success value.
        if (topic == "CHAT_CREATE_SINGLE_CONVERSATION") {
            val data = obj as ConversationInfo
            LogUtils.i("创建会话成功：" + data)
            val intent = Intent().setClassName(baseContext, "com.valmeren.message.ui.chat.ChatActivity")
            val bundle = Bundle()
            bundle.putSerializable("conversation", data)
            intent.putExtras(bundle)
            startActivity(intent)
        } else if (topic == "CHAT_CUSTOMER_SERVICE_CREATE_CONVERSATION") {
            if (resultCode == AppMessage.ResponseState.SUCCESS.value) {
                val data = obj as ConversationInfo
                LogUtils.i("创建客服会话成功：" + data)
                val intent = Intent().setClassName(baseContext, "com.valmeren.message.ui.chat.ChatActivity")
                val bundle = Bundle()
                bundle.putSerializable("conversation", data)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Releases the image viewer and unsubscribes from exactly the topics subscribed in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        imageTransfer?.destroy()
        EventBusUtil.unregister(this, *chatTopics)
    }

    /**
     * The target of the listeners attached in initRecyclerViews. Its body is empty.
     */
    override fun onClick(v: View?) {

    }

    /**
     * Reloads the order whenever the activity comes back to the foreground, so changes made on
     * other screens reach the page through the same callbacks.
     */
    override fun onRestart() {
        super.onRestart()
        presenter.loadOrderDetail(orderData?.orderNo!!)
    }

    /**
     * Adds spacing around list items, using pixel values keyed by side. In a grid, outer edges get
     * the full value and edges shared between items get half, and a linear list has its own rules.
     */
    class SpacesItemDecoration(
        private val context: Context,
        private val mSpaceValueMap: HashMap<String, Int>
    ) : RecyclerView.ItemDecoration() {

        /**
         * The decoration looks up sizes under these strings. Only the right key is exposed through
         * the companion.
         */
        companion object {
            private val TOP_KEY = "top_decoration"
            private val BOTTOM_KEY = "bottom_decoration"
            private val LEFT_KEY = "left_decoration"
            private val RIGHT_KEY = "right_decoration"
            fun getRightKey() = RIGHT_KEY
        }

        /**
         * Does nothing without an adapter. Layouts that are neither GridLayoutManager nor
         * LinearLayoutManager get zero offsets.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.adapter == null) return
            if (parent.layoutManager is GridLayoutManager) {
                val layoutManager = parent.layoutManager as GridLayoutManager
                val spanCount = layoutManager.spanCount
                val itemCount = parent.adapter!!.itemCount
                val itemPosition = parent.getChildAdapterPosition(view)

                // row is the total number of rows, rounded up. column holds the item's row index
                // (position divided by span count), and itemColumn is its column within that row.
                // For example, 7 items in 3 columns give row = 3, and position 4 gets column = 1
                // and itemColumn = 1.
                var row = itemCount / spanCount
                if (itemCount % spanCount > 0) row++

                var column = itemPosition / spanCount
                if (itemPosition - (column + 1) * spanCount > 0) column++

                val itemColumn = itemPosition % spanCount

                // set left and right
                if (spanCount > 1) {
                    // In the first column, the left side gets the full left value and the right
                    // side half the right value. The last column mirrors this, and middle columns
                    // get half on both sides. For example, with 10dp on each side, position 4 gets
                    // 5dp left and 5dp right.
                    if (itemColumn == 0) {
                        if (mSpaceValueMap[RIGHT_KEY] != null) {
                            outRect.right = mSpaceValueMap[RIGHT_KEY]!! / 2
                        }
                        if (mSpaceValueMap[LEFT_KEY] != null) {
                            outRect.left = mSpaceValueMap[LEFT_KEY]!!
                        }
                    } else if (itemColumn == spanCount - 1) {
                        if (mSpaceValueMap[LEFT_KEY] != null) {
                            outRect.left = mSpaceValueMap[LEFT_KEY]!! / 2
                        }
                        if (mSpaceValueMap[RIGHT_KEY] != null) {
                            outRect.right = mSpaceValueMap[RIGHT_KEY]!!
                        }
                    } else {
                        if (mSpaceValueMap[RIGHT_KEY] != null) {
                            outRect.right = mSpaceValueMap[RIGHT_KEY]!! / 2
                        }
                        if (mSpaceValueMap[LEFT_KEY] != null) {
                            outRect.left = mSpaceValueMap[LEFT_KEY]!! / 2
                        }
                    }
                } else {
                    // With a single column, the left side gets the full value and the right side
                    // gets half.
                    if (mSpaceValueMap[RIGHT_KEY] != null) {
                        outRect.right = mSpaceValueMap[RIGHT_KEY]!! / 2
                    }
                    if (mSpaceValueMap[LEFT_KEY] != null) {
                        outRect.left = mSpaceValueMap[LEFT_KEY]!!
                    }
                }

                // set top and bottom
                if (row > 1) {
                    // When there is more than one row, the first row gets the full top value and
                    // the last row the full bottom value, and every edge between rows gets half.
                    // With 10dp, position 4 in the middle row gets 5dp top and 5dp bottom.
                    if (column == 0) { // first row
                        outRect.top = mSpaceValueMap[TOP_KEY]!!
                        outRect.bottom = mSpaceValueMap[BOTTOM_KEY]!! / 2
                    } else if (column == row - 1) { // last row
                        outRect.top = mSpaceValueMap[TOP_KEY]!! / 2
                        outRect.bottom = mSpaceValueMap[BOTTOM_KEY]!!
                    } else {
                        outRect.top = mSpaceValueMap[TOP_KEY]!! / 2
                        outRect.bottom = mSpaceValueMap[BOTTOM_KEY]!! / 2
                    }
                } else {
                    // A single row gets the full top and bottom values. These lookups have no null
                    // check, so both entries must be in the map.
                    outRect.top = mSpaceValueMap[TOP_KEY]!!
                    outRect.bottom = mSpaceValueMap[BOTTOM_KEY]!!
                }
            } else if (parent.layoutManager is LinearLayoutManager) {
                // This branch uses layout position instead of adapter position, and the same
                // itemCount checks as the grid branch.
                val itemPosition = parent.getChildLayoutPosition(view)
                val itemCount = parent.adapter!!.itemCount

                // A list with zero or one item gets no spacing at all.
                if (itemCount < 2) {
                    return
                }

                // The first item gets half the bottom value, and its top stays zero.
                if (itemPosition == 0) {//第一个
                    outRect.bottom = mSpaceValueMap[BOTTOM_KEY]!! / 2  // item bottom
                } else if (itemPosition == itemCount - 1) {
                    //最后一个padding值
                    outRect.top = mSpaceValueMap[TOP_KEY]!! / 2
                    // The last item gets the full bottom value plus an extra 40dp, so it sits
                    // clear of the end of the list.
                    outRect.bottom = mSpaceValueMap[BOTTOM_KEY]!! + DensityUtil.dp2px(context, 40f)
                } else {
                    outRect.bottom = mSpaceValueMap[BOTTOM_KEY]!! / 2
                    outRect.top = mSpaceValueMap[TOP_KEY]!! / 2
                }
            }
        }
    }
}
