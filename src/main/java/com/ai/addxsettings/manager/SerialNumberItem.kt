/*
 * Shows a read-only row with the user serial number from the shared DeviceAttributes and puts a
 * long-press handler on the row.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable

class SerialNumberItem : SettingItemHandler {
    override fun loadUI(activity: Activity, view: View?): View? {
        val item = activity.getTextUINotClickable(view).apply {
            this?.setContentText(activity.getString(R.string.serial_number))
        }

        item?.setOnClickListener {
            execute(activity)
        }

        item?.setDescText(DeviceAttributes.INSTANCE.attributes?.fixedAttributes?.userSn)

        item?.setOnLongClickListener(CopyDescLongClickListener(item))
        // The helper gets whether the shown serial number is null or empty, so this call must come
        // after setDescText.
        DeviceSettingHelper.setTextIsShow(item?.getDescText().isNullOrEmpty(), item)
        return item
    }

    override fun execute(activity: Activity) {
    }
}
