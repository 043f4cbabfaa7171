/*
 * Extension functions that post payment exposure, page-view and click events for fragments, views
 * and activities. Each builds its properties with mergePayParams, which starts from PaymentTrack's
 * common fields and overlays the caller's pairs, then passes them to Tracker.postTrack with the
 * event type. The activity-zone helpers first attach a TrackNode naming an spm level to the page
 * or view, then post. The node has to be set first so that it is in place when the event is
 * posted.
 */
package com.a4x.paymentcore.track

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker

/**
 * mutableMap 中的value禁止使用null
 */
private fun mergePayParams(params: Array<out Pair<String, Any?>>): Map<String, Any?> {
	// A fresh map is built on every call, so no fields carry over between events.
	val commonParams = PaymentTrack.get().getPayCommon(mutableMapOf())
	return commonParams.apply {
		// Caller pairs are added last, so they override common keys such as source; a null value
		// becomes the string "null", e.g. "x" to null is sent as x = "null".
		putAll(params.toMap().mapValues { it.value ?: "null" })
	}
}

fun Fragment.paySPMCTrack(vararg params: Pair<String, Any?>) {
	// Nothing is posted while the fragment has no view, for example before its view is created or
	// after it is destroyed.
	view?.let { Tracker.postTrack(it, SpmEventType.EXP, mergePayParams(params)) }
}

fun View.payTrack(vararg params: Pair<String, Any?>) {
	Tracker.postTrack(this, SpmEventType.EXP, mergePayParams(params))
}

fun Activity.payPVTrack(vararg params: Pair<String, Any?>) {
	// An activity's page view is attached to its window's decor view.
	Tracker.postTrack(window.decorView, SpmEventType.PV, mergePayParams(params))
}

fun Fragment.payPVTrack(vararg params: Pair<String, Any?>) {
	view?.let { Tracker.postTrack(it, SpmEventType.PV, mergePayParams(params)) }
}

fun View.payClickTrack(vararg params: Pair<String, Any?>) {
	Tracker.postTrack(this, SpmEventType.CLK, mergePayParams(params))
}

fun View.payPVTrack(vararg params: Pair<String, Any?>) {
	Tracker.postTrack(this, SpmEventType.PV, mergePayParams(params))
}

fun View.paySPMCTrack(vararg params: Pair<String, Any?>) {
	Tracker.postTrack(this, SpmEventType.EXP, mergePayParams(params))
}

fun Activity.payAZPVTrack(vararg params: Pair<String, Any?>) {
	// Sets the page node before posting so that the page-view event carries this spmB.
	Tracker.setPageTrackNode(this, TrackNode("spmB" to "settings_activity_zone_page"))
	payPVTrack(*params)
}

fun payAZSPMCTrack(mGoBuyRoot: LinearLayout) {
	Tracker.setTrackNode(mGoBuyRoot, TrackNode("spmC" to "vip_activity_zone_guidance"))
	mGoBuyRoot.paySPMCTrack()
}

fun payAZSPMDTrack(v: View) {
	Tracker.setTrackNode(v, TrackNode("spmD" to "vip_purchase_button"))
	v.payClickTrack()
}

/*
 * The same events for callers that pass the view as the first argument, e.g. payTrack(view, pairs);
 * their JVM names differ from the extensions' above. A null view posts nothing.
 */
@JvmName("payTrackOn")
fun payTrack(view: View?, vararg params: Pair<String, Any?>) {
	view?.payTrack(*params)
}

@JvmName("payClickTrackOn")
fun payClickTrack(view: View?, vararg params: Pair<String, Any?>) {
	view?.payClickTrack(*params)
}

@JvmName("paySPMCTrackOn")
fun paySPMCTrack(view: View?, vararg params: Pair<String, Any?>) {
	view?.paySPMCTrack(*params)
}

@JvmName("payPVTrackOn")
fun payPVTrack(view: View?, vararg params: Pair<String, Any?>) {
	view?.payPVTrack(*params)
}

/**
 * The same payment events for callers that name the tracker, e.g. PaymentTracker.payTrack(view)
 * from Kotlin or Java.
 */
object PaymentTracker {
	@JvmStatic
	fun payTrack(view: View?, vararg params: Pair<String, Any?>) {
		view?.payTrack(*params)
	}

	@JvmStatic
	fun payClickTrack(view: View?, vararg params: Pair<String, Any?>) {
		view?.payClickTrack(*params)
	}

	@JvmStatic
	fun paySPMCTrack(view: View?, vararg params: Pair<String, Any?>) {
		view?.paySPMCTrack(*params)
	}

	@JvmStatic
	fun paySPMCTrack(fragment: Fragment, vararg params: Pair<String, Any?>) {
		fragment.paySPMCTrack(*params)
	}

	@JvmStatic
	fun payPVTrack(view: View?, vararg params: Pair<String, Any?>) {
		view?.payPVTrack(*params)
	}

	@JvmStatic
	fun payPVTrack(fragment: Fragment, vararg params: Pair<String, Any?>) {
		fragment.payPVTrack(*params)
	}

	/**
	 * Nothing is posted for a null activity, e.g. a fragment's activity after it is detached.
	 */
	@JvmStatic
	fun payPVTrack(activity: Activity?, vararg params: Pair<String, Any?>) {
		activity?.payPVTrack(*params)
	}

	@JvmStatic
	fun payAZPVTrack(activity: Activity, vararg params: Pair<String, Any?>) {
		activity.payAZPVTrack(*params)
	}

	@JvmStatic
	fun payAZSPMCTrack(mGoBuyRoot: LinearLayout) {
		com.a4x.paymentcore.track.payAZSPMCTrack(mGoBuyRoot)
	}

	@JvmStatic
	fun payAZSPMDTrack(v: View) {
		com.a4x.paymentcore.track.payAZSPMDTrack(v)
	}
}
