/*
 * Hosts the app's main bottom-tab screen. initData builds one fragment per tab type into
 * fragmentMap, hands the map to a BaseTabHolder and selects the first tab. onPrepare then wires
 * AppConfigViewModel LiveData and RxBus events to tab switches and dialogs. Intents from
 * notifications and the companion's start helpers carry a tab index, an auto-live serial number or
 * a doorbell ring; initData and onNewIntent read them, and onResume starts a pending live view
 * once. Startup dialogs form a chain: the AI capability result leads to the root warning or the
 * version check, and the version check can go on to the one-time notification permission prompt.
 */
package com.ai.guard.vicohome.modules

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.a4x.a4xlibrary.LibraryCore
import com.a4x.a4xlibrary.ui.LibraryFragment
import com.pay.paymentcore.CreativeCacheManager
import com.belvovia.common.utils.EncryptUtils
import com.belvovia.common.utils.FragmentUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.PreferenceStore
import com.belvovia.common.utils.Utils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.AccountManager
import com.ai.addxbase.bluetooth.ApConnectCore
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.permission.CommonPermissionDialog
import com.ai.addxbase.permission.PermissionDialog
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.ui.AddDeviceQRCodeActivity
import com.ai.addxbind.devicebind.ui.BlankFinishActivity
import com.ai.addxsettings.ADDXSettings
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper
import com.ai.guard.vicohome.DialogManager
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.GiveAMarkHelper
import com.ai.guard.vicohome.modules.birds.BirdsFragment
import com.ai.guard.vicohome.modules.home.ApDeviceListActivity
import com.ai.guard.vicohome.modules.home.CameraFragment
import com.ai.guard.vicohome.modules.home.flutter.FlutterCameraFragment
import com.ai.guard.vicohome.modules.mine.account.AppConfigViewModel
import com.ai.guard.vicohome.modules.mine.account.MineFragment
import com.ai.guard.vicohome.notification.NotifyBean
import com.ai.guard.vicohome.notification.PirNotificationManager
import com.ai.guard.vicohome.notification.addAlarmParams
import com.ai.guard.vicohome.utils.AppUtils as GuardAppUtils
import com.ai.guard.vicohome.utils.LocationNavigator
import com.ai.guard.vicohome.weiget.dialog.AlexaRelationDialog
import com.ai.guard.vicohome.weiget.dialog.RootWarningDialog
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import com.bugsnag.android.Bugsnag
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import app.download.base.DownloadWindowHelper
import app.lightness.LightnessAdjuster
import app.settings.AppPreferences
import app.share.request.ShareRequestHelper
import com.idlefish.flutterboost.FlutterBoost as EventBridge
import com.idlefish.flutterboost.ListenerRemover as EventSubscription
import tracking.TrackManager
import analytics.AnalyticsEvents
import live.event.DefaultRecorderRegistry
import hometab.BaseTabHolder
import java.util.LinkedHashMap
import kotlinx.coroutines.launch

/**
 * Also serves as the tab holder's click listener, so tab selections and toolbar actions both
 * arrive in onClickListener.
 */
class HomeActivity : BaseActivity(), BaseTabHolder.ToolbarHostListener {
    /**
     * Reading tabController here creates it through its lazy delegate if nothing has touched it
     * yet.
     */
    override fun getLayoutId2(): Int {
        return tabController.getLayoutId()
    }

    /**
     * Set when an intent carries AUTO_LIVING_SN. onResume clears it before acting, so the live
     * view starts only on the first resume after that intent.
     */
    private var autoLivingPending = false;
    private var payDiscountHelper: PayDisacountHelper? = null;
    /**
     * Time of the last back press that showed the exit toast. onBackPressed compares it against a
     * two-second window.
     */
    private var lastClickTime: Long = 0;
    /**
     * Holds whichever permission dialog checkNotificationPermission built, so onActivityResult and
     * onConfigurationChanged can later dismiss or reshow that same instance.
     */
    private var permissionDialog: Dialog? = null;

    // set on resume so that the first back press afterwards only shows the exit toast
    private var isResumed = false

    // 标记是否在配置变化时关闭了弹窗，以便在配置变化后重新显示
    private var shouldReshowPermissionDialog = false

    /**
     * The serial number and alarm flag from the latest intent. They wait here until onResume hands
     * them to CameraFragment.startAutoLiving.
     */
    private var autoLivingSn: String? = null
    private var autoLivingDoAlarm = false
    private var appConfigViewModel: AppConfigViewModel? = null
    private var bindEvent = false
    private var jumpToBirdTabFirst = false

    /**
     * Built on the first show and reused afterwards. Its message text and OK button are rebound
     * each time it is shown, so they always name the current device.
     */
    @Volatile
    private var mShowApDeviceDialog: CustomLayoutDialog? = null

    /**
     * Maps tab type to fragment, in insertion order. initData fills it before the tab holder is
     * created, and addBirdFragment adds to it later. Reading it before initData runs throws,
     * because it is lateinit.
     */
    internal lateinit var fragmentMap: LinkedHashMap<Int, Fragment>

    private val tabController: BaseTabHolder by lazy { BaseTabHolder.create() }

    /**
     * Removes the Flutter "HomePage" event listener that createFragment registers. onDestroy calls
     * it.
     */
    private var netStateChangeUnRegister: EventSubscription? = null
    /**
     * Created on the first onResume and added to NetStateChangeHelper. The null check keeps later
     * resumes from adding a second listener.
     */
    private var wifiStateListener: NetStateChangeHelper.NetStateListener? = null

