/*
 * Shows a paged list of wallet records for one chosen month and lets the user act on single
 * records. The activity is the view side of a presenter: pull-to-refresh, load-more, the month
 * picker and onRestart call into the presenter, and it answers through setRecords, addRecords,
 * showEmpty, showMonthIncome, finishLoading and the enable toggles. The chosen month is kept in
 * selectedDate and exposed as text by getSelectedMonth. initData runs initDatePicker, which sets
 * that month, before the first refresh. A tap on a row's menu opens a confirm or reject-reason
 * dialog, and clickedPosition carries the tapped row to onReceiptConfirmed.
 */
package com.valmeren.mine.ui.walletrecord

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.dialog.ConfirmHintDialog
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R
import com.valmeren.mine.entity.WalletRecordInfo
import app.config.PageConfig
import contract.WalletRecordPresenter
import contract.WalletRecordPresenterImpl
import contract.WalletRecordView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Route(path = "/mine/withdrawRecord")
class WalletRecordActivity : BaseActivity(), WalletRecordView {
    /**
     * Built while the activity itself is being constructed, with this activity passed as its view.
     */
    private var presenter: WalletRecordPresenter = WalletRecordPresenterImpl(this)
    var pickerView: TimePickerView? = null
    /**
     * getSelectedMonth dereferences this with !!, so it must be set before that is called.
     * initDatePicker sets it to now, and the picker's date lambda replaces it on confirm.
     */
    var selectedDate: Date? = null

    override fun getConfig(): PageConfig = PageConfig(
        layoutResId = R.layout.activity_wallet_record,
        title = baseContext.resources.getString(R.string.wallet_record)
    )

    private val recycler_view_list by lazy { findViewById<RecyclerView>(R.id.recycler_view_list) }
    private val refresh_layout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val tv_time by lazy { findViewById<TextView>(R.id.tv_time) }
    private val tv_income by lazy { findViewById<TextView>(R.id.tv_income) }

