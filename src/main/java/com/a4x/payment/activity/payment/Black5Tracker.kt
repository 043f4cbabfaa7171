/*
 * Reports free-trial payment page views with the slot, the previous and current solution ids, and
 * the source from the entry data. Missing values are filled with placeholder strings.
 */
package com.a4x.payment.activity.payment

import com.a4x.payment.PayOprationHelper
import com.a4x.paymentcore.track.PaymentTracker

class Black5Tracker : PayFreeTracker() {

    private val sourceBlack5 by lazy {
        // A missing source is reported as the literal text "null", not as an absent value.
        mEnterData.sourceBlack5 ?: "null"
    }

    override fun gettSoltIdAndSolutionId(): Array<Pair<String, Any>> {
        return arrayOf(
            "slot_name" to slotName3,
            "pre_solution_id" to (mEnterData.preSolutionIdBlack5 ?: ""),
            "solution_id" to (solution3?.solutionId ?: "default_asset"),
            "source" to sourceBlack5,
        )
    }

    override fun trackPagePV() {

        PaymentTracker.payPVTrack(
            activity,
            *gettSoltIdAndSolutionId(),
            "pay_method" to PayOprationHelper.payMethodType,
        )


    }
}
