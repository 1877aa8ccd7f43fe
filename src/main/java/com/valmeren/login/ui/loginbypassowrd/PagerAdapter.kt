/*
 * Serves pager fragments from fragmentList, which is lateinit. It must be assigned before the
 * pager asks for a count or an item, or the access throws.
 */
package com.valmeren.login.ui.loginbypassowrd

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    lateinit var fragmentList: ArrayList<Fragment>

    override fun getCount(): Int = fragmentList.size

    override fun getItem(position: Int): Fragment = fragmentList[position]

}
