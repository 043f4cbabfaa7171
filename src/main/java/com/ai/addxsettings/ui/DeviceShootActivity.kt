/*
 * Builds the device recording settings screen from the device's modifiable attributes and keeps it
 * in step with attribute updates. initData sorts each attribute into a cloud group or an SD card
 * group, attaches both to a ShootingCommands, executes it, and then sets which dependent items are
 * visible. addListeners watches the view model's update results and passes each property name and
 * state to applyItemState, which refreshes that item's text, value, loading spinner and the
 * visibility of dependent items. The two dialog methods let the user pick an option. They store
 * the chosen label and raw value in the view's tags, which applyItemState later reads, and then
 * request the update.
 */
package com.ai.addxsettings.ui

import android.view.View
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.ShootingIntervalSdItem
import com.ai.addxsettings.manager.PirCooldownSwitchItem
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.manager.SdCardSettingsGroup
import com.ai.addxsettings.manager.PirCooldownTimeItem
import com.ai.addxsettings.manager.PirRecordTimeItem
import com.ai.addxsettings.manager.SdCardVideoModesItem
import com.ai.addxsettings.manager.SdCardCooldownSecondsItem
import com.ai.addxsettings.manager.SdCardPirRecordTimeItem
import com.ai.addxsettings.manager.ShootingCommands
import com.ai.addxsettings.manager.VideoRecordItemGroup
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 * Uses deviceConfigViewModel, device and activity, which are not declared here and come from
 * BaseDeviceConfigActivity.
 */
class DeviceShootActivity : BaseDeviceConfigActivity() {

    /**
     * Parent command that holds both groups; initData executes it once.
     */
    lateinit var mShootCommand: ShootingCommands
    /**
     * Must be set in initData before any update result reaches applyItemState, or the lateinit
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var mSDCardShootingCommand: SdCardSettingsGroup
    lateinit var mCloudShootCommand: VideoRecordItemGroup


    override fun getLayoutId(): Int {
        return R.layout.activity_device_base_info
    }

    /**
     * Runs in a fixed order: create the groups, fill them from the attributes, execute, then set
     * visibility from the state the items now hold.
     */
    override fun initData() {
        mShootCommand = ShootingCommands()
        mCloudShootCommand = VideoRecordItemGroup()
        mSDCardShootingCommand = SdCardSettingsGroup()

        // 检查是否存在SD卡录制相关属性
        val hasSdCardCooldown = DeviceAttributes.INSTANCE.modifiableAttributes?.any {
            // If the attribute list is null the result is false, so the cloud interval items are
            // built as if the device has no SD card cooldown attributes.
            it.getName() == "sdCardCooldownSwitch" ||
                    it.getName() == "sdCardVideoModes" ||
                    it.getName() == "sdCardCooldownSeconds"
        } ?: false


        // 遍历所有可修改的属性并设置对应的值
        var isChargingVideoMode = false
        // Names that match no branch are ignored, and a null list skips the loop entirely, so the
        // groups receive no items.
        DeviceAttributes.INSTANCE.modifiableAttributes?.forEach {
            when (it.getName()) {
                "pirRecordTime" -> {
                    // 设置录制持续时间
                    mCloudShootCommand.setRecordDuration(it)
                }

                "pirCooldownSwitch" -> {
                    // 设置拍摄间隔开关
                    mCloudShootCommand.setShootingInterval(it, hasSdCardCooldown)
                }

                "pirCooldownTime" -> {
                    // 设置拍摄间隔时间
                    mCloudShootCommand.setIntervalTime(it, hasSdCardCooldown)
                }

                "sdCardVideoModes" -> {
                    mSDCardShootingCommand.setSDCardShootingMode(it)
                    // Only the exact value "eventual" counts; if the name appears twice, the last
                    // value wins.
                    isChargingVideoMode = it.getValue() == "eventual"
                }

                "sdCardPirRecordTime" -> {
                    // 设置SD卡录制时长
                    mSDCardShootingCommand.setRecordDuration(it)
                }

                "sdCardCooldownSwitch" -> {
                    // 设置SD卡拍摄间隔开关
                    mSDCardShootingCommand.setSDCardShootingInterval(it)
                }

                "sdCardCooldownSeconds" -> {
                    // 设置SD卡拍摄间隔时间
                    mSDCardShootingCommand.setSDCardShootingIntervalTime(it)
                }
            }
        }

        // 将命令组添加到总命令中并执行
        mShootCommand.setCloudShootingCommands(mCloudShootCommand)
        mShootCommand.setSDCardShootingCommands(mSDCardShootingCommand)
        // The visibility pass below runs after execute and reads the toggles' checked state; if an
        // item is missing or has another type, the safe cast yields false and the item is hidden.
        mShootCommand.execute(this)

        // 设置初始可见性

        val pirVisible =
            (mCloudShootCommand.getItem("pirCooldownSwitch") as? PirCooldownSwitchItem)
                ?.item?.isChecked() == true
        // With the cloud cooldown switch unchecked, pirCooldownTime is set to GONE.
        updatePirCooldownVisibility(mCloudShootCommand, pirVisible)
        // Both conditions must hold: switch checked and mode "eventual". For example, a checked
        // switch with any other mode still hides sdCardCooldownSeconds.
        val showSdCardCooldownSeconds = (mSDCardShootingCommand.getItem("sdCardCooldownSwitch")
                as? ShootingIntervalSdItem)
            ?.item?.isChecked() == true && isChargingVideoMode
        updateSdCardCooldownSecondsVisibility(mSDCardShootingCommand, showSdCardCooldownSeconds)
        // The SD card switch and record time follow the mode alone, whatever the switch state.
        updateSdCardCooldownSwitchVisibility(mSDCardShootingCommand, isChargingVideoMode)
        updateSdCardPirRecordTimeVisibility(mSDCardShootingCommand, isChargingVideoMode)
    }


