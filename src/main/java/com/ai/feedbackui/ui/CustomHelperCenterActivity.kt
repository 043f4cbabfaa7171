/*
 * Reuses the Zendesk HelpCenterActivity, overriding only its contact hook with an empty body.
 */
package com.ai.feedbackui.ui

import zendesk.support.guide.HelpCenterActivity

class CustomHelperCenterActivity : HelpCenterActivity() {

    // Contacting Zendesk from the help center is disabled.
    override fun showContactZendesk() {
    }
}
