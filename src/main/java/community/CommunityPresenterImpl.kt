package community

import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.mine.entity.CommunityInfo
import com.valmeren.mine.net.MineApi
import com.trello.rxlifecycle2.LifecycleProvider

/**
 * Loads the courier's service communities; the view must also be a LifecycleProvider.
 */
class CommunityPresenterImpl(val view: CommunityView) : CommunityPresenter {
    override fun loadData(showLoad: Boolean) {
        RxRequest.bindLifecycle(
            ApiManager.createService(MineApi::class.java).listVillages(), view as LifecycleProvider<Any>
        ).subscribe(object : HttpObserver<ArrayList<CommunityInfo>>(showLoad) {
            override fun showError(code: String, message: String?) {
                super.showError(code, message)
                view.finishRefresh()
            }

            override fun onSuccess(response: BaseResponse<ArrayList<CommunityInfo>>?) {
                view.finishRefresh()
                view.setRefreshEnabled2(true)
                val list = response?.resultObj
                view.showCount(list?.size ?: 0)
                if (list.isNullOrEmpty()) view.clearList() else view.showList(list)
            }
        })
    }
}
