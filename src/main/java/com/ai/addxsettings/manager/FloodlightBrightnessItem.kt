/*
 * Builds the floodlight brightness slider for FloodLightScheduleActivity and passes the chosen
 * brightness back to that activity. loadUI creates the seekbar, applies the constructor's min, max
 * and starting progress, draws the matching floodlight icon, attaches a listener and keeps the
 * seekbar in _item. While the user drags, the listener redraws the icon on every step, and on
 * release it sends the final progress through setLuminance. execute sends whatever _item currently
 * holds. Every path casts the activity, so this item only works inside FloodLightScheduleActivity.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.widget.SeekBar
import com.ai.addxbase.view.AddxSeekbar
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.FloodLightScheduleActivity
import com.ai.addxsettings.utils.getSeekbarUI

class FloodlightBrightnessItem(
    private val minValue: Int,
    private val maxValue: Int,
    private val progress: Int,
) : ActivityUiTask {

    private var _item: AddxSeekbar? = null

    fun getItem(): AddxSeekbar? = _item

    fun setItem(item: AddxSeekbar?) {
        _item = item
    }

    /**
     * If loadUI has not stored a seekbar yet, the luminance sent falls back to 30.
     */
    override fun execute(activity: Activity) {
        (activity as FloodLightScheduleActivity).setLuminance((_item?.progress ?: 30))
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val ui = getSeekbarUI(activity, parent)
        val activity = (activity as FloodLightScheduleActivity)

        ui?.setContentText(activity.getString(R.string.floodlight_schedule_brightness))
        ui?.setMin(minValue)
        ui?.setMax(maxValue)
        ui?.setProgress(progress)
        // The icon is drawn once from the starting progress so it matches the bar before any
        // touch; the listener keeps it in step after that.
        activity.setFloodLightIcon(ui, progress, maxValue)
        ui?.setOnSeekBarChangeListener(
            BrightnessSeekbarListener(
                activity,
                ui,
                this,
                activity
            )
        )
        _item = ui
        return ui
    }

    class BrightnessSeekbarListener(
        private val activity: FloodLightScheduleActivity,
        private val seekbar: AddxSeekbar?,
        private val item: FloodlightBrightnessItem,
        private val activity2: Activity,
    ) : SeekBar.OnSeekBarChangeListener {
        /**
         * This runs for every progress step, so the icon follows the thumb, while luminance is
         * only sent once from onStopTrackingTouch.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            activity.setFloodLightIcon(
                this.seekbar,
                progress,
                item.maxValue
            )
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            (activity2 as FloodLightScheduleActivity).setLuminance(seekBar.progress)
        }
    }
}
