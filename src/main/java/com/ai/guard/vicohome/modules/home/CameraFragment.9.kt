package com.ai.guard.vicohome.modules.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.modes.ModesFeatureView
import com.a4x.tracker_core.PageTrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.AccountVipManager
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.view.SpacesItemDecoration
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.home.voiceTalk.NotDisturbViewModel
import com.ai.guard.vicohome.viewmodel.ModesFeatureViewModel
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.ai.guard.vicohome.weiget.view.SlidingIconView
import com.blankj.rxbus.RxBus
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.kanyun.kace.AndroidExtensionsBase

class CameraFragment: BaseFragment(), BaseQuickAdapter.OnItemChildClickListener, NetStateChangeHelper.NetStateListener, DeviceTypeConstants.CameraTitleListener, AndroidExtensionsBase {

    var recyclerView: RecyclerView? = null
    private var labelErrorTips: TextView? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    private var deviceList: java.util.ArrayList<Device>? = null
    private var deviceListContainer: View? = null
    var deviceAdapter: DeviceAdapter? = null
    var recyclerView2: CustomerRecycleView? = null
    var autoPlayEnabled: Boolean = false
    private var homeLocations: java.util.ArrayList<Home>? = null
    private var modesFeatureView: ModesFeatureView? = null
    private var coverView: View? = null
    private var titleView: TextView? = null
    private var containerView: ViewGroup? = null
    private var bottomContainer: ViewGroup? = null
    private var tvAlarmIcon: ImageView? = null
    lateinit var notDisturbViewViewModel: NotDisturbViewModel
    lateinit var modesFeatureViewModel: ModesFeatureViewModel
    private var slidingIconView: SlidingIconView? = null
    var apDeviceListLayout: LinearLayout? = null
    lateinit var cameraViewModel: CameraViewModel
    var viewCache: LinkedHashMap<Int, View?> = LinkedHashMap()

    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there is no activity, a null track node is set.
        Tracker.setTrackNode(this, activity?.let { PageTrackNode(it, "spmB" to "home_page") })
        getModeController().onCreate(requireActivity(), view)

        notDisturbViewViewModel = ViewModelUtils.get(NotDisturbViewModel::class.java, this)
        modesFeatureViewModel = ViewModelUtils.get(ModesFeatureViewModel::class.java, this)
        // The result is discarded. The call only creates the fragment-scoped instance, and later
        // lookups with this owner get the same one.
        ViewModelProvider(this).get(DeviceConfigViewModel::class.java)
        // Scoped to the activity, so every fragment of that activity shares this CameraViewModel.
        // The other view models here are scoped to this fragment.
        cameraViewModel = ViewModelProvider(requireActivity()).get(CameraViewModel::class.java)
        ViewModelProvider(this).get(DeviceConfigViewModel::class.java)
        coverView = view.findViewById(R.id.iv_cover)
        labelErrorTips = view.findViewById<TextView>(R.id.tv_error_msg)
        // Default homes are added before the list is published to homeLocations. deviceList must
        // exist before the adapter is built from it.
        val locations = java.util.ArrayList<Home>()
        addDefaultHomeLocations(locations)
        homeLocations = locations
        deviceList = java.util.ArrayList<Device>()

        // A loading dialog shows while the request runs and is dismissed on success or failure. A
        // null resource matches no branch and changes nothing.
        notDisturbViewViewModel.setNotDisturbResult.observe(viewLifecycleOwner) { stringEntityResource: Resource<String?>? ->
            when (stringEntityResource) {
                is Loading -> {
                    ProgressDialogHelper.showLoadingDialog(getContext(), true)
                }
                is Success -> {
                    log(TAG, "notDisturbStatus set success")
                    ProgressDialogHelper.dismiss()
                }
                is Failure -> {
                    ProgressDialogHelper.dismiss()
                    log(TAG, "notDisturbStatus set failure")
                }
            }
        }

        cameraViewModel.listHomeLiveData.observe(viewLifecycleOwner) {
            // With isFilterMarkets on, homes in the CHINA region are dropped unless
            // BaseApplication.getIsFilterMarkets() is true. homeList is read from the field, not
            // the emitted value, and !! throws if it is null.
            if (isFilterMarkets) {
                val newHomeList: List<Home> = homeList!!.filterNotNull().filter {
                    BaseApplication.getIsFilterMarkets() || it.region != VicoRegion.CHINA.name
                }
                cameraViewModel.getDeviceByHome(newHomeList)
            } else {
                cameraViewModel.getDeviceByHome(homeList!!.filterNotNull())
            }
        }

        modesFeatureViewModel.mListHomeModeData.observe(viewLifecycleOwner) { locationResultResource: Resource<ResultEntity<LocationEntity>> ->
            saveEntityHomeModeResultResult(locationResultResource)
        }

