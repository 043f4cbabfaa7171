package com.ai.guard.vicohome.modules.home

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.activity.VipManagerAcitity
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.PreferenceStore
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.HomeLocationBean
import com.ai.addx.model.ListItemWrapper
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.MarketMultiMediaPayHelper
import com.ai.guard.vicohome.modules.home.voiceTalk.NotDisturbViewModel
import com.ai.guard.vicohome.weiget.view.MultiMediaContainerView
import com.ai.guard.vicohome.weiget.view.SubscriptionFailedView
import com.kanyun.kace.AndroidExtensionsBase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener,
    NetStateChangeHelper.NetStateListener, AndroidExtensionsBase, DeviceTypeConstants.CameraTitleListener {
    internal var recyclerView: RecyclerView? = null
    private var errorMsgView:TextView?=null
    internal var homeLocation: HomeLocationBean? = null
    internal var layoutManager: RecyclerView.LayoutManager? = null
    internal var autoPlayFromNotifyTask: AutoPlayFromNotifyTask? = null
    private var deviceList: ArrayList<ListItemWrapper>? = null
    internal var deviceAdapter: DeviceAdapter? = null
    private var homeLocations: ArrayList<HomeLocationItem>? = null
    var itemDecoration: RecyclerView.ItemDecoration? = null
    private var titlePopupWindow: TitlePopupWindowWarpper<HomeLocationItem>? = null
    private var anchorView: View? = null
    private var autoPlayRunnable: CameraFragmentStepRunnable? = null
    private var autoPlaySerialNumber: String? = null
    internal lateinit var notDisturbViewViewModel: NotDisturbViewModel
    private var alarmTipListener: AlarmPlaybackListener? = null
    private var launch: Job? = null

    companion object {
        /**
         * Scrolls to the row whose DeviceBean serial matches autoPlaySerialNumber. deviceList must
         * be non-null here. The serial is cleared at the end whether or not a row matched, so each
         * request is handled once.
         */
        fun autoPlayFromNotify(fragment: CameraFragment) {
            var ranged = fragment.deviceList!!.size
            for (index in 0 until ranged) {
                // Only item types 1 and 3 carry a DeviceBean in data; other rows are skipped
                // before the cast.
                if (fragment.deviceList!![index].itemType == 1
                    || fragment.deviceList!![index].itemType == 3
                ) {
                    var model = (fragment.deviceList!![index].data as DeviceBean)
                    if (model.serialNumber == fragment.autoPlaySerialNumber) {
                        val findViewByPosition: View? =
                            fragment.layoutManager?.findViewByPosition(index)
                        // A null view means the row is not laid out yet. The scroll listener takes
                        // over once smooth scrolling brings that index on screen.
                        if (findViewByPosition == null) {
                            fragment.autoPlayFromNotifyTask = AutoPlayFromNotifyTask(fragment,index)
                            fragment.recyclerView?.addOnScrollListener(fragment.autoPlayFromNotifyTask!!)
                            fragment.recyclerView?.smoothScrollToPosition(index)
                            break;
                        } else if (!fragment.isItemFullyVisible(findViewByPosition)) {
                            break;
                        }
                    }
                }
            }
            fragment.autoPlaySerialNumber = null
        }

    }

    fun buildMultiMediaView(slotName: String?, solutionId: Int?) {
        val container = view?.findViewById<MultiMediaContainerView>(R.id.multi_media_container)
        if (container != null) {
            // Cancelling the previous job keeps only the latest request alive, so repeated calls
            // within the delay collapse into one.
            launch?.cancel()
            // Launched in the activity's scope, but the RESUMED check below reads this fragment's
            // lifecycle.
            launch = activity?.lifecycleScope?.launch {
                delay(1000)
                // After the one-second wait, the fragment may no longer be resumed. In that case
                // loading is deferred to a resume observer instead of touching the UI.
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
                }
            }
        }
    }


    fun buildPayFailView(productName:String, productType: SubscriptionFailedView.ProductType){
        val failedView = SubscriptionFailedView(requireActivity())
        failedView.apply {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, with an 8dp top margin.
            LinearLayout.LayoutParams(-1,-2).let { params ->
                params.topMargin = ActivityUiUtil.dip2px(requireActivity(),8f)
                layoutParams = params
            }
            setProductType(productType,productName)
            setOnCloseClickListener(SubscriptionFailedCloseListener(failedView, this@CameraFragment))
            setOnPaymentMethodClickListener{
                VipManagerAcitity.start(requireActivity(), scene = "home_page")
                PaymentTracker.payClickTrack(
                    View(requireActivity()),
                    *(collectParams() + ("spmD" to "check_btn") + ("product_type" to if(currentType == SubscriptionFailedView.ProductType.SERVICE_CLOUD) "cloud" else "4G"))
                )
            }
        }
        val parent = view?.findViewById<ViewGroup>(R.id.pay_container)
        // Without a pay_container, the banner is neither shown nor tracked.
        parent?.let {
            it.visibility=View.VISIBLE
            parent.addView(failedView)
            // SERVICE_CLOUD is reported as "cloud"; every other product type is reported as "4G".
            PaymentTracker.payTrack(parent, "spmB" to "home_page", "spmC" to "subscribe_failed_banner","product_type" to if(failedView.currentType == SubscriptionFailedView.ProductType.SERVICE_CLOUD) "cloud" else "4G")
        }
    }

    override fun getSpmB(): String ="home_page"

    override fun onInvisible() {
        super.onInvisible()
        autoPlayRunnable?.apply {
            // Drops a pending auto-play step so it cannot start playback while the page is hidden.
            recyclerView!!.removeCallbacks(autoPlayRunnable)
        }
        deviceAdapter?.apply {
            // The stop type is set before stopping so the stop is attributed to the page change.
            setStopType("changePage")
            stopCurrentPreparingOrPlayingPlayerView()

        }
        // Paired with register() in onVisible and onFirstAddVisibleResume; alarmTipListener must
        // already be set.
        alarmTipListener!!.unRegister()
    }


    override fun onFirstAddVisibleResume() {
        super.onFirstAddVisibleResume()
        notDisturbViewViewModel.getNotDisturbStatue()
        alarmTipListener!!.register()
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

    override fun onVisible() {
        super.onVisible()
        // Only updates the banner when the error view exists; connectivity decides whether it is
        // hidden or shown.
        if(errorMsgView!=null){
            if(NetworkUtils.isNetworkAvailable(context)){
                hideErrorMsg()
            }else{
                showErrorMsg(R.string.phone_no_net)
            }
        }
        deviceAdapter?.refreshAllVideoViewLibraryStatusOnHeader()
        alarmTipListener!!.register()
        var homeIndex = PreferenceStore.getInstance(context).getInt("KEY_LAST_HOME_LOCATION", -1)
        // -999 maps to "shared_devices" and -666 to "all_devices". Any other stored value,
        // including the -1 default, is reported as "user_home".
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
}
