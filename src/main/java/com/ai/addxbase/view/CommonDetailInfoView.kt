/*
 * Builds a vertical detail or instructions screen in code: each add method creates or inflates one
 * child and appends it, so children appear in call order. All of them pass through the addView
 * override, which gives any child with zero top and bottom padding 12dp of vertical padding. Text,
 * image and divider helpers size things in dp through dp2px. Step rows and numbered step text come
 * from inflated layouts whose views are filled in by id.
 */
package com.ai.addxbase.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat

import com.belvovia.common.utils.DensityUtils.dp2px
import com.ai.addxbase.R

class CommonDetailInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    /**
     * Start and end padding in pixels, used only by addText and addTitle.
     */
    private val sidePadding = dp2px(16f)

    /**
     * The default vPadPd of 0 leaves the image with no vertical padding, so addView then pads it
     * 12dp above and below.
     */
    fun addImage(@DrawableRes res: Int, tint: Boolean = false, hPadPd: Int = 0, vPadPd: Int = 0) {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val hPadding = dp2px(hPadPd.toFloat())
        val vPadding = dp2px(vPadPd.toFloat())
        imageView.setPaddingRelative(hPadding, vPadding, hPadding, vPadding)
        imageView.setImageResource(res)
        if (tint) {
            imageView.imageTintList = ColorStateList.valueOf(imageView.resources.getColor(R.color.theme_color))
        }
        addView(imageView)
    }

    fun addLine(color: Int = 0xffdadbe0.toInt(), padding: Float = 0f, marginTop: Float = 0f) {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dp2px(1f))
        // The padding argument becomes the top margin and marginTop becomes the bottom margin; for
        // example addLine(padding = 8f, marginTop = 4f) gives 8dp above and 4dp below.
        layoutParams.setMargins(0, dp2px(padding), 0, dp2px(marginTop))
        addView(FrameLayout(context).apply {
            setBackgroundColor(color)
        }, layoutParams)
    }

    fun addStep(
        text: String,
        @DrawableRes image: Int? = null,
        hasTopLine: Boolean = false,
        hasBottomLine: Boolean = true,
        bottomSpacing : Int = dp2px(28f)
    ) {
        // Passing this as parent with attachToRoot false keeps the row's XML layout params without
        // attaching it twice, since addView attaches it below.
        val view = LayoutInflater.from(context).inflate(R.layout.item_stepper, this, false)
        view.findViewById<TextView>(R.id.tv_text).text = text
        // With an image, the text gets 24dp below it and the image gets bottomSpacing below it,
        // which is already in pixels.
        image?.let {
            view.findViewById<TextView>(R.id.tv_text).setPadding(0,0, 0, dp2px(24f))
            view.findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_image).setImageResource(image)
            view.findViewById<ImageView>(R.id.iv_image).setPadding(0,0,0,bottomSpacing)
        }
        // INVISIBLE rather than GONE keeps the connector line's space, so rows stay aligned
        // whether or not a line shows.
        view.findViewById<View>(R.id.line_top).visibility =
            if (hasTopLine) View.VISIBLE else View.INVISIBLE
        view.findViewById<View>(R.id.line_bottom).visibility =
            if (hasBottomLine) View.VISIBLE else View.INVISIBLE
        addView(view)
    }

    fun addStepText(
        title: Int,
        text: String,
        @ColorInt textColor: Int = 0xff666666.toInt(),
    ) {
        // With a null parent the root's XML layout params are dropped, so addView gives this row
        // the container's default params.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_choose_wifi_failed_info, null, false)
        // The number is shown as plain text, so 3 shows as "3".
        view.findViewById<TextView>(R.id.title).text = title.toString()
        view.findViewById<TextView>(R.id.content).text = text
        view.findViewById<TextView>(R.id.content).setTextColor(textColor)
        addView(view)
    }

    fun addText(text: String, topPadding: Float = 0f, bottomPadding: Float = 0f, textSize: Float = 13f) {
        addView(TextView(context).apply {
            this.text = text
            setPadding(sidePadding, dp2px(topPadding), sidePadding, dp2px(bottomPadding))
            this.textSize = textSize
            setTextColor(resources.getColor(R.color.outLine))
        })
    }

    fun addTitle(text: String, topPadding: Float = 0f, bottomPadding: Float = 0f) {
        addView(TextView(context).apply {
            this.text = text
            setPadding(sidePadding, dp2px(topPadding), sidePadding, dp2px(bottomPadding))
            this.textSize = 17f
            this.typeface = Typeface.DEFAULT_BOLD
            setTextColor(resources.getColor(R.color.onBackground))
        })
    }

    // Children without any vertical padding get 12dp above and below.
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        child?.let {
            if (it.paddingTop==0 && it.paddingBottom==0) {
                val d = dp2px(12f)
                it.setPaddingRelative(it.paddingStart, d, it.paddingEnd, d)
            }
        }
        super.addView(child, index, params)
    }

    /**
     * Images are stacked in one FrameLayout, so they overlap. tints holds indices into images:
     * with three images and tints [0, 2], the first and third get the theme tint.
     */
    fun addImage(images: Array<Int>, tints: Array<Int>, hPadPd: Int = 0, vPadPd: Int = 0) {
        addView(FrameLayout(context).apply {
            images.forEachIndexed { index, image ->
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val hPadding = dp2px(hPadPd.toFloat())
                val vPadding = dp2px(vPadPd.toFloat())
                imageView.setPaddingRelative(hPadding, vPadding, hPadding, vPadding)
                imageView.setImageResource(image)
                if (tints.contains(index)) {
                    imageView.imageTintList =
                        ColorStateList.valueOf(imageView.resources.getColor(R.color.theme_color))
                }
                // This is the FrameLayout's own addView, so the 12dp default applies only to the
                // FrameLayout, not to each image.
                addView(imageView)
            }
        })
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun addImageText(@DrawableRes image: Int, text: String, topPadding: Float = 0f, bottomPadding: Float = 0f) {
        // The drawable is loaded without a theme and passed to the Drawable overload.
        val drawable = context.resources.getDrawable(image, null)
        addImageText(drawable, text, topPadding, bottomPadding)
    }

    @JvmOverloads
    fun addImageText(image: Drawable, text: String, topPadding: Float = 0f, bottomPadding: Float = 0f) {
        addView(TextView(
            context
        ).apply {
            this.text = text
            this.textSize = 16f
            this.setTextColor(0xff333333.toInt())
            this.typeface = Typeface.DEFAULT_BOLD
            // The drawable is drawn at its intrinsic size at the start edge, 5dp before the text.
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                image, null, null, null
            )
            this.setPaddingRelative(0,dp2px(topPadding),0,dp2px(bottomPadding))
            this.compoundDrawablePadding = dp2px(5f)
        })
    }
}
