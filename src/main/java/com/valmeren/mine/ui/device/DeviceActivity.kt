/*
 * Device list screen with three tabs: all, low battery and exception, each backed by one ViewPager
 * page. initData sets the app bar to white and calls presenter.resetCounts(). The ElectricityView
 * callback showAlarmCounts then builds the tabs with the two counts, wires pager and tabs to
 * follow each other, and selects the first tab. A tab's label is bold while selected and normal
 * otherwise. setLowElectricityCount and setExceptionCount later rewrite the labels at tab indexes
 * 1 and 2 in place.
 */
package com.valmeren.mine.ui.device

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.config.PageConfig
import app.mine.device.DevicePresenter
import app.mine.device.ElectricityPresenterImpl
import app.mine.device.ElectricityView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.valmeren.base.base.BaseActivity
import com.valmeren.mine.R
import com.valmeren.mine.entity.DeviceTabInfo

@Route(path = "/mine/deviceList")
class DeviceActivity : BaseActivity(), ElectricityView {
    val presenter: DevicePresenter = ElectricityPresenterImpl(this)

    var pagerAdapter: DevicePagerAdapter? = null
    override fun getConfig(): PageConfig {
        return PageConfig(
            R.layout.activity_device,
            title = baseContext.resources.getString(com.valmeren.mine.R.string.device_list),
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        titleBinding?.appBar?.setBackgroundColor(Color.WHITE)
        presenter.resetCounts()
    }

    /**
     * The list order sets the tab indexes: type 0 at index 0, type 1 at 1 and type 2 at 2. The
     * count setters below depend on these positions.
     */
    override fun showAlarmCounts(lowNum: Int, exceptionNum: Int) {
        val typeList = ArrayList<DeviceTabInfo>()
        val typeAll = DeviceTabInfo()
        typeAll.name = baseContext.resources.getString(com.valmeren.base.R.string.all)
        typeAll.type = 0
        typeList.add(typeAll)
        val typeElectricity = DeviceTabInfo()
        // The count goes into the resource's format placeholder, so lowNum 3 yields that label
        // with 3 filled in.
        typeElectricity.name = String.format(
            baseContext.resources.getString(R.string.low_electricity_title_text),
            lowNum
        )
        typeElectricity.type = 1
        typeList.add(typeElectricity)
        val typeException = DeviceTabInfo()
        typeException.name = String.format(
            baseContext.resources.getString(R.string.exception_title_text),
            exceptionNum
        )
        typeException.type = 2
        typeList.add(typeException)

        // Each tab gets its own inflated custom view. Only the first starts bold, because no
        // selection event has run yet to style it.
        for (i in 0 until typeList.size) {
            val layInflater = LayoutInflater.from(
                baseContext
            )
            val tab = findViewById<TabLayout>(R.id.tab_layout_device)?.newTab()
            val view = layInflater.inflate(
                R.layout.mine_tab_item_type,
                null
            )
            val btn = view.findViewById<TextView>(
                R.id.text_navi_type
            )
            btn.text = typeList[i].name
            if (i == 0) {
                btn.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            tab?.customView = view
            findViewById<TabLayout>(R.id.tab_layout_device)?.addTab(tab!!)
        }

        // The pager adapter receives the same typeList, so page i lines up with tab i.
        pagerAdapter = DevicePagerAdapter(supportFragmentManager, typeList)
        findViewById<ViewPager>(R.id.view_pager_device)?.adapter = pagerAdapter
        // With a limit equal to the page count, all three pages stay alive while switching tabs.
        findViewById<ViewPager>(R.id.view_pager_device)?.offscreenPageLimit = typeList.size
        // This listener moves the tab indicator when the pager is swiped. The tab listener below
        // moves the pager when a tab is tapped. Together they keep both in step.
        findViewById<ViewPager>(R.id.view_pager_device).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(findViewById(R.id.tab_layout_device))
        )
        findViewById<TabLayout>(R.id.tab_layout_device)?.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        // A failure while switching pages is printed and ignored, and the tab
                        // label is still made bold.
                        try {
                            findViewById<ViewPager>(R.id.view_pager_device)?.setCurrentItem(
                                tab.position,
                                true
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val view: View? = tab.customView
                        val btn: TextView? = view?.findViewById(R.id.text_navi_type)
                        btn?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        val view: View? = tab.customView
                        val btn: TextView? = view?.findViewById(R.id.text_navi_type)
                        // This works with onTabSelected so that only the current tab's label stays
                        // bold.
                        btn?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

            }
        )
        // Makes tab 0 the current tab once both listeners are attached.
        if (findViewById<TabLayout>(R.id.tab_layout_device) != null) {
            findViewById<TabLayout>(R.id.tab_layout_device)?.getTabAt(0)
                ?.select()
        }

    }

    /**
     * Rewrites the label of the exception tab at index 2 with num. If showAlarmCounts has not
     * built the tabs yet, getTabAt returns null and nothing changes. num arrives as a String,
     * while showAlarmCounts formats an Int. A format error is caught and printed, and the label
     * keeps its old text.
     */
    fun setExceptionCount(num: String) {
        try {
            findViewById<TabLayout>(R.id.tab_layout_device)?.let {
                val textView =
                    it.getTabAt(2)?.customView?.findViewById(R.id.text_navi_type) as TextView?
                textView?.text =
                    String.format(
                        baseContext.resources.getString(R.string.exception_title_text),
                        num
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does the same as setExceptionCount, for the low-battery tab at index 1.
     */
    fun setLowElectricityCount(num: String) {
        try {
            findViewById<TabLayout>(R.id.tab_layout_device)?.let {
                val textView =
                    (it.getTabAt(1)?.customView?.findViewById(R.id.text_navi_type)) as TextView?
                textView?.text =
                    String.format(
                        baseContext.resources.getString(R.string.low_electricity_title_text),
                        num
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
