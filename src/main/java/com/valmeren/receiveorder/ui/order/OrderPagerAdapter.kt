package com.valmeren.receiveorder.ui.order

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valmeren.receiveorder.entity.OrderTypeInfo

class OrderPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val data: ArrayList<OrderTypeInfo>,
    private val inHall: Boolean = false,
    private val community: String = ""
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Arguments travel in a Bundle so a fragment recreated by FragmentStateAdapter gets the same
     * tab settings back.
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

    /**
     * One page per entry in `data`.
     */
    override fun getItemCount(): Int {
        return data.size
    }

}
