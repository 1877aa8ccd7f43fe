/*
 * Gives a ViewPager2 one OrderFragment page for each OrderTypeInfo entry, with the page count tied
 * to the list size. The secondary constructors take the fragment manager and lifecycle from either
 * an activity or a host fragment. inHall and community are the same for every page, while state,
 * type and time range come from each entry.
 */
package com.valmeren.receiveorder.ui.order

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valmeren.receiveorder.entity.OrderTypeInfo

class OrderPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val data: ArrayList<OrderTypeInfo>,
    private val inHall: Boolean = false,
    private val community: String = ""
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    constructor(fragmentActivity: FragmentActivity, data: ArrayList<OrderTypeInfo>, inHall: Boolean = false, community: String = "")
            : this(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle, data, inHall, community)

    /** Pages inside a fragment (the hall) are its children, so they can reach it as parentFragment. */
    constructor(fragment: Fragment, data: ArrayList<OrderTypeInfo>, inHall: Boolean = false, community: String = "")
            : this(fragment.childFragmentManager, fragment.lifecycle, data, inHall, community)

    /**
     * Passes the page's values as arguments so FragmentStateAdapter can recreate the page from
     * them. The page must read them back under these exact keys.
     */
    override fun createFragment(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putInt("state", data[position].state)
        bundle.putInt("type", data[position].type)
        bundle.putBoolean("inHall", inHall)
        bundle.putString("community", community)
        bundle.putString("startTime", data[position].startTime)
        bundle.putString("endTime", data[position].endTime)
        val fragment = OrderFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
