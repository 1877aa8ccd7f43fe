/*
 * Shows device records in a pull-to-refresh list and serves as the view a presenter drives.
 * initData reads the tab type, wires the search button and refresh layout to the presenter, then
 * asks for a first refresh. The presenter reads query values back through the getters and pushes
 * results in through the show, append, empty and count methods.
 */
package com.valmeren.mine.ui.device

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R
import com.valmeren.mine.entity.DeviceInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.mine.device.DeviceListPresenter
import app.mine.device.DeviceListPresenterImpl
import app.mine.device.DeviceListView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.blankj.utilcode.util.ClickUtils

class DeviceListFragment : BaseFragment(), DeviceListView {

    companion object {
        /**
         * Stores the tab type under the "type" key, which initData reads back, defaulting to 0
         * when absent.
         */
        fun newInstance(type: Int): DeviceListFragment {
            val args = Bundle().apply {
                putInt("type", type)
            }
            val fragment = DeviceListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var type = 0
    private val adapter by lazy { DeviceListAdapter() }
    /**
     * Created along with the fragment, before any view exists; getInput throws if the presenter
     * calls it while no view is present.
     */
    private var presenter: DeviceListPresenter = DeviceListPresenterImpl(this)

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_list
    }

    override fun initData() {
        type = arguments?.getInt("type", 0) ?: 0

        // Debounced so rapid taps on search start one refresh rather than several.
        ClickUtils.applySingleDebouncing(view?.findViewById<AppCompatButton>(R.id.btn_search)) {
            presenter.refresh(true)
        }

        view?.findViewById<RecyclerView>(R.id.recycler_view_list)?.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@DeviceListFragment.adapter
        }

        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    presenter.loadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    presenter.refresh()
                }
            })
        }

        // Initial load, issued only after the button, list and refresh listeners are wired, so
        // results have an adapter to land in.
        presenter.refresh(true)
    }

    internal fun getPresenter(): DeviceListPresenter {
        return presenter
    }

    /**
     * Derived from type: type 1 gives true and any other type gives null, while getStatus gives
     * "ERROR" only for type 2.
     */
    override fun getSwitchFlag(): Boolean? {
        return if (type==1) true else null
    }

    override fun getStatus(): String {
        return if (type==2) "ERROR" else  ""
    }

    override fun getType(): Int? {
        return type
    }

    override fun getInput(): String {
        // The non-null assertion throws when the fragment has no view or the layout lacks
        // edit_code.
        return view?.findViewById<EditText>(R.id.edit_code)!!
            .text
            .toString()
    }

    override fun showRecords(data: List<DeviceInfo.Page.Record>) {
        adapter.setList(data)
    }

    override fun appendRecords(data: List<DeviceInfo.Page.Record>) {
        // Appends to the adapter's current list and redraws the whole list rather than only the
        // inserted range.
        adapter.data?.addAll(data)
        adapter.notifyDataSetChanged()
    }

    override fun showEmpty() {
        adapter.apply {
            data?.clear()
            // Rows are cleared before the empty view is set, so stale records from an earlier page
            // do not remain.
            UIHelper.setEmptyView(this)
            notifyDataSetChanged()
        }
    }

    override fun setTotal(num: String?) {
        view?.findViewById<TextView>(R.id.tv_device_num)?.text = num
    }

    override fun setLowerElectricity(num: String) {
        // Throws if the host is not a DeviceActivity or the fragment is detached; the exception is
        // only printed, so the count is silently skipped.
        try {
            (requireActivity() as DeviceActivity).setLowElectricityCount(num)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setErrorElectricity(num: String) {
        try {
            (requireActivity() as DeviceActivity).setExceptionCount(num)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun hideLoading() {
        // Both animations are finished because this method does not know whether a refresh or a
        // load-more started the request.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
    }

    override fun setRefreshEnabled(enable: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(enable)
    }

    override fun setLoadMoreEnabled(enable: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(enable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
