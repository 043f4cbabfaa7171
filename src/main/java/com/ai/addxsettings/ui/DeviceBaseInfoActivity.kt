/*
 * Builds and drives a device information screen that lists basic, time zone, system, Wi-Fi, 4G and
 * battery rows from cached device attributes, and starts firmware updates from it. initData
 * creates the command groups and then runs updateDeviceInfo, fetching attributes first when none
 * are cached; updateDeviceInfo fills the groups and runs them as one DeviceCommandBatch. RxBus
 * events, Flutter page callbacks and LiveData observers then patch single rows or the shared
 * device object in place. Firmware update requests go through startOtaRequest, and the static
 * companion handlers turn load and OTA state pairs into GlobalViewHelper progress updates, toasts
 * and retries.
 */
package com.ai.addxsettings.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.belvovia.common.utils.FileUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.PreferenceStore
import com.belvovia.common.utils.SizeUnit
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceOtaDetail
import com.ai.addx.model.LocationBean
import com.ai.addx.model.response.GetOtaStatueResponse
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.DeviceOTACore
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.EnvConfig
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.dialog.FirewareUpdateDialog
import com.ai.addxsettings.manager.BasicInfoCommands
import com.ai.addxsettings.manager.BasicSettingGroup
import com.ai.addxsettings.manager.BatteryInfoCommands
import com.ai.addxsettings.manager.DeviceCommandBatch
import com.ai.addxsettings.manager.DeviceNameItem
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.manager.FirmwareUpdateItem
import com.ai.addxsettings.manager.GlobalViewHelper
import com.ai.addxsettings.manager.LocationItem
import com.ai.addxsettings.manager.Sim4GInfoCommands
import com.ai.addxsettings.manager.AutoOtaItem
import com.ai.addxsettings.manager.SystemInfoCommands
import com.ai.addxsettings.manager.TimeZoneItem
import com.ai.addxsettings.manager.WifiInfoCommands
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.SDCardFormatManager
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.settingcore.DeviceSettingCore
import com.ai.settingcore.model.response.DeviceAttributesBean
import com.blankj.rxbus.RxBus
import analytics.AnalyticsEvents

/**
 * Activity for one device's information page; the device object, deviceConfigViewModel and
 * deviceSettingHelper it reads come from BaseDeviceConfigActivity, and each command group below is
 * filled once per updateDeviceInfo run.
 */
class DeviceBaseInfoActivity : BaseDeviceConfigActivity(), View.OnClickListener {
    /**
     * Key string exposed through getALTER_TIMEZONE.
     */
    private val ALTER_TIMEZONE = "ALTER_TIMEZONE"
    /**
     * Key string exposed through getALTER_WIFI.
     */
    private val ALTER_WIFI = "ALTER_WIFI"
    /**
     * Tag passed to the wake-up dialog when OTA hits a sleeping device; handleLoadState compares a
     * returned view id against this exact string to restart OTA instead of clicking a view.
     */
    private val retryStartOta = "RETRY_START_OTA"
    /**
     * Last zone id received from the RESET_DEVICE_TIMEZONE event; toTimeZoneActivity prefers it
     * over the row text so the picker opens on the newest choice.
     */
    private var timeZoneId: String? = null
    /**
     * Assigned in initData, so it is null before that; the setter is private so only this class
     * replaces it.
     */
    var viewModel: DeviceConfigViewModel? = null
        private set
    /**
     * Last name received from the RENAME_DEVICE event; toRenameActivity prefers it over the value
     * passed in.
     */
    private var renamedDeviceName: String? = null

    /**
     * The six groups are lateinit and created in initData, so updateDeviceInfo and the event
     * callbacks must not run before initData.
     */
    lateinit var basicInfo: BasicInfoCommands
    private lateinit var zoneInfo: BasicSettingGroup
    private lateinit var systemInfo: SystemInfoCommands
    private lateinit var wifiInfo: WifiInfoCommands
    private lateinit var sim4GInfo: Sim4GInfoCommands
    private lateinit var batteryInfo: BatteryInfoCommands


