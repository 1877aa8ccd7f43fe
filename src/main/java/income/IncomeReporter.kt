package income

import android.os.Bundle
import android.os.Message
import org.greenrobot.eventbus.EventBus

/**
 * Pushes the running income totals to the screens: an EventBus Message (what = REPORT) whose data
 * holds the formatted totalIncome and curIncome.
 */
class IncomeReporter private constructor() {

    fun report(totalIncome: String, curIncome: String) {
        val message = Message.obtain()
        message.what = REPORT
        message.data = Bundle().apply {
            putString("totalIncome", totalIncome)
            putString("curIncome", curIncome)
        }
        EventBus.getDefault().post(message)
    }

    companion object {
        const val REPORT = 4
        private val instance = IncomeReporter()

        @JvmStatic
        fun getInstance() = instance
    }
}
