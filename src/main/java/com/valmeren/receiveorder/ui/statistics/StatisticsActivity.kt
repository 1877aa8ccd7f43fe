package com.valmeren.receiveorder.ui.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.PageConfig
import app.statistics.StatisticsPresenter
import app.statistics.StatisticsPresenterImpl
import app.statistics.StatisticsView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valmeren.base.base.BaseActivity
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.OrderTypeInfo
import com.valmeren.receiveorder.entity.StatisticsInfo
import com.valmeren.receiveorder.entity.StatisticsTimeTabInfo
import com.valmeren.receiveorder.ui.order.OrderPagerAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Data statistics: time tabs (the last one a custom range picked with the date picker), the
 * totals and per-type table of the range, and the range's order lists by type.
 */
@Route(path = "/receiveOrder/dataStatistics")
class StatisticsActivity : BaseActivity(), StatisticsView {
    private val presenter: StatisticsPresenter = StatisticsPresenterImpl(this)
    private val adapter = StatisticsAdapter()
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
    private var timeTabs = ArrayList<StatisticsTimeTabInfo>()
    private var customStart = ""
    private var customEnd = ""
    private var mediator: TabLayoutMediator? = null
    private val tabLayoutTime by lazy { findViewById<TabLayout>(R.id.tab_layout_time) }
    private val tvStartTime by lazy { findViewById<TextView>(R.id.tv_start_time) }
    private val tvEndTime by lazy { findViewById<TextView>(R.id.tv_end_time) }

    override fun getConfig() = PageConfig(R.layout.activity_statistics, title = baseContext.resources.getString(R.string.data_statistics))

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recycler_view_list).apply {
            layoutManager = LinearLayoutManager(this@StatisticsActivity)
            adapter = this@StatisticsActivity.adapter
        }
        tvStartTime.setOnClickListener { pickDate(true) }
        tvEndTime.setOnClickListener { pickDate(false) }
        presenter.loadTimeTabs()
    }

    override fun showTimeTabs(data: ArrayList<StatisticsTimeTabInfo>) {
        timeTabs = data
        tabLayoutTime.removeAllTabs()
        val names = data.map { it.name } + baseContext.resources.getString(R.string.custom_time)
        names.forEach { name ->
            val view = LayoutInflater.from(this).inflate(R.layout.tab_item_type_time, tabLayoutTime, false)
            view.findViewById<TextView>(R.id.text_navi_type).text = name
            tabLayoutTime.addTab(tabLayoutTime.newTab().setCustomView(view), false)
        }
        tabLayoutTime.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position < timeTabs.size) {
                    load(timeTabs[tab.position].starTime ?: "", timeTabs[tab.position].endTime ?: "")
                } else if (customStart.isEmpty() || customEnd.isEmpty()) {
                    pickDate(customStart.isEmpty())
                } else {
                    load(customStart, customEnd)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        tabLayoutTime.getTabAt(0)?.select()
    }

    private fun load(start: String, end: String) {
        tvStartTime.text = start
        tvEndTime.text = end
        presenter.loadStatistics(start, end)
        presenter.loadOrderTypes(start, end)
    }

    /** Picks one bound of the custom range; once both are set and in order, the range loads. */
    private fun pickDate(isStart: Boolean) {
        val shown = if (isStart) tvStartTime.text.toString() else tvEndTime.text.toString()
        val date = Calendar.getInstance()
        runCatching { dateFormat.parse(shown) }.getOrNull()?.let { date.time = it }
        val first = Calendar.getInstance().apply { add(Calendar.YEAR, -3) }
        var picker: TimePickerView? = null
        picker = TimePickerBuilder(this) { picked, _ ->
            if (isStart) customStart = dateFormat.format(picked) else customEnd = dateFormat.format(picked)
            if (customStart.isEmpty()) customStart = tvStartTime.text.toString()
            if (customEnd.isEmpty()) customEnd = tvEndTime.text.toString()
            val customTab = tabLayoutTime.getTabAt(timeTabs.size)
            if (customStart > customEnd) pickDate(!isStart)
            else if (customTab?.isSelected == false) customTab.select()
            else load(customStart, customEnd)
        }
            .setDate(date)
            .setRangDate(first, Calendar.getInstance())
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLayoutRes(R.layout.layout_statistics_date_picker_view) { v ->
                v.findViewById<TextView>(R.id.text_title)?.setText(if (isStart) R.string.start_date else R.string.end_date)
                v.findViewById<TextView>(R.id.text_confirm)?.setOnClickListener {
                    picker?.returnData()
                    picker?.dismiss()
                }
                v.findViewById<android.view.View>(R.id.iv_close)?.setOnClickListener { picker?.dismiss() }
            }
            .build()
        picker.show()
    }

    override fun showStatistics(data: StatisticsInfo) {
        findViewById<TextView>(R.id.tv_receive_order_num).text = data.ordersSumReceived ?: "0"
        findViewById<TextView>(R.id.tv_complete_num).text = data.orderCompletedQuantity ?: "0"
        findViewById<TextView>(R.id.tv_accumulated_profit_value).text = data.sumRevenue ?: "0.0"
        adapter.setList(data.voList)
    }

    override fun showOrderTypes(data: ArrayList<OrderTypeInfo>) {
        val pager = findViewById<ViewPager2>(R.id.view_pager_order)
        mediator?.detach()
        pager.adapter = OrderPagerAdapter(this, data)
        mediator = TabLayoutMediator(findViewById(R.id.tab_layout_order_type), pager) { tab, position ->
            tab.text = data[position].name
        }.also { it.attach() }
    }
}
