/*
 * Shows a read-only row with the device firmware version and adds the display Git SHA in
 * parentheses when there is one.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getTextUINotClickable
import java.util.Locale

class SystemVersionItem : SettingItemHandler {
    var item: CommonSettingItemView? = null

    override fun loadUI(activity: Activity, view: View?): View? {
        val item = activity.getTextUINotClickable(view)
        var version = DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.firmwareId.toString()

        if (!TextUtils.isEmpty(DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.displayGitSha)) {
            // For example, firmwareId 1.2.3 with displayGitSha abc gives 1.2.3(abc); with no SHA
            // the text stays 1.2.3. The locale does not change plain %s output.
            version = String.format(
                Locale.CHINA,
                "%s(%s)",
                version,
                DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.displayGitSha
            )
        }

        item?.setContentText(activity.getString(R.string.system_version))
        item?.setDescText(version)
        item?.setOnClickListener {
            execute(activity)
        }
        this.item = item

        // This passes whether the description is null or empty, so it must come after setDescText
        // to see the final version text.
        DeviceSettingHelper.setTextIsShow(item?.getDescText().isNullOrEmpty(), item)
        return item
    }

    override fun execute(activity: Activity) {
    }
}
