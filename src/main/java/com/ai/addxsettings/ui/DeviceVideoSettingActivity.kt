/*
 * Builds a device's video settings screen from the attributes the device reports as modifiable,
 * and keeps each setting row in step with the results of update requests. initCommands sorts every
 * known attribute into a setting group, hands the groups to VideoSettingCommands to render, then
 * calls updateUi so dependent rows match the switches. Choice dialogs store the picked text in the
 * row's view tag and send the option through the device config view model. addListeners turns each
 * loading, success or error result into updateCommandState, which copies the tag into the row,
 * clears or resets a loading switch, or rechecks visibility. Watermark flags and the RxBus encode
 * index are kept in fields and used again later.
 */
package com.ai.addxsettings.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.NotificationDialog
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.AmbientLightSensitivityCommand
import com.ai.addxsettings.manager.AntiFlickerCommand
import com.ai.addxsettings.manager.AntiFlickerSwitchCommand
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.manager.FlickerGroup
import com.ai.addxsettings.manager.Hour12GroupCommand
import com.ai.addxsettings.manager.Hour12SwitchCommand
import com.ai.addxsettings.manager.NightVisionGroup
import com.ai.addxsettings.manager.NightVisionSetting
import com.ai.addxsettings.manager.NightVisionSwitchCommand
import com.ai.addxsettings.manager.PirRecordingQualityItem
import com.ai.addxsettings.manager.ResolutionItem
import com.ai.addxsettings.manager.HdrSwitchItem
import com.ai.addxsettings.manager.SwitchEncodeGroup
import com.ai.addxsettings.manager.VideoSettingCommands
import com.ai.addxsettings.manager.VideoSettingsGroup
import com.ai.addxsettings.manager.VideoWdrSettingGroup
import com.ai.addxsettings.manager.WatermarkGroupCommand
import com.ai.addxsettings.manager.WatermarkNavigateCommand
import com.ai.addxsettings.manager.WhiteLightModeCommand
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getBaseGroupUI
import com.ai.settingcore.NightVisionModes
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.blankj.rxbus.RxBus

/**
 * Screen state lives in the group fields below, filled once by initCommands. Each row's view tag
 * doubles as its pending value between a user's choice and the server result.
 */
class DeviceVideoSettingActivity : BaseDeviceConfigActivity() {
    private lateinit var recordingInfo: VideoSettingsGroup
    /**
     * Nullable because the 12-hour group is created only when the device lists
     * "video12HourSwitch". Every later use goes through a safe call.
     */
    private var hoursChangeCommands: Hour12GroupCommand? = null
    private lateinit var mVideoWdrCommands: VideoWdrSettingGroup
    private lateinit var antiInfo: FlickerGroup
    private lateinit var mNightVisionCommands: NightVisionGroup
    private lateinit var avLinkageCommand: SwitchEncodeGroup
    private lateinit var watermarkNavigateCommands: WatermarkGroupCommand
    /**
     * Encode selection index, updated by the "mCurrent" RxBus event and forwarded to
     * SwitchEncodeActivity. It starts at DEFAULT_VALUE (0).
     */
    private var current: Int = DEFAULT_VALUE
    var mCurrent: Int
        get() = current
        set(value) {
            current = value
        }
    /**
     * Watermark flags are read from the attribute list in initCommands and again in onResume, then
     * turned into the row text by getWatermarkText.
     */
    private var timeWatermarkEnabled = false
    /**
     * Set by the "EVENT_WATER_SETTINGS_UPDATE" bus event and consumed once by onResume, so the
     * watermark text is refreshed only after such an event.
     */
    private var waterSettingsUpdated = false
    private var logoWatermarkEnabled = false

    override fun getLayoutId(): Int {
        return R.layout.activity_video_setting
    }

