/*
 * Builds and fills a themed device-settings screen. onCreate creates the tiles in group_sport and
 * collects the fixed setting rows into mSportMap, keyed by integer item ids. A click on any of
 * them reports the view and its id to the item listener. setDeviceBaseInfo fills the header and
 * stores the info, and setItemVisibleOrNot shows or hides items and their groups and sizes the
 * tile grid. setSettingConfigData then fills tile values from the stored info, so it must run
 * after setDeviceBaseInfo. Both listeners must be set before the user clicks or pulls, because
 * they are lateinit.
 */
package com.ai.theme

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.a4x.paymentcore.track.paySPMCTrack
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.ai.addx.themeMain.R
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.BatteryView
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.NotificationDialog
import com.ai.addxbase.view.refreshview.AddxPullToRefreshScollView
import com.base.resmodule.view.A4XTextView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import devicesettings.DeviceTypeConstants
import settingview.SettingsPresenter
import settingview.SettingsPresenter.DeviceBaseInfoData as DeviceBaseInfo
import settingview.SettingsPresenter.OnItemClickListener as ItemClickListener
import settingview.SettingsPresenter.RefreshListener
import settingview.SettingsPresenter.SettingConfigData

class ThemeDeviceSettingsHolder : SettingsPresenter() {
    private lateinit var mContext: Context
    private lateinit var content: View
    /**
     * Maps each item id to its view, which is either an inflated tile or a row found in the
     * layout. The same id is sent to the listener on click and is matched against the id set in
     * setItemVisibleOrNot.
     */
    private lateinit var mSportMap: HashMap<Int, View>
    /**
     * The four group containers. Each is shown only while it holds at least one visible item.
     */
    private lateinit var parent: HashSet<View>
    private lateinit var mListener: ItemClickListener
    private lateinit var mRefreshListener: RefreshListener
    /**
     * Lets setRefreshing delay only the first programmatic refresh.
     */
    private var firstRefresh = true
    /**
     * Created on first use by showNotificationDialog and then reused. It stays null until an
     * AP-connected item is tapped.
     */
    private var dialog: NotificationDialog? = null

    /**
     * Half the screen width minus 20dp, used for each visible grid tile. It is lazy, so it is read
     * only after onCreate has set mContext, and the first value is cached. For example, a 1080px
     * screen at density 3 gives 540 - 60 = 480px.
     */
    private val singleItemWidth by lazy {
        DensityUtils.getScreenWidth(mContext) / 2 - DensityUtils.dp2px(20f)
    }

    /**
     * Width given to a lone last tile in an odd row. It is cached on first use, like
     * singleItemWidth.
     */
    private val fullItemWidth by lazy {
        DensityUtils.getScreenWidth(mContext)
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.activity_device_setting_main_theme
    }

