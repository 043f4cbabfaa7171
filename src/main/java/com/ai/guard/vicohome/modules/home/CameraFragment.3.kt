package com.ai.guard.vicohome.modules.home

import android.animation.ValueAnimator
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.modes.ModesFeatureView
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.PreferenceStore
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceListItem
import com.ai.addx.model.HomeLocationBean
import com.ai.addx.model.response.NotDisturbResponse
import com.ai.addx.model.response.TenantSettingData
import com.ai.addxbase.AccountManager
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.home.voiceTalk.NotDisturbViewModel
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.blankj.rxbus.RxBus

class CameraFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener, NetStateChangeHelper.NetStateListener, DeviceTypeConstants.CameraTitleListener {
    private lateinit var cameraViewModel: CameraViewModel

    private val accountViewModel by activityViewModels<AccountViewModel>()
    private lateinit var notDisturbViewViewModel : NotDisturbViewModel

    private var bottomContainer : ViewGroup? = null
    private var containerView : ViewGroup? = null
    private var anchorView: View? = null
    private var alarmTextView: TextView? = null
    private var alarmIconView: ImageView? = null
    private var errorMsgView: TextView? = null
    private var errorMsgAnimator: ValueAnimator? = null
    private var autoPlayRunnable: CameraFragmentRunnable? = null

    private val cacheMap = mutableMapOf<String, List<DeviceBean>>()
    @Volatile
    private var changeModeEnable = false
    private var homeLocations : java.util.ArrayList<HomeLocationBean>? = null
    private var homeLocation : HomeLocationBean? = null
    private var deviceList : java.util.ArrayList<DeviceListItem>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var deviceAdapter: DeviceAdapter? = null

    private var deviceListContainer: View? = null
    private var recyclerView2: CustomerRecycleView? = null
    private var recyclerView: RecyclerView? = null
    private var autoPlaySerialNumber: String? = null
    private var autoPlayEnabled = false
    private var autoPlayFromNotifyTask: AutoPlayFromNotifyTask? = null

    private var endDndDialog: CommonCornerDialog? = null
    private var modesFeatureView: ModesFeatureView? = null

    private var deferredRunnable: CameraFragmentRunnable? = null

    interface AutoPlayFromNotifyTask {
        fun onSuccess(deviceBean: DeviceBean?)
        fun onFailure(deviceBean: DeviceBean?, throwable: Throwable?)
    }

