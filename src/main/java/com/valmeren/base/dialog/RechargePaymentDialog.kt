/*
 * Shows a bottom-anchored payment dialog that displays a price, fetches the payment channels for
 * payType from the server and lists them. Tapping a row hands that PaymentMethodBean to the
 * registered listener and closes the dialog. Callers set price and payType before showing it,
 * because onViewCreated reads both. onViewCreated builds the list and adapter first and then
 * starts the request, whose success callback fills the adapter. The request's disposable is kept
 * in cancelRequest and disposed in onDestroyView.
 */
package com.valmeren.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmeren.base.R
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.PaymentMethodBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest

class RechargePaymentDialog : DialogFragment() {

    private var paymentTypeAdapter: RechargePaymentTypeAdapter? = null
    private var typeSelectListener: OnPaymentTypeSelectListener? = null
    var price: Double = 0.0
    var payType: Int = 0
    /**
     * Holds the last successful result; row clicks index into it, so it must stay the same list
     * the adapter shows.
     */
    private var paymentMethods: ArrayList<PaymentMethodBean>? = null
    /**
     * Set once the request is subscribed and disposes that subscription; null before subscription
     * and after the view is destroyed.
     */
    private var cancelRequest: (() -> Unit)? = null

    private fun requestPaymentMethods() {
        RxRequest
            .handleResult(
                ApiManager.createService(BaseApi::class.java).getPaymentChannels(payType, "APP")
            )!!
            .doOnSubscribe { d -> cancelRequest = { d.dispose() } }
            .subscribe(object : HttpObserver<ArrayList<PaymentMethodBean>>() {
                override fun onSuccess(response: BaseResponse<ArrayList<PaymentMethodBean>>?) {
                    // A null response or null resultObj returns early, leaving the list empty and
                    // no item click listener set.
                    val resultObj = response?.resultObj ?: return
                    paymentMethods = resultObj
                    bindAdapterData()
                }
            })
    }

    private fun initViews(view: View) {
        // Double.toString formats the price, so 10.0 shows as "10.0" and 12.5 as "12.5".
        view.findViewById<TextView>(R.id.text_price).text = price.toString()
        view.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }

        // Created here, before requestPaymentMethods runs, because bindAdapterData dereferences it
        // with !!.
        paymentTypeAdapter = RechargePaymentTypeAdapter()
        view.findViewById<RecyclerView>(R.id.recycler_view_pay).layoutManager =
            LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recycler_view_pay).adapter = paymentTypeAdapter
    }

    private fun bindAdapterData() {
        paymentTypeAdapter!!.setNewData(paymentMethods!!)
        // The position indexes paymentMethods, the same list passed to setNewData, so each row
        // maps to its own bean.
        paymentTypeAdapter!!.setOnItemClickListener { adapter, view, position ->
            typeSelectListener?.onPaymentTypeSelected(paymentMethods!![position])
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // requestFeature must come before the window content is set, which is why it runs here
        // rather than in onStart.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return LayoutInflater.from(context).inflate(R.layout.dialog_payment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart has shown the dialog; the window becomes full width, as tall as
        // its content and pinned to the bottom edge.
        val layoutParams = dialog!!.window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        requestPaymentMethods()
    }

    override fun onDestroyView() {
        cancelRequest?.invoke()
        cancelRequest = null
        super.onDestroyView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The empty commit plus executePendingTransactions flushes queued transactions so isAdded
        // is current; super.show runs only when the fragment is not already added, so repeated
        // calls do not add it twice. Any exception is printed and swallowed.
        try {
            val ft = manager.beginTransaction()
            ft.commitAllowingStateLoss()
            //在这里立即执行，这样，:isAdded()就会反映出更改
            manager.executePendingTransactions()
            if (!this.isAdded) {
                super.show(manager, tag);
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The listener receives the chosen bean; if it is null, a tap only dismisses the dialog.
     */
    fun setOnSelectTypeListener(listener: OnPaymentTypeSelectListener?) {
        this.typeSelectListener = listener
    }

    interface OnPaymentTypeSelectListener {
        fun onPaymentTypeSelected(data: PaymentMethodBean)
    }

}
