/*
 * Fragment base that calls initViewModel during onCreate, before onCreateView inflates the layout
 * and before initData runs on first visibility, so view models exist by the time views and data
 * loading use them.
 */
package com.valmeren.base.base

import android.os.Bundle
import android.view.View

abstract class BaseVmFragment : BaseFragment() {


    private val viewCache = mutableMapOf<Int, View>()

    abstract fun initViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
