/*
 * Hosts the order list screen: a tab strip and a ViewPager2 of order pages, built from the tab
 * list that TabPresenterImpl sends back through the TabView callbacks. initData reads the
 * requested start page and then asks the presenter for tabs. The presenter answers with showTabs,
 * which rebuilds the adapter, the tabs and the two listeners that keep tab and page in step. The
 * filter popup and event-bus messages feed back into the presenter, which reloads tabs by type or
 * picks a tab by order state. Activity results are passed on to the hosted fragments.
 */
package com.valmeren.receiveorder.ui.order

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.config.PageConfig
import app.order2.TabPresenter
import app.order2.TabPresenterImpl
import app.order2.TabView
import app.popup.OrderTypeFilterPopup
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayout
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.OrderTypeInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/receiveOrder/myOrder")
class MyOrderActivity : BaseActivity(), TabView {
    /**
     * Built with this activity as its view, so the presenter reports results by calling showTabs
     * and selectTab here.
     */
    var presenter: TabPresenter = TabPresenterImpl(this)
    private var pagerAdapter: OrderPagerAdapter? = null
    /**
     * Page to show once the tabs are built; it comes from the launching intent's "position" extra
     * and is 0 when that extra is absent.
     */
    private var startPosition = 0
    /**
     * The pager callback and tab listener are kept so a later showTabs call can remove the old
     * ones before adding new ones; otherwise each reload would stack another listener.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabListener: TabLayout.OnTabSelectedListener? = null

    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.activity_order_list,
                title = baseContext.resources.getString(R.string.my_order))
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.let {
            startPosition = it.getIntExtra("position", 0)
        }
        titleBinding?.run {
            ivAction.visibility = View.VISIBLE
            ivAction.setImageResource(R.mipmap.ic_filter_black)
            appBar.setBackgroundColor(Color.WHITE)
        }
        presenter.initTabData()
        ClickUtils.applySingleDebouncing(titleBinding?.ivAction) {
            presenter.reset()
        }


        // Clicking the filter icon opens the type filter popup anchored under it.
        ClickUtils.applySingleDebouncing(titleBinding?.ivAction) {
            showPopup(it)
        }
    }


    /**
     * 根据Tab位置切换页面
     * @param tabIndex 当前tab位置
     */
    override fun selectTab(tabIndex: Int) {
        // The page jumps without animation, and the tab is selected too so its bold style follows.
        findViewById<ViewPager2>(R.id.view_pager_order)?.setCurrentItem(tabIndex, false)
        findViewById<TabLayout>(R.id.tab_layout_order_type)?.getTabAt(tabIndex)?.select()
    }

    override fun resetTabs() {

    }

    override fun showTabs(tabs: ArrayList<OrderTypeInfo>) {
        //动态绑定Fragment
        pagerAdapter = OrderPagerAdapter(this, tabs)

        //清除已有的tab
        if (findViewById<TabLayout>(R.id.tab_layout_order_type)?.tabCount!! > 0) {
            findViewById<TabLayout>(R.id.tab_layout_order_type)?.removeAllTabs()
        }
        //绑定tab
        for (i in tabs.indices) {
            val tab = findViewById<TabLayout>(R.id.tab_layout_order_type)?.newTab()
            val tabView = LayoutInflater.from(baseContext)
                    .inflate(R.layout.tab_item_type, null)
            val tvPrice = tabView.findViewById<TextView>(R.id.text_navi_type)
            tvPrice.text = tabs[i].name
            // Tab 0 is bolded here because addTab auto-selects the first tab of an empty TabLayout
            // before the listener exists, and the later select() on it only counts as a reselect,
            // so onTabSelected never styles it.
            if (i == 0)
                tvPrice.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tab?.customView = tabView
            if (tab != null) {
                findViewById<TabLayout>(R.id.tab_layout_order_type)?.addTab(tab)
            }
        }
        //viewPager2滑动设置适配器
        findViewById<ViewPager2>(R.id.view_pager_order)?.adapter = pagerAdapter
        //设置缓存页面,数量为总页面数
        findViewById<ViewPager2>(R.id.view_pager_order)?.offscreenPageLimit = tabs.size

        //滑动监听设置tab选中
        pageCallback?.let { findViewById<ViewPager2>(R.id.view_pager_order).unregisterOnPageChangeCallback(it) }
        // Swiping the pager selects the matching tab; that tab's listener then calls
        // setCurrentItem with the page already current, so the two callbacks do not loop.
        pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                findViewById<TabLayout>(R.id.tab_layout_order_type)?.getTabAt(position)?.select()
            }
        }
        findViewById<ViewPager2>(R.id.view_pager_order).registerOnPageChangeCallback(pageCallback!!)

        //tab设置选中监听
        tabListener?.let { findViewById<TabLayout>(R.id.tab_layout_order_type)?.removeOnTabSelectedListener(it) }
        tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { t ->
                    try {
                        // The scroll is animated when a tab is tapped, unlike selectTab, which
                        // jumps.
                        findViewById<ViewPager2>(R.id.view_pager_order)?.setCurrentItem(t.position, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    t.customView?.findViewById<TextView>(R.id.text_navi_type)?.run {
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let { t ->
                    t.customView?.findViewById<TextView>(R.id.text_navi_type)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            // Left empty, so reselecting the current tab changes nothing; this includes the
            // select() of tab 0 below.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        }
        findViewById<TabLayout>(R.id.tab_layout_order_type)?.addOnTabSelectedListener(tabListener!!)

        //设置初始化选中第一个
        findViewById<TabLayout>(R.id.tab_layout_order_type)?.getTabAt(0)?.select()
        // The jump to startPosition fires onPageSelected, which selects that tab; for example,
        // startPosition 2 bolds tab 2 and the unselect callback returns tab 0 to normal.
        findViewById<ViewPager2>(R.id.view_pager_order)?.setCurrentItem(startPosition, false)

    }

    private fun showPopup(view: View) {
        // The icon's height is handed to the popup, and showing it is posted so it runs after the
        // current click handling returns.
        val height = view.height
        val popup = OrderTypeFilterPopup(baseContext, height)
        view.post { popup.showAsDropDown(view) }
        popup.setOnConfirmListener(object : OrderTypeFilterPopup.OnConfirmListener {
            override fun onConfirm(data: OrderTypeInfo) {
                LogUtils.i(data.toString())
                // The chosen type reloads the tabs; the result comes back through showTabs and
                // rebuilds the pager and tabs.
                presenter.initTabData(data.type)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to each fragment attached to this activity's fragment manager so
        // the order pages can react to them.
        val fragments = supportFragmentManager.fragments
        if (fragments.isNotEmpty()) {
            for (fragment in fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Runs on the main thread because it changes the selected page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(eventBusMessage: EventBusMessage) {
        when (eventBusMessage.messageType) {
            EventBusMessage.MessageType.ORDER_AUTO_CHANGE_STATE.value -> {
                // For this message type, messageValue is cast to OrderTypeInfo; only changes
                // outside the hall move the selection to the tab for the new state.
                val info = eventBusMessage.messageValue as OrderTypeInfo
                if (!info.inHall)
                    presenter.selectTabByState(info.state)
            }
        }
    }

}
