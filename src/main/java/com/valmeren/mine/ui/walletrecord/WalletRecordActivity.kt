package com.valmeren.mine.ui.walletrecord

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.t_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.dialog.ConfirmHintDialog
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R
import com.valmeren.mine.entity.WalletRecordInfo
import app.config.PageConfig
import contract.WalletRecordPresenter
import contract.WalletRecordPresenterImpl
import contract.WalletRecordView
import eb.f_2
import gb.h_2
import kotlinx.android.synthetic.main.activity_wallet_record.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import t2.a_2
import x2.b_2

@Route(path = "/mine/withdrawRecord")
class WalletRecordActivity : BaseActivity(), WalletRecordView {
    private var presenter: WalletRecordPresenter = WalletRecordPresenterImpl(this)
    var pickerView: b_2? = null
    var selectedDate: Date? = null

    override fun getConfig(): PageConfig = PageConfig(
        layoutResId = R.layout.activity_wallet_record,
        title = baseContext.resources.getString(R.string.wallet_record)
    )

    override fun initView(savedInstanceState: Bundle?) {
        // The date must be set up before the first refresh, because getSelectedMonth() reads
        // selectedDate with !! and would throw while it is still null.
        initDatePicker()
        recycler_view_list?.layoutManager = LinearLayoutManager(baseContext)
        recycler_view_list?.adapter = adapter

        refresh_layout?.D(object : h_2 {
            override fun a(refreshLayout: f_2) {
                getPresenter().loadMore()
            }

            override fun c(refreshLayout: f_2) {
                getPresenter().refresh()
            }
        })

        com.blankj.utilcode.util.f_2.b(tv_time) { pickerView?.t() }
        getPresenter().refresh(true)
    }

    override fun setRefreshEnabled(state: Boolean) {
        refresh_layout?.z(state)
    }

    override fun setLoadMoreEnabled(state: Boolean) {
        refresh_layout?.A(state)
    }

    override fun finishLoading() {
        refresh_layout?.o()
        refresh_layout?.j()
    }

