/*
 * Runs the home screen's camera list. Homes and devices are loaded through shared view models and
 * grouped by home name in cacheMap, and updateDeviceList rebuilds the adapter's rows for the
 * selected home. The title bar reports its controls to onClickListener by number: switching homes,
 * toggling between a one-column list and a two-column auto-play grid, the do-not-disturb picker
 * and the add menu. Do-not-disturb results from NotDisturbViewModel drive a countdown timer and a
 * chain of counter animations, and the feature tours are queued as PopupChainManager chains that
 * checkAndShowDialogs starts one at a time. onViewCreated must run before most other members,
 * because it creates deviceList, the adapter, both list views and modesFeatureView, which later
 * code reads with !!.
 */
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
import com.ai.addxbase.mvvm.RxViewModel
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
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import popup.AddDevicePopup
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.CountDownTimer
import android.widget.RelativeLayout
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.SPUtils
import com.ai.guard.vicohome.R
import com.airbnb.lottie.LottieAnimationView
import android.util.Pair
import androidx.fragment.app.activityViewModels
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.PreferenceStore
import com.ai.addx.model.DeviceListItem
import com.ai.addx.model.response.NotDisturbResponse
import com.ai.addx.model.response.TenantSettingData
import com.ai.addxbase.util.ToastUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView
import com.ai.guard.vicohome.AppVersionUpdateManager
import android.widget.ImageButton
import com.a4x.paymentcore.track.PaymentTracker
import com.ai.addxbase.ABTest
import com.ai.addxbase.util.TimeUtils
import com.ai.guard.vicohome.dialog.PopupDialogTask
import com.ai.guard.vicohome.weiget.feature.FeatureTourHelper
import java.util.LinkedHashMap
import com.a4x.payment.activity.VipManagerAcitity
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.NetworkUtils
import com.ai.addx.model.ListItemWrapper
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.guard.vicohome.GiveAMarkHelper
import com.ai.guard.vicohome.modules.MarketMultiMediaPayHelper
import com.ai.guard.vicohome.weiget.view.MultiMediaContainerView
import com.ai.guard.vicohome.weiget.view.SubscriptionFailedView
import com.kanyun.kace.AndroidExtensionsBase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ai.addxbase.view.SpacesItemDecoration
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.guard.vicohome.AppInstaller
import com.belvovia.common.utils.NetworkUtil
import com.ai.addxbase.bluetooth.ApConnectCore
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.guard.vicohome.modules.HomeActivity
import app.settings.AppPreferences
import analytics.AnalyticsEvents
import android.annotation.SuppressLint
import android.view.LayoutInflater
import com.a4x.tracker_core.PageTrackNode
import com.ai.addxbase.AccountVipManager
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.handmark.pulltorefresh.library.PullToRefreshBase
import android.content.Intent
import android.provider.Settings
import androidx.annotation.StringRes
import com.ai.addxbase.OrientationSensorListener

/**
 * Implements the adapter's child-click callback, the network state listener and the title bar's
 * click listener itself, so each of those events arrives at a method of this class; the cached
 * view lookup is delegated to viewFinder.
 */
class CameraFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener,
    NetStateChangeHelper.NetStateListener, DeviceTypeConstants.CameraTitleListener,
    AndroidExtensionsBase, com.kanyun.kace.AndroidExtensions {

    /**
     * Static helpers that take the fragment as a parameter, so callback objects held outside the
     * fragment can reach its private fields and methods; each one reads or writes the fragment's
     * state directly.
     */
    companion object {
        @JvmStatic
        fun onDeviceListRefresh(fragment: CameraFragment) {
            if (fragment.autoPlayRunnable != null) {
                // recyclerView must already be set by onViewCreated; the !! throws if this runs
                // before the view exists.
                fragment.recyclerView!!.removeCallbacks(fragment.autoPlayRunnable)
            }
            LogUtils.d(fragment.TAG, "devicelist----refreshing---------------------------")
            fragment.deviceAdapter?.setStopType("refresh")
            // May do nothing: refreshDataWithoutAnim returns early when logged out, while a
            // full-screen player is attached, before the fragment is attached or while a load is
            // still running.
            fragment.refreshDataWithoutAnim()
            RxBus.getDefault().post("", "REFRESH_DEVICE_LIST_REQUEST")
        }

        /** A frame of the do-not-disturb counter's height animation. */
        @JvmStatic
        fun onNoDisturbHeightUpdate(fragment: CameraFragment, index: Int, animator: ValueAnimator) {
            // Returns quietly when the counter view cannot be found. The animator must hand out
            // Int values, or the cast on the next line throws.
            val counter = fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java) ?: return
            counter.layoutParams.height = animator.animatedValue as Int
            // Changing the height in the params alone does not resize the view; requestLayout
            // applies it on the next layout pass.
            counter.requestLayout()
        }

        fun markListReady(fragment: CameraFragment) {
            // Re-opens the list/grid toggle that the 2082 branch of onClickListener closes while a
            // switch is running.
            fragment.changeModeEnable = true
        }

        @JvmStatic
        fun onFlutterHomeSelected(fragment: CameraFragment, result: CommonUtils.ActionResult) {
            LogUtils.d("CameraFragment", "flutter_select_home_page PageCloseListener callback")
            // Reloads the home list after the home-management page closes, so added, renamed or
            // removed homes reach the switcher through listHomeLiveData.
            fragment.cameraViewModel.listHome()
        }

        fun showEndDndDialog(fragment: CameraFragment) {
            // A new dialog is built on each call and replaces the previous reference. Confirming
            // calls closeNotDisturb, whose result comes back through closeNotDisturbResult.
            fragment.endDndDialog = CommonCornerDialog(fragment.requireContext())
                .setLeftText(R.string.cancel)
                .setRightText(R.string.End)
                .setMessage(fragment.getString(R.string.end_do_not_disturb))
                .setRightClickListener(
                    View.OnClickListener { v: View? ->
                        fragment.notDisturbViewViewModel.closeNotDisturb()
                    })
            // Not cancelable, so back or a tap outside cannot dismiss it; the user has to pick one
            // of the two buttons.
            fragment.endDndDialog?.setCancelable(false)
            fragment.endDndDialog?.show()
        }

        fun showNoDisturbCounter(fragment: CameraFragment) {
            // INVISIBLE keeps the button's space in the title bar while the counter is shown.
            fragment.getModeController().setDisturbViewVisible(View.INVISIBLE)
            // Looked up through view, so nothing happens once the fragment's view is gone.
            val llNoDisturbCounter = fragment.view?.findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)
            llNoDisturbCounter?.visibility = View.VISIBLE
        }

        fun startRefreshing(fragment: CameraFragment) {
            // recyclerView2 must exist; this shows the pull-to-refresh indicator as if the user
            // had pulled.
            fragment.recyclerView2!!.setRefreshing(true)
        }

        fun showModesTip(fragment: CameraFragment) {
            fragment.modesFeatureView!!.visibility = View.VISIBLE
        }

        fun hideModesTip(fragment: CameraFragment) {
            // Hides anchorView, which the 2081 branch shows when the home switcher opens; this
            // helper is set as that popup's dismiss listener.
            fragment.anchorView?.visibility = View.INVISIBLE
        }

        fun checkModesTourTips(fragment: CameraFragment) {
                // The modes tour chain is registered only while the stored tour flag is still
                // false. checkAndShowDialogs then runs whichever chain is next either way.
                if (!PreferenceStore.getInstance(MyApp.getInstance()).getBoolean("KEY_VIP_MODES_TOUR_TIPS", false)) {
                    fragment.registerSceneModesTourChains()
                }
                fragment.checkAndShowDialogs()
        }

        @JvmStatic
        fun handleNotDisturbResponse(fragment: CameraFragment, resource: NotDisturbResponse?) {
            // A null response is ignored, so the counter and button keep their current state.
            if (resource != null) {
                // A negative result counts as a failure and only shows the retry toast.
                if (resource.result >= 0) {
                    if (resource.data.isShield) {
                        // Time left in the shield period: timeSlot minus the time already passed
                        // since timeSet. Example: timeSlot 3600, timeSet 1000, currentTime 1600
                        // gives 3600 - 600 = 3000, which startNoDisturbCountdown treats as
                        // seconds.
                        val remaining = resource.data.timeSlot - (resource.data.currentTime - resource.data.timeSet)
                        // Zero or less means the period has already run out, so the button comes
                        // back and the counter is collapsed, the same as when shielding is off.
                        if (remaining > 0) {
                            fragment.startNoDisturbCountdown(remaining.toInt())
                        } else {
                            fragment.getModeController().setDisturbViewVisible(View.VISIBLE)
                            fragment.startHideNotDisturbCounterAnim()
                        }
                    } else {
                        fragment.getModeController().setDisturbViewVisible(View.VISIBLE)
                        fragment.startHideNotDisturbCounterAnim()
                    }
                } else {
                    ToastUtils.showShort(R.string.open_fail_retry)
                }
            }
        }

        fun onCloseNotDisturb(fragment: CameraFragment) {
            fragment.notDisturbViewViewModel.closeNotDisturb()
        }

        @JvmStatic
        fun handleLiveChatState(fragment: CameraFragment, resource: Pair<Int?, TenantSettingData?>) {
            // Status 1 or 2 turns the live chat entry off. Status 0 uses the tenant setting, with
            // a missing setting counting as off. Null or any other status leaves the entry as it
            // is.
            val status = resource.first
            if ((status != null && status == 2) || (status != null && status == 1)) {
                fragment.setLiveChatEnabled(false)
            } else if (status != null && status == 0) {
                fragment.setLiveChatEnabled(resource.second?.enableLiveChat ?: false)
            }
        }

        /**
         * Finds the row whose DeviceBean matches autoPlaySerialNumber. A row that is not laid out
         * gets AutoPlayScrollListener attached and is scrolled to. A laid-out row goes to
         * isItemFullyVisible, which opens its alarm video only when the whole row is on screen.
         * The serial is cleared at the end in every case, so a notification is acted on once.
         */
        fun autoPlayFromNotify(fragment: CameraFragment) {
            // deviceList must exist (onViewCreated); the count is read once before the loop.
            var ranged = fragment.deviceList!!.size
            for (index in 0 until ranged) {
                // Only item types 1 and 3 are cast to DeviceBean, matching the types that
                // updateDeviceList creates for list and grid mode.
                if (fragment.deviceList!![index].itemType == 1
                    || fragment.deviceList!![index].itemType == 3
                ) {
                    var model = (fragment.deviceList!![index].data as DeviceBean)
                    if (model.serialNumber == fragment.autoPlaySerialNumber) {
                        val findViewByPosition: View? =
                            fragment.layoutManager?.findViewByPosition(index)
                        // No view means the row is off screen. The listener added here takes over
                        // once scrolling brings it in, and the search stops.
                        if (findViewByPosition == null) {
                            fragment.autoPlayScrollListener = AutoPlayScrollListener(fragment,index)
                            fragment.recyclerView?.addOnScrollListener(fragment.autoPlayScrollListener!!)
                            fragment.recyclerView?.smoothScrollToPosition(index)
                            break;
                        } else if (!fragment.isItemFullyVisible(findViewByPosition)) {
                            break;
                        }
                    }
                }
            }
            // Cleared even when no row matched, so an unknown serial is dropped rather than
            // retried on the next load.
            fragment.autoPlaySerialNumber = null
        }
    }

    /**
     * The inner RecyclerView of recyclerView2. It is set in onViewCreated and also serves as the
     * handler for the posted auto-play and step runnables.
     */
    internal var recyclerView: RecyclerView? = null
    private var errorMsgView: TextView? = null
    internal var homeLocation: HomeLocationBean? = null
    /**
     * Holds the do-not-disturb CountDownTimer. startNoDisturbCountdown cancels the old one before
     * starting a new one, and onDestroyView cancels it.
     */
    private var autoPlayAdapterHolder: CountDownTimer? = null

    /**
     * Replaced on each list/grid toggle; autoPlayFromNotify asks it for row views by adapter
     * position.
     */
    internal var layoutManager: RecyclerView.LayoutManager? = null
    var autoPlayScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * The adapter's backing list. It is created once in onViewCreated and refilled in place by
     * updateDeviceList, so the adapter keeps the same list object.
     */
    private var deviceList: ArrayList<DeviceListItem>? = null
    private var titleView: TextView? = null
    internal var deviceAdapter: DeviceAdapter? = null
    /**
     * lateinit: set to recyclerView2 in onViewCreated, and reading it before then throws.
     */
    internal lateinit var deviceListLayout:CustomerRecycleView
    /**
     * True in grid mode. It decides item types 3/4 against 1/2, the issplit_ key prefix in
     * onClickStartBtn, whether thumbnails are requested and whether orientation changes reach the
     * player.
     */
    internal var autoPlayEnabled = false
    /**
     * The switcher's entries: user homes followed by the three fixed entries from
     * addDefaultHomeLocations. Null until onViewCreated.
     */
    private var homeLocations: ArrayList<HomeLocationBean>? = null
    var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Created on the first tap of the home title and reused afterwards.
     */
    private var titlePopup: TitlePopupWindowWarpper<HomeLocationItem>? = null
    @JvmField var modesFeatureView: ModesFeatureView? = null
    private lateinit var anchor: View
    /**
     * The auto-play runnable that updateDeviceList creates once (code 6) and re-posts. Pending
     * posts are removed on refresh, pause, invisibility and destroy.
     */
    private var autoPlayRunnable: CameraFragmentStepRunnable? = null
    private var alarmTextView: TextView? = null
    private var bottomContainer: ViewGroup? = null
    private var containerView: ViewGroup? = null
    private var alarmIcon: ImageView? = null
    /**
     * Built once by showErrorMsg and started again by hideErrorMsg.
     */
    private var errorMsgAnimator: ValueAnimator? = null
    /**
     * The banner state that showErrorMsg and hideErrorMsg compare against; each returns early when
     * it already holds the wanted value.
     */
    private var errorMsgShowing = false
    private var alarmStartTime: Long = 0
    private var endDndDialog: CommonCornerDialog? = null
    private var netWorkDialog:CommonCornerDialog?=null

    /**
     * Serial of the camera a notification asked to play. startAutoLiving sets it, updateDeviceList
     * acts on it after the next load and autoPlayFromNotify clears it.
     */
    private var autoPlaySerialNumber: String? = null
    internal lateinit var notDisturbViewModel: NotDisturbViewModel
    internal lateinit var modesFeatureViewModel: ModesFeatureViewModel
    private lateinit var audioManager: AudioManager
    private lateinit var alarmTipLayout: AlarmTipLayout

    private var slidingIconView: SlidingIconView? = null

    var apDeviceListLayout: LinearLayout? = null
    private var alarmType = 0
    private var alarmDuration: Long = 0
    /**
     * Latest cover images per serial; updateDeviceThumbnails copies their time and URL onto the
     * matching DeviceBean objects.
     */
    internal var deviceCoverImages :List<DeviceCoverImageModel>? = null
    private var commonPopWindow:AddDevicePopup?=null

    /**
     * The pending multimedia-banner job. buildMultiMediaView cancels it before starting another,
     * so at most one wait is scheduled at a time.
     */
    private var launch: Job? = null

    /**
     * Set by setLiveChatEnabled and passed to the device settings page from onItemChildClick.
     */
    var showLiveChat: Boolean = false
    /**
     * The runnable that refreshDataWithAnim posts; it is kept so a newer call, or onDestroy, can
     * remove it.
     */
    private var deferredRunnable: CameraFragmentStepRunnable? = null

    internal lateinit var cameraViewModel: CameraViewModel

    private val _mAccountViewModel by lazy { ViewModelUtils.get(AccountViewModel::class.java, this) }
    /** The devices by home name (and the all/shared entries); the same map that updateDeviceList reads. */
    val deviceMap: LinkedHashMap<String?, List<DeviceBean>> get() = cacheMap
    internal var isRefreshing = AtomicBoolean(false)
    private var lastSerialNumber = ""
    private var lastDeviceName = ""
    private val alarmViewmodel by lazy { ViewModelProvider(this).get(AlarmViewModel::class.java) }
    private val viewHolder by lazy { HashMap<String, RecyclerView.ViewHolder>() }

    @Volatile
    private var isFirstLoad = true
    internal var firstVisiblePosition = -1
    internal var lastVisiblePosition = -1

    /**
     * Forwards the alarm tip's start and cancel buttons to AlarmViewModel; a null serial does
     * nothing in either case. Timer expiry is ignored.
     */
    private val alarmTipListener = object : AlarmTipLayout.AlarmEventListener {
        override fun onAlarmClick(serialNumber: String?) {
            startAlarm(serialNumber)
        }

        override fun onCancelAlarmClick(serialNumber: String?) {
            cancelAlarm(serialNumber)
        }

        override fun onTimerFinish(serialNumber: String?) {}
    }

    private var mErrorMsgView: TextView? = null
    private var cdtAdapterPlay: CountDownTimer? = null
    var refreshPending = false
    private var mErrorMsgShowing = false

    /**
     * Created on first access by the viewModels delegate and scoped to this fragment. It carries
     * the network check and the woken-device results observed in onViewCreated.
     */
    internal val accountViewModel: AccountViewModel by viewModels<AccountViewModel>()

    /**
     * Assigned in onViewCreated; it handles do-not-disturb status, set and close requests.
     */
    internal lateinit var notDisturbViewViewModel: NotDisturbViewModel
    private var anchorView: View? = null
    private var alarmIconView: ImageView? = null
    /**
     * The key is the home's name, not its id, so updateDeviceList, checkModes and
     * setLiveChatEnabled look lists up by name. A home whose name has no entry shows no devices.
     */
    internal var cacheMap: LinkedHashMap<String?, List<DeviceBean>> = LinkedHashMap()
    /**
     * Volatile so a write from one thread is seen at once by reads on another. The mode button works from the
     * start; a switch blocks it until the list has settled (step 4).
     */
    @Volatile
    private var changeModeEnable = true
    private var deviceListContainer: View? = null
    /**
     * The pull-to-refresh wrapper around recyclerView; refreshDataWithAnim ends its animation and
     * startRefreshing starts one.
     */
    internal var recyclerView2: CustomerRecycleView? = null

    internal var autoPlayFromNotifyTask: AutoPlayFromNotifyTask? = null
    internal var needRefresh: Boolean = false
    private var alarmTime: Long = 0
    private var alarmEndTime: Long = 0
    private var alarmId: String? = null
    private var alarmTag: String? = null
    /**
     * Passed to the live view in playAlarmVideo, so its alarm buttons reach alarmTipListener.
     */
    private val alarmPlayCallback: AlarmTipLayout.AlarmEventListener get() = alarmTipListener

    /**
     * Created on first use. onViewCreated calls its onCreate and attachToolbar before the other
     * title-bar methods are used.
     */
    private val modeController: DeviceTypeConstants.CameraTitleView by lazy { CameraTitleViewFactory() }

    /** The theme's title bar of the camera list (home name, modes, do-not-disturb, add). */
    internal fun getModeController(): DeviceTypeConstants.CameraTitleView = modeController

    /**
     * findViewByIdCached delegates here; the many repeated lookups of the same id below all go
     * through it.
     */
    private val viewFinder = com.kanyun.kace.AndroidExtensionsImpl()

    /**
     * The class is cast to Class<View> for the delegate and the result back to T. Because that
     * cast is unchecked, a viewClass that does not match the id only fails where the caller uses
     * the result.
     */
    override fun <T : View?> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T =
        viewFinder.findViewByIdCached(owner, id, viewClass as Class<View>) as T

    /**
     * Whether the row is wholly on screen; a wholly shown row from a notification starts its alarm
     * video.
     */
    internal fun isItemFullyVisible(view: View): Boolean {
        val rect = android.graphics.Rect()
        // getGlobalVisibleRect gives the part of the view that is on screen; an equal height and
        // width mean no edge is clipped. Example: a 300 px row with 120 px below the screen gives
        // a 180 px rect, so it is not fully visible.
        val fullyVisible = view.getGlobalVisibleRect(rect) && rect.height() == view.height && rect.width() == view.width
        if (fullyVisible) {
            playAlarmVideo(view)
        }
        return fullyVisible
    }
    /**
     * Holds the id of the home in use before the last switch in onHomeLocationSelected, not a list
     * position.
     */
    internal var lastPosition: Int = 0
    /** The mode id selected in the current home's modes bar, as last shown. */
    internal var selectedPosition: Int = -1
    /**
     * While true, refreshDataWithoutAnim returns without loading; refreshDataWithoutAnim sets it
     * when a load starts.
     */
    internal var isLoading: AtomicBoolean = AtomicBoolean(false)

    private var titlePopupWindow: TitlePopupWindowWarpper<HomeLocationItem>? = null
    /**
     * lateinit, assigned in onViewCreated. The toggle removes the current decoration before adding
     * a new one, so spacing is never applied twice.
     */
    lateinit var dividerItemDecoration: RecyclerView.ItemDecoration

    var mNetWorkDialog: CommonCornerDialog? = null

    var commonPopwindow: AddDevicePopup? = null
        private set
    private var labelErrorTips: TextView? = null
    private var coverView: View? = null
    private var tvAlarmIcon: ImageView? = null
    var viewCache: LinkedHashMap<Int, View?> = LinkedHashMap()

    /**
     * Always false: the status bar text on this page is not white.
     */
    val isStatusTextColorWhite: Boolean
        get() = false

    /**
     * The orientation listener from setScreenOriListener. It is registered on first resume and
     * when visible, and unregistered on pause and when invisible.
     */
    private var mAlarmTipListener: OrientationSensorListener? = null
    private var mContainerView: ViewGroup? = null
    /**
     * setAlarmTipData keeps the raw alarm values here as well as in the alarm* fields.
     */
    private var mAlarmStartTime:Long = 0
    private var mAlarmDuration:Long = 0
    private var mAlarmType:Int = -1
    private var mAlarmSerialNumber: String? = null
    private var mAlarmContent: String? = null

    private var mCommonPopwindow: AddDevicePopup? = null

    // Suspends until the fragment's lifecycle next reaches the resumed state.
    private suspend fun addResumeObserver() = suspendCancellableCoroutine<Unit> { continuation ->
        val value = object : DefaultLifecycleObserver {
            // The observer removes itself on the first resume, so it fires once. If the fragment
            // is already resumed when it is added, the Lifecycle library calls onResume at once
            // during addObserver, so the wait ends at once.
            override fun onResume(owner: LifecycleOwner) {
                lifecycle.removeObserver(this)
                // Skips resuming a continuation that has already been cancelled.
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        }
        lifecycle.addObserver(value)
        // On cancellation, for example when lifecycleScope ends, the observer is detached so it
        // does not outlive the wait.
        continuation.invokeOnCancellation { lifecycle.removeObserver(value) }
    }

    /**
     * The request is always logged; a null serial is then ignored, and otherwise the view model
     * cancels that camera's alarm.
     */
    private fun cancelAlarm(serialNumber: String?) {
        LogUtils.e(TAG, "cancelAlarm serialNumber:$serialNumber")
        if (serialNumber != null) {
            alarmViewmodel.cancelAlarm(requireContext(), serialNumber)
        }
    }

    /**
     * Runs only until the batch-request flag is stored. It posts true when at least one device
     * supports the feature for the current user, and false otherwise, including for an empty list;
     * every device is checked, since the loop does not stop early.
     */
    fun checkSmartPushPlusFeatureValid(list: List<DeviceBean>) {
        if (!PreferenceUtils.getInstance(context).getBoolean("KEY_SMART_PUSH_PLUS_BATCH_REQUESTED")) {
            val userId = AccountManager.getInstance().userId
            var valid = false
            for (bean in list) {
                if (bean.isSupportSmartPushPlus(userId)) {
                    valid = true
                }
            }
            RxBus.getDefault().post(valid, "EVENT_SMART_PUSH_PLUS_FEATURE_VALID")
        }
    }

    /**
     * Shared tracking keys for the subscription-failed banner; buildPayFailView appends spmD and
     * product_type to them.
     */
    fun collectParams(): Array<kotlin.Pair<String, String>> {
        return arrayOf("spmB" to "home_page", "spmC" to "subscribe_failed_banner")
    }

    fun findViewByStringName(name: String): View? {
        // getIdentifier returns 0 when no id resource has that name, so an unknown name gives
        // null, as does a missing fragment view.
        val identifier = resources.getIdentifier(name, "id", requireContext().packageName)
        return if (identifier != 0) view?.findViewById(identifier) else null
    }

    /**
     * Maps modes 1, 2 and 3 to their tracking names; any other value gives an empty string.
     */
    fun getModeParamDesc(mode: Int): String {
        return when (mode) {
            1 -> "away_mode"
            2 -> "home_mode"
            3 -> "disarmed_mode"
            else -> ""
        }
    }

    /**
     * Throws if modesFeatureView has not been looked up yet in onViewCreated.
     */
    private fun getModesFeatureView(): ModesFeatureView {
        return modesFeatureView!!
    }

    /**
     * Tracks the tap, opens the AI bot page and then waits in lifecycleScope until this fragment
     * resumes again. The coroutine ends at that resume or when the scope is cancelled.
     */
    private fun handleAiBotIconClick() {
        payClickTrack(View(MyApp.getInstance()), "spmB" to "home_page", "spmC" to "chatbot_entry")
        lifecycleScope.launch {
            GlobalSwap.openFlutterPage("flutter_ai_bot")
            addResumeObserver()
        }
    }

    /**
     * Needs both the selected home's modes and their home id. If either is missing, an error is
     * logged and no page opens.
     */
    fun openModeSettingsFlutterPage(modeId: Int) {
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

    /**
     * Registers the feature-tour chain once; a chain already known to PopupChainManager is left as
     * it is. Its single node has priority 500, may show only while the fragment is added and the
     * modes view exists, and shows by calling showHomeModes.
     */
    private fun registerHomeLocationTourChains() {
        LogUtils.d(TAG, "registerHomeLocationTourChains >>>> invoked")
        if (context == null) {
            LogUtils.e(TAG, "Context is null, cannot perform operation")
        } else if (!PopupChainManager.isChainRegistered("feature_tour_dialog_chain")) {
            val list = ArrayList<PopupDialogNode>()
            list.add(PopupDialogNode("home_feature_tour", 500, canShow = { isAdded && modesFeatureView != null }, show = { showHomeModes() }))
            PopupChainManager.registerChain(
                "feature_tour_dialog_chain",
                PopupDialogChain("feature_tour_dialog_chain", "camera_feature_tour", 500, list)
            )
        }
    }

    /** Registers the modes tour chain, whose first step shows the tips over the modes bar. */
    private fun showModesTourTips() {
        registerSceneModesTourChains()
    }

    /** Once the modes bar is shown, the pending home dialogs get their turn. */
    private fun onHomeModesShown() {
        checkAndShowDialogs()
    }

    /** Keeps the home switcher's items in step with the home list. */
    private fun updateHomeLocationViews(locations: List<HomeLocationBean>) {
        // HomeLocationItem.from wraps each bean for the popup; a popup not yet created is skipped.
        titlePopup?.setItems(HomeLocationItem.from(locations))
    }

    /**
     * Pads the bottom of the list by bottomContainer's current height, or 0 when it is null,
     * keeping the other three sides.
     */
    private fun relayoutDeviceListBottomPadding() {
        lifecycleScope.launch {
            val bottomHeight = bottomContainer?.height ?: 0
            deviceListLayout.setPadding(
                deviceListLayout.paddingLeft,
                deviceListLayout.paddingTop,
                deviceListLayout.paddingRight,
                bottomHeight
            )
        }
    }

    /**
     * Reports a half-screen settings click to analytics.
     */
    fun reportToSettingEvent() {
        val tracker = AnalyticsManager.get()
        val segmentation = tracker.getSegmentation(AnalyticsManager.Events.LIVE_CAMERA_SETTING_CLICK)
        segmentation.put("live_player_way", "halfscreen")
        AnalyticsManager.get().reportEvent(segmentation)
    }

    /**
     * When the modes bar is already fully shown, only the tour and dialog steps run. Otherwise an
     * exposure event with the current mode key is posted, and the bar fades in over 150 ms with
     * the same steps at the end of the fade. The view is made visible in the start action, so the
     * fade runs from the alpha 0 that hideHomeModes and onViewCreated leave.
     */
    fun showHomeModes() {
        LogUtils.d(TAG, "showHomeModes >>>> invoked")
        if (modesFeatureView!!.visibility == View.VISIBLE && modesFeatureView!!.alpha == 1.0f) {
            LogUtils.d(TAG, "showHomeModes >>>> already visible and shown")
            if (!PreferenceUtils.getInstance(MyApp.getInstance()).getBoolean("KEY_VIP_MODES_TOUR_TIPS", false)) {
                showModesTourTips()
            }
            onHomeModesShown()
            return
        }
        // An empty key is sent when no home modes or current mode are known.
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
        if (serialNumber != null) {
            alarmViewmodel.startAlarm(requireContext(), serialNumber)
        }
    }

    /**
     * Rebuilds the switcher list in place and picks the selected home. Example: saved id 12 with
     * homes [5, 12] selects 12; a saved id 40 that is no longer listed falls back to the first
     * entry, home 5; with no user homes the first entry is the all-devices item.
     */
    fun updateFilterSelection(list: List<HomeLocationBean>?) {
        val locations = homeLocations
        // Before onViewCreated no list exists, so nothing is rebuilt, though the selection below
        // still runs and finds nothing.
        if (locations != null) {
            locations.clear()
            if (list != null) {
                locations.addAll(list)
            }
            // After the user's houses come the all-devices, shared-devices and manage-homes entries
            addDefaultHomeLocations(locations)
            updateHomeLocationViews(locations)
        }
        LogUtils.d(TAG, "homeLocations list: " + homeLocations?.map { "${it.homeId}-${it.homeName}" })
        val lastHomeId = SPUtils.getInstance(context).getInt("KEY_LAST_HOME_LOCATION", -1)
        LogUtils.d(TAG, "SPUtils checked lastHomeId >>>> $lastHomeId")
        // Falls back to the first home when the saved one is not in the list.
        val selectedHome = homeLocations?.firstOrNull { it.homeId == lastHomeId } ?: homeLocations?.firstOrNull()
        LogUtils.d(TAG, "selectedHome.homeId >>>> " + selectedHome?.homeId + " , selectedHome?.homeId >>>> " + selectedHome?.homeName)
        homeLocation = selectedHome
        LogUtils.d(TAG, "selectedHomeLocation.homeId >>>> " + homeLocation?.homeId + " , selectedHomeLocation?.homeId >>>> " + homeLocation?.homeName)
        // A selected home without a name leaves the title text unchanged.
        selectedHome?.homeName?.let { getModeController().setCameraText(it) }
        LogUtils.d(TAG, "SPUtils ready to save selectedHome?.homeId >>>> " + selectedHome?.homeId)
    }

    /**
     * Applies one frame of the banner animation. The animated value is the height while showing,
     * and fullHeight minus it while hiding. Example: fullHeight 150 at value 60 gives 60 when
     * showing and 90 when hiding.
     */
    private fun updateErrorMsgHeight(fullHeight: Int, animation: ValueAnimator) {
        val errorMsgView: View? = mErrorMsgView
        if (errorMsgView != null) {
            val value = animation.animatedValue as Float
            if (mErrorMsgShowing) {
                LogUtils.d(TAG, "show " + value.toInt())
                errorMsgView.layoutParams.height = value.toInt()
            } else {
                errorMsgView.layoutParams.height = (fullHeight - value).toInt()
                LogUtils.d(TAG, "hide " + errorMsgView.layoutParams.height)
            }
            // Assigning the same params object back makes the view apply the new height and
            // request a layout.
            errorMsgView.layoutParams = errorMsgView.layoutParams
        }
    }

    /**
     * Collapses the counter in three steps chained by callbacks: the counter shrinks from 88 dp to
     * 40 dp wide over 200 ms while the countdown text is hidden, then the close Lottie animation
     * plays once, then the counter slides 70 dp toward the start and is reset. Returns at once
     * when the counter is missing or not visible, so a repeat call after it is hidden does
     * nothing.
     */
    internal fun startHideNotDisturbCounterAnim() {
        if (cdtAdapterPlay != null) {
            cdtAdapterPlay!!.cancel()
        }
        if (findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java) == null || findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.getVisibility() != View.VISIBLE) {
            return
        }
        val params = findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java).getLayoutParams()
        // Used as translationX in the last step, not as a margin.
        val marginStart = DensityUtils.dp2px(-70.0f).toFloat()
        val fromHeight = DensityUtils.dp2px(88.0f)
        val toHeight = DensityUtils.dp2px(40.0f)
        findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.clearAnimation()
        // After the slide the translation is cleared and the width is fixed at 40 dp, so the next
        // show starts from a known size.
        val animStep3 = {
            val counter = findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)
            counter?.animate()?.setDuration(200L)?.translationX(marginStart)?.withEndAction {
                // Hides the counter and shows the do-not-disturb button again.
                CameraFragmentStepRunnable(this, 0).run()
                counter.translationX = 0f
                params.width = toHeight
                counter.layoutParams = params
            }?.start()
        }
        // Old listeners are removed first, so a listener left from an earlier run cannot start
        // animStep3 a second time.
        val animStep2 = {
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).removeAllAnimatorListeners()
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).setAnimation(R.raw.close_no_disturb)
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).setRepeatCount(0)
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).setRepeatMode(ValueAnimator.REVERSE)
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).playAnimation()
            findViewByIdCached(this, R.id.anim_no_disturb, LottieAnimationView::class.java).addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animStep3()
                }
            })
        }
        findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.clearAnimation()
        // The update listener gets the animator's 0 to 1 fraction. Example: at 0.5 the width is 88
        // - 48 × 0.5 = 64 dp, converted to px.
        findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java).animate()
            .setDuration(200L)
            .setUpdateListener { animation: ValueAnimator ->
                val progress = animation.animatedValue as Float
                // Shrinks the counter from its full width down to the icon width.
                params.width = (fromHeight - (fromHeight - toHeight) * progress).toInt()
                findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.requestLayout()
            }
            .withStartAction {
                findViewByIdCached(this, R.id.ll_countdown, View::class.java)?.visibility = View.GONE
                findViewByIdCached(this, R.id.ll_countdown_container, View::class.java)?.visibility = View.GONE
            }
            .withEndAction { animStep2() }
            .start()
    }

    /**
     * Result callback for auto-playing a notified device; either method may receive a null device.
     */
    interface AutoPlayFromNotifyTask {
        fun onSuccess(deviceBean: DeviceBean?)
        fun onFailure(deviceBean: DeviceBean?, throwable: Throwable?)
    }

    // Method to update the device list based on the selected location
    fun updateDeviceList(type: Int) {
        if (deviceAdapter?.getFullScreenVideoView() != null) {
            return
        }

        // No selected home means the all-devices entry, whose display name is also its cache key.
        val homeName = homeLocation?.let { it.homeName } ?: getString(R.string.all_device)
        LogUtils.d(TAG, "updateDeviceListByLocation invoked with homeName >>>> $homeName")

        val devices = cacheMap[homeName]
        LogUtils.d(TAG, "updateDeviceListByLocation invoked with devices.count >>>> ${devices?.size}")

        deviceList?.clear()
        devices?.forEach {
            // Rows are type 3 in grid mode and 1 in list mode, matching the type mapping in the
            // 2082 toggle.
            deviceList?.add(DeviceListItem(if(autoPlayEnabled) 3 else 1, it))
        }

        // deviceList is created in onViewCreated; an unknown type with no rows changes neither
        // container.
        if (deviceList!!.isEmpty()) {
            when (type){
                0 -> {
                    containerView?.visibility = View.INVISIBLE
                    bottomContainer?.visibility = View.VISIBLE
                }
                1 -> {
                    containerView?.visibility = View.VISIBLE
                    bottomContainer?.visibility = View.INVISIBLE
                    alarmTextView!!.setText(R.string.error_no_net)
                    alarmIconView!!.setImageResource(R.mipmap.error_network_unavailable)
                }
                2 -> {
                    containerView?.visibility = View.VISIBLE
                    bottomContainer?.visibility = View.INVISIBLE
                    alarmTextView!!.setText(R.string.failed_information)
                    alarmIconView!!.setImageResource(R.mipmap.error_failed_get_info)
                }
            }
        } else {
            when (type) {
                1 -> {
                    val info = AccountManager.getInstance().info
                    // The no-network toast is skipped for account states -2, -1 and 0 and when no
                    // account info exists.
                    if (info != null && info.state != -2 && info.state != -1 && info.state != 0) {
                        ToastUtils.showShort(R.string.phone_no_net)
                    }
                }
                2 -> {
                    ToastUtils.showShort(R.string.failed_to_get_information_and_try)
                }
            }
        }
        // After the rows change, this asks for do-not-disturb status, copies thumbnails, redraws
        // and updates the title.
        notDisturbViewViewModel.getNotDisturbStatue()
        updateDeviceThumbnails()
        deviceAdapter!!.notifyDataSetChanged()
        getModeController().setCameraText(homeName)
        autoPlaySerialNumber?.apply {
            // Auto-play waits for a logged-in account. This return leaves the serial set, so a
            // later load can try again.
            if (!AccountManager.getInstance().isLogin) {
                LogUtils.w(TAG,"autoPlayFromNotify----Account is not login")
                return
            }

            // Removing the pending post before re-posting replaces a queued run instead of adding
            // a second one; the 10 ms delay lets the adapter lay out the new rows first.
            if (autoPlayRunnable != null){
                recyclerView!!.removeCallbacks(autoPlayRunnable)
            } else {
                autoPlayRunnable = CameraFragmentStepRunnable(this@CameraFragment, 6)
            }
            recyclerView!!.postDelayed(autoPlayRunnable, 10)
        }
    }

    /**
     * Appends the three fixed switcher entries: -666 all devices, -999 shared devices and -777 the
     * manage-homes action. Their names come from the same string resources that updateDeviceList
     * and setLiveChatEnabled use as cacheMap keys.
     */
    private fun addDefaultHomeLocations(items: ArrayList<HomeLocationBean>) {
        val allDevices = getString(R.string.all_device)
        val allDevicesBean = HomeLocationBean().apply {
            homeName = allDevices
            homeId = -666
        }
        val sharedDevices = getString(R.string.shared_devices)
        val sharedDevicesBean = HomeLocationBean().apply {
            homeName = sharedDevices
            homeId = -999
        }
        val manageDevices = getString(R.string.manage_home)
        val manageDevicesBean = HomeLocationBean().apply {
            homeName = manageDevices
            homeId = -777
        }
        items.addAll(listOf(allDevicesBean, sharedDevicesBean, manageDevicesBean))
    }

    /**
     * The manage entry (-777) opens the home-management page instead of switching homes;
     * isFirstOpen is true only after an app update and before the page was ever opened, and the
     * flag is then stored. Any other entry becomes the selected home, checkModes loads its modes
     * bar and updateDeviceList redraws. The player is stopped first in both cases.
     */
    private fun onHomeLocationSelected(pw: TitlePopupWindowWarpper<HomeLocationItem>) {
        val clickHome = pw.selectedItem.homeLocation
        titlePopup?.dismiss()
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
        when(clickHome.homeId) {
            -777 -> {
                val isFirst = PreferenceStore.getInstance(context).getBoolean("KEY_HOME_SELECT_FIRST_FLAG")
                val isNewUser = AppVersionUpdateManager.isAppUpdated()
                LogUtils.d(TAG, "openHomeLocationsFlutterPage with isFirst >>>> ${!isFirst}, isUpdate >>>> $isNewUser")
                GlobalSwap.openFlutterPage("flutter_select_home_page",
                    "isFirstOpen" to if (isNewUser) !isFirst else false)
                    .addPageCloseListener(CameraRefreshListener(this))
                PreferenceStore.getInstance(context).put("KEY_HOME_SELECT_FIRST_FLAG", true)
            }
            else -> {
                // Keeps the previous home's id before it is replaced.
                homeLocation?.let { lastPosition = it.homeId }
                homeLocation = clickHome
                checkModes(clickHome)
                // While an error page is up, the failure kind is read back from the message text,
                // so the redraw keeps the same error: the load-failure text maps to 2 and anything
                // else to 1. Only the else branch below stores the choice.
                if (containerView?.visibility == View.VISIBLE) {
                    val needRefresh = kotlin.run {
                        val feedbackMsg = alarmTextView?.text.toString()
                        if (feedbackMsg == getString(R.string.failed_information)) {
                            2
                        } else {
                            1
                        }
                    }
                    updateDeviceList(needRefresh)
                } else {
                    homeLocation = clickHome
                    // Stores the id, or -666 when null, so onVisible and getPvTrackParams report
                    // this home's kind.
                    PreferenceStore.getInstance(context).put("KEY_LAST_HOME_LOCATION", homeLocation?.homeId ?: -666)
                    updateDeviceList(0)
                }
            }
        }
    }

    /**
     * Runs at most one step per call, in order: the feature tour, then the modes tour, then the
     * rating prompt once both are complete. A chain that is started ends the call; the completion
     * listener from onCreate calls back here, so the next step gets its turn. Nothing runs unless
     * the fragment is visible and resumed.
     */
    internal fun checkAndShowDialogs() {
        LogUtils.d(TAG, "checkAndShowFragmentDialogs invoked")
        if (!isVisible || lifecycle.currentState != Lifecycle.State.RESUMED) {
            LogUtils.d(TAG, "Fragment not visible, skipping dialogs")
            return
        }

        val dialogManager = PopupChainManager

        // Check if any higher priority dialogs are active
        if (!dialogManager.canShowDialogWithPriority(500)) {
            LogUtils.d(TAG, "Cannot show dialog now, higher priority dialogs are active")
            return
        }

        val featureTourChainStatus = dialogManager.getChainCompletionStatus("feature_tour_dialog_chain")
        // != true also treats a null status as not done, so startChain is tried for a chain whose
        // status is unknown.
        if (featureTourChainStatus != true) {
            LogUtils.d(TAG, "try to start CHAIN_FEATURE_TOUR chain")
            dialogManager.startChain("feature_tour_dialog_chain")
            return
        }

        val modesChainStatus = dialogManager.getChainCompletionStatus("modes_feature_dialog_chain")
        if (modesChainStatus != true) {
            LogUtils.d(TAG, "try to start CHAIN_MODES_FEATURE chain")
            dialogManager.startChain("modes_feature_dialog_chain")
            return
        }

        LogUtils.d(TAG, "CHAIN_FEATURE_TOUR and CHAIN_FEATURE_TOUR all completed")
        // The tours are done: the rating prompt that waited for them may show now
        GiveAMarkHelper.setPrepardShown(true)
        (activity as? BaseActivity)?.let { GiveAMarkHelper.checkGiveAmarkShow(it, null) }
    }

    // Returns true when the item has no video view yet; otherwise opens it in full screen with the alarm data.
    internal fun playAlarmVideo(view: View): Boolean {
        val parent = view.findViewById<ViewGroup?>(R.id.rl_parent)
        // rl_parent holds the row's player; an empty holder means no player is attached yet.
        if (parent == null || parent.childCount == 0) {
            return true
        }
        val child = parent.getChildAt(0)
        // Only a LiveAddxVideoView is opened; any other child leaves the row as it is, and false
        // is still returned.
        if (child is LiveAddxVideoView) {
            child.setShowPir()
            // Any player already in full screen goes back to its row first, so only one is full
            // screen.
            if (deviceAdapter?.fullScreenVideoView != null) {
                deviceAdapter?.backToNormalVideoView()
            }
            child.setFromNotify(true)
            // Acts as a press of the full-screen button, then hands the alarm data and callback to
            // the now full-screen view.
            child.onClick(child.fullScreenBtn)
            child.setAlarmData(alarmType, alarmTime, alarmEndTime, alarmId, alarmTag ?: "", alarmPlayCallback)
        }
        return false
    }

    /**
     * Loads the modes for a home only when it has devices in cacheMap; the result comes back
     * through mListHomeModeData. An empty or unknown home hides the bar and moves the dialog queue
     * on. Any exception is logged and not rethrown to onVisible or the home switch.
     */
    internal fun checkModes(homeLocationBean: HomeLocationBean?) {
        try {
            val checkHome = homeLocationBean?.homeName
            val h = cacheMap[checkHome]
            if(!h.isNullOrEmpty()) {
                modesFeatureViewModel.listHomeModes(homeLocationBean?.homeId)
            } else {
                hideHomeModes()
                checkAndShowDialogs()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "Failed to checkModes: ${e.message}")
        }
    }

    /**
     * The network check is stopped on every call, even when no banner is shown. The shared
     * animator is started only when it is not already running.
     */
    internal fun hideErrorMsg() {
        accountViewModel.stopNetWorkCheck()
        if (!errorMsgShowing) {
            return
        }
        errorMsgShowing = false
        errorMsgAnimator?.takeIf { !it.isRunning }?.let {
            it.start()
            LogUtils.d(TAG, "hideErrorMsg start")
        }
    }

    /**
     * Hides the bar and sets alpha 0 only when it is neither gone nor transparent; alpha 0 is
     * where showHomeModes fades up from.
     */
    internal fun hideHomeModes() {
        if (modesFeatureView!!.visibility != View.GONE && modesFeatureView!!.alpha != 0f) {
            modesFeatureView!!.alpha = 0F
            modesFeatureView!!.visibility = View.GONE
            return
        }
        LogUtils.d(TAG, "hideHomeModes >>>> already gone and opaque")
    }

    /**
     * For each device in the all-devices list, copies lastPushTime and lastPushImageUrl from the
     * first cover with the same serial, at most devices × covers comparisons. Only the all-devices
     * list is walked, so per-home rows see the change only where they hold the same DeviceBean
     * objects.
     */
    fun updateDeviceThumbnails() {
        if (cacheMap.isEmpty()) return

        if (!deviceCoverImages.isNullOrEmpty()) {
            val allDevices = cacheMap[getString(R.string.all_device)]
            allDevices?.forEach {
                if (deviceCoverImages == null || deviceCoverImages?.size != 0) {
                    for (index in 0 until deviceCoverImages?.size!!) {
                        if (it.serialNumber == deviceCoverImages?.get(index)?.serialNumber) {
                            it.thumbImgTime = deviceCoverImages?.get(index)?.lastPushTime
                            it.thumbImgUrl = deviceCoverImages?.get(index)?.lastPushImageUrl
                            break
                        }
                    }
                }

                // Called for every device, matched or not, so rows without a cover are also
                // redrawn with their current values.
                deviceAdapter?.setPlayerViewThumbImg(it)
            }
        }
    }

    /**
     * Starts one reload: the home list, the AP device list and, in list mode only, thumbnails.
     * Skipped when logged out, while a full-screen player is up, before the fragment is attached
     * or while isLoading is set. Players are stopped before isLoading is set, so no stream keeps
     * running while rows are replaced.
     */
    internal fun refreshDataWithoutAnim() {
        LogUtils.d(
            tag,
            "refreshDataWithoutAnim---------------------------"
        )
        if (! AccountManager.getInstance().isLogin) {
            LogUtils.w(tag, "refreshDataWithoutAnim----Account is not login")
            return
        }
        if (deviceAdapter?.fullScreenVideoView != null) {
            return
        }
        if (context == null || isLoading.get()) {
            return
        }
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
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
        if (manager.isChainRegistered(chainKey)) {
            LogUtils.e(tag, "CHAIN_MODES_FEATURE isChainRegistered, so return")
            return
        }

        val tasks = mutableListOf<PopupDialogTask>()

        // Scene Modes Tour, priority 400
        // Condition: tour tips not shown before and the modes view is visible
        val checkModesFeatureTour: ((Boolean) -> Unit) -> Unit = { callback: (Boolean) -> Unit ->
            try {
                val hasShownUserEvent = PreferenceStore.getInstance(MyApp.getInstance())
                    .getBoolean("KEY_VIP_MODES_TOUR_TIPS")

                // Shows only when the stored flag is false and the bar is visible; a failed read
                // counts as no.
                val shouldShow = !hasShownUserEvent && modesFeatureView?.getVisibility() == View.VISIBLE
                callback(shouldShow)
            } catch (e: Exception) {
                LogUtils.e(tag, "Failed to check modes dialog condition: ${e.message}")
                callback(false)
            }
        }

        // Posts the overlay exposure, then shows the tour over every item view of the modes bar.
        // With no items, or on any error, onComplete runs at once, so the chain is not left
        // waiting.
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
                val targetViews = modesFeatureView!!.getAllItemViews()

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
                                // Opens the modes settings page, keeps the tour from coming back
                                // and lets the chain move on, before overlay.
                                sceneModesTourDismissCallback(onComplete)()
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

                            // Tracking codes for this overlay: spmD 0 is the exposure, 1 the close
                            // action and 2 the main button.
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

        // Task id, priority 400, then the check and show functions the chain calls in that order.
        tasks.add(
            PopupDialogTask(
                "modes_feature_tour",
                400,
                checkModesFeatureTour,
                showModesFeatureTour
            )
        )

        manager.registerChain(
            chainId = chainKey,
            chain = PopupDialogChain(
                "modes_feature_dialog_chain",
                "camera_modes_feature",
                400,
                tasks
            )
        )
    }

    /**
     * Sets equal start and end margins, in px, on the pull-to-refresh wrapper. Only RelativeLayout
     * params are changed; the new margins take effect at the next layout pass.
     */
    private fun applyHorizontalMargin(margin: Float) {

        recyclerView2?.run {
            val params = layoutParams
            if (params is RelativeLayout.LayoutParams) {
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
        // Cancelling first keeps a single timer ticking, so a second call restarts the count from
        // the new value.
        autoPlayAdapterHolder?.cancel()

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
            startShowNotDisturbCounterAnim(
            )
        }
    }

    /**
     * Start the show animation for the no-disturb counter
     */
    private fun startShowNotDisturbCounterAnim() {
        // Target width and height, in px, handed to HideCounterSizeListener for the grow animation
        // (128 dp by 40 dp).
        val w = DensityUtils.dp2px(128f)
        val h = DensityUtils.dp2px(40f)

        val layoutParams: ViewGroup.LayoutParams =
            findViewByIdCached(this, R.id.ll_no_disturb_counter, RelativeLayout::class.java)
                .getLayoutParams()


        LogUtils.d(tag, "startShowNotDisturbCounterAnim")

        // The counter starts 70 dp above its place and transparent, then slides down and fades in
        // over 300 ms; step runnables 2 and 3 run at the start and end.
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
            // A failed ABTest read counts as off, while a failed preference read counts as on, so
            // only an ABTest failure hides the icon.
            ABTest.getInstance().isOn("home_ai_chatbot")
        } catch (e: Exception) {
            LogUtils.e(tag, "Failed to check ABTest setting: ${e.message}")
            false
        }
        val isPrivateSettingOn = try {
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
        // The flag is read from the live chat button itself: true when that button is gone.
        val chatEnable = findViewByIdCached(this, R.id.ib_live_chat, ImageButton::class.java).visibility == View.GONE

        // Update Vico icon visibility
        updateVicoIconVisibility(chatEnable)
    }

    /**
     * The live chat button shows only when enabled is true, the all-devices list is not empty and
     * every device has enableLiveChat true; one device with false or null hides it. The Vico icon
     * is then allowed only while the button is hidden.
     */
    private fun setLiveChatEnabled(enabled: Boolean) {
        showLiveChat = enabled
        var liveChatVisible = false
        if (enabled) {
            if ((cacheMap[getString(R.string.all_device)] as List<DeviceBean>?)?.size ?: 0 > 0) {
                val deviceBean = (cacheMap[getString(R.string.all_device)] as List<DeviceBean>?)?.firstOrNull {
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

        // The listener is set again on each call, replacing the previous one.
        findViewByIdCached(this, R.id.ib_live_chat, ImageButton::class.java).setOnClickListener(
            CameraFragmentClickListener(this, 4)
        )
    }

    /**
     * Waits one second, then fills the banner container if the fragment is resumed: with both slot
     * and solution ids it queries that solution, otherwise the general multimedia data. When the
     * fragment is not resumed, it waits for the next resume and calls itself, which cancels this
     * job and starts a fresh one-second wait. The job runs on the activity's lifecycleScope.
     */
    fun buildMultiMediaView(slotName: String? = null, solutionId: Int? = null) {
        val container = view?.findViewById<MultiMediaContainerView>(R.id.multi_media_container)
        // Nothing is scheduled when the fragment's view or its container is missing.
        if (container != null) {
            launch?.cancel()
            launch = activity?.lifecycleScope?.launch {
                delay(1000)
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    // 在 RESUMED 状态下执行操作
                    val resource =
                        if (slotName != null && solutionId != null) MarketMultiMediaPayHelper.get()
                            .querySolutionInfo(slotName, solutionId) else MarketMultiMediaPayHelper.get()
                            .queryMultiMediaData()
                    MarketMultiMediaPayHelper.get().attachMarketDataToUI(
                        requireActivity() as BaseActivity,
                        container,
                        resource,
                        slotName != null && solutionId != null
                    )
                    LogUtils.d(TAG,"buildMultiMediaView invoked  >>>> queryMultiMediaData")
                } else {
                    addResumeObserver()
                    LogUtils.d(TAG,"buildMultiMediaView invoked  >>>> addResumeObserver")
                    buildMultiMediaView(slotName, solutionId)
                }
            }
        }
    }

    /**
     * Adds a new failure banner to pay_container on every call, 8 dp below the previous child,
     * makes the container visible and posts the banner's exposure.
     */
    fun buildPayFailView(productName:String, productType: SubscriptionFailedView.ProductType){
        val failedView = SubscriptionFailedView(requireActivity())
        failedView.apply {
            LinearLayout.LayoutParams(-1,-2).let { params ->
                params.topMargin = ActivityUiUtil.dip2px(requireActivity(),8f)
                layoutParams = params
            }
            setProductType(productType,productName)
            setOnCloseClickListener(PayFailCloseAction(failedView, this@CameraFragment))
            setOnPaymentMethodClickListener{
                VipManagerAcitity.start(requireActivity(), spmB = "home_page")
                PaymentTracker.payClickTrack(
                    View(requireActivity()),
                    *(collectParams() + ("spmD" to "check_btn") + ("product_type" to if(currentType == SubscriptionFailedView.ProductType.SERVICE_CLOUD) "cloud" else "4G"))
                )
            }
        }
        val parent = view?.findViewById<ViewGroup>(R.id.pay_container)
        parent?.let {
            it.visibility=View.VISIBLE
            parent.addView(failedView)
            PaymentTracker.payTrack(parent, "spmB" to "home_page", "spmC" to "subscribe_failed_banner","product_type" to if(failedView.currentType == SubscriptionFailedView.ProductType.SERVICE_CLOUD) "cloud" else "4G")
        }
    }

    override fun getSpmB(): String ="home_page"

    /**
     * While the page is hidden, the pending auto-play, the current player and the orientation
     * listener are stopped; onVisible registers the listener again.
     */
    override fun onInvisible() {
        super.onInvisible()
        autoPlayRunnable?.apply {
            recyclerView!!.removeCallbacks(autoPlayRunnable)
        }
        deviceAdapter?.apply {
            setStopType("changePage")
            stopCurrentPreparingOrPlayingPlayerView()

        }
        mAlarmTipListener?.unRegister()
    }

    /**
     * On first visible resume, asks for do-not-disturb status, registers the orientation listener
     * and posts the top bar exposure.
     */
    override fun onFirstAddVisibleResume() {
        super.onFirstAddVisibleResume()
        notDisturbViewViewModel.getNotDisturbStatue()
        mAlarmTipListener?.register()
        Tracker.postTrack(
            View(context),
            SpmEventType.EXP,
            hashMapOf(
                "spmB" to "home_page",
                "spmC" to "top_bar",
                "spmD" to 0
            )
        )
    }

    /**
     * Syncs the no-network banner with the current connection once the banner view exists. It then
     * registers the orientation listener, posts exposure and page-view events with the saved home
     * kind, and reloads the modes bar and the chatbot entry.
     */
    override fun onVisible() {
        super.onVisible()
        if(errorMsgView!=null){
            if(NetworkUtils.isNetworkAvailable(context)){
                hideErrorMsg()
            }else{
                showErrorMsg(R.string.phone_no_net)
            }
        }
        deviceAdapter?.refreshAllVideoViewLibraryStatusOnHeader()
        mAlarmTipListener?.register()
        var homeIndex = PreferenceStore.getInstance(context).getInt("KEY_LAST_HOME_LOCATION", -1)
        // -999 is reported as shared devices and -666 as all devices; anything else, including -1
        // when nothing is saved, as a user home.
        var type = when (homeIndex) {
            -999 -> {
                "shared_devices"
            }

            -666 -> {
                "all_devices"
            }

            else -> {
                "user_home"
            }
        }
        Tracker.postTrack(
            View(MyApp.getInstance()),
            SpmEventType.EXP,
            hashMapOf(
                "spmB" to "home_page",
                "spmC" to "top_bar",
                "spmD" to 0
            )
        )
        Tracker.postTrack(
            View(MyApp.getInstance()),
            SpmEventType.PV,
            hashMapOf(
                "spmB" to "home_page",
                "selected_home" to type
            )
        )
        checkModes(homeLocation)
        refreshChatbotEntry()
    }

    override fun getLayoutId(): Int = R.layout.fragment_device

    /**
     * Same mapping as onVisible, from the same saved id, for the base class's page-view event.
     */
    override fun getPvTrackParams(): MutableMap<String, Any> {
        val location = PreferenceStore.getInstance(context).getInt("KEY_LAST_HOME_LOCATION", -1)
        return androidx.test.internal.runner.SharedHelpers.singleEntryMap(
            "selected_home",
            when (location) {
                -999 -> "shared_devices"
                -666 -> "all_devices"
                else -> "user_home"
            }
        )
    }

    fun lowerVolume() {
        deviceAdapter?.adjustVolume(false)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Gets the system audio service from the hosting activity; the cast throws if there is no
        // activity.
        audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.mode
        audioManager.isSpeakerphoneOn
    }

    /**
     * Consumes back only while a full-screen player is up, returning it to its row; in list mode
     * the list's bottom padding is recomputed afterwards.
     */
    override fun onBackPressed(): Boolean {
        val fullScreenVideoView = deviceAdapter?.fullScreenVideoView
        if (fullScreenVideoView != null) {
            fullScreenVideoView.backToNormal()
            if (!autoPlayEnabled) {
                relayoutDeviceListBottomPadding()
            }
            return true
        }
        return false
    }

    /**
     * Turns off the transfer prompt and stops the network check while the app is in the
     * background; onForeground turns both on again.
     */
    override fun onBackground() {
        super.onBackground()
        AppInstaller.setShouldShowTransfer(false)
        accountViewModel.stopNetWorkCheck()
    }

    override fun onClickListener(view: View, id: Int) {
        when (id) {
            // The title bar reports its controls by code (DeviceTypeConstants.CameraTitleListener): 2083 do not disturb
            2083 -> {
                Tracker.postTrack(
                    view, SpmEventType.EXP,
                    mapOf(
                        "spmB" to "camera_fragment",
                        "spmC" to "menu"
                    )
                )
                Tracker.postTrack(
                    view, SpmEventType.CLK,
                    hashMapOf(
                        "spmB" to "home_page",
                        "spmC" to "top_bar",
                        "spmD" to "do_not_disturb"
                    )
                )
                // The picker's three entries, in this order; the chosen item goes to
                // NotDisturbItemClickListener.
                val contentArray = arrayOf(
                    getString(R.string.min30),
                    getString(R.string.h1),
                    getString(R.string.h12)
                )
                val dialog = CommonBottomDialog.Builder(requireActivity())
                    .displayedValues(contentArray)
                    .title(getString(R.string.do_not_disturb))
                    .subTitle(getString(R.string.do_not_disturb_describ))
                    .LayoutId(R.layout.dialog_no_disturb_dialog)
                    .itemClick(NotDisturbItemClickListener(this@CameraFragment))
                    .create()
                dialog.setCancelable(true)
                dialog.show()
            }
            // 2082: the list / grid mode
            2082 -> {
                // A tap while a switch is still settling changes nothing, though the tracking
                // event below is still posted.
                if (changeModeEnable) {
                    changeModeEnable = false
                    // The old decoration is removed first; adding a new one on top would stack the
                    // spacing.
                    recyclerView?.removeItemDecoration(dividerItemDecoration)
                    deviceAdapter?.setStopType("changeMode")
                    deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
                    // false is list mode and true is grid mode.
                    autoPlayEnabled = !autoPlayEnabled
                    getModeController().setUiMode(autoPlayEnabled)

                    if (!autoPlayEnabled) {
                        applyHorizontalMargin(0f)
                        // List mode: 5 dp gaps, no side margin, a linear layout and item types 3→1
                        // and 4→2. It then reloads, which also requests thumbnails now that
                        // auto-play is off, and removes any pending auto-play.
                        val dividerSize = resources.getDimension(R.dimen.dp_5).toInt()
                        dividerItemDecoration =
                            SpacesItemDecoration(2, dividerSize, true, true, true, true)
                        recyclerView!!.addItemDecoration(dividerItemDecoration)

                        layoutManager = LinearLayoutManager(context)
                        getModeController().setRecycleViewStyle(autoPlayEnabled, recyclerView!!)
                        recyclerView!!.layoutManager = layoutManager

                        deviceList!!.forEach {
                            when (it.itemType) {
                                3 -> {
                                    it.itemType = 1
                                }
                                4 -> {
                                    it.itemType = 2
                                }
                            }
                        }
                        refreshDataWithoutAnim()
                        if (autoPlayRunnable != null) {
                            recyclerView!!.removeCallbacks(autoPlayRunnable)
                        }
                    } else {
                        // Grid mode: 1 dp side margin and gaps, a two-column staggered grid and
                        // item types 1→3 and 2→4, with no reload.
                        applyHorizontalMargin(resources.getDimension(R.dimen.dp_1))
                        val dividerSize = resources.getDimension(R.dimen.dp_1).toInt()
                        dividerItemDecoration =
                            SpacesItemDecoration(2, dividerSize, true, true, true, true)
                        recyclerView!!.addItemDecoration(dividerItemDecoration)
                        layoutManager = StaggeredGridLayoutManager(
                            2,
                            StaggeredGridLayoutManager.VERTICAL
                        )
                        recyclerView!!.layoutManager = layoutManager

                        deviceList!!.forEach {
                            when (it.itemType) {
                                1 -> {
                                    it.itemType = 3
                                }
                                2 -> {
                                    it.itemType = 4
                                }
                            }
                        }
                    }
                    // Redraws with the new types; the step-4 runnable is then posted after 1000
                    // ms.
                    deviceAdapter!!.notifyDataSetChanged()
                    recyclerView?.postDelayed(CameraFragmentStepRunnable(this, 4), 1000)
                }
                Tracker.postTrack(
                    view, SpmEventType.CLK,
                    hashMapOf(
                        "spmB" to "home_page",
                        "spmC" to "top_bar",
                        "spmD" to "multi_cam_view"
                    )
                )
            }
            // 2081: the house title
            2081 -> {
                Tracker.postTrack(
                    view, SpmEventType.CLK,
                    hashMapOf(
                        "spmB" to "home_page",
                        "spmC" to "top_bar",
                        "spmD" to "switch_home"
                    )
                )
                // Built once; the click listener reads the chosen item from the popup at click
                // time.
                if (titlePopup == null) {
                    val popup = TitlePopupWindowWarpper<HomeLocationItem>(context)
                    popup.setOnItemClickListener(
                        TitlePopupWindowWarpper.ItemClickListener { onHomeLocationSelected(popup) }
                    )
                    popup.setOnDismissListener { hideModesTip(this@CameraFragment) }
                    titlePopup = popup
                }
                titlePopup?.apply {
                    // Items are set again on every open, so the popup matches homeLocations as it
                    // is now; it opens under the toolbar group.
                    setItems(HomeLocationItem.from(homeLocations))
                    show(findViewByIdCached(this@CameraFragment, R.id.toobar_group, FrameLayout::class.java))
                }
                anchorView?.visibility = View.VISIBLE
            }
            // 2084: the "+" menu
            2084 -> {
                // In RTL the popup anchors to the left edge instead of the right. Its y is 5 dp
                // below the button's bottom in window coordinates: a button at window y 100 that
                // is 48 px tall puts it at 148 px plus 5 dp.
                val isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL
                // The button turns to -135° while the menu opens; the dismiss listener receives
                // the view and the window attributes.
                view.animate().setDuration(200L).rotation(-135f).start()
                val location = IntArray(2)
                view.getLocationInWindow(location)

                if (commonPopwindow == null) {
                    commonPopwindow = AddDevicePopup(requireActivity(), false)
                }
                commonPopwindow?.update()

                commonPopwindow?.let { popup ->
                    val gravity = if (isRtl) {
                        Gravity.TOP or Gravity.LEFT
                    } else {
                        Gravity.TOP or Gravity.RIGHT
                    }
                    popup.showAtLocation(
                        view,
                        gravity,
                        DensityUtils.dp2px(12f),
                        DensityUtils.dp2px(5f) + (location[1] + view.height)
                    )
                }

                // Dims the whole window to 90% alpha while the menu is shown.
                val layoutParams = requireActivity().window.attributes
                layoutParams.alpha = 0.9f
                requireActivity().window.attributes = layoutParams

                commonPopwindow?.setOnDismissListener(
                    PopupDismissListener(view, layoutParams, this@CameraFragment)
                )
            }
        }
    }

    /**
     * Decides whether a play tap may go ahead. In grid mode the player key is issplit_ plus the
     * serial, and the adapter's player limit decides. In list mode other players are stopped and
     * the tap goes ahead. A view that is unknown or already playing returns true with no change.
     */
    fun onClickStartBtn(deviceBean: DeviceBean): Boolean {
        val videoView = deviceAdapter?.getVideoView(
            if (autoPlayEnabled) "issplit_${deviceBean.serialNumber}"
            else deviceBean.serialNumber
        )
        if (videoView != null && !videoView.isPlaying) {
            if (autoPlayEnabled) {
                return deviceAdapter!!.toLimitMaxPlayerCount(autoPlayEnabled, videoView)
            }
            deviceAdapter?.stopOtherPrepraingOrPlayingView(videoView)
        }
        return true
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The orientation listener is created here, before any view exists, so
        // onFirstAddVisibleResume and onVisible can register it.
        setScreenOriListener()
        // Each finished chain (the modes tour) lets the dialogs that waited for it, such as the rating, show
        PopupChainManager.addChainCompletionListener(object : PopupChainManager.ChainCompletionListener {
            override fun onChainCompleted(chainId: String, chain: PopupDialogChain?) = checkAndShowDialogs()
        })
    }

    /**
     * Removes posted runnables, drops every RxBus subscription made with this fragment and resets
     * PopupChainManager, so the chains registered here are built again next time.
     */
    override fun onDestroy() {
        super.onDestroy()
        deferredRunnable?.let { recyclerView2!!.removeCallbacks(it) }
        autoPlayRunnable?.let { recyclerView!!.removeCallbacks(it) }
        RxBus.getDefault().unregister(this)
        PopupChainManager.reset()
    }

    /**
     * Stops the countdown and the counter animation and removes the network listener added in
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        autoPlayAdapterHolder?.cancel()
        val noDisturbCounter = view?.findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)
        noDisturbCounter?.animate()?.cancel()
        NetStateChangeHelper.getInstance().removeListener(this)
    }

    override fun onForeground() {
        super.onForeground()
        // Re-enables the transfer prompt and starts a network check for as long as the app stays
        // in the foreground.
        AppInstaller.setShouldShowTransfer(true)
        accountViewModel.checkNetworkConnection()
        // The list is refreshed only while no full-screen player is attached. Before the view exists (the app came
        // to the foreground by opening this screen) onViewCreated loads the list itself.
        if (recyclerView != null && deviceAdapter?.fullScreenVideoView == null) {
            refreshDataWithAnim()
        }
    }

    /**
     * Library switches the home activity's page and posts the device as a record filter; settings
     * stops the current player and opens device settings with showLiveChat. position indexes
     * deviceList directly, so it must match the adapter's rows.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            R.id.iv_library -> {
                val activity = activity as HomeActivity? ?: return
                activity.selectFragmentPage(11111002)
                RxBus.getDefault().post(deviceList!![position].data, "FILTER_RECORD")
            }

            R.id.item_share -> {
                val deviceBean = deviceList!![position].data as DeviceBean
                val userId = AccountManager.getInstance().userId
                val adminInfo = deviceBean.adminId
            }

            R.id.item_setting -> {
                (adapter as DeviceAdapter?)?.stopCurrentPreparingOrPlayingPlayerView()
                val cameraBase = deviceList!![position].data as DeviceBean
                jumpToActivity(DeviceSettingActivity::class.java, cameraBase, showLiveChat)
                AnalyticsEvents.get()
                    .getSegmentation(AnalyticsEvents.Event.LIVE_CAMERA_SETTING_CLICK)
                    .apply {
                        put("live_player_way", "halfscreen")
                        AnalyticsEvents.get().reportEvent(this)
                    }
            }
        }
    }

    /**
     * On mobile data without Wi-Fi, the network dialog flag is stored and the adapter shows its
     * warning. The banner is then hidden, players stop, and a reload runs unless
     * isConnectedWifiToApDevice reports a device.
     */
    override fun onNetConnected(netWorkType: Int) {
        LogUtils.d(
            TAG,
            "onNetConnected  networkType:$netWorkType  isShowing : $errorMsgShowing"
        )
        val isNoWifi = NetworkUtil.isMobileData(context) && !NetworkUtils.isWifiConnected(context)
        if (isNoWifi) {
            AppPreferences.getInstance(context).setShowNetworkDialog(true)
        }
        if (isNoWifi) {
            deviceAdapter?.netNoWifiTip(context)
        }
        hideErrorMsg()
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
        if (ApConnectCore.isConnectedWifiToApDevice() == null) {
            LogUtils.d(TAG, "onNetConnected----to refreshDataWithAnim")
            refreshDataWithAnim()
        }
    }

    override fun onNetDisconnected() {
        LogUtils.d(TAG, "onNetDisconnected  isShowing : $errorMsgShowing")
        // Shows the failure text in the banner and starts a network check that can hide it again.
        showErrorMsg(R.string.failed_to_get_information_and_try)
    }

    override fun onPause() {
        super.onPause()
        // Removes pending auto-play and unregisters the orientation listener; onResume does not
        // register it again, onVisible does.
        autoPlayRunnable?.let { recyclerView!!.removeCallbacks(it) }
        mAlarmTipListener?.unRegister()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d(TAG, "onResume - State: ${lifecycle.currentState} - isVisible: ${isVisible}")
        deviceAdapter?.fullScreenVideoView?.let { playerView ->
            if (!playerView.isPlaying && !playerView.isPrepareing) {
                playerView.startPlay()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Each player's state is saved before stopping, with background as the stop reason.
        deviceAdapter?.saveAllPlayerState()
        deviceAdapter?.setStopType("background")
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
    }

    /**
     * Order matters here: view models and deviceList come before the observers and adapter that
     * use them, the two list views before their layout and decoration, and the adapter before the
     * first refreshDataWithoutAnim. LiveData delivers results on the main thread only after this
     * method has returned, so modesFeatureView, looked up near the end, exists by then.
     */
    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tracker.setTrackNode(this, activity?.let { PageTrackNode(it, "spmB" to "home_page") })
        getModeController().onCreate(requireActivity(), view)

        notDisturbViewViewModel = ViewModelUtils.get(NotDisturbViewModel::class.java, this)
        modesFeatureViewModel = ViewModelUtils.get(ModesFeatureViewModel::class.java, this)
        ViewModelProvider(this).get(DeviceConfigViewModel::class.java)
        // CameraViewModel is scoped to the activity, so its home and device results are shared
        // with other screens of that activity and survive this view being recreated.
        cameraViewModel = ViewModelProvider(requireActivity()).get(CameraViewModel::class.java)
        ViewModelProvider(this).get(DeviceConfigViewModel::class.java)
        coverView = view.findViewById(R.id.iv_cover)
        labelErrorTips = view.findViewById<TextView>(R.id.tv_error_msg)
        // The switcher starts with just the three fixed entries until the home list arrives.
        val locations = java.util.ArrayList<HomeLocationBean>()
        addDefaultHomeLocations(locations)
        homeLocations = locations
        deviceList = java.util.ArrayList<DeviceListItem>()

        // Each result goes to its own handler; the android.util.Pair payloads are cast to the
        // nullable forms that the handlers take.
        notDisturbViewViewModel.setNotDisturbResult.observe(viewLifecycleOwner) {
            dismissLoadingDialog()
            SetNotDisturbResultHandler(this@CameraFragment).invoke(it)
        }
        notDisturbViewViewModel.notDisturbStatus.observe(viewLifecycleOwner, CameraObserver(this@CameraFragment, 1))
        notDisturbViewViewModel.closeNotDisturbResult.observe(viewLifecycleOwner) {
            dismissLoadingDialog()
            CloseNotDisturbResultHandler(this@CameraFragment).invoke(it)
        }

        cameraViewModel.listHomeLiveData.observe(viewLifecycleOwner) {
            HomeListHandler(this@CameraFragment).invoke(it as Pair<Int?, List<HomeLocationBean>?>)
        }
        cameraViewModel.listDeviceLiveData.observe(viewLifecycleOwner) {
            DeviceListHandler(this@CameraFragment).invoke(it as Pair<Int?, List<DeviceBean>>)
        }
        cameraViewModel.mTenantSettingData.observe(viewLifecycleOwner, CameraObserver(this@CameraFragment, 0))
        cameraViewModel.mApDeviceListData.observe(viewLifecycleOwner) {
            ApDeviceListHandler(this@CameraFragment).invoke(it as Pair<Int?, List<DeviceBean>?>)
        }
        cameraViewModel.mThumbImgData.observe(viewLifecycleOwner) {
            DeviceCoverImagesHandler(this@CameraFragment).invoke(it as Pair<Int?, List<DeviceCoverImageModel>?>)
        }

        modesFeatureViewModel.mListHomeModeData.observe(viewLifecycleOwner) {
            SceneModesHandler(this@CameraFragment).invoke(it)
        }
        modesFeatureViewModel.mSecurityModesData.observe(viewLifecycleOwner) {
            ModesEnabledHandler(this@CameraFragment).invoke(it)
        }

        // Once the network answers again, the no-network banner goes away.
        accountViewModel.mNetWrokCheckData.observe(viewLifecycleOwner) {
            NetCheckSuccessHandler(this@CameraFragment).invoke(it)
        }
        // A woken device is loaded again; its row is refreshed once it arrives.
        accountViewModel.wakeUpGetDeviceLiveData.observe(viewLifecycleOwner) {
            DeviceLoadStateHandler(this@CameraFragment).invoke(it as kotlin.Pair<RxViewModel.State, kotlin.Pair<String, DeviceBean?>?>)
        }
        findViewByIdCached(this@CameraFragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.setOnClickListener(CameraFragmentClickListener(this@CameraFragment, 1))

        getModeController().attachToolbar(view.findViewById<ViewGroup>(R.id.toobar_group))
        getModeController().setOnItemClickListener(this)
        // Empty-state page that the adapter shows when there are no devices
        deviceListContainer = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_empty_page, null)
        bottomContainer = deviceListContainer?.findViewById(R.id.rl_empty_container)
        deviceListContainer?.let {
            containerView = it.findViewById(R.id.ll_error_container)
            // The error text and icon that updateDeviceList sets
            alarmTextView = it.findViewById(R.id.tv_error_tips)
            alarmIconView = it.findViewById(R.id.iv_error_icon)
            it.findViewById<ViewGroup?>(R.id.ll_error_retry)?.setOnClickListener(CameraFragmentClickListener(this@CameraFragment, 5))
        }

        deviceListContainer?.let {
            val addCameraTextView: TextView? = it.findViewById(R.id.add_camera)
            addCameraTextView?.let {
                it.setOnClickListener(CameraFragmentClickListener(this@CameraFragment, 2))
            }
        }
        // Pull from the top only, without the refreshing and last-updated labels; the listener
        // starts a refresh.
        recyclerView2 = view.findViewById<CustomerRecycleView?>(R.id.recycle_view_device)?.apply {
            setMode(PullToRefreshBase.Mode.PULL_FROM_START)
            loadingLayoutProxy?.setRefreshingLabel(null)
            setOnRefreshListener(CameraRefreshListener(this@CameraFragment) as PullToRefreshBase.OnRefreshListener<RecyclerView>)
            loadingLayoutProxy?.setLastUpdatedLabel("")
        }
        recyclerView = recyclerView2?.refreshableView
        // The pull-to-refresh wrapper is also the list whose bottom padding follows the player.
        recyclerView2?.let { deviceListLayout = it }
        getModeController().setListViewContainerBg(view, autoPlayEnabled)
        recyclerView?.setClipToPadding(false)
        // Throws if the layout has no recycle_view_device, since recyclerView would be null.
        getModeController().setRecycleViewStyle(false, recyclerView!!)
        // Starts in list mode with 5 dp gaps and a linear layout, matching autoPlayEnabled false.
        val gapDimention: Int = resources.getDimension(R.dimen.dp_5).toInt()
        dividerItemDecoration = SpacesItemDecoration(2, gapDimention, true, true, true, true)
        recyclerView?.addItemDecoration(dividerItemDecoration)
        layoutManager = LinearLayoutManager(getContext())
        recyclerView?.setLayoutManager(layoutManager)
        deviceAdapter = DeviceAdapter(deviceList)
        // The empty page is shown by the adapter whenever deviceList has no rows.
        deviceAdapter!!.setEmptyView(deviceListContainer)

        deviceAdapter!!.setOnItemChildClickListener(this)
        deviceAdapter!!.bindToRecyclerView(recyclerView)
        deviceAdapter!!.setAddxViewCallBack(CameraFragmentDeviceListener(this@CameraFragment))

        // Each subscription is tied to this fragment and removed together with the others in
        // onDestroy by unregister(this).
        RxBus.getDefault().subscribe(this@CameraFragment, "LIVE_RECEIVER_VOICE_SWITCH", CameraFragmentVoiceSwitchListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "REFRESH_DEVICE_LIST", CameraFragmentRefreshDeviceListListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "EVENT_SET_NOT_DISTURB", CameraFragmentSetNotDisturbListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "EVENT_WAKE_UP_SLEEP_DEVICE", CameraFragmentWakeUpSleepDeviceListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "EVENT_AP_DEVICE_LIST_REFRESH", CameraFragmentApDeviceListRefreshListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "event_stop_all_player", CameraFragmentStopAllPlayerListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "event_release_all_player", CameraFragmentReleaseAllPlayerListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "event_release_player", CameraFragmentReleasePlayerListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "EVENT_OLD_SD_REVIEW", CameraFragmentOldSdReviewListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "event_home_dialog_chain_completed", CameraFragmentDialogChainCompletedListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "EVENT_REFRESH_HOME_FILTER_LIST", CameraFragmentRefreshHomeFilterListListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "EVENT_DEVICE_HOME_INFO_CHANGE", CameraFragmentHomeInfoChangeListener(this@CameraFragment))
        RxBus.getDefault().subscribe(this@CameraFragment, "VIP_FEATURE_CHECK_EVENT", CameraFragmentVipFeatureCheckListener(this@CameraFragment))

        // Removed again in onDestroyView.
        NetStateChangeHelper.getInstance().addListener(this)

        // The first load; its results arrive through the observers registered above.
        refreshDataWithoutAnim()

        apDeviceListLayout = view.findViewById(R.id.cv_ap_device_list)
        apDeviceListLayout?.setOnClickListener(CameraFragmentClickListener(this@CameraFragment, 6))

        buildMultiMediaView()

        // Starts gone and transparent, so showHomeModes can fade it in.
        modesFeatureView = this.view?.findViewById(R.id.scene_modes_container)
        modesFeatureView!!.setVisibility(View.GONE)
        modesFeatureView!!.setAlpha(0f)
        modesFeatureView!!.setOnModeActionListener(ModesFeatureCallback(this@CameraFragment))
        AccountVipManager.get().addVipChangeListener(CameraFragmentVipListener(this@CameraFragment))
        // The account's plans as the cloud has them now: a renewal that failed shows its banner
        AccountVipManager.get().queryVipInfoAsync()
        slidingIconView = view.findViewById(R.id.sliding_icon_view)
        // The floating AI bot icon opens the AI bot page.
        slidingIconView?.setOnIconClickListener {
            handleAiBotIconClick()
        }
    }

    fun setChangeModeEnable(enable: Boolean) {
        this.changeModeEnable = enable
    }

    fun isAutoPlayingLive(): Boolean {
        return autoPlayEnabled
    }

    /***
     * @param snNo 摄像机的sn号
     * */
    fun startAutoLiving(snNo: String?,autoEnterFullPageLive:Boolean){
        LogUtils.d(tag,"startAutoLiving snNo=$snNo,doAlarm=$autoEnterFullPageLive")
        autoPlaySerialNumber = snNo
        refreshDataWithoutAnim()
    }

    fun setNotDisturb(type: Int){
        // The result comes back through setNotDisturbResult, observed in onViewCreated.
        notDisturbViewViewModel.setNotDisturb(type)
    }

    /**
     * Creates the listener once. Each callback acts only while the fragment is resumed and in list
     * mode, passing the new orientation to the adapter's player.
     */
    fun setScreenOriListener(){
        if (mAlarmTipListener == null){
            mAlarmTipListener = object : OrientationSensorListener() {
                override fun landscapeReverseScreen() {
                    LogUtils.d(tag, "mOrientationSensorListener-----landscapeReverseScreen")
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        if (!autoPlayEnabled) {
                            deviceAdapter?.changeVideoScreen(true, true)
                        }
                    }
                }
                override fun landscapeScreen() {
                    LogUtils.d(tag, "mOrientationSensorListener-----landscapeScreen")
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        if (!autoPlayEnabled) {
                            deviceAdapter?.changeVideoScreen(true, false)
                        }
                    }
                }

                override fun portraitScreen() {
                    LogUtils.d(tag, "mOrientationSensorListener-----portraitScreen")
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        if (!autoPlayEnabled) {
                            deviceAdapter?.changeVideoScreen(false, false)
                        }
                    }
                }
            }
        }
    }

    fun raiseVolume(){
        deviceAdapter?.adjustVolume(true)
    }

    fun checkShowApEntryOrNot(){
    }

    fun stopAllPlayer(){
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
    }

    /**
     * Ends any pull animation without animating, then posts the step-1 runnable, replacing one
     * that is still pending, so calls made in quick succession lead to a single run.
     */
    fun refreshDataWithAnim() {
        LogUtils.d(tag,"refreshDataWithAnim---------------------------")
        if (deferredRunnable != null) {
            recyclerView!!.removeCallbacks(deferredRunnable)
        }
        recyclerView2!!.onRefreshCompleteNoAnim()
        deferredRunnable = CameraFragmentStepRunnable(this,1)
        recyclerView!!.post(deferredRunnable)
    }

    /**
     * Example: start 1000 and duration 30 give alarmEndTime 1030, in the same unit as the inputs.
     */
    fun setAlarmTipData(
        mAlarmType: Int,
        mAlarmStartTime: Long,
        mAlarmDuration: Long,
        mAlarmSerialNumber: String?,
        mAlarmContent: String?,
    ) {
        this.mAlarmType = mAlarmType
        this.mAlarmStartTime = mAlarmStartTime
        this.mAlarmDuration = mAlarmDuration
        this.mAlarmSerialNumber = mAlarmSerialNumber
        this.mAlarmContent = mAlarmContent
        // The alarm tip of the camera's live view (playAlarmVideo) reads these
        alarmType = mAlarmType
        alarmTime = mAlarmStartTime
        alarmEndTime = mAlarmStartTime + mAlarmDuration
        alarmId = mAlarmSerialNumber
        alarmTag = mAlarmContent
    }

    /**
     * Built once; yes opens the system settings screen in a new task. It is shown only when not
     * already showing, so repeated calls do not stack dialogs.
     */
    fun showNetWorkDialog() {
        if (mNetWorkDialog == null) {
            mNetWorkDialog = CommonCornerDialog(requireContext()).setRightClickListener {
                context?.startActivity(Intent(Settings.ACTION_SETTINGS).also {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }.setLeftText(R.string.no).setRightText(R.string.yes).setMessage(R.string.wlan_enable_play)
            mNetWorkDialog?.setCanceledOnTouchOutside(false)
        }
        if (!mNetWorkDialog?.isShowing!!) {
            mNetWorkDialog?.show()
        }
    }

    /**
     * The text is set even when the banner is already up; the slide runs only on the change from
     * hidden. The animator moves mContainerView down by up to 50 dp over 300 ms, only while the
     * fragment is added, and a network check starts so recovery can hide the banner.
     */
    fun showErrorMsg(@StringRes strId: Int) {
        errorMsgView?.setText(strId)
        if(errorMsgShowing){
            return
        }
        errorMsgShowing = true
        val measuredHeight = DensityUtils.dp2px(50f)
        LogUtils.d(tag,"showErrorMsg  measuredHeight = $measuredHeight")
        if (errorMsgAnimator == null) {
            errorMsgAnimator = ValueAnimator.ofFloat(0f, measuredHeight.toFloat())
            errorMsgAnimator?.apply {
                duration = 300
                addUpdateListener {
                    val animatedValue = it.animatedValue as Float
                    if (isAdded) {
                        mContainerView?.translationY = animatedValue
                    }
                }
            }
        }
        errorMsgAnimator?.run {
            if (!isRunning) {
                LogUtils.e(tag, "showErrorMsg start")
                start()
            }
        }
        accountViewModel.checkNetworkConnection()
    }

    fun onStartStreaming() {
    }

    fun onStopStreaming() {
    }

    fun onFinishStreaming() {
    }
}
