/*
 * Creates a new FeedbackCore on each call to invoke.
 */
package com.ai.feedbackcore

object FeedbackCoreFactory : () -> FeedbackCore {
    override fun invoke(): FeedbackCore {
        return FeedbackCore()
    }
}
