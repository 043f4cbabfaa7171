/*
 * Launches a coroutine in the fragment's lifecycle scope that fetches AI Bot parameters for the
 * hosting activity and opens the AI Bot web page with them, or logs when none come back.
 */
package com.ai.guard.vicohome.modules.home

import androidx.lifecycle.lifecycleScope
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.activity.AiBotHomeWebViewActivity
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.mvvm.BaseActivity
import kotlinx.coroutines.launch

/**
 * Handle AI Bot icon click
 */
internal fun CameraFragment.handleAiBotIconClick() {
    lifecycleScope.launch {
        try {
            // The cast throws if the host is not a BaseActivity, and the catch below logs that
            // instead of crashing.
            val activity = requireActivity() as BaseActivity
            val botParams = PayOprationHelper.parserAiBotParams(activity)
            if (botParams != null) {
                // Start AiBotHomeWebViewActivity with fetched parameters
                AiBotHomeWebViewActivity.start(requireActivity(), botParams)
            } else {
                LogUtils.e("CameraFragment", "Failed to load AI Bot parameters")
            }
        } catch (e: Exception) {
            LogUtils.e("CameraFragment", "Failed to start AI Bot: ${e.message}")
        }
    }
}