    override fun initData() {
        // Launched on the lifecycle scope, so the call is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            updateZendeskInfoOnHour(this@HomeActivity)
        }
        CreativeCacheManager.cacheCreative(this)

        fragmentMap = LinkedHashMap()
        // camera, library and mine tabs
        val mainTabList = arrayListOf(11111001, 11111002, 11111003);
        // The bird tab is inserted at index 1, right after the camera tab. For example, [11111001,
        // 11111002, 11111003] becomes [11111001, 11111005, 11111002, 11111003].
        val needAddBirdTab = AppPreferences.getInstance(this).needAddBirdTab
        if (needAddBirdTab) {
            mainTabList.add(1, 11111005)
        }
        var pageInfo = AppFuntionHelper.getExplorePageInfo()
        if (pageInfo != null) {
            var explorePostion = pageInfo.first
            if (needAddBirdTab) {
                // An explore position from 1 upward moves one step to get past the inserted bird
                // tab. For example, position 2 becomes 3, which gives [11111001, 11111005,
                // 11111002, 11111004, 11111003]. Position 0 stays in front of the camera tab.
                if (explorePostion >= 1) {
                    explorePostion++
                }
            }
            mainTabList.add(explorePostion, 11111004)
        }

        for (item in mainTabList) {
            var fra: Fragment
            if (11111004 == item) {
                // Only the explore tab gets a URL. It is the page info's second value, or an empty
                // string when that is null.
                val pageUrl = pageInfo?.second ?: ""
                fra = createFragment(item, pageUrl)
            } else {
                fra = createFragment(item,null)
            }
            fragmentMap[item] = fra
        }

        // onPrepare and checkNewVersion dereference this with !!, so they throw if they run before
        // this assignment.
        appConfigViewModel = ViewModelUtils.get(AppConfigViewModel::class.java, this)
        checkDiscountBanner()
        appConfigViewModel?.queryAiCapability()

        // The lightness assets are loaded only when either magic-pix option is enabled.
        if (AppContextHolder.getInstance().isShowImageMagicPix || AppContextHolder.getInstance().isShowVideoMagicPix) {
            LightnessAdjuster.init(MyApp.getInstance().assets)
        }
        // Every tab built above is handed over here at once. The birds-tab observer in onPrepare
        // can still add or remove the bird tab later.
        tabController.onCreate(this, findViewById(android.R.id.content), fragmentMap)
        tabController.setOnItemClickListener(this)
        // A stored needShowBirdTab opens on the bird tab and posts a refresh with an empty
        // payload. Otherwise the camera tab type 11111001 is selected.
        if (AppPreferences.getInstance(this).needShowBirdTab) {
            selectFragmentPage(11111005)
            RxBus.getDefault().post("", "EVENT_REFRESH_BIRD_TAB");
        } else {
            selectFragmentPage(11111001)
        }

        autoLivingSn = intent.getStringExtra("AUTO_LIVING_SN")
        autoLivingDoAlarm = intent.getBooleanExtra("EXTRA_NOTIFICATION_DO_ALARM", false)
        // A non-null serial number only marks the live view as pending. The actual start waits for
        // onResume, where the camera fragment is looked up.
        if (autoLivingSn != null) {
            autoLivingPending = true
        }

        if (AccountManager.getInstance().isLogin) {
            // Bugsnag receives only the SHA-256 digest of the signed-in user's id string, never
            // the id itself.
            val userId =
                EncryptUtils.encryptSHA256ToString(AccountManager.getInstance().user?.id.toString())
            Bugsnag.setUser(userId, null, null)
        }

        checkDeviceRoot()

        // App-wide foreground and background changes go only to the currently selected tab, and
        // only when that tab is a BaseFragment.
        AppUtils.registerAppStatusChangedListener(this, object : Utils.OnAppStatusChangedListener {
            override fun onForeground() {
                (getCurrentFragment() as? BaseFragment)?.onForeground()
            }

            override fun onBackground() {
                (getCurrentFragment() as? BaseFragment)?.onBackground()
            }
        })

        // Checks once at startup. Later Wi-Fi connections repeat the same check through the
        // listener that onResume adds.
        showApDeviceDialogIfConnected()

        checkGiveAmark();

        // Runs after the default tab has been selected, so a tab index carried by the intent
        // overrides that default.
        selectPageInit()

        jumpToDbRing(intent)

        // The result arrives in the birdsTabLiveData observer set up in onPrepare, which adds or
        // removes the bird tab.
        appConfigViewModel?.birdsTabData();

