/*
 * Builds a motion-detection settings screen from the device's modifiable attributes and sends each
 * change the user makes to the device. initData sorts the attributes by name into command groups
 * and hangs those groups on one MotionDetectionCommands container, which it executes against this
 * activity. It then requests the motion-preference data. addListeners observes the update results,
 * each a pair of attribute name and state, and updateItemState turns them into a loading spinner,
 * a switch reset on failure, or a visibility refresh through updateUi on success. Preference
 * toggles go from onCheckedChanged to MotionDetectionViewModel, and its LiveData refresh the
 * MotionPreference item.
 */
package com.ai.addxsettings.ui

import android.view.View
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.AutoSleepSwitchCommand
import com.ai.addxsettings.manager.CommandGroup
import com.ai.addxsettings.manager.DarkWithoutIvsGroup
import com.ai.addxsettings.manager.DarkWithoutIvsItem
import com.ai.addxsettings.manager.DetectionPreferenceItem
import com.ai.addxsettings.manager.DetectionSensitivityItem
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.manager.DormancySettingGroup
import com.ai.addxsettings.manager.DormancyTimeItem
import com.ai.addxsettings.manager.MotionDetectionCommands
import com.ai.addxsettings.manager.MotionDetectionGroupCommand
import com.ai.addxsettings.manager.MotionDetectionSwitchItem
import com.ai.addxsettings.manager.MotionPreference
import com.ai.addxsettings.manager.MotionPreferenceGroup
import com.ai.addxsettings.manager.DetectionPreferenceGroup
import com.ai.addxsettings.manager.MotionPreferenceManager
import com.ai.addxsettings.manager.MotionTrackSwitchItem
import com.ai.addxsettings.manager.SleepStateSwitchItem
import com.ai.addxsettings.manager.SportTrackModeItem
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.viewmodel.MotionDetectionViewModel
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.blankj.rxbus.RxBus

class MotionDetectionV1Activity: BaseDeviceConfigActivity(), MotionPreferenceManager.OnCheckedChangeListener{

    /**
     * Lazy, so the view model is only looked up on first use, once the activity exists.
     */
    private val mViewModel by lazy {
        ViewModelUtils.get(MotionDetectionViewModel::class.java, this)
    }

    /**
     * These groups are only assigned in initData; any member that reads them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTimed: DormancySettingGroup
    lateinit var mMotion: MotionDetectionCommands
    lateinit var mDetectionSwitch:MotionDetectionGroupCommand
    lateinit var mPreference: MotionPreferenceGroup
    lateinit var mPreferenceVH: DetectionPreferenceGroup
    lateinit var mDetection: CommandGroup
    lateinit var mDarkWithoutIvs: DarkWithoutIvsGroup
    /**
     * Starts false for each activity instance and, once set in initData, is never cleared.
     */
    var mIsHaveShootSettings: Boolean = false

    companion object{
        const val DEFAULT_VALUE = 0
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_device_base_info
    }

