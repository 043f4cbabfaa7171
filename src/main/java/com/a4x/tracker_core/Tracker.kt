package com.a4x.tracker_core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import java.util.Collections
import java.util.WeakHashMap

/**
 * SPM tracking. Screens attach track nodes to their pages (an activity's decor view), fragments
 * and views; an event posted on a view takes the nodes from the page down to that view, each
 * nearer node overriding the values of the ones above it, then the caller's args, and goes to the
 * handler set by [init] (the Snowplow handler in the app). Events are dropped until then.
 */
object Tracker {

    /** Intent extra holding the spm values of the view that opened a page. */
    const val EXTRA_REFERRER = "com.a4x.tracker_core.referrer"

    /** The spm levels below the app's own spmA. */
    @JvmField
    val SPM_KEYS = listOf("spmB", "spmC", "spmD")

    private val viewNodes: MutableMap<View, TrackNode> = Collections.synchronizedMap(WeakHashMap())
    private val fragmentNodes: MutableMap<Fragment, TrackNode> = Collections.synchronizedMap(WeakHashMap())

    @Volatile
    private var handler: TrackerApi? = null

    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context, trackHandler: TrackerApi) {
        appContext = context.applicationContext ?: context
        handler = trackHandler
    }

    @JvmStatic
    fun getTrackHandler(): TrackerApi? = handler

    @JvmStatic
    fun getTrackerUrl(): String? = handler?.trackerUrl

    /**
     * Points the handler at another collector endpoint and namespace.
     */
    @JvmStatic
    fun updateTrackUrl(url: String, namespace: String) {
        handler?.updateTrackUrl(url, namespace)
    }

    /**
     * The spm of the page last viewed, or null before any page view.
     */
    @JvmStatic
    fun currentSpmB(): String? = handler?.currentSpmB

    /**
     * Attaches [node] to a view, an activity's page (its decor view) or a fragment (its view, also
     * one created after this call); a null node removes the one attached. Other targets are
     * ignored.
     */
    @JvmStatic
    fun setTrackNode(target: Any?, node: TrackNode?) {
        when (target) {
            is View -> if (node == null) viewNodes.remove(target) else viewNodes[target] = node
            is Activity -> setTrackNode(target.window.decorView, node)
            is Fragment -> if (node == null) fragmentNodes.remove(target) else fragmentNodes[target] = node
        }
    }

    @JvmStatic
    fun setPageTrackNode(activity: Activity, node: TrackNode?) = setTrackNode(activity, node)

    @JvmStatic
    fun setViewTrackNode(view: View, node: TrackNode?) = setTrackNode(view, node)

    @JvmStatic
    fun setFragmentTrackNode(fragment: Fragment, node: TrackNode?) = setTrackNode(fragment, node)

    /**
     * The node set on this very view (or on the fragment whose view it is), not its parents'.
     */
    @JvmStatic
    fun getTrackNode(view: View?): TrackNode? {
        if (view == null) return null
        viewNodes[view]?.let { return it }
        synchronized(fragmentNodes) {
            return fragmentNodes.entries.firstOrNull { it.key.view === view }?.value
        }
    }

    /**
     * The params that the nodes give an event on [view], page first. A view outside any window
     * (e.g. View(activity)) takes the page of the activity it was made with.
     */
    @JvmStatic
    fun getTrackParams(view: View): TrackParams {
        val nodes = ArrayList<TrackNode>()
        var current: View? = view
        var top: View = view
        while (current != null) {
            addNodesOf(current, nodes)
            top = current
            current = current.parent as? View
        }
        val decorView = findActivity(view.context)?.window?.peekDecorView()
        if (decorView != null && decorView !== top) {
            addNodesOf(decorView, nodes)
        }
        val params = TrackParams()
        for (node in nodes.asReversed()) {
            node.fillTrackParams(params)
        }
        return params
    }

    /**
     * Marks [intent] with the spm values of [view], so that the page it opens reports where the
     * user came from. Returns the same intent.
     */
    @JvmStatic
    fun putReferrerTrackNode(intent: Intent, view: View?): Intent {
        if (view == null) return intent
        val params = getTrackParams(view)
        val referrer = HashMap<String, String>()
        for (key in SPM_KEYS) {
            params[key]?.let { referrer[key] = it.toString() }
        }
        intent.putExtra(EXTRA_REFERRER, referrer)
        return intent
    }

    /**
     * Posts an event of [trackEvent] type on [view]: the params of its nodes plus [args], which
     * replace node values under the same keys. Null values are left out; nothing is posted for a
     * null view.
     */
    @JvmStatic
    @JvmOverloads
    fun postTrack(view: View?, trackEvent: SpmEventType, args: Map<String, Any?>? = null) {
        if (view == null) return
        val params = getTrackParams(view).toMap()
        args?.let { params.putAll(it) }
        dispatch(view.context, trackEvent, params["spmB"]?.toString(), params)
    }

    /** Posts on the activity's page. */
    @JvmStatic
    @JvmOverloads
    fun postTrack(activity: Activity, trackEvent: SpmEventType, args: Map<String, Any?>? = null) {
        postTrack(activity.window.decorView, trackEvent, args)
    }

    /**
     * Posts an event that has its own key and schema instead of a page position.
     */
    @JvmStatic
    fun postSelfEventTrack(eventKey: String, params: Map<String, Any?>?) {
        val context = appContext ?: return
        dispatch(context, SpmEventType.SELF_EVENT, eventKey, params ?: emptyMap())
    }

    /** The view's own node, then the node of the fragment whose view it is (the outer one). */
    private fun addNodesOf(view: View, nodes: MutableList<TrackNode>) {
        viewNodes[view]?.let { nodes.add(it) }
        synchronized(fragmentNodes) {
            fragmentNodes.entries.firstOrNull { it.key.view === view }?.let { nodes.add(it.value) }
        }
    }

    private fun dispatch(context: Context, type: SpmEventType, name: String?, params: Map<String, Any?>) {
        val target = handler ?: return
        val values = LinkedHashMap<String, Any>()
        for ((key, value) in params) {
            if (value != null) values[key] = value
        }
        target.onEvent(context, type, name, values)
    }

    private fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}

fun View.setTrackNode(node: TrackNode?) = Tracker.setTrackNode(this, node)

fun Activity.setTrackNode(node: TrackNode?) = Tracker.setTrackNode(this, node)

fun Fragment.setTrackNode(node: TrackNode?) = Tracker.setTrackNode(this, node)

fun View.postTrack(trackEvent: SpmEventType, args: Map<String, Any?>? = null) =
    Tracker.postTrack(this, trackEvent, args)

fun Activity.postTrack(trackEvent: SpmEventType, args: Map<String, Any?>? = null) =
    Tracker.postTrack(this, trackEvent, args)

/** Nothing is posted while the fragment has no view. */
fun Fragment.postTrack(trackEvent: SpmEventType, args: Map<String, Any?>? = null) {
    view?.let { Tracker.postTrack(it, trackEvent, args) }
}
