/*
 * Extends the Zendesk help center screen so that its contact and exit hooks do nothing, and tints
 * the status bar with the app's theme colour once the parent screen has been created.
 */
package com.ai.guard.vicohome.modules.mine.about

import android.os.Bundle

import androidx.core.content.res.ResourcesCompat

import com.belvovia.common.utils.StatusBarUtils
import com.ai.guard.vicohome.R

import zendesk.support.guide.HelpCenterActivity

class CustomHelperCenterActivity : HelpCenterActivity() {

    override fun showContactZendesk() {
        //nothing
    }

    override fun exitActivity() {
        //nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(
            this,
            ResourcesCompat.getColor(resources, R.color.theme_color, null)
        )
    }
}
