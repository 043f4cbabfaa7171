/*
 * Binds each TierDescribeList to a row. It sets the title and description text, hides the
 * description view when that text is null or empty, and lets Glide load the icon from item.url.
 */
package com.a4x.payment.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.a4x.payment.R
import com.a4x.paymentcore.model.response.TierDescribeList
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide

class TierDescAdapter(layoutResId: Int, data: List<TierDescribeList>?) : BaseQuickAdapter<TierDescribeList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TierDescribeList) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.desc, item.describe)
        val desc = helper.getView<TextView>(R.id.desc)
        desc.visibility = if (TextUtils.isEmpty(item.describe)) View.GONE else View.VISIBLE
        val request = Glide.with(mContext).load(item.url)
        val icon = helper.getView<View>(R.id.icon) as ImageView
        // The icon gets a theme_color filter before loading, so the loaded image is shown tinted
        // in that color.
        icon.setColorFilter(icon.context.resources.getColor(R.color.theme_color))
        request.into(icon)
    }
}
