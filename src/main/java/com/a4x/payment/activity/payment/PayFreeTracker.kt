/*
 * Base class for free-trial payment page trackers. init must run first: it stores the activity and
 * entry data and tags the page, the root view and the cancel view with spm nodes. After that, the
 * product-load and thanks-button events combine fixed spm keys with the subclass's slot and
 * solution pairs and the caller's parameters.
 */
package com.a4x.payment.activity.payment

import android.app.Activity
import android.view.View
import com.a4x.payment.R
import com.pay.paymentcore.CreativeManage
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse

abstract class PayFreeTracker {
    lateinit var mEnterData: ShouldReminderResponse.ShouldReminderData
    lateinit var activity: Activity
    /**
     * Must run before any other member, because the lateinit fields and the lazy slot name and
     * creative read what it stores.
     */
    open fun init(activity: Activity, map: ShouldReminderResponse.ShouldReminderData) {
        this.activity = activity
        this.mEnterData = map
        Tracker.setTrackNode(
            activity,
            TrackNodeFactory.PageTrackNode(
                activity,
                "spmB" to "free_trial_guide_page"
            )
        )
        Tracker.setTrackNode(activity.findViewById<View>(R.id.page_root), TrackNodeFactory.TrackNode("spmC" to "bottom_area"))
        Tracker.setTrackNode(activity.findViewById<View>(R.id.tv_cancel), TrackNodeFactory.TrackNode("spmD" to "thanks_button"))

    }

    open fun trackPagePV() {

    }

    /**
     * A null view sends nothing. The caller's params are spread last, after the slot and solution
     * pairs.
     */
    open fun trackBootomProductLoadState(view: View?, success: Boolean, vararg params: Pair<String, Any?>) {
        view?.let {
            PaymentTracker.payTrack(
                view,
                "spmC" to "bottom_area",
                "spmD" to "product_info",
                "show_result" to success,
                *gettSoltIdAndSolutionId(),
                *params
            )
        }
    }

    open fun trackThanksButton(view: View?, vararg params: Pair<String, Any>) {
        view?.let {
            PaymentTracker.payClickTrack(
                view,
                "spmC" to "bottom_area",
                "spmD" to "thanks_button",
                *gettSoltIdAndSolutionId(),
                *params
            )
        }
    }

    abstract fun gettSoltIdAndSolutionId(): Array<Pair<String, Any>>

    /**
     * Evaluated once on first access, so later reassignment of mEnterData is not picked up. A
     * missing slot name becomes an empty string.
     */
    private val soltName by lazy {
        mEnterData.slotName ?: ""
    }

    // Creative configured for the current slot
    private val solution by lazy {
        // Looked up once on first access using the cached slot name, so the activity passed to
        // init is the one used.
        CreativeManage.getInstance(activity).getCreative(slotName3)
    }

    protected val slotName3
        get() = soltName

    protected val solution3
        get() = solution
}