    /**
     * Groups must be created before the attribute loop fills them and before the loop's watermark
     * flags are read. Attributes with other names are skipped. If the attribute list is null, the
     * groups stay empty but are still handed to the commands.
     */
    override fun initCommands() {
        val commands = VideoSettingCommands()
        recordingInfo = VideoSettingsGroup()
        mVideoWdrCommands = VideoWdrSettingGroup()
        antiInfo = FlickerGroup()
        mNightVisionCommands = NightVisionGroup()
        avLinkageCommand = SwitchEncodeGroup()
        watermarkNavigateCommands = WatermarkGroupCommand()
        // The starlight entry is added first, before any attribute-driven night vision item.
        if (DeviceAttributes.INSTANCE.supportStarlightSensor == true) {
            mNightVisionCommands.setStarlightSensor("starLightSensor")
        }
        DeviceAttributes.INSTANCE.modifiableAttributes?.forEach {
            when (it.name) {
                "videoResolution" -> recordingInfo.setRotateResolution(it)
                "videoFlipSwitch" -> recordingInfo.setRotateVideo()
                "videoWdrSwitch" -> mVideoWdrCommands.setVideoWdrSwitch(it)
                "videoAntiFlickerFrequency" -> antiInfo.setFlickerHZ(it)
                "videoAntiFlickerSwitch" -> antiInfo.setAntiFlicker(it)
                "nightVisionSwitch" -> mNightVisionCommands.setNightVisionSwitch(it)
                "nightVisionMode" -> {
                    // The mode rows are built only for devices with white light support. Without
                    // it, "nightVisionMode" adds no rows and updateUi's mode lookups find nothing.
                    if (DeviceAttributes.INSTANCE.supportWhiteLight == true) {
                        LogUtils.d(tag,"nightVisionMode----->"+it.value)
                        NightVisionModes.apply {
                            mNightVisionCommands.setWhiteMode(it, INFRARED)
                            mNightVisionCommands.setColorMode(it, WHITE)
                        }
                    }
                }

                "nightVisionSensitivity" -> mNightVisionCommands.setAmbientLightSensitivity(
                    it, "nightVisionSensitivity"
                )

                "liveStreamCodec" -> avLinkageCommand.setSwitchEncodeCommand()
                "pirRecordingImageQuality" -> recordingInfo.setPirRecordingImageQuality(it)
                "video12HourSwitch" -> hoursChangeCommands = Hour12GroupCommand().apply { set12Hours(it) }
                "timeWatermarkSwitch" -> timeWatermarkEnabled = it.value == true
                "logoWatermarkSwitch" -> logoWatermarkEnabled = it.value == true
            }
        }
        // The watermark group is added only when either watermark kind is supported. Its
        // description depends on the two flags, so this must run after the loop.
        commands.setRecordingCommands(recordingInfo)
        commands.setVideoWdrCommands(mVideoWdrCommands)
        if (DeviceAttributes.INSTANCE.supportTimeWatermark == true
            || DeviceAttributes.INSTANCE.supportLogoWatermark == true) {
            val watermarkText = getWatermarkText()
            watermarkNavigateCommands.setWatermarkNavigate(watermarkText)
            commands.setWatermarkNavigateCommands(watermarkNavigateCommands)
        }
        commands.setAntiFlickerCommands(antiInfo)
        hoursChangeCommands?.let {
            commands.setHoursChangeCommands(it)
        }
        commands.setNightVisionCommands(mNightVisionCommands)
        commands.setAVLinkageCommands(avLinkageCommand)
        // updateUi runs right after rendering so the frequency and night vision rows start shown
        // or hidden to match their switches.
        commands.execute(this)
        updateUi()
    }

