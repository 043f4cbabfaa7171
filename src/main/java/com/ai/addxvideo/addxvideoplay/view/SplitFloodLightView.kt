/*
 * Shows a floodlight icon that sends an on/off request for the device when tapped. A tap cancels
 * any pending request, swaps the icon for a looping loading animation and asks
 * DeviceSettingApiClient to set the light to the opposite of floodLightisOn. The result is
 * delivered on the main thread to SplitFloodLightViewCallback. The current state and device come
 * in through setBloodLightVisible(Boolean, DeviceBean?), and detaching from the window cancels the
 * pending request.
 */
package com.ai.addxvideo.addxvideoplay.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.UpdateFloodlightSwitch
import com.ai.addxvideo.R
import com.ai.settingcore.DeviceSettingApiClient
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SplitFloodLightView : LinearLayout {
    /**
     * Holds only the latest toggle request, so a new tap or a detach can cancel it.
     */
    var updateFloodlightSwitch: Subscription? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        LayoutInflater.from(context).inflate(R.layout.floodlight_split_layout, this, true)
        (findViewById<ImageView>(R.id.iv_blood_light)).setOnClickListener {
            toggleFloodLightSwitch()
        }
    }

    var deviceBean: DeviceBean? = null

    var floodLightisOn = false

    private fun toggleFloodLightSwitch() {
        // Cancelling first means rapid taps leave at most one request in flight.
        updateFloodlightSwitch?.unsubscribe()
        setFloodLightViewLoading(true)
        // The requested state is the inverse of floodLightisOn, which this method does not change
        // itself; with no device, the serial number sent is empty.
        updateFloodlightSwitch = DeviceSettingApiClient.sInstance.updateFloodlightSwitch(
            UpdateFloodlightSwitch(this@SplitFloodLightView.deviceBean?.serialNumber ?: "", !floodLightisOn)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SplitFloodLightViewCallback(this@SplitFloodLightView))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateFloodlightSwitch?.unsubscribe()
    }

    fun setBloodLightVisible(showBloodlight: Boolean, deviceBean: DeviceBean?) {
        this.deviceBean = deviceBean
        floodLightisOn = showBloodlight
        setBloodLightVisible(showBloodlight)
    }

    fun setFloodLightViewLoading(loading: Boolean) {
        if (loading) {
            findViewById<ImageView>(R.id.iv_blood_light).setImageResource(R.drawable.ic_svg_anim_loading)
            if (findViewById<ImageView>(R.id.iv_blood_light)?.drawable is Animatable) {
                (findViewById<ImageView>(R.id.iv_blood_light)?.drawable as Animatable).start()
            }
        } else {
            // Stopping leaves the loading drawable in place; setBloodLightVisible is what puts the
            // on or off icon back.
            if (findViewById<ImageView>(R.id.iv_blood_light)?.drawable is Animatable) {
                (findViewById<ImageView>(R.id.iv_blood_light)?.drawable as Animatable).stop()
            }
        }
    }

    fun setBloodLightVisible(visible: Boolean) {
        if (visible) {
            findViewById<ImageView>(R.id.iv_blood_light).setImageResource(R.mipmap.bloodlight_on)
        } else {
            findViewById<ImageView>(R.id.iv_blood_light).setImageResource(R.mipmap.bloodlight_off)
        }
    }

    companion object {
        /** The floodlight button of the view was tapped. */
        @JvmStatic
        fun toggleSplitFloodLight(view: SplitFloodLightView) = view.toggleFloodLightSwitch()
    }
}
