/*
 * Builds a vertical stack of text and image views from a market multimedia response inside a
 * FrameLayout, and can pin a white close icon to the top end corner. setMultiMediaContainer clears
 * the stack and posts fillContainer, so the views are built after the view has a measured width.
 * fillContainer walks container items, their module data and their media entries, and adds a
 * TextView, a Glide-loaded ImageView or an ImageSliderView for each entry. Taps report the tapped
 * item's action string to mItemClickListener, and the companion functions expose the same fill and
 * click reports to outside callers.
 */
package com.ai.guard.vicohome.weiget.view

import android.view.View
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.MarketMultiMediaResponse.ContainerItem
import com.ai.addx.model.MarketMultiMediaResponse
import com.ai.addxbase.BaseCoreSwap
import com.ai.guard.vicohome.R
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide

class MultiMediaContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Every click lambda reads this at tap time, so a listener assigned after the views are built
     * still takes effect. setOnMultiItemClickListener writes this same field.
     */
    var mItemClickListener: OnStringClickListener? = null;

    /**
     * Kept so the next fill can detach the previous icon. The icon is a direct child of this
     * FrameLayout, not of mediaLayout, so it draws over the media.
     */
    private var closeButton: ImageView? = null
    /**
     * The only child added in init, holding the media rows top to bottom. Between fills only its
     * children are cleared.
     */
    private val mediaLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Parses a "W*H" size string into W/H, so "16*9" gives about 1.778 and "4*3" about 1.333.
     * Input that does not split into exactly two numbers, such as "", "abc" or "1*2*3", falls back
     * to 16/9, and so does a zero height such as "4*0".
     */
    fun calculateRatio(size : String) : Double {
        try {
            val dimensions = size
                .split("*")
            if (dimensions.size == 2) {
                val width = dimensions[0].toDoubleOrNull()
                val height = dimensions[1].toDoubleOrNull()

                if (width != null && height != null && height != 0.0) {
                    return width / height
                }
            }
        }catch (e : Exception){
            println("calculateRatio: $e")
        }
        return 16.0 / 9
    }

    init {
        addView(mediaLayout)
    }

    /**
     * The closeButton field still refers to the detached icon until the next fill replaces it.
     */
    fun removeViewsAndClearTags() {
        mediaLayout.removeAllViews() // 移除 MultiMediaContainerView 中的所有子视图
        closeButton?.let { removeView(it) } // 移除 closeButton
        tag = null
    }


    /**
     * A null isShowCloseIcon behaves like false. Rows are cleared at once so stale content
     * disappears right away, and the rebuild runs after layout so measuredWidth is known. Each
     * posted fill clears again before it adds anything, so two calls in a row end with the later
     * list shown.
     */
    fun setMultiMediaContainer(multiMediaContainer: List<ContainerItem>, isShowCloseIcon: Boolean? = false, closeIconClickCallback: OnClickListener? = null) {
        LogUtils.d("MultiMediaContainerView","setMultiMediaContainer : ${JSON.toJSONString(multiMediaContainer)}")
        // Clear existing views if any
        mediaLayout.removeAllViews()

        post { fillContainer(multiMediaContainer, isShowCloseIcon, closeIconClickCallback) }
    }

    /** Lays out the items (and the close button); run once the view has been measured. */
    private fun fillContainer(multiMediaContainer: List<ContainerItem>, isShowCloseIcon: Boolean?, closeIconClickCallback: OnClickListener?) {
            // Clearing here as well keeps one fill from stacking on another that ran in between.
            mediaLayout.removeAllViews()
            closeButton?.let { removeView(it)}
            closeButton = null
            // No icon is added for an empty list, even when one is requested.
            if (multiMediaContainer.isNotEmpty() && isShowCloseIcon == true){
                val closeImageView = ImageView(context).apply {
                    layoutParams = LayoutParams(BaseCoreSwap.dp(24F), BaseCoreSwap.dp(24F)).apply {
                        gravity = Gravity.END or Gravity.TOP // 设置位置为右上角
                        setMargins(BaseCoreSwap.dp(4F), BaseCoreSwap.dp(4F), BaseCoreSwap.dp(4F), BaseCoreSwap.dp(4F))
                    }
                    setImageResource(R.drawable.close)
                    setPadding(BaseCoreSwap.dp(4F), BaseCoreSwap.dp(4F), BaseCoreSwap.dp(4F), BaseCoreSwap.dp(4F)) // 设置内边距
                    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(Color.WHITE))
                    setOnClickListener(closeIconClickCallback)
                }
                closeButton = closeImageView
                addView(closeImageView)
            }

            // Each media entry of each module of each item adds at most one row, in list order.
            // Null lists are skipped, and types other than text and image add nothing.
            multiMediaContainer.forEach { containerItem ->
                containerItem.moduleData?.forEach { moduleData ->
                    moduleData.mediaList?.forEach { mediaEntry ->
                        when (mediaEntry.mediaType) {
                            "text" -> {
                                val textView = TextView(context).apply {
                                    layoutParams = LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT
                                    )
                                    // Only the first item is used. If it is missing, the view
                                    // shows empty text and a tap reports an empty action.
                                    text = mediaEntry.mediaItem?.firstOrNull()?.value ?: ""
                                    setOnClickListener {
                                        mItemClickListener?.onClick(it, mediaEntry.mediaItem?.firstOrNull()?.action ?: "")
                                    }
                                }
                                mediaLayout.addView(textView)
                            }
                            "image" -> {
                                // These returns leave only the innermost forEach lambda, so only
                                // this entry is skipped.
                                val images = mediaEntry.mediaItem ?: return@forEach
                                if (images.isEmpty()) {
                                    LogUtils.d("MultiMediaContainerView", "No cached images for $mediaEntry")
                                    return@forEach // Skip if no cached images are available
                                }

                                // Calculate the container width, considering max width constraints
                                val screenWidth = DensityUtils.getScreenWidth(context)
                                val screenHeight = DensityUtils.getScreenHeight(context)
                                // The shorter screen side is the cap, so it does not depend on
                                // orientation. On a 1080x2400 screen with measuredWidth 1080, the
                                // width stays 1080. On a 2560x1600 screen with measuredWidth 2400,
                                // 2400 > 1600, so the width becomes 1600 minus the 32dp margin.
                                val deviceMaxWidth = screenHeight.coerceAtMost(screenWidth)
                                val containerWidth = if (measuredWidth > deviceMaxWidth) {
                                    deviceMaxWidth - BaseCoreSwap.dp(32F) // Adjust max width by 32dp
                                } else {
                                    measuredWidth
                                }

                                val aspectRatio = calculateRatio(mediaEntry.size ?: "")
                                // For example, a width of 1080 with "16*9" gives 1080 / 1.778 =
                                // 607 px. A missing size uses the 16/9 fallback.
                                val expectedHeight = (containerWidth / aspectRatio).toInt()

                                if (images.size == 1) {
                                    // Single image: use ImageView with a placeholder drawable
                                    val singleImage = images.first()
                                    val imageView = ImageView(context).apply {
                                        layoutParams = LayoutParams(
                                            LayoutParams.MATCH_PARENT,
                                            expectedHeight
                                        )
                                        scaleType = ImageView.ScaleType.FIT_CENTER
                                        setOnClickListener {
                                            // Reports this image's own action.
                                            mItemClickListener?.onClick(it, singleImage.action)
                                        }
                                    }

                                    // Load the image using Glide
                                    Glide.with(context)
                                        .load(singleImage.value)
                                        .placeholder(
                                            RoundedColorDrawable(
                                                Color.WHITE,
                                                containerWidth,
                                                expectedHeight
                                            )
                                        )
                                        .into(imageView)

                                    mediaLayout.addView(imageView)
                                } else {
                                    // Multiple images: Use the custom ImageSliderView
                                    val imageSliderView = ImageSliderView(context, this@MultiMediaContainerView).apply {
                                        layoutParams = LayoutParams(
                                            LayoutParams.MATCH_PARENT,
                                            expectedHeight
                                        )
                                        // Set the images list directly
                                        setImages(images, containerWidth, expectedHeight)
                                    }
                                    mediaLayout.addView(imageSliderView)
                                }
                            }
                            "video" -> {
                                // 如需处理video类型，在此处编写代码
                            }
                        }
                    }
                }
            }
    }

    fun setOnMultiItemClickListener(listener: OnStringClickListener) {
        mItemClickListener = listener;
    }

    companion object {
        /** Lays out [list] in [view] (the deferred half of setMultiMediaContainer). */
        @JvmStatic
        fun populateContainer(list: List<ContainerItem>, isShowCloseIcon: Boolean?, view: MultiMediaContainerView, closeIconClickCallback: OnClickListener?) {
            // This runs immediately rather than posted, so image heights use whatever
            // measuredWidth the view has at call time.
            view.fillContainer(list, isShowCloseIcon, closeIconClickCallback)
        }

        /** Tap on a single image: reports the image's action to the item listener. */
        fun onSingleImageClick(view: MultiMediaContainerView, item: MarketMultiMediaResponse.MediaItem, clicked: View) {
            view.mItemClickListener?.onClick(clicked, item.action)
        }

        /** Tap on an entry: reports its first item's action ("" when none). */
        fun onMultiItemClick(view: MultiMediaContainerView, entry: MarketMultiMediaResponse.MediaEntry, clicked: View) {
            view.mItemClickListener?.onClick(clicked, entry.mediaItem?.firstOrNull()?.action ?: "")
        }
    }

}
