/*
 * Routes a single View click to one of many fixed handlers, chosen by an integer action code given
 * at construction, with target and extra carrying the objects that handler needs. The primary
 * constructor stores the three values unchanged, and the secondary one binds a toolbar and an
 * optional Runnable to action 6. onClick is the only entry point, and the instance keeps nothing
 * between clicks, so one listener can stay on a view and be clicked repeatedly. Codes 0 to 6 reach
 * player, payment, privacy-policy, platform and feedback screens, while 7 and above drive
 * device-settings objects with the host Activity.
 */
package com.a4x.a4xlibrary.videoview

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.a4x.payment.R
import com.a4x.payment.fragment.AwarenessV2Fragment
import com.a4x.payment.fragment.CloudSaveFragment
import com.a4x.payment.fragment.PaymentFreeFragment
import com.ai.addxavlinkage.ui.PlatformActivity
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.AlarmDurationDialogCommand
import com.ai.addxsettings.manager.AlarmDurationTextCommand
import com.ai.addxsettings.manager.MotionFloodLightTimerCommand
import com.ai.addxsettings.manager.DeviceRingCommand
import com.ai.addxsettings.manager.DormancyTimeItem
import com.ai.addxsettings.manager.FullScreenStateListener
import com.ai.addxsettings.manager.ActivityUiTask
import com.ai.addxsettings.manager.AllDayModeCommand
import com.ai.addxsettings.manager.DayNightModeCommand
import com.ai.addxsettings.manager.WhiteLightModeCommand
import com.ai.addxsettings.manager.DeviceLanguageCommand
import com.ai.addxsettings.manager.FloodLightScheduleTimeCommand
import com.ai.addxsettings.manager.PirCooldownTimeItem
import com.ai.addxsettings.manager.SportTrackModeItem
import com.ai.addxsettings.manager.PirRecordTimeItem
import com.ai.addxsettings.manager.SdCardVideoModesItem
import com.ai.addxsettings.manager.AutoOtaItem
import com.ai.addxsettings.manager.DetectionSensitivityItem
import com.ai.addxsettings.manager.EndTimeSettingCommand
import com.ai.addxsettings.manager.StartTimeSettingCommand
import com.ai.addxsettings.manager.PowerSourceCommand
import com.ai.addxsettings.manager.SdCardCooldownSecondsItem
import com.ai.addxsettings.manager.SdCardPirRecordTimeItem
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.base.resmodule.view.MyToolBar
import com.a4x.paymentcore.track.PaymentTracker
import com.ai.addxbase.util.AppUrlManager
import kotlin.Pair
import kotlin.jvm.internal.Ref

/**
 * 通用View点击监听器，根据传入的 action 执行不同的操作。
 */
