/*
 * Builds the device audio settings screen by sorting the device's modifiable attributes by name
 * into five command groups, attaching them to one AudioSettingCommands and executing it against
 * this activity. After that it watches the view model's attribute-update results and, for each
 * attribute name, closes the loading dialog, shows a loading state, or resets the control when the
 * update failed. Helper methods pick seekbar icons by volume level, open the doorbell ring picker,
 * and refresh the language description when a language result returns. The groups are lateinit, so
 * initData must run before any observer callback or activity result touches them.
 */
package com.ai.addxsettings.ui

import android.content.Intent
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.AddxSeekbar
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.LiveAudioSwitchCommand
import com.ai.addxsettings.manager.RecordingAudioSwitchCommand
import com.ai.addxsettings.manager.AlarmVolumeGroup
import com.ai.addxsettings.manager.AudioRecordingGroup
import com.ai.addxsettings.manager.AudioSettingCommands
import com.ai.addxsettings.manager.DeviceLanguageGroup
import com.ai.addxsettings.manager.DeviceRingCommand
import com.ai.addxsettings.manager.DeviceVolumeCommand
import com.ai.addxsettings.manager.IntercomSettingGroup
import com.ai.addxsettings.manager.DeviceLanguageCommand
import com.ai.addxsettings.manager.VolumeSeekbarCommand
import com.ai.addxsettings.manager.VoiceVolumeGroupCommand
import com.ai.addxsettings.manager.VoiceVolumeSeekbarCommand
import com.ai.addxsettings.ui.fragment.DoorbellRingKeyFragment
import com.ai.addxsettings.utils.DeviceAttributes
import com.blankj.rxbus.RxBus

class DeviceVoiceSettingV1Activity : BaseDeviceConfigActivity() {
    override fun getLayoutId() =  R.layout.activity_device_base_info

    /**
     * Composite that receives all five groups in initData and is executed once they are filled.
     */
    lateinit var mVoiceCommand: AudioSettingCommands;
    lateinit var mLanguageCommands: DeviceLanguageGroup
    lateinit var mAlarmCommands: AlarmVolumeGroup;
    lateinit var mVoiceInfoCommands: VoiceVolumeGroupCommand
    lateinit var mReceiverCommands: AudioRecordingGroup
    /**
     * Stays null until jumpDoorbellRing runs; the safe call in applySettingState means ring
     * results that arrive before the picker opens change nothing.
     */
    private var doorbellRingKeyFragment: DoorbellRingKeyFragment? = null
    lateinit var mIntercomVolumeCommands: IntercomSettingGroup

    /**
     * Each group is created fresh and then filled from the cached attributes. Unknown attribute
     * names are skipped. If attributes or modifiableAttributes is null, the groups stay empty but
     * are still attached and executed.
     */
    override fun initData() {
        mVoiceCommand = AudioSettingCommands();
        mAlarmCommands = AlarmVolumeGroup();
        mLanguageCommands = DeviceLanguageGroup();
        mVoiceInfoCommands = VoiceVolumeGroupCommand()
        mReceiverCommands = AudioRecordingGroup()
        mIntercomVolumeCommands = IntercomSettingGroup()

        DeviceAttributes.INSTANCE.attributes?.let {
            it.modifiableAttributes?.let {
                it.forEach { deviceAttributesResponse ->
                    when (deviceAttributesResponse.name) {
                        "voiceLanguage" -> {
                            mLanguageCommands.setDeviceLanguage(deviceAttributesResponse)
                        }
                        "voiceVolume" -> {
                            mVoiceInfoCommands.setDeviceVolumeCommand(deviceAttributesResponse)
                        }
                        "doorBellRing" -> {
                            // The ring attribute is passed on only when its value is non-null and
                            // its string form is non-empty, so a value of "" adds no ring command.
                            deviceAttributesResponse.value?.let {
                                if(it.toString().isNotEmpty()){
                                    mVoiceInfoCommands.setDeviceRing(deviceAttributesResponse)
                                }
                            }
                        }
                        "alarmVolume" -> {
                            mAlarmCommands.setAlarmVolume(deviceAttributesResponse)
                        }
                        "liveAudioSwitch" -> { //直播接收声音
                            mReceiverCommands.setLiveReceiverVoiceCommand(deviceAttributesResponse)
                        }
                        "recordingAudioSwitch" -> { //录像接收声音
                            mReceiverCommands.setRecordReceiverVoiceCommand(deviceAttributesResponse)
                        }
                        "liveSpeakerVolume" -> {
                            mIntercomVolumeCommands.setIntercomVolume(deviceAttributesResponse)
                        }
                    }
                }
            }
        }

        // The groups are attached only after the loop has filled them, and execute is called last
        // with this activity as its argument.
        mVoiceCommand.setAlarmVolumeCommands(mAlarmCommands)
        mVoiceCommand.setDeviceLanguageCommands(mLanguageCommands)
        mVoiceCommand.setVoiceInfoCommands(mVoiceInfoCommands)
        mVoiceCommand.setReceiverCommands(mReceiverCommands)
        mVoiceCommand.setIntercomVolumeCommands(mIntercomVolumeCommands)
        mVoiceCommand.execute(this)
    }

