/*
 * Forwards a view click, with the position and extra object fixed at construction, to a static
 * handler on the host's class or to a holder's item listener, choosing the branch by kind. Host
 * and extra are stored untyped and cast only inside onClick, so each kind expects one host type
 * and one extra type. A mismatched pair throws ClassCastException when the view is clicked, not
 * when the listener is built. The listener keeps no mutable state, so repeated clicks pass the
 * same arguments each time.
 */
package com.a4x.payment.activity

import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout

import com.a4x.payment.fragment.CloudSaveFragment
import com.a4x.payment.fragment.TabSelectListener
import com.a4x.paymentcore.track.payClickTrack
import com.a4x.tracker_core.Tracker
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.view.BindFindDeviceDialog
import com.ai.addxsettings.ui.aiassistant.CarMarkActivity
import com.ai.feedbackui.ui.FeedbackActivity
import com.ai.theme.ThemeMineHolder

import java.io.Serializable

import kotlin.jvm.internal.Ref.ObjectRef

/** Click listener that hands a click with a position to the host view or screen, chosen by [kind]. */
class TrackedClickDispatcher(
    @JvmField val host: KeyEvent.Callback?,
    @JvmField val extra: Any?,
    @JvmField val position: Int,
    @JvmField val kind: Int
) : View.OnClickListener {

    /**
     * Takes host as Any? and a Serializable extra, with position placed before extra, then casts
     * host to KeyEvent.Callback? at once, so a non-null host of another type fails here rather
     * than on click.
     */
    constructor(
        host: Any?,
        position: Int,
        extra: Serializable?,
        kind: Int
    ) : this(host as KeyEvent.Callback?, extra, position, kind)

    override fun onClick(v: View?) {
        val pos = position

        // Kinds 0 to 4 each name one host type; every other value, such as 5 or -1, falls to the
        // bind-dialog branch.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val ref = extra as ObjectRef<String>
                // The ObjectRef is a mutable box shared with the caller, so the handler reads the
                // string held at click time, not at construction.
                PaymentFreeActivity.handleToBuyClick(host as PaymentFreeActivity, pos, ref)
            }
            1 -> {
                val listener = extra as TabSelectListener
                // The clicked view is forwarded as received and may be null.
                CloudSaveFragment.onTabClick(host as CloudSaveFragment, listener, pos, v)
            }
            2 -> {
                CarMarkActivity.onCarMarkItemClick(
                    host as CarMarkActivity,
                    extra as CarMarkActivity.CarMarkAdapter,
                    pos
                )
            }
            3 -> {
                val layout = extra as RelativeLayout
                FeedbackActivity.removeScreenShot(host as FeedbackActivity, layout, pos)
            }
            4 -> {
                val defaultState = ThemeMineHolder.ZERO
                val context = host as CommonSettingItemView
                val holder = extra as ThemeMineHolder
                // The click is tracked only when the setting item view already carries a track
                // node; v!! throws if the click arrives with a null view.
                val tracker = Tracker.getTrackNode(context)
                if (tracker != null) {
                    Tracker.setTrackNode(context, tracker)
                    payClickTrack(v!!)
                }
                // With no listener on the holder the click does nothing further, but the tracking
                // above has already run.
                val listener = holder.mItemClickListener
                listener?.onClickListener(v!!, pos)
            }
            else -> {
                val model = extra as BindDeviceModel
                BindFindDeviceDialog.handleItemClick(host as BindFindDeviceDialog, pos, model)
            }
        }
    }
}
