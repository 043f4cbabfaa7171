/*
 * Sends View clicks to many screens through one listener type. The constructor's actionId picks a
 * branch in onClick, which casts target and payload to the types that branch expects and calls
 * into them, often dismissing a dialog as well. Callers must pair each id with objects of the
 * matching types, because a mismatch throws ClassCastException only when the click happens. Any id
 * outside 0 to 15 falls through to the Alexa devices adapter branch.
 */
package com.ai.addxsettings.ui.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ai.addx.model.DeviceBean
import com.ai.addx.model.MarketMultiMediaResponse
import com.ai.addxavlinkage.utils.RvSupportAlexaDevicesAdapter
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.NotificationDialog
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxsettings.manager.DeviceSettings
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView
import com.ai.addxvideo.addxvideoplay.ZoneAddxVideoView
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.ImageScaleAnimatorListener
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.home.ApDeviceListActivity
import com.ai.guard.vicohome.modules.mine.account.AccountSettingActivity
import com.ai.guard.vicohome.modules.mine.account.LoginActivity
import com.ai.guard.vicohome.modules.mine.account.RegisterActivity
import com.ai.guard.vicohome.weiget.view.MultiMediaContainerView
import com.ai.theme.ThemeDeviceSettingsHolder
import com.ai.theme.ThemeMainTabHolder
import com.ai.webpage.WebViewManager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.snackbar.Snackbar

/**
 * actionId selects the branch, while target and payload are untyped and mean something different
 * in each branch.
 */
class ActionClickListener(
    private val actionId: Int,
    private val target: Any,
    private val payload: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            // Opens the ringtone help article from the fragment's activity, then dismisses the
            // dialog passed as payload.
            0 -> {
                val fragment = target as RingtoneSettingFragment
                WebViewManager.getInstance().showArticles(fragment.activity, WebViewManager.Article.RINGTONE_SETTING)
                (payload as CommonCornerDialog).dismiss()
            }
            1 -> RotateCalibrationFragment.applyCalibration(target as DeviceSettings, payload as RotateCalibrationFragment)
            2 -> LiveAddxVideoView.loadThumbnail(target as LiveAddxVideoView, payload as SimpleDraweeView)
            3 -> LiveAddxVideoView.bindDevice(target as LiveAddxVideoView, payload as DeviceBean)
            // The caller's action runs first and the notification dialog is dismissed after it
            // returns.
            4 -> {
                (target as Runnable).run()
                (payload as NotificationDialog).dismiss()
            }
            5 -> ZoneAddxVideoView.onConfirmSaveChange(target as ZoneAddxVideoView, payload as CommonCornerDialog)
            6 -> {
                (target as CommonChooseItemView).toggle()
                // toggle flips target, but the loop spares the clicked view rather than target,
                // clearing every other choose item inside the dialog's feedback_page group.
                val clickedView = view as CommonChooseItemView
                val group = (payload as CustomLayoutDialog).findViewById<ViewGroup>(R.id.feedback_page)
                // Only the clicked item stays checked
                for (i in 0 until group.childCount) {
                    val child = group.getChildAt(i)
                    if (child is CommonChooseItemView && child != clickedView) {
                        child.setChecked(false)
                    }
                }
            }
            7 -> {
                (target as TextView).isEnabled = true
                val group = payload as LinearLayout
                // Index of the last selected item: the one before the first child tagged as unselected
                var lastSelected = 4
                for (i in 0 until group.childCount) {
                    if (group.getChildAt(i).tag == false) {
                        lastSelected = i - 1
                        break
                    }
                }
                // Example: children tagged true, true, false, false, false give lastSelected 1.
                // Tapping index 3 selects 2 and 3, tapping index 0 unselects index 1, and tapping
                // index 1 changes nothing. In every case the target text view is enabled.
                val clickedIndex = group.indexOfChild(view)
                if (clickedIndex > lastSelected) {
                    // Select the items up to the clicked one, one after another
                    val first = lastSelected + 1
                    for (i in first..clickedIndex) {
                        val child = group.getChildAt(i)
                        child.tag = true
                        child as ImageView
                        // Start delays are 0, 40, 80 ms and so on from the first newly selected
                        // child, so the animations ripple toward the clicked one. The tag is set
                        // before animating, so the next click reads the new state at once.
                        child.animate().setDuration(150L).setStartDelay((i - first) * 40L)
                            .setUpdateListener(ImageScaleAnimatorListener(child, 1)).start()
                    }
                } else if (clickedIndex < lastSelected) {
                    // Unselect the items after the clicked one
                    for (i in clickedIndex + 1..lastSelected) {
                        // Unselect animations all start together with no delay.
                        val child = group.getChildAt(i) as ImageView
                        child.tag = false
                        child.animate().setDuration(150L)
                            .setUpdateListener(ImageScaleAnimatorListener(child, 0)).start()
                    }
                }
            }
            8 -> {
                val dialog = target as CustomLayoutDialog
                val activity = payload as HomeActivity
                // The dialog is dismissed before the access point device list is started from the
                // home activity.
                dialog.dismiss()
                activity.startActivity(Intent(activity, ApDeviceListActivity::class.java))
            }
            9 -> (target as AccountSettingActivity).unRegisterPushService(payload as CommonCornerDialog)
            10 -> {
                val activity = target as RegisterActivity
                // Opens login with the payload string, then finishes the register screen so it
                // leaves the back stack.
                LoginActivity.toLoginActivity(activity, payload as String)
                activity.finish()
            }
            11 -> MultiMediaContainerView.onSingleImageClick(
                target as MultiMediaContainerView,
                payload as MarketMultiMediaResponse.MediaItem,
                view,
            )
            12 -> MultiMediaContainerView.onMultiItemClick(target as MultiMediaContainerView, payload as MarketMultiMediaResponse.MediaEntry, view)
            13 -> ThemeDeviceSettingsHolder.onModeClick(target as ThemeDeviceSettingsHolder, payload as MutableMap.MutableEntry<String, View>, view)
            14 -> {
                val holder = target as ThemeMainTabHolder
                val entry = payload as Map.Entry<*, *>
                // The entry key must be a Number or the cast throws. The same index goes both to
                // the holder and to its optional listener.
                holder.setTabSelection((entry.key as Number).toInt())
                // The home screen hears which tab was chosen
                holder.mListener?.onClickListener(view, (entry.key as Number).toInt())
            }
            15 -> {
                // Snackbar action: run the action's listener, then dismiss the bar.
                (payload as View.OnClickListener).onClick(view)
                (target as Snackbar).dismiss()
            }
            else -> RvSupportAlexaDevicesAdapter.onDeviceSelected1(target as RvSupportAlexaDevicesAdapter, payload as DeviceBean)
        }
    }
}
