package com.ai.addxbind.devicebind.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.player.A4xCommonEntity.CustomParam
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.base.BindState
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxvideo.addxvideoplay.BaseLiveHelper
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import com.ai.settingcore.DeviceManageCore
import java.util.HashMap

/**
 * Shows the outcome of a device bind and, once the device is bound, starts a live preview through
 * the player.
 */
class ConnResultActivity : BaseToolBarActivity() {

    val TAG = ConnResultActivity::class.java.simpleName

    private var bindStep2: Int = 0

    private lateinit var mDeviceBindViewModel: DeviceBindViewModel

    private var resolutionParams: HashMap<Int, String> = HashMap()

    private var backBlocked: Boolean = false

    private var connectStatus: Int = 0

    private var connectDevice: String? = null

    var enterTimeClock: Long = 0L
        private set

    private lateinit var connectingCountlyInfo: ConnectingInfo

    private var deviceBean: DeviceBean? = null

    private var player: AddxPlayer? = null

    // Posted on the connecting view; removed once the bind result arrives
    private var timeoutRunnable: Runnable? = null


    /**
     * Marks the tapped error item as selected. Nothing here clears the selection again.
     */
    inner class ErrorItemClickListener(private val clickType: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            v?.isSelected = true
        }
    }

    /**
     * Gives every child of the three error containers its own listener, with type 0, 1 or 2 per
     * container.
     */
    override fun onPrepare() {
        val childCount = findViewById<LinearLayout>(R.id.rl_error_container).childCount
        for (i in 0 until childCount) {
            findViewById<LinearLayout>(R.id.rl_error_container).getChildAt(i)
                .setOnClickListener(ErrorItemClickListener(0))
        }

        val childCount1 = findViewById<LinearLayout>(R.id.rl_error_container_cable).childCount
        for (i in 0 until childCount1) {
            findViewById<LinearLayout>(R.id.rl_error_container_cable).getChildAt(i)
                .setOnClickListener(ErrorItemClickListener(1))
        }

        val childCount2 = findViewById<LinearLayout>(R.id.ll_error_container_sim4g).childCount
        for (i in 0 until childCount2) {
            findViewById<LinearLayout>(R.id.ll_error_container_sim4g).getChildAt(i)
                .setOnClickListener(ErrorItemClickListener(2))
        }
    }

    override fun getToolBarTitle(): Nothing? {
        return null
    }

    fun onCheckSuccess(state: BindState, deviceSn: String?) {
        // A null serial leaves the previously recorded device in place.
        deviceSn?.run {
            connectDevice = this
            connectingCountlyInfo.connect_device = this
        }


        when (state) {
            BindState.GET_TIME -> {
                // coerceAtLeast keeps the furthest step reached, so a repeated or late state never
                // lowers it. For example, if failed_step is already 4, GET_TIME leaves it at 4.
                connectingCountlyInfo.failed_step =
                    connectingCountlyInfo.failed_step.coerceAtLeast(2)
                setDeviceBindIndex(0, true)
                // If the intent has no operation id, an empty string is sent.
                mDeviceBindViewModel.bindComplete(
                    intent.getStringExtra("BIND_DEVICE_OPERATION_ID") ?: "",
                    1
                )
            }

            BindState.SET_USER_INFO -> {
                connectingCountlyInfo.failed_step =
                    connectingCountlyInfo.failed_step.coerceAtLeast(3)
                setDeviceBindIndex(1, true)
            }

            BindState.CHANGE_WIFI -> {
                connectingCountlyInfo.failed_step =
                    connectingCountlyInfo.failed_step.coerceAtLeast(4)
                setDeviceBindIndex(2, true)
            }

            BindState.BIND_RESULT_SUCCESS -> {
                // Only non-SIM4G binds stop the bind check and clear the shared state here. SIM4G
                // binds just update the UI and cancel the timeout.
                if (ADDXBind.getBindType() != ADDXBind.BindType.SIM4G
                    && ADDXBind.getBindType() != ADDXBind.BindType.SIM4G_QR
                ) {
                    BindCheckManager.get().stopBindCheckAndClearData()
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                    BindPageController.get().mBindStateInfo.clear()
                    // Checked after cleanup, so the flow finishes without marking step 3 or
                    // recording a success.
                    if (backBlocked) {
                        finishBindFlow()
                        return
                    }

                    setDeviceBindIndex(3, true)
                    connectingCountlyInfo.failed_step =
                        connectingCountlyInfo.failed_step.coerceAtLeast(5)
                    connectingCountlyInfo.connect_result = 1
                    dismissConnecting()
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                } else {
                    setDeviceBindIndex(3, true)
                    dismissConnecting()
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                }
            }

            BindState.RTC_CONNECT_START -> {
                // A missing serial returns before anything is stopped, so the bind check and the
                // timeout keep running.
                if (deviceSn.isNullOrEmpty()) return
                BindCheckManager.get().stopBindCheckAndClearData()
                findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                BindPageController.get().mBindStateInfo.clear()
                BindLogger.d(TAG, "Binded RTC_CONNECT_START")
                DeviceManageCore.getInstance()
                    .querySingleDeviceInfo(deviceSn, object : ResultCallback3<DeviceBean> {
                        override fun onError(code: Int, message: String?) {
                            BindLogger.e(TAG, "Binded  querySingleDeviceInfo onError code is: $code")
                            // If the device query fails, index 4 is marked and no live session
                            // starts.
                            setDeviceBindIndex(4, true)
                        }

                        override fun onSuccess(
                            code: Int,
                            msg: String,
                            deviceBean: DeviceBean?
                        ) {
                            BindLogger.e(TAG, "Binded getSingleDevice oK")
                            // Stored even when null. In that case the block below is skipped and
                            // no player is created.
                            this@ConnResultActivity.deviceBean = deviceBean
                            deviceBean?.run {
                                player = LiveManagerInstance.getInstance().getPlayer(this)
                                (player as? WebrtcPlayerWrap)?.setLiveTrackInSdk(false)
                                player?.setDataSource(this)
                                player?.addP2pListener(PlayerStateListener(this@ConnResultActivity))
                                BindLogger.d(TAG, "Binded startLive, Start")
                                // parseRatio must put an entry at key 0 in resolutionParams,
                                // because the resolution below reads that key with !!.
                                BaseLiveHelper.parseRatio(
                                    resolutionParams,
                                    this
                                )
                                player?.let { livePlayer ->
                                    val customParam = CustomParam().also {
                                        it.verifyDormancyPlan = false
                                        it.isAPMode = false
                                        it.needCheck4GVIPMode = false
                                        it.resolution = resolutionParams[0]!!
                                    }
                                    livePlayer.startLive(customParam)
                                }
                            }
                        }

                    })
            }

            else -> {}
        }
    }

}
