/*
 * Orders requests by updatedAt descending; requests with null updatedAt sort last.
 */
package com.ai.feedbackcore

import java.util.Comparator
import zendesk.support.Request

class UpdatedAtDescListComparator : Comparator<Request> {
    override fun compare(o1: Request, o2: Request): Int {
        // Comparing o2 with o1 reverses the natural date order.
        return compareValues(o2.updatedAt, o1.updatedAt)
    }
}
