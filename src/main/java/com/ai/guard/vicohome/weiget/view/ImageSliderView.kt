/*
 * Wraps a ViewPager2 in a FrameLayout and fills it from a list of media items. Each setImages call
 * builds a new adapter, which replaces the pages shown before. Each page is an ImageView that
 * Glide loads from the item's value.
 */
package com.ai.guard.vicohome.weiget.view

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.a4x.a4xvideoanalysis.OnClickDispatcher
import com.ai.addx.model.MarketMultiMediaResponse
import com.bumptech.glide.Glide

/**
 * The pager of a marketing item with several images. A tap on an image reports that image's
 * action to [itemClickListener]'s item listener (OnClickDispatcher 13).
 */
class ImageSliderView(
    context: Context,
    @JvmField val itemClickListener: MultiMediaContainerView?,
) : FrameLayout(context) {

    private val pager = ViewPager2(context)

    init {
        // The pager fills the whole frame, so the frame's size sets the page size.
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [images] one per page, each drawn at [width] x [height] px while loading. */
    fun setImages(images: List<MarketMultiMediaResponse.MediaItem>, width: Int, height: Int) {
        pager.adapter = ImageSliderAdapter(this, images, width, height)
    }

    class ImageSliderAdapter(
        private val slider: ImageSliderView,
        @JvmField val items: List<MarketMultiMediaResponse.MediaItem>,
        private val width: Int,
        private val height: Int,
    ) : RecyclerView.Adapter<ImageSliderAdapter.ImageViewHolder>() {

        class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val imageView = ImageView(parent.context).apply {
                // ViewPager2 requires its pages to match the parent in both directions and throws
                // otherwise.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // FIT_CENTER shows the whole image inside the page, scaled to fit without
                // cropping.
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            val holder = ImageViewHolder(imageView)
            /**
             * The listener is made once per holder and is given the holder itself, not a position,
             * so it stays valid after the holder is rebound to another item.
             */
            imageView.setOnClickListener(OnClickDispatcher(slider, 13, this, holder))
            return holder
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // Glide.with(view) ties the load to that view's lifecycle, and into() cancels any
            // earlier load on the same recycled ImageView.
            Glide.with(holder.imageView)
                .load(items[position].value)
                .placeholder(RoundedColorDrawable(Color.WHITE, width, height))
                .into(holder.imageView)
        }

        override fun getItemCount(): Int = items.size
    }
}