    override fun initData(savedInstanceState: Bundle?) {
        initDatePicker()
        // The layout manager and adapter are attached here, so data the presenter delivers later
        // has somewhere to go.
        recycler_view_list?.layoutManager = LinearLayoutManager(baseContext)
        recycler_view_list?.adapter = adapter

        // A pull calls refresh() and a swipe past the end calls loadMore(). The spinners stay up
        // until the presenter calls finishLoading.
        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getPresenter().loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getPresenter().refresh()
            }
        })

        // Taps inside the debounce window are ignored, so a quick double tap opens the picker
        // once.
        ClickUtils.applySingleDebouncing(tv_time) { pickerView?.show() }
        getPresenter().refresh(true)
    }

    override fun setRefreshEnabled(state: Boolean) {
        refresh_layout?.setEnableRefresh(state)
    }

    override fun setLoadMoreEnabled(state: Boolean) {
        refresh_layout?.setEnableLoadMore(state)
    }

    /**
     * Ends both indicators, so one callback serves whichever of refresh or load-more was running.
     */
    override fun finishLoading() {
        refresh_layout?.finishRefresh()
        refresh_layout?.finishLoadMore()
    }

    /**
     * Set on each menu tap and read later by onReceiptConfirmed, which assumes the row is still at
     * this index.
     */
    private var clickedPosition = 0
    private val adapter by lazy { WalletRecordAdapter() }
    /**
     * Replaces the whole list. It also registers the child-click id and both listeners again on
     * each call, and each new listener replaces the earlier one.
     */
    override fun setRecords(list: ArrayList<WalletRecordInfo.RecordsDataBean>) {
        adapter.run {
            setList(list)
            addChildClickViewIds(R.id.tv_menu)
            setOnItemChildClickListener { adapter, view, position ->
                clickedPosition = position

                // Only PAID and REJECTED act here, the same two statuses for which the adapter
                // shows tv_menu. Any other status does nothing.
                if (view.id == R.id.tv_menu) when (data[position].dealStatus) {
                    WalletRecordInfo.StateType.PAID.value -> showConfirmReceiptDialog(data[position])
                    WalletRecordInfo.StateType.REJECTED.value -> showRejectReasonDialog(data[position].dealNotes)
                }
            }

            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // let already skips a null applyNo, so the check below only rules out an empty
                    // one. The record itself goes to the detail page as a Serializable under
                    // "data".
                    this@run.data?.get(position)?.applyNo?.let { id ->
                        if (!id.isNullOrEmpty()) ARouter.getInstance().build("/mine/withdrawDetail")
                            .withSerializable("data", data?.get(position))
                            .navigation()
                    }
                }
            })
        }
    }

    /**
     * Clears the items before the empty view is set, then redraws everything.
     */
    override fun showEmpty() {
        adapter.run {
            data?.clear()
            UIHelper.setEmptyView(this)
            notifyDataSetChanged()
        }
    }


    /**
     * Appends a following page to the current items and redraws the whole list, not only the new
     * rows.
     */
    override fun addRecords(list: ArrayList<WalletRecordInfo.RecordsDataBean>) {
        adapter.run {
            data?.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * num is passed to String.format on the localized template, so how it prints depends on that
     * template's format spec.
     */
    override fun showMonthIncome(num: Any?) {
        tv_income?.text = baseContext.resources.getString(R.string.to_month_income_text).format(num)
    }

    override fun getPresenter(): WalletRecordPresenter = presenter
    /**
     * The month is zero-padded, so the third month gives a "-03" suffix.
     */
    override fun getSelectedMonth(): String = formatYearMonth(selectedDate!!)


    /**
     * Called after the presenter has confirmed a receipt. It marks the remembered row CONFIRMED
     * locally, and rebinding that one row makes the adapter hide its menu and show the confirmed
     * text.
     */
    override fun onReceiptConfirmed() {
        val record = adapter.data[clickedPosition]
        record.dealStatus = WalletRecordInfo.StateType.CONFIRMED.value
        adapter.notifyItemChanged(clickedPosition)
    }

    /**
     * Reloads each time the activity comes back from being stopped, for example after the detail
     * page closes.
     */
    override fun onRestart() {
        super.onRestart()
        getPresenter().refresh()
    }


    /**
     * Header text with year and month suffixes. The pattern zero-pads the month.
     */
    private fun formatYearMonthTitle(date: Date): String {
        val sdf = SimpleDateFormat("yyyy年MM月")
        return sdf.format(date)
    }

    private fun formatYearMonth(date: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM")
        return sdf.format(date)
    }

    private fun showConfirmReceiptDialog(data: WalletRecordInfo.RecordsDataBean) {
        val dialog = ConfirmHintDialog()
        dialog.setTitle(baseContext.resources.getString(R.string.confirm_receipt))
        dialog.setConfirmText(baseContext.resources.getString(com.valmeren.base.R.string.confirm_2))
        dialog.setHint(baseContext.resources.getString(R.string.confirm_receipt_content))
        dialog.show(supportFragmentManager, "confirmReceipt")
        dialog.setOnConfirmClickListener(object : ConfirmHintDialog.ConfirmListener {
            override fun onConfirm() {
                // applyNo is dereferenced with !!, so this requires a record whose applyNo is not
                // null.
                getPresenter().confirmReceipt(data.applyNo!!)
            }
        })
    }

    private fun showRejectReasonDialog(reason: String?) {
        val dialog = ConfirmHintDialog()
        dialog.setTitle(baseContext.resources.getString(R.string.payment_reject))
        dialog.setConfirmText(baseContext.resources.getString(com.valmeren.base.R.string.i_see))
        dialog.setHint(
            baseContext.resources.getString(R.string.reject_reason_text).format(reason))
        // Only the acknowledge button stays, and no confirm listener is set, because the dialog
        // just shows the reason.
        dialog.setHideCancel(true)
        dialog.show(supportFragmentManager, "rejectReason")
    }

    private fun initDatePicker() {

        selectedDate = Date() // 初始化定位当前月份
        tv_time?.text = formatYearMonthTitle(selectedDate!!)
        // This local Calendar shadows the property and only sets where the picker opens, which is
        // now.
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        val currentYear = endDate[Calendar.YEAR]
        val currentMonth = endDate[Calendar.MONTH]
        val currentDay = endDate[Calendar.DAY_OF_MONTH]
        LogUtils.d("当前年份：$currentYear")
        LogUtils.d("当前月份：${currentMonth + 1}")
        LogUtils.d("当前日期：$currentDay")

        // The indexed set calls Calendar.set(year, month, day), where months count from 0. So the
        // lower bound is day 1 of month index 1, one hundred years before the current year.
        startDate[currentYear - 100, 1] = 1

        val currentDate = Calendar.getInstance()
        // The upper bound is today, so no later month can be picked.
        currentDate[currentYear, currentMonth] = currentDay

        // The date lambda below writes the picked month into the property when confirm is tapped.
        // The header and the data change only then.
        pickerView = TimePickerBuilder(this) { date, _ -> this.selectedDate = date }
            .setTimeSelectChangeListener { _ ->
            }
            .setDate(selectedDate)
            .setRangDate(startDate, currentDate)
            .setLayoutRes(R.layout.layout_mine_date_picker_view) { v: View ->
                v.findViewById<TextView>(R.id.text_confirm)?.setOnClickListener {

                    // returnData fires the builder's date lambda, which writes this.selectedDate.
                    // It must run before the header line below reads that value.
                    pickerView?.returnData()
                    tv_time?.text = formatYearMonthTitle(this.selectedDate!!)

                    pickerView?.dismiss()

                    // Reloads the list and income for the new month once the picker is closed.
                    getPresenter().refresh(true)

                }
                // Cancel and close only dismiss and never call returnData, so the month and header
                // stay unchanged.
                v.findViewById<TextView>(R.id.text_cancel)?.setOnClickListener { pickerView?.dismiss() }
                v.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { pickerView?.dismiss() }
            }
            .setTextColorOut(baseContext.resources.getColor(com.valmeren.base.R.color.text_66))
            .setTextColorCenter(baseContext.resources.getColor(com.valmeren.base.R.color.main_green))
            .setLineSpacingMultiplier(1.6f)
            .setDividerColor(0)
            .setBgColor(Color.WHITE)
            .setContentTextSize(22)
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setLineSpacingMultiplier(2.2f)
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCyclic(false)
            .build()
    }
}