    /**
     * Tiles are added to group_sport in the order of these calls, which fixes their order on
     * screen. The 2004 tile is created only when sim4gPlanExpireShown is still false. If the tile
     * is left out, the id has no view, and later lookups by 2004 find nothing.
     */
    override fun onCreate(context: Context, content: View) {
        this.mContext = context
        this.content = content
        mSportMap = HashMap()
        mSportMap[2001] =
            addSportItem(R.mipmap.setting_sport, R.string.motion_detection)
        mSportMap[2002] =
            addSportItem(R.mipmap.setting_notify, R.string.notification_setting)
        mSportMap[2017] =
            addSportItem(R.mipmap.setting_alarm, R.string.alarm_setting)
        mSportMap[2021] =
            addSportItem(R.mipmap.setting_video, R.string.video_settings)
        if (!sim4gPlanExpireShown) {
            mSportMap[2004] =
                addSportItem(R.mipmap.setting_sdcard_video, R.string.sdcard_7_24)
        }
        mSportMap[2005] =
            addSportItem(R.mipmap.setting_sleep, R.string.sleep_setting)
        mSportMap[2018] =
            addSportItem(R.mipmap.setting_device_call, R.string.setting_call_switch)
        mSportMap[2019] =
            addSportItem(R.mipmap.setting_device_ring, R.string.chime_setting_title)
        mSportMap[2006] =
            content.findViewById<CommonSettingItemView>(R.id.device_info)
        mSportMap[2007] =
            content.findViewById<CommonSettingItemView>(R.id.cc_sd_management)
        mSportMap[2008] =
            content.findViewById<CommonSettingItemView>(R.id.device_light)
        mSportMap[20081] =
            content.findViewById<CommonSettingItemView>(
                R.id.device_flood_light
            )
        mSportMap[2009] =
            content.findViewById<CommonSettingItemView>(R.id.device_voice)

        mSportMap[2011] =
            content.findViewById<CommonSettingItemView>(R.id.rl_share_device)


        mSportMap[2012] =
            content.findViewById<A4XTextView>(R.id.tv_unbind_device)


        mSportMap[2015] =
            content.findViewById<CommonSettingItemView>(R.id.ll_panel_guest)

        mSportMap[2016] =
            content.findViewById<CommonSettingItemView>(R.id.device_more_settings)

        mSportMap[2020] =
            content.findViewById<CommonSettingItemView>(R.id.device_auto_on)
        mSportMap[2022] =
            content.findViewById<CommonSettingItemView>(R.id.cc_device_install_boot)


        mSportMap[2023] =
            content.findViewById<CommonSettingItemView>(R.id.device_rotate_calibration)

        mSportMap[2052] =
            content.findViewById<CommonSettingItemView>(R.id.cloud_service)

        // Only these four containers are toggled in setItemVisibleOrNot. An item whose direct
        // parent is some other view never changes that parent's visibility.
        parent = HashSet()
        parent.add(content.findViewById<FlexboxLayout>(R.id.group_sport))
        parent.add(content.findViewById<LinearLayout>(R.id.group_device_fireware))
        parent.add(content.findViewById<LinearLayout>(R.id.group_device_light))
        parent.add(content.findViewById<LinearLayout>(R.id.group_settings))
        // Each click forwards the entry's key. setApConnState later replaces these handlers for
        // some ids.
        mSportMap.entries.forEach {
            it.value.setOnClickListener { view ->
                mListener.onClickListener(view, it.key)
            }
        }
        // The header sends 1016, an id that is not in mSportMap. It is therefore never hidden by
        // setItemVisibleOrNot.
        content.findViewById<RelativeLayout>(R.id.rl_deviceinfo_head).setOnClickListener {
            mListener.onClickListener(
                it,
                1016
            )
        }
        // Pulling calls mRefreshListener, so setRefreshListener must have run before the first
        // pull.
        content.findViewById<AddxPullToRefreshScollView>(R.id.refresh_scroll_view)
            .setOnRefreshListener {
                LogUtils.d("ThemeDeviceSettingsHolder", "onRefresh")
                mRefreshListener.onRefresh()
            }
    }


    /**
     * The view is inflated with group_sport as the root but not attached. This gives it
     * FlexboxLayout.LayoutParams, which setItemVisibleOrNot casts to when it sets widths. It is
     * then appended, so it becomes the last tile.
     */
    private fun addSportItem(@DrawableRes icon: Int, @StringRes text: Int): View {
        val inflater = LayoutInflater.from(mContext)
        val item =
            inflater.inflate(
                R.layout.item_setting_item_theme_main,
                content.findViewById<FlexboxLayout>(R.id.group_sport),
                false
            )
        item.findViewById<ImageView>(R.id.iv_ic).setImageResource(icon)
        item.findViewById<A4XTextView>(R.id.tv_ic).setText(text)
        content.findViewById<FlexboxLayout>(R.id.group_sport).addView(item)
        return item
    }

    /**
     * Kept so that setSettingConfigData can read the push text, the icon flag and the admin state.
     * Reading it before the first setDeviceBaseInfo throws.
     */
    private lateinit var baseInfo: DeviceBaseInfo
    /**
     * Keeps the 4G reminder tracking event to one per holder, however often the info is pushed.
     */
    private var sim4gReminderTracked = false

