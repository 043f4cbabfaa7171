/*
 * Initializes Zendesk, with or without a JWT identity, and reports the outcome through the
 * callback instead of throwing.
 */
package com.ai.feedbackcore

import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ResultCallback3
import kotlin.coroutines.cancellation.CancellationException

suspend fun FeedbackCore.initZendeskWithAuthJob(
    needJwtAuth: Boolean,
    callback: ResultCallback3<String>
) {
    try {
        if (!needJwtAuth) {
            // 只需要初始化基础配置
            ensureZendeskInitialized()
            callbackSuccess(callback, "Zendesk basic config initialized")
            return
        }
        
        // 需要 JWT 认证的情况
        val authResult = ensureJwtIdentitySet(true)
        // Any other auth state falls to the empty else branch, so the callback is never called.
        when (authResult) {
            JwtAuthState.Success -> {
                callbackSuccess(callback, "Zendesk initialized with JWT auth")
            }
            JwtAuthState.NotRegistered -> {
                callbackError(callback, -8203, "Account not registered")
            }
            JwtAuthState.Failed -> {
                callbackError(callback, -1, "JWT authentication failed")
            }
            else -> {}
        }
        
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine ends as cancelled instead of reporting an
        // error to the callback.
        throw e
    } catch (e: Exception) {
        // Any other exception is logged and reported with code -1, the same code as a failed JWT
        // auth.
        LogUtils.e("FeedbackCore", "Error initializing Zendesk", e)
        callbackError(callback, -1, "Zendesk initialization failed: ${e.message}")
    }
}
