/*
 * Shows the settings screen for one device and sends row taps and switch changes to sub-pages or
 * attribute updates. refreshDeviceInfo loads data through deviceConfigViewModel, either over the
 * local AP connection or by serial number. The detailSettingData observer unpacks the result list
 * into onDeviceInfoRefreshSuccess, which builds one SettingConfigData for the SettingsPresenter.
 * The methods share device, isApConn, isLoadComplete, settingData and cloudServiceResponse, and
 * taps return early until onDeviceInfoRefreshSuccess has set isLoadComplete. The RxBus
 * subscriptions made in onPrepare are registered against this activity and released in onDestroy.
 */
package com.ai.addxsettings.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.SpannableString
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.a4x.payment.activity.Sim4GPlanActivity
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceConfigBean
import com.ai.addx.model.response.AiBirdResponse
import com.ai.addx.model.response.ZoneGetResponse
import com.ai.addxbase.ActivityJumper
import com.ai.addxbase.DeviceCategoryHelper
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.getCacheConfig
import com.ai.addxbase.isAlarmOpen
import com.ai.addxbase.isMotionDetectionOpen
import com.ai.addxbase.isRecordIndicateLightOpen
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.ADDXSettings
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.ui.fragment.AlarmSettingFragment
import com.ai.addxsettings.ui.fragment.AutoOnSettingV1Fragment
import com.ai.addxsettings.ui.fragment.DeviceCallV1Fragment
import com.ai.addxsettings.ui.fragment.RingtoneSettingFragment
import com.ai.addxsettings.ui.fragment.RotateCalibrationFragment
import com.ai.addxsettings.ui.fragment.SleepSettingMainFragment
import com.ai.addxsettings.ui.share.DeviceSharedAdminActivity
import com.ai.addxsettings.ui.share.DeviceSharedGuestActivity
import com.ai.addxsettings.ui.wireless_shutter.WirelessShutterActivity
import com.ai.addxsettings.utils.AttributesTransformer
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.settingcore.model.response.DeviceAttributesBean
import com.ai.settingcore.model.response.DeviceCloudServiceResponse
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import track.DeviceTrack
import settingview.SettingsPresenter
import app.settings.AppPreferences
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Implements both presenter listener interfaces so that row taps reach onClickListener and switch
 * flips reach onSwitchOnCheckedChangeListener, each identified by an integer item id.
 */
