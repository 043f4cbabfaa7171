/*
 * Routes clicks from many unrelated screens through one View.OnClickListener class. Each creation
 * site stores up to three objects along with an integer selector. onClick casts those objects back
 * to the types that the selector's branch expects, then either calls a handler or does the work
 * inline. Callers must pass objects that match their selector, because a mismatch fails with a
 * ClassCastException only when the click happens.
 */
package com.a4x.a4xvideoanalysis

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.a4x.payment.activity.PaymentFreeActivity
import com.a4x.payment.fragment.PaymentFreeFragment
import com.a4x.payment.modes.ModeItemBean
import com.a4x.payment.modes.ModesAdapter
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.Tracker
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.MarketMultiMediaResponse
import com.ai.addx.themeMain.R
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.theme.ThemeLibraryViewBase
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.ui.ZoneActivity
import com.ai.addxvideo.addxvideoplay.AddxVideoCallback
import com.ai.addxvideo.addxvideoplay.LightListeners
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView
import com.ai.addxvideo.addxvideoplay.PreLocationAdapter
import com.ai.addxvideo.addxvideoplay.view.ZoneView
import com.ai.guard.vicohome.GiveAMarkHelper
import com.ai.guard.vicohome.modules.MarketMultiMediaPayHelper
import com.ai.guard.vicohome.modules.PayDisacountHelper
import com.ai.guard.vicohome.weiget.view.ImageSliderView
import com.ai.guard.vicohome.weiget.view.MultiMediaContainerView
import com.facebook.drawee.view.SimpleDraweeView
import callbacks.BottomDialogCallback
import com.a4x.paymentcore.model.response.ProductList
import kotlin.jvm.internal.Ref
import zendesk.commonui.BottomSheetAttachmentViewMenu

/**
 * Shared click listener: [selector] picks the handler that runs with the captured
 * [target], [extra] and [payload] objects.
 */
class OnClickDispatcher(
    @JvmField val target: Any?,
    @JvmField val selector: Int,
    @JvmField val extra: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener {
    /**
     * Every branch reads the fields captured at construction; the clicked view is used only by
     * selectors 10, 13, 14 and the tracker call in 1.
     */
    override fun onClick(view: View) {
        when (selector) {
            // The adapter is passed both as the receiver and as the first argument.
            0 -> (target as ChooseBirdSpeciesAdapter).let { it.onOptionClicked(it, extra as BaseViewHolder, payload as BirdOption) }
            1 -> {
                val dialog = extra as CommonBottomDialog
                val activity = payload as Activity
                (target as BottomDialogCallback).invoke(dialog)
                // The retry click is tracked after the callback runs, on a new View built from the
                // activity rather than on the clicked view.
                PaymentTracker.payClickTrack(View(activity), Pair("spmB", "h5_pay_load_error_page"), Pair("spmC", "retry_btn"))
            }
            // The extra and payload lists have the same type, so swapping them at the call site
            // would still compile.
            2 -> PaymentFreeActivity.onSubscribeClick(target as PaymentFreeActivity, extra as ArrayList<ProductList>, payload as ArrayList<ProductList>)
            3 -> PaymentFreeFragment.onSubscribeClick(target as PaymentFreeFragment, extra as ArrayList<ProductList>, payload as ArrayList<ProductList>)
            4 -> {
                val imageView = target as ImageView
                val adapter = extra as ModesAdapter
                val item = payload as ModeItemBean
                // A disabled icon swallows the click and does not forward the item.
                if (imageView.isEnabled) {
                    adapter.onItemClick.invoke(item)
                }
            }
            5 -> ZoneActivity.onDeleteConfirmed(target as ZoneActivity, extra as CommonCornerDialog, payload as ZoneView.Zone)
            6 -> LiveAddxVideoView.bindDevice(target as LiveAddxVideoView, extra as SimpleDraweeView, payload as DeviceBean)
            7 -> LiveAddxVideoView.handleVideoAction(target as LiveAddxVideoView, extra as LightListeners.VideoActionItem, payload as CommonCornerDialog)
            8 -> PreLocationAdapter.cancelDialog(target as PreLocationAdapter, extra as AlertDialog, payload as AddxVideoCallback)
            // Here target is the page name of the support-link source, and extra is the Context
            // used to open the web page.
            9 -> {
                val from = target as String
                val context = extra as Context
                // Only these source pages are reported to the tracker
                val trackFrom = when (from) {
                    "register_input_password",
                    "forget_password_reset_password",
                    "register_input_name",
                    "forget_password_verification_code",
                    "register_signup",
                    "forget_password_input_email",
                    "register_select_country",
                    "sign_in_select_country",
                    "sign_in",
                    "register_verification_code" -> from
                    else -> null
                }
                // For example, "sign_in" is reported, while an unlisted page skips tracking but
                // still opens support below.
                if (trackFrom != null) {
                    Tracker.postSelfEventTrack("contact_us_frompage", hashMapOf("contact_us_from_page" to trackFrom))
                }
                // For example, "register_signup" maps to "sign_up" and "sign_in_select_country"
                // maps to "select_country". Every other page, listed or not, maps to "sign_in".
                val zendeskFrom = when (from) {
                    "register_input_password",
                    "register_input_name",
                    "register_signup",
                    "register_verification_code" -> "sign_up"
                    "register_select_country",
                    "sign_in_select_country" -> "select_country"
                    else -> "sign_in"
                }
                WebViewActivity.startWithZendeskServiceInfo(context, zendeskFrom)
            }
            10 -> GiveAMarkHelper.removePicture(target as LinearLayout, extra as ArrayList<Uri>, payload as CustomLayoutDialog, view)
            // The argument order differs from the field order: payload comes first, then target
            // and extra.
            11 -> MarketMultiMediaPayHelper.onCloseClicked(payload as MultiMediaContainerView, target as MarketMultiMediaPayHelper, extra as MarketMultiMediaResponse.MediaContent)
            12 -> PayDisacountHelper.onBannerCloseClick(target as ConstraintLayout, extra as PayDisacountHelper, payload as AppCompatActivity)
            13 -> {
                val imageSliderView = target as ImageSliderView
                val adapter = extra as ImageSliderView.ImageSliderAdapter
                val viewHolder = payload as ImageSliderView.ImageSliderAdapter.ImageViewHolder

                // The action is looked up from the adapter item at the holder's current position.
                // If either listener is null, nothing happens.
                imageSliderView.itemClickListener?.mItemClickListener?.onClick(
                    view,
                    adapter.items[viewHolder.adapterPosition].action
                )
            }
            14 -> {
                val selectState = target as Ref.BooleanRef
                val listener = extra as ThemeLibraryViewBase.ToolbarListener

                // The BooleanRef keeps the select state across clicks. Flipping it first gives
                // both the listener and the label the new state: false becomes true, onSelectAll
                // gets true, and the label shows "deselect all".
                selectState.element = !selectState.element
                listener.onSelectAll(view, selectState.element)

                (payload as View).findViewById<TextView>(R.id.tv_select_all).setText(
                    if (selectState.element) R.string.deselect_all else R.string.select_all
                )
            }
            else -> {
                // This branch handles selector 15 and any other unmatched value, with target being
                // a Uri handler.
                val listener = target as (Uri) -> Unit
                val uri = extra as Uri
                val menu = payload as BottomSheetAttachmentViewMenu

                // The handler receives the Uri before the attachment menu is dismissed.
                listener(uri)
                menu.dismiss()
            }
        }
    }
}
