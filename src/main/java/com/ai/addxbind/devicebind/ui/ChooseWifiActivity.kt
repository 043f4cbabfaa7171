/*
 * Collects the SSID and password that a camera being bound should join, then hands them to the
 * chosen bind flow: a Bluetooth bind through BindPageController, the AP connect fragment, or the
 * QR code page. At start the page checks Wi-Fi, then the location service, then location
 * permission. Each check pushes a WiFiViewModel state into stateLiveData, and onWifiStateChanged
 * reacts by showing an error tip, showing a dialog, or starting a scan whose result fills the
 * network list and may auto-fill the connected SSID. Settings screens and permission requests come
 * back through onActivityResult and onRequestPermissionsResult into checkAllIsOk, which re-runs
 * the checks by request code. Tracking is reported at page view, on clicks, for the confirm dialog
 * and in onStop, using shared fields such as action, fillWay, wifiInputSource and verifyCount.
 */
package com.ai.addxbind.devicebind.ui

import com.ai.addxbind.devicebind.BindListener
import app.settings.AppPreferences
import com.ai.addxbind.devicebind.permission.PermissionHelper
import com.ai.addxbind.devicebind.BindTrack
import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.ui.BaseRecycleView
import com.belvovia.common.ui.ClickableSpan
import com.belvovia.common.ui.SpacesItemDecoration
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.ViewModelUtils
import com.belvovia.common.utils.WifiInfoUtil
import com.ai.addx.model.WiFiBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.permission.PermissionDialog
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindCallbackAdapter
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindType
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.a4x.ble.utils.Logger
import com.ai.addxbind.devicebind.view.CommonBaseDialog
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxbind.devicebind.viewmodel.WiFiViewModel
import com.ai.webpage.WebViewManager
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_choose_wifi.*
import java.util.Locale

/**
 * Screen state lives in the fields below and in the synthetic views of activity_choose_wifi.
 * mWifiViewModel is looked up in initData, so every call that goes through it does nothing before
 * initData has run.
 */
class ChooseWifiActivity : BaseToolBarActivity() {
    /**
     * 用于上报埋点
     */
    internal class ChooseWifiTrackReporter : BindListener {
        override fun onReport(key: String, params: HashMap<String, Any>) {
            // Flattens the map into vararg pairs. Their order follows HashMap iteration, not
            // insertion.
            BindTrack.bindSDKSelfTrack(key, *params.toList().toTypedArray())
        }
    }

    /**
     * Each launcher copies EXTRA_IS_FLOW_REGISTER, IS_REBIND_WIFI and PAGE_ACTION_FROM from the
     * caller's intent, so these flags carry through the bind pages. A missing extra becomes false
     * or an empty string.
     */
    companion object {
        /** The companion itself, for callers that name it. */
        val LAUNCHER
            get() = this

        // Entry points of the page's posted tasks and dialog buttons.
        @JvmStatic internal fun connectWifi(isQrCode: Boolean, a: ChooseWifiActivity, wifiName: String, wifiPwd: String) =
            a.onWifiConfirmed(isQrCode, wifiName, wifiPwd)
        @JvmStatic internal fun scanWifiResult(a: ChooseWifiActivity) = a.scanWifi()
        @JvmStatic internal fun timeoutToast(a: ChooseWifiActivity) {
            if (a.wifiList.isEmpty()) {
                a.showErrorWifiScanTimeoutTip()
            }
        }
        @JvmStatic fun selectSource(pair: Pair<WiFiViewModel.State, Any>, a: ChooseWifiActivity) = a.onScanFinished(pair)
        /** A state of the Wi-Fi view model (state, payload). */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic fun errorReason(pair: Pair<*, *>, a: ChooseWifiActivity) =
            a.onWifiStateChanged(pair as Pair<WiFiViewModel.State, Any>)

        /**
         * With a null intent the page opens with both flags false and an empty PAGE_ACTION_FROM.
         */
        fun start(context: Context, intent: Intent?) {
            val newIntent = Intent(context, ChooseWifiActivity::class.java)
            newIntent.putExtra(
                "EXTRA_IS_FLOW_REGISTER",
                intent?.getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false) ?: false
            )
            newIntent.putExtra("IS_REBIND_WIFI", intent?.getBooleanExtra("IS_REBIND_WIFI", false) ?: false)
            newIntent.putExtra("PAGE_ACTION_FROM", intent?.getStringExtra("PAGE_ACTION_FROM") ?: "")
            context.startActivity(newIntent)
        }

        /**
         * Adds IS_BLUETOOTH_PAIR_REBIND_ERROR. setRebindErrorInfo reads it and, when it is true,
         * shows the other_bind_way button, which opens the confirm dialog for the QR code path.
         */
        fun startBlePair(context: Context, intent: Intent, isBluetoothPairRebindError: Boolean = false) {
            val newIntent = Intent()
            newIntent.putExtra("EXTRA_IS_FLOW_REGISTER", intent.getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false))
            newIntent.putExtra("IS_REBIND_WIFI", intent.getBooleanExtra("IS_REBIND_WIFI", false))
            newIntent.putExtra("IS_BLUETOOTH_PAIR_REBIND_ERROR", isBluetoothPairRebindError)
            newIntent.putExtra("PAGE_ACTION_FROM", intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
            newIntent.setClass(context, ChooseWifiActivity::class.java)
            context.startActivity(newIntent)
        }

        /**
         * setRebindErrorInfo reads failedType back. Only values 0 to 5 switch the page into its
         * failure layout; any other value shows the normal title.
         */
        fun startReBindPage(context: Context, intent: Intent, failedType: Int) {
            val newIntent = Intent()
            newIntent.putExtra("EXTRA_IS_FLOW_REGISTER", intent.getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false))
            newIntent.putExtra("IS_REBIND_WIFI", intent.getBooleanExtra("IS_REBIND_WIFI", false))
            newIntent.putExtra("BIND_DEVICE_FAILED_TYPE", failedType)
            newIntent.putExtra("PAGE_ACTION_FROM", intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
            newIntent.setClass(context, ChooseWifiActivity::class.java)
            context.startActivity(newIntent)
        }

