/*
 * Shows a dismissable banner view that slides in from the left and fades in each time it is made
 * visible. The constructor inflates the layout, wires the close icon and builds a 300 ms
 * AnimatorSet, which setVisibility replays. refreshLayout moves the banner vertically within a
 * RelativeLayout parent.
 */
package com.ai.addxvideo.addxvideoplay.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxvideo.R

class LongTimeLiveFullLayout : LinearLayout {

    var animatorSet: AnimatorSet? = null

    companion object {
        /** Touched by ViewClickDispatcher when it routes a click here. */
        const val CLASS_INIT = 0
        const val INITIAL_VALUE = 0
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        INITIAL_VALUE
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(
            R.layout.long_time_live_full_layout,
            this
        )
        // Hiding goes through the overridden setVisibility, so closing never starts the animation.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_stay).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.theme_color
            )
        )
        // The start offset is relative to the translation at construction time: with translationX
        // 0, the view starts at -80 px with alpha 0 and ends at 0 with alpha 1.
        var translationX = translationX
        // Slide in from the left while fading in
        ObjectAnimator.ofFloat(this, "translationX", translationX - 80f, translationX)
            .apply {
                var alpha = ObjectAnimator.ofFloat(this@LongTimeLiveFullLayout, "alpha", 0f, 1f)
                animatorSet = AnimatorSet()
                animatorSet?.play(this)?.with(alpha)
                animatorSet?.duration = 300
            }
    }

    fun refreshLayout(bottomMargin: Int) {
        if (!AppFuntionHelper.isShenMou()) return
        // The cast throws unless the parent is a RelativeLayout, and the method does nothing
        // unless AppFuntionHelper.isShenMou() returns true.
        val layoutParams = layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin = bottomMargin
        this@LongTimeLiveFullLayout.layoutParams = layoutParams
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Every call with VISIBLE restarts the set, even when the view was already visible.
        if (visibility == View.VISIBLE) {
            animatorSet?.start()
        }
    }
}
