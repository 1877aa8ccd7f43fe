/*
 * Builds a fixed list of four tabs (all, in service, waiting, completed), each tagged with its
 * state value and the caller's order type, and hands it to the view. Later a state value is mapped
 * back to its tab's index for selection.
 */
package app.order2

import com.valmeren.base.R
import com.valmeren.base.base.AppContext
import com.valmeren.receiveorder.entity.OrderTypeInfo

class TabPresenterImpl(private val view: TabView) : TabPresenter {

    /**
     * Shared by initTabData and selectTabByState. Selection matches nothing until initTabData has
     * filled it.
     */
    private var tabs = arrayListOf<OrderTypeInfo>()


    override fun initTabData(orderType: Int) {
        // Clearing first makes repeated calls rebuild exactly four tabs instead of adding
        // duplicates.
        tabs.clear()
        tabs.add(OrderTypeInfo().apply {
            this.name =
                AppContext.context?.resources?.getString(R.string.all)
            this.state = OrderTypeInfo.TabState.ALL.value
            this.type = orderType
        })
        tabs.add(OrderTypeInfo().apply {
            this.name = AppContext.context?.resources?.getString(R.string.in_service)
            this.state = OrderTypeInfo.TabState.IN_SERVICE.value
            this.type = orderType
        })
        tabs.add(OrderTypeInfo().apply {
            this.name = AppContext.context?.resources?.getString(R.string.wait_handler)
            this.state = OrderTypeInfo.TabState.WAIT_HANDLER.value
            this.type = orderType
        })

        tabs.add(OrderTypeInfo().apply {
            this.name =
                AppContext.context?.resources?.getString(R.string.completed)
            this.state = OrderTypeInfo.TabState.COMPLETE.value
            this.type = orderType
        })

        view.showTabs(data = tabs)
    }

    override fun selectTabByState(state: Int) {
        // Selects the first tab whose state matches. An unknown state, or a call made before
        // initTabData, selects nothing.
        for (index in 0 until tabs.size) {
            if (tabs[index].state == state) {
                view.selectTab(index)
                return
            }
        }
    }

    override fun reset() {
        view.resetTabs()
    }

}
