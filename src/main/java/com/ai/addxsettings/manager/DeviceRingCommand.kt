/*
 * Builds the doorbell-tone row on the voice settings screen. The constructor parses the
 * modifiable's value into a DoorBellRingKey. loadUI shows that key's name under the tone title and
 * stores the view. execute opens the ring picker.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.ai.addx.model.response.VoiceReiceverResponse
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceVoiceSettingV1Activity
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.alibaba.fastjson.JSON

class DeviceRingCommand(private val modifiable: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {

    private val doorbellRingKey: VoiceReiceverResponse.DoorBellRingKey

    init {
        // Parsed only once, at construction, so the description shows the value as it was when
        // this command was created.
        doorbellRingKey = JSON.parseObject(
            modifiable.value.toString(),
            VoiceReiceverResponse.DoorBellRingKey::class.java
        )
    }

    var item: CommonSettingItemView? = null

    /**
     * Only valid for a DeviceVoiceSettingV1Activity, because the cast throws for any other
     * activity.
     */
    override fun execute(activity: Activity) {
        (activity as DeviceVoiceSettingV1Activity).apply {
            jumpDoorbellRing()
        }
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val textUI = getTextUI(activity, parent).apply {
            this?.setContentText(activity.getString(R.string.setting_db_tone))
            this?.setDescText(
                DeviceSettingHelper.getRingKeyName(
                    activity,
                    doorbellRingKey.id.toString()
                )
            )
            this?.setOnClickListener(ChatClickListener(16, this@DeviceRingCommand, activity))
        }
        DeviceSettingHelper.setDialogArrow(modifiable, textUI)
        // Stays null until loadUI runs, and is replaced by the newest view on each call.
        item = textUI
        return textUI
    }
}
