/*
 * Contract for showing the list of common problems.
 */
package app.mine.problem

import com.valmeren.mine.entity.CommonProblemInfo

/**
 * 我的常见问题list view。
 */
interface ProblemView {
    fun showProblems(data: ArrayList<CommonProblemInfo>)
}
