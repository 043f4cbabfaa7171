package com.a4x.a4xvideoanalysis

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.ai.addxbase.adapter.base.BaseMultiItemQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide

/**
 * Adapter for BirdOptions, support 2 items: title, options.
 */
class ChooseBirdSpeciesAdapter(data: List<BirdOption>, private val listener: BirdSpeciesCheckListener?) :
    BaseMultiItemQuickAdapter<BirdOption, BaseViewHolder>(data) {

    /**
     * Type 1 binds a title and type 2 a selectable option; any other item type binds nothing.
     */
    init {
        addItemType(1, R.layout.item_choose_bird_title)
        addItemType(2, R.layout.item_choose_bird_species)
    }

    /**
     * Adapter position of the single checked option, or -1 for none; only one option can be
     * checked at a time.
     */
    private var checkedPosition = -1

    public override fun convert(helper: BaseViewHolder, item: BirdOption) {
        when (item.itemType) {
            1 -> {
                val title = helper.itemView as TextView
                title.text = item.optionsTitle ?: ""
                (title.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?.apply {
                        // Set on every bind so a reused title view does not keep another title's
                        // margin.
                        topMargin = item.titleTopMargin
                    }
            }

            2 -> {
                // Reset view states.
                helper.setGone(R.id.options_bird_image, false)
                helper.setGone(R.id.options_icon, false)
                // Show bird image if exists.
                item.birdIconUrl?.let { imageUrl ->
                    val imageView = helper.getView<ImageView>(R.id.options_bird_image)
                    imageView.isVisible = true
                    Glide.with(imageView).load(imageUrl).into(imageView)
                }
                // Show bird icon resource unless it is -1.
                item.birdIconRes?.takeIf { it != -1 }?.let { res ->
                    helper.setImageResource(R.id.options_icon, res)
                    helper.setGone(R.id.options_icon, true)
                }
                // Option text
                helper.setText(R.id.bird_text, item.optionDisplayText ?: "")
                // Option state, checked.
                val checked = checkedPosition == helper.adapterPosition
                helper.setChecked(R.id.radio_button, checked)
                // Register click event.
                helper.itemView.setOnClickListener {
                    onOptionClicked(this, helper, item)
                }
            }

            else -> {}
        }
    }

    /**
     * Invoked when an option is clicked.
     *
     * @param adapter current adapter.
     * @param helper  holder of the clicked option.
     * @param item    current item.
     */
    internal fun onOptionClicked(
        adapter: ChooseBirdSpeciesAdapter,
        helper: BaseViewHolder,
        item: BirdOption
    ) {
        // May be -1 if the holder no longer has a position; then the old option is unchecked and
        // no new row is refreshed.
        val position = helper.adapterPosition
        val oldPosition = adapter.checkedPosition
        // Update check state of data.
        if (oldPosition != position) {
            adapter.checkedPosition = position
            // Update UI changes..
            if (oldPosition != -1) {
                adapter.notifyItemChanged(oldPosition)
            }
            if (position != -1) {
                adapter.notifyItemChanged(position)
            }
        }
        // Called on every click, including a repeat click on the option that is already checked.
        adapter.listener?.onItemCheck(item)
    }

    /**
     * Reset the checked option of this adapter.
     */
    fun resetCheckState() {
        val position = checkedPosition
        if (position != -1) {
            // Clears the selection without calling the listener.
            checkedPosition = -1
            // Update UI changes..
            if (position != -1) {
                notifyItemChanged(position)
            }
        }
    }
}