    override fun setDeviceBaseInfo(info: DeviceBaseInfo) {
        LogUtils.d("ThemeDeviceSettingsHolder", "setDeviceBaseInfo : $info")
        baseInfo = info
        content.findViewById<BatteryView>(R.id.iv_device_power)
            .setAlpha(info.baseInfoAlpha)
        content.findViewById<TextView>(R.id.tv_device_power)
            .setAlpha(info.baseInfoAlpha)
        content.findViewById<LinearLayout>(R.id.ll_wifi_container)
            .setAlpha(info.baseInfoAlpha)
        content.findViewById<LinearLayout>(R.id.device_state_container)
            .setAlpha(info.baseInfoAlpha)
        content.findViewById<LinearLayout>(R.id.device_position)
            .setAlpha(info.baseInfoAlpha)
        content.findViewById<TextView>(R.id.tv_weaknet).text = info.deviceWeakNetText
        content.findViewById<A4XTextView>(R.id.tv_unbind_device).text =
            info.deviceDeleteText
        info.moreSettingResId?.let {
            content.findViewById<CommonSettingItemView>(R.id.device_more_settings)
                .setDescText(it.toInt())
        }
        // A null or blank name leaves the previously shown name in place. The same applies to the
        // location below.
        if (!info.deviceName.isNullOrBlank()) {
            content.findViewById<TextView>(R.id.tv_device_name).text = info.deviceName
        }
        if (!info.supportBattery) {
            content.findViewById<BatteryView>(R.id.iv_device_power).visibility = View.GONE
            content.findViewById<TextView>(R.id.tv_device_power).visibility = View.GONE
        } else {
            content.findViewById<TextView>(R.id.tv_device_power).visibility = View.VISIBLE
            content.findViewById<BatteryView>(R.id.iv_device_power).visibility = View.VISIBLE
            content.findViewById<BatteryView>(R.id.iv_device_power).setCharging(
                info.charging, info.batteryLevel
            )
            // The text is the level plus "%", with the before_offline string appended when the
            // device is offline. For example, level 80 online shows "80%".
            content.findViewById<TextView>(R.id.tv_device_power).text =
                info.batteryLevel.toString() + "%" + (if (info.deviceOnline) "" else GlobalSwap
                    .string(R.string.before_offline))
        }
        // Type 0 uses Wi-Fi wording. Online, the image level and the text follow
        // calculateSignalLevel: 0 means no signal, 1 weak, 2 good, and any higher value strong.
        // Offline, the image level is 0 and the text uses sepvalue.
        if (info.deviceNetType == 0) {
            content.findViewById<ImageView>(R.id.iv_device_signal_strength)
                .setImageLevel(if (info.deviceOnline) info.calculateSignalLevel else 0)
            content.findViewById<TextView>(R.id.wifi_status).text =
                if (info.deviceOnline) {
                    val signalLevel: Int = info.calculateSignalLevel
                    when (signalLevel) {
                        0 -> mContext.getString(R.string.wifi_state, mContext.getString(R.string.no_wifi_signal))
                        1 -> mContext.getString(R.string.wifi_state, mContext.getString(R.string.weak))
                        2 -> mContext.getString(R.string.wifi_state, mContext.getString(R.string.good))
                        else -> mContext.getString(R.string.wifi_state, mContext.getString(R.string.strong))
                    }
                } else {
                    mContext.getString(R.string.wifi_state, mContext.getString(R.string.sepvalue))
                }
        }
        // Type 3 picks a 4G icon for levels 0 to 4, and any other value falls back to the level-0
        // icon. The text prefixes the 4G label. Levels 3 and 4 both read strong, while the icon
        // still tells them apart.
        if(info.deviceNetType==3){

            when (info.calculateSignalLevel) {
                0->content.findViewById<ImageView>(R.id.iv_device_signal_strength).setImageResource(com.ai.addxvideo.R.mipmap.ic_sim4g_single_0)
                1->content.findViewById<ImageView>(R.id.iv_device_signal_strength).setImageResource(com.ai.addxvideo.R.mipmap.ic_sim4g_single_1)
                2->content.findViewById<ImageView>(R.id.iv_device_signal_strength).setImageResource(com.ai.addxvideo.R.mipmap.ic_sim4g_single_2)
                3->content.findViewById<ImageView>(R.id.iv_device_signal_strength).setImageResource(com.ai.addxvideo.R.mipmap.ic_sim4g_single_3)
                4-> content.findViewById<ImageView>(R.id.iv_device_signal_strength).setImageResource(com.ai.addxvideo.R.mipmap.ic_sim4g_single_4)
                else->content.findViewById<ImageView>(R.id.iv_device_signal_strength).setImageResource(com.ai.addxvideo.R.mipmap.ic_sim4g_single_0)
            }
            content.findViewById<TextView>(R.id.wifi_status).text =
             mContext.getString(R.string.device_setting_4g_signal_strength)+  when (info.calculateSignalLevel) {
                    0 -> mContext.getString(R.string.no_wifi_signal)
                    1 -> mContext.getString(R.string.weak)
                    2 -> mContext.getString(R.string.good)
                    else -> mContext.getString(R.string.strong)
                }


        }
        // Type 1 shows the wired text and the cable icon. Any other type leaves the previous
        // signal views unchanged.
        if(info.deviceNetType==1){
            content.findViewById<TextView>(R.id.wifi_status).text =
                 mContext.getString(R.string.wired_connection)
            content.findViewById<ImageView>(R.id.iv_device_signal_strength).setImageResource(R.mipmap.wifi_cable)
        }
        content.findViewById<TextView>(R.id.tv_device_statue).text =
            mContext.getString(R.string.device_state, info.stateString)
        // The guest row is made visible here but never hidden in this method. When the string is
        // null, its visibility is left to setItemVisibleOrNot.
        info.deviceShareUserString?.let { shareUserString ->
            content.findViewById<CommonSettingItemView>(R.id.ll_panel_guest).apply {
                this.setContentText(shareUserString)
                this.visibility = View.VISIBLE
            }
        }
        if (!info.locationName.isNullOrBlank()) {
            content.findViewById<TextView>(R.id.tv_position).text =
                mContext.getString(R.string.location_setting) + ": " + info.locationName
        }

        info.deviceIcon?.let {
            Glide.with(mContext).load(it)
                .placeholder(R.mipmap.ic_camera_place_holder_big).into(
                    content.findViewById<ImageView>(R.id.iv_icon)
                )
        }
        content.findViewById<LinearLayout>(R.id.device_setting_weaknet).isVisible =
            info.showMainThemeWeakNet
        content.findViewById<CommonSettingItemView>(R.id.cc_sd_management)
            .setDescText(info.sdcardManageDesc)
        content.findViewById<CommonSettingItemView>(R.id.cc_sd_management)
            .setRedPointVisible(if (info.showSdcardFormatTip) View.VISIBLE else View.GONE)
        // An AP-connected device dims restricted items and hides the Wi-Fi and location lines.
        if (baseInfo.isApConn()) {
            setApConnState()
        }

        // The firmware red dot shows only for an admin when newVersion equals 1.
        content.findViewById<ImageView>(R.id.device_red_pointer).isVisible =
            info.newVersion == 1 && info.isAdmin()
        // This hides the signal and battery views even when supportBattery has just made the
        // battery visible above.
        if (!info.showSim4gDeviceInfo) {
            content.findViewById<LinearLayout>(R.id.ll_wifi_container).isVisible = false
            content.findViewById<ImageView>(R.id.iv_device_signal_strength).isVisible=false
            content.findViewById<TextView>(R.id.wifi_status).isVisible=false
            content.findViewById<TextView>(R.id.tv_device_power).isVisible=false
            content.findViewById<BatteryView>(R.id.iv_device_power).isVisible =false
        }
        // The plan-expiry banner forces the weak-net container visible whatever
        // showMainThemeWeakNet said. It also replaces the tv_weaknet text set earlier in this
        // method.
        if (info.showSim4gPlanExpire) {
            content.findViewById<LinearLayout>(R.id.device_setting_weaknet).isVisible = true
            // Once set, onCreate skips the 2004 tile if it runs again on this holder.
            sim4gPlanExpireShown = true
            if (!sim4gReminderTracked) {
                sim4gReminderTracked = true
                // A detached View exists only to carry the TrackNode that paySPMCTrack reads.
                val trackerView = View(mContext)
                Tracker.setTrackNode(
                    trackerView,
                    TrackNode(
                        "spmB" to "device_settings_page",
                        "spmC" to "4g_non_vip_reminder"
                    )
                )
                paySPMCTrack(trackerView)
            }

            val text1 = mContext.getString(R.string.cam_no_data_plan_admin_user)
            val text2 = mContext.getString(R.string.device_setting_4g_tap_to_subscribe)

            // Builds the admin banner text from two strings, with an underline span in the given
            // color.
            val ff=SpanUtils.getSingleSpanUnderline(
                text1,
                text2,
                mContext.getResources().getColor(R.color.color_3D3E3F)
            )
            // Admins get the underlined text, and tapping it sends id 2051. Other users get plain
            // shared-user text.
            if (info.isAdmin()) {
                content.findViewById<TextView>(R.id.tv_weaknet).apply {
                    setText(ff)
                }
                content.findViewById<TextView>(R.id.tv_weaknet).apply {
                    setOnClickListener {
                        mListener.onClickListener(
                            it,
                            2051
                        )
                    }
                }
            } else {
                content.findViewById<TextView>(R.id.tv_weaknet).text =
                    mContext.getString(R.string.cam_no_data_plan_shared_user)
            }
        }
    }


