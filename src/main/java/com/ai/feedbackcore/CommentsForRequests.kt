/*
 * Fetches comments for several support requests concurrently in the receiver scope, then bundles
 * them with the requests sorted newest-updated first.
 */
package com.ai.feedbackcore

import com.belvovia.common.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import zendesk.support.Request
import zendesk.support.RequestProvider

suspend fun CoroutineScope.commentsForRequests(
    sourceRequests: List<Request>,
    feedbackCore: FeedbackCore,
    requestProvider: RequestProvider
): RequestCommentsBundle {
    if (sourceRequests.isEmpty()) {
        return RequestCommentsBundle(emptyList(), emptyMap())
    }

    val ordered = sourceRequests.sortedWith(UpdatedAtDescComparator())
    // Requests without an id stay in the ordered list but get no fetch.
    val deferred = ordered.mapNotNull { request ->
        val requestId = request.id ?: return@mapNotNull null
        async {
            // A failure for one request is logged and becomes null, so the other fetches still
            // finish.
            try {
                val response = feedbackCore.getCommentsAsync(requestProvider, requestId)
                response?.let { requestId to it }
            } catch (e: Exception) {
                LogUtils.w("FeedbackCore", "Failed to get comments for request $requestId: ${e.message}")
                null
            }
        }
    }

    // Requests whose fetch failed or returned null have no entry in the map.
    val commentsMap = deferred.awaitAll().filterNotNull().toMap()
    return RequestCommentsBundle(ordered, commentsMap)
}
