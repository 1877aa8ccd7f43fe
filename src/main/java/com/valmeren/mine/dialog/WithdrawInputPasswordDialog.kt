/*
 * Collects a six-digit withdrawal password in a bottom sheet that also shows the withdrawal
 * amount, fee rate, computed fee and minimum amount. The three amounts come from the constructor
 * and survive recreation through the instance state bundle. onViewCreated fills the texts, wires
 * the close button, fires the created listener, gathers the six dot views and connects the
 * KeyboardView callbacks to passwordBuffer. Every change redraws the dots, and the sixth digit
 * sends the password to the completion listener and closes the dialog. Views are found through a
 * cache that onDestroyView empties.
 */
package com.valmeren.mine.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R
import com.valmeren.mine.widget.KeyboardView

class WithdrawInputPasswordDialog(
    private var feeRate: Double = 0.0,
    private var withdrawPrice: Double = 0.0,
    private var minPrice: Double = 0.0
) : DialogFragment() {

    /**
     * These are the six dot containers in order, and dot i shows once at least i+1 digits are
     * entered. The list is set in onViewCreated, so updatePointViews can only run after that.
     */
    private var pointViews: ArrayList<RelativeLayout?>? = null
    private var createdListener: OnCreatedListener? = null
    private val viewCache = mutableMapOf<Int, View>()
    private var inputCompleteListener: OnInputCompleteListener? = null

    // 已输入的密码（不超过 6 位）
    private val passwordBuffer = StringBuffer()

    /**
     * A dialog the system creates again (rotation, process restore) gets its amounts back here;
     * its listeners are not kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // getDouble returns 0.0 for a missing key, which matches the constructor defaults.
            feeRate = it.getDouble(KEY_FEE_RATE)
            withdrawPrice = it.getDouble(KEY_WITHDRAW_PRICE)
            minPrice = it.getDouble(KEY_MIN_PRICE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putDouble(KEY_FEE_RATE, feeRate)
        outState.putDouble(KEY_WITHDRAW_PRICE, withdrawPrice)
        outState.putDouble(KEY_MIN_PRICE, minPrice)
    }

    private companion object {
        const val KEY_FEE_RATE = "fee_rate"
        const val KEY_WITHDRAW_PRICE = "withdraw_price"
        const val KEY_MIN_PRICE = "min_price"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // 背景透明
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val root = LayoutInflater.from(context)
            .inflate(R.layout.dialog_withdraw_input_password, container, false)
        return root
    }

    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        // 底部弹出，宽度铺满
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 绑定金额、费率和手续费文案
        bindPriceTexts()

        // 关闭按钮
        (findCachedView(R.id.iv_close) as ImageView?)?.setOnClickListener {
            dismiss()
        }

        // 通知外部视图已创建
        createdListener?.onCreated()

        // 密码圆点 View
        pointViews = arrayListOf(
            findCachedView(R.id.rl_point_0) as RelativeLayout?,
            findCachedView(R.id.rl_point_1) as RelativeLayout?,
            findCachedView(R.id.rl_point_2) as RelativeLayout?,
            findCachedView(R.id.rl_point_3) as RelativeLayout?,
            findCachedView(R.id.rl_point_4) as RelativeLayout?,
            findCachedView(R.id.rl_point_5) as RelativeLayout?
        )

        // 键盘输入监听：填充圆点 & 回调完成
        findCachedView(R.id.keyboard_view)?.let {
            (it as KeyboardView).setOnInputListener(object : KeyboardView.KeyboardInputListener {
                override fun onInput(value: String) {
                    // With six digits held, further input is dropped. For example, with 5 digits
                    // held, a key press makes 6, all dots show, and the buffer is copied and
                    // cleared. Only then does the listener get the password and the dialog close.
                    if (passwordBuffer.length < 6) {
                        passwordBuffer.append(value)
                    }
                    updatePointViews()
                    if (passwordBuffer.length == 6) {
                        val password = passwordBuffer.toString()
                        // The buffer is cleared before the callback and dismiss, so a reused
                        // dialog starts empty.
                        passwordBuffer.setLength(0)
                        inputCompleteListener?.onComplete(password)
                        dismiss()
                    }
                }
            })
        }

        // 退格监听
        findCachedView(R.id.keyboard_view)?.let {
            (it as KeyboardView).setOnBackspaceListener(object : KeyboardView.BackspaceListener {
                override fun onBackspace() {
                    // Backspace on an empty buffer changes nothing but still redraws the dots.
                    if (passwordBuffer.isNotEmpty()) {
                        passwordBuffer.deleteCharAt(passwordBuffer.length - 1)
                    }
                    updatePointViews()
                }
            })
        }
    }

    /**
     * 绑定价格/费率/手续费文案到 View
     */
    private fun bindPriceTexts() {
        (findCachedView(R.id.tv_low_price) as TextView?)?.let { tv ->
            val format = requireContext().resources.getString(R.string.hint_low_price_text)
            // The string resource must hold one placeholder that accepts a Double, because
            // minPrice is its only argument.
            tv.text = String.format(format, minPrice)
        }

        (findCachedView(R.id.tv_withdraw_price) as TextView?)?.let { tv ->
            tv.text = withdrawPrice.toString()
        }

        (findCachedView(R.id.tv_fee_rate) as TextView?)?.let { tv ->
            tv.text = "${feeRate}%"
        }

        (findCachedView(R.id.tv_handling_fee) as TextView?)?.let { tv ->
            val fee = feeRate / 100.0 * withdrawPrice
            // The fee is feeRate percent of the amount. For example, feeRate 0.6 and withdrawPrice
            // 1000.0 give 0.6 / 100 × 1000 = 6.0, which is passed through
            // UIHelper.formatDecimalTwoDigits before the currency sign is added. The other two
            // fields show raw toString values, here "0.6%" and "1000.0".
            tv.text = "￥${UIHelper.formatDecimalTwoDigits(fee)}"
        }
    }

    /**
     * 密码圆点填充更新
     */
    private fun updatePointViews() {
        // This needs pointViews to be set and all six dot ids to be in the layout, and it throws
        // otherwise.
        pointViews!!.let {
            val length = it.size
            for (i in 0 until length) {
                // Example: with a buffer length of 2, dots 0 and 1 are visible and dots 2 to 5 are
                // gone.
                if (i < passwordBuffer.length) {
                    it[i]!!.visibility = View.VISIBLE
                } else {
                    it[i]!!.visibility = View.GONE
                }
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The layout is searched only on a cache miss, and misses are not stored, so lookups before
     * the view exists return null and retry later.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache
        var v = cache[id]
        if (v == null) {
            v = view?.findViewById(id)
            if (v != null) {
                cache[id] = v
            }
        }
        return v
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Flushing pending transactions first lets isAdded catch a show that is still queued,
            // so the dialog is not added twice. Exceptions are printed and the dialog then stays
            // hidden.
            manager.beginTransaction().commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (!this.isAdded) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, findCachedView would keep returning views from the destroyed hierarchy
        // after the view is recreated.
        clearViewCache()
    }

    fun setOnCreatedListener(listener: OnCreatedListener) {
        createdListener = listener
    }

    /**
     * The listener is called once per full entry with the six-character password, just before the
     * dialog dismisses itself.
     */
    fun setOnInputCompleteListener(listener: OnInputCompleteListener) {
        inputCompleteListener = listener
    }

    fun interface OnCreatedListener {
        fun onCreated()
    }

    fun interface OnInputCompleteListener {
        fun onComplete(password: String)
    }
}
