/*
 * Serves pager fragments by position from the list passed in, and the page count follows the size
 * of that list.
 */
package com.valmeren.login.ui.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapter(private val list: ArrayList<Fragment>, private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int =
        list.size

    override fun getItem(position: Int): Fragment =
        list[position]


}
