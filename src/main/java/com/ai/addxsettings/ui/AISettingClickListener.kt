/*
 * Handles clicks for AISettingActivity by a fixed action code. Code 0 goes back through
 * onBackClick, code 1 opens the tier comparison activity, and any other code opens a new
 * PackageGuideFragment.
 */
package com.ai.addxsettings.ui

import android.content.Intent
import android.view.View
import com.belvovia.common.utils.ActivityLauncher
import com.ai.addxsettings.ui.fragment.PackageGuideFragment

class AISettingClickListener(val activity: AISettingActivity,val action: Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(action){
            0 -> AISettingActivity.onBackClick(activity)
            1 -> {
                val intent = Intent()
                // The target activity is named by a string, so the class is looked up only when
                // the activity is started.
                intent.setClassName(activity.context,  "com.a4x.payment.activity.TierContrastActivity")
                intent.putExtra("HIDE_BUY_BUTTON", false)
                ActivityLauncher.startActivity(activity.context, intent)
            }
            else -> {
                activity.jumpToPage(PackageGuideFragment())
            }

        }
    }
}
