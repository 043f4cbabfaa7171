/*
 * Builds the device-language row and opens the language picker when the row is tapped. loadUI
 * creates a text row, labels it and shows the current language looked up from the attribute value.
 * It then applies the dialog arrow and stores the row, and the row's click listener calls execute.
 * execute starts DeviceLanguageSettingActivity for a result, passing the host's device under
 * "DEVICE_BEAN", so the result comes back to the host with request code 1006.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceLanguageSettingActivity
import com.ai.addxsettings.ui.DeviceVoiceSettingV1Activity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class DeviceLanguageCommand(modifiable: DeviceAttributesResponse.Modifiable) :
    ActivityUiTask {
    private val modifiable: DeviceAttributesResponse.Modifiable = modifiable

    private var textItem: CommonSettingItemView? = null


    override fun execute(activity: Activity) {

        val intent = Intent(activity, DeviceLanguageSettingActivity::class.java).apply {
            putExtra(
                "DEVICE_BEAN",
                (activity as DeviceVoiceSettingV1Activity).device
            )
        }
        activity.startActivityForResult(intent, 1006)
    }

    override fun loadUI(activity: Activity, view: View?): CommonSettingItemView? {
        val commonText = getTextUI(activity, view)?.also {
            it.setContentText(activity.getString(R.string.flicker_rate))
        }
        commonText?.let {
            // The label is a resource configured with the device category derived from the model
            // category in DeviceAttributes.
            it.setContentText(
                GlobalSwap.resConfig(R.string.device_language)
                    .configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory))
            )
            val language =
                    LanguageUtils.getPosition(modifiable.value.toString())
                    it.setDescText(activity.resources.getStringArray(R.array.device_language)[language])
            it.setOnClickListener {
                execute(activity)
            }
        }
        // commonText is passed even when getTextUI returned null.
        DeviceSettingHelper.setDialogArrow(modifiable, commonText)
        // Storing the row lets getItem return it later; setItem can replace it.
        textItem = commonText
        return commonText

    }

    fun getModifiable(): DeviceAttributesResponse.Modifiable {
        return modifiable
    }

    fun getItem(): CommonSettingItemView? {
        return textItem
    }

    fun setItem(item: CommonSettingItemView?) {
        textItem = item
    }

}
