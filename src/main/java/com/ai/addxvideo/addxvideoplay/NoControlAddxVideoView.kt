/*
 * Video view that uses its own normal layout and keeps the fullscreen and sound buttons hidden in
 * both the idle and playing states. Each state change runs the base class's change first, then
 * overrides the visibility of these buttons, so the start button shows only when idle.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.ai.addxvideo.R

class NoControlAddxVideoView : AddxBaseVideoView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getFullLayoutRes(): Int = R.layout.layout_webrtc_player_full

    override fun getNormalLayoutRes(): Int = R.layout.layout_nocontrol_webrtc_player_normal

    override fun changeUIToIdle() {
        super.changeUIToIdle()
        startBtn?.visibility = View.VISIBLE
        fullScreenBtn?.visibility = View.INVISIBLE
        soundBtn?.visibility = View.INVISIBLE

    }

    override fun changeUIToPlaying() {
        super.changeUIToPlaying()
        startBtn?.visibility = View.INVISIBLE
        fullScreenBtn?.visibility = View.INVISIBLE
        soundBtn?.visibility = View.INVISIBLE
    }

    /**
     * Does not call the base method; it looks up soundBtn again in the current content view and
     * hides it each time the UI is built or reloaded.
     */
    override fun onInitOrReloadUi() {
        soundBtn = mAddxVideoContentView.findViewById<ImageView>(R.id.iv_sound)
        soundBtn?.visibility = View.INVISIBLE
    }
}
