/*
 * Handles clicks on the account-deletion confirmation screen, and id picks the action. 0 flips the
 * agreement checkbox, 1 starts deletion through the activity's static helper, and any other id
 * opens the delete-account article.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.view.View
import com.ai.guard.vicohome.R
import com.ai.webpage.WebViewManager
import com.google.android.material.checkbox.MaterialCheckBox

class DeleteAccountClickListener(val activity: DeleteAccountConfirmActivity, val id: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> {
                // Reads and writes the same checkbox, so each click inverts its current state.
                activity.findViewById<MaterialCheckBox>(R.id.cb_agreement).isChecked =
                    !activity.findViewById<MaterialCheckBox>(R.id.cb_agreement).isChecked
            }

            1 -> {
                DeleteAccountConfirmActivity.startAccountDeletion(activity)
            }

            else -> {
                WebViewManager.getInstance().showArticles(activity, WebViewManager.Article.DELETE_ACCOUNT)
            }
        }
    }
}