    // Method to update the device list based on the selected location
    private fun updateDeviceList(type: Int) {
        // While a full-screen video view is showing, the list is left untouched so the adapter is
        // not rebuilt underneath it.
        if (deviceAdapter?.getFullScreenVideoView() != null) {
            return
        }

        // The cache is keyed by home name. With no home selected, the "all devices" string is the
        // key.
        val homeName = homeLocation?.let { it.homeName } ?: getString(R.string.all_device)
        LogUtils.d(TAG, "updateDeviceListByLocation invoked with homeName >>>> $homeName")

        val devices = cacheMap[homeName]
        LogUtils.d(TAG, "updateDeviceListByLocation invoked with devices.count >>>> ${devices?.size}")

        // The list is cleared before it is refilled. A home with no cached entry leaves it empty,
        // which takes the empty-state branch below.
        deviceList?.clear()
        devices?.forEach {
            // Every item gets the same view type: 3 while auto-play is enabled, otherwise 1.
            deviceList?.add(DeviceListItem(if(autoPlayEnabled) 3 else 1, it))
        }

        // deviceList must already be set here, or this throws.
        if (deviceList!!.isEmpty()) {
            // When the list is empty, type 0 shows the bottom container. Types 1 and 2 show the
            // error container with a network or fetch-failure message.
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
                    val info = AccountManager.instance.info
                    // The no-network toast is skipped when there is no account info or its state
                    // is -2, -1 or 0.
                    if (info != null && info.state != -2 && info.state != -1 && info.state != 0) {
                        ToastUtils.showShort(R.string.phone_no_net)
                    }
                }
                2 -> {
                    // With devices already on screen, a failed fetch is reported only by a toast,
                    // and the cached list stays visible.
                    ToastUtils.showShort(R.string.failed_to_get_information_and_try)
                }
            }
        }
        notDisturbViewViewModel.getNotDisturbStatue()
        updateDeviceThumbnails()
        deviceAdapter!!.notifyDataSetChanged()
        getModeController().setCameraText(homeName)
        // The bare return inside this inline apply block exits updateDeviceList, not only the
        // block.
        autoPlaySerialNumber?.apply {
            if (!AccountManager.instance.isLogin) {
                LogUtils.w(TAG,"autoPlayFromNotify----Account is not login")
                return
            }

            // The runnable is created once and then reused. Any pending post is removed first, so
            // at most one auto-play run is queued.
            if (autoPlayRunnable != null){
                recyclerView!!.removeCallbacks(autoPlayRunnable)
            } else {
                autoPlayRunnable = CameraFragmentRunnable(this@CameraFragment, 6)
            }
            // The 10 ms post defers auto-play until after this call, including the adapter refresh
            // above.
            recyclerView!!.postDelayed(autoPlayRunnable, 10)
        }
    }

    companion object {
        fun onDeviceListRefresh(fragment: CameraFragment) {
            // Any queued auto-play is cancelled before the refresh, so it cannot run against stale
            // items.
            if (fragment.autoPlayRunnable != null) {
                fragment.recyclerView!!.removeCallbacks(fragment.autoPlayRunnable)
            }
            LogUtils.d(fragment.TAG, "devicelist----refreshing---------------------------")
            fragment.deviceAdapter?.setStopType("refresh")
            fragment.refreshDataWithoutAnim()
            RxBus.getDefault().post("", "REFRESH_DEVICE_LIST_REQUEST")
        }

        fun markListReady(fragment: CameraFragment) {
            fragment.changeModeEnable = true
        }

        fun onFlutterHomeSelected(fragment: CameraFragment, result: CommonUtils.ActionResult) {
            LogUtils.d("CameraFragment", "flutter_select_home_page PageCloseListener callback")
            fragment.cameraViewModel.listHome()
        }

        fun showEndDndDialog(fragment: CameraFragment) {
            fragment.endDndDialog = CommonCornerDialog(fragment.requireContext())
                .setLeftText(R.string.cancel)
                .setRightText(R.string.End)
                .setMessage(fragment.getString(R.string.end_do_not_disturb))
                .setRightClickListener(
                    View.OnClickListener { v: View? ->
                        fragment.notDisturbViewViewModel.closeNotDisturb()
                    })
            // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons
            // must be used.
            fragment.endDndDialog?.setCancelable(false)
            fragment.endDndDialog?.show()
        }

        fun showNoDisturbCounter(fragment: CameraFragment) {
            fragment.getModeController().setDisturbViewVisible(View.INVISIBLE)
            val llNoDisturbCounter = fragment.view?.findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)
            llNoDisturbCounter?.visibility = View.VISIBLE
        }
        fun startRefreshing(fragment: CameraFragment) {
            fragment.recyclerView2!!.setRefreshing(true)
        }
        fun showModesTip(fragment: CameraFragment) {
            fragment.modesFeatureView!!.visibility = View.VISIBLE
        }
        fun hideModesTip(fragment: CameraFragment) {
            fragment.anchorView?.visibility = View.INVISIBLE
        }

        fun checkModesTourTips(fragment: CameraFragment) {
                // Tour chains are registered only until this preference is true. The dialog check
                // runs either way.
                if (!PreferenceStore.getInstance(MyApp.getInstance()).getBoolean("KEY_VIP_MODES_TOUR_TIPS", false)) {
                    fragment.registerSceneModesTourChains()
                }
                fragment.checkAndShowDialogs()
        }

        fun handleNotDisturbResponse(fragment: CameraFragment, resource: NotDisturbResponse?) {
            // A null response is ignored. A negative result only shows a toast.
            if (resource != null) {
                if (resource.result >= 0) {
                    if (resource.data.isShield) {
                        // Time left on the do-not-disturb window is its length minus the time
                        // elapsed since it was set. For example, timeSlot 3600, timeSet 1000 and
                        // currentTime 1600 leave 3600 - 600 = 3000.
                        val remaining = resource.data.timeSlot - (resource.data.currentTime - resource.data.timeSet)
                        // An expired window (zero or negative) is handled exactly like a window
                        // that is not shielded.
                        if (remaining > 0) {
                            fragment.startNoDisturbCountdown(remaining)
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

        fun handleLiveChatState(fragment: CameraFragment, resource: Pair<Int?, TenantSettingData?>) {
            val status = resource.first
            // Status 1 or 2 always disables live chat. Status 0 follows the tenant setting,
            // defaulting to off when it is missing. Any other value, or null, leaves the current
            // state unchanged.
            if ((status != null && status == 2) || (status != null && status == 1)) {
                fragment.setLiveChatEnabled(false)
            } else if (status != null && status == 0) {
                fragment.setLiveChatEnabled(resource.second?.enableLiveChat ?: false)
            }
        }
    }
    
}
