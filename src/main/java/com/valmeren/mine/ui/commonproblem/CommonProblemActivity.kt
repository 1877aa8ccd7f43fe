/*
 * Shows common problems as a list of groups, each with its own nested list of questions. initData
 * attaches a vertical GroupAdapter to the list and only then calls presenter.loadProblems(). The
 * presenter delivers results through showProblems, which hands them to that adapter.
 */
package com.valmeren.mine.ui.commonproblem

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.PageConfig
import app.mine.problem.CommonProblemPresenter
import app.mine.problem.ProblemPresenterImpl
import app.mine.problem.ProblemView
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmeren.base.base.BaseActivity
import com.valmeren.mine.R
import com.valmeren.mine.entity.CommonProblemInfo

@Route(path = "/mine/commonProblem")
class CommonProblemActivity : BaseActivity(), ProblemView {
    /**
     * The presenter receives this activity as its ProblemView, which is how loaded data returns to
     * showProblems.
     */
    val presenter: CommonProblemPresenter = ProblemPresenterImpl(this)
    var groupAdapter: GroupAdapter? = null
    override fun getConfig(): PageConfig {
        return PageConfig(
            R.layout.mine_layout_data_list,
            title = baseContext.resources.getString(com.valmeren.mine.R.string.mine_common_problem)
        )
    }

    override fun showProblems(data: ArrayList<CommonProblemInfo>) {
        // setList replaces every group in the list. If this ran before initData created the
        // adapter, the safe call would drop the data.
        groupAdapter?.setList(data)
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recycler_view_list)?.layoutManager =
            LinearLayoutManager(baseContext)
        groupAdapter = GroupAdapter()
        findViewById<RecyclerView>(R.id.recycler_view_list)?.adapter = groupAdapter
        presenter.loadProblems()
    }
}
