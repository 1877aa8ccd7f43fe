/*
 * Binds each login type string to a list row, setting its label and icon for WECHAT, PASSWORD or
 * CODE. For these three types the row's layout_flag is made invisible. Any other string leaves the
 * row's views as the view holder already had them.
 */
package com.valmeren.login.ui.login

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmelor.qm_login.R
import com.valmeren.login.entity.LoginConfigInfo

class OtherTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_other_type) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val typeText = holder.getView<TextView>(R.id.text_type)
        val typeIcon = holder.getView<ImageView>(R.id.img_type)
        val flag = holder.getView<RelativeLayout>(R.id.layout_flag)
        if (item == LoginConfigInfo.LoginType.WECHAT.value) {
            typeText.text = context.resources.getString(R.string.login_by_wechat)
            typeIcon.setImageResource(R.mipmap.ic_login_wechat)
            flag.visibility = View.INVISIBLE
        } else if (item == LoginConfigInfo.LoginType.PASSWORD.value) {
            typeText.text = context.resources.getString(R.string.login_by_password)
            typeIcon.setImageResource(R.mipmap.ic_login_psw)
            flag.visibility = View.INVISIBLE
        } else if (item == LoginConfigInfo.LoginType.CODE.value) {
            typeText.text = context.resources.getString(R.string.login_by_code)
            typeIcon.setImageResource(R.mipmap.ic_login_code)
            flag.visibility = View.INVISIBLE
        }
    }
}
