package community

/**
 * 服务小区列表
 */
interface CommunityPresenter {
    fun loadData(showLoad: Boolean = false)
}
