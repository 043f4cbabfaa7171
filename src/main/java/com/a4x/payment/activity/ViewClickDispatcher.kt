/*
 * Routes one click to one action on target, with kind fixed at construction choosing both the
 * expected target type and the action. The actions dismiss dialogs or settings fragments and
 * refresh the owning screen, toggle flood-light or library views, start another screen, show a
 * no-network toast or run a plain callback. Each branch casts target itself, so the caller must
 * pair each kind with the matching type. Any value outside 0 to 28 reaches the final setting-item
 * toast branch. Every numbered branch returns right after its action, so exactly one action runs
 * per click.
 */
package com.a4x.payment.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.a4x.paymentcore.track.payClickTrack
import com.belvovia.common.utils.PreferenceStore
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxavlinkage.ui.AuthorizationActivity
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.R
import com.ai.addxbase.mvvm.BaseToobarFragment
import com.ai.addxbase.mvvm.LocationActivity
import com.ai.addxbase.theme.ThemeLibraryViewBase
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.NotificationDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxsettings.R as SettingsR
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.ui.aiassistant.AiAssistantActivity
import com.ai.addxsettings.ui.aiassistant.CarMarkActivity
import com.ai.addxsettings.ui.aiassistant.CarMarkDetailActivity
import com.ai.addxsettings.ui.fragment.AlarmSettingFragment
import com.ai.addxsettings.ui.fragment.AutoOnSettingV1Fragment
import com.ai.addxsettings.ui.fragment.AutoOtaFragment
import com.ai.addxsettings.ui.fragment.DeviceCallV1Fragment
import com.ai.addxsettings.ui.fragment.DoorbellDismantleFragment
import com.ai.addxsettings.ui.fragment.DoorbellRingKeyFragment
import com.ai.addxsettings.ui.fragment.PackageGuideFragment
import com.ai.addxsettings.ui.fragment.RotateCalibrationFragment
import com.ai.addxvideo.addxvideoplay.view.FloodLightFullView
import com.ai.addxvideo.addxvideoplay.view.LongTimeLiveFullLayout
import com.ai.addxvideo.addxvideoplay.view.SplitFloodLightView
import com.ai.feedbackui.ui.FeedbackHistoryActivity
import com.ai.feedbackui.ui.SelectionQuestionActivity
import com.ai.guard.vicohome.ShareResultActivity
import com.ai.guard.vicohome.modules.birds.BirdsFragment
import com.ai.webpage.WebViewManager

