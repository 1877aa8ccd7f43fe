/*
 * Frames every screen in a shared layout: onCreate inflates activity_base, styles the status bar,
 * optionally adds the title bar, inflates the subclass layout from getConfig into the content
 * container, and only then calls initData. init registers the activity for network changes and
 * EventBus, and onDestroy unregisters both. Subclasses must supply getConfig and initData; they
 * may override onTitleBarBound, setRefreshEnabled and onEventRefresh. A touch-down outside the
 * focused EditText, and every pause, hides the soft keyboard.
 */
package com.valmeren.base.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.valmeren.base.R
import com.valmeren.base.databinding.ActivityBaseBinding
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import app.config.PageConfig
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 带吧标题栏的 activity 基类
 */
abstract class BaseActivity : RxAppCompatActivity(), NetworkUtils.OnNetworkStatusChangedListener {

    /**
     * The subclass layout's binding, or the whole activity_base binding when layoutId is 0; null
     * until onCreate.
     */
    @JvmField
    var contentBinding: ViewDataBinding? = null
    /**
     * Stays null when the page config has no app bar.
     */
    open var titleBinding: BaseLayoutTitleBinding? = null
    /**
     * Taken from activity_base in onCreate; before that, setRefreshEnabled does nothing.
     */
    var refreshLayout: SmartRefreshLayout? = null
        private set

    /**
     * 侵入栏
     */
    lateinit var mImmersionBar: ImmersionBar

    /**
     * 每个页面的配置
     */
    abstract fun getConfig(): PageConfig


    /**
     * 绑定 appbar
     */
    open fun onTitleBarBound(appbarBinding: BaseLayoutTitleBinding) {}

    /**
     * 刷新
     */
    open fun setRefreshEnabled(enable: Boolean) {
        refreshLayout?.setEnableRefresh(enable)
    }

    @SuppressLint("CheckResult")
    private fun init() {
        // 网络监听
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // 初始化沉浸栏
        mImmersionBar = ImmersionBar.with(this)
        //注册eventBus
        EventBus.getDefault().register(this)
        //延迟执行
        Observable.timer(1, TimeUnit.SECONDS)
            .doOnNext { }
            .compose(bindToLifecycle())
            .subscribe { }
    }

    /**
     * 初始化加载数据
     */
    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 设置标题栏
     */
    @SuppressLint("ResourceType")
    fun setupTitleBar(config: PageConfig, parent: ViewGroup) {
        // Without an app bar, titleBinding stays null and onTitleBarBound is never called.
        if (!config.hasAppbarLayout) {
            return
        }
        titleBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.base_layout_title,
            parent,
            true
        )
        // In immersive mode the status bar overlays the layout, so the bar is grown by the status
        // bar height and its content padded below it; with a 72px status bar and 50dp equal to
        // 150px at density 3, the height is 222px.
        if (config.immerse) {
            val top = BarUtils.getStatusBarHeight()
            val height = ConvertUtils.dp2px(50f) + top
            val layoutParams = titleBinding?.root?.layoutParams
            layoutParams?.height = height
            titleBinding?.root?.layoutParams = layoutParams
            titleBinding?.root?.setPadding(0, top, 0, 0)
        }
        titleBinding?.ivBack?.setOnClickListener {
            onBackPressed()
        }
        // The activity title is the default, and a non-empty config title overrides it.
        titleBinding?.tvTitle?.text = title
        if (!config.title.isNullOrEmpty()) {
            titleBinding?.tvTitle?.text = config.title
        }
        // Non-null here, because the binding was just inflated.
        onTitleBarBound(titleBinding!!)
    }

    /**
     * 状态栏透明对布局进行侵入
     */
    fun applyImmersion(isImmerse: Boolean) {
        // Immersive mode makes the status bar transparent without fitting system windows, so the
        // layout draws under it; otherwise the bar is opaque white and the content starts below
        // it.
        if (isImmerse) {
            mImmersionBar.reset()
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init()
        } else {
            mImmersionBar.reset()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init()
        }
    }

    /**
     * 点击其他区域隐藏键盘
     * 触摸事件的时候判断不是在 EditText 上面的话隐藏键盘
     */
    fun isTouchOutsideEditText(view: View, ev: MotionEvent): Boolean {
        // True only when the view is an EditText and the raw touch lies outside its on-screen
        // rectangle; edges count as outside because the comparisons are strict.
        if (view is EditText) {
            val location = intArrayOf(0, 0)
            view.getLocationOnScreen(location)
            val left = location[0]
            val right = location[0] + view.width
            val top = location[1]
            val bottom = location[1] + view.getHeight()
            // For an EditText at (100,200) that is 300 by 80 pixels, a touch at (150,250) gives
            // false and a touch at (500,250) gives true.
            return !(ev.rawX > left && ev.rawX < right && ev.rawY < bottom && ev.rawY > top)
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checked only on ACTION_DOWN, once per gesture; the event is always passed on to super.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = this.currentFocus
            if (currentFocus != null) {
                if (isTouchOutsideEditText(currentFocus, ev)) {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        // getConfig runs before any layout exists, so it must not touch views.
        val c = this.getConfig()
        // 设置布局
        val binding =
            DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_base)
        val base = binding as ActivityBaseBinding
        refreshLayout = base.swipeRefresh
        // 沉浸设置
        applyImmersion(c.immerse)
        // 需要设置标题兰
        setupTitleBar(c, base.appbarContainer)
        // layoutId 0 means no subclass layout, and contentBinding falls back to the base binding.
        contentBinding = if (c.layoutId != 0) {
            DataBindingUtil.inflate<ViewDataBinding?>(
                LayoutInflater.from(this), c.layoutId, base.contentContainer, true
            )
        } else {
            binding
        }
        // Lets LiveData bound in the layout update views while this activity is active.
        contentBinding?.lifecycleOwner = this
        // Called last, once the title bar and content views exist, so subclasses can look up their
        // views.
        initData(savedInstanceState)
    }

    override fun onDisconnected() {
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registrations in init.
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the page leaves the foreground.
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * 事件总线
     */
    @Subscribe
    open fun onEventRefresh(message: Message) {
    }
}
