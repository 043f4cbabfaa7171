/*
 * Scans over Bluetooth LE for cameras that support AP connection and lets the user pick one to
 * bind directly over the camera's access point. Discovery runs between onStart and onStop through
 * BindCore. Each new AP-capable device is appended to bleDevices, which is the same list the
 * RecyclerView adapter shows. Three ConstraintSets built from the inflated layout drive the
 * screen: searching at launch, searched two seconds after the first hit, and overtime if nothing
 * arrives within 60 seconds. Tapping a device hands it to BindPageController as
 * BindType.AP_DIRECT, and bindListener sends success on to the naming page and one error code to
 * the manual AP flow.
 */
package com.ai.addxbind.devicebind.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindCallbackAdapter
import com.ai.addxbind.devicebind.BindCore
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.BindType
import com.ai.addxbind.devicebind.DiscoverCallback
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.BlueToothAdapter
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.view.BindFindDeviceDialog
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.base.resmodule.view.MyToolBar
import kotlinx.android.synthetic.main.activity_add_device_ap_searching.*

class BindCameraAPSearchingActivity : BaseToolBarActivity(), NetStateChangeHelper.NetStateListener {
    // Reports the tracking event with end_way set to clickBack, then returns false. bluetooth_info
    // is the literal "null" when no device has been found and an empty string otherwise.
    override fun isPaymentFreeActivity(): Boolean {
        val bleDeviceListStr = if (bleDevices.isEmpty()) {
            "null"
        } else {
            bleDevices.forEach {
                it.deviceUserSn
            }
            ""
        }
        BindTrack.TrackEventBuilder("addcamera_seaching_ap_show")
            .with("end_way", "clickBack")
            .with("launch_button", intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
            .with("bluetooth_info", bleDeviceListStr)
            .report()
        return false
    }

    override fun getLayoutId2(): Int = R.layout.activity_add_device_ap_searching

    override fun getToolBarTitle(): String = ""

    private var currentSet: ConstraintSet? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatInfoHelper.setChatInfoIfNeed(myToolBar, "searching_ap")
        // Keyed by class name, so onDestroy can clear the same entry with clearIfNeed. The
        // receiver and network listener registered here are also released in onDestroy.
        BindCheckManager.get().initBindCheckIfNeed(this::class.java.name)
        ViewModelUtils.get(DeviceBindViewModel::class.java, this).queryBindCode(this)
        val stateChangeFilter =
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(stateChangeReceiver, stateChangeFilter)
        // Reading bleSearchingSet here runs its lazy initializer, so it clones the layout before
        // any other set is applied. The searched and overtime sets are cloned from that clean
        // starting layout.
        currentSet = bleSearchingSet
        title_text.setText(R.string.bt_searching_device)
        bleSearchingSet.applyTo(scene_2_root)
        // After 60 seconds with no discovered device, the screen switches to the overtime scene.
        // onSearchedNewData cancels this timeout on the first device.
        handler.postDelayed(overTimeTask, 60_000)
        NetStateChangeHelper.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
        // Drops the timeout, the pending searched transition and the 0 marker message, so none of
        // them can touch views after destruction.
        handler.removeCallbacksAndMessages(null)
        BleWifiManager.INSTANCE.cancelAll()
        BindCheckManager.get().clearIfNeed(this::class.java.name)
        unregisterReceiver(stateChangeReceiver)
        NetStateChangeHelper.getInstance().removeListener(this)
        // Removes bindListener in case a bind is still running when the page closes. The listener
        // otherwise removes itself on success or error.
        BindPageController.get().removeBindListener(bindListener)
    }

    override fun onNetConnected(type: Int) {
        netDialogView.visibility = View.INVISIBLE
    }

