/*
 * Fragment version of the paged list base with fragment_base_list as its layout. When initData
 * fires on first visibility it creates an adapter delegating to convertItem, wires refresh and
 * load-more on the refreshView SmartRefreshLayout, attaches the adapter to rvList and starts
 * loadData. Because setup waits for first visibility, a list in a hidden tab loads nothing until
 * it is shown.
 */
package com.valmeren.base.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.R
import com.valmeren.base.util.UIHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 列表Fragment基类
 */
abstract class BaseListFragment<T> : BaseFragment() {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Page for loadData: reset to 1 on refresh and incremented before each load-more, so it goes
     * 1, then 2 and 3 after two load-mores.
     */
    protected var page = 1
    protected lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
    /**
     * 初始化数据
     */
    override fun initData() {
        mAdapter = object : BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId()) {
            override fun convert(holder: BaseViewHolder, item: T) {
                convertItem(holder, item)
            }
        }
        UIHelper.setEmptyView(mAdapter)
        (findCachedView(R.id.refreshView) as SmartRefreshLayout?)?.setEnableLoadMore(true)
        (findCachedView(R.id.refreshView) as SmartRefreshLayout?)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                loadData()
            }
        })
        bindAdapter(mAdapter)
        // fragment_base_list must hold a RecyclerView with id rvList, otherwise this non-null cast
        // throws.
        val rvList: RecyclerView = findCachedView(R.id.rvList) as RecyclerView
        rvList.adapter = mAdapter
        loadData()
    }

    /**
     * Does not call super, so only this class's map is emptied; the private maps in the base
     * classes are separate objects.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_list
    }

    /**
     * Ids are resolved against the fragment's root view, which is null before onCreateView and
     * after onDestroyView; such lookups return null and are not cached.
     */
    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * 绑定adapter，需重写并进行item的点击事件监听
     */
    protected abstract fun bindAdapter(adapter: BaseQuickAdapter<T, BaseViewHolder>)

    /**
     * 加载页面数据
     *
     */
    protected abstract fun loadData()

    /**
     * 填充条目item数据，需重写每个条目xml的信息绑定
     */
    protected abstract fun convertItem(holder: BaseViewHolder, item: T)

    /**
     * 获取每个条目的xml布局文件
     *
     * @return 布局文件id
     */
    protected abstract fun getItemLayoutId(): Int

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
