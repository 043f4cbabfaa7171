package settingview

import android.content.Context
import android.view.View
import com.ai.theme.ThemeDeviceSettingsHolder

/**
 * The device settings page as a theme draws it. The host fills [DeviceBaseInfoData] (the header)
 * and [SettingConfigData] (the summaries), says which items are visible, and hears taps and
 * switch changes by item id (2001 motion, 2002 notifications, ...).
 */
abstract class SettingsPresenter {
    private var switchListener: OnSwitchCheckedChangeListener? = null
    private var lastConfig: SettingConfigData? = null

    abstract fun getLayoutId(): Int

    abstract fun onCreate(context: Context, content: View)

    abstract fun onDestroy()

    abstract fun setDeviceBaseInfo(info: DeviceBaseInfoData)

    abstract fun setFirewearRedPointVisiblity(visible: Int)

    /** Shows the items whose ids are in [itemInfos] and hides the others. */
    abstract fun setItemVisibleOrNot(itemInfos: HashSet<Int>)

    abstract fun setOnItemClickListener(listener: OnItemClickListener)

    abstract fun setRefreshListener(listener: RefreshListener)

    abstract fun setRefreshing(refreshing: Boolean)

    /** Subclasses draw the summaries and call this so that [updateSettingConfig] can redraw them. */
    open fun setSettingConfigData(info: SettingConfigData) {
        lastConfig = info
    }

    abstract fun shouldShowDetailSettingsUI(): Boolean

    fun setOnSwitchCheckedChangeListener(listener: OnSwitchCheckedChangeListener) {
        switchListener = listener
    }

    /** For a theme with switches in its items: reports a switch change to the host. */
    protected fun notifySwitchChanged(v: View, isCheck: Boolean, itemClickId: Int) {
        switchListener?.onSwitchOnCheckedChangeListener(v, isCheck, itemClickId)
    }

    /**
     * Changes one summary of the last config and draws it again. Known key:
     * "UPDATE_SETTING_MOTION_VALUE" (the motion detection summary). Before any config nothing
     * happens.
     */
    fun updateSettingConfig(key: String, value: String) {
        val config = lastConfig ?: return
        when (key) {
            UPDATE_SETTING_MOTION_VALUE -> config.motionString = value
            else -> return
        }
        setSettingConfigData(config)
    }

    interface OnItemClickListener {
        fun onClickListener(v: View, itemClickId: Int)
    }

    interface OnSwitchCheckedChangeListener {
        fun onSwitchOnCheckedChangeListener(v: View, isCheck: Boolean, itemClickId: Int)
    }

    interface RefreshListener {
        fun onRefresh()
    }

    /** The page header: the device's name, state, power, signal, location and banners. */
    class DeviceBaseInfoData {
        var deviceName: String? = null
        var deviceIcon: String? = null
        var deviceOnline = false
        var admin = false
        var apConn = false
        var stateString: String = ""
        var locationName: String? = null
        var deviceWeakNetText: String = ""
        var deviceDeleteText: String = ""
        var deviceShareUserString: android.text.SpannableString? = null
        var devicePushString: String = ""
        var moreSettingResId: Int? = null

        /** 1 when a firmware update is waiting. */
        var newVersion = 0

        /** 0 Wi-Fi, 1 cable, 3 4G. */
        var deviceNetType = 0
        var calculateSignalLevel = 0
        var supportBattery = false
        var charging = 0
        var batteryLevel = 0
        var supportRocker = false

        /** 1 for an online device, lower to dim the header of an offline one. */
        var baseInfoAlpha = 1f
        var showMainThemeWeakNet = false
        var showSdcardFormatTip = false
        var sdcardManageDesc: String = ""
        var showSim4gPlanExpire = false
        var showSim4gDeviceInfo = true
        var supportNotifiIconShow = true
        var supportBirdDetect = false
        var supportNuisanceAnimalDetect = false
        var supportNuisanceAnimalAlarm = false

        fun isAdmin() = admin

        fun isApConn() = apConn

        override fun toString() =
            "DeviceBaseInfoData(deviceName=$deviceName, online=$deviceOnline, admin=$admin, apConn=$apConn, " +
                "netType=$deviceNetType, signal=$calculateSignalLevel, battery=$batteryLevel)"
    }

    /** The summaries shown beside the settings items. */
    class SettingConfigData {
        var motionString: String = ""
        var motionCheckOpen = false
        var alarmOpen = false
        var animalAlarmOpen = false
        var indicatorLightOpen = false
        var sleepString: String = ""
        var activityZoneString: String = ""
        var doorbellString: String = ""
        var ringString: String = ""

        /** Icons of the notification types that are on. */
        var notificationIcons: List<Int> = emptyList()
        var aiPushIcons: List<Int> = emptyList()
        var cloudServiceText: String = ""
        var cloudServiceButtonText: String = ""

        /** 0 none; 1, 2 pill; 3 arrow; 4, 5 warning pill. */
        var cloudServiceButtonType = 0
    }

    companion object {
        const val UPDATE_SETTING_MOTION_VALUE = "UPDATE_SETTING_MOTION_VALUE"

        /** The page of the app's theme. */
        @JvmStatic
        fun create(): SettingsPresenter = ThemeDeviceSettingsHolder()
    }
}