        // The !! throws if a null resource is emitted.
        modesFeatureViewModel.mSecurityModesData.observe(viewLifecycleOwner) { locationResultResource ->
            saveEntityHomeSecurityResult(locationResultResource!!)
        }

        // The no-net refresh icon is set only when the check emits true. The mode controller
        // refreshes in both cases.
        getAccountViewModel().mNetWrokCheckData.observe(viewLifecycleOwner) {
            log(TAG, "mNetWrokCheckData$it")
            if (it) {
                getModeController().setNoNetRefreshIcon()
            }
            getModeController().refresh()
        }
        // Uses observeForever, so this is not tied to viewLifecycleOwner. Each emission clears the
        // wakeUpGetDevice flag, starts the countdown at 60 and sets the not-disturb icon.
        getAccountViewModel().wakeUpGetDeviceLiveData.observeForever {
            getAccountViewModel().wakeUpGetDevice = false
            mViewModel.startSetCountdownTime(60)
            setNotDisturbIcon(true)

            // isStartLive is cleared only once the adapter holds at least one item. Stream config
            // updates that arrive while the list is empty leave the live start pending.
            if (isStartLive) {
                mViewModel.getWakeUPdeviceUrl()
                mViewModel.mDeviceStreamConfig.observe(viewLifecycleOwner) {
                    log(TAG, "wake up refresh start live")
                    val adapter = deviceAdapter
                    if (adapter != null && adapter.data.size > 0) {
                        isStartLive = false
                        cameraViewModel.startLive(adapter, glidDeviceUuid)
                    }
                }
            }
        }
        cameraViewModel.listDeviceLiveData.observe(viewLifecycleOwner) {
            refreshDataWithoutAnim()
        }

        cameraViewModel.mTenantSettingData.observe(viewLifecycleOwner, CameraFragmentObserver(this@CameraFragment, 0))

        notDisturbViewViewModel.notDisturbStatus.observe(viewLifecycleOwner, CameraFragmentObserver(this@CameraFragment, 1))

        // HideHomeButton is posted while loading, and ShowHomeButton on both success and failure,
        // so the button does not stay hidden once the request ends. On success the disturb time is
        // refreshed before the button returns.
        notDisturbViewViewModel.closeNotDisturbResult.observe(viewLifecycleOwner) {
            when (it) {
                is Loading -> {
                    ProgressDialogHelper.showLoadingDialog(getContext(), true)
                    mhandler.post(UpdateBagRunnable(HideHomeButton))
                }
                is Success -> {
                    mhandler.post(UpdateBagRunnable(RefreshNoDisturbtime))
                    log(TAG, "notDisturbStatus set success")
                    ProgressDialogHelper.dismiss()
                    mhandler.post(UpdateBagRunnable(ShowHomeButton))
                }
                is Failure -> {
                    ProgressDialogHelper.dismiss()
                    mhandler.post(UpdateBagRunnable(ShowHomeButton))
                    log(TAG, "notDisturbStatus set failure")
                }
            }
        }

        cameraViewModel.mApDeviceListData.observe(viewLifecycleOwner) {
            // The AP device list is replaced, not appended: it is cleared before the new items are
            // added.
            apDeviceLists.clear()
            apDeviceLists.addAll(it as List<ApDevice?>)
            refreshDataWithoutAnim()
        }

        // A null thumbnail emission triggers no refresh.
        cameraViewModel.mThumbImgData.observe(viewLifecycleOwner) {
            it?.let {
                refreshDataWithoutAnim()
            }
        }

        findViewByIdCached(this@CameraFragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.setOnClickListener(CameraFragmentClickListener(this@CameraFragment, 1))

        getModeController().attachToolbar(view.findViewById<ViewGroup>(R.id.toobar_group))
        getModeController().setOnItemClickListener(this)
        // Empty-state page that the adapter shows when there are no devices
        deviceListContainer = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_empty_page, null)
        bottomContainer = deviceListContainer?.findViewById(R.id.rl_empty_container)
        deviceListContainer?.let {
            containerView = it.findViewById(R.id.ll_error_container)
            titleView = it.findViewById(R.id.tv_error_tips)
            tvAlarmIcon = it.findViewById(R.id.iv_error_icon)
            it.findViewById<ViewGroup?>(R.id.ll_error_retry)?.setOnClickListener(CameraFragmentClickListener(this@CameraFragment, 5))
        }