    override fun setFirewearRedPointVisiblity(visible: Int) {
        content.findViewById<CommonSettingItemView>(R.id.device_info)
            .setRedPointVisible(visible)
    }

    /**
     * Every item in the map is shown if its id is in itemInfos and hidden otherwise. An id with no
     * map entry is ignored. A group is shown only if some visible item's direct parent is that
     * group, so an empty set hides every item and every group.
     */
    override fun setItemVisibleOrNot(itemInfos: HashSet<Int>) {
        LogUtils.d("ThemeDeviceSettingsHolder", "visible info $itemInfos")
        val parentVisible = HashSet<View>()
        mSportMap.entries.forEach {
            if (itemInfos.contains(it.key)) {
                it.value.visibility = View.VISIBLE
                val parent = it.value.parent
                // ViewParent is not always a View. The parent may also be null for a detached
                // view, so the code only logs in that case.
                if (parent is View) {
                    parentVisible.add(parent)
                } else {
                    LogUtils.d("ThemeDeviceSettingsHolder", "item parent null : ${it.key}")
                }
            } else {
                it.value.visibility = View.GONE
            }
        }
        parent.forEach {
            if (parentVisible.contains(it)) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        // Widths are recomputed on each call. The grid then lays out two tiles per row at
        // singleItemWidth. For example, five visible tiles give four half-width tiles followed by
        // one full-width tile.
        if (content.findViewById<FlexboxLayout>(R.id.group_sport).visibility == View.VISIBLE) {
            var count = 0
            var last: View? = null
            for (i in 0 until content.findViewById<FlexboxLayout>(R.id.group_sport).childCount) {
                val child = content.findViewById<FlexboxLayout>(R.id.group_sport).getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    count++
                    last = child
                    (child.layoutParams as FlexboxLayout.LayoutParams).width = singleItemWidth
                }
            }
            // with an odd number of visible items the last one takes the full row
            if (count % 2 == 1) {
                ((last?.layoutParams) as FlexboxLayout.LayoutParams).width = fullItemWidth
            }
        }

    }