        /**
         * Takes the same extras as start, with the same defaults when intent is null.
         */
        fun startRebind(context: Context, intent: Intent?) {
            val newIntent = Intent(context, ChooseWifiActivity::class.java)
            newIntent.putExtra(
                "EXTRA_IS_FLOW_REGISTER",
                intent?.getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false) ?: false
            )
            newIntent.putExtra("IS_REBIND_WIFI", intent?.getBooleanExtra("IS_REBIND_WIFI", false) ?: false)
            newIntent.putExtra("PAGE_ACTION_FROM", intent?.getStringExtra("PAGE_ACTION_FROM") ?: "")
            context.startActivity(newIntent)
        }
    }

    /**
     * Counts how many times verifyWifi flagged a 5G SSID since the last onStart. It is sent as
     * 5G_wifi_error in the onStop report.
     */
    private var verifyCount = 0
    /**
     * Holds the SSID that was filled in from the connected network after a scan. onStop reports
     * property_auto_get_wifi as true only while the field still equals this value.
     */
    private var autoFillSsidValue: String? = null
    /**
     * Set once the user picks a network from either list. After that, onScanFinished no longer
     * overwrites the SSID field with the connected network.
     */
    private var isUserEditedWifi = false
    var isRestartTrack = false
    /**
     * syncAnimator creates this lazily and then reuses it: start() expands the list and reverse()
     * collapses it.
     */
    private var animator: ValueAnimator? = null
    private lateinit var mWifiAdapter: WifiListAdapter
    /**
     * Lets the first empty scan result pass silently; from the second empty result on, the retry
     * tip is shown.
     */
    private var hasScanFailedOnce = false
    private lateinit var mSavedWifiAdapter: SavedWifiAdapter
    private var mWifiViewModel: WiFiViewModel? = null
    /**
     * Holds the network chosen from a list or matched from the saved ones. Every non-empty scan
     * result resets it to null, and it is passed as WIFI to the result page when present.
     */
    private var mSelectedWifi: WiFiBean? = null
    /**
     * True while the 5G warning is shown. verifyWifi sets it and clear5GErrorModeIfNeed clears it;
     * while it is set, verifyWifi lets the next Next press through.
     */
    private var is5gError = false
    /**
     * These three dialogs are kept so that checkAllIsOk can dismiss each one once its condition
     * holds: Wi-Fi on, location on, or permission granted.
     */
    private var locationServiceDialog: PermissionDialog? = null
    var noWifiDialog: CommonBaseDialog? = null
    private var locationPermissionDialog: PermissionDialog? = null
    /**
     * True after the user chose manual input in one of the dialogs. onWifiInputTouch then stops
     * intercepting touches, and verifyWifi checks the typed SSID for 5G. Any result from a
     * settings screen or a permission request sets it back to false.
     */
    private var isManualInputWifi = false
    /**
     * Guards the runtime permission prompt, so the automatic paths ask the system only once per
     * page instance.
     */
    private var isRequestedPermission = false
    /**
     * wifiCheckDone records that Wi-Fi was already on in initData. Together with wifiEnableCount
     * it makes the page skip the first WIFI_ENABLE event, which would otherwise repeat the startup
     * check.
     */
    private var wifiCheckDone = false
    private var wifiEnableCount = 0
    /**
     * Guards the page_set_wifi_view report so that it fires once per visible period; onPause
     * clears it.
     */
    var alreadReportedPageView = false
    /**
     * True once the page has tried to turn Wi-Fi on itself or has sent the user to Wi-Fi settings.
     * After that, onWifiErrorClick goes straight to settings, and checkAllIsOk no longer turns
     * Wi-Fi on by itself.
     */
    private var isOpenSetting = false
    /**
     * Records how the user left the page and is reported as end_way in onStop. The values are
     * back, know_more, explain or next; it stays "null" otherwise.
     */
    private var action: String = "null"
    /**
     * Becomes forOld only when a saved password fills the field; onStop reports that as
     * property_save_wifi true.
     */
    internal var fillWay = "null" // wifi 填充方式
    /**
     * Whether the scan list is expanded. animatorListener flips it only when an animation ends, so
     * it still holds the old state while the animation runs.
     */
    private var wifiListVisible: Boolean = true
    /**
     * Each non-empty scan replaces this list. If it is still empty when scanTimeout has passed,
     * the timeout tip is shown.
     */
    private var wifiList = ArrayList<WiFiBean>()
    /**
     * Always passed as WIFI_AUTH to the next page.
     */
    private val authType: String = "WPA"
    /**
     * The full height of the expanded list and the bottom padding of the SSID box.
     * onWifiListAnimate scales both by the animated fraction.
     */
    private val wifiListHeight = DensityUtils.dp2px(160f)
    private val bottomPadding = DensityUtils.dp2px(8f)
    /**
     * -1 means the page was not opened after a failed connection.
     */
    private var failedType = -1
    /**
     * setRebindErrorInfo sets this from the failure type, and it is reported as error_ followed by
     * the reason.
     */
    private var errorReason = ""
    /**
     * Ten seconds after a scan starts, checkWifiScanTimeout shows the timeout tip if nothing has
     * arrived.
     */
    private val scanTimeout = 10000L
    /**
     * Holds select_from_history or select_from_system, depending on how the SSID was filled. While
     * isManualInputWifi is set, the confirm-dialog reports send manual_input instead.
     */
    private var wifiInputSource = "unknown"
    private val spmPage = "bind_set_wifi_page"

    /**
     * Registered with BindPageController for the duration of a bind. It unregisters itself after
     * one of the handled error codes or after the handled progress step. The loading dialog's
     * dismiss listener and onDestroy also remove it, so it does not outlive the page's use of it.
     */
    private val mBindListener = object : BindCallbackAdapter() {
        override fun onError(errorType: Int, message: String) {
            // Only these two codes close the loading dialog here; other errors leave both the
            // dialog and the listener in place.
            if (errorType == -10304 || errorType == -10002) {
                dismissLoadingDialog()
                BindPageController.get().removeBindListener(this)
            }
        }

        // On this step data carries the bind id. The SSID and password are read from the fields at
        // this moment, not taken from the values that were passed to startBind.
        override fun onProcess(step: Int, data: Any?) {
            if (step == 10304) {
                dismissLoadingDialog()
                val wifiSsid = et_wifi.text.toString()
                val wifiPwd = et_wifi_password.text.toString()
                val bindId = data?.toString() ?: ""
                ConnResultActivity.start(this@ChooseWifiActivity, bindId, Intent().apply {
                    putExtra(
                        "IS_REBIND_WIFI",
                        this@ChooseWifiActivity.intent.getBooleanExtra("IS_REBIND_WIFI", false)
                    )
                    putExtra("BIND_DEVICE_FAILED_TYPE", failedType)
                    putExtra("WIFI_SSID", wifiSsid)
                    putExtra("WIFI_PASSWORD", wifiPwd)
                    mSelectedWifi?.let { putExtra("WIFI", it) }
                    putExtra("WIFI_AUTH", authType)
                })
                BindPageController.get().removeBindListener(this)
            }
        }
    }

    private val trackReporter = ChooseWifiTrackReporter()

    /**
     * Re-enables the refresh area and flips wifiListVisible only when an animation finishes,
     * whichever direction it ran.
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            wifi_refresh_root.isEnabled = true
            wifiListVisible = !wifiListVisible
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Attached to the learn-more part of the tips text. A tap records know_more as the exit
     * action, reports the click and opens the Wi-Fi help article.
     */
    val clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = 0xFF1484E4.toInt()
        }

        override fun onClick(widget: View) {
            action = "know_more"
            BindTrack.TrackEventBuilder("addCamera_setwifi_more_click").report()
            WebViewManager.getInstance().showArticles(this@ChooseWifiActivity, WebViewManager.Article.CONNECT_WIFI_DETAIL)
        }
    }

    override fun getToolBarTitle(): String = ""

    /**
     * Besides returning false, it marks the exit as back for the onStop report, reports a back_btn
     * click and hides the keyboard.
     */
    override fun isPaymentFreeActivity(): Boolean {
        action = "back"
        reportSetWifiClick("back_btn")
        hideKeyboard()
        return false
    }

    override fun getLayoutId2(): Int = R.layout.activity_choose_wifi

    /**
     * The order of setup matters. The stateLiveData observer is attached before the delayed
     * checkWifiOnStart runs, so the states that check pushes reach onWifiStateChanged.
     * setRebindErrorInfo runs early so the title and tips match the incoming failure type.
     */
    override fun initData() {
        ChatInfoHelper.setChatInfoIfNeed(getMyToolBar(), errorReason)
        // setRebindErrorInfo reads this extra again; both reads default to -1.
        failedType = intent?.getIntExtra("BIND_DEVICE_FAILED_TYPE", -1) ?: -1
        mWifiViewModel = ViewModelUtils.get(WiFiViewModel::class.java, this)
        ViewModelUtils.get(DeviceViewModel::class.java, this)
        val mDeviceBindViewModel = ViewModelUtils.get(DeviceBindViewModel::class.java, this)
        mDeviceBindViewModel.queryBindCode(this)
        setRebindErrorInfo(intent)
        // 密码明文或者显示切换
        id_password_root.passwordVisibilityToggleRequested(true)

        mWifiViewModel?.registerWiFiBroadcast(this)
        // The saved-list section is hidden when nothing is saved, and mSavedWifiAdapter then stays
        // uninitialised. Its only user, deleteSavedWifiItem, is reached only from that adapter's
        // own rows.
        val savedWifiList = AppPreferences.getInstance(this).savedWifiList
        if (savedWifiList.isEmpty()) {
            saved_wifi_root.visibility = View.GONE
        } else {
            mSavedWifiAdapter = SavedWifiAdapter(R.layout.item_saved_wifi_list, savedWifiList)
            findViewById<BaseRecycleView>(R.id.saved_wifi_list).also {
                it.layoutManager = LinearLayoutManager(this)
                it.adapter = mSavedWifiAdapter
                it.addItemDecoration(SpacesItemDecoration(0, it.resources.getColor(R.color.black_333_alpha_30), 1, 0))
            }
        }

        // The adapter starts on the current wifiList; each later scan replaces its data through
        // setNewData.
        mWifiAdapter = WifiListAdapter(R.layout.item_wifi_list, wifiList)
        findViewById<BaseRecycleView>(R.id.wifi_list).also {
            it.adapter = mWifiAdapter
            it.layoutManager = LinearLayoutManager(this)
        }
        Glide.with(this)
            .asGif()
            .load(R.mipmap.wifi_scanning)
            .into(wifi_scanning_iv)

        // Every state, whether it comes from the view model's broadcasts or from
        // checkLocationServiceOpen, is handled in onWifiStateChanged.
        mWifiViewModel?.stateLiveData?.observe(this, ActivityChangeObserver(2, this))

        //初始化已经开启wifi
        if (NetworkUtil.getWifiEnabled(this)) {
            // Marks Wi-Fi as already on, so that the first WIFI_ENABLE event does not run the
            // location check a second time.
            wifiCheckDone = true
        }
        mWifiViewModel?.registerWiFiConnectionBroadcast(this)

        remember_wifi.isChecked = AppPreferences.getInstance(this).shouldSaveWifi()

        // The page starts with the SSID box highlighted.
        set5GErrorMode(true)
        // Gives the page 600 ms before it checks Wi-Fi and location.
        et_wifi.postDelayed({ checkWifiOnStart() }, 600)
        // Because the listener returns false, the EditText still handles the touch after
        // onWifiInputTouch has run.
        et_wifi.setOnTouchListener { _, event ->
            onWifiInputTouch(event)
            false
        }
    }

    /**
     * Wires the click, focus and text listeners. The two watchers receive the activity so they can
     * reach its internal helpers.
     */
    override fun onPrepare() {
        wifi_error.setOnClickListener { onWifiErrorClick() }//点击错误提示
        tv_next.setOnClickListener { onNextClick() }//下一步
        wifi_refresh.setOnClickListener { syncAnimator() }//刷新
        remember_wifi.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.getInstance(this).setShouldSaveWifi(isChecked)
        }//记住wifi

        remember_wifi_info.setOnClickListener { showSaveWifiExplain() }

        // Focusing the password field collapses the scan list.
        et_wifi_password.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) hideWifiListIfShowing()
        }
        // The highlight of the SSID box follows its focus, unless the 5G warning is showing.
        et_wifi.setOnFocusChangeListener { _, hasFocus -> set5GErrorMode(hasFocus) }

        et_wifi.addTextChangedListener(SsidWatcher(this))
        et_wifi_password.addTextChangedListener(PasswordWatcher(this))
        other_bind_way?.setOnClickListener { showWifiConfirmDialog(true) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers this page with BindCheckManager; onDestroy clears the registration.
        super.onCreate(savedInstanceState)
        BindCheckManager.get().initBindCheckIfNeed(ChooseWifiActivity::class.java.name)
        val openWithResult = ADDXBind.isInWifiAPBindFlow
        // In the AP flow the user arrived from a device scan result; otherwise they came from the
        // connection type page. The page view is reported with that source only if nothing has
        // reported one yet.
        val bindMethod =
            if (openWithResult) "device_scan_result_click" else "select_connection_type_page"
        if (!alreadReportedPageView) {
            BindTrack.buildPage(this, "page_set_wifi_view", bindMethod).reportPage()
            alreadReportedPageView = true
        }
        // The feedback button on the toolbar reports a feedback_btn click.
        ChatInfoHelper.setChatInfoIfNeed(getMyToolBar(), spmPage) {
            reportSetWifiClick("feedback_btn")
        }
    }

    /**
     * Fills both fields from a tapped row. Saved rows carry a password and count as history.
     * Scanned rows have none, so the password is cleared and then looked up by SSID in the saved
     * list, where the last matching entry wins. Setting isUserEditedWifi stops later scans from
     * replacing this choice, and the list collapses afterwards.
     */
    private fun changeSelectWifi(bean: WiFiBean) {
        isUserEditedWifi = true
        et_wifi.setText(bean.ssid)
        mSelectedWifi = bean
        val password = bean.password
        if (!password.isNullOrEmpty()) {
            wifiInputSource = "select_from_history"
            fillWay = "forOld"
            et_wifi_password.setText(bean.password)
            // Places the cursor after the filled password.
            et_wifi_password.setSelection(bean.password.length)
        } else {
            et_wifi_password.setText("")
            wifiInputSource = "select_from_system"
            val savedWifiList = AppPreferences.getInstance(this).savedWifiList
            if (savedWifiList!!.isNotEmpty()) {
                for (saved in savedWifiList) {
                    if (saved.ssid == bean.ssid) {
                        et_wifi_password.setText(saved.password)
                    }
                }
            }
        }
        et_wifi.setSelection(et_wifi.text.length)
        hideWifiListIfShowing()
    }

    /**
     * Leaves the 5G warning and redraws the box with its current selected state; it does nothing
     * when no warning is showing.
     */
    internal fun clear5GErrorModeIfNeed() {
        if (is5gError) {
            is5gError = false
            set5GErrorMode(wifi_root.isSelected)
        }
    }

    /**
     * Uses the item's position in the adapter data for the removal animation and hides the saved
     * section once it is empty. It then passes the bean to AppPreferences.saveOrDeleteWifi with
     * true.
     */
    private fun deleteSavedWifiItem(bean: WiFiBean) {
        val index = mSavedWifiAdapter.data.indexOf(bean)
        mSavedWifiAdapter.data.removeAt(index)
        mSavedWifiAdapter.notifyItemRemoved(index)
        if (mSavedWifiAdapter.data.isEmpty()) {
            saved_wifi_root.visibility = View.GONE
        }
        AppPreferences.getInstance(this).saveOrDeleteWifi(bean, true)
    }

    /**
     * Next needs only a non-empty SSID. An empty password is allowed, and the confirm dialog shows
     * it as no password.
     */
    internal fun setNextButtonState() {
        tv_next.isEnabled = !TextUtils.isEmpty(et_wifi.text)
    }

    // 600ms after the page opens: scan when Wi-Fi is on, otherwise fall back to the saved list
    private fun checkWifiOnStart() {
        if (NetworkUtil.getWifiEnabled(this)) {
            checkLocationServiceOpen()
        } else {
            // With Wi-Fi off, each saved entry overwrites the fields in turn, so the last saved
            // network is the one left filled in. When nothing is saved, the Wi-Fi error tip
            // appears instead.
            val savedWifiList = AppPreferences.getInstance(this).savedWifiList
            if (savedWifiList!!.isNotEmpty()) {
                for (bean in AppPreferences.getInstance(this).savedWifiList) {
                    Logger.d(TAG, "ssid = WIFI_DISABLED ")
                    et_wifi.setText(bean.ssid)
                    et_wifi_password.setText(bean.password)
                    mSelectedWifi = bean
                    hideWifiListIfShowing()
                }
            } else {
                wifi_error.visibility = View.VISIBLE
                wifi_error_text.setText(R.string.g4_change_wifi_tips)
                wifi_error_btn.setText(R.string.go_system_settings)
                // Below API 29 the page turns Wi-Fi on directly and records that it did so; from
                // API 29 on it only shows the tip.
                if (Build.VERSION.SDK_INT < 29) {
                    NetworkUtil.setWifiEnabled(this, true)
                    isOpenSetting = true
                }
            }
        }
    }

    /**
     * The same error area serves several tips, so the action is chosen from the current text and
     * state. The timeout tip retries the scan. With Wi-Fi on, a tap leads to the app's permission
     * settings or to location settings. With Wi-Fi off, it turns Wi-Fi on or opens Wi-Fi settings.
     */
    private fun onWifiErrorClick() {
        if (wifi_error_text.text == getString(R.string.can_not_get_ssid_short)) {
            wifi_error.visibility = View.INVISIBLE
            scanWifi()
        } else if (NetworkUtil.getWifiEnabled(this)) {
            if (AppUtils.isLocationEnabled(this)) {
                // When location is on and permission is already granted, the tap does nothing.
                if (!checkLocationPermission()) {
                    requestLocationPermission(false)
                }
            } else {
                toSystemLocationSetting(activity)
            }
        } else if (isOpenSetting) {
            // After one attempt to enable Wi-Fi, every further tap opens Wi-Fi settings.
            openWifiSetting()
        } else {
            if (Build.VERSION.SDK_INT < 29) {
                NetworkUtil.setWifiEnabled(this, true)
            } else {
                openWifiSetting()
            }
            isOpenSetting = true
        }
    }

    private fun onNextClick() {
        reportSetWifiClick("next_btn")
        // verifyWifi may block the first press for an SSID that looks like a 5G network; the
        // confirm dialog opens only when it returns true.
        if (verifyWifi(false)) {
            showWifiConfirmDialog(false)
        }
    }

    private fun showSaveWifiExplain() {
        action = "explain"
        BindTrack.TrackEventBuilder("addCamera_setwifi_saveWifi_explain_click").report()
        // The help article id depends on AppFuntionHelper.isKIWIBIT().
        val articleId = if (AppFuntionHelper.isKIWIBIT()) 30304806549915L else 360058327333L
        WebViewManager.getInstance().showArticles(this, articleId)
    }

    /**
     * Central handler for every state that the view model or checkLocationServiceOpen pushes. The
     * error area is hidden first, and each branch re-shows the tips that still apply. When several
     * checks fail, the tip shown last stays visible; for example, location off overrides the
     * permission tip.
     */
    private fun onWifiStateChanged(pair: Pair<WiFiViewModel.State, Any>) {
        Logger.d(TAG, "wifi state = :${pair.first}")
        wifi_error.visibility = View.INVISIBLE
        when (pair.first) {
            WiFiViewModel.State.WIFI_SCAN_FINISH -> {
                Logger.d(TAG, "startScan----WIFI_SCAN_FINISH----")
                // Drops every pending mainHandler callback, including the scan timeout armed by
                // scanWifi and any earlier delayed result, then handles this result 800 ms later.
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed(ActivityActionTask(3, pair, this), 800)
            }
            WiFiViewModel.State.LOCATION_PERMISSION_GRANT -> {
                BindTrack.reportDev("dev_check_location_permission_info", "true", null, this)
                if (!NetworkUtil.getWifiEnabled(this)) {
                    showErrorWifiTip()
                } else if (!AppUtils.isLocationEnabled(this)) {
                    showErrorLocationOpenTip()
                } else {
                    resizeWifiContainHeight(DensityUtils.dp2px(160f))
                    scanWifi()
                }
            }
            WiFiViewModel.State.LOCATION_PERMISSION_DENIED -> {
                BindTrack.reportDev("dev_check_location_permission_info", "false", null, this)
                if (!NetworkUtil.getWifiEnabled(this)) {
                    showErrorWifiTip()
                } else {
                    if (!checkLocationPermission()) {
                        showErrorLocationPermissionTip()
                    }
                    if (!AppUtils.isLocationEnabled(this)) {
                        showErrorLocationOpenTip()
                    }
                    val second = pair.second
                    // pair.second is true when checkLocationServiceOpen pushed the state. In that
                    // case the system permission prompt opens, but only once per page instance.
                    if (second is Boolean && second && !isRequestedPermission) {
                        requestLocationPermission(true)
                    }
                }
            }
            WiFiViewModel.State.LOCATION_SERVICE_DISABLE -> {
                BindTrack.reportDev("dev_check_location_permission_info", "false", null, this)
                if (!NetworkUtil.getWifiEnabled(this)) {
                    showErrorWifiTip()
                } else {
                    if (!checkLocationPermission()) {
                        showErrorLocationPermissionTip()
                    }
                    if (!AppUtils.isLocationEnabled(this)) {
                        showErrorLocationOpenTip()
                    }
                    val second = pair.second
                    // Only a state pushed with true opens the location service dialog.
                    if (second is Boolean && second) {
                        showLocationDialog()
                    }
                }
            }
            WiFiViewModel.State.WIFI_ENABLE -> {
                // Wi-Fi that was already on at start only triggers the check from the second event on
                val count = ++wifiEnableCount
                // Example: with Wi-Fi on at start, wifiCheckDone is set, so the first event gives
                // count 1 and is skipped, while the second gives count 2 and runs the check. If
                // Wi-Fi was off at start, every event runs the check.
                if (!(wifiCheckDone && count <= 1)) {
                    checkLocationServiceOpen()
                }
            }
            WiFiViewModel.State.WIFI_DISABLED -> {
                if (!checkLocationPermission()) {
                    showErrorLocationPermissionTip()
                }
                if (!AppUtils.isLocationEnabled(this)) {
                    showErrorLocationOpenTip()
                }
                if (!NetworkUtil.getWifiEnabled(this)) {
                    showErrorWifiTip()
                }
                // As at startup, the last saved network is the one left in the fields.
                for (bean in AppPreferences.getInstance(this).savedWifiList) {
                    Logger.d(TAG, "WIFI_DISABLED ")
                    et_wifi.setText(bean.ssid)
                    et_wifi_password.setText(bean.password)
                    mSelectedWifi = bean
                    hideWifiListIfShowing()
                }
            }
            else -> {
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onScanFinished(pair: Pair<WiFiViewModel.State, Any>) {
        val second = pair.second
        if (second != null && (second as ArrayList<*>).isNotEmpty()) {
            wifi_list.visibility = View.VISIBLE
            val list = pair.second as ArrayList<WiFiBean>
            val wifiInfo = WifiInfoUtil.getWifiInfo(this)
            mSelectedWifi = null
            // Auto-fill happens only while the user has not picked a network and connection info
            // is available.
            if (!isUserEditedWifi && wifiInfo != null) {
                var ssid = wifiInfo.ssid
                Logger.d(TAG, "ssid = ${wifiInfo.ssid}")
                // the system reports the SSID wrapped in quotes
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    // Example: a reported "\"Home\"" becomes Home.
                    ssid = ssid.substring(1, ssid.length - 1)
                }
                val userSsid = ssid
                val matchedWifi = if (!userSsid.isNullOrEmpty()) {
                    // The first scan entry with the same SSID is marked selected.
                    list.firstOrNull { userSsid == it.ssid }?.also { it.isSelected = true }
                } else {
                    null
                }
                if (matchedWifi != null) {
                    // A connected network that is not 2.4 GHz is not filled in when the bind
                    // device lacks 5G support.
                    if (!NetworkUtil.is24GHz(matchedWifi.frequency) && !is5GHz()) {
                        Logger.w(TAG, "inputUserWifiIfCan--userSSID:$userSsid  ,5g wifi,do not input")
                    } else {
                        Logger.d(TAG, "inputUserWifiIfCan--userSSID:$userSsid")
                        et_wifi.setText(userSsid)
                        wifiInputSource = "select_from_system"
                        // When the SSID is also saved, the saved password and bean are used and
                        // the source becomes history; the last matching saved entry wins.
                        for (saved in AppPreferences.getInstance(this).savedWifiList) {
                            if (userSsid == saved.ssid) {
                                wifiInputSource = "select_from_history"
                                et_wifi_password.setText(saved.password)
                                mSelectedWifi = saved
                                hideWifiListIfShowing()
                            }
                        }
                        autoFillSsidValue = userSsid
                        // Once the SSID is auto-filled, the box is disabled.
                        et_wifi.isEnabled = false
                        if (!NetworkUtil.is24GHz(matchedWifi.frequency)) {
                            verifyWifi(true)
                        }
                    }
                } else {
                    // The connected SSID is not in the scan list; it is still written to the
                    // field, but nothing else changes.
                    et_wifi.setText(userSsid)
                    Logger.d(
                        TAG,
                        "\u5f53\u524d\u8fde\u7684Wi-Fi\u7684 userSSID is " + userSsid +
                            ", \u4e0d\u5305\u542b\u5728\u641c\u7d22 list"
                    )
                }
            }
            wifiList = list
            if (list.size > 0) {
                mWifiViewModel?.setIsListenScan(false)
            }
            mWifiAdapter.setNewData(wifiList)
            wifi_scanning.visibility = View.INVISIBLE
            // The whole list is reported as JSON with the dev_scan_wifi_list event.
            BindTrack.reportDev("dev_scan_wifi_list", "true", JSON.toJSONString(wifiList), this)
            return
        }
        // the first empty result is ignored, the next one shows the retry tip
        if (hasScanFailedOnce) {
            // The retry button reuses the error area, and onWifiErrorClick decides what a tap
            // does.
            wifi_error.visibility = View.VISIBLE
            wifi_error_icon.setImageResource(R.mipmap.common_network_error)
            wifi_error_text.setText(R.string.can_not_get_ssid_short)
            wifi_error_btn.setText(R.string.please_retry)
        } else {
            hasScanFailedOnce = true
        }
        Logger.d(TAG, "WIFI_SCAN_FINISH---wifilist is null")
    }

    private fun onWifiInputTouch(event: MotionEvent?) {
        // Acts on the first touch-down while the page is not in manual mode. It disables the SSID
        // box and explains why the SSID can't be read: Wi-Fi off shows a freshly built dialog,
        // location off shows the service dialog, and missing permission shows the cached
        // permission dialog. Choosing manual input in any of them re-enables the box and ends this
        // interception. The confirm buttons clear manual mode and re-enable the box.
        if (event != null && event.action == MotionEvent.ACTION_DOWN && !isManualInputWifi) {
            et_wifi.isEnabled = false
            if (!NetworkUtil.getWifiEnabled(this)) {
                val wifiEnabled = NetworkUtil.getWifiEnabled(this)
                val needOpenWifi = !wifiEnabled
                Logger.d(TAG, "showWifiModelDialog-----")
                // The dialog is built only while the activity has a window, and any dialog already
                // open is dismissed first, so only one exists at a time.
                if (window != null) {
                    if (noWifiDialog?.isShowing == true) {
                        noWifiDialog?.dismiss()
                    }
                    val dialog = CommonBaseDialog(this)
                    dialog.setCancelable(false)
                    dialog.findViewById<TextView>(R.id.choose_wifi_title).setText(R.string.prompt)
                    dialog.findViewById<TextView>(R.id.choose_wifi_desc)
                        .setText(if (!wifiEnabled) R.string.g4_change_wifi else R.string.can_not_get_ssid)
                    dialog.findViewById<TextView>(R.id.choose_wifi_confirm)
                        .setText(if (!wifiEnabled) R.string.connect_wifi else R.string.change_wifi)
                    dialog.findViewById<TextView>(R.id.choose_wifi_cancel).setText(R.string.manual_input)
                    dialog.findViewById<TextView>(R.id.choose_wifi_cancel).setOnClickListener {
                        enableAfterEdit()
                        dialog.dismiss()
                        isManualInputWifi = true
                    }
                    dialog.findViewById<TextView>(R.id.choose_wifi_confirm).setOnClickListener {
                        onNoWifiDialogConfirm(needOpenWifi, dialog)
                    }
                    noWifiDialog = dialog
                    dialog.show()
                }
            } else if (AppUtils.isLocationEnabled(this)) {
                if (!checkLocationPermission()) {
                    val permissionDialog = locationPermissionDialog
                    // Built once and kept; later touches re-show it when it is hidden.
                    if (permissionDialog == null) {
                        val dialog = PermissionDialog(context)
                        dialog.cancelIcon.visibility = View.GONE
                        dialog.setTitle(R.string.allow_location_permission)
                        dialog.setMessageText(R.string.open_location_wifi)
                        dialog.setGuideIcon(R.mipmap.permission_location)
                        dialog.setGuideDesc(R.string.location_service)
                        dialog.confirmTextView.setText(R.string.allow_location_permission)
                        dialog.cancelTextView.setText(R.string.manual_input)
                        dialog.cancelTextView.setTextColor(resources.getColor(R.color.theme_color))
                        dialog.setCancelListener {
                            enableAfterEdit()
                            isManualInputWifi = true
                        }
                        dialog.setConfirmListener {
                            requestLocationPermission(false)
                            resetManualInputState()
                        }
                        // The dialog stays open after confirm; checkAllIsOk dismisses it once
                        // permission is granted.
                        dialog.setDismissAfterConfirm(false)
                        dialog.show()
                        locationPermissionDialog = dialog
                    } else if (!permissionDialog.isShowing) {
                        locationPermissionDialog?.show()
                    }
                }
            } else {
                showLocationDialog()
            }
        }
    }

    /**
     * Turns Wi-Fi on in code on API levels below 29, except 24 and 25; otherwise it opens Wi-Fi
     * settings with request code 1004. Example: API 28 toggles Wi-Fi directly, while API 25 and
     * API 30 open settings. Either way, isOpenSetting is recorded, manual mode is cleared and the
     * dialog closes.
     */
    private fun onNoWifiDialogConfirm(needOpenWifi: Boolean, dialog: CommonBaseDialog) {
        if (needOpenWifi) {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt < 29 && sdkInt != 24 && sdkInt != 25) {
                NetworkUtil.setWifiEnabled(this, true)
            } else {
                openWifiSetting()
            }
            isOpenSetting = true
        }
        resetManualInputState()
        dialog.dismiss()
    }

    @SuppressLint("InflateParams")
    private fun setRebindErrorInfo(intent: Intent?) {
        failedType = intent?.getIntExtra("BIND_DEVICE_FAILED_TYPE", -1) ?: -1
        Logger.d(TAG, "setRebindErrorInfo=======$failedType")
        if (intent != null) {
            val isBlePairRebindError =
                intent.getBooleanExtra("IS_BLUETOOTH_PAIR_REBIND_ERROR", false)
            // Lets the user switch to the QR code path after a Bluetooth pairing failure.
            if (isBlePairRebindError) {
                other_bind_way.visibility = View.VISIBLE
                other_bind_way.setOnClickListener { showWifiConfirmDialog(true) }
            }
        }
        if (failedType < 0 || failedType > 5) {
            if (ADDXBind.isInWifiAPBindFlow) {
                choose_title.setText(R.string.bind_ap_title)
            } else {
                choose_title.setText(R.string.add_new_camera)
            }
            connect_wifi_know_more.visibility = View.VISIBLE
            if (is5GHz()) {//5G无错误的提示
                connect_wifi_know_more.setText(R.string.connect_5ghz_wifi_tips)
            } else {
                val string = getString(R.string.connect_wifi_tips)
                val learn_more = getString(R.string.learn_more_2)
                // If learn_more does not appear in the text, startIndex is -1 and the span covers
                // the whole string.
                val startIndex = string.indexOf(learn_more)
                val spanString = SpannableString(string)
                spanString.setSpan(
                    clickableSpan,
                    if (startIndex < 0) 0 else startIndex,
                    string.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                connect_wifi_know_more.movementMethod = LinkMovementMethod.getInstance()
                // The transparent highlight keeps a tap on the link from painting a background.
                connect_wifi_know_more.highlightColor = Color.parseColor("#00000000")
                connect_wifi_know_more.text = spanString
                error_msg_container.visibility = View.GONE
            }
        } else {
            val eErrorType = ConnResultActivity.ConnectFailedType.intToValue(failedType)
            val tipList: Array<String>
            when (eErrorType) {
                ConnResultActivity.ConnectFailedType.PASSWORD_ERROR -> {
                    errorReason = "password_wrong"
                    choose_title.setText(R.string.connect_error_wifi)
                    container_wifi_icon?.also {
                        it.visibility = if (is5GHz()) View.INVISIBLE else View.VISIBLE
                    }
                    tipList = if (is5GHz()) {
                        resources.getStringArray(R.array.password_error_5g)
                    } else {
                        resources.getStringArray(R.array.password_error)
                    }
                }
                ConnResultActivity.ConnectFailedType.AP_NOT_EXIEST -> {
                    errorReason = "SSID_not_found"
                    choose_title.setText(R.string.connect_error_wifi_net)
                    container_wifi_icon?.also {
                        it.visibility = if (is5GHz()) View.INVISIBLE else View.VISIBLE
                    }
                    tipList = if (is5GHz()) {
                        resources.getStringArray(R.array.ap_not_exists_5g)
                    } else {
                        resources.getStringArray(R.array.ap_not_exists)
                    }
                }
                ConnResultActivity.ConnectFailedType.IP_TIMEOUT -> {
                    errorReason = "IP_timeout"
                    choose_title.setText(R.string.connect_error_ip)
                    container_wifi_icon?.also {
                        it.visibility = if (is5GHz()) View.INVISIBLE else View.VISIBLE
                    }
                    tipList = resources.getStringArray(R.array.ip_time_out)
                }
                ConnResultActivity.ConnectFailedType.WIFI_FAILED -> {
                    errorReason = "connection_fail"
                    choose_title.setText(R.string.connect_error_no_voice)
                    container_wifi_icon?.also {
                        it.visibility = if (is5GHz()) View.INVISIBLE else View.VISIBLE
                    }
                    tipList = resources.getStringArray(R.array.wifi_failed)
                }
                ConnResultActivity.ConnectFailedType.AUTH_ERROR -> {
                    errorReason = "authentication_error"
                    choose_title.setText(R.string.connect_error_other)
                    container_wifi_icon?.also {
                        it.visibility = if (is5GHz()) View.INVISIBLE else View.VISIBLE
                    }
                    tipList = resources.getStringArray(R.array.auto_error)
                }
            }
            // Applied again after the when, so the icon follows is5GHz for every failure type.
            container_wifi_icon?.also {
                it.visibility = if (!is5GHz()) View.VISIBLE else View.INVISIBLE
            }
            // A single tip goes into the plain text view; several tips become numbered rows, so
            // three tips give rows 1, 2 and 3. The container is cleared first so that a call from
            // onNewIntent does not stack rows.
            if (tipList.size == 1) {
                connect_wifi_know_more.visibility = View.VISIBLE
                error_msg_container.visibility = View.GONE
                connect_wifi_know_more.text = tipList[0]
            } else {
                connect_wifi_know_more.visibility = View.GONE
                error_msg_container.removeAllViews()
                error_msg_container.visibility = View.VISIBLE
                for (index in tipList.indices) {
                    val view = LayoutInflater.from(this)
                        .inflate(R.layout.item_choose_wifi_failed_info, null)
                    val title = view.findViewById<TextView>(R.id.title)
                    title.text = (index + 1).toString()
                    view.findViewById<TextView>(R.id.content).text = tipList[index]
                    error_msg_container.addView(view)
                }
            }
            // Example: PASSWORD_ERROR reports error_password_wrong, once per visible period.
            val reason = "error_$errorReason"
            if (!alreadReportedPageView) {
                val builder = BindTrack.buildPage(this, "page_set_wifi_view", "error_reason")
                builder.with("error_reason", reason)
                builder.reportPage()
                alreadReportedPageView = true
            }
        }
    }

    /**
     * Sends an spm click event on this page with the given click_type.
     */
    private fun reportSetWifiClick(clickType: String) {
        BindTrack.bindTrack(
            SpmEventType.CLK,
            arrayOf(
                "spmB" to spmPage,
                "spmC" to "bind_set_wifi_click",
                "click_type" to clickType
            )
        )
    }

    /**
     * Runs after every settings screen or permission result. It first dismisses each dialog whose
     * condition now holds, then acts by request code. For 1001 (location settings, app permission
     * settings or the runtime prompt) it re-runs the full location check. For 1004 (Wi-Fi
     * settings) it scans when Wi-Fi, location and permission are all in order, asks once for
     * permission if only that is missing, and shows the Wi-Fi tip if Wi-Fi is still off.
     */
    fun checkAllIsOk(requestCode: Int) {
        Logger.d(TAG, "checkAllIsOk------")
        if (NetworkUtil.getWifiEnabled(this@ChooseWifiActivity)) {
            noWifiDialog?.dismiss()
        }
        if (AppUtils.isLocationEnabled(this@ChooseWifiActivity)) {
            locationServiceDialog?.dismiss()
        }
        if (checkLocationPermission()) {
            locationPermissionDialog?.dismiss()
        }
        when (requestCode) {
            1001 -> {
                checkLocationServiceOpen()
            }
            1004 -> {
                if (NetworkUtil.getWifiEnabled(this)) {
                    val isLocationEnabled = AppUtils.isLocationEnabled(this)
                    if (isLocationEnabled) {
                        if (checkLocationPermission()) {
                            resizeWifiContainHeight(DensityUtils.dp2px(160f))
                            scanWifi()
                        } else if (!isRequestedPermission) {
                            requestLocationPermission(true)
                        }
                    }
                } else {
                    //WIFI没有打开
                    showErrorWifiTip()
                    if (!isOpenSetting) NetworkUtil.setWifiEnabled(this, true)//不是在去设置页打开的wifi权限就去打开wifi
                }
            }
        }
    }

    /**
     * True only when both fine and coarse location are granted.
     */
    fun checkLocationPermission(): Boolean = PermissionHelper.isPermissionsAllGranted(
        activity,
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    )

    /**
     * Turns the current location service and permission state into a WiFiViewModel state and sets
     * it on stateLiveData; LiveData delivers it at once to the active observer,
     * onWifiStateChanged. The second value, true, marks the state as coming from here, which
     * allows the permission prompt or the service dialog. The list area shrinks to wrap its
     * content when a tip is about to show, and a scan sizes it back to 160 dp.
     */
    private fun checkLocationServiceOpen() {
        val isLocationEnabled = AppUtils.isLocationEnabled(this)
        if (isLocationEnabled) {
            if (checkLocationPermission()) {
                mWifiViewModel?.stateLiveData?.setValue(
                    Pair(
                        WiFiViewModel.State.LOCATION_PERMISSION_GRANT,
                        true
                    )
                )//权限已放开，可以扫描了
            } else {
                resizeWifiContainHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                mWifiViewModel?.stateLiveData?.setValue(
                    Pair(
                        WiFiViewModel.State.LOCATION_PERMISSION_DENIED,
                        true
                    )
                )//权限未放开
            }
            Logger.d(TAG, "checkLocationServiceOpen  location is open , check permission")
        } else {
            Logger.d(TAG, "checkLocationServiceOpen  location is close , show dialog")
            resizeWifiContainHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            mWifiViewModel?.stateLiveData?.setValue(
                Pair(
                    WiFiViewModel.State.LOCATION_SERVICE_DISABLE,
                    true
                )
            )//位置信息服务没有打开
        }
    }

    /**
     * Checks wifiList, not what is on screen, once scanTimeout has passed. Any WIFI_SCAN_FINISH
     * that arrives in time cancels this check through removeCallbacksAndMessages.
     */
    fun checkWifiScanTimeout() {
        mainHandler.postDelayed(ChooseWifiRunnable(this, 2), scanTimeout)
    }

    fun openWifiSetting() {
        // The result returns through onActivityResult with request code 1004.
        startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 1004)
    }

    fun resizeWifiContainHeight(height: Int) {
        // Replaces the list root's layout params with a fixed or wrap-content height;
        // onWifiListAnimate later edits these same params.
        wifi_list_root.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    /**
     * Shows the scanning indicator, tells the view model to listen for results, asks WifiManager
     * for a scan and arms the timeout. The results come back as WIFI_SCAN_FINISH.
     */
    fun scanWifi() {
        Logger.d(TAG, "startScan------")
        wifi_scanning.visibility = View.VISIBLE
        mWifiViewModel?.setIsListenScan(true)
        (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).startScan()
        checkWifiScanTimeout()
    }

    /**
     * Like the other tip functions below, it fills the shared error area and hides the list,
     * differing only in icon, text and button.
     */
    fun showErrorLocationOpenTip() {
        wifi_list.visibility = View.INVISIBLE
        wifi_error.visibility = View.VISIBLE
        wifi_error_icon.setImageResource(R.mipmap.bg_location)
        wifi_error_text.setText(R.string.turn_on_location_services_get_wifi)
        wifi_error_btn.setText(R.string.go_system_settings)
    }

    fun showErrorLocationPermissionTip() {
        wifi_list.visibility = View.INVISIBLE
        wifi_error.visibility = View.VISIBLE
        wifi_error_icon.setImageResource(R.mipmap.bg_location)
        wifi_error_text.setText(R.string.allow_location_permission_get_wifi)
        wifi_error_btn.setText(R.string.go_system_settings)
    }

    /**
     * onWifiErrorClick matches this tip's text to retry the scan.
     */
    fun showErrorWifiScanTimeoutTip() {
        wifi_list.visibility = View.INVISIBLE
        wifi_error.visibility = View.VISIBLE
        wifi_error_icon.setImageResource(R.mipmap.common_network_error)
        wifi_error_text.setText(R.string.can_not_get_ssid_short)
        wifi_error_btn.setText(R.string.retry2)
    }

    fun showErrorWifiTip() {
        wifi_list.visibility = View.INVISIBLE
        wifi_error.visibility = View.VISIBLE
        wifi_error_icon.setImageResource(R.mipmap.bg_location)
        wifi_error_text.setText(R.string.g4_change_wifi_tips)
        wifi_error_btn.setText(R.string.go_system_settings)
    }

    // true when the device in the AP bind flow supports 5G Wi-Fi
    private fun is5GHz(): Boolean {
        // Only a Wi-Fi AP bind with a loaded bind model can report 5G support; every other case
        // returns false.
        if (ADDXBind.BindType.WIFI_AP == ADDXBind.bindType) {
            val bindModel = BindPageController.get().mBindModel
            if (bindModel != null) {
                return bindModel.support5G()
            }
        }
        return false
    }

    /**
     * Marks the exit as next, hands the chosen camera to BleWifiManager (the guide names its
     * hotspot) and shows WifiAPConnectFragment through jumpToPage.
     */
    fun toAPBindPage(wifiName: String, wifiPwd: String) {
        action = "next"
        BindPageController.get().mBindModel?.let { BleWifiManager.INSTANCE.setCurrentItem(it) }
        jumpToPage(WifiAPConnectFragment())
    }

    /**
     * Passes the SSID, password, WPA auth, failure type and rebind flag to the QR code page.
     */
    fun toQRCodeBindPage(wifiName: String, wifiPwd: String) {
        action = "next"
        val argument = Intent().apply {
            putExtra("IS_REBIND_WIFI", this@ChooseWifiActivity.intent.getBooleanExtra("IS_REBIND_WIFI", false))
            putExtra("BIND_DEVICE_FAILED_TYPE", failedType)
            putExtra("WIFI_SSID", wifiName)
            putExtra("WIFI_PASSWORD", wifiPwd)
            putExtra("WIFI_AUTH", authType)
        }
        AddDeviceQRCodeActivity.start(this, argument)
    }

    fun toSystemLocationSetting(context: Activity) {
        // The result returns with request code 1001 and goes to checkAllIsOk.
        val locationSettingIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context.startActivityForResult(locationSettingIntent, 1001)
    }

    /**
     * Starts a wireless bind with the current field values while a loading dialog is shown.
     * mBindListener is registered for the bind and removed when the loading dialog closes; on the
     * success step it opens the result page.
     */
    fun jumpToConnectPage() {
        val ssid = et_wifi.text.toString()
        val password = et_wifi_password.text.toString()
        val loadingDialog = showLoadingDialog()
        val bindModel = BindPageController.get().mBindModel
        BindPageController.get().setBindTrackListener(trackReporter)
        BindPageController.get().startBind(ssid, password,
            BindType.WIRELESS, bindModel)
        loadingDialog.setOnDismissListener { BindPageController.get().removeBindListener(mBindListener) }
        BindPageController.get().addBindListener(mBindListener)
    }

    /**
     * Shows the SSID and password for confirmation; an empty password appears as the no-password
     * text in normal style. The dialog is reported through both tracking APIs, with the input
     * source (manual_input takes precedence) and the 5G flag. The name and password are captured
     * when the dialog opens, and the confirm handler uses those values for the non-Bluetooth
     * paths.
     */
    private fun showWifiConfirmDialog(isQrCode: Boolean) {
        val wifiName = et_wifi.text.toString()
        val wifiPwd = et_wifi_password.text.toString()
        val dialog = CommonCornerDialog(this).setRightText(R.string.confirm)
            .setLeftText(R.string.cancel)
        val view = LayoutInflater.from(this).inflate(R.layout.item_wifi_confiim, null, false)
        view.findViewById<TextView>(R.id.wifi_name).text = wifiName
        view.findViewById<TextView>(R.id.wifi_password).text =
            if (TextUtils.isEmpty(wifiPwd)) getString(R.string.no_password) else wifiPwd
        if (TextUtils.isEmpty(wifiPwd)) {
            view.findViewById<TextView>(R.id.wifi_password).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        dialog.setLayout(view).setRightClickListener { onWifiConfirmed(isQrCode, wifiName, wifiPwd) }.show()
        BindTrack.buildBasic(this, "dialog_confirm_wifi_show")
            .with("wifi_input_source", if (isManualInputWifi) "manual_input" else wifiInputSource)
            .with("is_5g_wifi", is5gError)
            .report()
        BindTrack.bindTrack(
            SpmEventType.EXP,
            arrayOf(
                "spmB" to spmPage,
                "spmC" to "bind_dialog_confirm_wifi",
                "connect_ssid" to wifiName,
                "wifi_input_source" to (if (!isManualInputWifi) wifiInputSource else "manual_input"),
                "is_5g_wifi" to is5gError.toString()
            )
        )
    }

    /**
     * Routes by ADDXBind.bindType. Bluetooth starts the bind here with the current field text.
     * Wi-Fi AP goes to the QR page when the device explicitly lacks AP pairing; otherwise the
     * subtype decides. WIFI_QR goes to the QR page, and other types do nothing. isQrCode forces
     * the QR subtype, which onStart resets to NORMAL.
     */
    private fun onWifiConfirmed(isQrCode: Boolean, wifiName: String, wifiPwd: String) {
        if (isQrCode) {
            ADDXBind.bindSubType = ADDXBind.BindTypeWifiAPSub.QRCODE
        }
        when (ADDXBind.bindType) {
            ADDXBind.BindType.BLUETOOTH -> {
                val loadingDialog = showLoadingDialog()
                val bindModel = BindPageController.get().mBindModel
                BindPageController.get().setBindTrackListener(trackReporter)
                BindPageController.get().startBind(
                    et_wifi.text.toString(),
                    et_wifi_password.text.toString(),
                    BindType.BLUETOOTH,
                    bindModel
                )
                BindPageController.get().addBindListener(mBindListener)
                loadingDialog.setOnDismissListener { BindPageController.get().removeBindListener(mBindListener) }
            }
            ADDXBind.BindType.WIFI_AP -> {
                // A null wirelessDevice falls through to the subtype choice.
                val wirelessDevice = BindPageController.get().mBindModel?.wirelessDevice
                if (wirelessDevice != null && !wirelessDevice.supportApPaired) {
                    // devices without AP pairing fall back to the QR code flow
                    ADDXBind.bindType = ADDXBind.BindType.WIFI_QR
                    toQRCodeBindPage(wifiName, wifiPwd)
                } else {
                    when (ADDXBind.bindSubType) {
                        ADDXBind.BindTypeWifiAPSub.QRCODE -> toQRCodeBindPage(wifiName, wifiPwd)
                        ADDXBind.BindTypeWifiAPSub.NORMAL -> toAPBindPage(wifiName, wifiPwd)
                        else -> {
                        }
                    }
                }
            }
            ADDXBind.BindType.WIFI_QR -> toQRCodeBindPage(wifiName, wifiPwd)
            else -> {
            }
        }
    }

    // returns false and switches to the 5G error mode when the SSID looks like a 5G network
    internal fun verifyWifi(force5g: Boolean): Boolean {
        // Devices with 5G support pass at once. Otherwise the SSID is checked only for manual
        // input or when forced, and only before the first warning. An SSID containing 5g in any
        // case, or any forced call, sets the warning, counts it, vibrates for 200 ms and returns
        // false. Example: a manually typed Home_5G is lowercased to home_5g and blocks the first
        // Next; the second Next finds is5gError set and returns true.
        if (is5GHz()) {
            return true
        }
        if (!is5gError && (isManualInputWifi || force5g)) {
            val ssid = et_wifi.text.toString().lowercase(Locale.US)
            if (ssid.contains("5g") || force5g) {
                is5gError = true
                verifyCount++
                val vibrator = applicationContext.getSystemService(Context.VIBRATOR_SERVICE)
                if (vibrator != null) {
                    (vibrator as Vibrator).vibrate(200L)
                }
                set5GErrorMode(true)
                return false
            }
        }
        return true
    }

    private fun hideWifiListIfShowing() {
        // Collapses the list only when it is expanded and no animation is running; the refresh
        // area is disabled while one runs.
        if (wifiListVisible && wifi_refresh_root.isEnabled) {
            syncAnimator()
        }
    }

    private fun resetManualInputState() {
        // Leaves manual mode, so the next touch on the SSID box runs the checks again.
        isManualInputWifi = false
        et_wifi.isEnabled = true
    }

    private fun enableAfterEdit() {
        // Enables typing, highlights the box and moves focus to it 800 ms later.
        et_wifi.isEnabled = true
        set5GErrorMode(true)
        et_wifi.postDelayed({ et_wifi.requestFocus() }, 800)
    }

    /**
     * Draws the SSID box. While is5gError is set it shows the warning look; otherwise the title
     * uses the theme colour when b is true and a fixed colour when b is false. b also becomes
     * wifi_root's selected state, which clear5GErrorModeIfNeed reuses, and a true b takes focus
     * away from the password field.
     */
    private fun set5GErrorMode(b: Boolean) {
        if (is5gError) {
            wifi_5g_error.visibility = View.VISIBLE
            wifi_title_name.setTextColor(resources.getColor(R.color.common_warning_color))
            wifi_root.setBackgroundResource(R.drawable.bg_white_stroke_warning_corners_8)
        } else {
            wifi_5g_error.visibility = View.GONE
            wifi_title_name.setTextColor(if (b) resources.getColor(R.color.theme_color) else 0xFFDADBE0.toInt())
            wifi_root.setBackgroundResource(R.drawable.bg_selector_r8)
        }
        wifi_root.isSelected = b
        theme_line.setBackgroundColor(resources.getColor(if (is5gError) R.color.common_warning_color else R.color.theme_color))
        if (b && et_wifi_password.isFocused) et_wifi_password.clearFocus()
    }

    // expands or collapses the wifi list
    private fun syncAnimator() {
        // Highlights the SSID box when expanding and removes the highlight when collapsing. The
        // refresh area stays disabled until animatorListener re-enables it, and
        // hideWifiListIfShowing reads that as an animation in progress.
        set5GErrorMode(!wifiListVisible)
        wifi_refresh_root.isEnabled = false
        if (animator == null) {
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.addListener(animatorListener)
            valueAnimator.duration = 200
            valueAnimator.addUpdateListener { onWifiListAnimate(it) }
            animator = valueAnimator
        }
        if (wifiListVisible) {
            animator?.reverse()
        } else {
            animator?.start()
        }
    }

    private fun onWifiListAnimate(valueAnimator: ValueAnimator) {
        val layoutParams = wifi_list_root.layoutParams
        // Example: at fraction 0.5 the list is 80 dp tall, the padding is 4 dp, the line is half
        // transparent and the arrow sits at 0 degrees. The arrow runs from 90 degrees at fraction
        // 0 to -90 degrees at fraction 1.
        layoutParams.height = (valueAnimator.animatedFraction * wifiListHeight).toInt()
        wifi_list_root.layoutParams = layoutParams

        wifi_root.setPaddingRelative(0, 0, 0, (valueAnimator.animatedFraction * bottomPadding).toInt())
        theme_line.alpha = valueAnimator.animatedFraction
        wifi_refresh.rotation = valueAnimator.animatedFraction * -180f + 90
    }

    private fun requestLocationPermission(requestRuntime: Boolean) {
        // Both routes use request code 1001, so checkAllIsOk re-runs the location check whichever
        // way the user returns. Only the runtime prompt sets isRequestedPermission.
        if (requestRuntime) {
            //弹出系统权限对话框
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                1001
            )
            isRequestedPermission = true
        } else {
            //settings查看
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", packageName, null)
            startActivityForResult(intent, 1001)
        }
    }

    private fun showLocationDialog() {
        // Reports the exposure on every call. The dialog is built only once and re-shown when
        // hidden, and it stays open after confirm until checkAllIsOk sees that location is
        // enabled.
        BindTrack.TrackEventBuilder("dialog_location_auth_show")
            .with("source", "set_wifi_page")
            .report()
        BindTrack.bindTrack(
            SpmEventType.EXP,
            arrayOf(
                "spmB" to spmPage,
                "spmC" to "bind_dialog_location_auth",
                "source" to "set_wifi_page"
            )
        )
        val serviceDialog = locationServiceDialog
        if (serviceDialog == null) {
            val dialog = PermissionDialog(context)
            dialog.cancelIcon.visibility = View.GONE
            dialog.setTitle(R.string.open_location_service)
            dialog.setMessageText(R.string.open_location_wifi)
            dialog.setGuideIcon(R.mipmap.permission_location)
            dialog.setGuideDesc(R.string.location_service)
            dialog.confirmTextView.setText(R.string.open_location_service)
            dialog.cancelTextView.setText(R.string.manual_input)
            dialog.cancelTextView.setTextColor(resources.getColor(R.color.theme_color))
            dialog.setCancelListener {
                enableAfterEdit()
                isManualInputWifi = true
            }
            dialog.setConfirmListener {
                toSystemLocationSetting(activity)
                resetManualInputState()
            }
            dialog.setDismissAfterConfirm(false)
            dialog.show()
            locationServiceDialog = dialog
        } else if (!serviceDialog.isShowing) {
            locationServiceDialog?.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result, whatever its code or result value, goes to checkAllIsOk, and manual mode
        // ends.
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d(TAG, "onActivityResult------")
        checkAllIsOk(requestCode)
        isManualInputWifi = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // As with activity results, any permission result re-runs the checks and ends manual mode.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        checkAllIsOk(requestCode)
        isManualInputWifi = false
        Logger.d(TAG, "onRequestPermissionsResult------")
    }

    override fun onRestart() {
        super.onRestart()
        // Marks isRestartTrack when the page comes back after being stopped.
        isRestartTrack = true
        Logger.d(TAG, "onRestart---isNeedCheckLocation-----")
    }

    override fun onResume() {
        super.onResume()
        // The spm page view is sent only while no fragment is added to this activity.
        if (supportFragmentManager.fragments.size == 0) {
            BindTrack.bindTrack(SpmEventType.PV, arrayOf("spmB" to spmPage))
        }
    }

    override fun onStart() {
        super.onStart()
        // Each return to the page resets the subtype to NORMAL, so a QR choice from an earlier
        // confirm does not carry over, and restarts the 5G warning count. The page view is
        // reported as back_click if nothing has reported one since onPause.
        ADDXBind.bindSubType = ADDXBind.BindTypeWifiAPSub.NORMAL
        verifyCount = 0
        if (!alreadReportedPageView) {
            BindTrack.buildPage(this, "page_set_wifi_view", "back_click").reportPage()
            alreadReportedPageView = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Lets the next onStart report a page view again.
        alreadReportedPageView = false
    }

    override fun onStop() {
        // Reports a summary of the visit each time the page stops: whether the SSID still equals
        // the auto-filled one, the warning count, the fill way, the SSID in Base64 (UTF-8, no line
        // wraps), the exit action, and whether the current connection is 5G. Anything else,
        // including missing connection info, counts as 2.4G. It also reports the saved-list size,
        // permission and location state, and the bind model, then closes the loading dialog and
        // the keyboard.
        super.onStop()
        val isHasLocationPermission = checkLocationPermission()
        val builder = BindTrack.TrackEventBuilder("addCamera_setwifi_show")
        val isAutoGet = if (autoFillSsidValue.isNullOrEmpty()) false
            else et_wifi.text.toString() == autoFillSsidValue

        val wifiInfo = NetworkUtil.getWifiInfo(this)
        val wifiStateText = if (wifiInfo != null && NetworkUtil.is5GHz(wifiInfo.frequency)) "5G" else "2.4G"
        val isSaveWifi = (fillWay == "forOld").toString()
        builder.with("property_auto_get_wifi", isAutoGet)
            .with("5G_wifi_error", verifyCount)
            .with("fill_way", fillWay)
            .with("input_ssid", Base64.encodeToString(et_wifi.text.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
            .with("end_way", action)
            .with("user_ssid_state", wifiStateText)
            .with("property_save_wifi", isSaveWifi)
            .with("property_count_save_wifi", AppPreferences.getInstance(this).savedWifiList.size)
            .with("property_need_location_pop_window", (!isHasLocationPermission).toString())//需要弹起权限弹窗
            .with("property_location_service", AppUtils.isLocationEnabled(this))
            .with("launch_way", intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
            .with("selected_AP_info", BindPageController.get().mBindModel?.toString() ?: "null")
            .report()
        dismissLoadingDialog()
        hideKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the bind listener, the BindCheckManager registration and the view model's Wi-Fi
        // broadcast registration.
        BindPageController.get().removeBindListener(mBindListener)
        BindCheckManager.get().clearIfNeed(ChooseWifiActivity::class.java.name)
        mWifiViewModel?.unRegisterWifiBroadcast(this)
    }

    override fun onNewIntent(intent: Intent) {
        // Re-applies the failure layout when an existing instance receives a new intent; the page
        // view is reported again only if the flag has been cleared.
        super.onNewIntent(intent)
        setRebindErrorInfo(intent)
    }

    /**
     * Rows of saved networks: tapping a row fills the fields from that entry, and the edit icon
     * deletes it.
     */
    private inner class SavedWifiAdapter(layoutResId: Int, data: List<WiFiBean>) :
        BaseQuickAdapter<WiFiBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: WiFiBean) {
            helper.itemView.findViewById<TextView>(R.id.wifi_name).text = item.ssid
            helper.itemView.findViewById<LinearLayout>(R.id.item_root).setOnClickListener {
                changeSelectWifi(item)
            }
            helper.itemView.findViewById<ImageView>(R.id.edit_wifi).setOnClickListener {
                deleteSavedWifiItem(item)
            }
        }
    }

    /**
     * Rows of scan results: only the SSID is shown, in a fixed colour, and a tap fills the fields
     * through changeSelectWifi.
     */
    private inner class WifiListAdapter(layoutResId: Int, data: List<WiFiBean>) :
        BaseQuickAdapter<WiFiBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: WiFiBean) {
            helper.itemView.findViewById<TextView>(R.id.root).text = item.ssid
            helper.itemView.findViewById<TextView>(R.id.root).setOnClickListener {
                changeSelectWifi(item)
            }
            helper.itemView.findViewById<TextView>(R.id.root).setTextColor(0xFF333333.toInt())
        }
    }
}
