/*
 * Shows why a certification attempt failed and what the user can do next, based on the intent
 * extras chanceCount, totalAuthNum and msg. When totalAuthNum is positive, chanceCount chooses
 * between a remaining-chances hint with a recertify button and a no-more-chances hint with a
 * back-to-home button. Otherwise the hint gets a clickable appeal part that routes to the appeal
 * screen. The bottom button's text doubles as its state, because the click handler compares that
 * text with the same resource strings that initData set.
 */
package com.valmelor.auth.ui.certificationfail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmelor.qm_auth.R
import com.valmeren.base.R as BaseR
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.widget.ColorFontTextView
import app.config.PageConfig
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/auth/certificationFail")
class CertificationFailActivity : BaseActivity() {
    /**
     * Both counts default to 0 when an extra is absent, which sends the screen into the appeal
     * branch.
     */
    private var chanceCount = 0
    private var totalAuthNum = 0
    /**
     * getStringExtra can return null, and in that case the reason view keeps its layout text.
     */
    private var reason: String? = ""

    override fun getConfig(): PageConfig {
        return PageConfig(
            layoutRes = R.layout.activity_certification_fail,
            title = baseContext.resources.getString(R.string.certification_state)
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        chanceCount = intent.getIntExtra("chanceCount", 0)
        totalAuthNum = intent.getIntExtra("totalAuthNum", 0)
        reason = intent.getStringExtra("msg")

        titleBinding?.let {
            it.line?.visibility = View.GONE
        }

        titleBinding?.let {
            it.appBar?.setBackgroundColor(baseContext.resources.getColor(BaseR.color.white))
        }
        reason?.let { reasonText ->
            findViewById<TextView>(R.id.text_reason)?.let {
                it.text = reasonText
            }
        }

        val bottomMenu = findViewById<TextView>(R.id.text_bottom_menu)
        val chanceCountText = findViewById<ColorFontTextView>(R.id.text_chance_count)
        var leftHintStr = ""
        var rightHintStr = ""
        // Worked cases: totalAuthNum 3 with chanceCount 2 gives the chance hint and recertify,
        // totalAuthNum 3 with chanceCount 0 gives the no-more-chance hint and back to home, and
        // totalAuthNum 0 gives the appeal hint whatever chanceCount is.
        if (totalAuthNum > 0) {
            if (chanceCount > 0) {
                leftHintStr =
                    String.format(baseContext.resources.getString(R.string.hint_has_chance_left), chanceCount.toString())
                rightHintStr =
                    String.format(baseContext.resources.getString(R.string.hint_has_chance_right), chanceCount.toString())
                bottomMenu.text = baseContext.resources.getString(R.string.recertify)
            } else {
                leftHintStr = baseContext.resources.getString(R.string.hint_no_more_chance_left)
                rightHintStr = baseContext.resources.getString(R.string.hint_no_more_chance_right)
                bottomMenu.text = baseContext.resources.getString(R.string.back_to_home)
            }
            // Passes the left part as the segment to color with the red value. The appeal branch
            // below passes its right part with a green value instead.
            chanceCountText.setColorText(leftHintStr + rightHintStr, leftHintStr, "#D92B2B")
        } else {
            leftHintStr = baseContext.resources.getString(R.string.hint_sum_chance_is_used_left)
            rightHintStr = baseContext.resources.getString(R.string.appeal_immediately)
            bottomMenu.text = baseContext.resources.getString(R.string.back_to_home)
            // Only this branch makes the hint clickable, so an appeal can be reached only when
            // totalAuthNum is not positive.
            chanceCountText.setOnClickListener {
                onAppealClick(this, it)
            }

            chanceCountText.setColorText(leftHintStr + rightHintStr, rightHintStr, "#00CE20")
        }

        bottomMenu.setOnClickListener { onBottomMenuClick(this, it) }
    }

    companion object {

        @JvmStatic
        fun onAppealClick(activity: CertificationFailActivity, view: View) {
            ARouter.getInstance().build("/auth/certificationAppeal").navigation()
            activity.finish()
        }

        @JvmStatic
        fun onBottomMenuClick(activity: CertificationFailActivity, view: View) {
            val bottomMenu = activity.findViewById<TextView>(R.id.text_bottom_menu)
            // The action is chosen by the button's displayed text. Recertify just closes this
            // screen so the user returns to the previous one, and any text matching neither string
            // does nothing.
            if (bottomMenu.text.toString() == activity.baseContext.resources.getString(R.string.recertify)) {
                activity.finish()
            } else if (bottomMenu.text.toString() == activity.baseContext.resources.getString(R.string.back_to_home)) {
                // Opens the main app route before finishing, so the user lands there rather than
                // on whatever screen lay below this one.
                ARouter.getInstance().build("/app/app_main").navigation()
                activity.finish()
            }
        }

    }
}
