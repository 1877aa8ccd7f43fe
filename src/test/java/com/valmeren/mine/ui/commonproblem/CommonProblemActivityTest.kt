/*
 * Checks the common problems screen: three groups load, the second group's nested list holds two
 * questions whose answer shows and hides on each click, and a reload through the presenter binds
 * the same group names again.
 */
package com.valmeren.mine.ui.commonproblem

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.mine.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppRule

/** The common problems show by group; a question opens its answer and closes again. */
@RunWith(RobolectricTestRunner::class)
class CommonProblemActivityTest {

    @get:Rule
    val app = AppRule()

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the list sizes to all its content; the 1080x1920
     * layout then binds a holder for each visible position.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun problemsShowByGroupAndExpand() {
        val screen = Robolectric.buildActivity(CommonProblemActivity::class.java).setup().get()
        val groups = screen.findViewById<RecyclerView>(R.id.recycler_view_list)
        waitFor("the groups") { groups.adapter!!.itemCount == 3 }
        assertEquals(listOf("接单与配送", "钱包与提现", "设备与开锁"),
            (0..2).map { groups.row(it).findViewById<TextView>(R.id.tv_name).text.toString() })

        // Both lambdas look their views up again on each use, since every row() call lays the
        // lists out anew.
        val questions = { groups.row(1).findViewById<RecyclerView>(R.id.recycler_view_list) }
        val answer = { questions().row(0).findViewById<TextView>(R.id.tv_content) }
        assertEquals(2, questions().adapter!!.itemCount)
        assertEquals("提现多久到账？", questions().row(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, answer().visibility)
        // A click on the question row toggles its answer: the first click shows it, the second
        // hides it again.
        questions().row(0).performClick()
        assertEquals(View.VISIBLE, answer().visibility)
        assertEquals("提现申请一般在 1-3 个工作日内处理，到账后请在提现记录中确认。", answer().text.toString())
        questions().row(0).performClick()
        assertEquals(View.GONE, answer().visibility)
    }

    @Test
    fun groupsStillShowWhenTheirRowsAreBoundAgain() {
        val screen = Robolectric.buildActivity(CommonProblemActivity::class.java).setup().get()
        val groups = screen.findViewById<RecyclerView>(R.id.recycler_view_list)
        val names = { (0..2).map { groups.row(it).findViewById<TextView>(R.id.tv_name).text.toString() } }
        waitFor("the groups") { groups.adapter!!.itemCount == 3 }
        val shown = names()
        var loads = 0
        // Registered after the first load, so the counter sees only the reload's change notice.
        groups.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { loads++ } })

        // the screen loads its problems again, as when it opens: the same rows are bound a second time
        screen.presenter.loadProblems()
        // The names are read again only after the reload has notified at least once.
        waitFor("the groups loaded again") { loads > 0 }
        assertEquals(shown, names())
    }
}