    override fun setOnItemClickListener(listener: ItemClickListener) {
        this.mListener = listener
    }

    override fun setRefreshListener(listener: RefreshListener) {
        this.mRefreshListener = listener
    }

    /**
     * A refresh that is not already running starts after a 900 ms delay the first time and is
     * posted without delay afterwards. Stopping is always posted, so it runs after any refresh
     * start already queued on the view.
     */
    override fun setRefreshing(refreshing: Boolean) {
        LogUtils.d("ThemeDeviceSettingsHolder", "setRefreshing : $refreshing")
        if (refreshing) {
            val pullToRefreshScrollView =
                content.findViewById<AddxPullToRefreshScollView>(R.id.refresh_scroll_view)
            if (pullToRefreshScrollView.isRefreshing) {
                pullToRefreshScrollView.onRefreshComplete();
            } else {
                if (firstRefresh) {
                    firstRefresh = false
                    pullToRefreshScrollView.postDelayed(Runnable {
                        pullToRefreshScrollView.pullToRefresh()
                        pullToRefreshScrollView.refresh()
                    }, 900)
                } else {
                    pullToRefreshScrollView.post {
                        pullToRefreshScrollView.pullToRefresh()
                        pullToRefreshScrollView.refresh()
                    }
                }
            }
        } else {
            val pullToRefreshScrollView =
                content.findViewById<AddxPullToRefreshScollView>(R.id.refresh_scroll_view)
            pullToRefreshScrollView.post({
                pullToRefreshScrollView.onRefreshComplete()
            })
        }

    }