/** Click listener that routes a click to one of several targets, chosen by [kind]. */
class ViewClickDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Read once here and used only by kind 4 and the final branch, which both build the same
        // toast text.
        val globalSwap = GlobalSwap
        when (kind) {
            0 -> {
                val track = InstallVhSimActivity.CLASS_INIT
                (target as InstallVhSimActivity).fetchDevice4GInfo()
                return
            }

            1 -> {
                val track = AuthorizationActivity.CLASS_INIT
                val authorizationActivity = target as AuthorizationActivity
                authorizationActivity.back()
                return
            }

            2 -> {
                BaseToobarFragment.handleLeftClick(target as BaseToobarFragment)
                return
            }

            3 -> {
                LocationActivity.deleteLocation(target as LocationActivity)
                return
            }

            4 -> {
                val track = CommonSettingItemView.defaultState
                val commonSettingItemView = target as CommonSettingItemView
                val context = commonSettingItemView.getContext()
                val resId = R.string.no_network_cannot_set
                // The string id is resolved against the view's own context through resConfig, and
                // the result of configDevice is what the short toast shows.
                ToastUtils.showShort(globalSwap.resConfig(resId, context).configDevice())
                return
            }

            5 -> {
                WebViewManager
                    .getInstance()
                    .showArticles(target as Activity, WebViewManager.Article.NUISANCE_ANIMAL_BETA)
                return
            }

            6 -> {
                (target as Runnable?)?.run()
                return
            }

            7 -> {
                (target as NotificationDialog).dismiss()
                return
            }

            8 -> {
                val track = AiAssistantActivity.CLASS_INIT
                val aiAssistantActivity = target as AiAssistantActivity
                // The intent is built from, and started through, the assistant screen's context,
                // so the car mark screen opens on top of it.
                val intent = Intent(
                    aiAssistantActivity.getContext(),
                    CarMarkActivity::class.java
                )
                aiAssistantActivity.getContext().startActivity(intent)
                return
            }

            9 -> {
                (target as CarMarkDetailActivity.CarMarkDescAdapter).setEditing()
                return
            }

            10 -> {
                val alarmSettingFragment = target as AlarmSettingFragment
                // The fragment dismisses itself before the refresh; if its activity is null or not
                // a DeviceSettingActivity, the cast throws after the dismissal has already run.
                alarmSettingFragment.onDismiss()
                val deviceSettingActivity =
                    alarmSettingFragment.activity as DeviceSettingActivity
                deviceSettingActivity.refreshing()
                return
            }

            11 -> {
                val track = AutoOnSettingV1Fragment.CLASS_INIT
                val autoOnSettingV1Fragment = target as AutoOnSettingV1Fragment
                autoOnSettingV1Fragment.onDismiss();
                // Follows the same dismiss-then-refresh order as kind 10, as do kinds 13, 14 and
                // 17.
                val deviceSettingActivity =
                    autoOnSettingV1Fragment.activity as DeviceSettingActivity
                deviceSettingActivity.refreshing()
                return
            }

            12 -> {
                val autoOtaFragment = target as AutoOtaFragment
                autoOtaFragment.onDismiss()
                val deviceBaseInfoActivity =
                    autoOtaFragment.activity as DeviceBaseInfoActivity
                // requireView throws if the fragment has no view; the switch is read after
                // onDismiss, and its checked state is passed on so the info screen refreshes with
                // it.
                val csSwitch = autoOtaFragment.requireView().findViewById<CommonSettingItemView>(
                    SettingsR.id.cs_switch
                )
                deviceBaseInfoActivity.refreshing(csSwitch.isChecked)
                return
            }

            13 -> {
                val track = DeviceCallV1Fragment.CLASS_INIT
                val deviceCallV1Fragment = target as DeviceCallV1Fragment
                deviceCallV1Fragment.onDismiss()
                val deviceSettingActivity =
                    deviceCallV1Fragment.activity as DeviceSettingActivity
                deviceSettingActivity.refreshing()
                return
            }

            14 -> {
                val doorbellDismantleFragment = target as DoorbellDismantleFragment
                doorbellDismantleFragment.onDismiss()
                val deviceSettingActivity =
                    doorbellDismantleFragment.activity as DeviceSettingActivity
                deviceSettingActivity.refreshing()
                return
            }

            15 -> {
                (target as DoorbellRingKeyFragment).onDismiss()
                return
            }

            16 -> {
                val track = PackageGuideFragment.CLASS_INIT
                (target as PackageGuideFragment).onDismiss()
                return
            }

            17 -> {
                val rotateCalibrationFragment = target as RotateCalibrationFragment
                rotateCalibrationFragment.onDismiss()
                val deviceSettingActivity =
                    rotateCalibrationFragment.activity as DeviceSettingActivity
                deviceSettingActivity.refreshing()
                return
            }

            18 -> {
                FloodLightFullView.toggleFloodLight(target as FloodLightFullView)
                return
            }

            19 -> {
                val track = LongTimeLiveFullLayout.CLASS_INIT
                (target as LongTimeLiveFullLayout).setVisibility(View.GONE)
                return
            }

            20 -> {
                SplitFloodLightView.toggleSplitFloodLight(target as SplitFloodLightView)
                return
            }

            21 -> {
                val track = FeedbackHistoryActivity.CLASS_INIT
                val historyActivity = target as FeedbackHistoryActivity
                // The history screen itself is handed over as the starting point for the selection
                // question screen.
                SelectionQuestionActivity.toSelectionQuestionActivity(
                    historyActivity
                )
                return
            }

            22 -> {
                (target as CustomLayoutDialog).dismiss()
                return
            }

            23 -> {
                val track = ShareResultActivity.DEFAULT_VALUE
                val shareResultActivity = target as ShareResultActivity
                // Stores the fixed value -999 under KEY_LAST_HOME_LOCATION before finishing, so
                // the write is issued while the screen is still alive.
                PreferenceStore
                    .getInstance(shareResultActivity.getContext())
                    .put("KEY_LAST_HOME_LOCATION", -999)
                shareResultActivity.finish()
                return
            }

            24 -> {
                (target as BirdsFragment).refreshPage()
                return
            }

            25 -> {
                val track = com.ai.theme.LibraryMainView.DEFAULT_MODE
                val toolbarListener = target as ThemeLibraryViewBase.ToolbarListener
                // v!! throws if the click arrives with a null view, before the filter callback
                // runs.
                toolbarListener.onFilterClick(v!!)
                return
            }

            26 -> {
                com.ai.theme.LibraryMainView.toggleSdCardArrow(target as com.ai.theme.LibraryMainView)
                return
            }

            27 -> {
                val track = com.ai.theme.ThemeMineHolder.ZERO
                // The click is tracked with these page, module and button pairs before the
                // callback, and even when target is null; a null view throws before either
                // happens.
                payClickTrack(
                    v!!,
                    "spmB" to "my_profile_page",
                    "spmC" to "smart_push_plus_entry_module",
                    "spmD" to "view_more_btn"
                )
                @Suppress("UNCHECKED_CAST")
                (target as (() -> Unit)?)?.invoke()
                return
            }

            // getDeclaredMethod throws NoSuchMethodException when the picker class has no method
            // of that name taking one View, and invoke wraps any exception thrown inside it in
            // InvocationTargetException.
            28 -> {
                // The date picker gets both itself and the clicked view. Because the cast keeps a
                // star-projected type argument, a picker of any selection type is accepted.
                // The picker's header-toggle click (private in the served jar), reached reflectively.
                com.google.android.material.datepicker.MaterialDatePicker::class.java
                    .getDeclaredMethod("lambda\$initHeaderToggle\$0", View::class.java)
                    .apply { isAccessible = true }
                    .invoke(target as com.google.android.material.datepicker.MaterialDatePicker<*>, v)
                return
            }

            else -> {
                // Reached for every kind outside 0 to 28, for example 29 or -1, and expects a
                // SettingItemView target.
                val track = SettingItemView.CLASS_INIT
                val settingItemView = target as SettingItemView
                val context = settingItemView.getContext()
                val resId = R.string.no_network_cannot_set
                // Shows the same no-network toast as kind 4, resolved against this setting item's
                // context.
                ToastUtils.showShort(globalSwap.resConfig(resId, context).configDevice())
            }
        }
    }
}