    /**
     * onReceiptConfirmed() updates the row at this index, so every child click records its
     * position before a dialog can open.
     */
    private var clickedPosition = 0
    private val adapter by lazy { WalletRecordAdapter() }
    override fun setRecords(list: ArrayList<WalletRecordInfo.RecordsDataBean>) {
        adapter.run {
            X(list)
            g(R.id.tv_menu)
            setOnItemChildClickListener { adapter, view, position ->
                clickedPosition = position

                // Only PAID and REJECTED rows act on the menu tap. These are the two states in
                // which the adapter shows tv_menu.
                if (view.id == R.id.tv_menu) when (list[position].dealStatus) {
                    WalletRecordInfo.StateType.PAID.value -> showConfirmReceiptDialog(list[position])
                    WalletRecordInfo.StateType.REJECTED.value -> showRejectReasonDialog(list[position].dealNotes)
                }
            }

            setOnItemClickListener(object : g4.f_2 {
                override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Rows without an applyNo do not open the detail page. Rows that have one pass
                    // the whole record under "data".
                    this@run.data?.get(position)?.applyNo?.let { id ->
                        if (!id.isNullOrEmpty()) j0.a_2.c().a("/mine/withdrawDetail")
                            .withSerializable("data", data?.get(position))
                            .navigation()
                    }
                }
            })
        }
    }

    override fun showEmpty() {
        adapter.run {
            // Rows are cleared before the empty view is attached, so stale records never show
            // alongside it.
            data?.clear()
            UIHelper.setEmptyView(this)
            notifyDataSetChanged()
        }
    }


    override fun addRecords(list: ArrayList<WalletRecordInfo.RecordsDataBean>) {
        adapter.run {
            data?.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun showMonthIncome(num: Any?) {
        tv_income?.text = baseContext.resources.getString(R.string.to_month_income_text).format(num)
    }

    override fun getPresenter(): WalletRecordPresenter = presenter
    /**
     * Returns a four-digit year, a hyphen and a two-digit month. The presenter sees this value on
     * every refresh.
     */
    override fun getSelectedMonth(): String = formatYearMonth(selectedDate!!)


    override fun onReceiptConfirmed() {
        // Updates the status locally and redraws only this row, instead of reloading the whole
        // list.
        val record = adapter.data[clickedPosition]
        record.dealStatus = WalletRecordInfo.StateType.CONFIRMED.value
        adapter.notifyItemChanged(clickedPosition)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads when the page returns to the foreground, for example after the detail page, so
        // status changes made there appear here.
        getPresenter().refresh()
    }


    private fun formatYearMonthTitle(date: Date): String {
        // Header form: year, then month, each followed by its Chinese unit character. The request
        // form is built separately in formatYearMonth().
        val sdf = SimpleDateFormat("yyyy年MM月")
        return sdf.format(date)
    }

    private fun formatYearMonth(date: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM")
        return sdf.format(date)
    }

    private fun showConfirmReceiptDialog(data: WalletRecordInfo.RecordsDataBean) {
        val dialog = ConfirmHintDialog()
        dialog.title = baseContext.resources.getString(R.string.confirm_receipt)
        dialog.confirmText = baseContext.resources.getString(com.valmeren.base.R.string.confirm_2)
        dialog.hint = baseContext.resources.getString(R.string.confirm_receipt_content)
        dialog.show(supportFragmentManager, "confirmReceipt")
        dialog.onConfirmClickListener = object : ConfirmHintDialog.ConfirmListener {
            override fun onConfirm() {
                getPresenter().confirmReceipt(data.applyNo!!)
            }
        }
    }

    private fun showRejectReasonDialog(reason: String?) {
        val dialog = ConfirmHintDialog()
        dialog.title = baseContext.resources.getString(R.string.payment_reject)
        dialog.confirmText = baseContext.resources.getString(com.valmeren.base.R.string.i_see)
        dialog.hint =
            baseContext.resources.getString(R.string.reject_reason_text).format(reason)
        dialog.hideCancel = true
        dialog.show(supportFragmentManager, "rejectReason")
    }

    private fun initDatePicker() {

        // Opens on the current month. From here on, the local Calendar named selectedDate shadows
        // this Date property. The lambdas below use this.selectedDate to reach the property.
        selectedDate = Date() // 初始化定位当前月份
        tv_time?.text = formatYearMonthTitle(selectedDate!!)
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        val currentYear = endDate[Calendar.YEAR]
        val currentMonth = endDate[Calendar.MONTH]
        val currentDay = endDate[Calendar.DAY_OF_MONTH]
        t_2.l("当前年份：$currentYear")
        // Calendar.MONTH is zero-based, so 1 is added for display.
        t_2.l("当前月份：${currentMonth + 1}")
        t_2.l("当前日期：$currentDay")

        // The earliest selectable date lies 100 years before the current year.
        startDate[currentYear - 100, 1] = 1

        val currentDate = Calendar.getInstance()
        // The latest selectable date is today, so future months cannot be chosen.
        currentDate[currentYear, currentMonth] = currentDay

        // The date lambda below writes each pick into the property. The header and the data change
        // only when confirm is tapped.
        pickerView = a_2(this) { _, _ -> }
            .n { date ->
                this.selectedDate = date
            }
            .e(selectedDate)
            .j(startDate, currentDate)
            .h(R.layout.layout_mine_date_picker_view) { v: View ->
                v.findViewById<TextView>(R.id.text_confirm)?.setOnClickListener {

                    // Shows the month that was last picked, not the one the picker opened on.
                    tv_time?.text = formatYearMonthTitle(this.selectedDate!!)

                    pickerView?.z()
                    pickerView?.f()

                    // Reloads with the new month, because getSelectedMonth() reads the property
                    // updated above.
                    getPresenter().refresh(true)

                }
                v.findViewById<TextView>(R.id.text_cancel)?.setOnClickListener { pickerView?.f() }
                v.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { pickerView?.f() }
            }
            .l(baseContext.resources.getColor(com.valmeren.base.R.color.text_66))
            .k(baseContext.resources.getColor(com.valmeren.base.R.color.main_green))
            .i(1.6f)
            .f(0)
            .c(Color.WHITE)
            .d(22)
            .o(booleanArrayOf(true, true, false, false, false, false))
            .g("", "", "", "", "", "")
            .i(2.2f)
            .m(0, 0, 0, 40, 0, -40)
            .b(false)
            .a()
    }
}