    /**
     * Requires a prior setDeviceBaseInfo, because the notification tile reads baseInfo. Tiles
     * missing from the map are skipped through the safe calls.
     */
    override fun setSettingConfigData(info: SettingConfigData) {
        super.setSettingConfigData(info)
        mSportMap[2001]?.findViewById<AppCompatTextView>(R.id.tv_right_block_value)
            ?.text = info.motionString

        val peekNotification = mSportMap[2002]
        if (peekNotification != null) {
            run {
                val peekLnContainer =
                    peekNotification.findViewById<FrameLayout>(R.id.ll_container)
                if (peekLnContainer != null) {
                    run {
                        //移除除了选中文本的其他所有子View
                        peekLnContainer.removeViews(
                            1,
                            peekLnContainer.childCount - 1
                        )
                        peekLnContainer.findViewById<AppCompatTextView>(R.id.tv_right_block_value)
                            .run {
                                setText(baseInfo.devicePushString)
                                // Icons are drawn only when the push string is empty and the
                                // device supports notification icons. Otherwise the text alone is
                                // shown.
                                if (TextUtils.isEmpty(baseInfo.devicePushString)) {
                                    if (baseInfo.supportNotifiIconShow) {
                                        //将icon绑定到V面上
                                        info.notificationIcons.reversed().run {
                                            forEachIndexed { index, icon ->
                                                val iconView = ImageView(mContext)
                                                val layoutParams =
                                                    FrameLayout.LayoutParams(
                                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                                        FrameLayout.LayoutParams.WRAP_CONTENT
                                                    ).apply {
                                                        gravity = Gravity.END
                                                        marginEnd = DensityUtils.dp2px(16f) * index
                                                    }
                                                iconView.layoutParams = layoutParams
                                                iconView.alpha =
                                                    if (baseInfo.isAdmin()) 1.0f else 0.4f //admin不置灰
                                                iconView.setImageResource(icon)
                                                peekLnContainer.addView(iconView)
                                            }
                                        }

                                    }
                                }
                            }
                    }
                }
            }
        }
        mSportMap[2005]?.findViewById<AppCompatTextView>(R.id.tv_right_block_value)
            ?.text = info.sleepString

        val cloudService =
            content.findViewById<CommonSettingItemView>(R.id.cloud_service)

        cloudService.setContentText(info.cloudServiceText)

        // A type of 0 or less leaves the description view untouched. Any positive type sets a 90dp
        // minimum width and centers the text. Types other than 1 to 5 get nothing more.
        if (info.cloudServiceButtonType > 0) {
            val swap = GlobalSwap
            cloudService.descText.run {
                minWidth = swap.dp(90f)
                gravity = Gravity.CENTER
                when (info.cloudServiceButtonType) {
                    // Types 1 and 2 show a themed pill with white button text and no arrow.
                    1, 2 -> {
                        setBackgroundResource(R.drawable.a4x_shape_rect_theme_half_circle)
                        cloudService.setDescContent(
                            info.cloudServiceButtonText,
                            R.color.white
                        )
                        cloudService.setArrowVisible(View.GONE)
                        setPadding(swap.dp(10f), swap.dp(10f), swap.dp(10f), swap.dp(10f))
                    }

                    // Type 3 removes the pill styling and shows the arrow. It does not set the
                    // button text here.
                    3 -> {
                        setBackgroundResource(0)
                        cloudService.setArrowVisible(View.VISIBLE)
                        setPadding(0, 0, 0, 0)
                    }

                    // Types 4 and 5 show a yellow pill with the button text in a fixed color and
                    // no arrow.
                    4, 5 -> {
                        setBackgroundResource(R.drawable.a4x_cloud_yellow_half_circle)
                        cloudService.setDescText(info.cloudServiceButtonText)
                        cloudService.descText
                            .setTextColor(0xFFF09E45.toInt())
                        cloudService.setArrowVisible(View.GONE)
                        setPadding(swap.dp(10f), swap.dp(10f), swap.dp(10f), swap.dp(10f))

                    }
                }

            }
        }
    }

