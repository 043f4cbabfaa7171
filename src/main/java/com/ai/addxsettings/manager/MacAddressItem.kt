/*
 * Shows a read-only row with the device's wired MAC address from the shared DeviceAttributes
 * instance, and hides the row when no address is known.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.belvovia.common.utils.StringUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable

class MacAddressItem : SettingItemHandler {
    var item: CommonSettingItemView? = null
    override fun loadUI(activity: Activity, view: View?): View? {
        val item = activity.getTextUINotClickable(view).apply {
            this?.setContentText(activity.getString(R.string.ethernet_mac_address))
        }

        // A null or empty address both hide the row, so the row appears only when an address
        // exists.
        if (StringUtils.isEmpty(DeviceAttributes.INSTANCE.attributes?.fixedAttributes?.wiredMacAddress)) {
            item?.visibility = View.GONE
        } else {
            item?.setDescText(DeviceAttributes.INSTANCE.attributes?.fixedAttributes?.wiredMacAddress)
        }

        // Clicks call execute, which is empty, so tapping the row does nothing.
        item?.setOnClickListener {
            execute(activity)
        }
        return item
    }

    override fun execute(activity: Activity) {
    }
}
