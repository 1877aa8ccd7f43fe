package community

import com.valmeren.mine.entity.CommunityInfo

/**
 * 服务小区列表 view
 */
interface CommunityView {
    fun clearList()
    fun finishRefresh()
    fun showList(data: ArrayList<CommunityInfo>)
    fun setRefreshEnabled2(enable: Boolean)
    fun showCount(num: Int)
}
