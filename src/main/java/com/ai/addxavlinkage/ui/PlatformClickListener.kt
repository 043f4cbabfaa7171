/*
 * Maps an integer action to a PlatformActivity step when a view is clicked: 0 shows help articles,
 * 1 finishes the activity, 2 binds the platform, and any other value opens the unbind dialog.
 */
package com.ai.addxavlinkage.ui

import android.view.View

class PlatformClickListener(
    val activity: PlatformActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.showHelpArticles()
            }

            1 -> {
                activity.finish()
            }

            2 -> {
                activity.bindPlatform()
            }

            else -> activity.showUnbindDialog()
        }
    }
}
