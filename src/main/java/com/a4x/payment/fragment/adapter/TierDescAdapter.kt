/*
 * Binds each tier description entry to one list row: the title, a description line that is hidden
 * when empty, and an icon loaded through Glide and tinted with the theme color.
 */
package com.a4x.payment.fragment.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.a4x.payment.R
import com.ai.addx.model.response.TierListResponseV2
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide

class TierDescAdapter(
    layoutResId: Int,
    data: List<TierListResponseV2.DataBean.TierBean.TierDescribeListBean>?
) : BaseQuickAdapter<TierListResponseV2.DataBean.TierBean.TierDescribeListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TierListResponseV2.DataBean.TierBean.TierDescribeListBean) {
        val bean = item
        helper.setText(R.id.title, bean.title)
        helper.setText(R.id.desc, bean.describe)
        val desc = helper!!.getView<View>(R.id.desc) as TextView
        // Rows are recycled, so visibility is set in both branches; otherwise an empty description
        // could show a gone or stale line left by an earlier item.
        if (TextUtils.isEmpty(bean.describe)) {
            desc.visibility = View.GONE
        } else {
            desc.visibility = View.VISIBLE
        }

        val icon = helper.getView<View>(R.id.icon) as ImageView
        val theme_color = icon.context.resources.getColor(R.color.theme_color)
        // The color filter stays on the ImageView, so the image Glide loads next is drawn with the
        // theme tint.
        icon.setColorFilter(theme_color)
        Glide.with(mContext).load(bean.url).into(icon)
    }
}