    override fun updateUi() {
    }

    /**
     * Icon threshold: maxVolume / 2 = 50, so a value of 50 still counts as low and 51 counts as
     * high.
     */
    private val maxVolume = 100

    override fun addListeners() {
        // Each emission pairs an attribute name (first) with a request state (second). A null
        // state is treated as ERROR, which shows the failure toast and resets the control.
        deviceConfigViewModel.updateAttributesData.observe(this) {
            val state = it.second ?: RxViewModel.State.ERROR
            val attributes = it.first
            when (state) {
                RxViewModel.State.LOADING -> {
                    // While loading, reset is false, so only the loading indicators change.
                    applySettingState(attributes, true, false)
                }
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    // On failure, reset is true, so the matching control reverts its value.
                    applySettingState(attributes, false, true)
                }
                RxViewModel.State.SUCCESS -> {
                    applySettingState(attributes, false, false)
                }
                else -> {}
            }
        }
    }

    override fun getToolBarTitle() =  getString(R.string.audio_setting)


    /**
     * A new picker is created on every call, and the reference is kept so later ring results can
     * mark its checked key.
     */
    fun jumpDoorbellRing() {
        doorbellRingKeyFragment = DoorbellRingKeyFragment()
        jumpToPage(doorbellRingKeyFragment!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so any request that returns 1006 is handled as a
        // successful language change.
        if (resultCode == 1006) {
            LogUtils.d(TAG, "REQUEST_CODE_DEVICE_LANGUAGE====$requestCode===$resultCode===${data == null}")
            //语言修改成功，修改缓存
            config = getCacheConfig()
            ToastUtils.showShort(R.string.toast_change_language)
            //修改语言的描述信息
            val item = mLanguageCommands.getCommands().elementAtOrNull(0) as? DeviceLanguageCommand
            // The description is looked up in the device_language array at
            // LanguageUtils.getPosition of the config language, and it is applied only if the
            // group's first command is a DeviceLanguageCommand.
            item?.getItem()?.setDescText(resources.getStringArray(R.array.device_language)[
                    LanguageUtils.getPosition(config.deviceLanguage)
            ])
        }
    }

    /**
     * A null item is ignored. On KIWIBIT every branch sets the same icon. Otherwise 0 through 50
     * give ring_min and anything above gives ring_max, e.g. 30 gives ring_min and 80 gives
     * ring_max.
     */
    fun setRingIcon(item: AddxSeekbar?, value: Int) {
        item?.let {
            if (AppFuntionHelper.isKIWIBIT()) {
                when {
                    value == 0 -> {
                        item.setLeftIcon(R.mipmap.b_device_alarm)
                    }
                    value <= maxVolume / 2 -> {
                        item.setLeftIcon(R.mipmap.b_device_alarm)
                    }
                    else -> {
                        item.setLeftIcon(R.mipmap.b_device_alarm)
                    }
                }
            } else {
                when {
                    value == 0 -> {
                        item.setLeftIcon(R.mipmap.ring_min)
                    }
                    value <= maxVolume / 2 -> {
                        item.setLeftIcon(R.mipmap.ring_min)
                    }
                    else -> {
                        item.setLeftIcon(R.mipmap.ring_max)
                    }
                }
            }
        }
    }

    /**
     * A null item is ignored. On KIWIBIT every branch sets b_sound_1. Otherwise 0 gives voice_no,
     * 1 through 50 give voice_min (so does a negative value), and 51 or more give voice_max, e.g.
     * 40 gives voice_min.
     */
    fun setVoiceIcon(item: AddxSeekbar?, value: Int) {
        item?.let {
            if (AppFuntionHelper.isKIWIBIT()) {
                when {
                    value == 0 -> {
                        item.setLeftIcon(R.mipmap.b_sound_1)
                    }
                    value <= maxVolume / 2 -> {
                        item.setLeftIcon(R.mipmap.b_sound_1)
                    }
                    else -> {
                        item.setLeftIcon(R.mipmap.b_sound_1)
                    }
                }
            } else {
                when {
                    value == 0 -> {
                        item.setLeftIcon(R.mipmap.voice_no)
                    }
                    value <= maxVolume / 2 -> {
                        item.setLeftIcon(R.mipmap.voice_min)
                    }
                    else -> {
                        item.setLeftIcon(R.mipmap.voice_max)
                    }
                }
            }
        }
    }

    /**
     * The attribute name selects a group, and the command is taken from a fixed position in it and
     * cast. If the position is missing or the cast fails, that branch does nothing. reset is true
     * only for ERROR and NET_ERROR.
     */
    private fun applySettingState(
        attributes: String?,
        isLoading: Boolean,
        reset: Boolean?
    ) {
        when (attributes) {
            "alarmVolume" -> {
                //如果执行状态完毕,关闭dialog
                if (!isLoading) {
                    dismissLoadingDialog()
                    (mAlarmCommands.commands
                        .elementAtOrNull(0) as? VolumeSeekbarCommand)?.let { commitResult ->
                        if (reset == true) {
                            commitResult.item?.reset()
                        }
                    }
                }
            }
            "doorBellRing" -> {
                if (!isLoading) {
                    // The ring command is expected at position 1 of the voice info group, and its
                    // item's tag, as a string, becomes the picker's checked key.
                    val command = mVoiceInfoCommands.commands
                        .elementAtOrNull(1) as? DeviceRingCommand
                    doorbellRingKeyFragment?.adapter?.setCheckKey(command?.item?.tag as? Int ?: 0)
                }
            }
            "voiceVolume" -> {
                //如果执行状态完毕,关闭dialog
                if (!isLoading) {
                    // The volume command is expected at position 2 of the voice info group.
                    dismissLoadingDialog()
                    (mVoiceInfoCommands.commands
                        .elementAtOrNull(2) as? DeviceVolumeCommand)?.let { commitResult ->
                        if (reset == true) {
                            commitResult.item?.reset()
                        }
                    }
                }
            }
            "liveAudioSwitch" -> { //直播接受声音开关
                val commitResult = mReceiverCommands.commands.elementAtOrNull(0) as? LiveAudioSwitchCommand
                // The switch shows loading state 1 during the request and 0 once it ends.
                commitResult?.item?.setLoadingState(if (isLoading) 1 else 0)
                // The reset runs before the post below, so after a failure the broadcast carries
                // the reverted checked value. The post is sent for the loading state as well,
                // using the format serial#addx#checked.
                if (!isLoading && reset == true) {
                    commitResult?.item?.reset()
                }
                //发送live页面的声音开关状态
                RxBus.getDefault()
                    .post("${device.serialNumber}#addx#${commitResult?.item?.isChecked}", "LIVE_RECEIVER_VOICE_SWITCH")
            }
            "recordingAudioSwitch" -> {
                (mReceiverCommands.commands.elementAtOrNull(1) as? RecordingAudioSwitchCommand)?.let { commitResult ->
                    commitResult.item?.setLoadingState(if (isLoading) 1 else 0)
                    // Unlike the live switch, the recording switch posts no broadcast after
                    // updating its state.
                    if (!isLoading && reset == true) {
                        commitResult.item?.reset()
                    }
                }
            }
            "liveSpeakerVolume" -> {
                //如果执行状态完毕,关闭dialog
                if (!isLoading) {
                    // The intercom volume command is expected at position 0 of its group.
                    dismissLoadingDialog()
                    (mIntercomVolumeCommands.commands
                        .elementAtOrNull(0) as? VoiceVolumeSeekbarCommand)?.let { commitResult ->
                        if (reset == true) {
                            commitResult.item?.reset()
                        }
                    }
                }
            }
        }

    }
}
