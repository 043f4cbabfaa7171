/*
 * An activity that confirms a device's access-point password and then logs in to the device over a
 * local socket. initData reads the intent extras, closes the screen if a required one is missing,
 * shows the saved SSID and password, and clears the password stored for the user. The Next button
 * calls setPassword. If the saved password already matches the local device record, it goes
 * straight to connectWifi. Otherwise it first sends a set-password request, stores the password
 * once the device accepts it, and schedules a follow-up step 2000 ms later.
 */
package com.ai.addxbind.devicebind.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.widget.TextView
import com.belvovia.common.utils.StatusBarUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ActivityJumper
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.SocketMessageConfig
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindLogger
import com.blankj.rxbus.RxBus

class APSetPasswordActivity : BaseToolBarActivity() {
    /**
     * 用户ID
     */
    var userSn: String? = null
    /**
     * Pending set-password request. setPassword cancels any earlier one before replacing it, and
     * onDestroy cancels it.
     */
    private var messageRequest: APSocketManager.CancellableRequest? = null
    /**
     * Pending login request, handled the same way by connectWifi and onDestroy.
     */
    private var loginRequest : APSocketManager.CancellableRequest? = null
    /**
     * Read from EXTRA_APLIST. After a successful login, the value 1 opens the AP device list; any
     * other value posts the close event.
     */
    private var apListType = 0
    private var wifiSsid: String? = null
    private var deviceSerialNo: String? = null
    /**
     * Optional. When it is null, an empty string goes into the socket config.
     */
    private var wifiPassword: String? = null
    var savedWifiPassword: String? = null
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. It delays the follow-up step after a password change.
     */
    val handler = Handler()

    companion object Launcher {
        const val DEFAULT_TYPE = 0

        // Logs in to the device again with the saved password.
        @JvmStatic fun retryConnectWifi(a: APSetPasswordActivity) = a.connectWifi(a.savedWifiPassword)
        // The target class is set on the caller's intent, so any extras the caller added reach
        // initData.
        fun start(context: Context, intent: Intent) {
            intent.setClass(context, APSetPasswordActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_ap_set_password
    }

    @SuppressLint("InflateParams")
    override fun initData() {
        apListType = intent.getIntExtra("EXTRA_APLIST", DEFAULT_TYPE)
        userSn = intent.getStringExtra("USERSN")
        deviceSerialNo = intent.getStringExtra("DEVICE_SERIAL_NO")
        wifiSsid = intent.getStringExtra("WIFI_SSID")
        wifiPassword = intent.getStringExtra("WIFI_PASSWORD")
        savedWifiPassword = intent.getStringExtra("WIFI_SAVE_PASSWORD")
        // wifiPassword is not checked. Finishing and returning here keeps the later !! uses of the
        // other values from meeting null.
        if (userSn.isNullOrEmpty() || deviceSerialNo.isNullOrEmpty() || wifiSsid.isNullOrEmpty() || savedWifiPassword.isNullOrEmpty()) {
            BindLogger.INSTANCE.e("intent args is error")
            finish()
            return
        }
        StatusBarUtils.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        myToolBar.setBgColor(Color.TRANSPARENT)
            .setLeftShowDrawable(false)

        val tvNext = findViewById<TextView>(R.id.tv_next)
        tvNext.setOnClickListener {
            setPassword()
        }

        val tvPassword = findViewById<TextView>(R.id.ap_ssid_password)
        tvPassword.text = savedWifiPassword

        val tvName = findViewById<TextView>(R.id.ap_ssid_name)
        tvName.text = wifiSsid
        // Writes an empty password for this user before the user confirms the new one.
        APDeviceManager.INSTANCE.updateAPPassword(userSn!!, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The socket callbacks touch this activity's dialog and views, so both requests are
        // cancelled when it is destroyed.
        messageRequest?.cancel()
        loginRequest?.cancel()
    }

    fun setPassword() {
        showLoadingDialog()
        val deviceBean: DeviceBean? = APDeviceManager.INSTANCE.getLocalApDeviceInfo(userSn!!)
        BindLogger.INSTANCE.d(TAG, "saved password matches device: ${savedWifiPassword == deviceBean?.apDeviceSSIDPassword}")
        // If no local record exists, the right side is null. savedWifiPassword is non-empty after
        // initData, so the request branch runs. For example, "abc" against "abc" logs in directly,
        // while "abc" against "xyz" sends a request.
        if (savedWifiPassword == deviceBean?.apDeviceSSIDPassword) {
            connectWifi(savedWifiPassword)
        } else {
            messageRequest?.cancel()
            messageRequest = APSocketManager.INSTANCE.sendMessage(APBindRequest.SetPasswordRequestData()
                .also { it.setPassword(savedWifiPassword!!) },
                SocketMessageConfig.defaultConfig(userSn!!, deviceSerialNo!!, wifiSsid!!, wifiPassword?:""),
                object : APSocketManager.Callback(){
                    override fun onFailed(requestData: BaseRequestData, message: APSocketManager.Message) {
                        dismissLoadingDialog()
                        // A failed request posts the same close tag as a successful login and
                        // shows a retry toast.
                        RxBus.getDefault().post(Any(), "CLOSE_AP_BIND_ACTIVITYS")
                        ToastUtils.showShort(R.string.open_fail_retry)
                    }

                    override fun onSuccessMessage(result: BaseResponseData, message: String) {
                        if (result.isSuccess) {
                            // The password is recorded only after the device reports success. The
                            // loading dialog stays open while the delayed callback is pending.
                            APDeviceManager.INSTANCE.updateAPPassword(userSn!!, savedWifiPassword!!)
                            handler.postDelayed(ChatInfoCallback(this@APSetPasswordActivity, 0), 2000)
                        } else {
                            // A rejected request only hides the dialog and leaves the screen as it
                            // is.
                            dismissLoadingDialog()
                        }
                    }

                }
            )
        }
    }

    fun connectWifi(password: String?) {
        showLoadingDialog()
        BindLogger.INSTANCE.e(TAG, "connectWifi start onSuccessMessage connected ${LocalWebSocketClient.INSTANCE.isConnected()}")
        loginRequest?.cancel()
        loginRequest = APSocketManager.INSTANCE.sendLoginMessage(
            SocketMessageConfig.defaultConfig(userSn!!).also {
                // The login config is told not to join by BSSID.
                it.isConnectWifiWithBSSID = false
            },
            object : APSocketManager.Callback() {
                override fun onFailed(
                    requestData: BaseRequestData,
                    message: APSocketManager.Message
                ) {
                    // When login fails, the UserOptionFragment launcher is opened with the SSID
                    // and the password, or an empty string if the password is null.
                    UserOptionFragment.LAUNCHER.start(this@APSetPasswordActivity, wifiSsid!!, password?: "")
                    dismissLoadingDialog()
                }
                override fun onSuccessMessage(
                    result: BaseResponseData,
                    message: String
                ) {
                    dismissLoadingDialog()
                    BindLogger.INSTANCE.e(TAG, "connectWifi end connectWifi $message")
                    // An unsuccessful result only hides the dialog.
                    if (result.isSuccess) {
                        // 1: opened from the local AP device list
                        if (apListType == 1) {
                            ActivityJumper.jumpToApDeviceList(this@APSetPasswordActivity)
                        } else {
                            RxBus.getDefault().post(Any(), "CLOSE_AP_BIND_ACTIVITYS")
                        }
                    }
                }
            })
    }

    override fun getToolBarTitle(): String? {
        // Returning null leaves the toolbar without a title string.
        return null
    }
}