    /**
     * Dependent rows are found by fixed position or key. A missing command makes the safe casts
     * yield null and leaves that row untouched.
     */
    override fun updateUi() {
        // The anti-flicker group is expected to hold the switch at index 0 and the frequency row
        // at index 1. The frequency row is visible only while the switch is checked.
        val navigateAntiFlicker = antiInfo.commands.elementAtOrNull(0) as? AntiFlickerSwitchCommand
        val isEnabled = navigateAntiFlicker?.item?.isChecked == true
        (antiInfo.commands.elementAtOrNull(1) as? AntiFlickerCommand)?.item?.visibility = if (isEnabled) View.VISIBLE else View.GONE

        val nightVisionSwitchCommand = (mNightVisionCommands.getItem("nightVisionSwitch") as? NightVisionSwitchCommand)
        val isNightVisionEnabled = nightVisionSwitchCommand?.item?.isChecked == true
        (mNightVisionCommands.getItem(NightVisionModes.WHITE) as? WhiteLightModeCommand)?.itemLayout?.visibility = if (isNightVisionEnabled) View.VISIBLE else View.GONE
        (mNightVisionCommands.getItem(NightVisionModes.INFRARED) as? NightVisionSetting)?.itemLayout?.visibility = if (isNightVisionEnabled) View.VISIBLE else View.GONE
        (mNightVisionCommands.getItem("nightVisionSensitivity") as? AmbientLightSensitivityCommand)?.item?.visibility = if (isNightVisionEnabled) View.VISIBLE else View.GONE

        // The description TextView is found by the tag string "true". With white light support it
        // is hidden while night vision is on and shows the off text otherwise. Without white light
        // support it always shows, with on or off text.
        val descView = getBaseGroupUI(this)?.findViewWithTag<TextView>(true.toString())
        if (null != descView) {
            descView.visibility = View.VISIBLE
            if (DeviceAttributes.INSTANCE.supportWhiteLight == true) {
                if (isNightVisionEnabled) {
                    descView.visibility = View.GONE
                } else {
                    descView.text =
                        getConfigForResource(R.string.night_vision_off_descr)
                }
            } else {
                if (isNightVisionEnabled) {
                    descView.text =
                        getConfigForResource(R.string.night_vision_on_descr)
                } else {
                    descView.text =
                        getConfigForResource(R.string.night_vision_off_descr)
                }
            }
        }
    }

    /**
     * The time-and-logo case is checked first, so both flags true gives the combined text, not the
     * time-only text. Both false gives the off text.
     */
    private fun getWatermarkText(): String {
        return when {
            timeWatermarkEnabled && logoWatermarkEnabled ->
                GlobalSwap.string(R.string.video_settings_watermark_time_logo, this)

            timeWatermarkEnabled ->
                getString(R.string.video_settings_watermark_time)

            logoWatermarkEnabled ->
                GlobalSwap.string(R.string.video_settings_watermark_logo, this)

            else ->
                GlobalSwap.string(R.string.video_settings_watermark_off, this)
        }
    }

