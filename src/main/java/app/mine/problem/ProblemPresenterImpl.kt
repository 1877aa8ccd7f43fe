/*
 * Loads the common-problem list on each call and hands it to the view, with the request bound to
 * the view's lifecycle, so the view must also be a LifecycleProvider.
 */
package app.mine.problem

import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.mine.entity.CommonProblemInfo
import com.valmeren.mine.net.MineApi
import com.trello.rxlifecycle2.LifecycleProvider

internal class ProblemPresenterImpl(val view: ProblemView) : CommonProblemPresenter {
    override fun loadProblems() {
        RxRequest.bindToLifecycle(
            ApiManager.create(MineApi::class.java).listCommonProblems(), view as LifecycleProvider<Any>
        ).subscribe(object : HttpObserver<ArrayList<CommonProblemInfo>>() {
            override fun onSuccess(response: BaseResponse<ArrayList<CommonProblemInfo>>?) {
                // A null or empty result leaves the view untouched, so any data already shown
                // stays.
                if (!response?.resultObj.isNullOrEmpty()) {
                    view.showProblems(response?.resultObj!!)
                }
            }
        })
    }
}
