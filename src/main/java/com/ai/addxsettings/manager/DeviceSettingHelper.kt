/*
 * Gathers the device-settings screen logic for one camera: it decides whether a setting tap may go
 * ahead, shows the firmware-update and wake-up dialogs, and formats setting values for display.
 * Instance members read the state of the held DeviceBean, with progress flags from
 * GlobalViewHelper keyed by serial number (empty when the serial is null). The optional view model
 * receives wake-up requests. When it is null, wake-up taps do nothing. The companion holds
 * stateless helpers that take the device or view as arguments, including a status check that can
 * skip chosen conditions.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import app.settings.AppPreferences
import com.pay.paymentcore.PayManager
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.getCacheConfigOrNull
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.NotificationDialog
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.ui.DeviceSettingsUtils
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.settingcore.model.response.DeviceAttributesResponse
import java.util.Locale

class DeviceSettingHelper(val deviceBean: DeviceBean, val context: Context, val deviceConfigViewModel:DeviceConfigViewModel?){

    //================================updating==========================================
    //是否正在SD卡格式化
    val isSDCardFormatting: Boolean
        get() = GlobalViewHelper.getInstance().isSDUpdating(deviceBean.serialNumber ?: "")

    //是否正在升级
    val isFireUpdating: Boolean
        get() = GlobalViewHelper.getInstance().isFireUpdating(deviceBean.serialNumber ?: "")

    //是否允许点击
    val isEnabled: Boolean
        get() = deviceBean.isDeviceOnLine && !deviceBean.isDeviceSleep

    //正在格式化或升级时提示并返回true
    fun isUpdating(): Boolean {
        // The SD-card format is checked before the firmware update, so when both are running only
        // the formatting toast is shown.
        if (isSDCardFormatting) {
            ToastUtils.showShort(R.string.sd_card_formating)
            return true
        }
        if (isFireUpdating) {
            ToastUtils.showShort(R.string.fireware_is_updating)
            return true
        }
        return false
    }

    //相机升级提示
    fun showNeedAdminOtaDialog() {
        NotificationDialog(context).apply {
            setMessage(
                MyApp.getInstance().getString(R.string.forck_update_share,
                    deviceBean.firmwareVersionString
                )
            )
            setBtnText(R.string.got_it)
            setOnButtonClickedListener { _: View? -> dismiss() }
        }.show()
    }

    //相机升级提示
    fun showNeedOtaDialog() {
        // The right button opens the device information page, where the firmware can be updated;
        // the helper's context is named explicitly so it is used rather than any context member of
        // the dialog receiver.
        CommonCornerDialog(context).apply {
            setTitleText(
                MyApp.getInstance().getString(R.string.fireware_need_update_tips, deviceBean.firmwareVersionString)
            )
            setMessage( R.string.fireware_need_force_update_tips )
            setRightText(R.string.go_set)
            setRightClickListener { _: View? ->
                toDeviceBaseInfo(this@DeviceSettingHelper.context, deviceBean)
            }
        }.show()
    }

    fun showWakeUpDialog(event: String?, closeAction: Runnable? = null) {
            CommonCornerDialog(context).apply {
                // The message is the sleep tip followed by the device's current state text from
                // DeviceSettingsUtils.
                setMessage( GlobalSwap.resConfig(R.string.sleep_tips).append(  DeviceSettingsUtils.getStateString(this@DeviceSettingHelper.context, deviceBean) ).build())
                setRightText(R.string.camera_wake_up)
                setRightClickListener { _: View? ->
                    deviceConfigViewModel?.wakeupDeviceAndLoadSingleDevice(deviceBean.serialNumber ?: "", event)
                }
                // The left button runs closeAction, if given, so the caller can react to the user
                // declining.
                setLeftClickListener { _: View? -> closeAction?.run() }
            }.show()
    }

    /**
     * Handles the click event for sleep-related UI interactions.
     *
     * @param event The event string to be used when waking up the device.
     * @return An OnClickListener if an action is required, otherwise null.
     */
    fun sleepClickListener(event: String?): View.OnClickListener? {
        // Offline is tested before sleep, so an offline device that is also marked asleep gets the
        // no-network toast rather than a wake-up. A null result means the device is active and the
        // caller keeps its normal click handling.
        return when {
            // 1. Handle case where device is offline
            !deviceBean.isDeviceOnLine -> {
                View.OnClickListener {
                    ToastUtils.showShort(GlobalSwap.resConfig(R.string.no_network_cannot_set).configWith(DeviceUtil.getDeviceCategray(deviceBean)))
                }
            }
            // 2. Handle case where device is in sleep mode
            deviceBean.isDeviceSleep -> {
                View.OnClickListener {
                    deviceConfigViewModel?.wakeupDeviceAndLoadSingleDevice(deviceBean.serialNumber ?: "", event)
                }
            }
            // 3. Handle all other cases (device is active)
            else -> {
                null
            }
        }
    }

    fun toDeviceBaseInfo(context: Context, addXDeviceBean: DeviceBean?) {
        val intent = Intent(context, DeviceBaseInfoActivity::class.java)
        // The target activity reads the bean back under the key "DEVICE_BEAN", so both sides must
        // use the same key.
        intent.putExtra("DEVICE_BEAN", addXDeviceBean)
        context.startActivity(intent)
    }

    companion object {
        private val TAG: String = "DeviceSettingHelper"

        /**
         * These four codes are the values a caller puts in the list given to the two-argument
         * checkDeviceStatus, to skip the matching check.
         */
        private const val UPDATEING_STATUS = 1 //正在升级中

        private const val OFFLINE_STATUS = 2 //离线

        private const val SLEEP_STATUS = 3 //休眠中

        private const val SDCARD_FORMAT_STATUS = 4 //正在SD卡格式化中

        private const val EMPTY = ""

        //选中
        fun setRadioClick(isClick: Boolean, view: CommonChooseItemView?) {
            if (isClick) {
                // Equivalent to setChecked(isClick); nothing happens for a null view.
                view?.setChecked(true)
            } else {
                view?.setChecked(false)
            }
        }

        //判断设备状态
        fun checkDeviceStatus(device: DeviceBean): Boolean {
            // Checks run in order: offline, firmware updating, asleep, SD formatting. The first
            // match stops the check, and sleep is the only failing case that shows no toast.
            if (device.isDeviceOffline) {
                ToastUtils.showShort(GlobalSwap.resConfig(R.string.no_network_cannot_set).configWith(DeviceUtil.getDeviceCategray(device)))
                return false
            }
            if (GlobalViewHelper.getInstance().isFireUpdating(device.serialNumber ?: "")) {
                ToastUtils.showShort(R.string.fireware_is_updating)
                return false
            }
            if (device.isDeviceSleep) {
                return false
            }
            if (GlobalViewHelper.getInstance().isSDUpdating(device.serialNumber ?: "")) {
                ToastUtils.showShort(R.string.sd_card_formating)
                return false
            }
            return true
        }

        //设备VIP
        fun isDeviceVip(device: DeviceBean? = null): Boolean {
            // A null device is passed through as is; the result is logged before being returned.
            return AppPreferences.getInstance(MyApp.getInstance()).isVipUserOrDevice(device).let {
                LogUtils.df(TAG, "vipUserOrDevice %s", it)
                it
            }
        }

        //设备自动升级
        fun isDeviceAutoOta(deviceInfo: DeviceBean?): Boolean {
            if (null == deviceInfo) return false
            // Reads only the cached config, so this is false until that config has been loaded,
            // and also when the device is null or the flag is unset.
            val createDeviceConfig = getCacheConfigOrNull(deviceInfo.serialNumber ?: "")
            if (null != createDeviceConfig && createDeviceConfig.otaAutoUpgrade != null) {
                LogUtils.df(getTAG(), "isDeviceCallToggleOn" + createDeviceConfig.otaAutoUpgrade)
                return createDeviceConfig.otaAutoUpgrade!!
            }
            return false
        }

        //移动灵敏度
        fun getMotionSensitivity(context: Context, motionSensitivity: Int): String {
            // Maps the stored code to a label, e.g. 2 gives the "medium" string; any code outside
            // 1 to 4, such as 0, gives an empty string.
            return when (motionSensitivity) {
                1 -> context.getString(R.string.high)
                2 -> context.getString(R.string.medium)
                3 -> context.getString(R.string.low)
                4 -> context.getString(R.string.auto)
                else -> getNULL()
            }
        }

        //铃声
        fun getRingKeyName(context: Context, key: String): String {
            // Only the keys "1", "2" and "3" have tone names; any other key gives an empty string.
            return when (key) {
                "1" -> context.getString(R.string.setting_db_tone1)
                "2" -> context.getString(R.string.setting_db_tone2)
                "3" -> context.getString(R.string.setting_db_tone3)
                else -> getNULL()
            }
        }

        //是否勾选
        fun setTextIsCheck(isCheck: Boolean, view: CommonSettingItemView?) {
            // Only acts when isCheck is true; passing false does not restore a hidden arrow or a
            // removed listener.
            if (isCheck) {
                view?.setArrowVisible(View.GONE)
                view?.setOnClickListener(null)
            }
        }

        //是否显示
        fun setTextIsShow(isNotShow: Boolean, view: CommonSettingItemView?) {
            // Like setTextIsCheck, false leaves the view as it is, so a view hidden earlier stays
            // hidden.
            if (isNotShow) {
                view?.visibility = View.GONE
                view?.setOnClickListener(null)
            }
        }

        /** Right button of the firmware update prompt: opens the device information page. */
        @JvmStatic
        fun handlePrimaryClick(helper: DeviceSettingHelper) {
            // Same action as the right button of showNeedOtaDialog, callable as a static method
            // from Java.
            helper.toDeviceBaseInfo(helper.context, helper.deviceBean)
        }

        /** A setting tapped while the device is offline: says that it cannot be set now. */
        @JvmStatic
        fun handleSecondaryClick(helper: DeviceSettingHelper) {
            ToastUtils.showShort(GlobalSwap.resConfig(R.string.no_network_cannot_set).configWith(DeviceUtil.getDeviceCategray(helper.deviceBean)))
        }

        /** Wakes the sleeping device and loads it again; [event] names what the user wanted to do. */
        @JvmStatic
        fun wakeUpAndLoadDevice(helper: DeviceSettingHelper, event: String?) {
            helper.deviceConfigViewModel?.wakeupDeviceAndLoadSingleDevice(helper.deviceBean.serialNumber ?: "", event)
        }

        /**
         * Returns the shared empty string that the lookups here use as their "no value" result.
         */
        fun getNULL(): String {
            return EMPTY
        }

        fun getTAG(): String {
            return TAG
        }

        fun getUPDATEING_STATUS(): Int {
            return UPDATEING_STATUS
        }

        fun getOFFLINE_STATUS(): Int {
            return OFFLINE_STATUS
        }

        fun getSLEEP_STATUS(): Int {
            return SLEEP_STATUS
        }

        fun getSDCARD_FORMAT_STATUS(): Int {
            return SDCARD_FORMAT_STATUS
        }

        //设备电量
        fun setDevicePower(context: Context, device: DeviceBean, ll_device_power: CommonSettingItemView) {
            // online == 0 appends the before-offline text after the percentage. For example, level
            // 80 while online gives "80%", and while offline gives "80%" followed by that text.
            val isOnline = if (device.online == 0) context.getString(R.string.before_offline) else EMPTY
            ll_device_power.setDescText(String.format(Locale.getDefault(), "%d%%%s", AppUtils.calculateBatteryLevel(device), isOnline))
            // The text is set first even for devices without a battery; the row is then hidden.
            if (!device.isSupportBattery) {
                ll_device_power.visibility = View.GONE
            }
        }

        fun setDeviceChargingMode(context: Context, device: DeviceBean, mode: CommonSettingItemView) {
            // The status suffix is added when the device was shut down by key press or by low
            // power, e.g. charging mode 1 then shows the first charge-type label plus that suffix.
            val isOnline = if (device.isShutDownPressKey || device.isShutDownLowPower) context.getString(R.string.setting_e_status) else EMPTY
            when (device.getChargingMode()) {
                1 -> {
                    mode.setDescText(context.getString(R.string.setting_db_chargetype1) + isOnline)
                }
                2 -> {
                    mode.setDescText(context.getString(R.string.setting_db_chargetype2) + isOnline)
                }
                else -> {
                    // Any charging mode other than 1 or 2 hides the row entirely.
                    mode.visibility = View.GONE
                }
            }

        }

        //根据参数获取对应选项文案
        fun getTextByOption(context: Context, stringKey: String, value: String?): String {
            if (stringKey.isEmpty()) {
                return getNULL()
            }
            try {
                // nuisanceAnimalAlarmDuration shares its option strings with alarmDuration, so its
                // key is swapped before the lookup.
                val key = if (stringKey == "nuisanceAnimalAlarmDuration") "alarmDuration" else stringKey
                // The resource name is built as key_options_value; e.g. key "alarmDuration" with
                // value "30" looks up alarmDuration_options_30, and a null value leaves the name
                // ending in "_options_".
                val result = key + "_options_" + (value ?: "")
                // An unknown name makes getIdentifier return 0, and getString(0) throws; the catch
                // turns that into an empty string.
                return context.getString(context.resources.getIdentifier(result, "string", context.packageName))
            } catch (e: Exception) {
                return getNULL()
            }
        }

        /**
         * 设置箭头显示
         *
         * @param modifiable 可选项少于两个时隐藏箭头并取消点击，没有可选项时隐藏视图
         */
        fun setDialogArrow(modifiable: DeviceAttributesResponse.Modifiable, view: CommonSettingItemView?) {
            val dosShowList: MutableList<String?> = ArrayList()
            // Only options absent from disabledOptions are counted. For example, options [a, b, c]
            // with b and c disabled leave one choice, so the arrow and click are removed while the
            // row stays visible.
            modifiable.options?.forEach {
                val disabledOptions = modifiable.disabledOptions
                if (disabledOptions == null || !disabledOptions.contains(it)) {
                    dosShowList.add(it.toString())
                }
            }
            if (dosShowList.size < 2) {
                view?.setArrowVisible(View.GONE)
                view?.setOnClickListener(null)
            }
            // With no enabled options, or null options, both checks apply and the row is hidden as
            // well.
            if (dosShowList.size < 1) {
                view?.visibility = View.GONE
            }
        }

        fun buildPayPageIntent(view:View, activity: Activity):Intent{
            // A null result from isV4Pay counts as false and selects the second class name.
            val targetActivityName: String = if (PayManager.get().isV4Pay() == true) {
                "com.a4x.payment.activity.AwarenessActivity"
            } else {
                "com.a4x.payment.fragment.CloudSaveFragment"
            }
            val intent = Intent().apply {
                setPackage(activity.packageName)
                setClassName(activity, targetActivityName)
            }
            // The intent is returned after Tracker.putReferrerTrackNode has processed it with the
            // tapped view.
            return Tracker.putReferrerTrackNode(intent, view)
        }
        /**
         * Same order as the one-argument version, but each check is skipped when its status code
         * is in list. Firmware state here comes from the bean's own flag rather than
         * GlobalViewHelper. For example, a list holding only the sleep code lets a sleeping device
         * pass, while an offline one still fails with the toast.
         */
        fun checkDeviceStatus(device: DeviceBean, list: ArrayList<Int>): Boolean {
            if (!list.contains(getOFFLINE_STATUS()) && device.isDeviceOffline) {
                ToastUtils.showShort(GlobalSwap.resConfig(R.string.no_network_cannot_set).configWith(DeviceUtil.getDeviceCategray(device)))
                return false
            }
            if (!list.contains(getUPDATEING_STATUS()) && device.isFirmwareUpdateing) {
                ToastUtils.showShort(R.string.fireware_is_updating)
                return false
            }
            if (!list.contains(getSLEEP_STATUS()) && device.isDeviceSleep) {
                return false
            }
            if (!list.contains(getSDCARD_FORMAT_STATUS()) && GlobalViewHelper.getInstance().isSDUpdating(device.serialNumber ?: "")) {
                ToastUtils.showShort(R.string.sd_card_formating)
                return false
            }
            return true
        }

    }
}
