/*
 * Sends the seek bar's value to the fragment only when the user lifts their finger, so dragging
 * does not call it on each step.
 */
package com.ai.addxsettings.ui.fragment

import android.widget.SeekBar

class RingtoneSeekBarListener(
    private val fragment: RingtoneSettingFragment,
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        fragment.setDeviceVoiceSize(seekBar.progress)
    }
}