    /**
     * Reads DeviceAttributes.INSTANCE and decides which rows each command group gets, then hands
     * every group to one DeviceCommandBatch; rows whose source value is null are left out instead
     * of being shown empty.
     */
    private fun updateDeviceInfo() {
        // A missing batteryRemoval counts as 0, so devices without the attribute are treated as
        // having no removable battery and get no battery group.
        val deviceBatteryRemoval = DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.batteryRemoval ?: 0
        val deviceHasElectric = deviceBatteryRemoval > 0

        val modifiableAttributes = DeviceAttributes.INSTANCE.modifiableAttributes
        // Only the four named modifiable attributes are used; any other name falls through the
        // when without effect.
        modifiableAttributes?.forEach {
            when (it.name) {
                "timeZone" -> {
                    // A 4G device on the built-in SIM (simThirdParty 0) without data VIP gets no
                    // time zone row; e.g. device4GDataVip null still counts as not VIP because
                    // null != true.
                    if (device.is4GDevice() && device.simThirdParty == 0 && device.device4GDataVip != true) {
                        // return@forEach only skips this attribute, like continue; the loop goes
                        // on with the next one.
                        return@forEach
                    }
                    zoneInfo.setTimeZone(it.value)
                }
                "deviceName" -> {
                    basicInfo.setName(it.value)
                }
                "home" -> {
                    // Home and location are exclusive: the KIWIBIT build shows location, every
                    // other build shows home.
                    if (!AppFuntionHelper.isKIWIBIT()) {
                        basicInfo.setHome(it.value)
                    }
                }
                "location" -> {
                    if (AppFuntionHelper.isKIWIBIT()) {
                        basicInfo.setLocation(it.value)
                    }
                }
            }
        }
        DeviceAttributes.INSTANCE.attributes?.fixedAttributes?.let {
            // displayModelNo wins when it is non-blank; a blank or null value falls back to
            // modelNo, and if both are null no model row is added.
            if (!it.displayModelNo.isNullOrBlank()) {
                it.displayModelNo?.let { model ->
                    basicInfo.setModel(model)
                }
            } else {
                it.modelNo?.let { model ->
                    basicInfo.setModel(model)
                }
            }
        }

        val supportSleep =
            DeviceAttributes.INSTANCE.attributes?.fixedAttributes?.canStandby ?: 0
        // Sleep and battery rows in the basic group require canStandby to be non-zero and a
        // battery level to be present.
        if (supportSleep != 0) {
            DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.batteryLevel?.let { level ->
                val deviceElectric = level.toInt()
                val shouldNotSetSleepAndBattery =
                    device.is4GDevice() && device.simThirdParty == 0 && device.device4GDataVip != true
                // The basic-group battery row is also skipped when the device has a removable
                // battery, because that case is shown in the separate battery group below.
                if (!shouldNotSetSleepAndBattery && !deviceHasElectric) {
                    basicInfo.apply {
                        setBatteryChargeMode(deviceElectric)
                        setBatteryLevel()
                    }
                }
            }
        }
        if (DeviceAttributes.INSTANCE.attributes?.fixedAttributes?.userSn != null) {
            basicInfo.setSN()
        }

        // 系统信息部分
        if (DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.firmwareId != null) {
            systemInfo.setSystemVersion()
        }
        if (DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.mcuNumber != null) {
            systemInfo.setMUCVersion()
        }
        val supportOtaAutoUpgrade =
            DeviceAttributes.INSTANCE.attributes?.fixedAttributes?.supportOtaAutoUpgrade == true
        val sim3rd = device.simThirdParty
        // Auto-upgrade row needs admin rights and supportOtaAutoUpgrade in every branch: non-4G
        // devices, 4G on a third-party SIM (1), 4G on the built-in SIM (0) with VIP, or 4G on the
        // built-in SIM without VIP only when needForceOta is true. A 4G device with any other
        // simThirdParty value, e.g. 2, gets no row.
        if (!device.is4GDevice() && device.isAdmin()) {
            if (supportOtaAutoUpgrade)
                systemInfo.setUpgrade()
        } else if (device.is4GDevice() && sim3rd == 1 && device.isAdmin()) {
            if (supportOtaAutoUpgrade)
                systemInfo.setUpgrade()
        } else if (device.is4GDevice() && sim3rd == 0 && device.device4GDataVip == true && device.isAdmin()) {
            if (supportOtaAutoUpgrade)
                systemInfo.setUpgrade()
        } else if (device.is4GDevice()) {
            if (sim3rd == 0 && device.device4GDataVip != true) {
                if (device.isAdmin() && device.needForceOta()) {
                    if (supportOtaAutoUpgrade)
                        systemInfo.setUpgrade()
                }
            }
        }

        // The Wi-Fi row is always added to wifiInfo, but the group is only executed for non-4G
        // devices when the batch is built.
        wifiInfo.setWifi()
        if (DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.ip != null) {
            wifiInfo.setIP()
        }
        if (DeviceAttributes.INSTANCE.attributes?.fixedAttributes?.macAddress != null) {
            wifiInfo.setMac()
        }
        if (DeviceAttributes.INSTANCE.attributes?.fixedAttributes?.wiredMacAddress != null) {
            wifiInfo.setWiredMic()
        }

        // Removable-battery devices get their own battery group with level, model number and
        // serial number.
        if (deviceHasElectric) {
            batteryInfo.apply {
                setBatteryLevel()
                setModelNumber()
                setSerialNumber()
            }
        }

        // Firmware update and replace-device rows are only offered when the app is not on a direct
        // AP connection to the device.
        if (!APDeviceManager.INSTANCE.getApConn()) {
            /** 添加固件升级模块 */
            if (!device.is4GDevice()) {
                systemInfo.setVersionUpgrade()
            } else if (sim3rd == 1) {
                systemInfo.setVersionUpgrade()
            } else if (device.is4GDevice()) {
                if (sim3rd == 0 && device.device4GDataVip == true) {
                    systemInfo.setVersionUpgrade()
                }
            }
            wifiInfo.setReplace()
        }
        // Manual firmware selection appears only in test-function builds and when getmIsThrid
        // returns false.
        if (EnvConfig.getInstance().showTestFunction() && !AppContextHolder.getInstance().getmIsThrid()) {
            systemInfo.setChooseFirmwareUpgrade()
        }
        // 4G 信息部分
        if (!DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.iccid.isNullOrEmpty()) {
            sim4GInfo.setICCID()
        }
        if (!DeviceAttributes.INSTANCE.attributes?.realTimeAttributes?.imei.isNullOrEmpty()) {
            sim4GInfo.setIMEI()
        }
        // Wi-Fi and battery groups are filled above regardless, but only added here under the same
        // conditions, so the batch alone decides what gets executed.
        val batch = DeviceCommandBatch().apply {
            setBasicInformationCommands(basicInfo)
            setSystemCommands(systemInfo)
            if (!device.is4GDevice()) setWifiCommands(wifiInfo)
            if (deviceHasElectric) setBatteryCommands(batteryInfo)
            setTimeZoneCommands(zoneInfo)
            set4GInfoCommands(sim4GInfo)
        }
        // Runs all collected row commands against this activity.
        batch.execute(this)
        // 是否需要检测更新
        if (intent.getBooleanExtra("need_ota", false)) {
            intent.putExtra("need_ota", false)
            checkUpdate()
        }
    }


