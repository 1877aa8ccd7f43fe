/*
 * Lists the service communities through a presenter that calls back into this activity through the
 * CommunityView methods. initData sets up the recycler view and pull-to-refresh, then starts the
 * first load with loadData(true). A pull calls loadData() with no argument. The view methods below
 * only apply what the presenter gives them: they replace or clear the adapter data, set the count
 * text, toggle refresh and stop the refresh animations.
 */
package com.valmeren.mine.ui.servicecommunity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.PageConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R
import com.valmeren.mine.entity.CommunityInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import community.CommunityPresenter
import community.CommunityPresenterImpl
import community.CommunityView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 服务小区
 */
@Route(path = "/mine/serviceCommunity")
class ServiceCommunityActivity : BaseActivity(), CommunityView {

    /**
     * 列表的adapter
     */
    private val adapter: ServiceCommunityAdapter by lazy {
        ServiceCommunityAdapter()
    }

    /**
     * The presenter is built during field initialization with this activity as its view, before
     * initData runs.
     */
    var presenter: CommunityPresenter = CommunityPresenterImpl(this)

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recycler_view_list)?.layoutManager = LinearLayoutManager(baseContext)
        findViewById<RecyclerView>(R.id.recycler_view_list)?.adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.loadData()
            }
        })
        presenter.loadData(true)
    }

    /**
     * 列表清空,并设置空列表的view
     */
    override fun clearList() {
        if (null != adapter) {
            //清空原有数据
            adapter.data?.clear()
            //显示空view
            UIHelper.setEmptyView(adapter)
            // This call is needed after clearing the list in place, so the recycler view redraws
            // and shows the empty view.
            adapter.notifyDataSetChanged()
        }
    }

    override fun finishRefresh() {
        // Both the refresh and the load-more indicators are stopped, so whichever animation is
        // running ends.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
    }

    override fun getConfig(): PageConfig {
            val activityConfig = PageConfig(
                R.layout.activity_service_community,
                title = baseContext.resources.getString(R.string.service_community)
            )
            return activityConfig
        }

    /**
     * 显示服务小区列表
     */
    override fun showList(data: ArrayList<CommunityInfo>) {
        // setList replaces the adapter's whole list rather than appending to it.
        adapter.setList(data)
    }

    /**
     * 设置刷新控件是否可用
     */
    override fun setRefreshEnabled2(enable: Boolean) {
        // Turning refresh off stops pull gestures from reaching loadData().
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(enable)
    }

    /**
     * 设置服务小区总数
     */
    override fun showCount(num: Int) {
        findViewById<TextView>(R.id.tv_num)?.text = num.toString()
    }


}
