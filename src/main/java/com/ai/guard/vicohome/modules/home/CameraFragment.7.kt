package com.ai.guard.vicohome.modules.home

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.a4x.payment.modes.ModesFeatureView
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.PreferenceStore
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceListItem
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.view.SpacesItemDecoration
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.guard.vicohome.AppInstaller
import com.ai.guard.vicohome.R
import kotlinx.coroutines.launch
import popup.AddDevicePopup

class CameraFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener,
    NetStateChangeHelper.NetStateListener, DeviceTypeConstants.CameraTitleListener,
    com.kanyun.kace.dzees_1765941990_00O0o0oOO {

    var recyclerView: RecyclerView? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    private var deviceList: ArrayList<DeviceListItem>? = ArrayList()
    var deviceAdapter: DeviceAdapter? = null
    var autoPlayEnabled: Boolean = false
    private var homeLocations: ArrayList<HomeLocationBean> = ArrayList()
    lateinit var dividerItemDecoration: RecyclerView.ItemDecoration

    private var titlePopup: TitlePopupWindowWarpper<HomeLocationItem>? = null
    private var modesFeatureView: ModesFeatureView? = null
    private var anchorView: View? = null
    private var autoPlayRunnable: CameraFragmentStepRunnable? = null
    private var containerView: ViewGroup? = null
    private var alarmIconView: ImageView? = null
    var mNetWorkDialog: CommonCornerDialog? = null
        private set
    private lateinit var audioManager: AudioManager
    var commonPopwindow: AddDevicePopup? = null
        private set
    var launch: kotlinx.coroutines.dzees_1765941990_00OOO00o? = null
        private set
    var showLiveChat: Boolean = false
    var cacheMap: LinkedHashMap<Any, Any> = LinkedHashMap()
    @Volatile
    var changeModeEnable: Boolean = true

    override fun onFragmentInit() {
        super.onFragmentInit()
    }

    override fun getLayoutId(): Int = R.layout.fragment_device

    override fun getPvTrackParams(): Map<String, String> {
        // -1 is the default when nothing is stored, and it falls through to "user_home" like any
        // value other than -999 and -666.
        val location = PreferenceStore.getInstance(context).getInt("KEY_LAST_HOME_LOCATION", -1)
        return androidx.test.internal.runner.dzees_1765941990_00O0o0oOO.dzees_1765941990_o00Oo0o(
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
        // This needs an attached activity; a null activity makes the cast throw.
        audioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.mode
        audioManager.isSpeakerphoneOn
    }

    /**
     * Back is consumed only to leave full screen. Returning false lets the default back handling
     * run.
     */
    override fun onBackPressed(): Boolean {
        val fullScreenVideoView = deviceAdapter?.fullScreenVideoView
        if (fullScreenVideoView != null) {
            fullScreenVideoView.backToNormal()
            if (!autoPlayEnabled) {
                // Only list mode needs the extra layout pass after leaving full screen.
                relayoutDeviceListBottomPadding()
            }
            return true
        }
        return false
    }

    private fun relayoutDeviceListBottomPadding() {
        // Launched in lifecycleScope, so the relayout is dropped if the lifecycle is destroyed
        // first.
        lifecycleScope.launch {
            recyclerView?.requestLayout()
        }
    }

    override fun onBackground() {
        super.onBackground()
        AppInstaller.setShouldShowTransfer(false)
        getAccountViewModel().stopNetWorkCheck()
    }

    override fun onClickListener(view: View, id: Int) {
        when (id) {
            R.id.id_do_not_disurb_btn -> {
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
            R.id.id_right_iv_change_mode -> {
                // The flag is cleared on entry and nothing in this method sets it back, so further
                // taps only post the tracking event until something else re-enables it.
                if (changeModeEnable) {
                    changeModeEnable = false
                    // The old decoration must be removed before a new one is added, or both
                    // offsets would add up on every mode switch.
                    recyclerView?.removeItemDecoration(dividerItemDecoration)
                    deviceAdapter?.setStopType("changeMode")
                    deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
                    // The flag is flipped before setUiMode and before the branch below, so both
                    // see the new mode: false gives a one-column list, true gives a two-column
                    // staggered grid.
                    autoPlayEnabled = !autoPlayEnabled
                    getModeController().setUiMode(autoPlayEnabled)

                    if (!autoPlayEnabled) {
                        applyHorizontalMargin(0f)
                        val dividerSize = resources.getDimension(R.dimen.dp_5).toInt()
                        dividerItemDecoration =
                            SpacesItemDecoration(2, dividerSize, true, true, true, true)
                        recyclerView!!.addItemDecoration(dividerItemDecoration)

                        layoutManager = LinearLayoutManager(context)
                        getModeController().setRecycleViewStyle(autoPlayEnabled, recyclerView!!)
                        recyclerView!!.layoutManager = layoutManager

                        // Grid item types 3 and 4 become list types 1 and 2. Other types are left
                        // unchanged. This must happen before notifyDataSetChanged so rows bind
                        // with the layout for the new mode.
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
                        // This only removes callbacks of the stored runnable, not ones posted as
                        // new instances below.
                        if (autoPlayRunnable != null) {
                            recyclerView!!.removeCallbacks(autoPlayRunnable)
                        }
                    } else {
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

                        // This is the reverse of the list mapping: 1 becomes 3 and 2 becomes 4.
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
            R.id.id_home_locations -> {
                Tracker.postTrack(
                    view, SpmEventType.CLK,
                    hashMapOf(
                        "spmB" to "home_page",
                        "spmC" to "top_bar",
                        "spmD" to "switch_home"
                    )
                )
                // The popup is built once and reused, but its items are rebuilt from homeLocations
                // on every open.
                if (titlePopup == null) {
                    val popup = TitlePopupWindowWarpper<HomeLocationItem>(context)
                    popup.setOnItemClickListener(
                        androidx.camera.camera2.interop.dzees_1765941990_0O0o(9, this@CameraFragment, popup)
                    )
                    popup.setOnDismissListener { hideModesTip(this@CameraFragment) }
                    titlePopup = popup
                }
                titlePopup?.apply {
                    setItems(HomeLocationItem.from(homeLocations))
                    show(findViewByIdCached(this@CameraFragment, R.id.toobar_group, FrameLayout::class.java))
                }
                anchorView?.visibility = View.VISIBLE
            }
            R.id.id_server_enter -> {
                // The popup is anchored to the top-left corner in RTL and the top-right corner
                // otherwise, so the 12dp x offset is counted from the edge on the button's side.
                val isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL
                view.animate().setDuration(200L).rotation(-135f).start()
                // Window coordinates place the popup 5dp below the button's bottom edge. For
                // example, y=100, height 40 and a 3x density give 100 + 40 + 15 = 155.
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

                // The window is dimmed to 0.9 alpha while the popup shows. The same params object
                // goes to the dismiss listener.
                val layoutParams = requireActivity().window.attributes
                layoutParams.alpha = 0.9f
                requireActivity().window.attributes = layoutParams

                commonPopwindow?.setOnDismissListener(
                    PopupDismissListener(view, layoutParams, this@CameraFragment)
                )
            }
        }
    }

    fun onClickStartBtn(deviceBean: DeviceBean): Boolean {
        // In grid mode the adapter keys views as "issplit_" plus the serial number. In list mode
        // the key is the serial number alone, so both forms must match the adapter's keys.
        val videoView = deviceAdapter?.getVideoView(
            if (autoPlayEnabled) "issplit_${deviceBean.serialNumber}"
            else deviceBean.serialNumber
        )
        // If no view is found, or it is already playing, nothing changes and true is returned.
        if (videoView != null && !videoView.isPlaying) {
            if (autoPlayEnabled) {
                // In grid mode the result comes from the adapter's player-count limit, and other
                // players are not stopped.
                return deviceAdapter!!.toLimitMaxPlayerCount(autoPlayEnabled, videoView)
            }
            // In list mode other preparing or playing views are stopped, so only one plays at a
            // time.
            deviceAdapter?.stopOtherPrepraingOrPlayingView(videoView)
        }
        return true
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setScreenOriListener()
    }
}
