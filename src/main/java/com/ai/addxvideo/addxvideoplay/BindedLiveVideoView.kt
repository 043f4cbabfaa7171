/*
 * A live video view with its own normal and full-screen layouts that keeps the sound and
 * full-screen buttons hidden. It toggles a start button between play and pause images and shows a
 * live indicator while playing. Two error codes get their own error screens; any other code falls
 * back to idle.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.ai.addxvideo.R

class BindedLiveVideoView : AddxBaseVideoView {
  /**
   * The start button and record bar are hidden only if currently showing, but any pending fade-out
   * is always cancelled.
   */
  override fun onHideNavKey() {
    if (this.mShowing) {
      this.mShowing = false
      startBtn?.visibility = INVISIBLE
      mRecordAndShotLL?.visibility = INVISIBLE
    }
    this.removeCallbacks(this.mFadeOut)
  }


  /**
   * If hidden, this shows the start button and replaces any pending startBtnAction with one due
   * after START_SHOW_SPAN, so only one is ever queued.
   */
  override fun onHideNavKeyDelayed(delayMillis:Long) {
    hideNavKey()
    if (!this.mShowing) {
      this.mShowing = true
      startBtn?.visibility = VISIBLE
      this.removeCallbacks(this.startBtnAction)
      this.postDelayed(this.startBtnAction, this.START_SHOW_SPAN)
    }
    updateStartBtnImage()

    // A delay of 0 leaves the controls shown with no fade-out scheduled; any other delay restarts
    // the fade-out timer.
    if (delayMillis != 0L) {
      this.removeCallbacks(this.mFadeOut)
      this.postDelayed(this.mFadeOut, delayMillis)
    }

  }

  companion object {
    const val DEFAULT_FLAG = 0
  }

  override fun getNormalLayoutRes(): Int {
    return R.layout.layout_nocontrol_webrtc_player_normal
  }

  override fun getFullLayoutRes(): Int {
    return R.layout.layout_webrtc_player_full
  }

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  )
    private fun updateStartBtnImage() {
        // State 2 shows the pause image, and every other state shows the play image.
        if (currentState != 2) {
            startBtn?.setImageResource(R.mipmap.live_no_full_play_default)
        } else {
            startBtn?.setImageResource(R.mipmap.live_no_full_pause_default)
        }
    }

    override fun changeUIToIdle() {
        super.changeUIToIdle()
        startBtn?.visibility = VISIBLE
        fullScreenBtn?.visibility = INVISIBLE
        soundBtn?.visibility = INVISIBLE
        findViewById<LinearLayout?>(R.id.ll_live_ing)?.visibility = View.GONE
        updateStartBtnImage()

    }

    override fun changeUIToPlaying() {
        super.changeUIToPlaying()
        startBtn?.visibility = INVISIBLE
        fullScreenBtn?.visibility = INVISIBLE
        soundBtn?.visibility = INVISIBLE
        findViewById<LinearLayout?>(R.id.ll_live_ing)?.visibility = VISIBLE
        updateStartBtnImage()

    }

    override fun changeUIToError(code: Int?) {
        super.changeUIToError(code)
        // -40000 shows the poor-network message with a reconnect button and background, while
        // -20001 shows only a text message.
        if (code == -40000) {
            setErrorInfo(
                R.string.camera_poor_network, R.mipmap.live_offline,
                false, null, false, null, false, null,
                R.string.reconnect, true,
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.video_error_step_bg, null
                )
            )
        } else if (code == -20001) {
            setErrorInfo(R.string.failed_to_get_information_and_try)
        } else {
            // Returning early keeps the error layout hidden for unknown codes.
            changeUIToIdle()
            return
        }
        errorLayout?.visibility = VISIBLE
        loadingLayout?.visibility = INVISIBLE
        startBtn?.visibility = INVISIBLE
        findViewById<LinearLayout?>(R.id.ll_live_ing)?.visibility = View.GONE
    }

    override fun onInitOrReloadUi() {
        // soundBtn is looked up again from mAddxVideoContentView each time, so it refers to the
        // view in the current content.
        soundBtn = mAddxVideoContentView.findViewById<ImageView>(R.id.iv_sound)
        soundBtn?.visibility = INVISIBLE
        errorLayout?.visibility = View.GONE
        startBtn?.visibility = VISIBLE
        findViewById<LinearLayout?>(R.id.ll_live_ing)?.visibility = View.GONE

    }
}
