/*
 * Runs a one-second tick on the main looper that adds income at an hourly rate and reports the
 * running totals on each tick. An EventBus Message with what 2 seeds totalIncome, curIncome and
 * speed and starts the tick, and what 3 stops it. Each tick queues its own successor one interval
 * later, so the loop lasts until stopTimer clears the handler and drops it. The service is
 * registered on EventBus from onCreate to onDestroy and gives no binder.
 */
package com.valmeren.base.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import app.extensions.toFixedString
import income.IncomeReporter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class IncomeService : Service() {

    internal var totalIncome = 0.0 //累计收益
    internal var curIncome = 0.0 //当前收益
    internal var speed = 0.0 //速度
    private val tickInterval = 1000L //轮询间隔(毫秒)
    private val tickWhat = 1 //消息Type

    companion object {
        private fun IncomeService.handleTick(msg: Message): Boolean {
            if (msg.what == tickWhat) {
                // speed is used as a per-hour rate, so dividing by 3600 gives the amount added per
                // one-second tick. For example, speed 36.0 adds 0.01 to both totals on each tick.
                val perSecond = speed / 3600
                totalIncome += perSecond
                val finalTotalIncome = totalIncome
                curIncome += perSecond

                //UI更新推送
                IncomeReporter.getInstance().report("${finalTotalIncome.toFixedString()}", "${curIncome.toFixedString()}")

                // The tick schedules the next one itself, so removing the pending what-1 messages
                // is how the chain ends.
                timerHandler!!.sendEmptyMessageDelayed(
                        tickWhat, tickInterval
                )
            }

            // Returning false passes the message on to Handler.handleMessage, which does nothing
            // for a plain Handler.
            return false
        }
    }

    /**
     * Clears any queued tick before posting one, so a restart does not run two chains at once, and
     * the first report comes without a one-second wait.
     */
    fun startTimer() {

        if (timerHandler == null) {
            createHandler()
        }

        if (timerHandler != null) {
            if (timerHandler!!.hasMessages(tickWhat)) {
                timerHandler!!.removeMessages(tickWhat)
            }

            timerHandler!!.sendEmptyMessage(tickWhat)
        }

        // This is a fallback that schedules a delayed tick only if no what-1 message is queued at
        // this point.
        if (timerHandler != null && !timerHandler!!.hasMessages(tickWhat)) {
            timerHandler!!.sendEmptyMessageDelayed(tickWhat, tickInterval)
        }
    }

    fun stopTimer() {
        if (timerHandler != null) {
            timerHandler!!.removeMessages(tickWhat)
            // removeCallbacksAndMessages(null) drops everything queued on this handler. The field
            // is then nulled, so the next startTimer builds a new handler.
            timerHandler!!.removeCallbacksAndMessages(null)
        }

        timerHandler = null
    }

    /**
     * Only createHandler and stopTimer assign this field.
     */
    internal var timerHandler: Handler? = null
        private set

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)

        createHandler()
    }

    private fun createHandler() {
        // The handler is bound to the main looper, so ticks and reports run on the UI thread
        // whichever thread called startTimer.
        timerHandler = Handler(Looper.getMainLooper()) { msg -> handleTick(msg) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        stopTimer()
    }

    @Subscribe
    fun onEventRefresh(message: Message) {
        when (message.what) {
            2 -> run {
                val data = message.data ?: return
                // Each value passes through toFixedString and back to Double. A string that does
                // not parse as a number throws NumberFormatException here, before the timer
                // starts.
                totalIncome = data.getDouble("totalIncome").toFixedString().toDouble()!!
                curIncome = data.getDouble("curIncome").toFixedString().toDouble()!!
                speed = data.getDouble("speed").toFixedString().toDouble()!!
                startTimer()
            }
            3 -> {
                stopTimer()
            }
            else -> {
            }
        }
    }
}
