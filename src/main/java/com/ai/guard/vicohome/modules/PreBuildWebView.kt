/*
 * Suspending CoroutineScope extension that only delegates to
 * AiBotHomeWebViewActivity.tryPreBuildWebView.
 */
package com.ai.guard.vicohome.modules

import com.a4x.payment.activity.AiBotHomeWebViewActivity
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.preBuildWebView() {
    AiBotHomeWebViewActivity.tryPreBuildWebView()
}
