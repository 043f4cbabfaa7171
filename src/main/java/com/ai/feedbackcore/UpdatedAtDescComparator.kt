/*
 * Orders requests by updatedAt, newest first, by swapping the compared arguments.
 */
package com.ai.feedbackcore

import java.util.Comparator
import zendesk.support.Request

class UpdatedAtDescComparator : Comparator<Request> {
    override fun compare(o1: Request, o2: Request): Int {
        // compareValues ranks null lowest, so after the swap, requests with null updatedAt sort
        // last.
        return compareValues(o2.updatedAt, o1.updatedAt)
    }
}
