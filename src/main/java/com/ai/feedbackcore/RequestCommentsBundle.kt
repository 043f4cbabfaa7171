package com.ai.feedbackcore

import zendesk.support.CommentsResponse
import zendesk.support.Request

/**
 * The user's requests, newest update first, with the comments fetched for each request id.
 */
class RequestCommentsBundle(
    val requests: List<Request>,
    val comments: Map<Long, CommentsResponse>
)
