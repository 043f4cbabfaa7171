/*
 * Routes clicks on CarMarkActivity options by type. Types 0 and 2, and any value other than 0 to
 * 2, call the activity's handlers.
 */
package com.ai.addxsettings.ui.aiassistant

import android.view.View
import com.ai.webpage.WebViewManager

class OptionClickListener(
    val activity: CarMarkActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                activity.onOptionZeroClick()
            }

            1 -> {
                // Opens a fixed article through WebViewManager instead of calling the activity.
                WebViewManager.getInstance().showArticles(activity, 4409754919577L)
            }

            2 -> {
                activity.onOptionTwoClick()
            }

            else -> {
                activity.onOptionThreeClick()
            }
        }
    }


}
