/*
 * Feeds a view pager one device list per tab, creating each page from its tab's type;
 * FragmentPagerAdapter calls getItem only for positions without an existing fragment.
 */
package com.valmeren.mine.ui.device

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valmeren.mine.entity.DeviceTabInfo
import java.util.ArrayList

class DevicePagerAdapter(fm: FragmentManager, private val tabs: ArrayList<DeviceTabInfo>)
    : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        return DeviceListFragment.newInstance(tabs[position].type)
    }

}
