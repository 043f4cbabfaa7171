/*
 * Binds searched bird matches to list rows, setting each row's title to a span built by SpanUtils
 * from the match name, the current colorItem text and the theme color.
 */
package com.a4x.a4xvideoanalysis

import android.widget.TextView
import com.belvovia.common.utils.SpanUtils
import com.ai.addx.model.response.BirdSearchedModel
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder

class BirdFeedbackSearchAdapter(data: List<BirdSearchedModel>) :
    BaseQuickAdapter<BirdSearchedModel, BaseViewHolder>(R.layout.item_ai_bird_searched, data) {

    /**
     * Starts empty, and convert reads it on every bind, so set it before the rows bind or refresh
     * them after changing it.
     */
    var colorItem = ""

    override fun convert(helper: BaseViewHolder, item: BirdSearchedModel) {
        helper.itemView.findViewById<TextView>(R.id.searched_title).text =
            SpanUtils.getSingleSpan(
                item.matchName, colorItem, mContext.resources.getColor(
                    R.color.theme_color
                )
            )
    }
}
