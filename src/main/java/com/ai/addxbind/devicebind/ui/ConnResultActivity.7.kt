package com.ai.addxbind.devicebind.ui

import android.graphics.Color
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.BindType
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.ViewModelUtils
import com.airbnb.lottie.LottieAnimationView

class ConnResultActivity : BaseToolBarActivity() {

    private lateinit var deviceModel: String
    private lateinit var connectionState: DelayedTask
    private lateinit var logTag: String
    private var connectStartTime: Long = 0

    private lateinit var bindListener: ActivityDelegate
    private lateinit var animatorListener: ConnectStateHolder
    private lateinit var viewModel: DeviceBindViewModel
    private lateinit var timeoutRunnable: ConnectTimeoutTask
    private lateinit var failedCountlyInfo: FailedCountlyInfo
    private lateinit var connectingCountlyInfo: ConnectingInfo

    private lateinit var lazyBindCode: Lazy<String>

    private lateinit var lazyBindKey: Lazy<String>

    override fun initData() {

        // The screen stays on because the connect flow can wait up to 3 minutes.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val rootView = findViewById<ConstraintLayout>(R.id.root)

        getMyToolBar().setBackgroundColor(Color.TRANSPARENT)
        // getIdentifier returns 0 when the dimen is not found, and the 25dp padding is then used
        // instead.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            val statusBarHeight = resources.getDimensionPixelSize(resourceId)
            // Top padding keeps the content below the status bar, since the toolbar is
            // transparent.
            rootView.setPaddingRelative(0, statusBarHeight, 0, 0)
        } else {
            rootView.setPaddingRelative(0, DensityUtils.dp2px(25f), 0, 0)
        }

