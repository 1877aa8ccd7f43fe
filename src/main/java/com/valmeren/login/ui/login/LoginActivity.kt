/*
 * The login screen, reached by the route "/login/login", starts by clearing stored user info,
 * disconnecting chat, asking the presenter for the allowed login types and finishing every other
 * activity. The presenter answers through showLoginTypes, which builds one page per password or
 * code type and puts the pages in the view pager. Event bus messages then drive the screen: a
 * WeChat auth code goes to the presenter, a WeChat type choice starts WeChat auth, and any other
 * type choice moves the pager. The presenter's callbacks either open the main screen or show a
 * phone-binding dialog, and a successful binding retries the login by open id. initData must run
 * before showLoginTypes, because showLoginTypes dereferences fragmentList with !!.
 */
package com.valmeren.login.ui.login

import androidx.fragment.app.Fragment
import android.os.Bundle
import chat.ChatConnector
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ActivityUtils
import com.valmelor.qm_login.R
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.util.BaseAuthUtils
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.UIHelper
import com.valmeren.login.entity.LoginConfigInfo
import com.valmeren.login.ui.loginbycheckcode.CheckCodeLoginFragment
import com.valmeren.login.ui.loginbypassowrd.PasswordLoginFragment
import app.login.LoginView
import app.login.WechatLoginPresenter
import app.login.WechatLoginPresenterImpl
import app.config.PageConfig
import app.extensions.showToast
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.Subscribe
import com.valmeren.login.widget.MyViewPager
import org.greenrobot.eventbus.ThreadMode
import dialog.BindingPhoneDialog

@Route(path = "/login/login")
class LoginActivity : BaseActivity(), LoginView {
    private var pagerAdapter: PagerAdapter? = null
    private var fragmentList: ArrayList<Fragment>? = null
    private var checkCodeFragment: CheckCodeLoginFragment? = null
    private var passwordFragment: PasswordLoginFragment? = null
    var loginTypes: ArrayList<String>? = null
        private set
    private var lastBackPressTime = 0L
    var presenter: WechatLoginPresenter = WechatLoginPresenterImpl(this)
        private set

    /**
     * Rebuilds the pages in the order the types arrive, and only password and code get a page. For
     * example, [WECHAT, PASSWORD, CODE] gives two pages: password at index 0 and code at index 1.
     */
    override fun showLoginTypes(data: ArrayList<String>) {
        fragmentList?.clear()
        loginTypes = data
        for (type in loginTypes!!) {
            if (type == LoginConfigInfo.LoginType.PASSWORD.value) {
                passwordFragment = PasswordLoginFragment()
                fragmentList?.add(passwordFragment!!)
            } else if (type == LoginConfigInfo.LoginType.CODE.value) {
                checkCodeFragment = CheckCodeLoginFragment()
                fragmentList?.add(checkCodeFragment!!)
            }
        }
        pagerAdapter = PagerAdapter(fragmentList!!, supportFragmentManager)
        // Setting the offscreen limit to the page count keeps every login fragment alive while the
        // user swipes between them.
        findViewById<MyViewPager>(R.id.view_pager).offscreenPageLimit = fragmentList!!.size
        findViewById<MyViewPager>(R.id.view_pager).adapter = pagerAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        DataManager.instance.clearUserInfo()
        // Signed out or forced out: the IM connection and the message store close with the login
        ChatConnector.disconnect()
        // The list is created only once, and later calls reuse it after clearing it.
        if (fragmentList == null)
            fragmentList = arrayListOf()
        fragmentList?.clear()
        presenter.loadLoginTypes()
        // Once the other activities are finished, login is the only screen left, so the back-press
        // handling exits the app rather than returning to a stale page.
        ActivityUtils.finishOtherActivities(LoginActivity::class.java)
    }

    /**
     * Drops WECHAT from loginTypes to match the pages that showLoginTypes built, then looks up the
     * type's index. For example, [WECHAT, CODE, PASSWORD] becomes [CODE, PASSWORD], so PASSWORD
     * selects page 1. A type that isn't found leaves the pager where it is. The !! throws if no
     * type list has arrived yet.
     */
    fun selectLoginType(currentType: String) {
        val types = ArrayList(loginTypes?.filter { type -> type != LoginConfigInfo.LoginType.WECHAT.value }!!)
        for ((index, type) in types.withIndex()) {
            if (currentType == type) {
                findViewById<MyViewPager>(R.id.view_pager)?.setCurrentItem(index, false)
                break
            }
        }
    }

    /**
     * The activity finishes after opening the main route, so login does not stay on the back
     * stack.
     */
    override fun onLoginSuccess() {
        ToastUtils.showShort(baseContext.resources.getString(R.string.login_success))
        ARouter.getInstance().build("/app/app_main")
            .navigation()
        finish()
    }

    /**
     * Two presses within 2000 ms exit the app. Because lastBackPressTime starts at 0, the first
     * press always shows the hint. A second press 1500 ms later exits, while a press 2500 ms later
     * shows the hint again and restarts the window.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast(baseContext.resources.getString(R.string.hint_exit_app))
            lastBackPressTime = System.currentTimeMillis()
        } else
            AppUtils.exitApp()
    }

    /**
     * The handler runs on the main thread, and message types other than the two below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceive(eventBusMessage: EventBusMessage) {
        when (eventBusMessage.messageType) {
            // 微信授权登录成功,获取到到code,去调用后台登录接口
            EventBusMessage.MessageType.WE_CHAT_AUTH_SUCCESS.value -> {
                val code = eventBusMessage.messageValue.toString()
                // The loading indicator stays up until the presenter reports back through one of
                // the LoginView callbacks.
                UIHelper.showLoadingOnUiThread()
                presenter.loginWithWechat(code)
            }

            // 切换登录类型
            EventBusMessage.MessageType.CHANGE_LOGIN_TYPE.value -> {
                val type = eventBusMessage.messageValue.toString()
                if (type == LoginConfigInfo.LoginType.WECHAT.value) {
                    BaseAuthUtils.instance.sendWeChatAuth()
                } else {
                    selectLoginType(type)
                }
            }
        }
    }

    /**
     * The dialog is attached to whatever activity is on top. After a successful binding, the login
     * is retried with the same openId.
     */
    override fun showWechatBindPrompt(openId: String, portrait: String, username: String, wxUnionId: String) {
        val activity = ActivityUtils.getTopActivity()
        val bindingPhoneDialog = BindingPhoneDialog(activity, openId, portrait, username, wxUnionId)
        bindingPhoneDialog.show()
        bindingPhoneDialog.setOnBindSuccessListener(object : BindingPhoneDialog.OnBindSuccessListener {
            override fun onBindSuccess() {
                presenter.loginWithOpenId(openId)
            }
        })
    }

    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.activity_login, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
