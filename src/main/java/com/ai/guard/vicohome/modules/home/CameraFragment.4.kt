package com.ai.guard.vicohome.modules.home

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.modes.ModesFeatureView
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.PreferenceStore
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.HomeLocationBean
import com.ai.addx.model.response.DeviceCoverImageModel
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView
import com.ai.guard.vicohome.AppVersionUpdateManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.dialog.PopupChainManager
import com.ai.guard.vicohome.viewmodel.AccountViewModel
import com.ai.guard.vicohome.viewmodel.ModesFeatureViewModel
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView

class CameraFragment : BaseFragment(),
    BaseQuickAdapter.OnItemChildClickListener,
    NetStateChangeHelper.NetStateListener, DeviceTypeConstants.CameraTitleListener {

    internal var homeLocation: HomeLocationBean? = null
    internal var deviceAdapter: DeviceAdapter? = null
    internal var recyclerView: CustomerRecycleView? = null
    internal var needRefresh: Boolean = false
    private var homeLocations: ArrayList<HomeLocationBean> = ArrayList()
    var itemDecoration: RecyclerView.ItemDecoration? = null
    private var titlePopup: TitlePopupWindowWarpper<HomeLocationItem>? = null
    private var modesFeatureView : ModesFeatureView? = null
    private var anchorView : View? = null
    private var cameraPageHelper: CameraPageHelper? = null
    private var alarmTextView: TextView? = null
    private var containerView: ViewGroup? = null
    private var errorMsgAnimator: ValueAnimator? = null
    private var alarmTime: Long = 0
    internal lateinit var modesFeatureViewModel: ModesFeatureViewModel
    private var alarmType: Int = 0
    private var alarmEndTime: Long = 0
    internal var deviceCoverImages: List<DeviceCoverImageModel>? = null
    internal var cacheMap: LinkedHashMap<String?, List<DeviceBean>> = LinkedHashMap()
    private var alarmId: String? = null
    private var alarmTag: String? = null
    private val alarmPlayCallback = AlarmPlayCallback()

    /**
     * Builds the three pseudo-homes with sentinel ids: -666 all devices, -999 shared devices, -777
     * manage homes. onHomeLocationSelected branches on -777, and -666 is the fallback saved as the
     * last home.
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

    private fun onHomeLocationSelected(pw: TitlePopupWindowWarpper<HomeLocationItem>) {
        val clickHome = pw.selectedItem.homeLocation
        titlePopup?.dismiss()
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
        // -777 opens the home management page instead of switching homes. Playback is stopped
        // above for every choice.
        when(clickHome.homeId) {
            -777 -> {
                val isFirst = PreferenceStore.getInstance(context).getBoolean("KEY_HOME_SELECT_FIRST_FLAG")
                val isNewUser = AppVersionUpdateManager.instance.isAppUpdated()
                LogUtils.d(TAG, "openHomeLocationsFlutterPage with isFirst >>>> ${!isFirst}, isUpdate >>>> $isNewUser")
                // isFirstOpen is true only when the app was updated and the flag has not been set
                // yet. The flag is set right after, so only the first visit gets true.
                GlobalSwap.instance.openFlutterPage("flutter_select_home_page",
                    "isFirstOpen" to if (isNewUser) !isFirst else false)
                    .addPageCloseListener(CameraRefreshListener(this))
                PreferenceStore.getInstance(context).put("KEY_HOME_SELECT_FIRST_FLAG", true)
            }
            else -> {
                // Records the previous home's id before it is replaced.
                homeLocation?.let { lastPosition = it.homeId }
                homeLocation = clickHome
                checkModes(clickHome)
                if (containerView?.visibility == View.VISIBLE) {
                    // The refresh level passed on is 2 when the banner shows the
                    // failed-information text and 1 otherwise. It is 0 when the banner is hidden.
                    // This local shadows the needRefresh field.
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
                    // The choice is persisted only in this branch. A null home falls back to -666.
                    PreferenceStore.getInstance(context).put("KEY_LAST_HOME_LOCATION", homeLocation?.homeId ?: -666)
                    updateDeviceList(0)
                }
            }
        }
    }

    internal fun checkAndShowDialogs() {
        LogUtils.d(TAG, "checkAndShowFragmentDialogs invoked")
        // Dialogs are shown only while the fragment is visible and resumed.
        if (!isVisible || lifecycle.currentState != Lifecycle.State.RESUMED) {
            LogUtils.d(TAG, "Fragment not visible, skipping dialogs")
            return
        }

        val dialogManager = PopupChainManager.instance

        // Check if any higher priority dialogs are active
        if (!dialogManager.canShowDialogWithPriority(500)) {
            LogUtils.d(TAG, "Cannot show dialog now, higher priority dialogs are active")
            return
        }

        // The chains run in order: feature tour first, then modes. A null status counts as
        // incomplete. Each call starts at most one chain and returns.
        val featureTourChainStatus = dialogManager.getChainCompletionStatus("feature_tour_dialog_chain")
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
    }

    // Returns true when the item has no video view yet; otherwise opens it in full screen with the alarm data.
    internal fun playAlarmVideo(view: View): Boolean {
        val parent = view.findViewById<ViewGroup?>(R.id.rl_parent)
        // True means there is no video view to open, so the caller must handle it.
        if (parent == null || parent.childCount == 0) {
            return true
        }
        val child = parent.getChildAt(0)
        if (child is LiveAddxVideoView) {
            child.setShowPir()
            // Leaves any other full-screen view before this one goes full screen.
            if (deviceAdapter?.fullScreenVideoView != null) {
                deviceAdapter?.backToNormalVideoView()
            }
            // Set before the click so the full-screen view opens in notification mode. Alarm data
            // is attached after entering full screen.
            child.setFromNotify(true)
            child.onClick(child.fullScreenBtn)
            child.setAlarmData(alarmType, alarmTime, alarmEndTime, alarmId, alarmTag ?: "", alarmPlayCallback)
        }
        return false
    }

    internal fun checkModes(homeLocationBean: HomeLocationBean?) {
        try {
            val checkHome = homeLocationBean?.homeName
            // The cache is keyed by home name, not id. A missing or empty device list hides modes
            // and moves on to the dialog chains.
            val h = cacheMap[checkHome]
            if(!h.isNullOrEmpty()) {
                modesFeatureViewModel.listHomeModes(homeLocationBean?.homeId)
            } else {
                hideHomeModes()
                checkAndShowDialogs()
            }
        } catch (e: Exception) {
            // Failures are only logged, so the caller gets no error.
            LogUtils.e(TAG, "Failed to checkModes: ${e.message}")
        }
    }

    private val modeController: DeviceTypeConstants.CameraTitleView by viewModels()
    internal val accountViewModel: AccountViewModel by viewModels<AccountViewModel>()

    private var errorMsgShowing: Boolean = false

    internal fun hideErrorMsg() {
        // Runs even when the message is already hidden.
        accountViewModel.stopNetWorkCheck()
        if (!errorMsgShowing) {
            return
        }
        errorMsgShowing = false
        // A running animator is not restarted. The flag is still cleared.
        errorMsgAnimator?.takeIf { !it.isRunning }?.let {
            it.start()
            LogUtils.d(TAG, "hideErrorMsg start")
        }
    }

    internal fun hideHomeModes() {
        // Needs modesFeatureView set. Hides only when the view is neither GONE nor fully
        // transparent.
        if (modesFeatureView!!.visibility != View.GONE && modesFeatureView!!.alpha != 0f) {
            modesFeatureView!!.alpha = 0F
            modesFeatureView!!.visibility = View.GONE
            return
        }
        LogUtils.d(TAG, "hideHomeModes >>>> already gone and opaque")
    }

    internal var lastPosition: Int = 0
    fun updateDeviceThumbnails() {
        if (cacheMap.isEmpty()) return

        if (!deviceCoverImages.isNullOrEmpty()) {
            // Only the list under the localized "all devices" name is updated. The first
            // serial-number match wins, and every device is pushed to the adapter even without a
            // match.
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

                deviceAdapter?.setPlayerViewThumbImg(it)
            }
        }
    }
}
