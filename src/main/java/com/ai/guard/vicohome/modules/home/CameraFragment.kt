package com.ai.guard.vicohome.modules.home

import analytics.AnalyticsManager
import android.animation.ValueAnimator
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.a4x.a4xlibrary.viewmodel.AlarmViewModel
import com.a4x.payment.modes.ModesFeatureView
import com.a4x.paymentcore.feature.SceneModesManager
import com.a4x.paymentcore.track.payClickTrack
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.PreferenceUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.HomeLocationBean
import com.ai.addx.model.response.DeviceCoverImageModel
import com.ai.addxbase.AccountManager
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.dialog.PopupChainManager
import com.ai.guard.vicohome.dialog.PopupDialogChain
import com.ai.guard.vicohome.dialog.PopupDialogNode
import com.ai.guard.vicohome.modules.home.voiceTalk.NotDisturbViewModel
import com.ai.guard.vicohome.viewmodel.AccountViewModel
import com.ai.guard.vicohome.viewmodel.ModesFeatureViewModel
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.ai.guard.vicohome.weiget.view.SlidingIconView
import com.lorvirio.AlarmTipLayout
import com.blankj.rxbus.RxBus
import devicetypeconstants.CameraTitleListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import popup.AddDevicePopup

class CameraFragment : BaseFragment() , BaseQuickAdapter. OnItemChildClickListener,
    NetStateChangeHelper.NetStateListener, CameraTitleListener {

    internal lateinit var recyclerView: RecyclerView
    private lateinit var errorMsgView: TextView
    internal lateinit var  homeLocation: HomeLocationBean
    private var autoPlayAdapterHolder: AutoPlayAdapterHolder? = null
    internal lateinit var  layoutManager: RecyclerView.LayoutManager

    private var autoPlayScrollListener: RecyclerView.OnScrollListener? = null
    private lateinit var deviceList : ArrayList<DeviceBean>
    private lateinit var titleView :View
    internal lateinit var deviceAdapter: DeviceAdapter
    internal lateinit var deviceListLayout:CustomerRecycleView
    internal var autoPlayEnabled = false
    private lateinit var homeLocations :ArrayList<HomeLocationBean>
    lateinit var itemDecoration : RecyclerView.ItemDecoration
    private lateinit var titlePopup: TitlePopupWindowWarpper<HomeLocationItem>
    private var modesFeatureView: ModesFeatureView? = null
    private lateinit var anchor: View
    private var autoPlayRunnable: Runnable? = null
    private var alarmTextView: TextView? = null
    private var bottomContainer: ViewGroup? = null
    private var containerView: ViewGroup? = null
    private var alarmIcon: ImageView? = null
    private var errorMsgAnimator: ValueAnimator? = null
    private var errorMsgShowing = false
    private var alarmStartTime: Long = 0
    private var endDndDialog: CommonCornerDialog? = null
    private var netWorkDialog:CommonCornerDialog?=null

    private var autoPlaySerialNumber: String? = null
    internal lateinit var notDisturbViewModel: NotDisturbViewModel
    internal lateinit var modesFeatureViewModel: ModesFeatureViewModel
    private var audioManager:AudioManager?=null
    private lateinit var alarmTipLayout: AlarmTipController

    private var slidingIconView: SlidingIconView?=null

    internal lateinit var apDeviceListLayout: LinearLayout
    private var alarmType = 0
    private var alarmDuration: Long = 0
    internal var deviceCoverImages :List<DeviceCoverImageModel>? = null
    private var commonPopWindow:AddDevicePopup?=null

    private var launch: kotlinx.coroutines.dzees_1765941990_00OOO00o?=null
    private var showLiveChat: Boolean = false
    private lateinit var deferredRunnable: Runnable
    internal var cameraViewModel: CameraViewModel? = null

    private val _mAccountViewModel by lazy { ViewModelUtils.get(AccountViewModel::class.java, this) }
    private var deviceMap = LinkedHashMap<String, DeviceBean>()
    internal var isRefreshing = AtomicBoolean(false)
    private var lastSerialNumber = ""
    private var lastDeviceName = ""
    private val alarmViewmodel by lazy { ViewModelProvider(this).get(AlarmViewModel::class.java) }
    private val viewHolder by lazy { HashMap<String, RecyclerView.ViewHolder>() }

    @Volatile
    private var isFirstLoad = true
    internal var firstVisiblePosition = -1
    internal var lastVisiblePosition = -1

    private val alarmTipListener = object : AlarmTipLayout.AlarmTipListener {
        override fun onAlarmClick(serialNumber: String?) {
            startAlarm(serialNumber)
        }

        override fun onCancelAlarmClick(serialNumber: String?) {
            cancelAlarm(serialNumber)
        }

        // Timer expiry needs no action here.
        override fun onTimerFinish(serialNumber: String?) {}
    }

    // Suspends until the fragment's lifecycle next reaches the resumed state.
    private suspend fun addResumeObserver() = suspendCancellableCoroutine<Unit> { continuation ->
        val value = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // Removing the observer before resuming makes this a one-shot wait. Without it,
                // every later resume would call back into a continuation that has already
                // completed.
                lifecycle.removeObserver(this)
                // Skips resuming when the continuation has already been cancelled or completed.
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
        // If the lifecycle is already resumed when the observer is added, the registry sends
        // onResume at once, so the wait ends immediately.
        lifecycle.addObserver(value)
        // On cancellation the observer is removed, so it does not stay registered on the lifecycle
        // after the coroutine ends.
        continuation.invokeOnCancellation { lifecycle.removeObserver(value) }
    }

    private fun cancelAlarm(serialNumber: String?) {
        LogUtils.e(TAG, "cancelAlarm serialNumber:$serialNumber")
        // Null serial numbers are ignored and only logged.
        if (serialNumber != null) {
            alarmViewmodel.cancelAlarm(requireContext(), serialNumber)
        }
    }

    private fun checkSmartPushPlusFeatureValid(list: List<DeviceBean>) {
        // Posts only while this preference is false. This method never sets it.
        if (!PreferenceUtils.getInstance(context).getBoolean("KEY_SMART_PUSH_PLUS_BATCH_REQUESTED")) {
            val userId = AccountManager.getInstance().userId
            var valid = false
            // The flag becomes true if any device supports the feature. An empty list posts false.
            for (bean in list) {
                if (bean.isSupportSmartPushPlus(userId)) {
                    valid = true
                }
            }
            RxBus.getDefault().post(valid, "EVENT_SMART_PUSH_PLUS_FEATURE_VALID")
        }
    }

    private fun collectParams(): Array<Pair<String, String>> {
        return arrayOf("spmB" to "home_page", "spmC" to "subscribe_failed_banner")
    }

    private fun findViewByStringName(name: String): View? {
        // getIdentifier returns 0 when no id has this name. Null is also returned when the
        // fragment has no view yet.
        val identifier = resources.getIdentifier(name, "id", requireContext().packageName)
        return if (identifier != 0) view?.findViewById(identifier) else null
    }

    /**
     * Example: 2 maps to "home_mode". Any value outside 1 to 3 gives an empty string.
     */
    private fun getModeParamDesc(mode: Int): String {
        return when (mode) {
            1 -> "away_mode"
            2 -> "home_mode"
            3 -> "disarmed_mode"
            else -> ""
        }
    }

    private fun getModesFeatureView(): ModesFeatureView {
        // Throws if modesFeatureView has not been set or has been cleared.
        return modesFeatureView!!
    }

    private fun handleAiBotIconClick() {
        payClickTrack(View(MyApp.getInstance()), "spmB" to "home_page", "spmC" to "chatbot_entry")
        // The coroutine stays suspended after the page opens until the fragment resumes again. It
        // is cancelled along with lifecycleScope, which also removes the observer.
        lifecycleScope.launch {
            GlobalSwap.openFlutterPage("flutter_ai_bot")
            addResumeObserver()
        }
    }

    private fun openModeSettingsFlutterPage(modeId: Int) {
        val selectedHomeModes = SceneModesManager.getInstance().selectedHomeModes
        if (selectedHomeModes == null) {
            LogUtils.e(TAG, "No modes data available")
        } else {
            val homeId = selectedHomeModes.homeId
            if (homeId != null) {
                GlobalSwap.openFlutterPage("flutter_mode_set", "homeId" to homeId, "modeId" to modeId)
            } else {
                LogUtils.e(TAG, "No home id available")
            }
        }
    }

    private fun registerHomeLocationTourChains() {
        LogUtils.d(TAG, "registerHomeLocationTourChains >>>> invoked")
        if (context == null) {
            LogUtils.e(TAG, "Context is null, cannot perform operation")
        } else if (!PopupChainManager.isChainRegistered("feature_tour_dialog_chain")) {
            val list = ArrayList<PopupDialogNode>()
            // The node only fires while the fragment is attached and modesFeatureView exists,
            // because showHomeModes dereferences it with !!.
            list.add(PopupDialogNode("home_feature_tour", 500, { isAdded && modesFeatureView != null }, { showHomeModes() }))
            PopupChainManager.registerChain(
                "feature_tour_dialog_chain",
                PopupDialogChain("feature_tour_dialog_chain", "camera_feature_tour", 500, list)
            )
        }
    }

    private fun relayoutDeviceListBottomPadding() {
        lifecycleScope.launch {
            // A missing bottom container gives a bottom padding of 0. The other three paddings are
            // kept as they are.
            val bottomHeight = bottomContainer?.height ?: 0
            deviceListLayout.setPadding(
                deviceListLayout.paddingLeft,
                deviceListLayout.paddingTop,
                deviceListLayout.paddingRight,
                bottomHeight
            )
        }
    }

    private fun reportToSettingEvent() {
        val tracker = AnalyticsManager.get()
        val segmentation = tracker.getSegmentation(AnalyticsManager.Events.LIVE_CAMERA_SETTING_CLICK)
        segmentation.put("live_player_way", "halfscreen")
        AnalyticsManager.get().reportEvent(segmentation)
    }

    private fun showHomeModes() {
        LogUtils.d(TAG, "showHomeModes >>>> invoked")
        // When the view is already fully shown, the fade and the exposure track are skipped, but
        // the tour tips and the shown callback still run.
        if (modesFeatureView!!.visibility == View.VISIBLE && modesFeatureView!!.alpha == 1.0f) {
            LogUtils.d(TAG, "showHomeModes >>>> already visible and shown")
            // The tips appear only while this preference is unset or false.
            if (!PreferenceUtils.getInstance(MyApp.getInstance()).getBoolean("KEY_VIP_MODES_TOUR_TIPS", false)) {
                showModesTourTips()
            }
            onHomeModesShown()
            return
        }
        // Reported as an empty string when there is no selected home modes object or no current
        // mode.
        val key = SceneModesManager.getInstance().selectedHomeModes?.currentMode?.key ?: ""
        Tracker.postTrack(
            View(MyApp.getInstance()), SpmEventType.EXP,
            hashMapOf(
                "spmB" to "home_page",
                "spmC" to "modes_section",
                "spmD" to 0,
                "active_mode" to key
            )
        )
        // Visibility is set in the start action so the fade runs on a visible view. The end action
        // runs only when the animation ends normally, so a cancelled fade skips the tips and the
        // callback.
        modesFeatureView!!.animate().alpha(1.0f).setDuration(150L)
            .withStartAction { modesFeatureView?.visibility = View.VISIBLE }
            .withEndAction {
                if (!PreferenceUtils.getInstance(MyApp.getInstance()).getBoolean("KEY_VIP_MODES_TOUR_TIPS", false)) {
                    showModesTourTips()
                }
                onHomeModesShown()
            }
    }

    private fun startAlarm(serialNumber: String?) {
        // Null serial numbers are ignored without starting an alarm.
        if (serialNumber != null) {
            alarmViewmodel.startAlarm(requireContext(), serialNumber)
        }
    }
}
