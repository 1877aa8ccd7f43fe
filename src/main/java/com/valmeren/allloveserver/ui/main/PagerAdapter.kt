/*
 * Hands a ViewPager a fixed fragment list: the page count is the list's size, and page n is the
 * fragment at index n.
 */
package com.valmeren.allloveserver.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapter(val fragmentManager: FragmentManager, val fragmentList : ArrayList<Fragment>)
    : FragmentPagerAdapter(fragmentManager)  {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

}
