/*
 * Activity base for a paged list. initData builds a BaseQuickAdapter whose convert delegates to
 * convertItem, hooks refresh and load-more on the refreshLayout inherited from BaseActivity,
 * attaches the adapter to rvList and triggers the first loadData. The page counter is the only
 * link between those callbacks and loadData, which subclasses implement to fetch that page and
 * fill mAdapter.
 */
package com.valmeren.base.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.config.PageConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.R
import com.valmeren.base.util.UIHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 列表页面基类
 */
abstract class BaseListActivity<T> : BaseActivity() {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * loadData reads this to pick the page: a refresh sets it to 1 and each load-more adds one
     * before loading, so after two load-mores it is 3 and the next refresh returns it to 1.
     */
    protected var page = 1
    protected lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>

    //实现基础布局
    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.activity_base_list)
    }

    /**
     * 初始化数据
     * @param savedInstanceState 保存数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        mAdapter = object : BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId()) {
            override fun convert(holder: BaseViewHolder, item: T) {
                convertItem(holder, item)
            }
        }
        UIHelper.setEmptyView(mAdapter)
        setRefreshEnabled(true)
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                loadData()
            }
        })
        // Runs after mAdapter is assigned, so subclasses attach click listeners to the finished
        // adapter.
        bindAdapter(mAdapter)
        // The layout from getConfig must contain a RecyclerView with id rvList, otherwise this
        // cast throws.
        val rvList: RecyclerView = findCachedView(R.id.rvList) as RecyclerView
        rvList.adapter = mAdapter
        loadData()
    }

    /**
     * Looks each id up once with findViewById and remembers it; a null result is not stored, so
     * the lookup is retried on the next call.
     */
    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * 绑定adapter，需重写并进行item的点击事件监听
     * @param adapter 适配器
     */
    protected abstract fun bindAdapter(adapter: BaseQuickAdapter<T, BaseViewHolder>)

    /**
     * 加载页面数据
     */
    protected abstract fun loadData()

    /**
     * 填充条目item数据，需重写每个条目xml的信息绑定
     * @param holder 持有
     * @param item 条目
     */
    protected abstract fun convertItem(holder: BaseViewHolder, item: T)

    //每个条目的xml布局文件
    protected abstract fun getItemLayoutId(): Int
}