    // The no-network overlay only covers the screen while the device list is still empty. Once
    // devices are listed, the user can keep working offline, since AP binding talks to the camera
    // directly.
    override fun onNetDisconnected() {
        if (bleDevices.isEmpty().not()) {
            netDialogView.visibility = View.INVISIBLE
        } else {
            netDialogView.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so returning from another flow always restores this value.
        ADDXBind.bindType = ADDXBind.BindType.WIFI_UNKNOWN
    }

    override fun onStart() {
        super.onStart()
        // Same rule as onNetDisconnected, applied on each start because the network may have
        // changed while the page was stopped.
        if (NetworkUtils.isNetworkAvailable(this).not()) {
            if (bleDevices.isEmpty().not()) {
                netDialogView.visibility = View.INVISIBLE
            } else {
                netDialogView.visibility = View.VISIBLE
            }
        }

        if (PermissionUtils.isBleScanPermissionOk(this)) {
            BindLogger.INSTANCE.d(TAG, "onPermissionOk  XXX")
            BindLogger.INSTANCE.d(TAG, "startBleSearchIfNeed")
            // Any earlier discovery is stopped first, so a restart never leaves two scans feeding
            // discoverListener.
            BindCore.getInstance().stopDiscoverDevice()
            BindCore.getInstance().discoverDeviceByBLE(discoverListener)
        }
        // Re-arms the timeout that onStop cleared. A scan restarted after returning to the page
        // gets a fresh 60 seconds.
        handler.postDelayed(overTimeTask, 60_000)
    }

    override fun onStop() {
        super.onStop()
        BindCore.getInstance().stopDiscoverDevice()
        bleAdapter.notifyDataSetChanged()
        // Clears every pending callback and message: the timeout, showSearchedTask and the 0
        // marker.
        handler.removeCallbacksAndMessages(null)
        // Unless the timeout was reached, the found-device view is hidden and the searching
        // animation shown again, because discovery restarts in onStart.
        if (currentSet != bleSearchedOverTimeSet) {
            searched_device.visibility = View.INVISIBLE
            searching_anim.visibility = View.VISIBLE
        }
    }

    // Bound to the main looper, so every posted task and scene change runs on the UI thread. The
    // empty message 0 carries no work and only serves as a flag.
    private val handler = Handler(Looper.getMainLooper())

    private val bleAdapter: BlueToothAdapter by lazy {
        BlueToothAdapter()
    }

    private var mBleDialog: BindFindDeviceDialog? = null

    // The ViewStub is inflated only on first access through netDialogView, and every later access
    // returns that same view.
    private val netDialog: View by lazy {
        val view = findViewById<ViewStub>(R.id.layout_dialog_no_root).inflate()
        view.findViewById<View>(R.id.tv_next).setOnClickListener {
            // "Next" hides the overlay only once the network is available again. Otherwise the tap
            // does nothing, and the left toolbar button is the way out.
            if (NetworkUtils.isNetworkAvailable(view.context)) {
                view.visibility = View.INVISIBLE
            }
        }
        view.findViewById<MyToolBar>(R.id.my_tool_bar).apply {
            setBgColor(Color.WHITE)
            setLeftDrawable(com.ai.addxbase.R.mipmap.ic_arrow_black)
            setRightShowDrawable(false)
            setOnLeftClickListener { finish() }
        }.also {
            ChatInfoHelper.setChatInfoIfNeed(it, "ding_dong")
        }
        view
    }
    private val netDialogView: View
        get() {
            return netDialog
        }

    private fun onBleItemClick(position: Int) {
        //开始绑定
        val bleDeviceModel = bleAdapter.data[position]
        showLoadingDialog()
        BindPageController.get().startBind("", "", BindType.AP_DIRECT, bleDeviceModel)
        // The listener is added on every tap, and it removes itself when the bind succeeds or
        // fails.
        BindPageController.get().addBindListener(bindListener)
    }

    private fun jumpToBleBindFlow(deviceModel: BindDeviceModel) {
        showLoadingDialog()
        BindPageController.get().startBind("", "", BindType.AP_DIRECT, deviceModel)
        BindPageController.get().addBindListener(bindListener)
    }

    // Holds every AP-capable device in discovery order without duplicates. Its emptiness decides
    // whether the no-network overlay shows.
    private val bleDevices = ArrayList<BindDeviceModel>()

    private val showSearchedTask = Runnable {
        changeToBleSearchedScene()
    }

    private fun updateBleList(devices: List<BindDeviceModel>) {
        // On the first batch the adapter is attached and given bleDevices itself, so later appends
        // to that list show up through the notify calls alone.
        if (blue_list.adapter == null) {
            BindLogger.INSTANCE.d(TAG, "onSearchDataInBlePage init : ${devices.size}")
            blue_list.adapter = bleAdapter
            bleAdapter.setOnItemClickListener { _, _, position ->
                onBleItemClick(position)
            }
            blue_list.layoutManager = LinearLayoutManager(this)
            bleAdapter.setNewData(bleDevices)
        } else {
            BindLogger.INSTANCE.d(TAG, "onSearchDataInBlePage newData")
            // On later calls, the adapter is notified of an insertion and the list scrolls toward
            // its end.
            bleAdapter.notifyItemInserted(bleDevices.size)
            blue_list.smoothScrollToPosition(bleDevices.size)
        }
    }

    private fun onSearchedNewData(devices: List<BindDeviceModel>, device: BindDeviceModel) {
        // Any found device cancels the 60-second timeout, even when the overtime scene is already
        // showing.
        handler.removeCallbacks(overTimeTask)
        when (currentSet) {
            bleSearchingSet -> {
                updateBleList(devices)
                // Message 0 marks that the searched transition is already scheduled. Devices
                // arriving within those 2 seconds only update the list. After 2 seconds currentSet
                // has become bleSearchedSet, so this branch is not entered again.
                if (!handler.hasMessages(0)) {
                    handler.sendEmptyMessageDelayed(0, 2_000)
                    handler.postDelayed(showSearchedTask, 2_000)
                }
            }

            bleSearchedSet -> {
                updateBleList(devices)
            }

            // In the overtime scene the list is updated but the scene stays as it is.
            bleSearchedOverTimeSet -> {
                updateBleList(devices)
            }
        }
    }

    private val overTimeTask = Runnable {
        changeToBleOverTimeScene()
    }

    // Passed to BindPageController while an AP_DIRECT bind runs. Only success and error have
    // behaviour here.
    private val bindListener = object : BindCallbackAdapter() {
        override fun onGenerateQrCode(content: Bitmap?, url: Bitmap?, icon: Bitmap?) {
        }

        override fun onSuccess(code: Int, serialNumber: String) {
            BindLogger.INSTANCE.e(TAG, "ap bind onSuccess " + code)
            dismissLoadingDialog()
            ToastUtils.showShort(R.string.account_alexa_succeed)
            BindPageController.get().removeBindListener(this)
            // Forwards this activity's intent so its extras carry on to the naming page.
            APSetDeviceNameActivity.start(activity, activity.intent)
        }

        override fun onError(code: Int, msg: String) {
            dismissLoadingDialog()
            BindPageController.get().removeBindListener(this)
            BindLogger.INSTANCE.e(TAG, "code $code , $msg")
            // the device could not be reached over its AP automatically; fall back to the manual flow
            if (code == -10311) {
                // Any other error code only closes the loading dialog and logs.
                BindHelper.connectApDirectManual(this@BindCameraAPSearchingActivity)
            }
        }

        override fun onStepChange(step: Int) {
        }
    }

    // Switches with the default transition. The anim and title are hidden and the timeout text is
    // shown.
    private fun changeToBleOverTimeScene() {
        currentSet = bleSearchedOverTimeSet
        BindLogger.INSTANCE.d(TAG, "changeToBleOverTimeScene")
        TransitionManager.beginDelayedTransition(scene_2_root)
        bleSearchedOverTimeSet.applyTo(scene_2_root)
    }

    private fun changeToBleSearchedScene() {
        currentSet = bleSearchedSet
        // Fades the list in separately, along with the 800 ms layout transition below.
        blue_list.animate().alpha(1f).setDuration(500).start()
        title_text.setText(R.string.bt_select_device)
        val transition = AutoTransition().apply {
            duration = 800
        }
        TransitionManager.beginDelayedTransition(scene_2_root, transition)
        bleSearchedSet.applyTo(scene_2_root)
    }

    val permissions =
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )


    private val discoverListener = object : DiscoverCallback {
        override fun onDiscoverDevice(device: BindDeviceModel) {
            // Keeps only devices that support AP connection and are not already listed. contains
            // relies on how BindDeviceModel defines equality.
            if (device.wirelessDevice?.supportApConnect == true && !this@BindCameraAPSearchingActivity.bleDevices.contains(
                    device
                )
            ) {
                this@BindCameraAPSearchingActivity.bleDevices.add(device)
                BindLogger.INSTANCE.d(TAG, "BlueStateListener : ${bleDevices.size}")
                onSearchedNewData(this@BindCameraAPSearchingActivity.bleDevices, device)

                // If a find-device dialog is set, the same device is shown there too.
                mBleDialog?.let {
                    it.addData(device)
                }
            }
        }

        override fun onDiscoverError(errorCode: Int, msg: String) {

        }
    }
    // First access loads the Lottie animation recoloured for the theme. It then snapshots the
    // current constraints of scene_2_root.
    private val bleSearchingSet by lazy {
        searching_anim.setAnimationFromJson(
            with(GlobalSwap) { R.raw.blue_connecting.lottieFilePlaceholderToThemeColor(this@BindCameraAPSearchingActivity) }, null)
        val set = ConstraintSet()
        set.clone(scene_2_root)
        set
    }

    // Derived from the searching set: the list becomes fully opaque, and the animation shrinks to
    // 80 dp square, pinned 50 px above the parent bottom with its top constraint cleared.
    val bleSearchedSet by lazy {
        val set = ConstraintSet()
        set.clone(bleSearchingSet)
        val sizePx = DensityUtils.dp2px(80f)
        set.setAlpha(R.id.blue_list, 1f)
        set.constrainWidth(R.id.searching_anim, sizePx)
        set.constrainHeight(R.id.searching_anim, sizePx)
        set.connect(R.id.searching_anim, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 50)
        set.clear(R.id.searching_anim, ConstraintSet.TOP)
        set
    }
    // Also derived from the searching set, keeping every other constraint as it was.
    val bleSearchedOverTimeSet by lazy {
        val set = ConstraintSet()
        set.clone(bleSearchingSet)
        set.setVisibility(R.id.searching_anim, View.INVISIBLE)
        set.setVisibility(R.id.title_text, View.INVISIBLE)
        set.setVisibility(R.id.time_out_text, View.VISIBLE)
        set
    }

    private val stateChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Falls back to 0 if the extra is missing. The state is only logged, and nothing
            // reacts to Bluetooth being switched on or off.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
            BindLogger.INSTANCE.d(TAG, "stateChangeReceiver change $state")
        }
    }

    companion object {
        /**
         * Reuses the caller's intent, so extras such as PAGE_ACTION_FROM reach this page. setClass
         * replaces whatever target the intent had.
         */
        fun start(context: Context, intent: Intent) {
            intent.setClass(
                context,
                BindCameraAPSearchingActivity::class.java
            )
            context.startActivity(intent)
        }
    }
}