    /**
     * Left empty; item refreshes are driven per property from addListeners through applyItemState.
     */
    override fun updateUi() {
        // 默认UI更新实现
    }

    /**
     * Each emission pairs a property name with its request state.
     */
    override fun addListeners() {
        // 监听属性更新状态
        deviceConfigViewModel.updateAttributesData.observe(this) { stringStatePair ->
            // 处理更新结果，根据不同状态执行不同操作
            val propertyName = stringStatePair.first
            // A null state is handled as ERROR, so it shows the failure toast and resets the item.
            val state = stringStatePair.second ?: RxViewModel.State.ERROR

            when (state) {
                // Text items get reset=null here, so they keep their current label and value;
                // toggles only show the spinner.
                RxViewModel.State.LOADING -> {
                    // 加载状态：显示设置项为加载中
                    applyItemState(propertyName, true, null)
                }

                // Text items apply the label and value from their tags; toggles clear the spinner,
                // update dependent visibility and store the checked state.
                RxViewModel.State.SUCCESS -> {
                    // 成功状态：更新显示内容并隐藏加载状态
                    applyItemState(propertyName, false, false)
                }

                // Text items clear the picked label tag and return because reset is true, so the
                // description stays as it was; toggles clear the spinner and reset.
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    // 错误状态：隐藏加载状态并显示错误提示
                    ToastUtils.showShort(R.string.open_fail_retry)
                    applyItemState(propertyName, false, true)
                }

                else -> {}
            }

        }
    }

    /**
     * Text items continue only when reset is exactly false; toggles reset only when reset is true.
     * For example, ("pirRecordTime", false, true) does nothing, while ("pirCooldownSwitch", false,
     * true) clears the spinner and resets.
     */
    private fun applyItemState(
        propertyName: String?,
        isLoading: Boolean,
        reset: Boolean?
    ) {
        when (propertyName) {
            // 处理不同属性的状态更新
            "pirRecordTime" -> {
                // A null or true reset both leave the description and value untouched.
                if (reset == true) (mCloudShootCommand.getItem(propertyName) as? PirRecordTimeItem)?.getItem()?.setTag(R.id.tag_key, null)
                if (reset != false) return
                (mCloudShootCommand.getItem(propertyName) as? PirRecordTimeItem)?.let {
                    // tag_key holds the label and tag_value the raw option, both written by the
                    // dialog's onItemClick; before any pick both are null.
                    val sctx = it.getItem()?.getTag(R.id.tag_key) as String?
                    val sct = it.getItem()?.getTag(R.id.tag_value) as String?
                    it.getItem()?.setDescText(sctx)

                    // Without a stored value only the description is updated, and it is set to
                    // null.
                    sct?.let { r ->
                        it.setValue(r)
                    }
                }
            }

            "pirCooldownSwitch" -> {
                // 切换状态特殊处理（1 为加载中，0 为正常）
                (mCloudShootCommand.getItem(propertyName) as? PirCooldownSwitchItem)?.item
                    ?.setLoadingState(if (isLoading) 1 else 0)
                // While loading, only the spinner changes; the checked state and visibility wait
                // for the result.
                if (isLoading) return
                (mCloudShootCommand.getItem(propertyName) as? PirCooldownSwitchItem)?.let {
                    // Error path: the toggle resets and no visibility or value change follows.
                    if (reset == true) {
                        it.item?.reset()
                        return
                    }
                    // Looks up the same item again; its checked state decides whether
                    // pirCooldownTime is shown.
                    val showCooldown = (mCloudShootCommand.getItem("pirCooldownSwitch")
                            as? PirCooldownSwitchItem)
                        ?.item?.isChecked() == true

                    updatePirCooldownVisibility(mCloudShootCommand, showCooldown)
                    // Stores the item's current checked state as the handler's value.
                    it.item?.let { itemView ->
                        it.setValue(itemView.isChecked())
                    }
                }
            }

            "pirCooldownTime" -> {
                if (reset == true) (mCloudShootCommand.getItem(propertyName) as? PirCooldownTimeItem)?.item?.setTag(R.id.tag_key, null)
                if (reset != false) return
                (mCloudShootCommand.getItem(propertyName) as? PirCooldownTimeItem)?.let {
                    // Same tag reading as pirRecordTime, for the interval time item.
                    val sctx = it.item?.getTag(R.id.tag_key) as String?
                    val sct = it.item?.getTag(R.id.tag_value) as String?
                    it.item?.setDescText(sctx)
                    sct?.let { r ->
                        it.setValue(r)
                    }
                }
            }

            "sdCardVideoModes" -> {
                // 更新拍摄模式
                if (reset == true) (mSDCardShootingCommand.getItem(propertyName) as? SdCardVideoModesItem)?.item?.setTag(R.id.tag_key, null)
                if (reset != false) return

                (mSDCardShootingCommand.getItem(propertyName) as? SdCardVideoModesItem)?.let {
                    // Mode item: the picked option comes back from the tags set by the dialog.
                    val sctx = it.item?.getTag(R.id.tag_key) as String?
                    val sct = it.item?.getTag(R.id.tag_value) as String?
                    it.item?.setDescText(sctx)
                    sct?.let { r ->
                        it.setValue(r)
                    }

                    // Applies the same rule as initData to the newly picked value: a null tag
                    // counts as not "eventual" and hides all three dependent items.
                    val isChargingMode = sct == "eventual"
                    val showSdCardCooldownSeconds =
                        (mSDCardShootingCommand.getItem("sdCardCooldownSwitch")
                                as? ShootingIntervalSdItem)
                            ?.item?.isChecked() == true
                                && isChargingMode

                    // 更新相关UI可见性
                    updateSdCardCooldownSecondsVisibility(
                        mSDCardShootingCommand,
                        showSdCardCooldownSeconds
                    )
                    // The switch and record time follow the mode alone, as in initData.
                    updateSdCardCooldownSwitchVisibility(mSDCardShootingCommand, isChargingMode)
                    updateSdCardPirRecordTimeVisibility(mSDCardShootingCommand, isChargingMode)
                }
            }

            "sdCardPirRecordTime" -> {
                // 更新录制时间
                if (reset == true) (mSDCardShootingCommand.getItem(propertyName) as? SdCardPirRecordTimeItem)?.item?.setTag(R.id.tag_key, null)
                if (reset != false) return

                (mSDCardShootingCommand.getItem(propertyName) as? SdCardPirRecordTimeItem)?.let {
                    // SD card record time item: label and value come from the dialog's tags.
                    val sctx = it.item?.getTag(R.id.tag_key) as String?
                    val sct = it.item?.getTag(R.id.tag_value) as String?
                    it.item?.setDescText(sctx)

                    sct?.let { r ->
                        it.setValue(r)
                    }
                }
            }

            "sdCardCooldownSwitch" -> {
                // 切换状态特殊处理（1 为加载中，0 为正常）
                (mSDCardShootingCommand.getItem(propertyName) as? ShootingIntervalSdItem)?.item
                    ?.setLoadingState(if (isLoading) 1 else 0)
                // While loading, only the spinner changes.
                if (isLoading) return
                (mSDCardShootingCommand.getItem(propertyName) as? ShootingIntervalSdItem)?.let {
                    // On error the toggle resets and nothing else changes.
                    if (reset == true) {
                        it.item?.reset()
                        return
                    }
                    val showCooldown = (mSDCardShootingCommand.getItem("sdCardCooldownSwitch")
                            as? ShootingIntervalSdItem)
                        ?.item?.isChecked() == true

                    // Here the seconds item follows the switch alone; the switch itself is shown
                    // only in "eventual" mode through updateSdCardCooldownSwitchVisibility.
                    updateSdCardCooldownSecondsVisibility(mSDCardShootingCommand, showCooldown)
                    it.item?.let { itemView ->
                        it.setValue(itemView.isChecked())
                    }
                }
            }

            "sdCardCooldownSeconds" -> {

                if (reset == true) (mSDCardShootingCommand.getItem(propertyName) as? SdCardCooldownSecondsItem)?.item?.setTag(R.id.tag_key, null)
                if (reset != false) return
                (mSDCardShootingCommand.getItem(propertyName) as? SdCardCooldownSecondsItem)?.let {
                    // SD card cooldown seconds item: same tag reading as the other text items.
                    val sctx = it.item?.getTag(R.id.tag_key) as String?
                    val sct = it.item?.getTag(R.id.tag_value) as String?
                    it.item?.setDescText(sctx)

                    sct?.let { r ->
                        it.setValue(r)
                    }
                }
            }
        }
    }

    /**
     * Title comes from a string resource.
     */
    override fun getToolBarTitle(): String {
        return getString(R.string.recording_setting)
    }


    /**
     * Each helper looks up one item by attribute name; if it is missing or of another type, the
     * safe cast makes the call a no-op.
     */
    companion object {

        /**
         * 更新间隔设置可见性
         */
        private fun updatePirCooldownVisibility(
            group: VideoRecordItemGroup,
            visible: Boolean
        ) {
            // GONE removes the item from the layout rather than only hiding it.
            val targetView = group.getItem("pirCooldownTime")
                    as? PirCooldownTimeItem

            targetView?.item?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }

        /**
         * 更新SD卡拍摄间隔时间可见性
         */
        private fun updateSdCardCooldownSecondsVisibility(
            group: SdCardSettingsGroup,
            visible: Boolean
        ) {
            (group.getItem("sdCardCooldownSeconds")
                    as? SdCardCooldownSecondsItem)
                ?.item
                ?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }

        /**
         * 更新SD卡间隔开关可见性
         */
        private fun updateSdCardCooldownSwitchVisibility(
            group: SdCardSettingsGroup,
            visible: Boolean
        ) {
            (group.getItem("sdCardCooldownSwitch")
                    as? ShootingIntervalSdItem)
                ?.item
                ?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }

        /**
         * 更新SD卡拍摄录制时间可见性
         */
        private fun updateSdCardPirRecordTimeVisibility(
            group: SdCardSettingsGroup,
            visible: Boolean
        ) {
            (group.getItem("sdCardPirRecordTime")
                    as? SdCardPirRecordTimeItem)
                ?.item
                ?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * 显示选择录制时长的对话框
     *
     * @param modifiable 可修改属性配置
     * @param view 设置项视图
     */
    fun showChooseRecordDurationDialog(
        modifiable: DeviceAttributesResponse.Modifiable,
        view: SettingItemView?,
        isReversed: Boolean = false
    ) {
        // displayTexts and optionValues are filled in the same pass, so index i in one matches
        // index i in the other, and the dialog's position indexes optionValues.
        val displayTexts = mutableListOf<String>()
        val optionValues = ArrayList<String>()
        val dataList = modifiable.getOptions()
        // Null options produce an empty dialog.
        dataList?.forEach { it ->
            if (!modifiable.getDisabledOptions().isNullOrEmpty() &&
                modifiable.getDisabledOptions()?.contains(it) == true
            ) {
                // A disabled option is left out of both lists, which keeps their indexes aligned.
                return@forEach
            }
            displayTexts.add(
                DeviceSettingHelper.getTextByOption(activity, modifiable.getName(), it.toString())
            )
            optionValues.add(it.toString())
        }
        // The dialog marks the current choice by its label; a null current value is looked up as
        // an empty string.
        CommonBottomDialog.Builder(this)
            .displayedValues(displayTexts.toTypedArray())
            .selectedValue(
                DeviceSettingHelper.getTextByOption(
                    activity,
                    modifiable.getName(),
                    modifiable.getValue()?.toString() ?: ""
                )
            )
            .itemClick(object : CommonBottomDialog.ItemClickListener {
                // value is the tapped label; if it matches the stored label no request is sent,
                // while on the first pick the tag is null so the request always goes out.
                override fun onItemClick(position: Int, value: String) {
                    if (value == view?.getTag(R.id.tag_key)) return
                    // Tags are written before the request so applyItemState finds the new label
                    // and value when SUCCESS arrives.
                    view?.setTag(R.id.tag_key, value)
                    view?.setTag(R.id.tag_value, optionValues[position])
                    // The result comes back through getUpdateAttributesData and is handled in
                    // addListeners.
                    deviceConfigViewModel.updateAttributes(
                        modifiable.getName(),
                        optionValues[position]
                    )
                }
            })
            .show()
    }

    /**
     * 显示选择拍摄间隔的对话框
     *
     * @param modifiable 可修改属性配置
     * @param settingItemView 普通设置项视图
     */
    fun showChooseShootIntervalDialog(
        modifiable: DeviceAttributesResponse.Modifiable,
        settingItemView: CommonSettingItemView?
    ) {
        // Builds the same aligned label and value lists as the record duration dialog.
        val displayTexts = mutableListOf<String>()
        val optionValues = ArrayList<String>()
        val dataList = modifiable.getOptions()
        dataList?.forEach { it ->
            if (!modifiable.getDisabledOptions().isNullOrEmpty() &&
                modifiable.getDisabledOptions()?.contains(it) == true
            ) {
                // Disabled options are skipped in both lists, so positions stay aligned.
                return@forEach
            }
            displayTexts.add(
                DeviceSettingHelper.getTextByOption(activity, modifiable.getName(), it.toString())
            )
            optionValues.add(it.toString())
        }
        // Maps one option's label to a description text resolved through GlobalSwap with the
        // device category; other options get no entry.
        val desc = HashMap<String, String>()
        desc[getString(R.string.sdCardVideoModes_options_onChargeContinual)] =
            GlobalSwap
                .resConfig(R.string.sdCardVideoModes_options_onChargeContinual_des)
                .configWith(DeviceUtil.getDeviceCategray(device))


        // Same dialog as for record duration, plus the per-label descriptions.
        CommonBottomDialog.Builder(this)
            .displayedValues(displayTexts.toTypedArray())
            .selectedValue(
                DeviceSettingHelper.getTextByOption(
                    activity,
                    modifiable.getName(),
                    modifiable.getValue()?.toString() ?: ""
                )
            )
            .subDisplayedValues(desc)
            .itemClick(object : CommonBottomDialog.ItemClickListener {
                override fun onItemClick(position: Int, value: String) {
                    // Picking the already stored label does nothing.
                    if (value == settingItemView?.getTag(R.id.tag_key)) return
                    settingItemView?.setTag(R.id.tag_key, value)
                    // The raw option value is stored for applyItemState to pass to setValue.
                    settingItemView?.setTag(R.id.tag_value, optionValues[position])
                    // The update is sent with the attribute name and raw option value, not the
                    // label.
                    deviceConfigViewModel.updateAttributes(
                        modifiable.getName(),
                        optionValues[position]
                    )
                }
            })
            .show()
    }

}
