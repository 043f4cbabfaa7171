/*
 * Turns a click into one call on the host's item click listener, with a fixed action code chosen
 * by the selector. Some selectors also report the view to PaymentTracker, before or after
 * forwarding. The listener is read from the host at click time; when it is null, only any tracking
 * call runs.
 */
package com.ai.theme

import android.view.View
import com.a4x.paymentcore.track.PaymentTracker

/** Forwards a click to the host's item click listener with the action code chosen by [selector]; some codes also send a payment click track. */
class ItemClickRouter(@JvmField val host: ItemClickHost, @JvmField val selector: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Codes 1009 and 1016 each appear for two selectors (12/15, 14/16), and each pair differs
        // only in whether tracking comes first.
        when (selector) {
            0 -> {
                // The safe call skips argument evaluation, so v!! throws on a null view only when
                // a listener is set.
                host.mItemClickListener?.onClickListener(v!!, 1014)
            }
            1 -> {
                host.mItemClickListener?.onClickListener(v!!, 1015)
            }
            2 -> {
                host.mItemClickListener?.onClickListener(v!!, 1019)
            }
            3 -> {
                host.mItemClickListener?.onClickListener(v!!, 1001)
            }
            4 -> {
                host.mItemClickListener?.onClickListener(v!!, 1002)
            }
            5 -> {
                host.mItemClickListener?.onClickListener(v!!, 1003)
            }
            6 -> {
                host.mItemClickListener?.onClickListener(v!!, 1011)
            }
            7 -> {
                host.mItemClickListener?.onClickListener(v!!, 1004)
            }
            8 -> {
                host.mItemClickListener?.onClickListener(v!!, 1056)
            }
            9 -> {
                host.mItemClickListener?.onClickListener(v!!, 1006)
            }
            10 -> {
                host.mItemClickListener?.onClickListener(v!!, 1013)
                // Tracking runs even without a listener, so a null view always throws here.
                PaymentTracker.payClickTrack(v!!)
            }
            11 -> {
                host.mItemClickListener?.onClickListener(v!!, 1007)
            }
            12 -> {
                host.mItemClickListener?.onClickListener(v!!, 1009)
                PaymentTracker.payClickTrack(v!!)
            }
            13 -> {
                host.mItemClickListener?.onClickListener(v!!, 1017)
                PaymentTracker.payClickTrack(v!!)
            }
            14 -> {
                host.mItemClickListener?.onClickListener(v!!, 1016)
                PaymentTracker.payClickTrack(v!!)
            }
            15 -> {
                // This v!! smart-casts v to non-null, so the next line needs no !!.
                PaymentTracker.payClickTrack(v!!)
                host.mItemClickListener?.onClickListener(v, 1009)
            }
            16 -> {
                PaymentTracker.payClickTrack(v!!)
                host.mItemClickListener?.onClickListener(v, 1016)
            }
            17 -> {
                host.mItemClickListener?.onClickListener(v!!, 1008)
            }
            18 -> {
                host.mItemClickListener?.onClickListener(v!!, 2014)
            }
            else -> {
                // Selectors outside 0 to 18, including negatives, all get code 1012.
                host.mItemClickListener?.onClickListener(v!!, 1012)
            }
        }
    }
}
