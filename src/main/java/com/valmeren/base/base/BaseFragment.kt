/*
 * Base fragment that inflates the layout from getLayoutId and stays registered on the default
 * EventBus from view creation until onDestroy, so subclasses can override onEventRefresh to
 * receive posted Message objects. initData runs only from onFirstVisible, which VisibilityFragment
 * fires once the fragment is resumed, not hidden and user-visible, so the view already exists when
 * data loading starts.
 */
package com.valmeren.base.base

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Fragment基类
 */
abstract class BaseFragment : VisibilityFragment() {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 获取布局xml
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化数据,onFirstVisible顺延调用
     */
    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), null)
        // The guard is needed because onCreateView runs again when the view is recreated, while
        // unregistering only happens in onDestroy; registering the same subscriber twice makes
        // EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 清空视图缓存
     */
    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * 重写这个方法，第一次可见时会在页面初始化方法之后才调用
     */
    override fun onFirstVisible() {
        initData()
    }

    /**
     * EventBus监听事件
     * @param message msg
     */
    @Subscribe
    open fun onEventRefresh(message: Message) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
