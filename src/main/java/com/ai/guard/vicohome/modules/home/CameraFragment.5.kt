package com.ai.guard.vicohome.modules.home

import android.animation.ValueAnimator
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.PreferenceStore
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ABTest
import com.ai.addxbase.AccountManager
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.util.TimeUtils
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.dialog.PopupChainManager
import com.ai.guard.vicohome.dialog.PopupDialogChain
import com.ai.guard.vicohome.dialog.PopupDialogTask
import com.ai.guard.vicohome.weiget.feature.FeatureTourHelper
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.ai.guard.vicohome.weiget.view.SlidingIconView
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

class CameraFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener,
    NetStateChangeHelper.NetStateListener, DeviceTypeConstants.CameraTitleListener,
    com.kanyun.kace.dzees_1765941990_00O0o0oOO {

    internal lateinit var cameraViewModel: CameraViewModel

    internal var deviceAdapter: DeviceAdapter? = null


    private var autoPlaySerialNumber: String? = null

    internal lateinit var isLoading: AtomicBoolean

    internal var autoPlayEnabled = false

    private var containerView: ViewGroup? = null

    private var bottomContainer: ViewGroup? = null

    private var errorMsgView: TextView? = null

    private var errorMsgAnimator: ValueAnimator? = null

    private var errorMsgShowing = false

    internal lateinit var cacheMap: LinkedHashMap<String, Any>

    private var autoPlayAdapterHolder: CountDownTimer? = null

    private var alarmIconView: ImageView? = null

    private var slidingIconView: SlidingIconView? = null

    internal var recyclerView2: CustomerRecycleView? = null

    private var showLiveChat = false

    private var deferredRunnable: CameraFragmentStepRunnable? = null

    internal fun refreshDataWithoutAnim() {
        LogUtils.d(
            tag,
            "refreshDataWithoutAnim---------------------------"
        )
        if (! AccountManager.getInstance().isLogin) {
            LogUtils.w(tag, "refreshDataWithoutAnim----Account is not login")
            return
        }
        // No refresh while a full-screen video view exists, because the refresh would stop its
        // player.
        if (deviceAdapter?.fullScreenVideoView != null) {
            return
        }
        if (context == null || isLoading.get()) {
            return
        }
        // The current player is stopped before the device list is reloaded.
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
        // isLoading is set before the requests are sent, so later calls return early until
        // something clears it.
        isLoading.set(true)
        cameraViewModel.listHome()
        cameraViewModel.getApDeviceList()
        // Refresh thumbnails unless auto-play is enabled
        if (!autoPlayEnabled) {
            cameraViewModel.toRequestAndRefreshThumbImg()
        }
    }

    /**
     * Register Scene Modes Tour Tutorial popup chain
     * Priority 400
     */
    private fun registerSceneModesTourChains() {
        LogUtils.d(
            tag,
            "registerSceneModesTourChains >>>> invoked"
        )
        if (context == null) {
            LogUtils.e(tag, "Context is null, cannot perform operation")
            return
        }

        val manager = PopupChainManager
        val chainKey = "modes_feature_dialog_chain"
        // Registration happens at most once per key, so calling this again is a no-op.
        if (manager.isChainRegistered(chainKey)) {
            LogUtils.e(tag, "CHAIN_MODES_FEATURE isChainRegistered, so return")
            return
        }

        val tasks = mutableListOf<PopupDialogTask>()

        // Scene Modes Tour, priority 400
        // Condition: tour tips not shown before and the modes view is visible
        val checkModesFeatureTour: ((Boolean) -> Unit) -> Unit = { callback: (Boolean) -> Unit ->
            try {
                // This flag is read here but never written in this method; it stays false until
                // set elsewhere.
                val hasShownUserEvent = PreferenceStore.getInstance(MyApp.getInstance())
                    .getBoolean("KEY_VIP_MODES_TOUR_TIPS")

                val shouldShow = !hasShownUserEvent && modesFeatureView.getVisibility() == View.VISIBLE
                callback(shouldShow)
            } catch (e: Exception) {
                LogUtils.e(tag, "Failed to check modes dialog condition: ${e.message}")
                callback(false)
            }
        }

        // onComplete is called on every path that does not show the tour (no target views, or an
        // exception). When the tour is shown, onComplete comes from onDismiss.
        val showModesFeatureTour: (() -> Unit) -> Unit = { onComplete: () -> Unit ->
            Tracker.postTrack(
                View(MyApp.getInstance()),
                SpmEventType.EXP,
                hashMapOf(
                    "spmB" to "home_page",
                    "spmC" to "modes_tutorial_overlay",
                    "spmD" to 0
                )
            )
            try {
                val targetViews = modesFeatureView.getAllItemViews()

                if (targetViews.isNotEmpty()) {
                    val helper = FeatureTourHelper.Builder(requireContext())
                        .setTargetViews(targetViews)
                        .setRadius(8)
                        .setTitle(getString(R.string.introduce_modes))
                        .setContent(getString(R.string.mode_intro_on_tutorial))
                        .setButtonText(getString(R.string.set_up_modes_now))
                        .setDismissCallback(object : FeatureTourHelper.DismissCallback {
                            override fun onDismiss(isUserDismiss: Boolean) {
                                LogUtils.d(
                                    tag,
                                    "FeatureTour onDismiss: user dismissed = $isUserDismiss"
                                )
                                // onComplete runs before overlay, so the chain moves on regardless
                                // of how the tour was dismissed.
                                onComplete()
                                overlay(isUserDismiss)
                            }

                            override fun onShow() {
                                LogUtils.d(tag, "FeatureTour onShow")
                            }

                            override fun onTutorialNeedDismiss(isUserDismiss: Boolean) {
                                LogUtils.d(
                                    tag,
                                    "FeatureTour onTutorialNeedDismiss: user dismissed = $isUserDismiss"
                                )
                                if (isUserDismiss && FeatureTourHelper.isShowing()) {
                                    LogUtils.d(
                                        tag,
                                        "FeatureTour: Force dismiss due to user action, ignoring animation restriction"
                                    )
                                }
                            }

                            override fun overlay(isUserDismiss: Boolean) {
                            }

                            override fun finish() {

                            }

                            override fun cancelClick() {
                                Tracker.postTrack(
                                    View(MyApp.getInstance()),
                                    SpmEventType.CLICK,
                                    hashMapOf(
                                        "spmB" to "home_page",
                                        "spmC" to "modes_tutorial_overlay",
                                        "spmD" to 1,
                                    )
                                )
                            }

                            override fun buttonClick() {
                                Tracker.postTrack(
                                    View(MyApp.getInstance()),
                                    SpmEventType.CLICK,
                                    hashMapOf(
                                        "spmB" to "home_page",
                                        "spmC" to "modes_tutorial_overlay",
                                        "spmD" to 2,
                                    )
                                )
                            }

                        })
                        .build()

                    helper?.show()
                } else {
                    onComplete()
                }
            } catch (e: Exception) {
                LogUtils.e(tag, "Failed to show modes dialog: ${e.message}")
                onComplete()
            }
        }

        // The task priority of 400 matches the chain priority below.
        tasks.add(
            PopupDialogTask(
                "modes_feature_tour",
                400,
                checkModesFeatureTour,
                showModesFeatureTour
            )
        )

        manager.registerChain(
            key = chainKey,
            chain = PopupDialogChain(
                "modes_feature_dialog_chain",
                "camera_modes_feature",
                400,
                tasks
            )
        )
    }

    private fun applyHorizontalMargin(margin: Float) {

        recyclerView2?.run {
            val params = layoutParams
            // Margins change only when the list sits in a RelativeLayout. Otherwise the call does
            // nothing.
            if (params is RelativeLayout.LayoutParams) {
                // The float margin is truncated toward zero, so 12.7f becomes 12 px.
                val margin = margin.toInt()
                params.marginStart = margin
                params.marginEnd = margin
            }
        }

    }

    /**
     * Start or restart the countdown timer for no-disturb mode
     *
     * @param remainingSeconds Initial remaining seconds to count down from
     */
    internal fun startNoDisturbCountdown(remainingSeconds: Int) {
        // The previous timer is cancelled first, so only one countdown ever updates the label.
        autoPlayAdapterHolder?.cancel()

        // Seconds are converted to milliseconds as a Long, with one tick per second. For example,
        // 90 becomes 90000 ms and gives about 90 onTick calls.
        autoPlayAdapterHolder =
            object : CountDownTimer(remainingSeconds * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Display remaining time
                    findViewByIdCached(this@CameraFragment, R.id.tv_no_disturb_time, TextView::class.java).setText(
                        TimeUtils.formatTime(millisUntilFinished)
                    )
                }

                override fun onFinish() {
                    // Handle countdown completion
                    startHideNotDisturbCounterAnim()
                }
            }.also { it.start() }

        // Show the counter UI if it's not already visible
        if (findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.visibility != View.VISIBLE) {
            // The show animation runs only when the counter is not already visible, so restarting
            // the countdown does not replay it.
            startShowNotDisturbCounterAnim(
            )
        }
    }

    /**
     * Start the show animation for the no-disturb counter
     */
    private fun startShowNotDisturbCounterAnim() {
        // The counter's target size of 128dp by 40dp, in pixels, is passed to
        // HideCounterSizeListener.
        val w = DensityUtils.dp2px(128f)
        val h = DensityUtils.dp2px(40f)

        val layoutParams: ViewGroup.LayoutParams =
            findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)
                .getLayoutParams()


        LogUtils.d(tag, "startShowNotDisturbCounterAnim")

        // The counter starts 70dp above its place and fully transparent. It then slides to 0 and
        // fades in over 300 ms.
        findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.setTranslationY(
            DensityUtils.dp2px(
                -70f
            ).toFloat()
        )
        findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.setAlpha(0f)

        findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)
            ?.animate()
            ?.translationY(0f)
            ?.alpha(1f)
            ?.setDuration(300L)
            ?.withStartAction(CameraFragmentStepRunnable(this, 2))
            ?.setUpdateListener(HideCounterSizeListener(layoutParams, h, w, this, 0))
            ?.withEndAction(CameraFragmentStepRunnable(this, 3))
            ?.start()
    }

    /**
     * Update the visibility of the Vico icon based on live chat settings and ABTest configuration
     *
     * @param hasAvailableDevice True when the live chat entry is hidden
     */
    private fun updateVicoIconVisibility(hasAvailableDevice: Boolean) {
        // Check if both ABTest and PrivateSetting are enabled
        val isAiChatbotEnabled = try {
            // If the ABTest lookup fails, the icon stays hidden.
            ABTest.getInstance().isOn("home_ai_chatbot")
        } catch (e: Exception) {
            LogUtils.e(tag, "Failed to check ABTest setting: ${e.message}")
            false
        }
        val isPrivateSettingOn = try {
            // If the preference lookup fails, it defaults to on, but the icon still needs the
            // ABTest flag.
            AppPreferences.getInstance(MyApp.getInstance()).getShowVicoOnHomepage()
        } catch (e: Exception) {
            LogUtils.e(tag, "Failed to check Vico visibility setting: ${e.message}")
            true
        }
        val isABTestAndPrivateSettingOn = isAiChatbotEnabled && isPrivateSettingOn

        // Show Vico icon only when the live chat entry is hidden and both conditions are met
        slidingIconView?.visibility = if (hasAvailableDevice && isABTestAndPrivateSettingOn) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Track chatbot entry point only when icon is visible
        if (hasAvailableDevice && isABTestAndPrivateSettingOn) {
            // The exposure event is posted on every call that leaves the icon visible, so repeated
            // refreshes post it repeatedly.
            PaymentTracker.payTrack(
                View(MyApp.getInstance()),
                "spmB" to "home_page",
                "spmC" to "chatbot_entry"
            )
        }
    }

    /**
     * Refresh chatbot entry visibility based on current state
     */
    internal fun refreshChatbotEntry() {
        // This value is true when the live chat button is GONE. The Vico icon can only show in
        // that case.
        val chatEnable = findViewByIdCached(this, R.id.ib_live_chat, ImageButton::class.java).visibility == View.GONE

        // Update Vico icon visibility
        updateVicoIconVisibility(chatEnable)
    }

    private fun setLiveChatEnabled(enabled: Boolean) {
        showLiveChat = enabled
        var liveChatVisible = false
        if (enabled) {
            // A missing all-device entry counts as an empty list, which hides the live chat
            // button.
            if ((cacheMap[getString(R.string.all_device)] as List<DeviceBean>?)?.size ?: 0 > 0) {
                val deviceBean = (cacheMap[getString(R.string.all_device)] as List<DeviceBean>?)?.firstOrNull {
                    // One device with enableLiveChat false or null is enough to hide the button.
                    // It is shown only when every listed device has the flag set to true.
                    it.enableLiveChat != true
                }
                if (deviceBean != null) {
                    findViewByIdCached(this, R.id.ib_live_chat, ImageButton::class.java).visibility = View.GONE
                } else {
                    findViewByIdCached(this, R.id.ib_live_chat, ImageButton::class.java).visibility = View.VISIBLE
                    liveChatVisible = true
                }
            } else {
                findViewByIdCached(this, R.id.ib_live_chat, ImageButton::class.java).visibility = View.GONE
            }
        } else {
            findViewByIdCached(this, R.id.ib_live_chat, ImageButton::class.java).visibility = View.GONE
        }

        // Update Vico icon visibility
        updateVicoIconVisibility(!liveChatVisible)

        // The click listener is set again on every call, whatever the visibility.
        findViewByIdCached(this, R.id.ib_live_chat, ImageButton::class.java).setOnClickListener(
            CameraFragmentClickListener(this, 4)
        )
    }
}
