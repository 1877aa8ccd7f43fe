/*
 * Decides whether a fragment is really shown by combining resume and pause, hide and show, and the
 * user-visible hint, and turns those into the VisibilityCallback events onVisible, onFirstVisible
 * or onRevisible, and onInvisible. The visible flag lets each transition fire once. setVisible
 * refuses while a VisibilityFragment parent is not visible, and every change is pushed to child
 * VisibilityFragments so nested pages follow their parent.
 */
package com.valmeren.base.base

import android.view.View
import com.trello.rxlifecycle2.components.support.RxFragment
import visibility.VisibilityCallback

open class VisibilityFragment : RxFragment(), VisibilityCallback {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 记录页面显示状态
     */
    private var visible: Boolean = false
    /**
     * 第一次显示
     */
    private var firstShown = true

    private fun dispatchInvisible() {
        childFragmentManager.fragments.forEach {
            if (it is VisibilityFragment) {
                it.setInvisible()
            }
        }
    }

    private fun dispatchVisible() {
        childFragmentManager.fragments.forEach {
            if (it is VisibilityFragment) {
                it.setVisible()
            }
        }
    }

    /**
     * 标记为不可见状态
     */
    fun setInvisible() {
        // Acts only on a real visible-to-invisible change; children are told after this fragment's
        // own onInvisible.
        if (visible) {
            visible = false
            onInvisible()
            dispatchInvisible()
        }
    }

    /**
     * 标记为可见状态
     */
    fun setVisible() {
        // A child stays invisible while its parent is not visible; the parent's dispatchVisible
        // calls setVisible on it again later.
        parentFragment?.let {
            if (it is VisibilityFragment && !it.isVisibleState()) {
                return
            }
        }
        // All three conditions must hold, and the !visible check makes the overlapping calls from
        // onResume, onHiddenChanged and setUserVisibleHint fire callbacks once per transition.
        if (isResumed && !isHidden && userVisibleHint && !visible) {
            visible = true
            onVisible()
            // firstShown is cleared before onFirstVisible, so that callback runs at most once per
            // instance and later shows go to onRevisible.
            if (firstShown) {
                firstShown = false
                onFirstVisible()
            } else {
                onRevisible()
            }
            dispatchVisible()
        }
    }

    /**
     * 当Fragment show和hide时调用
     * @param hidden true为隐藏，false为显示
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            setInvisible()
        } else {
            setVisible()
        }
    }

    /**
     * 当Fragment不再可见时会调用
     */
    override fun onPause() {
        super.onPause()
        setInvisible()
    }

    /**
     * 当Fragment可见时会调用
     */
    override fun onResume() {
        super.onResume()
        setVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            setVisible()
        } else {
            setInvisible()
        }
    }

    open fun clearViews() {
        viewCache.clear()
    }

    /**
     * 当前是否可见
     */
    fun isVisibleState(): Boolean {
        return visible
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