        failedCountlyInfo = FailedCountlyInfo().apply {
            bind_code = BindSessionStore.sBindCode
            // A missing "time_out" extra counts as false, so launch_way falls back to
            // "user_click".
            launch_way = if (intent.getBooleanExtra("time_out", false)) "timeout" else "user_click"
        }
        connectingCountlyInfo = ConnectingInfo().apply {
            bind_code = BindSessionStore.sBindCode
        }
        // When the bind page is already active, the failure view is shown at once and none of the
        // connect flow below is started.
        if (isBindPageActive()) {
            showConnectFailure()
        } else {
            // elapsedRealtime is monotonic, so the measured connect time is not affected by
            // wall-clock changes.
            connectStartTime = SystemClock.elapsedRealtime()
            // showConnectingView runs again once the animation composition loads, as well as
            // directly below.
            findViewById<LottieAnimationView>(R.id.anim_repeat).addLottieOnCompositionLoadedListener {
                showConnectingView()
            }
            findViewById<LottieAnimationView>(R.id.anim_repeat).addAnimatorListener(animatorListener)
            findViewById<LottieAnimationView>(R.id.anim_repeat_2).addAnimatorListener(animatorListener)
            findViewById<LottieAnimationView>(R.id.anim_repeat_3).addAnimatorListener(animatorListener)
            //初始化所有状态View
            val view = LayoutInflater.from(this).inflate(R.layout.item_bind_result, null)
            view.findViewById<TextView>(R.id.tv_state_desc).text = getString(R.string.connect_to_wifi)
            val view1 = LayoutInflater.from(this).inflate(R.layout.item_bind_result, null)
            view1.findViewById<TextView>(R.id.tv_state_desc).text = getString(R.string.connect_find_device)
            val view2 = LayoutInflater.from(this).inflate(R.layout.item_bind_result, null)
            view2.findViewById<TextView>(R.id.tv_state_desc).text = getString(R.string.connect_register)
            val view3 = LayoutInflater.from(this).inflate(R.layout.item_bind_result, null)
            view3.findViewById<TextView>(R.id.tv_state_desc).text =
                GlobalSwap.resConfig(R.string.connect_initialize).configDevice()

            val containerLayout = findViewById<LinearLayout>(R.id.bind_state_container)
            containerLayout.addView(view)
            containerLayout.addView(view1)
            containerLayout.addView(view2)
            containerLayout.addView(view3)

            // 4G bind types get a fifth status row at index 4, after the four shared rows.
            if (ADDXBind.bindType == ADDXBind.BindType.SIM4G || ADDXBind.bindType == ADDXBind.BindType.SIM4G_QR) {//增加单独的连接状态View
                val view4 = LayoutInflater.from(this).inflate(R.layout.item_bind_result, null)
                view4.findViewById<TextView>(R.id.tv_state_desc).text = getString(R.string.connect_securelink)
                containerLayout.addView(view4)
            }

            viewModel = ViewModelUtils.get(DeviceBindViewModel::class.java, this)

            // Row order is fixed by the addView calls: index 0 is the Wi-Fi step, and only that
            // row starts as LOADING.
            setBindStateView(
                findViewById<LinearLayout>(R.id.bind_state_container).getChildAt(0), BindUiState.LOADING
            )

            BindPageController.get().addBindListener(bindListener)

            showConnectingView()
            BindLogger.d(
                logTag,
                "initView: isInWifiAPBindFlow:[${ADDXBind.isInWifiAPBindFlow}], isInCableAPBindFlow:[${ADDXBind.isInCableAPBindFlow}]," +
                        " isInBleWifiBindFlow:[${ADDXBind.isInBleWifiBindFlow}], isInSim4gBindFlow:[${ADDXBind.isInSim4gBindFlow}]," +
                        " getBindType:[${ADDXBind.bindType}], getBindSubType:[${ADDXBind.bindSubType}]"
            )

            //1.WIFI AP绑定流程逻辑
            if (ADDXBind.isInWifiAPBindFlow && ADDXBind.bindSubType == ADDXBind.BindTypeWifiAPSub.NORMAL) {
                // The AP help screen and its timeout are skipped when the bind type is Bluetooth.
                if (ADDXBind.BindType.BLUETOOTH != ADDXBind.bindType) {
                    val device = BindPageController.get().mBindModel?.wirelessDevice
                    val ssid = device?.apSSID
                    // In the Wi-Fi AP flow the step list is hidden and AP help text is shown
                    // instead.
                    findViewById<LinearLayout>(R.id.bind_state_container_root).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.connecting).text =
                        GlobalSwap.resConfig(R.string.bind_ap_help_title).configDevice()
                    findViewById<TextView>(R.id.connecting_tips).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.connecting_tips).text =
                        GlobalSwap.resConfig(R.string.bind_ap_help_content).configAppNameDevice()
                    // The SSID line is shown only when the wireless device reports an AP SSID.
                    if (ssid != null) {
                        findViewById<TextView>(R.id.connecting_ap_info).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.connecting_ap_info).text = ssid
                    }
                    // The pending timeout is removed before it is posted, so only one runs; 180000
                    // ms is 3 minutes.
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                    findViewById<TextView>(R.id.connecting).postDelayed(
                        timeoutRunnable, 180000L
                    )
                }
            }
            //2.有线绑定流程逻辑
            else if (ADDXBind.isInCableAPBindFlow) {
                val item = BleWifiManager.INSTANCE.mBindItem
                if (item != null) {
                    val host = item.wireDevice?.ip
                    if (!host.isNullOrEmpty()) {
                        BleWifiManager.INSTANCE.unregisterListener()
                        BleWifiManager.INSTANCE.registerStateChangeListener(BleWifiStateListener())
                        // The host was checked as non-empty above; 25 * 1000L gives a 25000 ms
                        // connect timeout.
                        BleWifiManager.INSTANCE.connectInternal(
                            item.wireDevice?.ip!!, item.wireDevice?.port!!, 25 * 1000L
                        )
                    }
                }
            }
            //3.BleWifi绑定流程逻辑
            else if (ADDXBind.isInBleWifiBindFlow) {

                // A non-null bind process, step or success means a bind has already started, so
                // returning here avoids a second timeout and a second startBind call.
                if (BindPageController.get().mBindStateInfo.bindProcess != null) { // 已经开始请求绑定接口了
                    return
                } else if (BindPageController.get().mBindStateInfo.bindStep != null) {
                    return
                } else if (BindPageController.get().mBindStateInfo.bindSuccess != null) {
                    return
                } else {
                    // Same single-timeout rule: at most one pending timeout, firing after 3
                    // minutes.
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                    findViewById<TextView>(R.id.connecting).postDelayed(
                        timeoutRunnable, 180000L
                    )

                    BindPageController.get().startBind(
                        lazyBindCode.value, lazyBindKey.value,
                        BindType.BLUETOOTH,
                        BindPageController.get().mBindModel
                    )
                }
            }
            // Sim4g 绑定流程逻辑
            else if (ADDXBind.isInSim4gBindFlow) {
                // Same single-timeout rule: at most one pending timeout, firing after 3 minutes.
                findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                findViewById<TextView>(R.id.connecting).postDelayed(
                    timeoutRunnable, 180000L
                )
            }
        }
    }

    /**
     * 绑定UI状态
     */
    enum class BindUiState {
        /**
         * Display state of one step row in the bind state list.
         */
        LOADING, ERROR, SUCCESS
    }
}
