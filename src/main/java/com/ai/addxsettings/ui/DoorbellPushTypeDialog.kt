package com.ai.addxsettings.ui

import android.app.Activity
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.utils.DeviceAttributes

/**
 * Bottom dialog choosing how a press of the doorbell is pushed, one row per option of the
 * "doorbellPressNotifyType" attribute; the current option is marked.
 */
class DoorbellPushTypeDialog private constructor(private val activity: Activity) {

    /** The attribute [name] and the chosen option [value]. */
    class OptionBean(val name: String, val value: String)

    companion object {
        private const val ATTRIBUTE = "doorbellPressNotifyType"

        fun showIn(activity: Activity): DoorbellPushTypeDialog = DoorbellPushTypeDialog(activity)
    }

    /** Shows the dialog; [listener] gets the option tapped. */
    fun setListener(listener: (OptionBean) -> Unit): DoorbellPushTypeDialog {
        val attribute = DeviceAttributes.INSTANCE.modifiableAttributes?.firstOrNull { it.name == ATTRIBUTE }
            ?: return this
        val values = attribute.options?.map { it.toString() } ?: emptyList()
        val texts = values.map { DeviceSettingHelper.getTextByOption(activity, ATTRIBUTE, it) }
        CommonBottomDialog.Builder(activity)
            .displayedValues(texts.toTypedArray())
            .selectedValue(DeviceSettingHelper.getTextByOption(activity, ATTRIBUTE, attribute.value?.toString()))
            .itemClick(object : CommonBottomDialog.ItemClickListener {
                override fun onItemClick(position: Int, value: String) {
                    values.getOrNull(position)?.let { listener(OptionBean(ATTRIBUTE, it)) }
                }
            })
            .show()
        return this
    }
}
