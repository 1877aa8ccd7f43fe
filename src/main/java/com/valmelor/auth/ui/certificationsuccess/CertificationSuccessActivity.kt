/*
 * Shows the certification result page. The header is first set to the SUCCESS state, and then the
 * int "type" extra picks which section stays visible. A value of 1 shows the input-info section. A
 * value of 0 shows the empty layout, whose back-to-home button opens the main page and closes this
 * one. Views are fetched through getCachedView, which remembers each findViewById result by id.
 */
package com.valmelor.auth.ui.certificationsuccess

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.PageConfig
import com.valmelor.auth.widget.CertificationHeaderView
import com.valmelor.qm_auth.R
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 认证成功页面
 */
@Route(path = "/auth/certificationSuccess")
class CertificationSuccessActivity : BaseActivity() {

	/**
	 * Set from the "type" extra and compared with SuccessState values.
	 */
	private var resultType: Int = 0

	private val viewCache: MutableMap<Int, View> = LinkedHashMap()

	// 由 intent 的 inside 参数传入，默认 true
	private var inside = true

	/**
	 * Sets the title text and a white app bar once the title binding is ready.
	 */
	override fun onTitleBarBound(appbarBinding: BaseLayoutTitleBinding) {
		appbarBinding.tvTitle?.let {
			it.text = baseContext.resources.getString(R.string.certification_state)
		}
		appbarBinding.appBar?.let { it.setBackgroundColor(baseContext.resources.getColor(com.valmeren.base.R.color.white)) }
	}

	/**
	 * The header state is applied before the "type" check. Both branches then hide it, but a type
	 * such as 2 matches neither branch, so the header stays visible with the layout's default
	 * visibilities.
	 */
	override fun initData(savedInstanceState: Bundle?) {
		(getCachedView(R.id.layout_header) as CertificationHeaderView).applyState(CertificationHeaderView.CertificationState.SUCCESS.state, baseContext)
		// A missing extra gives 0, which is PROGRESS_SUCCESS.
		resultType = intent.getIntExtra("type", 0)
		inside = intent.getBooleanExtra("inside", true)
		if (resultType == SuccessState.SUCCESS.value) {
			(getCachedView(R.id.layout_empty) as LinearLayout).visibility = View.GONE
			(getCachedView(R.id.layout_header) as CertificationHeaderView).visibility = View.GONE
			(getCachedView(R.id.layout_input_info) as ConstraintLayout).visibility = View.VISIBLE
		} else if (resultType == SuccessState.PROGRESS_SUCCESS.value) {
			(getCachedView(R.id.layout_header) as CertificationHeaderView).visibility = View.GONE
			(getCachedView(R.id.layout_empty) as LinearLayout).visibility = View.VISIBLE
			(getCachedView(R.id.layout_input_info) as ConstraintLayout).visibility = View.GONE
			// Uses a safe call here, unlike the direct casts above. If the button is absent, no
			// listener is attached.
			getCachedView(R.id.text_back_to_home)?.let {
				(it as TextView).setOnClickListener { _ ->
					//返回首页
					ARouter.getInstance().build("/app/app_main").navigation()
					// 关闭当前页面
					finish()
				}
			}
		}
	}

	override fun getConfig(): PageConfig {
		return PageConfig(layoutId = R.layout.activity_certification_success, titleText = baseContext.resources.getString(R.string.certification_state))
	}

	// 按 id 缓存 findViewById 的结果
	fun getCachedView(id: Int): View? {
		var view = viewCache[id]
		// Failed lookups are not cached, so each call for a missing id runs findViewById again.
		if (view == null) {
			view = findViewById(id)
			if (view != null) {
				viewCache[id] = view
			}
		}
		return view
	}

	/**
	 * 页面类型，对应 intent 的 type 参数
	 */
	enum class SuccessState(val value: Int) {
		/**
		 * AuthGuideActivity opens this page with PROGRESS_SUCCESS.
		 */
		PROGRESS_SUCCESS(0), SUCCESS(1)
	}
}