    override fun addListeners() {
        // The latest encode index from the bus is kept so toSwitchEncodeActivity can pass it on.
        RxBus.getDefault().subscribe(this,"mCurrent", object : RxBus.Callback<Int>() {
            override fun onEvent(mCurrent: Int) {
                this@DeviceVideoSettingActivity.mCurrent = mCurrent
            }
        })
        RxBus.getDefault().subscribe(this,"EVENT_WATER_SETTINGS_UPDATE", object : RxBus.Callback<Boolean>() {
            override fun onEvent(isNeedUpdate: Boolean) {
                waterSettingsUpdated = true
            }
        })
        // Each event pairs an attribute key with a request state. A null state is treated as
        // ERROR.
        deviceConfigViewModel.updateAttributesData.observe(this) { event ->
            val state = event.second ?: RxViewModel.State.ERROR
            val key = event.first
            when (state) {
                // The third argument marks failure. LOADING passes (true, null), SUCCESS (false,
                // false), ERROR and NET_ERROR (false, true). For example, a failed
                // "videoWdrSwitch" clears the switch's loading state and resets it.
                RxViewModel.State.LOADING -> updateCommandState(key, true, null)
                RxViewModel.State.SUCCESS -> updateCommandState(key, false, false)
                // The failure toast is shown before the row is reverted.
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    updateCommandState(key, false, true)
                }
                else -> {}
            }
        }
    }

    /**
     * state is 1 while a request runs and 2 once it ends. Only the "nightVisionMode" branch uses
     * it. Keys not listed here are ignored.
     */
    private fun updateCommandState(key: String?, running: Boolean, needUpdateUi: Boolean?) {
        val state = if (running) 1 else 2
        when (key) {
            "videoResolution" -> {
                // Returns on failure or null (loading), so only success copies the pending text
                // from the tag into the row. A failed choice keeps the old text.
                if (needUpdateUi != false) return
                (recordingInfo.commands.elementAtOrNull(0) as? ResolutionItem)?.item?.let { resolutionView ->
                    resolutionView.setDescText(resolutionView.tag as String?)
                }
            }

            "pirRecordingImageQuality" -> {
                // The quality row is found by type rather than position, unlike the resolution row
                // at index 0.
                if (needUpdateUi != false) return
                recordingInfo.commands.filterIsInstance<PirRecordingQualityItem>().firstOrNull()?.let { qualityItem ->
                    qualityItem.item?.let { item ->
                        item.setDescText(item.tag as String?)
                    }
                }
            }

            "videoAntiFlickerSwitch" -> {
                // Switch rows show loading (1) while running and clear it (0) when done. On
                // failure the switch is reset. On success updateUi reruns, so the frequency row
                // follows the new switch state.
                val antiFlickerSwitch = antiInfo.commands.elementAtOrNull(0) as? AntiFlickerSwitchCommand
                antiFlickerSwitch?.item?.setLoadingState(if (running) 1 else 0)
                if (!running) {
                    if (needUpdateUi == true) antiFlickerSwitch?.item?.reset()
                    else updateUi()
                }
            }

            "videoAntiFlickerFrequency" -> {
                if (needUpdateUi != false) return
                (antiInfo.commands.elementAtOrNull(1) as? AntiFlickerCommand)?.item?.let { frequencyView ->
                    frequencyView.setDescText(frequencyView.tag as String?)
                }
            }

            "nightVisionSwitch" -> {
                // On success updateUi shows or hides the mode rows, the sensitivity row and the
                // description together.
                val nightVisionSwitch = mNightVisionCommands.getItem("nightVisionSwitch") as? NightVisionSwitchCommand
                nightVisionSwitch?.item?.setLoadingState(if (running) 1 else 0)
                if (!running) {
                    if (needUpdateUi == true) nightVisionSwitch?.item?.reset()
                    else updateUi()
                }
            }

            "nightVisionMode" -> {
                // A Boolean true in an item's tag marks the mode row being changed. Only that row
                // gets the loading state, and when it ends (state 2) the tag is cleared.
                val navigateWhiteLightCommand = mNightVisionCommands.getItem(NightVisionModes.WHITE) as? WhiteLightModeCommand
                val whiteLightItem = navigateWhiteLightCommand?.item
                val navigateColorModeNightVisionSetting = mNightVisionCommands.getItem(NightVisionModes.INFRARED) as? NightVisionSetting
                val colorModeItem = navigateColorModeNightVisionSetting?.item
                if ((whiteLightItem?.tag as? Boolean) == true) {
                    whiteLightItem?.setState(state)
                    // Once the request ends, failure moves the check to the color mode row and
                    // success leaves it on the white light row. The two checks stay exclusive
                    // either way.
                    if (state == 2) {
                        if (needUpdateUi == true) {
                            colorModeItem?.setChecked(true)
                            whiteLightItem?.setChecked(false)
                        } else {
                            whiteLightItem?.setChecked(true)
                            colorModeItem?.setChecked(false)
                        }
                        whiteLightItem?.tag = false
                    }
                }
                // Mirrors the white light branch for the color mode row. Failure moves the check
                // back to the white light row.
                if ((colorModeItem?.tag as? Boolean) == true) {
                    colorModeItem?.setState(state)
                    if (state == 2) {
                        if (needUpdateUi == true) {
                            whiteLightItem?.setChecked(true)
                            colorModeItem?.setChecked(false)
                        } else {
                            colorModeItem?.setChecked(true)
                            whiteLightItem?.setChecked(false)
                        }
                        colorModeItem?.tag = false
                    }
                }
            }

            "nightVisionSensitivity" -> {
                (mNightVisionCommands.getItem("nightVisionSensitivity") as? AmbientLightSensitivityCommand)?.item?.let { item ->
                    if (needUpdateUi == false) {
                        // Runs only when needUpdateUi is false, that is on success, as in the
                        // other choice rows.
                        item.setDescText(item.tag as String?)
                    } else if (needUpdateUi == true) {
                        item.tag = null
                    }
                }
            }

            "video12HourSwitch" -> {
                // The 12-hour switch has no updateUi call on success. It only clears loading, and
                // resets on failure.
                val hour12Switch = hoursChangeCommands?.commands?.elementAtOrNull(0) as? Hour12SwitchCommand
                hour12Switch?.item?.setLoadingState(if (running) 1 else 0)
                if (!running && needUpdateUi == true) hour12Switch?.item?.reset()
            }

            "videoWdrSwitch" -> {
                // The WDR switch behaves the same as the 12-hour switch: loading state while
                // running, reset only on failure.
                val wdrSwitch = mVideoWdrCommands.commands.elementAtOrNull(0) as? HdrSwitchItem
                wdrSwitch?.item?.setLoadingState(if (running) 1 else 0)
                if (!running && needUpdateUi == true) wdrSwitch?.item?.reset()
            }
        }
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.video_settings)
    }


    /**
     * Runs on every resume, but only rebuilds the watermark description after the bus event has
     * set the flag. The flag is cleared first so the work happens once per event.
     */
    override fun onResume() {
        super.onResume()
        if (waterSettingsUpdated) {
            waterSettingsUpdated = false
            // 重新获取水印开关状态
            DeviceAttributes.INSTANCE.modifiableAttributes?.forEach {
                when (it.name) {
                    "timeWatermarkSwitch" -> timeWatermarkEnabled = it.value == true
                    "logoWatermarkSwitch" -> logoWatermarkEnabled = it.value == true
                }
            }
            val watermarkText = getWatermarkText()
            // The description is written straight onto the first navigate command, if one exists.
            // If the watermark group was never added in initCommands, nothing changes.
            val watermarkCommand = watermarkNavigateCommands.commands.filterIsInstance<WatermarkNavigateCommand>().firstOrNull()

            watermarkCommand?.apply {
                setWatermarkDesc(watermarkText)
            }
        }
    }

    /**
     * Entries are built in the same order as options, so a clicked position indexes options
     * directly.
     */
    fun showChooseResolutionDialog(modifiable: DeviceAttributesResponse.Modifiable) {
        val entries = mutableListOf<String>()
        modifiable.options?.forEach {
            entries.add(
                DeviceSettingHelper.getTextByOption(
                    this,
                    modifiable.name,
                    it.toString()
                )
            )
        }
        // Picking the text already shown returns early and sends nothing. Otherwise the text goes
        // into the row tag, and updateCommandState copies it into the row on success.
        // modifiable.value is updated before the request is sent.
        CommonBottomDialog.Builder(this)
            .displayedValues(entries.toTypedArray())
                .selectedValue(DeviceSettingHelper.getTextByOption(activity, modifiable.name, modifiable.value.toString()))
                .itemClick(object : CommonBottomDialog.ItemClickListener {
                    override fun onItemClick(position: Int, value: String) {
                        // The resolution row is taken from index 0 of the recording group.
                        val resolutionView = (recordingInfo.commands.elementAtOrNull(0) as? ResolutionItem)?.item
                        if (value == resolutionView?.getDescText()) return
                        resolutionView?.tag = value
                        modifiable.value = modifiable.options?.get(position)
                        deviceConfigViewModel.updateAttributes(modifiable.name, modifiable.options?.get(position))
                    }
                })
            .show()
    }

    fun showChoosePirRecordingImageQualityDialog(modifiable: DeviceAttributesResponse.Modifiable) {
        val entries = mutableListOf<String>()
        modifiable.options?.forEach {
            entries.add(
                DeviceSettingHelper.getTextByOption(
                    this,
                    modifiable.name,
                    it.toString()
                )
            )
        }
        CommonBottomDialog.Builder(this)
            .displayedValues(entries.toTypedArray())
                .selectedValue(DeviceSettingHelper.getTextByOption(activity, modifiable.name, modifiable.value.toString()))
                .itemClick(object : CommonBottomDialog.ItemClickListener {
                    override fun onItemClick(position: Int, value: String) {
                        // Same flow as the resolution dialog, but the quality row is found by type
                        // inside the recording group.
                        val pirRecordingQualityView = recordingInfo.commands.filterIsInstance<PirRecordingQualityItem>().firstOrNull()?.item
                        if (value == pirRecordingQualityView?.getDescText()) return
                        pirRecordingQualityView?.tag = value
                        modifiable.value = modifiable.options?.get(position)
                        deviceConfigViewModel.updateAttributes(modifiable.name, modifiable.options?.get(position))
                    }
                })
            .show()
    }

    fun showChooseAntiFlickerDialog(modifiable: DeviceAttributesResponse.Modifiable) {
        val entries = mutableListOf<String>()
        modifiable.options?.forEach {
            entries.add(
                DeviceSettingHelper.getTextByOption(
                    activity,
                    modifiable.name,
                    it.toString()
                )
            )
        }
        CommonBottomDialog.Builder(this)
            .displayedValues(entries.toTypedArray())
                .selectedValue(DeviceSettingHelper.getTextByOption(activity, modifiable.name, modifiable.value.toString()))
                .itemClick(object : CommonBottomDialog.ItemClickListener {
                    // The row keeps the chosen text to show once the camera has it; the option at
                    // that position is what is sent and kept.
                    override fun onItemClick(position: Int, value: String) {
                        val anntiFlickerFrequencyView = (antiInfo.commands.elementAtOrNull(1) as? AntiFlickerCommand)?.item
                        if (value == anntiFlickerFrequencyView?.getDescText()) return
                        val option = modifiable.options?.elementAtOrNull(position) ?: return
                        anntiFlickerFrequencyView?.tag = value
                        modifiable.value = option
                        deviceConfigViewModel.updateAttributes(modifiable.name, option)
                    }
                })
            .show()
    }

    fun showAmbientLightSensitivityDialog(modifiable: DeviceAttributesResponse.Modifiable) {
        val entries = mutableListOf<String>()
        modifiable.options?.forEach {
            entries.add(
                DeviceSettingHelper.getTextByOption(
                    activity,
                    modifiable.name,
                    it.toString()
                )
            )
        }
        CommonBottomDialog.Builder(this)
            .displayedValues(entries.toTypedArray())
            .selectedValue(DeviceSettingHelper.getTextByOption(activity, modifiable.name, modifiable.value.toString()))
            .itemClick(object : CommonBottomDialog.ItemClickListener {
                // The row is found by the attribute name. The early return compares against the
                // last requested value in the tag rather than the shown text.
                override fun onItemClick(position: Int, value: String) {
                    val ambientLightSensitivityView =
                        (mNightVisionCommands.getItem(modifiable.name) as? AmbientLightSensitivityCommand)?.item
                    if (value == ambientLightSensitivityView?.tag) return
                    ambientLightSensitivityView?.tag = value
                    modifiable.value = modifiable.options?.get(position)
                    deviceConfigViewModel.updateAttributes(modifiable.name, modifiable.options?.get(position))
                }
            })
            .show()
    }

    /**
     * Shows a fixed information dialog whose single button only dismisses it.
     */
    fun showStarLightSensorDialog() {
        val dialog = NotificationDialog(getContext())
        dialog.setTitleText(R.string.starlight_sensor_title)
        dialog.setMessage(R.string.starlight_sensor_descr)
        dialog.setBtnText(R.string.close_btn)
        dialog.show()
        dialog.setOnButtonClickedListener { view -> dialog.dismiss() }
    }

    /**
     * The caller's context starts the activity. The device and the encode index kept from the bus
     * are passed as extras.
     */
    fun toSwitchEncodeActivity(context: Context ,device: DeviceBean?) {
        val intent = Intent(context, SwitchEncodeActivity::class.java)
        intent.putExtra("DEVICE_BEAN",device)
        intent.putExtra("mCurrent",current)
        context.startActivity(intent)
    }

    companion object {
        /**
         * Looks up a resource configured for the device category derived from the current model
         * category. updateUi uses it for the night vision description texts.
         */
        private fun getConfigForResource( resId:Int)=GlobalSwap.resConfig(resId).configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory))

        /**
         * Initial value of the encode index until a "mCurrent" bus event arrives.
         */
        public const val DEFAULT_VALUE  = 0
    }
}