        logIntentExtras(intent)
    }

    private fun checkDeviceRoot() {
        // Once the AI capability query settles, rooted devices get the warning (unless opted out);
        // the others go on to the version check.
        appConfigViewModel?.aiCapabilityState?.observe(this) { state ->
            CheckDeviceRootCallback(this).invoke(state)
        }
    }

    private fun logIntentExtras(intent: Intent?) {
        intent?.let {
            intent.getIntExtra("extra_notification_msg_type", 0)
            intent.getLongExtra("extra_alarm_start_time", 0)
            intent.getLongExtra("extra_alarm_duration", 0)
            intent.getStringExtra("extra_device_name")
            intent.getStringExtra("extra_notification_trace_id")
        }
    }

    private fun selectPageInit() {
        //check有些消息从通知点击跳转可能含有这个值，再主动去选择一次Fragment
        val selectIndex = intent.getIntExtra(STATE_CHECK_INDEX, -1)
        LogUtils.d(this@HomeActivity.TAG, "selectPageInit  " + selectIndex)
        if (selectIndex != -1) {
            selectFragmentPage(selectIndex)
        }

    }

    private fun jumpToDbRing(intent: Intent) {
        // Only intents built by startDBRing set SOURCE_FROM_DB. The doorbell screen opens only
        // when DB_RING_SN is non-empty, and it uses the reject flag and ring time from the same
        // intent.
        val sourceFromDb = intent.getBooleanExtra(SOURCE_FROM_DB, false)
        LogUtils.d(this@HomeActivity.TAG, "jumpDBRing()----sourceFrom=$sourceFromDb")
        if (sourceFromDb) {
            val ringTime = intent.getIntExtra(DB_RING_TIME, 0);
            val snNo = intent.getStringExtra("DB_RING_SN");
            val isReject =
                intent.getBooleanExtra("EXTRA_NOTIFICATION_DB_REJECT", false)
            LogUtils.d(this@HomeActivity.TAG, "jumpDBRing()----sn=$snNo isReject=$isReject")
            if (snNo != null && snNo.isNotEmpty()) {
                startActivity(
                    DoorbellHelper.getJumpDoorbellIntent(
                        context, snNo,
                        true,
                        true,
                        isReject,
                        true,
                        ringTime
                    )
                )
            }
        }
    }


    /**
     * One step of the startup dialog chain. With updates ignored, it goes straight to the
     * notification prompt. Otherwise it asks the view model, and LastAppResponseCallback in
     * onPrepare handles the appVersionData result.
     */
    fun checkNewVersion() {
        LogUtils.d(this@HomeActivity.TAG, "checkNewVersion  AppConfigViewModel.ignoreUpdate  " + AppConfigViewModel.ignoreUpdate)
        if (AppConfigViewModel.ignoreUpdate) {
            checkNotificationPermission()
        } else {
            appConfigViewModel!!.checkAppNewVersion()
        }
    }


    override fun shouldSetStatusBarColor(): Boolean {
        // When isKIWIBIT() is true, the base class is told not to color the status bar; onResume
        // refreshes it through tabController instead.
        return !AppFuntionHelper.isKIWIBIT()
    }

    // shows the alexa linking notice once, then clears it
    private fun showAlexaDialog() {
        val appAlexaNotification = AppPreferences.getInstance(context).appAlexaNotification
        if (!appAlexaNotification.isNullOrEmpty()) {
            val dialog = AlexaRelationDialog(this)
            dialog.setOnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }
            // The preference is cleared before the dialog is shown. However the dialog is closed,
            // it will not return until the preference is set again.
            AppPreferences.getInstance(activity).appAlexaNotification = ""
            dialog.show()
        }
    }

    fun showRootWarningDialog() {
        val dialog = RootWarningDialog(this)
        // Both buttons go on to checkNewVersion, but only tv_left also stores
        // KEY_NOT_SHOW_ROOT_WARNING. A click with any other id leaves the dialog open and starts
        // no version check.
        dialog.setOnClickListener { dialogInterface, which ->
            if (which == R.id.tv_left) {
                PreferenceStore.getInstance(MyApp.getInstance().applicationContext)
                    .put("KEY_NOT_SHOW_ROOT_WARNING", true)
                checkNewVersion()
                dialogInterface.dismiss()
            } else if (which == R.id.tv_right) {
                checkNewVersion()
                dialogInterface.dismiss()
            }
        }
        dialog.show()
    }

    override fun onPrepare() {
        // The observers registered here follow this activity's lifecycle. The RxBus subscriptions
        // below stay active until onDestroy unregisters them.
        appConfigViewModel!!.appVersionData.observe(this) { LastAppResponseCallback(this).invoke(it) }

        appConfigViewModel!!.accountLinkedData.observe(this) { accoutLinked ->
            if (accoutLinked.first == RxViewModel.State.SUCCESS) {
                // A linked account shows the Alexa notice once, sets appLinkageShow and posts
                // EVENT_AVLINKAGE_SHOW. A null result clears appLinkageShow. Non-success states
                // change nothing.
                if (accoutLinked.second != null) {
                    showAlexaDialog()
                    AppPreferences.getInstance(activity)
                        .appLinkageShow = true
                    RxBus.getDefault().post("EVENT_AVLINKAGE_SHOW")
                } else AppPreferences.getInstance(activity)
                    .appLinkageShow = false
            }
        }

        //GiveAMark  应用评分引导窗口
        appConfigViewModel!!.giveAMarkData.observe(this) { data ->
            val first = data.first
            val second = data.second
            var isDealDialogSucess = false;
            // The rating prompt appears only when the response says eject, carries an id, and the
            // current tab is the camera fragment (FlutterCameraFragment when isKIWIBIT() is true).
            // Every other outcome, including failure, still reports PLAYSTORE_RATING to
            // DialogManager as dealt with.
            if (first == RxViewModel.State.SUCCESS && second.data?.eject == true && second.data?.id != null) {
                val currentFragment: Fragment? = tabController.getCurrentFragment()
                if (AppFuntionHelper.isKIWIBIT()) {
                    if (currentFragment is FlutterCameraFragment){
                        isDealDialogSucess = true;
                        GiveAMarkHelper.checkGiveAmarkShow(this, second.data?.id!!)
                    }
                } else {
                    if (currentFragment is CameraFragment) {
                        isDealDialogSucess = true;
                        GiveAMarkHelper.checkGiveAmarkShow(this, second.data?.id!!)
                    }
                }
            }
            if (!isDealDialogSucess) {
                DialogManager.reportDialogDealed(
                    DialogManager.DialogType.PLAYSTORE_RATING
                )
            }
        }

        appConfigViewModel!!.birdsTabLiveData.observe(this) { data ->
            val first = data.first
            val second = data.second
            var needAddBirdTab =
                AppPreferences.getInstance(this).needAddBirdTab
            // On failure the stored needAddBirdTab decides. On success the server's needShow
            // overwrites it, and jumpToBirdTab is stored as needShowBirdTab for the next initData.
            if (first == RxViewModel.State.SUCCESS) {
                needAddBirdTab =
                    second.data?.needShow == true
                AppPreferences.getInstance(this)
                    .setNeedAddBirdTab(needAddBirdTab)
                AppPreferences.getInstance(this).needShowBirdTab =
                    second.data?.jumpToBirdTab == true
            }
            if (needAddBirdTab) {
                // Passing false adds the tab without changing the current selection.
                addBirdFragment(false);
            } else {
                removeBirdFragment()
            }
            jumpToBirdTabFirst = false
        }

        RxBus.getDefault().subscribe(this, "CLOSE_AP_BIND_ACTIVITYS",
            object : RxBus.Callback<Any?>() {
                // Leaving the AP bind flow returns to the camera tab, clears the bind activities
                // and then opens the AP device list on top.
                override fun onEvent(o: Any?) {
                    LogUtils.d(this@HomeActivity.TAG, "finish EVENT_CLOSE_AP_BIND_ACTIVITYS")
                    selectFragmentPage(11111001)
                    BlankFinishActivity.clearBind(this@HomeActivity)
                    val intent = Intent(this@HomeActivity, ApDeviceListActivity::class.java)
                    startActivity(intent)
                }
            })

        RxBus.getDefault().subscribe(
            this,
            "EVENT_SET_EDIT_PANEL",
            object : RxBus.Callback<Boolean>() {
                override fun onEvent(isOpen: Boolean) {
                    setEditPanel(isOpen)
                }
            })

        //MSG COUNT 消息数
        RxBus.getDefault().subscribe(
            this,
            "EVENT_RESET_MSG_COUNT",
            object : RxBus.Callback<Any?>() {
                override fun onEvent(o: Any?) {
                    PirNotificationManager.getInstance().resetMsgCount()
                }
            }
        )

        RxBus.getDefault().subscribe(
            this,
            "REFRESH_LIBRARY_TO_INDEX",
            object : RxBus.Callback<String>() {
                override fun onEvent(filePathOrSn: String) {
                    // Each library-opening event selects tab 11111002. Through selectFragmentPage,
                    // this also resets the PIR message count.
                    selectFragmentPage(11111002)
                }
            })
        RxBus.getDefault().subscribe(this,
            "EVENT_OLD_SD_REVIEW",
            object : RxBus.Callback<DeviceBean>() {
                override fun onEvent(deviceBean: DeviceBean) {
                    selectFragmentPage(11111002)
                }
            })
        RxBus.getDefault().subscribe(this,
            "EVENT_OPEN_LIBRARY",
            object : RxBus.Callback<String>() {
                override fun onEvent(sn: String) {
                    selectFragmentPage(11111002)
                }
            })
        RxBus.getDefault().subscribe(
            this,
            "EVENT_BACK_MINE",
            object : RxBus.Callback<Any?>() {
                override fun onEvent(o: Any?) {
                    // The navigator is called first, then the mine tab 11111003 is selected
                    // locally as well.
                    LocationNavigator.toMainWithoutRecreate(11111003)
                    selectFragmentPage(11111003)
                }
            })
        RxBus.getDefault().subscribe(this, "EVENT_REFRESH_AB", object : RxBus.Callback<String?>() {
            override fun onEvent(filePathOrSn: String?) {
            }
        })
        RxBus.getDefault().subscribe(this, "REFRESH_DEVICE_LIST", object : RxBus.Callback<Any?>() {
            override fun onEvent(t: Any?) {
                // A device list change may change whether the bird tab should show, so its data is
                // requested again.
                appConfigViewModel?.birdsTabData();
            }
        })
        RxBus.getDefault().subscribe(this, "REFRESH_DEVICE_LIST_REQUEST", object : RxBus.Callback<String>() {
            override fun onEvent(t: String) {
                appConfigViewModel?.birdsTabData();
            }
        })
        RxBus.getDefault().subscribe(this, "EVENT_BIND_SUCCESS", object : RxBus.Callback<Any?>() {
            override fun onEvent(data: Any?) {
                // Records that a device was bound, for code that reads bindEvent.
                bindEvent = true
            }
        })
    }

    fun addBirdFragment(isSelect: Boolean) {
        // Replaces any map entry for the bird type with the fragment createFragment returns, which
        // may be one restored by tag. The holder then adds the tab at index 1 along with its
        // fragment. With isSelect true, the camera tab is selected, not the bird tab.
        fragmentMap[11111005] = createFragment(11111005,null)
        tabController.addBottomTabByType(11111005, 1)
        tabController.addFragmentByType(11111005)
        if (isSelect) {
            selectFragmentPage(11111001)
        }
    }

    fun removeBirdFragment() {
        // Only the bottom tab is removed. The bird fragment's entry stays in fragmentMap.
        tabController.removeBottomTabByType(11111005)
    }

    fun getCurrentFragment(): Fragment? {
        return tabController.getCurrentFragment()
    }

    fun selectFragmentPage(pageType: Int) {
        // Opening the library tab from anywhere resets the PIR message count before the tab
        // switches.
        if (pageType == 11111002) {
            PirNotificationManager.getInstance().resetMsgCount()
        }
        tabController.setTabSelection(pageType)
    }

    fun setEditPanel(show: Boolean) {
        tabController.setLibraryEditOptionsAnim(show)
    }

    fun setMineRedViible(visibility: Int) {
        tabController.setMainRedPointVisible(visibility)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(this@HomeActivity.TAG, "onActivityResult  requestCode : " + requestCode)
        when (requestCode) {
            1002 -> {
                // 1002 is the request code checkNotificationPermission uses for the settings
                // screen. The prompt is dismissed only if notifications are now enabled; otherwise
                // it stays up.
                if (PermissionUtils.isNotificationEnabled(this) && permissionDialog != null && permissionDialog!!.isShowing()) {
                    permissionDialog?.dismiss()
                }
            }

            // 1003 opens BlankFinishActivity without looking at the result code.
            1003 -> startActivity(Intent(this, BlankFinishActivity::class.java))

            // Request 7 continues to checkNewVersion only when the result is not RESULT_OK.
            7 -> if (resultCode != RESULT_OK) {
                checkNewVersion()
            }
        }
    }

    override fun onBackPressed() {
        val fragment = FragmentUtils.getCurrentTopFragment(supportFragmentManager)
        // A FlutterCameraFragment always consumes the press. A BaseFragment consumes it only when
        // its onBackPressed returns true.
        if (fragment is FlutterCameraFragment) {
           fragment.onBackPressed();
           return
        } else if (fragment is BaseFragment && fragment.onBackPressed()) {
            return
        }

        // When getmIsThrid() is true, the default back handling runs instead of the two-press
        // exit.
        if (!AppContextHolder.getInstance().getmIsThrid()) {
            val currentTimeMillis = System.currentTimeMillis()
            // a second press within two seconds moves the task to the back
            if (isResumed || currentTimeMillis - lastClickTime > 2000) {
                // Example: a press at 10000 ms right after a resume shows the toast, records 10000
                // and clears isResumed. A press at 11500 is 1500 ms later, so it moves the task to
                // the back. A press at 12500 instead would be 2500 ms later and would show the
                // toast again.
                ToastUtils.showShort(
                    getString(
                        R.string.double_click_exit, "Example App"
                    )
                )
                lastClickTime = System.currentTimeMillis()
                isResumed = false
            } else {
                moveTaskToBack(true)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(this@HomeActivity.TAG, "newConfig = " + JSON.toJSONString(newConfig))

        // 检查弹框是否正在显示
        if (permissionDialog != null && permissionDialog!!.isShowing()) {
            // 标记需要重新显示弹框
            shouldReshowPermissionDialog = true
            // The prompt is dismissed while the configuration changes and is not shown again until
            // the next configuration change. For example, rotate once and the prompt closes with
            // the flag set; rotate back and the same dialog is shown and the flag is cleared.
            permissionDialog?.dismiss()
        } else if (shouldReshowPermissionDialog) {
            // 重置标志位
            shouldReshowPermissionDialog = false
            permissionDialog?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Holds the tab type that onSaveInstanceState stored, or -1 when none was saved. That
            // happens when the current type was null.
            val selectIndex = savedInstanceState!!.getInt(STATE_CHECK_INDEX, -1);
            LogUtils.d(this@HomeActivity.TAG, "selectPageInit onCreate " + savedInstanceState!!.getInt(STATE_CHECK_INDEX, -1))
            if (selectIndex != -1) {
                selectFragmentPage(selectIndex)
            }
        }

        lifecycleScope.launch {
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the tab holder, every RxBus subscription of this activity, the network
        // helper's listeners, the app-status listener, this activity's view models and the Flutter
        // event listener.
        tabController.onDestroy()
        RxBus.getDefault().unregister(this)
        NetStateChangeHelper.getInstance().clear()
        GuardAppUtils.unregisterAppStatusChangedListener(this)
        // Clearing the store runs onCleared on each view model held for this activity,
        // AppConfigViewModel included.
        viewModelStore.clear()
        netStateChangeUnRegister?.let { it.remove() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent means selectPageInit, and the alarm extras that onResume
        // reads, see this new intent rather than the one that first started the activity.
        setIntent(intent)
        selectPageInit()

        autoLivingSn = intent.getStringExtra("AUTO_LIVING_SN")
        autoLivingDoAlarm = intent.getBooleanExtra("EXTRA_NOTIFICATION_DO_ALARM", false)
        logIntentExtras(intent)
        // As in initData, a serial number only marks the live view as pending. onResume, which
        // follows a new intent, performs the start.
        if (autoLivingSn != null) {
            autoLivingPending = true
        }
        LogUtils.d(this@HomeActivity.TAG, "onNewIntent----sn=$autoLivingSn")
        jumpToDbRing(intent)
    }

    override fun onRestart() {
        super.onRestart()
        // Every return from the background re-queries the rating prompt, even when data is already
        // cached.
        checkGiveAmark(true)
    }

    fun checkGiveAmark(force: Boolean = false) {
        // Without force, the query runs only while no rating data has been received yet.
        val giveAMark = appConfigViewModel?.giveAMarkData?.value?.second?.data
        if (giveAMark == null || force) {
            LogUtils.d(this@HomeActivity.TAG, "checkGiveAmark---")
            appConfigViewModel?.checkGiveAMarkQuery()
        }
    }

    fun checkNotificationPermission() {
        // Runs only while notifications are disabled. It shows at most once per installation,
        // because the flag is stored before the dialog appears, whatever the user then does.
        if (!PermissionUtils.isNotificationEnabled(this)) {
            val showNotificationSetting =
                AppPreferences.getInstance(this).showNotificationSetting
            // 已经展示过直接return
            if (showNotificationSetting) {
                return;
            }
            AppPreferences.getInstance(this).showNotificationSetting = true
            if (AppFuntionHelper.isKIWIBIT()) {
                permissionDialog = CommonPermissionDialog(this)
                (permissionDialog as CommonPermissionDialog).setHeadImg(R.mipmap.notification_push)
                (permissionDialog as CommonPermissionDialog).setTitleText(R.string.push_permission)
                (permissionDialog as CommonPermissionDialog).setMessage(R.string.get_new_pushes)
                (permissionDialog as CommonPermissionDialog).setRightClickListener(android.content.DialogInterface.OnClickListener { _, _ ->
                    startActivityForResult(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName), 1002
                    )
                })
            } else {
                // This variant does not dismiss on confirm. It stays open while the user is in
                // settings, and onActivityResult closes it once notifications are on.
                permissionDialog = PermissionDialog(context)
                (permissionDialog as PermissionDialog).setTitle(R.string.push_permission)
                (permissionDialog as PermissionDialog).setGuideDescGroupVisible(false)
                (permissionDialog as PermissionDialog).setGuideImageBg(R.mipmap.permission_bg_push)
                (permissionDialog as PermissionDialog).setMessageText(R.string.get_new_pushes)
                (permissionDialog as PermissionDialog).setConfirmText(R.string.allow)
                (permissionDialog as PermissionDialog).setGuideImageBgVisible(true)
                (permissionDialog as PermissionDialog).setDismissAfterConfirm(false)
                (permissionDialog as PermissionDialog).setConfirmListener { _ ->
                    startActivityForResult(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName), 1002
                    )
                }
            }
            // Each time the prompt is shown, one "notification permission not open" event is also
            // traced.
            permissionDialog!!.show()
            // 上报一次消息推送未开启
            TrackManager.getInstance()
                .getTrackInstance(DefaultRecorderRegistry::class.java)
                .trace("recordNotificationPermissionNotOpen")
        }
    }

    override fun onResume() {
        super.onResume()
        ShareRequestHelper.dealShareRequestWithUI(this)
        isResumed = true
        RxBus.getDefault().post("SET_PUSH_RETRY_TIME")
        AddDeviceQRCodeActivity.tryCount = 0
        // The mine tab's red point follows the KEY_ZEN_DESK_RED_POINT_VISIABLE preference on every
        // resume.
        setMineRedViible(
            if (PreferenceStore.getInstance(MyApp.getInstance().applicationContext)
                    .getBoolean("KEY_ZEN_DESK_RED_POINT_VISIABLE")
            ) View.VISIBLE else View.GONE
        )
        // The pending flag is cleared before the checks. A pending start is therefore dropped when
        // isKIWIBIT() is true or the camera tab is not a CameraFragment.
        if (autoLivingPending) {
            autoLivingPending = false
            if (!AppFuntionHelper.isKIWIBIT() && tabController.getFragment(11111001) is CameraFragment) {
                // The notification's alarm (type, start, length, camera) goes with it to the live view's alarm tip
                (tabController.getFragment(11111001) as? CameraFragment)?.setAlarmTipData(
                    intent.getIntExtra("extra_notification_msg_type", 0),
                    intent.getLongExtra("extra_alarm_start_time", 0),
                    intent.getLongExtra("extra_alarm_duration", 0),
                    intent.getStringExtra("extra_serial_number"),
                    intent.getStringExtra("extra_notification_trace_id")
                )
                (tabController.getFragment(11111001) as? CameraFragment)?.startAutoLiving(
                    autoLivingSn,
                    autoLivingDoAlarm
                )
            }
        }
        val isAlexaOpen = AppPreferences.getInstance(activity).appAlexaNotification + "alexa"
        Log.i(this@HomeActivity.TAG, isAlexaOpen)

        appConfigViewModel?.checkShowAlexa();
        // The bind device list is emptied every time this screen resumes.
        BindSessionStore.bindDeviceList.clear()
        if (wifiStateListener == null) {
            wifiStateListener = object : NetStateChangeHelper.NetStateListener {
                override fun onNetConnected(netType: Int) {
                    // Only Wi-Fi connections re-run the AP device check. Other network types and
                    // disconnects do nothing.
                    if (netType == ConnectivityManager.TYPE_WIFI) {
                        LogUtils.d(this@HomeActivity.TAG, "checkCurrentNetShowOrNotApDeivceDialog----onNetConnected");
                        showApDeviceDialogIfConnected()
                    }
                }

                override fun onNetDisconnected() {
                }
            }
            NetStateChangeHelper.getInstance().addListener(wifiStateListener)
        }
        if (AppFuntionHelper.isKIWIBIT()) {
            // The 300 ms delay lets the tab holder refresh the status bar after the resume
            // settles. Under isKIWIBIT() the birds tab data is also re-queried on each resume.
            AppUtils.mainHandler.postDelayed({ tabController.refreshStatusBar(null) }, 300)
            appConfigViewModel?.birdsTabData();
        }
    }

    private fun showApDeviceDialogIfConnected() {
        // The dialog appears only when the phone's Wi-Fi is joined to an AP device that reports a
        // non-empty name.
        val deviceBean = ApConnectCore.isConnectedWifiToApDevice()
        LogUtils.d(this@HomeActivity.TAG, "checkCurrentNetShowOrNotApDeivceDialog----deviceName:" + deviceBean?.deviceName);
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.deviceName)) {
            val topActivity: Activity? = Utils.getTopActivityExceptActivityDialog()
            // The check uses the top activity, not this one. Nothing appears while the AP device
            // list itself is on top or the top activity is not resumed.
            if (topActivity is BaseActivity && topActivity !is ApDeviceListActivity) {
                if (topActivity.lifecycle.currentState === Lifecycle.State.RESUMED) {
                    if (mShowApDeviceDialog == null) {
                        mShowApDeviceDialog = CustomLayoutDialog.Builder(context)
                            .layout(R.layout.dialog_jumpto_ap_devicelist).fullScrren(false)
                            .build();
                    }
                    // A dialog that is already showing is left alone, so repeated Wi-Fi events do
                    // not stack it or rebind it mid-view.
                    if (mShowApDeviceDialog != null && !mShowApDeviceDialog!!.isShowing()) {
                        LogUtils.d(
                            this@HomeActivity.TAG,
                            "checkCurrentNetShowOrNotApDeivceDialog---to show dialog"
                        )
                        val dialog = mShowApDeviceDialog
                        if (dialog != null) {
                            dialog.findViewById<TextView>(R.id.tv_connected_todevice).text =
                                getString(R.string.home_hotspot_connect, deviceBean.deviceName)
                            dialog.findViewById<TextView>(R.id.tv_btn_ok).setOnClickListener {
                                dialog.dismiss()
                                // The OK button closes the dialog and opens the AP device list.
                                // Other ways of closing it only dismiss it.
                                startActivity(Intent(this, ApDeviceListActivity::class.java))
                            }
                        }
                        mShowApDeviceDialog?.show()
                    }
                }
            }
        }
    }


    companion object HomeCallbacks {
        /** A "HomePage" event from Flutter: the bird tab's visibility is asked again. */
        @JvmStatic
        fun onBirdsRefreshEvent(activity: HomeActivity, args: Map<*, *>?) {
            // Any "HomePage" event triggers the query, whatever its arguments hold.
            args?.containsKey("refreshBirdTabShowInfo")
            activity.appConfigViewModel?.birdsTabData()
        }

        /** A button of the root warning dialog: both go on to the version check, the left one also opts out. */
        fun onRootWarningClick(activity: HomeActivity, dialogInterface: DialogInterface, which: Int) {
            if (which == R.id.tv_left) {
                PreferenceStore.getInstance(MyApp.getInstance().applicationContext)
                    .put("KEY_NOT_SHOW_ROOT_WARNING", true)
                activity.checkNewVersion()
                dialogInterface.dismiss()
            } else if (which == R.id.tv_right) {
                activity.checkNewVersion()
                dialogInterface.dismiss()
            }
        }

        /**
         * Intent and saved-state key for a tab type. selectPageInit and onCreate read it back.
         */
        val STATE_CHECK_INDEX = "STATE_CHECK_INDEX"
        val SOURCE_FROM_DB = "SOURCE_FROM_DB"
        val DB_RING_TIME = "DB_RING_TIME"

        /**
         * SINGLE_TOP lets a HomeActivity already on top receive this in onNewIntent. There,
         * selectPageInit switches to the requested tab. A null context throws at the !!.
         */
        fun jumpAndSelectIndex(context: Context?, index: Int) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(STATE_CHECK_INDEX, index)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as a service or receiver.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context!!.startActivity(intent)
        }

        fun startAutoLiving(
            context: Context?,
            snNo: String,
            doAlarm: Boolean,
            notifyBean: NotifyBean?,
            integer: Int? = 0
        ) {
            val intent = Intent(context, HomeActivity::class.java)
            // Opens on the camera tab, and stores the serial number and alarm flag that initData
            // or onNewIntent turn into a pending live view. addAlarmParams adds the notification's
            // alarm details, which onResume forwards to setAlarmTipData.
            intent.putExtra(STATE_CHECK_INDEX, 11111001)
            intent.putExtra("AUTO_LIVING_SN", snNo)
            intent.putExtra("EXTRA_NOTIFICATION_DO_ALARM", doAlarm)
            addAlarmParams(intent, notifyBean, doAlarm, integer)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context!!.startActivity(intent)
        }

        fun startDBRing(context: Context?, snNo: String, isReject: Boolean, ringTime: Int) {
            // Builds the intent that jumpToDbRing recognises through SOURCE_FROM_DB. The ring
            // time, serial number and reject flag travel under the keys that jumpToDbRing reads.
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(STATE_CHECK_INDEX, 11111001)
            intent.putExtra(SOURCE_FROM_DB, true)
            intent.putExtra(DB_RING_TIME, ringTime)
            intent.putExtra("DB_RING_SN", snNo)
            intent.putExtra("EXTRA_NOTIFICATION_DB_REJECT", isReject)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            LogUtils.d("HomeActivity", "startDBRing----sn=$snNo isReject$isReject ")
            context!!.startActivity(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null current type stores nothing, so onCreate then finds the -1 default.
        val pageType = tabController.getCurrentType()
        LogUtils.e(this@HomeActivity.TAG, "onSaveInstanceState pageType:$pageType")
        if (pageType != null) {
            outState.putInt(STATE_CHECK_INDEX, pageType)
        }
    }

    fun checkDiscountBanner() {
        // One helper is created and reused. A discount check starts on every call, both from
        // initData and from each camera-tab click.
        if (payDiscountHelper == null) {
            payDiscountHelper = PayDisacountHelper()
        }
        payDiscountHelper?.startDiscountCheck(this);
    }

    /**
     * @param fragmentType
     * @param url
     */
    private fun createFragment(fragmentType: Int, url: String?): Fragment {
        // Tab type 11111001 maps to FlutterCameraFragment when isKIWIBIT() is true and to
        // CameraFragment otherwise. 11111002 maps to LibraryFragment, 11111003 to MineFragment and
        // 11111005 to BirdsFragment; any other type, such as 11111004, gets WebViewFragment.
        val cls = when (fragmentType) {
            11111001 -> {
                if (AppFuntionHelper.isKIWIBIT()) {
                    FlutterCameraFragment::class.java
                } else {
                    CameraFragment::class.java
                }
            }

            11111002 -> {
                LibraryFragment::class.java
            }

            11111003 -> {
                MineFragment::class.java
            }

            11111005 -> {
                BirdsFragment::class.java
            }

            else -> {
                WebViewFragment::class.java
            }
        }
        // A fragment already held by the fragment manager under the class name is reused as is. In
        // that case the URL is not applied and no Flutter listener is registered.
        var fragment = supportFragmentManager.findFragmentByTag(cls.name)
        LogUtils.d(this@HomeActivity.TAG, "getSavedFragment saved  " + cls.name + "  : " + fragment)
        if (fragment == null) {
            // The web fragment reads its page from WEBVIEW_URL, so a null URL becomes an empty
            // string and the title is left empty.
            if (cls == WebViewFragment::class.java) {
                fragment = cls.newInstance() as WebViewFragment
                val argument = Bundle();
                argument.putString("WEBVIEW_URL", url ?: "");
                argument.putString("EXTRA_ACTIVITY_TITLE", "")
                fragment.arguments = argument
            } else if (cls == FlutterCameraFragment::class.java) {
                // any HomePage event from flutter refreshes the birds tab data
                netStateChangeUnRegister = EventBridge.instance().addEventListener(
                    "HomePage"
                ) { _, args ->
                    args?.containsKey("refreshBirdTabShowInfo")
                    appConfigViewModel?.birdsTabData()
                }
                // The Flutter camera tab comes from a cached-engine builder that opens the
                // "homePage" route, not from reflection.
                fragment = FlutterBoostFragment.CachedEngineFragmentBuilder(FlutterCameraFragment::class.java)
                    .url("homePage")
                    .build<FlutterBoostFragment>()
            } else {
                // Reflection needs a public no-argument constructor; without one newInstance
                // throws here.
                fragment = cls.newInstance() as Fragment?
            }
        }
        return fragment!!
    }

    override fun onClickListener(view: View, type: Int) {
        // keep the rtc connection open only while the library tab is selected
        if (type == 11111002) {
            // Selecting the library tab opens the RTC connection for LibraryCore's current serial
            // number. Any other selection closes it. An empty serial number skips both.
            val sn = LibraryCore.sInstance.serialNumber
            if (sn.isNotEmpty()) {
                LibraryCore.sInstance.rtcConnectionOpen(sn, null)
            }
        } else {
            val sn = LibraryCore.sInstance.serialNumber
            if (sn.isNotEmpty()) {
                LibraryCore.sInstance.rtcConnectionClose(
                    sn,
                    null
                )
            }
        }

        when (type) {
            11111001 -> {
                checkDiscountBanner();

                // Both values come from the activity's current intent. A missing solution_id
                // reaches buildMultiMediaView as -1.
                val mMMSlotName = intent.getStringExtra("slot_name")
                val mMMSolutionId = intent.getIntExtra("solution_id", -1)

                // The cast yields null under isKIWIBIT(), where the camera tab is a
                // FlutterCameraFragment, so the multimedia view is skipped there.
                val cameraFragment = tabController.getCurrentFragment() as? CameraFragment
                cameraFragment?.buildMultiMediaView(mMMSlotName, mMMSolutionId)
                val giveAMark = appConfigViewModel?.giveAMarkData?.value?.second?.data
                // Cached rating data with eject set is shown again on each camera tab click,
                // without a new query.
                if (giveAMark != null && giveAMark.eject) {
                    GiveAMarkHelper.checkGiveAmarkShow(this, giveAMark.id);
                }
            }

            1002 -> {
                // Here 1002 is a click type from the tab holder. It is separate from the 1002
                // request code handled in onActivityResult.
                ADDXSettings.launchScanFriendQRPageForResult(this)
            }

            1010 -> {
                // Adding a camera first reports the analytics event, then launches the bind flow
                // with the "top_menu_add" source.
                val reporter = AnalyticsEvents.get()
                reporter.reportEvent(reporter.getSegmentation(AnalyticsEvents.HomeEvents.HOME_ADDCAMERA_CLICK))
                LogUtils.d(this@HomeActivity.TAG, "ADDXBind lanchBind")
                ADDXBind.lanchBind(
                    context, ADDXBind.Builder().withEnterSource("top_menu_add"), "2"
                )
            }

            2061 -> {
                // Both toolbar actions reach the library fragment by tab type, not the current
                // tab. They do nothing if that fragment is not a LibraryFragment.
                val downloadFragment = (tabController.getFragment(11111002) as? LibraryFragment)
                downloadFragment?.downloadLibraryVideo()
            }

            2062 -> {
                val deleteFragment = tabController.getFragment(11111002) as? LibraryFragment
                deleteFragment?.deleteLibraryVideo()
            }

        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The bottom container is measured by now, so its view is passed on each focus change for
        // the download window to place itself above it.
        activity.findViewById<View>(R.id.bottom_container).also {
            DownloadWindowHelper.getInstance().setBottomHeight(this, it)
        }
    }
}