    override fun initData() {
        mMotion = MotionDetectionCommands()
        mDetectionSwitch = MotionDetectionGroupCommand()
        mPreference = MotionPreferenceGroup()
        mPreferenceVH = DetectionPreferenceGroup()
        mDetection = CommandGroup()
        mDarkWithoutIvs = DarkWithoutIvsGroup()
        mTimed = DormancySettingGroup()

        // A null attribute list skips the loop, but the groups are still created and attached
        // empty below; names not matched here are ignored.
        DeviceAttributes.INSTANCE.modifiableAttributes?.forEach { i ->
            when (i.name) {
                "timedDormancySwitch" -> {
                    // updateUi and updateItemState find these dormancy entries by position 0, 1
                    // and 2 in mTimed.commands, so the order of these three calls matters.
                    mTimed.setDormancySwitch()
                    mTimed.setTimedDormancySwitch(i)
                    mTimed.setDormancyTime()
                }

                "sdCardVideoModes",
                "pirCooldownTime",
                "pirCooldownSwitch",
                "sdCardCooldownSwitch",
                "sdCardCooldownSeconds",
                "pirRecordTime" -> {
                    // the shoot settings entry is added once, for the first enabled shooting option
                    if (!i.disabled && !mIsHaveShootSettings) {
                        mIsHaveShootSettings = true
                        mDetection.setShootSettings("setShootSettings")
                    }
                }

                "pirSensitivity" -> {
                    mDetection.setDetectionSensitivity(i)
                }

                "motionTrackingSwitch" -> {
                    mDetection.setMotionTrackSwitch(i)
                }

                "pirSwitch" -> {
                    mDetectionSwitch.setMotionDetection(i)
                }

                "pirAi" -> {
                    // On KIWIBIT the pirAi attribute is not handed to mPreferenceVH, because
                    // mPreference is the group attached in that case.
                    if(!AppFuntionHelper.isKIWIBIT()){
                        mPreferenceVH.setMotionPreference(i)
                    }
                }

                "darkWithoutIvs" -> {
                    mDarkWithoutIvs.setDarkWithoutIvs(i)
                }
            }
        }
        // Runs whether or not a pirAi attribute was present; the observer on motionPreferences
        // later hides the group if no preferences arrive.
        mPreference.setMotionPreference()

        mMotion.setMotionDetectionSwitchCommands(mDetectionSwitch)
        // Only one preference group is attached, picked by the same KIWIBIT check that
        // updateItemState uses for pirAi.
        if(AppFuntionHelper.isKIWIBIT()) {
            mMotion.setPreferenceCommands(mPreference)
        }else {
            mMotion.setPreferenceCommands(mPreferenceVH)
        }

        mMotion.setMotionDetectionCommands(mDetection)
        mMotion.setDarkWithoutIvsCommands(mDarkWithoutIvs)

        mMotion.setTimedDormancyCommands(mTimed)
        // Runs once every group has been attached, so the container sees the complete set.
        mMotion.execute(this)

        // Sets the first visibility of the dependent rows from the initial switch states, before
        // any server result arrives.
        updateUi()

        // A null serial number is sent as an empty string.
        mViewModel.getMotionDetectionData(device.serialNumber ?: "")
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.motion_detection)
    }

    override fun updateUi() {
        mDetection // throws if not yet initialized
        // The dormancy time row is shown only when the timed-dormancy switch is checked; an
        // unchecked or missing switch gives GONE.
        val timedDormancySwitch = (mTimed.commands.elementAtOrNull(1) as? AutoSleepSwitchCommand)?.item?.isChecked == true
        (mTimed.commands.elementAtOrNull(2) as? DormancyTimeItem)?.item?.visibility = if (timedDormancySwitch) View.VISIBLE else View.GONE
        // The dark-without-ivs row depends on the pirSwitch item; if pirSwitch is unchecked or has
        // no item, the row is hidden.
        mDarkWithoutIvs.getItem()?.visibility = if ((mDetectionSwitch.getItem("pirSwitch") as? MotionDetectionSwitchItem)?.getItem()?.isChecked == true) View.VISIBLE else View.GONE
    }

    private fun getSelectSensitivityText(modifiable: DeviceAttributesResponse.Modifiable): Any? {
        // The item's tag holds the sensitivity text last chosen in showChooseSensitivityDialog,
        // not the raw option value.
        return (mDetection.getItem(modifiable.name) as? DetectionSensitivityItem)?.item?.tag
    }

    fun showChooseSensitivityDialog(modifiable: DeviceAttributesResponse.Modifiable) {
        // Display texts are built in the same order as options, so a clicked position maps
        // straight back to options[position].
        val list = arrayListOf<String>()
        modifiable.options?.forEach {
            list.add(DeviceSettingHelper.getTextByOption(activity, modifiable.name, it.toString()))
        }
        val sensitivityText = DeviceSettingHelper.getTextByOption(activity, modifiable.name, modifiable.value?.toString())
        LogUtils.d(tag, "textByOption : $sensitivityText ")
        CommonBottomDialog.Builder(this)
            .displayedValues(list.toTypedArray())
            .selectedValue(sensitivityText)
            .itemClick(object : CommonBottomDialog.ItemClickListener {
                override fun onItemClick(position: Int, value: String) {
                    // Picking the text that is already shown sends nothing; for example, with tag
                    // "High", choosing "High" again makes no request.
                    if (value != getSelectSensitivityText(modifiable)) {
                        (mDetection.getItem(modifiable.name) as? DetectionSensitivityItem)?.item?.tag = value
                        // The tag is set before the request; updateItemState copies it into the
                        // row's text when the state is SUCCESS.
                        deviceConfigViewModel.updateAttributes(modifiable.name, modifiable.options?.get(position))
                        modifiable.value = modifiable.options?.get(position)
                    }
                }
            }).show()
    }

    fun showChooseSportTrackModeDialog(modifiable: DeviceAttributesResponse.Modifiable) {
        CommonBottomDialog.Builder(this)
            .displayedValues(arrayOf(getString(R.string.action_tracking), getString(R.string.human_tracking)))
            .itemClick(object : CommonBottomDialog.ItemClickListener {
                override fun onItemClick(position: Int, value: String) {
                    val item = (mDetection.getItem(modifiable.name) as? SportTrackModeItem)?.getItem()
                    // Only a change away from the current tag text sends an update.
                    if (value != item?.tag) {
                        (mDetection.getItem(modifiable.name) as? SportTrackModeItem)?.getItem()?.tag = value
                        deviceConfigViewModel.updateAttributes(modifiable.name, position)
                        modifiable.value = position
                    }
                }
            }).show()
    }

    fun showTurnOffDetectionDialog(modifiable: DeviceAttributesResponse.Modifiable, isChecked: Boolean) {
        // Turning detection on is sent at once; turning it off first asks for confirmation in a
        // dialog.
        if(isChecked) {
            (activity as MotionDetectionV1Activity).deviceConfigViewModel.updateAttributes(
                modifiable.name,
                isChecked
            )
        }else {
            val dialog =CommonCornerDialog(activity)
            // Touching outside does not close the dialog, so only the buttons or a cancel (such as
            // back) end it, and each of those is handled.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setTitleText(R.string.sure_to_turn_off_detection)
                .setMessage(
                    GlobalSwap
                        .resConfig(R.string.camera_will_not_record)
                        .configWith(DeviceUtil.getDeviceCategray(DeviceAttributes.INSTANCE.modelCategory))
                )
                .setLeftText(R.string.no)
                .setRightText(R.string.yes)
                .setLeftClickListener {
                    dialog.dismiss()
                    // detection stays on, so the switch goes back
                    (mDetectionSwitch.getItem("pirSwitch") as? MotionDetectionSwitchItem)?.getItem()?.reset()
                }
                .setRightClickListener {
                    dialog.dismiss()
                    // Here isChecked is false, so this sends the switch-off.
                    deviceConfigViewModel.updateAttributes(modifiable.name, isChecked)
                }
                .setOnCancelListener {
                    (mDetectionSwitch.getItem("pirSwitch") as? MotionDetectionSwitchItem)?.getItem()?.reset()
                }
            dialog.show()
        }
    }
    override fun addListeners() {
        deviceConfigViewModel.updateAttributesData.observe(this) { result ->
            val state = result.second ?: RxViewModel.State.ERROR
            val event = result.first

            when (state) {
                RxViewModel.State.LOADING -> {
                    // The event is the attribute name, which updateItemState uses to pick the row
                    // to update.
                    updateItemState(event, true, false)
                }

                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    updateItemState(event, false, true)
                }

                RxViewModel.State.SUCCESS -> {
                    updateItemState(event, false, false)
                }
                else -> {}
            }
        }

        deviceConfigViewModel.sleepMainLiveData.observe(this) { result ->
            val state = result.second
            val event = result.first
            when (state) {
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    updateItemState(event, false, true)
                    ToastUtils.showShort(R.string.open_fail_retry)
                }

                RxViewModel.State.LOADING -> {
                    updateItemState(event, true, false)
                }

                RxViewModel.State.SUCCESS -> {
                    updateItemState(event, false, false)
                    // After a successful sleep change, the device list is asked to reload.
                    RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
                }
                else -> {}
            }
        }

        mViewModel.motionPreferences.observe(this) { list ->
            mPreference.setVisibility(if(list.isNullOrEmpty())  View.GONE else View.VISIBLE)
            // Commands are pairs, and the first one whose second is a MotionPreference is used; if
            // there is none, nothing is updated.
            val item = mPreference.commands.find { p -> p.second is MotionPreference }?.second as? MotionPreference
            item?.initUiState(list!!, this)
        }

        // One observer is added per key in the map at this moment, so keys added to motionDataMap
        // later get no observer.
        for ((key, value) in mViewModel.motionDataMap) {

            value.observe(this) { it ->
                val item = mPreference.commands.find { p -> p.second is MotionPreference }?.second as? MotionPreference
                item?.updateUiState(key, it!!)
            }
        }

    }
    /**
     * id is an attribute name or "KEY_SLEEP_STATE_SWITCH"; reset true means the request failed and
     * the control goes back to its previous state.
     */
    private fun updateItemState(id: String?, loading: Boolean, reset: Boolean?) {
        when (id) {
            "pirSwitch" -> {
                val itemV1 = (mDetectionSwitch.getItem(id) as? MotionDetectionSwitchItem)?.getItem()
                // 1 while the request runs, 0 once it has ended.
                itemV1?.setLoadingState(if (loading) 1 else 0)
                if (!loading) {
                    if (reset == true) {
                        (mDetectionSwitch.getItem(id) as? MotionDetectionSwitchItem)?.getItem()?.reset()
                        // On failure this return skips both updateUi and the cached value write,
                        // so the stored attribute keeps its old value.
                        return
                    }
                    updateUi()
                    val modifiable = DeviceAttributes.INSTANCE.modifiableAttributes?.find { it.name == id } ?: return
                    // Keeps the cached pirSwitch attribute in step with the switch, so later reads
                    // see the new state.
                    modifiable.value = (mDetectionSwitch.getItem(id) as? MotionDetectionSwitchItem)?.getItem()?.isChecked
                }
            }
            "pirAi" -> {
                if (AppFuntionHelper.isKIWIBIT()) {
                    val item = mPreference.commands.find { p -> p.second is MotionPreference }?.second as? MotionPreference
                    item?.mItem?.setState(if (loading) 1 else 0)
                    if (!loading) {
                        // After any finished request the state is set to 2, and the item is
                        // toggled only on success (reset false); on error it keeps its previous
                        // check.
                        item?.mItem?.setState(2)
                        if (reset == false) item?.mItem?.toggle()
                    }
                    return
                }
                val item = mPreferenceVH.getItem(id) as? DetectionPreferenceItem
                item?.mItem?.setState(if (loading) 1 else 0)
                if (!loading) {
                    item?.mItem?.setState(2)
                    if (reset == false) item?.mItem?.toggle()
                }
            }
            "pirSensitivity" -> {
                if (reset == false && !loading) {
                    val item = (mDetection.getItem(id) as? DetectionSensitivityItem)?.item
                    // The tag holds the text chosen in the dialog; on error the row keeps its
                    // previous text.
                    item?.setDescText(item.tag as String?)
                } else if (reset == true) {
                    (mDetection.getItem(id) as? DetectionSensitivityItem)?.item?.tag = null
                }
            }

            "motionTrackingSwitch" -> {
                val itemM = (mDetection.getItem(id) as? MotionTrackSwitchItem)?.item
                itemM?.setLoadingState(if (loading) 1 else 0)
                if (!loading) {
                    if (reset == true) {
                        (mDetection.getItem(id) as? MotionTrackSwitchItem)?.item?.reset()
                        return
                    }
                    updateUi()
                }
            }

            "KEY_SLEEP_STATE_SWITCH" -> {
                val item = mTimed.commands.elementAtOrNull(0) as? SleepStateSwitchItem
                item?.item?.setLoadingState(if (loading) 1 else 0)
                // On success the sleep switch is left as it is, with no updateUi call; only a
                // failure resets it.
                if (!loading && reset == true) {
                    item?.item?.reset()
                }
            }

            "timedDormancySwitch" -> {
                val item = (mTimed.commands.elementAtOrNull(1) as? AutoSleepSwitchCommand)?.item
                item?.setLoadingState(if (loading) 1 else 0)
                if (!loading) {
                    if (reset == true) {
                        item?.reset()
                        return
                    }
                    // A successful timed-dormancy change shows or hides the dormancy time row
                    // through updateUi.
                    updateUi()
                }
            }

            "darkWithoutIvs" -> {
                val item =  (mDarkWithoutIvs.getItem(id) as? DarkWithoutIvsItem)?.getItem()
                item?.setLoadingState(if (loading) 1 else 0)
                if (!loading) {
                    if (reset == true) {
                        item?.reset()
                        return
                    }
                    // A successful change refreshes row visibility through updateUi.
                    updateUi()
                }
            }
        }
    }

    override fun onCheckedChanged(eventObject: String, isChecked: Boolean) {
        // Preference toggles go through MotionDetectionViewModel rather than
        // deviceConfigViewModel; their results come back through motionDataMap, which is observed
        // in addListeners.
        mViewModel.updateMotionPreference(device.serialNumber ?: "", eventObject, isChecked)
    }
}
