package com.valmeren.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.template.ILogger
import com.alibaba.android.arouter.launcher.ARouter
import com.luozm.captcha.Captcha
import com.valmelor.qm_login.R
import com.valmeren.base.util.DataManager
import com.valmeren.login.entity.LoginConfigInfo
import com.valmeren.login.ui.login.LoginActivity
import com.valmeren.login.ui.login.OtherTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.AppRule
import java.time.Duration

/** What the login tests do as the user: open the login screen, type, tap, slide, wait for the server. */
object LoginTestKit {
    const val PHONE = "13800000000"

    /** The screens of earlier tests: the app-wide EventBus would still hand them this test's events. */
    private val earlier = mutableListOf<Any>()

    /** The login screen as the start opens it once the privacy terms are agreed. */
    fun openLogin(app: AppRule): LoginActivity {
        earlier.forEach { if (EventBus.getDefault().isRegistered(it)) EventBus.getDefault().unregister(it) }
        DataManager.putBoolean("AGREE_PRIVACY", true)
        app.restartApp()
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get().also {
            waitFor("pages") { true }
            earlier += it
            earlier.addAll(it.supportFragmentManager.fragments)
        }
    }

    /** Runs the main thread (and its clock) until [done] holds; the backend answers on another thread. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(5)
        } while (System.currentTimeMillis() < end)
        throw AssertionError("timed out waiting for $what (last toast: ${lastToast()})")
    }

    inline fun <reified T : Fragment> LoginActivity.page(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()

    /** Taps another login type in the list at the bottom of [from]. */
    fun choose(from: Fragment, type: LoginConfigInfo.LoginType) {
        val list = from.requireView().findViewById<RecyclerView>(R.id.recycler_view_type)
        val position = (list.adapter as OtherTypeAdapter).data.indexOf(type.value)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor("page of $type") { true }
    }

    fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    fun View.tap(id: Int) = findViewById<View>(id).performClick()

    /** Drags the captcha slider of the open captcha dialog onto its mark, or beside it. */
    fun slideCaptcha(ontoMark: Boolean) {
        val captcha = ShadowDialog.getLatestDialog().findViewById<Captcha>(com.luozm.captcha.R.id.captCha)
        val slider = (0 until captcha.childCount).map { captcha.getChildAt(it) }.filterIsInstance<SeekBar>().single()
        val listener = shadowOf(slider).onSeekBarChangeListener
        listener.onStartTrackingTouch(slider)
        slider.progress = if (ontoMark) slider.secondaryProgress else (slider.secondaryProgress + 50) % 100
        listener.onStopTrackingTouch(slider)
    }

    fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

    /** The paths the app asks ARouter for that no built route serves (the main screen is not built yet). */
    fun lostRoutes(): List<String> = mutableListOf<String>().also { ARouter.setLogger(RecordingLogger(it)) }

    /** Whether the app went to /app/app_main: its activity was started, or the path was asked for. */
    fun openedMain(lost: List<String>) = lost.any { "/app/app_main" in it } ||
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className?.endsWith(".MainActivity") == true

    private class RecordingLogger(val lines: MutableList<String>) : ILogger {
        override fun showLog(isShowLog: Boolean) {}
        override fun showStackTrace(isShowStackTrace: Boolean) {}
        override fun debug(tag: String?, message: String?) {}
        override fun info(tag: String?, message: String?) {}
        override fun warning(tag: String?, message: String?) { lines += "$message" }
        override fun error(tag: String?, message: String?) { lines += "$message" }
        override fun error(tag: String?, message: String?, e: Throwable?) { lines += "$message" }
        override fun monitor(message: String?) {}
        override fun isMonitorMode() = false
        override fun getDefaultTag() = "ARouter"
    }
}
