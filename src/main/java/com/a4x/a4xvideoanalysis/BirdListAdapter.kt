/*
 * Shows candidate bird species as rows, each with its name, a confidence percentage, a matching
 * progress bar and a circular icon loaded through Glide. Every bind also tags the row for tracking
 * and posts an exposure event, and firstItem exposes the top entry.
 */
package com.a4x.a4xvideoanalysis

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.postTrack
import com.a4x.tracker_core.setTrackNode
import com.ai.addx.model.response.BirdModel
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.base.resmodule.view.GlideCircleTransform
import com.bumptech.glide.Glide

class BirdListAdapter(data: List<BirdModel>) :
    BaseQuickAdapter<BirdModel, BaseViewHolder>(R.layout.item_ai_bird_analysis_list, data) {
    override fun convert(helper: BaseViewHolder, item: BirdModel) {

        val root = helper.getView<ConstraintLayout>(R.id.bird_analysis_item)
        // The node is attached before postTrack, and this runs on each bind, so every rebind of a
        // row posts another exposure event.
        root.setTrackNode(
            TrackNode(
                "spmB" to "library_player_page",
                "spmC" to "bird_possible_species_popup",
                "spmD" to "birds_possible_species"
            )
        )
        root.postTrack(SpmEventType.EXP)

        helper.setText(R.id.title, item.matchName)
        // Confidence is scaled by 100 and truncated, so 0.873 becomes 87.3 and then 87, which
        // feeds both the label and the progress bar.
        val percent = (item.confidence * 100).toInt()
        helper.setText(R.id.percent, "$percent%")
        val progress = helper.itemView.findViewById<ProgressBar>(R.id.progress)
        progress.progress = percent
        Glide.with(mContext)
            .load(item.wikiBirdIcon)
            .transform(GlideCircleTransform(mContext))
            .into(helper.getView<View>(R.id.icon) as ImageView)
    }

    /**
     * Returns null for an empty list instead of throwing.
     */
    val firstItem: BirdModel?
        get() =
            if (data.isEmpty()) null else data[0]
}
