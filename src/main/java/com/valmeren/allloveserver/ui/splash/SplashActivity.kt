/*
 * Acts as the launch screen: it installs the splash screen, makes the status bar transparent, and
 * finishes at once when a launcher MAIN intent arrives while the activity is not the task root.
 * Otherwise it either shows the privacy dialog or, once the DataManager privacy flag is set, calls
 * navigateNext. navigateNext notifies the presenter, routes to the main or login path by login
 * state, and finishes. onResume repeats navigateNext on every resume after the first, and the back
 * key exits only on a quick second press.
 */
package com.valmeren.allloveserver.ui.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.window.SplashScreenView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.valmeren.base.base.AppContext
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.valmeren.allloveserver.R
import app.extensions.showToast
import dialog.PrivacyDialog
import kotlin.system.exitProcess
import me.jessyan.autosize.internal.CancelAdapt
import presenter.PresenterOwner
import presenter.SplashPresenter
import presenter.SplashPresenterImpl

@SuppressLint("CustomSplashScreen")
@Route(path = "/app/splash")
class SplashActivity : Activity() , CancelAdapt, PresenterOwner {

    /**
     * Stays false through the first onResume, so the resume that follows onCreate does not
     * navigate a second time; every later resume calls navigateNext.
     */
    private var hasResumed = false
    private var privacyDialog: PrivacyDialog? = null
    private var lastBackPressTime = 0L
    /**
     * Built with this activity at construction, before onCreate runs, and handed out through
     * getPresenter.
     */
    private val presenter : SplashPresenter = SplashPresenterImpl(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        // A non-root launcher start means the task already holds the app, so finishing here avoids
        // laying a second splash over it and skips setContentView.
        if (!isTaskRoot && intent != null) {
            val action = intent.action
            if (intent.hasCategory("android.intent.category.LAUNCHER")
                && "android.intent.action.MAIN" == action) {
                finish()
                return
            }
        }
        setContentView(R.layout.activity_splash)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31 and above the platform splash view is removed without running an exit
            // animation.
            splashScreen.setOnExitAnimationListener { onExitAnimation(it) }
        }
        showPrivacyOrEnter()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms reach AppUtils.exitApp(); otherwise a toast asks for a second
            // press. Because lastBackPressTime starts at 0, the first press always shows the
            // toast. Presses at 0 ms and then 1500 ms reach AppUtils.exitApp(); presses at 0 ms and then 2500
            // ms both show the toast.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast("再按一次退出程序")
                lastBackPressTime = System.currentTimeMillis()
            } else {
                AppUtils.exitApp()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        if (hasResumed) {
            navigateNext()
        } else {
            hasResumed = true
        }
    }

    fun showPrivacyOrEnter() {
        if (DataManager.isPrivacyAgreed()) {
            navigateNext()
        } else {
            // The dialog and its listener are built once and reused, so a repeat call only shows
            // the same dialog again.
            if (privacyDialog == null) {
                privacyDialog = PrivacyDialog(this)
                privacyDialog!!.setOnButtonClickListener(object : PrivacyDialog.OnButtonClickListener {
                    override fun onClick(view: View?) {
                        when (view?.id) {
                            R.id.agreeBtn -> {
                                DataManager.putBoolean("AGREE_PRIVACY", true)
                                AppContext.onPrivacyAgreed()
                                // Dismissing comes before navigateNext because navigateNext
                                // returns early while the dialog reports isShowing.
                                privacyDialog?.dismiss()
                                navigateNext()
                            }
                            R.id.notAgreeExitBtn -> {
                                // Declining ends the process at once with status 0, so no further
                                // activity lifecycle callbacks run.
                                exitProcess(0)
                            }
                        }
                    }
                })
            }
            privacyDialog!!.show()
        }
    }

    override fun navigateNext() {
        // onEnter runs on every call, even when the dialog check below stops navigation.
        presenter.onEnter()
        if (privacyDialog?.isShowing == true) return  // 隐私弹窗还在显示，什么都不做
        if (DataManager.isLoggedIn()) {
            RouteUtil.navigate("/app/app_main")
        } else {
            RouteUtil.navigate("/login/login")
        }
        finish() // 关闭当前开屏页
    }

    private fun onExitAnimation(view: SplashScreenView) {
        view.remove()
    }

    override fun getPresenter(): SplashPresenter {
        return presenter
    }

}
