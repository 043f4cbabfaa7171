/*
 * Shows a floodlight on/off button, a brightness seek bar and a settings button for one device,
 * and sends switch requests through DeviceSettingApiClient. The host calls setBloodLightVisible
 * with player, state, device and brightness to fill the view. A click then shows a loading
 * animation and requests the inverted state, and FloodLightViewCallback receives the reply on the
 * main thread. Request subscriptions are kept in fields so that a new click or detaching from the
 * window can cancel them.
 */
package com.ai.addxvideo.addxvideoplay.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UpdateFloodlightSwitch
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.ai.settingcore.DeviceSettingApiClient

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FloodLightView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

  var iAddxPlayer: AddxPlayer? = null
  var deviceBean: DeviceBean? = null
  /**
   * Last known light state; a switch click requests its negation but does not change this field
   * itself.
   */
  var floodLightisOn: Boolean = false
  var luminanceProcess: Int = 0
  var listener: OnJumpSettingListener? = null
  var updateFloodlightSwitch: Subscription? = null
  var updateFloodlightLuminanceSubscription: Subscription? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.floodlight_normal_layout, this)

    // The listener is attached before any progress is set, so a later programmatic progress change
    // also reaches it, with fromUser false.
    findViewById<SeekBar>(R.id.seek_bar_blood_light)
      .setOnSeekBarChangeListener(FloodLightLuminanceListener(this))

    findViewById<ImageView>(R.id.iv_blood_light).setOnClickListener {
      onFloodLightSwitchClick(this)
    }
    findViewById<ImageView>(R.id.iv_blood_light_setting).setOnClickListener {
      onJumpSettingClick()
    }
  }

  fun setBloodLightOptListener(listener: OnJumpSettingListener) {
    this.listener = listener
  }

  fun setBloodLightVisible(
    iAddxPlayer: AddxPlayer?,
    floodLightisOn: Boolean,
    deviceBean: DeviceBean?,
    luminanceProcess: Int
  ) {
    this.iAddxPlayer = iAddxPlayer
    this.luminanceProcess = luminanceProcess
    // Applies the stored brightness to the seek bar; if the value differs from the current one,
    // the seek bar listener set in init is called.
    findViewById<SeekBar>(R.id.seek_bar_blood_light).progress = luminanceProcess
    this.deviceBean = deviceBean
    this.floodLightisOn = floodLightisOn
    // Calls the Boolean overload, which reads deviceBean, so deviceBean must be assigned first, as
    // it is above.
    setBloodLightVisible(this.floodLightisOn)
    Tracker.postTrack(
      View(context), SpmEventType.EXP, hashMapOf<String, Any>(
        "spmB" to "home_page",
        "spmC" to "device_block",
        "spmD" to "home_card_floodlight_switch",
        "floodlightStatus" to if (this.floodLightisOn) "off" else "on",
        "isLiveView" to (iAddxPlayer?.isPlaying ?: false)
      )
    )
  }

  private fun onFloodLightSwitchClick(floodLightView: FloodLightView) {
    Tracker.postTrack(
      View(floodLightView.context), SpmEventType.CLK, hashMapOf<String, Any>(
        "spmB" to "home_page",
        "spmC" to "device_block",
        "spmD" to "home_card_floodlight_switch",
        "floodlightStatus" to if (floodLightView.floodLightisOn) "off" else "on",
        "isLiveView" to (floodLightView.iAddxPlayer?.isPlaying ?: false)
      )
    )
    // Cancels any earlier switch request so that only the latest request's result is delivered to
    // a callback.
    updateFloodlightSwitch?.unsubscribe()
    // Shows a loading icon while the opposite of the current state is requested
    setFloodLightViewLoading(true)
    updateFloodlightSwitch =
      DeviceSettingApiClient.sInstance.updateFloodlightSwitch(
        UpdateFloodlightSwitch(
          floodLightView.deviceBean?.serialNumber ?: "",
          !floodLightView.floodLightisOn
        )
      )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(FloodLightViewCallback(floodLightView))
  }

  private fun onJumpSettingClick() {
    listener?.onJumpSetting()
  }

  /**
   * Passing false only stops the animation and leaves the loading drawable shown; the on/off icon
   * returns only through setBloodLightVisible(Boolean).
   */
  fun setFloodLightViewLoading(isLoading: Boolean) {
    if (isLoading) {
      findViewById<ImageView>(R.id.iv_blood_light).setImageResource(R.drawable.ic_svg_anim_loading)
      // Only an Animatable drawable is started, so a static drawable is shown without animation.
      if (findViewById<ImageView?>(R.id.iv_blood_light)?.drawable is Animatable) {
        (findViewById<ImageView?>(R.id.iv_blood_light)?.drawable as Animatable).start()

      }
    } else {
      if (findViewById<ImageView?>(R.id.iv_blood_light)?.drawable is Animatable) {
        (findViewById<ImageView?>(R.id.iv_blood_light)?.drawable as Animatable).stop()

      }
    }
  }

  fun setBloodLightVisible(isOn: Boolean) {
    // On shows the brightness group and hides the text label; off does the reverse, and each case
    // sets its own icon.
    if (isOn) {
      findViewById<TextView>(R.id.tv_bloodlight).visibility = View.GONE
      findViewById<Group>(R.id.group_show).visibility = View.VISIBLE
      findViewById<ImageView>(R.id.iv_blood_light).setImageResource(R.mipmap.bloodlight_on)

    } else {
      findViewById<TextView>(R.id.tv_bloodlight).visibility = View.VISIBLE
      findViewById<Group>(R.id.group_show).visibility = View.GONE
      findViewById<ImageView>(R.id.iv_blood_light).setImageResource(R.mipmap.bloodlight_off)
    }
    // Only admins see the settings button; a null deviceBean hides it.
    if (deviceBean?.isAdmin() == true) {
      findViewById<ImageView>(R.id.iv_blood_light_setting).visibility = View.VISIBLE
    } else {
      findViewById<ImageView>(R.id.iv_blood_light_setting).visibility = View.GONE
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Cancels both pending requests so that no result arrives after the view has left the window.
    updateFloodlightLuminanceSubscription?.unsubscribe()
    updateFloodlightSwitch?.unsubscribe()
  }

  interface OnJumpSettingListener {
    fun onJumpSetting()
  }
}