    /**
     * This holder always asks for the detailed settings UI.
     */
    override fun shouldShowDetailSettingsUI(): Boolean {
        return true
    }

    /**
     * Only the map is cleared, so later lookups by id return null and visibility updates find no
     * items. The views themselves are left as they are.
     */
    override fun onDestroy() {
        mSportMap.clear()
    }

    /**
     * Items whose ids are in TYPE_AP_CONN are drawn at 40% opacity. Their click handlers are
     * replaced, so taps open the notice dialog and no longer reach mListener. Nothing here
     * restores them.
     */
    fun setApConnState() {
        mSportMap.forEach {
            if (DeviceTypeConstants.TYPE_AP_CONN.contains(it.key)) {
                it.value.alpha = 0.4f
                it.value.setOnClickListener {
                    showNotificationDialog()
                }
            }
        }
        content.findViewById<LinearLayout>(R.id.ll_wifi_container).isVisible = false
        content.findViewById<LinearLayout>(R.id.device_position).isVisible = false
        content.findViewById<LinearLayout>(R.id.device_state_container).gravity = Gravity.TOP
    }

    // Entry points of the click, refresh and dismiss handlers kept as separate classes
    // (ThemeDeviceSettingsHolderClickListener, ThemeDismissListener, ActionClickListener, ...).
    companion object {
        const val NONE = 0

        /** The device header (1016). */
        @JvmStatic
        fun onSettingItemClick(holder: ThemeDeviceSettingsHolder, view: View) {
            // Sends the same id as the header click set in onCreate.
            holder.mListener.onClickListener(view, 1016)
        }

        /** The 4G plan banner's subscribe text (2051). */
        @JvmStatic
        fun onSecondaryItemClick(holder: ThemeDeviceSettingsHolder, view: View) {
            holder.mListener.onClickListener(view, 2051)
        }

        /** A settings tile or item; the entry's key is the item id. */
        @JvmStatic
        fun onModeClick(holder: ThemeDeviceSettingsHolder, entry: MutableMap.MutableEntry<String, View>, view: View?) {
            // The entry key must parse as an Int, because toInt throws NumberFormatException
            // otherwise. When view is null, the entry's own view is reported.
            holder.mListener.onClickListener(view ?: entry.value, entry.key.toInt())
        }

        @JvmStatic
        fun showNotificationDialog(holder: ThemeDeviceSettingsHolder) {
            holder.showNotificationDialog()
        }

        @JvmStatic
        fun dismissDialogLater(holder: ThemeDeviceSettingsHolder) {
            // Does nothing when no dialog has been created yet.
            holder.dialog?.dismiss()
        }

        @JvmStatic
        fun dismissDialog(holder: ThemeDeviceSettingsHolder) {
            holder.dialog?.dismiss()
        }

        /** Pull to refresh. */
        @JvmStatic
        fun handleListRefresh(holder: ThemeDeviceSettingsHolder) {
            // Throws if setRefreshListener has not run, because mRefreshListener is lateinit.
            holder.mRefreshListener.onRefresh()
        }
    }

    /**
     * Read by onCreate and set in setDeviceBaseInfo when the plan-expiry banner appears.
     */
    private var sim4gPlanExpireShown = false
    private fun showNotificationDialog() {
        // The dialog is built once, cannot be cancelled with back or an outside tap, and closes
        // through its button. Later calls only show the same instance again.
        if (dialog == null) {
            dialog = NotificationDialog(mContext)
            dialog!!.setCancelable(false)
            dialog!!.setMessage(mContext.getString(R.string.setting_ap_change))
            dialog!!.setOnButtonClickedListener { dialog!!.dismiss() }
            dialog!!.setOnDismissListener { dialog!!.dismiss() }
            dialog!!.show()
        } else dialog!!.show()
    }
}