    /**
     * Without network only a toast is shown; otherwise a null version uses the plain startOta call
     * and a given version uses the overload that carries it, with a null serial sent as an empty
     * string.
     */
    private fun startOtaRequest(serial: String?, version: String?) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShort(R.string.phone_no_net)
            return
        }
        LogUtils.df(TAG, "startOta  version ==null  :  %s", (version == null))
        if (version == null) {
            deviceConfigViewModel.startOta(serial ?: "")
        } else {
            deviceConfigViewModel.startOta(serial ?: "", false, true, version)
        }
    }
    /**
     * Both branches send the same request for the current device's serial; the else branch only
     * writes a log line before it.
     */
    private fun startOtaWithKeepAlive(version: String?) {
        if (device.isKillKeepAlive()) {
            startOtaRequest(device.serialNumber ?: "", version)
        } else {
            LogUtils.d(TAG, "start ota keepAlive")
            startOtaRequest(device.serialNumber ?: "", version)
        }
    }

    /**
     * Shows a one-item bottom sheet; picking the item reports an analytics event with the device's
     * userSn and then launches the bind flow in rebind mode with enter source "change_wifi".
     */
    fun changeWifiDialog() {
        val array = arrayOf(getString(R.string.change_wifi))
        val builder = CommonBottomDialog.Builder(this)
        builder.displayedValues(array)
            .itemClick(object : CommonBottomDialog.ItemClickListener {
                override fun onItemClick(position: Int, value: String) {
                    val reporter = AnalyticsEvents.get()
                    val segmentation =
                        reporter.getSegmentation(AnalyticsEvents.SettingEvents.SETTING_WIFI_CHANGE_CLICK)
                    segmentation["connect_device"] = device?.userSn
                    reporter.reportEvent(segmentation)
                    ADDXBind.lanchBind(
                        this@DeviceBaseInfoActivity,
                        ADDXBind.Builder()
                            .setIsRebindFlow(true)
                            .withEnterSource("change_wifi")
                            .withBindCallback(object : ADDXBind.BindCallback {
                                // After a successful rebind the single device is reloaded so the
                                // page can pick up the new network data through the
                                // mSingleDeviceData observer.
                                override fun onBindSccess(sn: String?) {
                                    viewModel?.getSingleDevice(device.serialNumber ?: "")
                                }

                                override fun onBindCancel() {
                                }

                                override fun onBindStart(callBackUrl: String?) {

                                }
                            }), "4"
                    )
                }
            }).show()
    }

    /**
     * Asks DeviceSettingHelper.checkDeviceStatus about the device against a list that holds only
     * the sleep status constant and returns its answer unchanged.
     */
    fun checkDeviceNotHasSleep(): Boolean {
        return DeviceSettingHelper.checkDeviceStatus(
            device, arrayListOf<Int>().apply {
                add(DeviceSettingHelper.getSLEEP_STATUS())
            })
    }

    /**
     * Fetches the OTA detail for the device and shows the update dialog when bit 0 of
     * firmwareStatus is set, otherwise a toast; nothing happens offline except a toast.
     */
    fun checkUpdate() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShort(R.string.phone_no_net)
            return
        }

        DeviceOTACore.getInstance().getDeviceOtaDetail(device.serialNumber ?: "",
            object : ResultCallback3<DeviceOtaDetail?> {
                override fun onError(errorCode: Int, msg: String?) {
                    // Only two specific error codes produce a toast; any other error code is
                    // dropped without feedback.
                    if (errorCode == -10401) {
                        ToastUtils.showShort(R.string.request_timeout_and_try)
                        return
                    }
                    if (errorCode == -10402) {
                        ToastUtils.showShort(R.string.phone_no_net)
                        return
                    }
                }

                override fun onSuccess(code: Int, msg: String, otaCheck: DeviceOtaDetail ?) {
                    // Negative codes are ignored entirely, so neither the dialog nor the
                    // up-to-date toast appears.
                    if(code >= 0) {
                        //需要升级
                        if (otaCheck != null && otaCheck.firmwareStatus and 0b1 == 1) {
                            otaCheck.let {
                                LogUtils.d(TAG, "checkUpdate oatCheck")
                                val fireUpdateDialog = FirewareUpdateDialog(context)
                                // Size is converted to megabytes through FileUtils.parseSize and
                                // suffixed with M for the dialog text.
                                val updateSize = FileUtils.parseSize(
                                    it.size,
                                    SizeUnit.MB,
                                    1
                                ).toString() + "M"
                                val releaseNote = StringBuilder()
                                // Notes are numbered from 1, one per line; e.g. ["Fix A", "Fix B"]
                                // becomes "1. Fix A\n2. Fix B\n". A null list leaves the text
                                // empty.
                                it.releaseNote?.let { notes ->
                                    notes.indices.forEach { index ->
                                        releaseNote.apply {
                                            append(index + 1)
                                            append(". ")
                                            append(notes[index])
                                            append("\n")
                                        }
                                    }
                                }
                                // The update button is routed through DeviceConfigClickListener
                                // with this activity, the dialog and the value 1.
                                fireUpdateDialog.setOnUpdateClickListener(
                                    DeviceConfigClickListener(
                                        this@DeviceBaseInfoActivity, fireUpdateDialog,
                                        1
                                    )
                                )
                                // The last argument is true only when firmwareStatus shifted right
                                // by 3 equals exactly 1, i.e. values 8 to 15; e.g. 9 gives true
                                // while 17 shifts to 2 and gives false.
                                fireUpdateDialog.setDialog(
                                    it.newestFirmwareId,
                                    updateSize,
                                    releaseNote.toString(),
                                    (it.firmwareStatus shr 3) == 1
                                )
                                fireUpdateDialog.show()
                            }
                        } else {
                            ToastUtils.showShort(R.string.device_update_scuess)
                        }
                    }
                }
            })
    }

    /**
     * Requests the single device over the view model only when there is no AP connection, so its
     * second argument is always false here.
     */
    override fun initListeners() {
        if (!APDeviceManager.INSTANCE.getApConn()) {
            viewModel?.getApSingleDevice(device.serialNumber ?: "", APDeviceManager.INSTANCE.getApConn())
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_device_base_info
    }

    /**
     * Creates the view model and all six command groups before any data arrives, since
     * updateDeviceInfo and the event callbacks depend on them.
     */
    override fun initData() {
        viewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, this)
        // 基础信息
        basicInfo = BasicInfoCommands()
        // 时区信息
        zoneInfo = BasicSettingGroup()
        // 系统信息
        systemInfo = SystemInfoCommands()
        // wifi 信息
        wifiInfo = WifiInfoCommands()
        // 4g 信息
        sim4GInfo = Sim4GInfoCommands()
        // 电池信息
        batteryInfo = BatteryInfoCommands()
        // With no cached modifiable attributes they are fetched, stored in
        // DeviceAttributes.INSTANCE and then rendered; an error or null result leaves the page
        // without rows, because onError does nothing.
        if (DeviceAttributes.INSTANCE.modifiableAttributes == null) {
            DeviceSettingCore.getInstance().getDeviceAttributes(device.serialNumber ?: "", object :
                ResultCallback3<DeviceAttributesBean> {
                override fun onSuccess(code: Int, msg: String, it: DeviceAttributesBean?) {
                    (it)?.let {
                        DeviceAttributes.INSTANCE.setAttributes(it)
                        updateDeviceInfo()
                    }
                }
                override fun onError(errorCode: Int, msg: String?) {

                }

            })
        } else {
            // Cached attributes are rendered straight away without a network call.
            updateDeviceInfo()
        }
    }

    /**
     * Only writes log lines; the AP connection state and the time zone area are logged.
     */
    override fun updateUi() {
        Log.i(TAG, "${APDeviceManager.INSTANCE.getApConn()}isApConn")
        Log.i(TAG, "${device.timeZoneArea}device.timeZoneArea")
        // 不输出密码明文
        Log.i(TAG, "***device.apDeviceSSIDPassword")
    }

    /**
     * Registers the RxBus listeners and LiveData observers; the RxBus subscriptions are keyed on
     * this activity and removed together in onDestroy.
     */
    override fun onPrepare() {
        RxBus.getDefault()
            .subscribe(
                this, "RENAME_DEVICE",
                object : RxBus.Callback<String>() {
                    override fun onEvent(t: String?) {
                        t?.let {
                            // Updates the shared device object and remembers the name for later
                            // rename screens in this activity.
                            device.deviceName = t
                            renamedDeviceName = t
                            basicInfo.let { info ->
                                val nameItem = info.commands.getOrNull(0)
                                if (nameItem is DeviceNameItem) {
                                    nameItem.item?.setDescText(t)
                                }
                            }
                        }
                    }
                })
        RxBus.getDefault()
            .subscribe(
                this, "RESET_DEVICE_LOCATION",
                object : RxBus.Callback<LocationBean?>() {
                    override fun onEvent(t: LocationBean?) {
                        t?.let {
                            // Only the device fields and the visible row text change; attributes
                            // are not refetched for this event.
                            device.locationName = t.locationName
                            device.locationId = t.id
                            basicInfo.let { info ->
                                val locationItem = info.commands.getOrNull(1)
                                if (locationItem is LocationItem) {
                                    locationItem.item?.setDescText(t.locationName)
                                }
                            }
                        }
                    }
                })
        RxBus.getDefault()
            .subscribe(
                this,
                "RESET_DEVICE_TIMEZONE",
                object : RxBus.Callback<String>() {
                    override fun onEvent(t: String?) {
                        t?.let { zoneId ->
                            device?.setTimeZone(zoneId)
                            // The zone id is kept so the time zone picker opens on it next time;
                            // the first time zone row, if present, shows the raw zone id.
                            timeZoneId = zoneId
                            zoneInfo.let { info ->
                                val timeZoneItem = info.commands.elementAtOrNull(0)
                                if (timeZoneItem is TimeZoneItem) {
                                    timeZoneItem.item?.setDescText(zoneId)
                                }
                            }
                        }
                    }
                })
        // Single-device data, wake-up results and OTA data (below) all go to DeviceInfoObserver,
        // each with its own integer argument (0, 1, 2).
        viewModel?.mSingleDeviceData?.observe(this, DeviceInfoObserver(this, 0))
        deviceConfigViewModel.wakeUpGetDeviceLiveData.observe(this,DeviceInfoObserver(this,1))
        // 处于设备正在ota状态不允许点击
        RxBus.getDefault().subscribe(
            this, "event_click_fire_update_state",
            object : RxBus.Callback<Any>() {
                override fun onEvent(t: Any?) {
                    // The firmware update row turns gray while an update or SD card format is
                    // running, or when isEnabled is false because the device is offline or asleep.
                    val colorNotClick =
                        deviceSettingHelper.isFireUpdating || deviceSettingHelper.isSDCardFormatting
                    val firmwareUpdateItem =
                        systemInfo.versionUpgradeItem as? FirmwareUpdateItem
                    firmwareUpdateItem?.let {
                        it.item?.setItemColorGray(colorNotClick || !isEnabled())
                    }
                }
            })
        RxBus.getDefault().subscribe(
            this, "event_click_sd_format_retry",
            object : RxBus.Callback<Any>() {
                override fun onEvent(t: Any?) {
                    // Same graying rule as the event above, applied before the SD card format is
                    // started again.
                    val colorNotClick =
                        deviceSettingHelper.isFireUpdating || deviceSettingHelper.isSDCardFormatting
                    val firmwareUpdateItem =
                        systemInfo.versionUpgradeItem as? FirmwareUpdateItem
                    firmwareUpdateItem?.let {
                        it.item?.setItemColorGray(colorNotClick || !isEnabled())
                    }
                    // Retries the format for this device's serial, with SettingsActionRunnable
                    // (this activity, 1) passed as the runnable.
                    SDCardFormatManager.sInstance
                        .startSdcardFormat(
                            device?.serialNumber ?: "",
                            SettingsActionRunnable(this@DeviceBaseInfoActivity, 1)
                        )
                }
            })

        deviceConfigViewModel.mOtaData.observe(this,DeviceInfoObserver(this,2))


    }

    /**
     * Getters that expose the private key strings to code outside this class.
     */
    fun getALTER_WIFI() = ALTER_WIFI

    fun getALTER_TIMEZONE() = ALTER_TIMEZONE

    /**
     * Title text comes from a resource configured with the device category.
     */
    override fun getToolBarTitle(): String {
        return GlobalSwap.resConfig(R.string.device_info)
            .configWith(DeviceUtil.getDeviceCategray(device))
    }

    /**
     * Online and not asleep; this gates the firmware row color in the RxBus handlers.
     */
    fun isEnabled(): Boolean = device.isDeviceOnLine() && !device.isDeviceSleep()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "onActivityResult========")
        // Only request code 6 with RESULT_OK and data starts OTA, using the FIREWARE_VERSION
        // extra, which may be null and then selects the versionless request.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && data != null) {
            LogUtils.d(TAG, "onActivityResult========startOtaWithKeepAliveInternal")
            startOtaWithKeepAlive(data.getStringExtra("FIREWARE_VERSION"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every RxBus subscription registered with this activity in onPrepare.
        RxBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Attaches to GlobalViewHelper for this serial while visible and refreshes the device;
        // onStop detaches, so progress updates only reach a started page.
        GlobalViewHelper.instance.attach(this, device.serialNumber ?: "")
        deviceConfigViewModel.getApSingleDevice(device.serialNumber ?: "",isApConn)
    }

    override fun onStop() {
        super.onStop()
        GlobalViewHelper.instance.detach(this)
    }

    /**
     * Sets the auto-upgrade row to on or not open, only when the device supports auto OTA and the
     * row is an AutoOtaItem.
     */
    fun refreshing(isOtaOpen: Boolean) {
        if (device.isSupportOtaAutoUpgrade()) {
            (systemInfo.upgradeItem as? AutoOtaItem)?.item?.setDescText(
                if (isOtaOpen) getString(R.string.alarm_on)
                else getString(R.string.not_open)
            )
        }
    }

    /**
     * Opens the Flutter home selection page for this device and keeps the location row and
     * attributes in sync with what the page reports back.
     */
    fun toHomeSettingsFlutterPage() {
        val isFirst = PreferenceStore.getInstance(context).getBoolean("KEY_HOME_SELECT_FIRST_FLAG")
        val isUpdate = PreferenceStore.getInstance(context).getBoolean("key_app_version_update_tip", false)
        LogUtils.d(TAG, "openHomeLocationsFlutterPage with isFirst >>>> ${!isFirst}, isUpdate >>>> $isUpdate")
        val originalHomeId: Number? = device.homeId
        val validLocationId: Int? = device.locationId
        val targetSerialNumber: String? = device.serialNumber

        // All three values are required parameters of the page, so a missing one logs an error and
        // opens nothing.
        if (originalHomeId == null || validLocationId == null || targetSerialNumber == null) {
            LogUtils.e("DeviceBaseInfoActivity", "Required homeId or locationId or SN is missing.")

            return
        }
        // 调用封装函数打开页面
        GlobalSwap.openFlutterPage(
            "flutter_select_home_page",
            "homeId" to originalHomeId.toInt(),
            "locationId" to validLocationId,
            "serialNumber" to targetSerialNumber,
            "isFirstOpen" to (isUpdate && !isFirst)
        ).run {
            // 监听 location 刷新事件
            addListenerAutoRemove("refreshLocation", object : GlobalSwap.FlutterPageHandle.Receiver {
                override fun onReceive(map: Map<String, Any>) {
                    // A non-null "text" value becomes the device's home name and the location row
                    // text; either way the attributes are fetched again afterwards.
                    map?.let {
                        val text = map["text"]
                        if (text != null) {
                            device.homeName = text.toString()
                            basicInfo.let { info ->
                                val locationItem = info.commands.getOrNull(1)
                                if (locationItem is LocationItem) {
                                    locationItem.item?.setDescText(text.toString())
                                }
                            }
                        }
                    }
                    LogUtils.e("DeviceBaseInfoActivit`y", "flutter_select_home_page PageCloseListener invoked $map")
                    DeviceSettingCore.getInstance().getDeviceAttributes(device.serialNumber ?: "", DeviceInfoAttributesCallback(this@DeviceBaseInfoActivity))
                }
            })
                .addPageCloseListener(TimeZoneSelectionHandler())
            // Stored right after the page is opened, not when it closes, so the first-open state
            // is used at most once.
            PreferenceStore.getInstance(context).put("KEY_HOME_SELECT_FIRST_FLAG", true)
        }
    }

    /**
     * Starts RebindLocationActivity with the given bean under DEVICE_BEAN.
     */
    fun toLocationSettingActivity(context: Context, bean: DeviceBean?) {
        val intent = Intent(context, RebindLocationActivity::class.java)
        intent.putExtra("DEVICE_BEAN", bean)
        context.startActivity(intent)
    }

    /**
     * A name from an earlier rename event in this activity wins over the caller's value, so the
     * rename screen starts from the newest name.
     */
    fun toRenameActivity(value: String) {
        val intent = Intent(getActivity(), RenameDeviceActivity::class.java)
        if (!renamedDeviceName.isNullOrEmpty()) {
            intent.putExtra("DEVICE_NAME", renamedDeviceName)
        } else {
            intent.putExtra("DEVICE_NAME", value)
        }
        intent.putExtra("DEVICE_BEAN", device)
        getActivity().startActivity(intent)
    }

    /**
     * The zone id from the last RESET_DEVICE_TIMEZONE event wins over the row text passed in.
     */
    fun toTimeZoneActivity(context: Context, text: String?) {
        val intent = Intent(context, SelectTimeZoneActivity::class.java)
        intent.putExtra("DEVICE_BEAN", device)
        if (!timeZoneId.isNullOrEmpty()) {
            intent.putExtra("TIME_ZONE_ID", timeZoneId)
        } else {
            intent.putExtra("TIME_ZONE_ID", text)
        }
        context.startActivity(intent)
    }


    companion object {
        /**
         * Flag constant with the value 0.
         */
        const val DEFAULT_FLAG : Int = 0b0

        @JvmStatic
        fun handleLoadState(activity: DeviceBaseInfoActivity, stateEvent: Pair<*, *>) {
            activity.dismissLoadingDialog()
            when (stateEvent.first as RxViewModel.State) {
                RxViewModel.State.LOADING -> activity.showLoadingDialog()
                RxViewModel.State.SUCCESS -> {
                    // On SUCCESS the payload must be a Pair of (view id or tag, DeviceBean); the
                    // bean replaces the activity's device before updateUi runs.
                    activity.device = (stateEvent.second as Pair<*, *>).second as DeviceBean
                    activity.updateUi()

                    (stateEvent.second as Pair<*, *>?)?.let { resultPair ->
                        (resultPair.first as String?)?.let { viewId ->
                            try {
                                // The retry tag restarts OTA without a version; any other string
                                // is parsed as a view id and that view is clicked, so the wake-up
                                // step can repeat the action it interrupted.
                                if (viewId == activity.retryStartOta) {
                                    activity.startOtaWithKeepAlive(null)
                                } else {
                                    // A non-numeric id throws inside toInt and is swallowed by the
                                    // catch, so nothing is clicked.
                                    val view = activity.findViewById<View>(viewId.toInt())
                                    view?.performClick()
                                }
                            } catch (t: Exception) {
                                // 忽略
                            }
                        }
                    }
                }
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                }
                else -> {}
            }
        }

        @JvmStatic
        fun handleOtaState(activity: DeviceBaseInfoActivity, stateEvent: Pair<*, *>) {
            when (stateEvent.first as RxViewModel.OtaState) {
                RxViewModel.OtaState.START -> {
                    val serial = stateEvent.second.let {
                        (stateEvent.second as GetOtaStatueResponse.OtaStatusData).serialNumber
                    }
                    // START shows the updating state with progress 0.
                    GlobalViewHelper.instance.updateView(
                        serial,
                        GlobalViewHelper.UpdateType.TYPE_FIRE_UPDATE,
                        GlobalViewHelper.State.UPDATING,
                        0
                    )
                }
                RxViewModel.OtaState.SUCCESS -> {
                    val serial = stateEvent.second.let {
                        (stateEvent.second as GetOtaStatueResponse.OtaStatusData).serialNumber
                    }
                    // SUCCESS first shows 100, then after 2000 ms posts OtaStatusUpdateTask on the
                    // firmware row view, if the row is a FirmwareUpdateItem.
                    GlobalViewHelper.instance.updateView(
                        serial,
                        GlobalViewHelper.UpdateType.TYPE_FIRE_UPDATE,
                        GlobalViewHelper.State.UPDATING,
                        100
                    )
                    val firmwareUpdateItem = activity.systemInfo.versionUpgradeItem as? FirmwareUpdateItem
                    firmwareUpdateItem?.let {
                        it.item?.postDelayed(OtaStatusUpdateTask(activity,stateEvent), 2000L)
                    }
                    activity.deviceConfigViewModel.stopOta()
                }
                // SKIP and FAILED mark the update failed with no toast.
                RxViewModel.OtaState.SKIP, RxViewModel.OtaState.FAILED -> {
                    val serial = stateEvent.second.let {
                        (stateEvent.second as GetOtaStatueResponse.OtaStatusData).serialNumber
                    }
                    GlobalViewHelper.instance.updateView(
                        serial,
                        GlobalViewHelper.UpdateType.TYPE_FIRE_UPDATE,
                        GlobalViewHelper.State.FAILED
                    )
                    activity.deviceConfigViewModel.stopOta()
                }
                // ERROR and NET_ERROR show the low-network toast in addition to the failed state.
                RxViewModel.OtaState.ERROR, RxViewModel.OtaState.NET_ERROR -> {
                    val serial = stateEvent.second.let {
                        (stateEvent.second as GetOtaStatueResponse.OtaStatusData).serialNumber
                    }
                    GlobalViewHelper.instance.updateView(
                        serial,
                        GlobalViewHelper.UpdateType.TYPE_FIRE_UPDATE,
                        GlobalViewHelper.State.FAILED
                    )
                    ToastUtils.showShort(R.string.network_low)
                    activity.deviceConfigViewModel.stopOta()
                }
                // TIME_OUT marks the update failed and shows the timeout toast.
                RxViewModel.OtaState.TIME_OUT -> {
                    val serial = stateEvent.second.let {
                        (stateEvent.second as GetOtaStatueResponse.OtaStatusData).serialNumber
                    }
                    GlobalViewHelper.instance.updateView(
                        serial,
                        GlobalViewHelper.UpdateType.TYPE_FIRE_UPDATE,
                        GlobalViewHelper.State.FAILED
                    )
                    ToastUtils.showShort(R.string.firmware_update_timeout)
                    activity.deviceConfigViewModel.stopOta()
                }
                RxViewModel.OtaState.INSTALLING, RxViewModel.OtaState.UPDATE -> {
                    // Progress states cast the payload as nullable, so a null payload skips the
                    // progress update instead of throwing.
                    val statueData = (stateEvent.second as GetOtaStatueResponse.OtaStatusData?)
                    statueData.takeIf {
                        it != null
                    }?.let {
                        LogUtils.d(activity.TAG, "UPDATING===========" + it.localDataProgress)
                        val serialNumber = (stateEvent.second as GetOtaStatueResponse.OtaStatusData).serialNumber
                        GlobalViewHelper.instance.updateView(
                            serialNumber,
                            GlobalViewHelper.UpdateType.TYPE_FIRE_UPDATE, GlobalViewHelper.State.UPDATING, it.localDataProgress
                        )
                    }
                }
                // A sleeping device gets the wake-up dialog carrying retryStartOta, the tag
                // handleLoadState later matches to start OTA again.
                RxViewModel.OtaState.DEVICE_SLEEP -> {
                    activity.deviceSettingHelper.showWakeUpDialog(activity.retryStartOta)
                }
                else -> {}
            }
        }

        @JvmStatic
        fun confirmOtaUpdate(activity: DeviceBaseInfoActivity, dialog: FirewareUpdateDialog) {
            activity.startOtaWithKeepAlive(null)
            dialog.dismiss()
        }
    }

}