class DeviceSettingActivity : BaseDeviceConfigActivity(),
    SettingsPresenter.OnItemClickListener, SettingsPresenter.OnSwitchCheckedChangeListener {

    /**
     * Read from the SHOW_LIVE_CHAT extra in setupStatusBar, defaulting to false. Together with
     * device.enableLiveChat it decides whether the toolbar shows the chat icon outside the
     * isKIWIBIT branch.
     */
    private var showLiveChat: Boolean = false
    /**
     * Holds the cloud data from the latest refresh. The AP path always passes null here.
     * updateItemVisibility reads it to decide on item 2052, and the 2052 tap serialises it.
     */
    private var cloudServiceResponse: DeviceCloudServiceResponse.CloudServiceData? = null
    /**
     * Keeps the cloud_service_entry exposure track to at most once per activity instance, even
     * though every refresh rebuilds the cloud texts.
     */
    private var vipNotifyShown = false
    /**
     * Collects detection summaries from mDetectionData and zone and bird data from refreshes, so
     * the 2002 tap can forward them to NotificationSettingActivity as extras.
     */
    private var settingData: SettingData =
        SettingData()

    /**
     * Plain holder whose strings stay empty, az stays 0 and aiBirdResponse stays null until an
     * observer or a refresh fills them.
     */
    class SettingData {
        var person: String = ""
        var package_: String = ""
        var vehicle: String = ""
        var pet: String = ""
        var bird: String = ""
        var nuisanceAnimal: String = ""
        var az: Int = 0
        var aiBirdResponse: AiBirdResponse? = null
    }

    /**
     * Created on first use. getLayoutId2 and initData both go through it, so one presenter
     * instance supplies the layout and binds to the content view.
     */
    private val viewHolder: SettingsPresenter by lazy {
        SettingsPresenter.create()
    }

    /**
     * Any argument may be null, and each missing part leaves its field alone or falls back to a
     * default. A non-null deviceBean replaces device and reruns updateUi before the config is
     * built, so the later reads of device below see the refreshed values.
     */
    private fun onDeviceInfoRefreshSuccess(
        deviceBean: DeviceBean?,
        spandeviceConfig: DeviceConfigBean?,
        zoneInfo: ZoneGetResponse.ZoneData?,
        suportDeviceSettingItems: ArrayList<Int>?,
        runningServices: ArrayList<Int>?,
        deviceAttributesBean: DeviceAttributesBean?,
        aiBirdResponse: AiBirdResponse?,
        cloudServiceData: DeviceCloudServiceResponse.CloudServiceData?
    ) {
        // Assigned before updateUi runs, so updateItemVisibility already sees this refresh's cloud
        // data; a null here means item 2052 is not added.
        cloudServiceResponse = cloudServiceData
        deviceBean?.let {
            device = it
            updateUi()
        }
        // The shared DeviceAttributes instance is only overwritten when attributes arrived; a null
        // keeps the earlier set.
        deviceAttributesBean?.let { DeviceAttributes.INSTANCE.setAttributes(it) }
        // From this point onClickListener stops returning early.
        isLoadComplete = true
        SettingsPresenter.SettingConfigData().apply {
            // The motion summary and switch are only set when a config arrived; otherwise whatever
            // SettingConfigData starts with is kept.
            spandeviceConfig?.let {
                motionString = getMotionSummary(spandeviceConfig)
                motionCheckOpen = spandeviceConfig.isMotionDetectionOpen()
            }
            // In the isKIWIBIT branch the alarm and indicator light states are read from the
            // config through its extension helpers, which are called even when the config is null.
            if (AppFuntionHelper.isKIWIBIT()) {
                alarmOpen = spandeviceConfig.isAlarmOpen()
                // True only when the first modifiable attribute named nuisanceAnimalAlarmSwitch
                // has the value true. A missing bean, a missing list or no match all end as false
                // through the == true comparison.
                animalAlarmOpen = deviceAttributesBean?.modifiableAttributes?.filter {
                    it.name == "nuisanceAnimalAlarmSwitch"
                }?.let {
                    it.firstOrNull()?.value ?: false
                } == true
                indicatorLightOpen = spandeviceConfig.isRecordIndicateLightOpen()
            }
            val sleeping = device.isDeviceSleep()
            sleepString = if (sleeping) getString(R.string.sleeping) else ""
            // Example: a zone list of 3 entries gives number_az formatted with 3 and sets az to 3.
            // A null list gives not_use and az 0, while an empty non-null list gives number_az
            // with 0.
            activityZoneString = if (zoneInfo?.list != null) {
                getString(R.string.number_az, zoneInfo.list.size)
            } else {
                getString(R.string.not_use)
            }
            settingData.az = zoneInfo?.list?.size ?: 0
            // The bird response is kept whatever its switches say, so the 2002 tap can still pass
            // it on.
            aiBirdResponse?.let {
                settingData.aiBirdResponse = it

                val data = it.data
                if (data != null && data.aiAnalyzeSwitch && data.aiNotifySwitch
                ) {
                    // Puts the ai_birds icon at index 0 only when both AI switches are on,
                    // DeviceSettingHelper reports the device as VIP and the isKIWIBIT branch is
                    // off. This changes the list object the caller passed in; a null list gets
                    // nothing added.
                    if (DeviceSettingHelper.isDeviceVip(deviceBean) &&
                        !AppFuntionHelper.isKIWIBIT()
                    ) {
                        suportDeviceSettingItems?.add(0, R.mipmap.ai_birds)
                    }
                }
            }
            // Null lists become empty lists, so the presenter always receives a list.
            notificationIcons = suportDeviceSettingItems ?: emptyList<Int>()
            aiPushIcons = runningServices ?: emptyList<Int>()
            // Only an explicit true gives alarm_on; null and false both give not_open.
            doorbellString =
                if (device.alarmWhenRemoveToggleOn == true)
                    getString(R.string.alarm_on)
                else
                    getString(R.string.not_open)
            ringString = if (device.isSupportMechanicalDingDong())
                getString(R.string.alarm_on)
            else
                getString(R.string.not_open)

            // The cloud entry texts are only filled when vipNotifyShow is exactly true; otherwise
            // the SettingConfigData defaults stay in place.
            cloudServiceData?.let {
                if (it.vipNotifyShow == true) {
                    if (!vipNotifyShown) {
                        vipNotifyShown = true
                        DeviceTrack.expDeviceSettingTrack(
                            "cloud_service_entry",
                            buildCloudStatusPair(it.vipTag ?: 0, "device_cloud_staus")
                        )
                    }

                    cloudServiceText = GlobalSwap.string(R.string.cloud_service, this@DeviceSettingActivity)

                    // vipTag 1 gives the upgrade text, 2 renew, 4 expiring soon and 5 expired. 3,
                    // null or any other value give an empty button text, while
                    // cloudServiceButtonType keeps the raw tag, with null turned into 0.
                    cloudServiceButtonText = when (it.vipTag) {
                        1 -> {
                            GlobalSwap.string(R.string.payment_vip_update, this@DeviceSettingActivity)
                        }
                        2 -> {
                            GlobalSwap.string(R.string.service_status_renew, this@DeviceSettingActivity)
                        }
                        4 -> {
                            GlobalSwap.string(R.string.service_status_expiring_soon, this@DeviceSettingActivity)
                        }
                        5 -> {
                            GlobalSwap.string(R.string.service_status_expired, this@DeviceSettingActivity)
                        }
                        else -> ""
                    }
                    cloudServiceButtonType = it.vipTag ?: 0
                }
            }
        }.run {
            // run hands over the finished config as this, so the presenter only receives it after
            // every field above has been set.
            viewHolder.setSettingConfigData(this)
        }
    }


    /**
     * Returns not_open when motion detection is off. Otherwise it formats level_sensitivity with
     * the label DeviceSettingHelper gives for motionSensitivity converted to Int. It is also
     * reused after a pirSwitch change, with the cached config.
     */
    fun getMotionSummary(spandeviceConfig: DeviceConfigBean): String {
        return if (!spandeviceConfig.isMotionDetectionOpen()) {
            getString(R.string.not_open)
        } else {
            val motionSensitivity = spandeviceConfig.motionSensitivity
            getString(
                R.string.level_sensitivity,
                DeviceSettingHelper.getMotionSensitivity(
                    this,
                    motionSensitivity.toInt()
                )
            )
        }
    }


    /**
     * Starts from the list DeviceSettingsUtils builds for device and the connection mode. It adds
     * 2016 when a host more-settings listener is registered. It adds 2052 only when not on AP, the
     * cloud data has vipNotifyShow true, and the device is both online and admin. It runs from
     * initData and from every updateUi, so it follows each refresh.
     */
    private fun updateItemVisibility() {
        viewHolder.setItemVisibleOrNot(
            DeviceSettingsUtils.buildSettingItemVisibleOrNot(device, isApConn).apply {
            if (ADDXSettings.builder.moreSettingsClickListener != null) {
                add(2016)
            }
            cloudServiceResponse?.let {
                if (!isApConn && it.vipNotifyShow == true) {
                    if (device.isDeviceOnLine() && device.isAdmin()) {
                        add(2052)
                    }
                }
            }
        })
    }


    /**
     * Runs in lifecycleScope, so the work ends with the activity's lifecycle. Only a
     * CommonSettingItemView gets the loading state; for any other view nothing happens and no
     * update is sent.
     */
    private fun updateSettingDataAndViewState(
        v: View?,
        settingItemName: String,
        isCheck: Boolean
    ) {
        lifecycleScope.launch {
            (v as? CommonSettingItemView)?.let {
                // 1: loading, 0: done
                it.loadingState = 1
                // Suspends until the view model reports whether the attribute change succeeded; on
                // false the row's reset() is called before loading is cleared.
                val result =
                    deviceConfigViewModel.updateAttributesAsync(settingItemName, isCheck)
                if (!result) {
                    it.reset()
                }
                it.loadingState = 0
                // After a pirSwitch change the motion summary is rebuilt from the cached config
                // for the serial, using an empty key when the serial is null, so the row text
                // follows the switch.
                if (settingItemName == "pirSwitch") {
                    viewHolder.updateSettingConfig(
                        "UPDATE_SETTING_MOTION_VALUE",
                        getMotionSummary(getCacheConfig(device.serialNumber ?: ""))
                    )
                }
            }

        }
    }

    /**
     * Decides AP mode once for this screen and copies it into APDeviceManager.apConn, which the
     * 2012 unbind path reads. In AP mode, online comes from whether LocalWebSocketClient is logged
     * in for userSn, and awake is forced to 1.
     */
    override fun setupStatusBar(savedInstanceState: Bundle?) {
        super.setupStatusBar(savedInstanceState)
        showLiveChat = intent.getBooleanExtra("SHOW_LIVE_CHAT", false)
        LogUtils.d(tag, "isShowLiveChat------>${showLiveChat}")
        isApConn = APDeviceManager.INSTANCE.isApDevice(device)
        APDeviceManager.INSTANCE.apConn = isApConn
        if (isApConn) {
            device.online = if (LocalWebSocketClient.INSTANCE.isLogined(device.userSn)) 1 else 0
            device.awake = 1
        }
    }

    /**
     * The presenter picks the layout, so the layout and the presenter's view binding stay matched.
     */
    override fun getLayoutId2(): Int {
        return viewHolder.getLayoutId()
    }

    /**
     * Adds the device network type to the common payment parameters; it goes through toString, so
     * a null type is sent as the text null.
     */
    override fun getTrackParams(): MutableMap<String, Any?> {
        return PaymentTrack.get().getPayCommon(mutableMapOf()).apply {
            put("device_net_type", device.deviceNetType.toString())
        }
    }

    override fun getPageSpm(): String = "device_settings_page"

    /**
     * Binds the presenter to the window's content view, then computes item visibility right away
     * from the device the screen was opened with, before any refresh.
     */
    override fun initData() {
        viewHolder.onCreate(
            this@DeviceSettingActivity, findViewById<View>(
                android.R.id.content
            )
        )
        updateItemVisibility()
    }

    /**
     * Loading here runs through refreshDeviceInfo and the observers registered in onPrepare.
     */
    override fun shouldLoadDeviceConfigOnCreate(): Boolean {
        return false
    }


    /**
     * Redraws the header and item visibility, then sets the toolbar's right icon. In the isKIWIBIT
     * branch it is the device info icon, with a red dot when an OTA is needed and the device is
     * online, using click type 0. Otherwise it is the chat icon, shown only when enableLiveChat is
     * true and showLiveChat is set, using click type 1.
     */
    override fun updateUi() {
        setDeviceBaseInfo()
        updateItemVisibility()
        if (AppFuntionHelper.isKIWIBIT()) {
            myToolBar.setRightShowDrawable(true)
                .setRightDrawable(
                    if (device.needOta() && device.isDeviceOnLine()) R.drawable.device_info_red_dot
                    else R.drawable.device_info
                ).setOnRightClickListener(
                    DeviceSettingClickListener(
                        this@DeviceSettingActivity, 0
                    )
                )
        } else {
            myToolBar.setRightDrawable(R.mipmap.ic_zendesk_chat)
            myToolBar.setRightShowDrawable(device.enableLiveChat == true && showLiveChat)
            myToolBar.setRightDrawableClick(
                DeviceSettingClickListener(
                    this@DeviceSettingActivity, 1
                )
            )
        }
    }

    /**
     * Wires the presenter callbacks, the RxBus events and the two view model observers. The RxBus
     * subscriptions use this activity as their owner, which is what lets onDestroy drop them.
     */
    @SuppressLint("StringFormatInvalid")
    override fun onPrepare() {
        viewHolder.setRefreshListener(object : SettingsPresenter.RefreshListener {
            override fun onRefresh() {
                refreshDeviceInfo(device)
            }
        })
        viewHolder.setOnItemClickListener(this)
        viewHolder.setOnSwitchCheckedChangeListener(this)
        // Any DISMISS_RED_POINT_FIREWARE event hides the firmware red point, whatever bean it
        // carries.
        RxBus.getDefault().subscribe(this,
            "DISMISS_RED_POINT_FIREWARE",
            object : RxBus.Callback<DeviceBean>() {
                override fun onEvent(bean: DeviceBean) {
                    viewHolder.setFirewearRedPointVisiblity(View.INVISIBLE)
                }
            })
        // A rename only updates the name locally and redraws the header, without a reload; a null
        // name is ignored.
        RxBus.getDefault()
            .subscribe(this, "RENAME_DEVICE", object : RxBus.Callback<String>() {
                override fun onEvent(deviceName: String?) {
                    deviceName?.let {
                        device.deviceName = it
                        setDeviceBaseInfo()
                    }
                }
            })

        // The result is a positional list. AP mode reads only indexes 0 and 1. Otherwise eight
        // entries are expected, in order: device, config, zones, notification icons, running
        // services, attributes, bird response and cloud data. Each as? cast turns an entry of
        // another type into null.
        deviceConfigViewModel.detailSettingData.observe(this@DeviceSettingActivity) {
            if (isApConn) {
                // When AP loading produced nothing, the screen is still filled from the current
                // device, with attributes derived from the device alone.
                if (it == null) {
                    viewHolder.setRefreshing(false)
                    onDeviceInfoRefreshSuccess(
                        device,
                        null,
                        null,
                        null,
                        null,
                        AttributesTransformer.transformationAttributes(device, null),
                        null,
                        null
                    )
                } else {
                    onDeviceInfoRefreshSuccess(
                        it[0] as? DeviceBean,
                        it[1] as? DeviceConfigBean,
                        null,
                        null,
                        null,
                        AttributesTransformer.transformationAttributes(
                            it[0] as? DeviceBean,
                            it[1] as? DeviceConfigBean
                        ),
                        null,
                        null
                    )
                }
            } else {
                onDeviceInfoRefreshSuccess(
                    it!![0] as? DeviceBean,
                    it[1] as? DeviceConfigBean,
                    it[2] as? ZoneGetResponse.ZoneData,
                    it[3] as? ArrayList<Int>,
                    it[4] as? ArrayList<Int>,
                    it[5] as? DeviceAttributesBean,
                    it[6] as? AiBirdResponse,
                    it[7] as? DeviceCloudServiceResponse.CloudServiceData
                )
            }
            // Both modes stop the refresh indicator after every delivered result.
            viewHolder.setRefreshing(false)
        }
        // Each entry pairs a detection key with a value that is stored as text. Keys other than
        // the six below are ignored, and the stored summaries are only read when 2002 is tapped.
        deviceConfigViewModel.mDetectionData
            .observe(this@DeviceSettingActivity) { auisList ->
                auisList!!.forEach {
                    when (it.first) {
                        "person" -> settingData.person = it.second.toString()
                        "package" -> settingData.package_ = it.second.toString()
                        "pet" -> settingData.pet = it.second.toString()
                        "bird" -> settingData.bird = it.second.toString()
                        "vehicle" -> settingData.vehicle = it.second.toString()
                        "nuisance_animal" -> settingData.nuisanceAnimal = it.second.toString()
                    }
                }
            }
    }

    /**
     * Builds the title from the device_settings resource, configured with the device's category.
     */
    override fun getToolBarTitle(): String {
        return GlobalSwap.resConfig(R.string.device_settings)
            .configWith(DeviceCategoryHelper.getDeviceCategray(device))
    }

    /**
     * Taps are ignored until the first load completes. During a firmware update the ids listed
     * below show a toast and stop. Any id without a branch in the when does nothing.
     */
    override fun onClickListener(v: View, itemClickId: Int) {
        if (!isLoadComplete) return

        // Ids not listed here stay usable during a firmware update: 1016, 2002, 2011, 2015, 2016,
        // 2021, 2022, 2052, 2006, 2051 and 2024.
        val nonUpdateeItems = intArrayOf(
            2001,
            2017,
            2018,
            2019,
            2005,
            2009,
            2008,
            20081,
            2012,
            2004,
            2007,
            2020,
            2023,
        )
        // 固件更新中，部分功能不能操作
        if (device.isFirmwareUpdateing() && nonUpdateeItems.contains(itemClickId)) {
            ToastUtils.showShort(R.string.fireware_is_updating)
            return
        }


        when (itemClickId) {
            // A throwaway View carries the page and spmC track node, so both the payment click
            // track and Sim4GPlanActivity receive that context.
            1016 -> {
                val trackView = View(getContext())
                Tracker.setTrackNode(
                    trackView,
                    TrackNodeFactory.TrackNode(
                        "spmB" to "device_settings_page",
                        "spmC" to "4g_non_vip_reminder"
                    )
                )
                PaymentTracker.payClickTrack(trackView)
                Sim4GPlanActivity.startByTrackView(this, trackView)
            }

            2001 -> {
                startDeviceActivity(MotionDetectionV1Activity::class.java, device)
            }

            // The isKIWIBIT branch also sends the bird and nuisance animal summaries; both
            // branches send the bird response.
            2002 -> {
                Intent(context, NotificationSettingActivity::class.java).apply {
                    putExtra("DEVICE_BEAN", device)
                    putExtra("EXTRA_PACKGET_", settingData.package_)
                    putExtra("EXTRA_PET", settingData.pet)
                    putExtra("EXTRA_VEHICLE", settingData.vehicle)
                    putExtra("EXTRA_PERSON", settingData.person)
                    putExtra("EXTRA_AZCOUNT", settingData.az)
                    if (AppFuntionHelper.isKIWIBIT()) {
                        putExtra("EXTRA_BIRD", settingData.bird)
                        putExtra(
                            "EXTRA_NUISANCE_ANIMAL",
                            settingData.nuisanceAnimal
                        )
                        putExtra(
                            "EXTRA_BIRD_RESPONSE",
                            settingData.aiBirdResponse
                        )
                    } else {
                        putExtra("EXTRA_BIRD_RESPONSE", settingData.aiBirdResponse)
                    }
                }.run {
                    context.startActivity(this)
                }
            }

            2004 -> {
                // The host listener gets the first chance. If it returns false, or no listener is
                // registered, the screen falls back to toPlaybackIfCan.
                ADDXSettings.builder.activitySdcardClickListener?.let {
                    if (!(it.onViewClick(v, device))) {
                        DeviceSettingsUtils.toPlaybackIfCan(
                            this,
                            device,
                            deviceSettingHelper
                        )
                    }
                } ?: DeviceSettingsUtils.toPlaybackIfCan(this, device, deviceSettingHelper)

            }

            2005 -> {
                jumpToPage(SleepSettingMainFragment())
            }

            2011 -> {
                if (device.isAdmin()) {
                    startDeviceActivity(DeviceSharedAdminActivity::class.java, device)
                } else {
                    startDeviceActivity(DeviceSharedGuestActivity::class.java, device)
                }
            }

            2012 -> {
                DeviceSettingsUtils.showUnbindDialogAndExcDeleteIfNeed(
                    device, deviceConfigViewModel, this, APDeviceManager.INSTANCE.apConn
                )
            }

            2007 -> {
                startDeviceActivity(SdcardManageActivity::class.java, device)
            }

            2009 -> {
                startDeviceActivity(
                    DeviceVoiceSettingV1Activity::class.java, device
                )
            }

            2008 -> {
                startDeviceActivity(
                    LightManageV1Activity::class.java, device
                )
            }

            2023 -> {
                jumpToPage(RotateCalibrationFragment())
            }

            // The floodlight screen gets the device plus a referrer track node taken from a
            // throwaway view tagged camera settings.
            20081 -> {
                Intent(
                    this@DeviceSettingActivity,
                    FloodLightSettingActivity::class.java
                ).apply {
                    putExtra("DEVICE_BEAN", device)
                    Tracker.putReferrerTrackNode(
                        this,
                        View(getContext()).apply {
                            Tracker.setTrackNode(
                                this,
                                TrackNodeFactory.TrackNode("spmB" to "camera settings")
                            )
                        })
                }.run {
                    startActivity(this)
                }
            }

            2015 -> {
                ActivityJumper.jumpToSharePage(
                    this,
                    device
                )
            }

            2016 -> {
                ADDXSettings.builder.moreSettingsClickListener?.onSettingsMoreClick(
                    v, device
                )
            }

            2017 -> {
                // Looks for a fragment tagged with AlarmSettingFragment's class name and only logs
                // when one is found, so a repeated tap does not push a second copy.
                if (supportFragmentManager.findFragmentByTag(AlarmSettingFragment::class.java.name) == null) {
                    jumpToPage(AlarmSettingFragment())
                } else {
                    Log.e(tag, "onClickListener: JUMP_TO_DISMANTLE_SETTING skip, fragment exist!")
                }
            }

            2018 -> {
                jumpToPage(DeviceCallV1Fragment())
            }

            2019 -> {
                jumpToPage(RingtoneSettingFragment())
            }

            2020 -> {
                jumpToPage(AutoOnSettingV1Fragment())
            }

            2021 -> {
                Intent(context, DeviceVideoSettingActivity::class.java).apply {
                    putExtra("DEVICE_BEAN", device)
                }.run {
                    context.startActivity(this)
                }
            }

            2022 -> {
                // Stops when no activity is available. The isKIWIBIT branch opens install-guide
                // with serialNumber and modelNo, each added only when non-null. The other branch
                // writes the serial and DEVICE_BEAN into this activity's own intent and passes
                // that intent, along with 1000, to the web view.
                val activity = getActivity() ?: return
                if (AppFuntionHelper.isKIWIBIT()) {
                    val params = mutableMapOf<String, String>()
                    device.serialNumber?.let {
                        params["serialNumber"] = it
                    }
                    device.modelNo?.let {
                        params["modelNo"] = it
                    }
                    AppUrlManager.getInstance().openUrl("install-guide",true,params)
                } else {
                    activity.intent.putExtra(
                        "DEVICE_SERIAL_NO",
                        device.serialNumber
                    )
                    WebViewActivity.startResultWithLoadParams(
                        activity,
                        AppUrlManager.getInstance().getDoorbellGuide(false, device),
                        "",
                        1000,
                        activity.intent.apply {
                            putExtra("DEVICE_BEAN", device)
                        }
                    )
                }
            }

            2052 -> {
                // Does nothing without cloud data. Otherwise it sends the click track, serialises
                // the data to JSON and opens the page chosen by the isKIWIBIT branch with that
                // JSON, the app name and the serial (empty when null), attaching a
                // DevicePayPageListener under SettingCloudServicePage.
                cloudServiceResponse?.let {
                    DeviceTrack.clkDeviceSettingTrack(
                        "cloud_service_entry",
                        buildCloudStatusPair(it.vipTag ?: 0, "device_cloud_staus_click")
                    )
                    val data = JSON.toJSONString(it)
                    GlobalSwap.openFlutterPage(
                        if (AppFuntionHelper.isKIWIBIT()) "flutter_kb_setting_cloud_service_page" else "flutter_setting_cloud_service_page",
                        "cloudServiceData" to data,
                        "bundleDisplayName" to AppUtils.getAppName(),
                        "serialNumber" to (device.serialNumber ?: "")
                    ).addListenerAutoRemove(
                        "SettingCloudServicePage",
                        DevicePayPageListener(this@DeviceSettingActivity)
                    )

                }

            }

            // The device info row (2006) and the 4G banner (2051)
            2006, 2051 -> {
                startDeviceActivity(DeviceBaseInfoActivity::class.java, device)
            }
            // Opens the wireless shutter screen by serial number only.
            2024 -> {
                jumpToActivityWithSerial(
                    WirelessShutterActivity::class.java,
                    device.serialNumber
                )
            }


        }
    }

    /**
     * Maps vipTag to a status name and pairs it with keyName. Example: (4, "device_cloud_staus")
     * gives "device_cloud_staus" to "device_cloud_expiring_soon". An unknown tag gives an empty
     * value, and unlike the button text, tag 3 has a name here.
     */
    private fun buildCloudStatusPair(
        it: Int,
        keyName: String
    ): Pair<String, String> {
        return when (it) {
            1 -> {
                "device_free_upgrade"
            }
            2 -> {
                "device_vip_renew"
            }
            3 -> {
                "device_vip"
            }
            4 -> {
                "device_cloud_expiring_soon"
            }
            5 -> {
                "device_non_cloud_expired"
            }
            else -> {
                ""
            }
        }.run {
            keyName to this
        }
    }

    /**
     * After the base setup, tags the page with its spm and net type, then sends the payment page
     * view track for it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tracker.setTrackNode(
            this,
            TrackNodeFactory.PageTrackNode(
                this, "spmB" to getPageSpm(), "device_net_type" to device.deviceNetType.toString()
            )
        )
        PaymentTracker.payPVTrack(this)


    }

    /**
     * Releases the presenter and drops every RxBus subscription registered with this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewHolder.onDestroy()
        RxBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Marks the list as refreshing each time the screen comes back to the front; the
        // detailSettingData observer sets it back to false.
        viewHolder.setRefreshing(true)
    }

    /**
     * Maps switch ids to attribute names: 2001 to pirSwitch, 2008 to recLampSwitch, and 2017 to
     * nuisanceAnimalAlarmSwitch when the device supports it, otherwise motionAlertSwitch. Other
     * ids are ignored.
     */
    override fun onSwitchOnCheckedChangeListener(v: View, isCheck: Boolean, itemClickId: Int) {
        when (itemClickId) {
            2001 -> {
                updateSettingDataAndViewState(
                    v, "pirSwitch", isCheck
                )
            }

            2017 -> {
                updateSettingDataAndViewState(
                    v, if (device.supportNuisanceAnimalAlarm()) {
                        "nuisanceAnimalAlarmSwitch"
                    } else {
                        "motionAlertSwitch"
                    }, isCheck
                )
            }

            2008 -> {
                updateSettingDataAndViewState(
                    v, "recLampSwitch", isCheck
                )
            }
        }
    }

    /**
     * A null device or an empty serial only stops the indicator. In AP mode it loads by userSn,
     * and nothing is started when userSn is null. Otherwise it loads by serial, with userId
     * defaulting to 0.
     */
    fun refreshDeviceInfo(device: DeviceBean?) {
        if ((device == null) || device.serialNumber.isNullOrEmpty()) {
            viewHolder.setRefreshing(false)
        } else if (isApConn) {
            device.userSn?.let {
                deviceConfigViewModel.loadDeviceSettingInfoByApConn(it)
            }
        } else {
            deviceConfigViewModel.loadDeviceSettingInfo(
                device.serialNumber ?: "",
                device.userId ?: 0,
                device,
                isApConn
            )
        }
    }

    /**
     * auto refreshing
     */
    fun refreshing() {
        viewHolder.setRefreshing(true)
    }

    fun setDeviceBaseInfo() {
        // WifiManager maps the RSSI into 4 levels, 0 to 3. A null strength is treated as 0 dBm,
        // which lands on the top level 3. 4G devices use signalLevel instead.
        var signalResult = WifiManager.calculateSignalLevel(
            device.signalStrength ?: 0, 4
        )
        if (device.is4GDevice()) {
            signalResult = device.signalLevel ?: 0
        }
        viewHolder.setDeviceBaseInfo(
            SettingsPresenter.DeviceBaseInfoData().also { baseInfo ->
                baseInfo.deviceWeakNetText = device.is4GDevice().let {
                    if (it) getString(R.string.device_setting_4g_signal_strength_weak_desc) else {
                        GlobalSwap.resConfig(R.string.weak_wifi_notation)
                            .configByDevice(device)
                    }
                }
                baseInfo.deviceDeleteText = GlobalSwap.resConfig(R.string.remove_device)
                    .configByDevice(device)
                baseInfo.apConn = isApConn
                baseInfo.deviceName = device.deviceName
                baseInfo.deviceOnline = device.isDeviceOnLine()
                baseInfo.moreSettingResId = ADDXSettings.builder.moreSettingsName
                baseInfo.admin = device.isAdmin()
                baseInfo.charging = device.isCharging ?: 0
                baseInfo.batteryLevel = device.batteryLevel ?: 0
                baseInfo.supportRocker = device.isSupportRocker()
                baseInfo.supportBattery = device.isSupportBattery()
                baseInfo.calculateSignalLevel = signalResult
                baseInfo.stateString = DeviceSettingsUtils.getStateString(
                    this, device, baseInfo.apConn
                )
                baseInfo.locationName = device.locationName
                baseInfo.deviceIcon = device.icon
                baseInfo.devicePushString = ""
                // Example: level 1 while online shows the weak network banner, and level 2 does
                // not. The 4G block below always turns it off.
                baseInfo.showMainThemeWeakNet =
                    signalResult <= 1 && device.isDeviceOnLine()
                // Only guests see the shared-by line with the admin's name.
                if (!device.isAdmin()) {
                    baseInfo.deviceShareUserString = SpannableString(
                        "${context.getString(R.string.shared_by)} ${device.adminName}"
                    )
                }
                // An offline device's header is drawn at 0.4 alpha.
                baseInfo.baseInfoAlpha = if (device.isDeviceOnLine()) 1.0f else 0.4f
                // The format tip shows only when the card needs formatting and the tip has not
                // been clicked for this serial.
                baseInfo.showSdcardFormatTip = (device.sdCard?.needFormat() == true) &&
                        !AppPreferences.getInstance(this@DeviceSettingActivity)
                            .isDeviceFormatSdCardTipClicked(device.serialNumber)
                // Example: used 2048 and total 30720 give "2.0G/30.0G". Locale.ENGLISH keeps the
                // decimal point a dot, and a card that needs formatting shows
                // sd_card_not_supported instead.
                baseInfo.sdcardManageDesc =
                    if (device.sdCard?.needFormat() == true) getString(R.string.sd_card_not_supported)
                    else if (device.isSdCardNormal()) String.format(
                        Locale.ENGLISH,
                        "%.1fG/%.1fG",
                        (device.sdCard?.used ?: 0) / 1024f,
                        (device.sdCard?.total ?: 0) / 1024f
                    ) else ""
                // Takes bit 0 of firmwareStatus; for example 3 gives 1 and 2 gives 0.
                baseInfo.newVersion = (device.firmwareStatus ?: 0) and 1
                baseInfo.deviceNetType = device.deviceNetType ?: 0

                // 4G devices force net type 3 and turn off the weak banner and notification icons.
                // When the device is not a data VIP and simThirdParty is 0, the plan-expire row
                // replaces the 4G info row.
                if (device.is4GDevice()) {
                    baseInfo.deviceNetType = 3
                    baseInfo.showMainThemeWeakNet = false
                    if (device.device4GDataVip != true && device.simThirdParty == 0) {
                        baseInfo.showSim4gPlanExpire = true
                        baseInfo.showSim4gDeviceInfo = false
                    }
                    baseInfo.supportNotifiIconShow = false
                }

                // In the isKIWIBIT branch the animal alarm row needs both device support and VIP
                // status from DeviceSettingHelper.
                if (AppFuntionHelper.isKIWIBIT()) {
                    baseInfo.supportBirdDetect = device.supportBirdDetect()
                    baseInfo.supportNuisanceAnimalDetect = device.supportNuisanceAnimalDetect()
                    baseInfo.supportNuisanceAnimalAlarm =
                        device.supportNuisanceAnimalAlarm() && DeviceSettingHelper.isDeviceVip(
                            device
                        )
                }
            })

        // The firmware red dot only shows for admins whose device needs an OTA.
        viewHolder.setFirewearRedPointVisiblity(
            if (device.needOta() && device.isAdmin()) View.VISIBLE else View.INVISIBLE
        )
    }

    companion object {
        /**
         * Passes only DEVICE_BEAN. SHOW_LIVE_CHAT is not set, so showLiveChat stays false on
         * screens opened this way.
         */
        fun startSetting(
            context: Context,
            deviceBean: DeviceBean
        ) {
            Intent().apply {
                setClass(context, DeviceSettingActivity::class.java)
                putExtra("DEVICE_BEAN", deviceBean)
            }.let {
                context.startActivity(it)
            }
        }
    }
}
