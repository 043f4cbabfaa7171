/*
 * Shows a dismissable tip suggesting a switch of live video resolution, which slides and fades in
 * whenever it becomes visible and hides itself after ten seconds. A caller runs showAutoTips to
 * choose selectRatio and set the message, then makes the view visible. Tapping the switch text
 * reports selectRatio through SelectListener and hides the view, while the close icon only hides
 * it. The main-thread handler and hideRunnable carry the auto-hide timer, which gone() and
 * detaching cancel.
 */
package com.ai.addxvideo.addxvideoplay.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.a4x.player.A4xCommonEntity.VideoResolution
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.ResolutionType

class AutoSwitchLayout : LinearLayout {
    var listener: SelectListener? = null

    val cancelHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    interface SelectListener {
        fun onSelect(ratio: String)
    }

    constructor(context: Context?) : this(context, null) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    /**
     * Both shorter constructors delegate here, so inflation, click handlers and the animation are
     * set up once per instance.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.merge_auto_switch_layout, this)
        var close = findViewById<ImageView>(R.id.iv_close)
        close.setOnClickListener {
            gone()
        }

        findViewById<TextView>(R.id.tv_switch).setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color))
        findViewById<TextView>(R.id.tv_switch).setOnClickListener {
            // Reports whatever showAutoTips last chose, or the auto value if it was never called.
            listener?.onSelect(selectRatio!!)
            gone()
        }

        // translationX is read before any animation runs, so the view slides from 80 pixels left
        // of its starting offset back to it while fading from transparent to opaque, both over 300
        // ms.
        val originalX = translationX
        val translateX = 80.0f
        val animatorRight = ObjectAnimator.ofFloat(this, "translationX", originalX - translateX, originalX)
        val fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f)

        animatorSet = AnimatorSet()
        animatorSet?.let {
            it.play(animatorRight).with(fadeIn)
            it.duration = 300
        }
    }

    var selectRatio: String? = VideoResolution.VIDEO_SIZE_AUTO.value

    private val hideRunnable = Runnable {
        gone()
    }

    var animatorSet: AnimatorSet? = null
    /**
     * Drops a pending auto-hide so the runnable does not fire after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelHandler.removeCallbacks(hideRunnable)
    }

    private fun gone() {
        this.visibility = View.GONE
        cancelHandler.removeCallbacks(hideRunnable)
    }

    /**
     * Each switch to VISIBLE replays the entrance and restarts the 10-second hide timer, and
     * removing first keeps only one hide pending.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            animatorSet?.start()
            cancelHandler.removeCallbacks(hideRunnable)
            cancelHandler.postDelayed(hideRunnable, 10000L)
        }
    }

    /**
     * Acts only when AppFuntionHelper.isShenMou() returns true, and the cast needs
     * RelativeLayout.LayoutParams or it throws ClassCastException.
     */
    fun refreshLayout(bottomMargin: Int) {
        if (!AppFuntionHelper.isShenMou()) {
            return
        }
        var p = layoutParams as RelativeLayout.LayoutParams
        p.bottomMargin = bottomMargin
        layoutParams = p
    }

    fun setOnClick(onclick: SelectListener) {
        this.listener = onclick
    }

    /**
     * Picks a target in priority order: auto if the current resolution is already SD, else the
     * first SD entry in ratios, else auto if the current one is HD, else the first HD entry. For
     * example, current HD with no SD entry gives auto. If nothing matches, selectRatio stays auto
     * and tv_info keeps its old text.
     */
    fun showAutoTips(mVideoRatio: String, ratios: HashMap<Int, String>) {
        selectRatio = VideoResolution.VIDEO_SIZE_AUTO.value
        val curRatioType = ResolutionType.convertResolutionStrToRatioStr(mVideoRatio)
        if (curRatioType == ResolutionType.R_SD) { //当前等于 流畅 拉取自动提示
            selectRatio = VideoResolution.VIDEO_SIZE_AUTO.value
            findViewById<TextView>(R.id.tv_info).setText(
                GlobalSwap.resConfig(R.string.live_failure_resolution_guidance).configWith(
                    R.string.auto
                )
            )
        } else {
            //当前不等于流畅，判断有没有流畅
            ratios.forEach {
                val ratio = it.value
                if (ResolutionType.convertResolutionStrToRatioStr(ratio) == ResolutionType.R_SD) {
                    selectRatio = ratio
                    findViewById<TextView>(R.id.tv_info).setText(
                        GlobalSwap.resConfig(R.string.live_failure_resolution_guidance).configWith(
                            R.string.ratio_720p
                        )
                    )
                    return
                }
            }

            //没有流畅，判断当前有没有高清
            if (curRatioType == ResolutionType.R_HD) {
                selectRatio = VideoResolution.VIDEO_SIZE_AUTO.value
                findViewById<TextView>(R.id.tv_info).setText(
                    GlobalSwap.resConfig(R.string.live_failure_resolution_guidance).configWith(
                        R.string.auto
                    )
                )
                return
            }

            //没有流畅，当前也不是高清，拿高清切换
            ratios.forEach {
                val ratio = it.value
                if (ResolutionType.convertResolutionStrToRatioStr(ratio) == ResolutionType.R_HD) {
                    selectRatio = ratio
                    findViewById<TextView>(R.id.tv_info).setText(
                        GlobalSwap.resConfig(R.string.live_failure_resolution_guidance).configWith(
                            R.string.ratio_720p
                        )
                    )
                    return
                }
            }
        }
    }
}
