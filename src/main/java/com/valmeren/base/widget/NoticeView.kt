/*
 * A ViewFlipper that cycles through its child notice views every three seconds, using the in and
 * out animations from this module's resources. It reports a click on a child through
 * NoticeClickListener with that child's index and the matching string from mNotices. onClick reads
 * the clicked view's tag as an Int index into mNotices, so each child must carry its position as
 * an Int tag and mNotices must be assigned before any click.
 */
package com.valmeren.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import com.blankj.utilcode.util.SizeUtils
import com.valmeren.base.R

class NoticeView : ViewFlipper, View.OnClickListener {

    private var onNoticeClickListener: NoticeClickListener? = null

    /**
     * Lateinit: a click before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mNotices: List<String>


    constructor(context: Context?) : super(context) {
        init()
    }

    /**
     * Both constructors call init() to set the flip interval, padding and animations.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        flipInterval = 3000
        setPadding(SizeUtils.dp2px(10f), SizeUtils.dp2px(0f), SizeUtils.dp2px(10f), SizeUtils.dp2px(0f))
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.notice_in)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.notice_out)
    }


    fun setOnNoticeClickListener(onNoticeClickListener: NoticeClickListener) {
        this.onNoticeClickListener = onNoticeClickListener
    }

    override fun onClick(v: View) {
        val index = v.tag as Int
        onNoticeClickListener?.onNoticeClick(index, mNotices[index])
    }

    interface NoticeClickListener {
        fun onNoticeClick(index: Int, notice: String)
    }
}
