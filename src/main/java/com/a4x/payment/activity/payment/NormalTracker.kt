/*
 * Reports free-trial payment page views with slot and solution ids. The entry data's query id is
 * added as an integer only when it parses.
 */
package com.a4x.payment.activity.payment

import com.a4x.payment.PayOprationHelper
import com.a4x.paymentcore.track.PaymentTracker

class NormalTracker : PayFreeTracker() {

    private val queryId by lazy {
        mEnterData.queryId ?: "null"
    }

    override fun gettSoltIdAndSolutionId(): Array<Pair<String, Any>> {
        return arrayOf("slot_name" to slotName3, "solution_id" to (solution3?.solutionId ?: "default_asset"))
    }

    override fun trackPagePV() {

        // A query id of "12" is sent as query_id 12. An absent id becomes the text "null", fails
        // to parse, and the event is sent without query_id.
        if (queryId.toIntOrNull() != null) {
            PaymentTracker.payPVTrack(
                activity,
                "query_id" to queryId.toIntOrNull(),
                *gettSoltIdAndSolutionId(),
                "pay_method" to PayOprationHelper.payMethodType,
            )
        } else {
            PaymentTracker.payPVTrack(
                activity,
                *gettSoltIdAndSolutionId(),
                "pay_method" to PayOprationHelper.payMethodType,
            )
        }
    }
}