class ActionClickListener(
    val action: Int,
    val target: Any?,
    val extra: Any?
) : View.OnClickListener {

    // 工具栏反馈入口，固定使用 action 6
    constructor(toolBar: MyToolBar?, tag: String?, runnable: Runnable?) : this(6, toolBar, runnable)

    override fun onClick(v: View?) {
        // The action picks the branch, and each branch casts target and extra to its own fixed
        // types. A mismatched pair throws ClassCastException only when the view is clicked. Any
        // action outside 0..28, negative ones included, falls to the last branch and needs a
        // AutoOtaItem.
        when (action) {
            // 播放器全屏
            0 -> {
                // Target must be the VideoPlayer and extra a Context; both flags are passed as
                // true, and the value produced by run is discarded.
                run {
                    (target as VideoPlayer).startWindowFullscreen(extra as Context, true, true)
                }
            }
            // 支付页面加载失败关闭
            1 -> {
                // Dismissing comes before tracking, so the dialog is already closed if the
                // tracking call throws.
                run {
                    val dia = target as CommonBottomDialog
                    val aty = extra as Activity
                    dia.dismiss()
                    val view = View(aty)
                    // The tracked view is a new View built from the activity, not the clicked view
                    // v; the two pairs label the event as the close button on the h5 payment
                    // load-error page.
                    PaymentTracker.payClickTrack(
                        view, Pair("spmB", "h5_pay_load_error_page"), Pair("spmC", "close_btn")
                    )
                }
            }
            // 隐私协议点击
            2 -> {
                // The web page opens with the clicked TextView's context, while its title comes
                // from the fragment's resources, so the fragment must still be attached at click
                // time or getString throws.
                run {
                    val fra = extra as AwarenessV2Fragment
                    WebViewActivity.start(
                        (target as TextView).context,
                        AppUrlManager.getInstance().getPrivacyPolicy(),
                        fra.getString(R.string.privacy_policy)
                    )
                }
            }
            // Roles are swapped compared with action 2: here extra is the fragment and target is
            // the TextView.
            3 -> run { (extra as CloudSaveFragment).onPrivacyPolicyClick(target as TextView) }
            // The ObjectRef is passed on with a star-projected type, so what it holds is not
            // checked at this point.
            4 -> run { PaymentFreeFragment.onPriceSubscribeClick(target as PaymentFreeFragment, extra as Ref.ObjectRef<*>) }
            // Both objects go to a static handler on PlatformActivity: the activity as target and
            // the dialog as extra.
            5 -> run { PlatformActivity.onDialogClick(target as PlatformActivity, extra as CommonCornerDialog) }
            // Navigation happens first and the Runnable in extra runs afterwards, skipped when
            // null as the toolbar constructor allows; a non-null extra that is not a Runnable
            // throws only after navigation has started.
            6 -> run {
                FeedbackUI.getInstance().toQuestionScanOrSelectDeviceActivity((target as MyToolBar).context, Question.BINDING, "BIND")
                (extra as Runnable?)?.run()
            }
            // From 7 to 28 the settings object is the target and the host Activity the extra, and
            // each pair is handed to that object's execute method.
            7 -> run { (target as AlarmDurationTextCommand).execute(extra as Activity) }
            8 -> run { (target as AlarmDurationDialogCommand).execute(extra as Activity) }
            // Action 9 does not call execute on the instance; it passes the command and the
            // Activity to a static helper on its class, as action 13 also does.
            9 -> run { AllDayModeCommand.handleClick(target as AllDayModeCommand, extra as Activity) }
            10 -> run { (target as ActivityUiTask).execute(extra as Activity) }
            11 -> run { (target as FullScreenStateListener).execute(extra as Activity) }
            12 -> run { (target as WhiteLightModeCommand).execute(extra as Activity) }
            13 -> run { DayNightModeCommand.executeIfUnchecked(target as DayNightModeCommand, extra as Activity) }
            14 -> run { (target as DetectionSensitivityItem).execute(extra as Activity) }
            15 -> run { (target as DeviceLanguageCommand).execute(extra as Activity) }
            16 -> run { (target as DeviceRingCommand).execute(extra as Activity) }
            17 -> run { (target as DormancyTimeItem).execute(extra as Activity) }
            18 -> run { (target as EndTimeSettingCommand).execute(extra as Activity) }
            19 -> run { (target as FloodLightScheduleTimeCommand).execute(extra as Activity) }
            20 -> run { (target as StartTimeSettingCommand).execute(extra as Activity) }
            21 -> run { (target as MotionFloodLightTimerCommand).execute(extra as Activity) }
            22 -> run { (target as PirCooldownTimeItem).execute(extra as Activity) }
            23 -> run { (target as SportTrackModeItem).execute(extra as Activity) }
            24 -> run { (target as PowerSourceCommand).execute(extra as Activity) }
            25 -> run { (target as PirRecordTimeItem).execute(extra as Activity) }
            26 -> run { (target as SdCardCooldownSecondsItem).execute(extra as Activity) }
            27 -> run { (target as SdCardVideoModesItem).execute(extra as Activity) }
            28 -> run { (target as SdCardPirRecordTimeItem).execute(extra as Activity) }
            else -> run { (target as AutoOtaItem).execute(extra as Activity) }
        }
    }
}
