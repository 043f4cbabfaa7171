/*
 * Shows a floodlight panel with a brightness seek bar and an on/off icon, inflated from a layout.
 * Tapping the icon sends a switch request for deviceBean's serial number with the negation of
 * floodLightisOn; the request runs on the io scheduler and its result reaches
 * FloodLightFullViewCallback on the main thread. setBloodLightVisible with three arguments should
 * be called first, since it supplies the device and the current state that the toggle reads. Both
 * subscriptions are kept so a new tap cancels the pending request, and both are cancelled on
 * detach.
 */
package com.ai.addxvideo.addxvideoplay.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.constraintlayout.widget.Group

import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UpdateFloodlightSwitch
import com.ai.addxvideo.R
import com.ai.settingcore.DeviceSettingApiClient

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FloodLightFullView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the last brightness set through setBloodLightVisible; the seek bar listener receives
     * this view.
     */
    var luminanceProcess: Int = 0
    var updateFloodlightLuminanceSubscription: Subscription? = null
    var updateFloodlightSwitch: Subscription? = null
    var deviceBean: DeviceBean? = null
    var floodLightisOn = false


    init {
        LayoutInflater.from(context).inflate(R.layout.floodlight_full_layout, this)

        findViewById<SeekBar>(R.id.seek_bar_blood_light).setOnSeekBarChangeListener(FloodLightFullLuminanceListener(this))

        findViewById<ImageView>(R.id.iv_blood_light).setOnClickListener {
            toggleFloodlightSwitch()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateFloodlightLuminanceSubscription?.unsubscribe()
        updateFloodlightSwitch?.unsubscribe()
    }

    /**
     * The seek bar progress is set before the on/off state, and the single-argument overload then
     * sets the icon and group visibility.
     */
    fun setBloodLightVisible(floodLightIsOn: Boolean, deviceBean: DeviceBean?, luminance: Int) {
        luminanceProcess = luminance
        findViewById<SeekBar>(R.id.seek_bar_blood_light).progress = luminance
        this.deviceBean = deviceBean
        this.floodLightisOn = floodLightIsOn
        setBloodLightVisible(floodLightIsOn)
    }

    // 请求切换灯光开关，结果由 FloodlightSwitchSubscriber 处理
    private fun toggleFloodlightSwitch() {
        // Cancelling the earlier request keeps a stale result from reaching the callback.
        updateFloodlightSwitch?.unsubscribe()
        setFloodLightViewLoading(true)
        updateFloodlightSwitch = DeviceSettingApiClient.sInstance
            .updateFloodlightSwitch(UpdateFloodlightSwitch(deviceBean?.serialNumber ?: "", !floodLightisOn))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FloodLightFullViewCallback(this))
    }

    fun setFloodLightViewLoading(loading: Boolean) {
        if (loading) {
            findViewById<ImageView>(R.id.iv_blood_light).setImageResource(R.drawable.ic_svg_anim_loading)
            // The animation starts only if the loading drawable is Animatable.
            if (findViewById<ImageView>(R.id.iv_blood_light)?.drawable is Animatable) {
                (findViewById<ImageView>(R.id.iv_blood_light)?.drawable as Animatable).start()
            }
        } else {
            // Stopping leaves the loading image shown; setBloodLightVisible has to set the on or
            // off icon afterwards.
            if (findViewById<ImageView>(R.id.iv_blood_light)?.drawable is Animatable) {
                (findViewById<ImageView>(R.id.iv_blood_light)?.drawable as Animatable).stop()
            }
        }
    }

    fun setBloodLightVisible(bloodLightIsOn: Boolean) {
        // The brightness controls in group_show are visible only while the light is on.
        if (bloodLightIsOn) {
            findViewById<Group>(R.id.group_show).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_blood_light).setImageResource(R.mipmap.bloodlight_on)
        } else {
            findViewById<Group>(R.id.group_show).visibility = GONE
            findViewById<ImageView>(R.id.iv_blood_light).setImageResource(R.mipmap.bloodlight_off)
        }
    }

    /**
     * Static entry point that routes to the private toggle, including its loading state and
     * request.
     */
    companion object {
        /** The floodlight button of the view was tapped. */
        @JvmStatic
        fun toggleFloodLight(view: FloodLightFullView) = view.toggleFloodlightSwitch()
    }
}
