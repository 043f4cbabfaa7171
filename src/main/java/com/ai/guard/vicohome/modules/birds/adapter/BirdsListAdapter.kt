package com.ai.guard.vicohome.modules.birds.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ai.addx.model.response.BirdInfo
import com.ai.addx.model.response.BirdsListResponse.BirdsListItem
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.guard.vicohome.R
import com.bumptech.glide.Glide

/**
 * The bird tab's list: an optional head row with the number of species collected, then rows of up
 * to three species cards (BirdsListItem; a row of two on the second and third cards). Taps on a
 * card or on its more-actions icon reach the item-child-click listener with the row's position.
 */
class BirdsListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_birds_row) {

    /** The head row's item: the number of species. */
    class TitleItem(val total: Int)

    private val cellIds = arrayOf(R.id.bird_item_first, R.id.bird_item_second, R.id.bird_item_third)
    private val actionIds = arrayOf(R.id.bird_extra_actions_first, R.id.bird_extra_actions_second, R.id.bird_extra_actions_third)
    private val imageIds = arrayOf(R.id.iv_bird_img_first, R.id.iv_bird_img_second, R.id.iv_bird_img_third)
    private val nameIds = arrayOf(R.id.tv_bird_name_first, R.id.tv_bird_name_second, R.id.tv_bird_name_third)
    private val visitIds = arrayOf(R.id.tv_bird_visits_first, R.id.tv_bird_visits_second, R.id.tv_bird_visits_third)
    private val newIds = arrayOf(R.id.v_bird_new_first, R.id.v_bird_new_second, R.id.v_bird_new_third)

    override fun getDefItemViewType(position: Int): Int =
        if (getItem(position) is TitleItem) TYPE_TITLE else TYPE_ROW

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == TYPE_TITLE) R.layout.item_birds_title else R.layout.item_birds_row)

    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item is TitleItem) {
            helper.setText(R.id.tv_birds_total, mContext.getString(R.string.birds_species_collected, item.total))
            return
        }
        val birds = (item as BirdsListItem).birdsItem
        for (slot in 0 until 3) {
            // A row of two takes the second and third cards, as the tab's clicks read them
            val info = birds.getOrNull(if (birds.size == 2) slot - 1 else slot) as? BirdInfo
            // A row with fewer birds keeps the empty slots' space but hides them.
            helper.getView<View>(cellIds[slot]).visibility = if (info == null) View.INVISIBLE else View.VISIBLE
            if (info == null) continue
            helper.setText(nameIds[slot], info.birdName ?: info.birdStdName ?: "")
            helper.setText(visitIds[slot], mContext.getString(R.string.birds_visited_times, info.visitedTimes))
            helper.setGone(newIds[slot], info.neverViewed)
            Glide.with(mContext).load(info.imgSrc).into(helper.getView<ImageView>(imageIds[slot]))
            helper.addOnClickListener(cellIds[slot], actionIds[slot])
        }
    }

    /** Puts the head row with [total] species first, replacing an earlier one. */
    fun addTitleItem(total: Int) {
        if (data.isNotEmpty() && data[0] is TitleItem) {
            data[0] = TitleItem(total)
            notifyItemChanged(headerLayoutCount)
        } else {
            addData(0, TitleItem(total))
        }
    }

    companion object {
        private const val TYPE_TITLE = 1
        private const val TYPE_ROW = 2
    }
}
