package testing

import app.config.EnvConfig
import chat.ChatConnector
import com.blankj.utilcode.util.SPUtils
import backend.BackendServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import java.net.URI

/**
 * Each test starts from a fresh install against the backend stand-in in its seed state, started
 * where the app's setting points. Robolectric
 * makes a new Application for each test, while library singletons (blankj SPUtils, ARouter) keep
 * what the first one gave them: they are pointed at the current one here. The IM client, a
 * singleton too, is closed as a new process would start without it.
 */
class AppRule : ExternalResource() {

    override fun before() {
        if (server == null) server = BackendServer.start(URI(EnvConfig.ApiUrls.instance.getBaseUrl()).port)
        BackendServer.reset()
        SPUtils.getInstance("sp_file_delivery_wxb", 0).clear()
        ChatConnector.disconnect()
        val app = RuntimeEnvironment.getApplication()
        for (holder in listOf("com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter")) {
            Class.forName(holder).getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        }
    }

    /** Starts the app's process again, so that it reads what an earlier run stored. */
    fun restartApp() = RuntimeEnvironment.getApplication().onCreate()

    companion object {
        private var server: BackendServer? = null
    }
}