        deviceListContainer?.let {
            val addCameraTextView: TextView? = it.findViewById(R.id.add_camera)
            addCameraTextView?.let {
                it.setOnClickListener(CameraFragmentClickListener(this@CameraFragment, 2))
            }
        }
        // Pull-to-refresh only works from the top. The refreshing label is set to null and the
        // last-updated label to an empty string.
        recyclerView2 = view.findViewById<CustomerRecycleView?>(R.id.recycle_view_device)?.apply {
            setMode(PullToRefreshBase.Mode.PULL_FROM_START)
            loadingLayoutProxy?.setRefreshingLabel(null)
            setOnRefreshListener(CameraRefreshListener(this@CameraFragment))
            loadingLayoutProxy?.setLastUpdatedLabel("")
        }
        // The actual RecyclerView is the pull-to-refresh wrapper's refreshableView, and all later
        // list setup applies to it. The !! below throws if the layout lacks recycle_view_device.
        recyclerView = recyclerView2?.refreshableView
        getModeController().setListViewContainerBg(view, autoPlayEnabled)
        // Items can scroll into the padding area instead of being clipped at it.
        recyclerView?.setClipToPadding(false)
        getModeController().setRecycleViewStyle(false, recyclerView!!)
        // The dp value is converted to pixels and truncated. For example, 5dp at density 2.625 is
        // 13.125px, which becomes 13.
        val gapDimention: Int = resources.getDimension(R.dimen.dp_5).toInt()
        dividerItemDecoration = SpacesItemDecoration(2, gapDimention, true, true, true, true)
        recyclerView?.addItemDecoration(dividerItemDecoration)
        layoutManager = LinearLayoutManager(getContext())
        recyclerView?.setLayoutManager(layoutManager)
        // The adapter is given the same deviceList instance created above. The empty view and
        // click listener are set before bindToRecyclerView attaches it.
        deviceAdapter = DeviceAdapter(deviceList)
        deviceAdapter!!.setEmptyView(deviceListContainer)

        deviceAdapter!!.setOnItemChildClickListener(this)
        deviceAdapter!!.bindToRecyclerView(recyclerView)
        deviceAdapter!!.setAddxViewCallBack(CameraFragmentDeviceListener(this@CameraFragment))

        // Every subscription uses this fragment as its tag, so all of them can be removed together
        // by that tag. Event names must match the posting side's strings exactly.
        RxBus.getDefault().subscribe(this@CameraFragment, "LIVE_RECEIVER_VOICE_SWITCH", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                handleVoiceSwitchEvent(t)
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "REFRESH_DEVICE_LIST", object : RxBus.Callback<List<String>>() {
            override fun onEvent(t: List<String>) {
                refreshItem(t)
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "EVENT_SET_NOT_DISTURB", object : RxBus.Callback<List<Device>>() {
            override fun onEvent(t: List<Device>) {
                handleDoNotDisturb(t)
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "EVENT_WAKE_UP_SLEEP_DEVICE", object : RxBus.Callback<String>() {
            override fun onEvent(t: String) {
                handleDeviceWakeUp(t)
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "EVENT_AP_DEVICE_LIST_REFRESH", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                handleApDeviceListRefresh()
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "event_stop_all_player", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                handleStopAllPlayer(t)
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "event_release_all_player", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                handleReleaseAllPlayer()
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "event_release_player", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                handleReleasePlayer(t)
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "EVENT_OLD_SD_REVIEW", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                handleOldSdCardReview()
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "event_home_dialog_chain_completed", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                handleHomeDialogCompleted()
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "event_manage_home_edit", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                handleManageHomeEdit(t)
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "event_device_home_info_change", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                handleDeviceHomeInfoChange(t)
            }
        })
        RxBus.getDefault().subscribe(this@CameraFragment, "VIP_FEATURE_CHECK_EVENT", object : RxBus.Callback<Any>() {
            override fun onEvent(t: Any) {
                handleVipFeatureCheckEvent(t)
            }
        })

        // The helper singleton keeps this listener after registration.
        NetStateChangeHelper.getInstance().addListener(this)

        // The first refresh runs before any live data arrives, while the lists are still empty.
        refreshDataWithoutAnim()

        apDeviceListLayout = view.findViewById(R.id.cv_ap_device_list)
        apDeviceListLayout?.setOnClickListener(CameraFragmentClickListener(this@CameraFragment, 6))

        buildMultiMediaView()

        // The view is looked up through this.view. The !! calls throw if scene_modes_container is
        // missing. It starts GONE and fully transparent.
        modesFeatureView = this.view?.findViewById(R.id.scene_modes_container)
        modesFeatureView!!.setVisibility(View.GONE)
        modesFeatureView!!.setAlpha(0f)
        modesFeatureView!!.setOnModeActionListener(ModesFeatureCallback(this@CameraFragment))
        // The listener is added to the singleton VIP manager.
        AccountVipManager.get().addVipChangeListener(CameraFragmentVipListener(this@CameraFragment))
        slidingIconView = view.findViewById(R.id.sliding_icon_view)
        slidingIconView?.setOnIconClickListener {

            // Scene 3 opens the verify screen and skips PlanB.
            if (it.data.scene == 3) {
                CameraVerifyActivity.start(requireActivity())
                return@setOnIconClickListener
            }

            // A device type that maps to nothing falls back to NONE.
            PlanBFragment.start(requireActivity(), DeviceTypeConstants.findDeviceTypeByValue(it.data.deviceType) ?: DeviceTypeConstants.NONE)
        }
    }
}
