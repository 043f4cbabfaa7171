/*
 * Runs the notification settings screen for one camera device. initData reads the device and
 * optional extras from the intent and decides which AI, paid-tier, advertisement and bird blocks
 * are visible. onPrepare wires the toggles and observes the view-model LiveData that carry each
 * server result back into the views, reverting a control when its request fails. Detection
 * toggles, their sub-event choice items and the sub-event containers are linked through string
 * tags, and each tag or sub-event update sends a full snapshot built from the current check
 * states. initListeners starts the VIP, car-mark and bird queries and runs again when the pay page
 * returns.
 */
package com.ai.addxsettings.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.transition.TransitionManager
import cache.CacheManager
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.PageTrackNode
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.ActivityLauncher
import com.belvovia.common.utils.BrandUtils
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.DrawableUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.PreferenceStore
import com.belvovia.common.utils.SpanUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.a4xstandarddesign.LoadingSwitchView
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.DeviceVehicleAiModel
import com.ai.addx.model.request.MessageNotificationUpdateEntry
import com.ai.addx.model.response.AiBirdResponse
import com.ai.addx.model.response.MessageNotificationResponse
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.getSubDetectionEventType
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.MineViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonChooseItemView
import app.settings.AppPreferences
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.ADDXSettings
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.ui.aiassistant.CarMarkNotifyActivity
import com.ai.addxsettings.ui.aiassistant.CarMarkViewModel
import com.ai.addxsettings.ui.fragment.PackageGuideFragment
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.viewmodel.NotificationViewModel
import com.blankj.rxbus.RxBus
import java.util.ArrayList

/**
 * Implements View.OnClickListener so onPrepare can pass this activity as the click listener of
 * most rows, with onClick dispatching on the view id.
 */
class NotificationSettingActivity : BaseDeviceConfigActivity(), View.OnClickListener {

    /**
     * Containers holding each detection type's sub-event choice items; they are assigned in
     * initData and reached by tag through findSubContainerView, so they stay null before initData
     * runs.
     */
    private var carNotificationContainer: View? = null
    private var animalNotificationContainer: View? = null
    private var birdNotificationContainer: View? = null
    private var peopleNotificationContainer: View? = null
    private var petNotificationContainer: View? = null
    private var packageNotificationContainer: View? = null
    /**
     * Activity-zone count taken from the EXTRA_AZCOUNT intent extra (default 0), which is the same
     * value as NO_VALUE; it only feeds updateAzDescription.
     */
    private var azCount: Int = NO_VALUE

    /**
     * Each view model is created on first access through ViewModelUtils, with this activity as the
     * owner.
     */
    private val notificationViewModel by lazy {
        ViewModelUtils.get(NotificationViewModel::class.java, this)
    }
    private val mineViewModel by lazy {
        ViewModelUtils.get(MineViewModel::class.java, this)
    }
    private val deviceViewModel by lazy {
        ViewModelUtils.get(DeviceViewModel::class.java, this)
    }
    private val carMarkViewModel by lazy {
        ViewModelUtils.get(CarMarkViewModel::class.java, this)
    }
    /**
     * Set by the mBirdResponse observer from localShowBirdRoot; initData reads it once to decide
     * ai_bird_root visibility, and the observer also changes that visibility itself whenever bird
     * data arrives.
     */
    private var showBirdRoot = false
    /**
     * Becomes true when mDetectionData reports the "enableDetection" key.
     */
    private var mIsLoad = false
    /**
     * Assigned only from a successful, non-empty car-mark result; the notify_car_mark RxBus
     * handler checks isInitialized before reading it, because it may never be set.
     */
    private lateinit var notifyLabelList: List<DeviceVehicleAiModel>

    /**
     * Attribute names used both to match entries in DeviceAttributes.INSTANCE.modifiableAttributes
     * and as keys passed to updateAttributes; applyAttributeState dispatches on the same strings
     * when the result comes back.
     */
    private val doorbellPressSwitchKey = "doorbellPressNotifySwitch"
    // 门铃推送
    private val doorbellPressTypeKey = "doorbellPressNotifyType"
    // 智能警报推送
    private val smartAlertProSwitchKey = "enableSmartAlertProSwitch"

    /**
     * Views cached in initData; they are nullable so listeners and updateSmartPushPlusVisibility,
     * which reach them through safe calls, do nothing while they are unset.
     */
    private var smartPushSwitch: LoadingSwitchView? = null
    private var smartPushPlusContainer: View? = null
    private var learnMoreText: TextView? = null
    /**
     * Ensures the smart-push-plus exposure is tracked at most once per activity instance, in
     * updateSmartPushPlusVisibility.
     */
    private var payTrackSent = false
    /**
     * Guard so loadNotificationDetail is requested only once, although loadUserConfigIfNeeded can
     * be reached from several observers.
     */
    private var notificationDetailLoaded = false

    /**
     * Optional bird data passed in by the caller; initListeners forwards it to queryAiBirdInfo.
     */
    private var aiBirdResponse: AiBirdResponse? = null

    /**
     * Every sub-event choice item whose visibility follows the local push switch; when
     * mPushSwitchData reports SUCCESS each item is shown or hidden from the switch state, its
     * parent toggle from getViewByNotificationItem, or, for ai_bird_notification, the bird switch
     * and bird block.
     */
    private val allCheckViews by lazy {
        val list = ArrayList<CommonChooseItemView>()
        list.add(findViewById(R.id.item_people_notification))
        list.add(findViewById(R.id.item_pet_notification))
        list.add(findViewById(R.id.item_car_mark))
        list.add(findViewById(R.id.item_car_come))
        list.add(findViewById(R.id.item_car_enter))
        list.add(findViewById(R.id.item_car_leave))
        list.add(findViewById(R.id.item_package_detection))
        list.add(findViewById(R.id.item_package_down))
        list.add(findViewById(R.id.item_package_up))
        list.add(findViewById(R.id.item_package_exist))
        list.add(findViewById(R.id.item_other_notification))
        list.add(findViewById(R.id.ai_bird_notification))
        list.add(findViewById(R.id.item_bird_notification))
        list.add(findViewById(R.id.item_nuisance_animal_notification))
        return@lazy list
    }

    override fun updateUi() {

    }

    /**
     * Zero shows the not_use text; any other count is formatted into number_az, so a count of 3 is
     * passed as the string "3". The EVENT_ADD_ACTIVITY_ZONE subscription also calls this with the
     * new count.
     */
    private fun updateAzDescription(azCount: Int) {
        findViewById<CommonSettingItemView>(R.id.notification_az).setDescText(if (azCount == 0) getString(R.string.not_use) else getString(R.string.number_az, "$azCount"))
    }

    companion object {
        /**
         * Placeholder for azCount before the intent extra is read; equal to the extra's default of
         * 0.
         */
        const val NO_VALUE = 0

        /**
         * Each of these helpers looks up one detection toggle on the given activity and sends its
         * current state through updateMotionTag, which sends the full notification snapshot.
         */
        fun refreshPeopleMotionTag(a: NotificationSettingActivity) =
            a.updateMotionTag(a.findViewById(R.id.item_people))

        fun refreshPetMotionTag(a: NotificationSettingActivity) =
            a.updateMotionTag(a.findViewById(R.id.item_pet))

        fun refreshCarMotionTag(a: NotificationSettingActivity) =
            a.updateMotionTag(a.findViewById(R.id.item_cars))

        fun refreshPackageMotionTag(a: NotificationSettingActivity) =
            a.updateMotionTag(a.findViewById(R.id.item_package))

        fun refreshBirdMotionTag(a: NotificationSettingActivity) =
            a.updateMotionTag(a.findViewById(R.id.item_bird))

        fun refreshNuisanceAnimalMotionTag(a: NotificationSettingActivity) =
            a.updateMotionTag(a.findViewById(R.id.item_nuisance_animal))

        /** Sends the local push switch's new value; nothing is sent without a serial number. */
        fun syncLocalPushSwitch(a: NotificationSettingActivity) {
            a.device.serialNumber?.let { serialNumber ->
                a.notificationViewModel.updatePushSwitch(
                    a.findViewById<CommonSettingItemView>(R.id.switch_local_push).isChecked,
                    serialNumber
                )
            }
        }

        /** Sends the doorbell-press push switch's new value. */
        fun updateDoorbellPressAttribute(a: NotificationSettingActivity) {
            // The result comes back through updateAttributesData keyed by doorbellPressSwitchKey,
            // and applyAttributeState then shows loading or reverts the switch.
            a.deviceConfigViewModel.updateAttributes(
                a.doorbellPressSwitchKey,
                a.findViewById<CommonSettingItemView>(R.id.doorbell_press_push).isChecked
            )
        }

        /**
         * Merge push switch changed: switching off asks first (the right button confirms through
         * confirmMergePushSwitch, the left one puts the switch back on); switching on sends 1.
         */
        fun onMergePushSwitchClick(a: NotificationSettingActivity) {
            val switch = a.findViewById<CommonSettingItemView>(R.id.switch_merge_push)
            if (!switch.isChecked) {
                val dialog = CommonCornerDialog(a)
                dialog.setTitleText(R.string.close_combiend)
                // The dialog stays open after the right click so that confirmMergePushSwitch sends
                // the value first and then dismisses it.
                dialog.setDismissAfterRightClick(false)
                dialog.setMessage(R.string.close_combiend_tips)
                dialog.setRightClickListener { confirmMergePushSwitch(a, dialog) }
                dialog.setLeftClickListener { switch.setSwitchCheck(true) }
                dialog.show()
            } else {
                a.notificationViewModel.updateMegerPushSwitch(1)
            }
        }

        /** Confirms the merge push change: sends the switch's state (1 on, 0 off), closes [dialog]. */
        fun confirmMergePushSwitch(a: NotificationSettingActivity, dialog: CommonCornerDialog) {
            a.notificationViewModel.updateMegerPushSwitch(
                if (a.findViewById<CommonSettingItemView>(R.id.switch_merge_push).isChecked) 1 else 0
            )
            dialog.dismiss()
        }
    }

    /**
     * Registers the page node for tracking; the child views tagged below carry spmC or spmD keys
     * under this page.
     */
    override fun initData() {
        Tracker.setTrackNode(
            this,
            PageTrackNode(this, "spmB" to "settings_device_notification_page")
        )
        PaymentTracker.payPVTrack(activity)

        // The smart push switch, plus container and learn-more text are stored in fields so
        // onPrepare listeners and updateSmartPushPlusVisibility can reach them later.
        val smartPush = findViewById<LoadingSwitchView>(R.id.switch_smart_push)
        Tracker.setTrackNode(smartPush, TrackNode("spmD" to "switch_btn"))
        smartPushSwitch = smartPush
        val plusContainer = findViewById<View>(R.id.smart_push_plus_container)
        Tracker.setTrackNode(plusContainer, TrackNode("spmC" to "smart_push_plus"))
        smartPushPlusContainer = plusContainer
        val learnMore = findViewById<TextView>(R.id.tv_learn_more)
        Tracker.setTrackNode(learnMore, TrackNode("spmD" to "learn_more"))
        learnMoreText = learnMore
        Tracker.setTrackNode(
            findViewById<FrameLayout>(R.id.ai_notification),
            TrackNode("spmC" to "vip_notification_guidance")
        )
        Tracker.setTrackNode(
            findViewById<FrameLayout>(R.id.ai_bird_normal_state),
            TrackNode("spmC" to "vip_bird_ai_guidance")
        )
        Tracker.setTrackNode(
            findViewById<TextView>(R.id.ai_go_buy),
            TrackNode("spmD" to "purchase_vip_button")
        )
        Tracker.setTrackNode(
            findViewById<TextView>(R.id.ai_bird_know_more),
            TrackNode("spmD" to "purchase_vip_button")
        )

        // The caller must put a DeviceBean under DEVICE_BEAN; the non-null cast throws if the
        // extra is missing, and every later step reads device.
        device = intent.getSerializableExtra("DEVICE_BEAN") as DeviceBean
        val pet = intent.getStringExtra("EXTRA_PET")
        val person = intent.getStringExtra("EXTRA_PERSON")
        val pacget = intent.getStringExtra("EXTRA_PACKGET_")
        val vehicle = intent.getStringExtra("EXTRA_VEHICLE")
        val bird = intent.getStringExtra("EXTRA_BIRD")
        val animal = intent.getStringExtra("EXTRA_NUISANCE_ANIMAL")
        azCount = intent.getIntExtra("EXTRA_AZCOUNT", 0)
        // The bird response is optional; when it is absent the field stays null and
        // queryAiBirdInfo receives null.
        intent.getSerializableExtra("EXTRA_BIRD_RESPONSE")?.let {
            aiBirdResponse = it as AiBirdResponse
        }

        // Cached once here so findSubContainerView can return them by tag without further lookups.
        peopleNotificationContainer = findViewById(R.id.people_notification_container)
        petNotificationContainer = findViewById(R.id.pet_notification_container)
        carNotificationContainer = findViewById(R.id.car_notification_container)
        packageNotificationContainer = findViewById(R.id.package_notification_container)
        animalNotificationContainer = findViewById(R.id.animal_notification_container)
        birdNotificationContainer = findViewById(R.id.bird_notification_container)
        updateAzDescription(azCount)

        Log.i(TAG, "isChainPhone" + BrandUtils.isChinaPhone())
        // The push help block appears only when both the brand check and the app helper flag
        // agree; the text gets LinkMovementMethod so its span can receive clicks.
        if (BrandUtils.isChinaPhone() && AppFuntionHelper.shouldShowNotificationPush()) {
            findViewById<LinearLayout>(R.id.notification_notifi_root).visibility = View.VISIBLE
            findViewById<TextView>(R.id.notification_push).movementMethod =
                LinkMovementMethod.getInstance()
            val learnMore = getString(R.string.learn_more_2)
            findViewById<TextView>(R.id.notification_push).text =
                SpanUtils.getSingleSpanClick(
                    getString(R.string.notification_help, " "),
                    learnMore,
                    0xff1484e4.toInt(),
                    View.OnClickListener { }
                )
        }
        // The activity-zone tips come from a configurable resource filled with the device
        // category.
        findViewById<TextView>(R.id.az_tv).text =
            GlobalSwap.resConfig(R.string.activity_zone_tips)
                .configWith(DeviceUtil.getDeviceCategray(device))
        // Both push switches are enabled as rows and as switches before their states are loaded.
        findViewById<CommonSettingItemView>(R.id.switch_local_push).setItemEnable(true)
        findViewById<CommonSettingItemView>(R.id.switch_local_push)
            .setSwitchEnable(true)
        findViewById<CommonSettingItemView>(R.id.switch_merge_push).setItemEnable(true)
        findViewById<CommonSettingItemView>(R.id.switch_merge_push)
            .setSwitchEnable(true)
        // A VIP device that is not 4G shows activity zones and their tips. Otherwise the zone
        // block is hidden and one of three cases applies: supportPirAi false on a 4G device hides
        // the comparison container and AI banner, supportPirAi false on a non-4G device shows two
        // tier rows, and supportPirAi true or null shows the advertisement.
        if (DeviceSettingHelper.isDeviceVip(device) && !device.is4GDevice()) {
            findViewById<LinearLayout>(R.id.ai_zone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.az_tv).visibility = View.VISIBLE
        } else {
            // Compared with == false, so a null supportPirAi takes the advertisement branch rather
            // than the tier comparison.
            if (DeviceAttributes.INSTANCE.supportPirAi == false) {
                if (DeviceAttributes.INSTANCE.is4GDevice()) {
                    findViewById<LinearLayout>(R.id.container).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.ai_notification).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.container).visibility = View.VISIBLE
                    // Two comparison rows are added in order; addTierContrastItem gives the second
                    // one a top margin because the container already has a child.
                    addTierContrastItem(
                        R.mipmap.paymeng_ai_notify,
                        R.string.dialog_payment_ling_title,
                        R.string.dialog_payment_ling_content,
                        R.mipmap.tier_common_notify,
                        R.string.common_service,
                        R.mipmap.tier_vip_notify,
                        R.string.payment_cloud_save
                    )
                    addTierContrastItem(
                        R.mipmap.paymeng_ai_area,
                        R.string.activity_zones,
                        R.string.dialog_payment_zone_content,
                        R.mipmap.tier_common_area,
                        R.string.common_service,
                        R.mipmap.tier_vip_area,
                        R.string.payment_cloud_save
                    )
                }
            } else {
                // The inflated advertisement is placed in a clickable container; onClick sends
                // that container's clicks to the pay page.
                findViewById<LinearLayout>(R.id.notification_advertisement).visibility = View.VISIBLE
                val advertisementView = View.inflate(context, R.layout.item_advertisement, null)
                findViewById<LinearLayout>(R.id.notification_advertisement).addView(
                    advertisementView
                )
            }

            findViewById<LinearLayout>(R.id.ai_zone).visibility = View.GONE
            findViewById<TextView>(R.id.az_tv).visibility = View.GONE

        }
        // isAiSupported holds for a VIP device or supportPirAi true. Only then is the merge push
        // state loaded and the AI filter text shown; otherwise the smart push texts appear and the
        // banner is tracked as a payment exposure.
        if (isAiSupported()) {
            notificationViewModel.loadMergePushSwitch()
            findViewById<TextView>(R.id.ai_sort).text = getString(R.string.ai_filter)
            findViewById<TextView>(R.id.ai_go_buy_text).text = getString(R.string.ai_filter_des)
        } else {
            findViewById<TextView>(R.id.ai_sort).text = getString(R.string.smart_push)
            findViewById<TextView>(R.id.ai_go_buy_text).text = getString(R.string.smart_push_novip_des)
            PaymentTracker.paySPMCTrack(findViewById<FrameLayout>(R.id.ai_notification))
        }
        // The AI rows and merge push rows are shown together with isAiSupported, and the buy
        // button is shown in the opposite case.
        findViewById<LinearLayout>(R.id.ai_item_root).visibility =
            if (isAiSupported()) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.setting_merge_push).visibility =
            if (isAiSupported()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.meger_push_text).visibility =
            if (isAiSupported()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.ai_go_buy).visibility =
            if (isAiSupported()) View.GONE else View.VISIBLE
        findViewById<FrameLayout>(R.id.ai_bird_root).visibility =
            if (DeviceSettingHelper.isDeviceVip(device) && showBirdRoot) View.VISIBLE else View.GONE

        // The bird notification item is visible only when the bird AI switch and local push are
        // both on; the bird switch listener in onPrepare applies the same rule when either value
        // changes.
        findViewById<CommonChooseItemView>(R.id.ai_bird_notification).visibility =
            if (findViewById<CommonSettingItemView>(R.id.ai_bird_switch).isSwitchCheck) {
                if (findViewById<CommonSettingItemView>(R.id.switch_local_push).isChecked) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }
        // A null pushIgnored counts as not ignored, so the local push switch starts checked unless
        // the device reports true.
        findViewById<CommonSettingItemView>(R.id.switch_local_push)
            .setSwitchCheck(device.pushIgnored != true)

        // Only the three known attribute names are handled, and any other entry is ignored. The
        // doorbell switch and smart alert values must be Boolean and the push type value must be a
        // String, otherwise the casts throw.
        DeviceAttributes.INSTANCE.modifiableAttributes?.forEach {
            when (it.name) {
                doorbellPressSwitchKey -> {
                    // When the device reports the doorbell switch, the motion detail row is
                    // revealed and the push type row follows the switch state.
                    findViewById<CommonSettingItemView>(R.id.doorbell_press_push).isChecked =
                        it.value as Boolean
                    findViewById<LinearLayout>(R.id.rl_motion_detection_detail).visibility =
                        View.VISIBLE
                    updateDoorbellTypeVisibility()
                }

                doorbellPressTypeKey -> {
                    // The stored option is turned into display text by getTextByOption. A dialog
                    // pick shows the option value at once, keeps the option name in the row's tag
                    // and sends the value; applyAttributeState later writes that tag into the
                    // description.
                    findViewById<CommonSettingItemView>(R.id.doorbell_push_type).setDescText(
                        DeviceSettingHelper.getTextByOption(
                            activity,
                            it.name,
                            it.value as String
                        )
                    )
                    findViewById<CommonSettingItemView>(R.id.doorbell_push_type).setOnClickListener {
                        DoorbellPushTypeDialog.showIn(activity).setListener { optionBean ->
                            findViewById<CommonSettingItemView>(R.id.doorbell_push_type).setDescText(
                                optionBean.value
                            )
                            findViewById<CommonSettingItemView>(R.id.doorbell_push_type).tag =
                                optionBean.name
                            deviceConfigViewModel.updateAttributes(doorbellPressTypeKey, optionBean.value)
                        }
                    }
                }

                smartAlertProSwitchKey -> {
                    // The smart alert switch mirrors the device value and the plus container is
                    // re-evaluated with the new state.
                    smartPushSwitch?.let { switch ->
                        switch.isChecked = it.value as Boolean
                        updateSmartPushPlusVisibility()
                    }
                }
            }
        }
        // The loading dialog is dismissed by the mDetectionData observer, which closes it for
        // every key it receives.
        showLoadingDialog()
    }

    /**
     * Inflates one comparison row: a tinted service icon with name and description, then two tier
     * icons with names. The name strings are formatted with a fixed brand argument.
     */
    private fun addTierContrastItem(
        icon: Int,
        name: Int,
        desc: Int,
        icon1: Int,
        name1: Int,
        icon2: Int,
        name2: Int
    ) {
        val view = View.inflate(context, R.layout.item_tier_contrast, null)
        view.findViewById<ImageView>(R.id.iv_service_icon).setImageDrawable(
            DrawableUtils.tintDrawable(
                context, icon, R.color.theme_color
            )
        )
        view.findViewById<TextView>(R.id.tv_service_name)
            .text = getString(name, "Acme Vision")
        view.findViewById<TextView>(R.id.tv_service_desc).text = getString(desc)
        view.findViewById<ImageView>(R.id.icon_tier_1).setImageResource(icon1)
        view.findViewById<TextView>(R.id.tv_tier_1_name)
            .text = getString(name1, "Acme Vision")
        view.findViewById<ImageView>(R.id.icon_tier_2).setImageResource(icon2)
        view.findViewById<TextView>(R.id.tv_tier_2_name)
            .text = getString(name2, "Acme Vision")
        // The first row added to an empty container keeps its inflated layout params; each later
        // row gets MATCH_PARENT width and a 12dp top margin, so rows are spaced only between each
        // other.
        if (findViewById<LinearLayout>(R.id.container).childCount != 0) {
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.topMargin = DensityUtils.dp2px(12f)
            view.layoutParams = lp
        }
        findViewById<LinearLayout>(R.id.container).addView(view)
    }

    override fun getToolBarTitle(): String = getString(R.string.notification_setting)

    override fun getLayoutId2(): Int = R.layout.activity_notification_settings

    /**
     * Wires all listeners and LiveData observers. Most choice items route through onClick, while
     * the switches have their own change listeners that send requests whose results come back
     * through the observers below.
     */
    override fun onPrepare() {
        findViewById<SettingItemView>(R.id.item_people).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.item_pet).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_people_notification).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_pet_notification).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_car_mark).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_car_come).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_car_leave).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_car_enter).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_package_exist).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_package_down).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_package_up).setOnClickListener(this)
        findViewById<SettingItemView>(R.id.item_other).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_other_notification).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_bird_notification).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_nuisance_animal_notification).setOnClickListener(
            this
        )
        findViewById<TextView>(R.id.ai_go_buy).setOnClickListener(this)
        findViewById<CommonSettingItemView>(R.id.notification_az).setOnClickListener(this)
        findViewById<CommonChooseItemView>(R.id.item_package_detection).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.notification_advertisement).setOnClickListener(this)

        // Tracked, then the Smart Push Plus page opens; its terms link opens the terms page
        learnMoreText?.setOnClickListener(NotificationSettingClickListener(this, 1))
        // Every change of the smart push switch is tracked with its new is_on value and sent as
        // the smart alert attribute; on failure applyAttributeState toggles it back.
        smartPushSwitch?.setOnCheckedChangeListener { _, isChecked ->
            smartPushSwitch?.let { view ->
                PaymentTracker.payClickTrack(view, "is_on" to isChecked)
            }
            deviceConfigViewModel.updateAttributes(smartAlertProSwitchKey, isChecked)
        }

        // The bird upsell opens the pay page with request code 100, so onActivityResult reruns
        // initListeners and the bird and VIP data are fetched again.
        findViewById<TextView>(R.id.ai_bird_know_more)
            .setOnClickListener {
                PaymentTracker.payClickTrack(it)
                val intent = DeviceSettingHelper.buildPayPageIntent(it, this)
                if (ActivityLauncher.canStartActivity(this, intent)) {
                    startActivityForResult(intent, 100)
                }
            }

        // Keeps the bird notification item visible only while the bird AI switch and local push
        // are both checked.
        findViewById<CommonSettingItemView>(R.id.ai_bird_switch).getSwitchItem()
            .setOnCheckedChangeListener { _, isChecked ->
                findViewById<CommonChooseItemView>(R.id.ai_bird_notification).visibility =
                    if (isChecked && findViewById<CommonSettingItemView>(R.id.switch_local_push).isChecked)
                        View.VISIBLE
                    else View.GONE
            }
        findViewById<CommonChooseItemView>(R.id.ai_bird_notification)
            .setOnClickListener {
                (it as CommonChooseItemView).toggle()
            }
        // Any change of local push sends the switch's current state; mPushSwitchData then shows
        // the loading state and, on failure, toggles the switch back. Nothing is sent without a
        // serial number.
        findViewById<CommonSettingItemView>(R.id.switch_local_push).getSwitchItem()
            .setOnCheckedChangeListener { _, _ ->
                device.serialNumber?.let { serialNumber ->
                    notificationViewModel.updatePushSwitch(
                        findViewById<CommonSettingItemView>(R.id.switch_local_push).isChecked,
                        serialNumber
                    )
                }
            }
        // Each detection toggle sends the full snapshot through updateMotionTag; the result comes
        // back through tagEventDataMap, which shows or hides that toggle's sub-event container.
        findViewById<SettingItemView>(R.id.item_people).setOnCheckedChangeListener { _, _ ->
            updateMotionTag(findViewById(R.id.item_people))
        }
        findViewById<SettingItemView>(R.id.item_pet).setOnCheckedChangeListener { _, _ ->
            updateMotionTag(findViewById(R.id.item_pet))
        }
        findViewById<SettingItemView>(R.id.item_cars).setOnCheckedChangeListener { _, _ ->
            updateMotionTag(findViewById(R.id.item_cars))
        }
        findViewById<SettingItemView>(R.id.item_package).setOnCheckedChangeListener { _, _ ->
            updateMotionTag(findViewById(R.id.item_package))
        }
        findViewById<SettingItemView>(R.id.item_bird)
            .setOnCheckedChangeListener { _, _ -> updateMotionTag(findViewById(R.id.item_bird)) }
        findViewById<SettingItemView>(R.id.item_nuisance_animal).setOnCheckedChangeListener { _, _ ->
            updateMotionTag(findViewById(R.id.item_nuisance_animal))
        }

        // Turning merge push off first asks for confirmation: the right button sends 0 because the
        // switch is already unchecked, and the left button checks it again. Turning it on sends 1
        // at once.
        findViewById<CommonSettingItemView>(R.id.switch_merge_push).setOnCheckedChangeListener { _, _ ->
            if (!findViewById<CommonSettingItemView>(R.id.switch_merge_push).isChecked) {
                val dialog = CommonCornerDialog(this)
                dialog.setTitleText(R.string.close_combiend)
                dialog.setDismissAfterRightClick(false)
                dialog.setMessage(R.string.close_combiend_tips)
                dialog.setRightClickListener {
                    notificationViewModel.updateMegerPushSwitch(
                        if (findViewById<CommonSettingItemView>(R.id.switch_merge_push).isChecked) 1 else 0
                    )
                    dialog.dismiss()
                }
                dialog.setLeftClickListener {
                    findViewById<CommonSettingItemView>(R.id.switch_merge_push).setSwitchCheck(true)
                }
                dialog.show()
            } else {
                notificationViewModel.updateMegerPushSwitch(
                    if (findViewById<CommonSettingItemView>(R.id.switch_merge_push).isChecked) 1 else 0
                )
            }
        }

        findViewById<CommonSettingItemView>(R.id.doorbell_press_push).getSwitchItem()
            .setOnCheckedChangeListener { _, _ ->
                deviceConfigViewModel.updateAttributes(
                    doorbellPressSwitchKey,
                    findViewById<CommonSettingItemView>(R.id.doorbell_press_push).isChecked
                )
            }

        // Each emission pairs an attribute key with a state, and a null state is handled as ERROR.
        // Errors show a retry toast and let applyAttributeState revert the control for that key.
        deviceConfigViewModel.updateAttributesData.observe(this) {
            val key = it.first
            when (it.second ?: RxViewModel.State.ERROR) {
                RxViewModel.State.LOADING -> {
                    applyAttributeState(key, isLoading = true, showError = false)
                }

                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    applyAttributeState(key, isLoading = false, showError = true)
                }

                RxViewModel.State.SUCCESS -> {
                    applyAttributeState(key, isLoading = false, showError = false)
                }

                else -> {}
            }
        }

        // A successful detail load fills the toggles and sub-event items; errors leave the screen
        // as it is.
        notificationViewModel.notificationLiveData.observe(this) {
            it.onSuccess { info ->
                initTagAndNotificationUi(info)
            }.onError {}
        }
        // Each detection tag has its own LiveData. On error the toggle is set to the opposite of
        // its current check, and the sub-event container then follows that state. For example,
        // turning pet on and getting an error leaves pet unchecked and its container hidden.
        val tagEventDataMap = notificationViewModel.tagEventDataMap
        tagEventDataMap.forEach { (tag, liveData) ->
            liveData.observe(this) {
                findSettingItemView(tag)?.apply {
                    it
                        .onSuccess {
                            setLoadingState(0)
                            if (isChecked) showRelatedSubEvents(tag) else hideRelatedSubEvents(tag)
                        }
                        .onLoading { setLoadingState(1) }
                        .onError {
                            setLoadingState(0)
                            setCheckedSilently(!isChecked)
                            if (isChecked) showRelatedSubEvents(tag) else hideRelatedSubEvents(tag)
                        }
                }
            }
        }

        // Sub-event results are tracked per sub tag: loading sets state 1, success sets state 2,
        // and an error sets state 2 and toggles the item back to its previous check.
        val subEventDataMap = notificationViewModel.subEventDataMap
        subEventDataMap.forEach { (tag, liveData) ->
            liveData.observe(this) {
                findChooseItemView(tag)?.let { ui ->
                    it
                        .onSuccess {
                            ui.setState(2)
                        }
                        .onLoading { ui.setState(1) }
                        .onError {
                            ui.setState(2)
                            ui.toggle()
                        }
                }

            }
        }
        // The first value is a key and the second a number. "marge_push" equal to 1 checks the
        // merge switch, and any other number unchecks it.
        notificationViewModel.mDetectionData.observe(this) {
            LogUtils.d(TAG, "it.first======${it.first}====${it.second.toInt()}")
            dismissLoadingDialog()
            if (it.first == "enableDetection") {
                mIsLoad = true
            } else if (it.first == "marge_push") {
                findViewById<CommonSettingItemView>(R.id.switch_merge_push).setSwitchCheck(
                    it.second.toInt() == 1
                )
            }
        }
        // On SUCCESS each item in allCheckViews is re-evaluated. For example, with local push on
        // and item_people off, item_people_notification is hidden. item_other_notification and
        // item_nuisance_animal_notification have no parent toggle and follow local push alone.
        notificationViewModel.mPushSwitchData.observe(this) {
            when (it) {
                RxViewModel.State.SUCCESS -> {
                    LogUtils.d(
                        TAG,
                        "RxViewModel.State.SUCCESS switch_local_push.isSwitchCheck : " + findViewById<CommonSettingItemView>(
                            R.id.switch_local_push
                        ).isSwitchCheck
                    )
                    findViewById<CommonSettingItemView>(R.id.switch_local_push).setLoadingState(0)
                    LogUtils.d(TAG, "setLocalPushUi from mPushSwitchData.SUCCESS")
                    allCheckViews.forEach { view ->
                        if (view.id == R.id.ai_bird_notification) {
                            view.visibility =
                                if (findViewById<CommonSettingItemView>(R.id.switch_local_push).isChecked)
                                    if (findViewById<CommonSettingItemView>(R.id.ai_bird_switch).isSwitchCheck)
                                        if (findViewById<FrameLayout>(R.id.ai_bird_root).visibility == View.VISIBLE)
                                            View.VISIBLE
                                        else View.GONE
                                    else View.GONE
                                else View.GONE
                        } else {
                            val viewGroup = getViewByNotificationItem(view)
                            if (viewGroup != null) {
                                view.visibility =
                                    if (findViewById<CommonSettingItemView>(R.id.switch_local_push).isChecked && viewGroup.isChecked)
                                        View.VISIBLE
                                    else View.GONE
                            } else {
                                view.visibility =
                                    if (findViewById<CommonSettingItemView>(R.id.switch_local_push).isChecked)
                                        View.VISIBLE
                                    else View.GONE
                            }
                        }
                    }
                    updateSmartPushPlusVisibility()
                }

                RxViewModel.State.LOADING -> {
                    LogUtils.d(
                        TAG,
                        "RxViewModel.State.LOADING switch_local_push.isSwitchCheck : " + findViewById<CommonSettingItemView>(
                            R.id.switch_local_push
                        ).isSwitchCheck
                    )
                    findViewById<CommonSettingItemView>(R.id.switch_local_push).setLoadingState(1)
                }

                else -> {
                    LogUtils.d(
                        TAG,
                        "else switch_local_push.isSwitchCheck : " + findViewById<CommonSettingItemView>(
                            R.id.switch_local_push
                        ).isSwitchCheck
                    )
                    // Any state other than SUCCESS or LOADING counts as a failure: the switch is
                    // toggled back and its loading state is cleared.
                    findViewById<CommonSettingItemView>(R.id.switch_local_push).toggle()
                    findViewById<CommonSettingItemView>(R.id.switch_local_push).setLoadingState(0)
                }
            }
        }

        // Same pattern as local push: a failure toggles the merge switch back and clears its
        // loading state.
        notificationViewModel.mMergePushSwitchData.observe(this) {
            when (it) {
                RxViewModel.State.SUCCESS -> {
                    findViewById<CommonSettingItemView>(R.id.switch_merge_push).setLoadingState(0)
                }

                RxViewModel.State.LOADING -> {
                    findViewById<CommonSettingItemView>(R.id.switch_merge_push).setLoadingState(1)
                }

                else -> {
                    findViewById<CommonSettingItemView>(R.id.switch_merge_push).toggle()
                    findViewById<CommonSettingItemView>(R.id.switch_merge_push).setLoadingState(0)
                }
            }
        }
        // A cached user config stored under CACHE_USER_CONFIG_ plus the serial number lets the
        // detail load start right away; without it the config is fetched and mUserConfigData
        // triggers the load. In third-party mode this is checked at once, otherwise each time
        // userVipLiveData emits. The !! throws when the serial number is null.
        if (AppContextHolder.getInstance().getmIsThrid()) {
            if (CacheManager.getInstance(true)
                    .getSerializable("CACHE_USER_CONFIG_" + device?.serialNumber)
                        == null
            ) {
                deviceViewModel.getUserConfig(device?.serialNumber!!)
            } else {
                loadUserConfigIfNeeded()
            }
        } else {
            MineViewModel.userVipLiveData.observe(this) {
                val configCache = CacheManager.getInstance(true)
                    .getSerializable("CACHE_USER_CONFIG_" + device?.serialNumber)
                if (configCache == null) {
                    deviceViewModel.getUserConfig(device?.serialNumber!!)
                } else {
                    loadUserConfigIfNeeded()
                }
            }
        }
        deviceViewModel.mUserConfigData.observe(this) {
            if (it.first == DeviceViewModel.State.SUCCESS) {
                loadUserConfigIfNeeded()
            }
        }

        // Only a successful, non-empty label list replaces notifyLabelList and refreshes the car
        // mark text.
        carMarkViewModel.mNotifyLabel.observe(this) {
            if (it != null && it.first == RxViewModel.State.SUCCESS && !it.second.isNullOrEmpty()) {
                notifyLabelList = it.second
                setCarMarkText()
            }
        }
        // Copies the checked flag from the event onto every label with the same mark, then
        // refreshes the text; events arriving before any labels are loaded are dropped. onDestroy
        // unregisters this subscription.
        RxBus.getDefault().subscribe(this, "notify_car_mark",
            object : RxBus.Callback<DeviceVehicleAiModel>() {
                override fun onEvent(event: DeviceVehicleAiModel) {
                    if (!this@NotificationSettingActivity::notifyLabelList.isInitialized || notifyLabelList.isEmpty()) return
                    notifyLabelList.forEach {
                        if (event.mark == it.mark) {
                            it.checked = event.checked
                        }
                    }
                    setCarMarkText()
                }
            })

        // The zone screen reports the new zone count here, and it is shown through
        // updateAzDescription.
        RxBus.getDefault()
            .subscribe(this, "EVENT_ADD_ACTIVITY_ZONE", object : RxBus.Callback<Int>() {
                override fun onEvent(t: Int) {
                    updateAzDescription(t)
                }
            })

        // The bird block is revealed with a delayed transition only when localShowBirdRoot is
        // true. localShowVipItem chooses the paid state, with both bird switches set from the
        // response, or the upsell state, which is tracked as a payment exposure.
        notificationViewModel.mBirdResponse.observe(this) {
            showBirdRoot = it?.localShowBirdRoot == true
            if (it != null && showBirdRoot) {
                TransitionManager.beginDelayedTransition(findViewById<LinearLayout>(R.id.normal_root_layout))
                findViewById<FrameLayout>(R.id.ai_bird_root).visibility = View.VISIBLE
                if (it.localShowVipItem) {
                    findViewById<FrameLayout>(R.id.ai_bird_normal_state).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ai_bird_payed_state).visibility = View.VISIBLE
                    findViewById<CommonSettingItemView>(R.id.ai_bird_switch).setSwitchCheck(it.localAiAnalyzeSwitchOpen)
                    findViewById<CommonChooseItemView>(R.id.ai_bird_notification).setChecked(it.localAiNotifySwitchOpen)
                } else {
                    PaymentTracker.paySPMCTrack(findViewById<FrameLayout>(R.id.ai_bird_normal_state))
                    findViewById<FrameLayout>(R.id.ai_bird_normal_state).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ai_bird_payed_state).visibility = View.GONE
                }
            } else {
                findViewById<FrameLayout>(R.id.ai_bird_root).visibility = View.GONE
            }
        }
    }

    /**
     * Starts the VIP plan query, whose result drives userVipLiveData, then the car-mark and bird
     * queries. It is also rerun after the pay page returns.
     */
    override fun initListeners() {
        mineViewModel.getUserVipPlanInfo()
        showLoadingDialog()
        carMarkViewModel.queryNotifySetting(device.serialNumber)
        notificationViewModel.queryAiBirdInfo(device, aiBirdResponse)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both pay page launches use request code 100; the result code is not checked, so any
        // return from that page reloads the data.
        if (requestCode == 100) {
            initListeners()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // These sub-events have no extra side effects: onChooseItemClick toggles the item and
            // sends the snapshot.
            R.id.item_people_notification, R.id.item_pet_notification, R.id.item_other_notification,
            R.id.item_bird_notification, R.id.item_nuisance_animal_notification -> {
                onChooseItemClick(v as CommonChooseItemView)
            }

            R.id.item_package_down, R.id.item_package_up, R.id.item_package_exist -> {
                v as CommonChooseItemView
                onChooseItemClick(v)
                // The first click on an enabled package sub-item records that package detection
                // has been shown, and later clicks leave the preference unchanged.
                if (v.itemEnable && !AppPreferences.getInstance(this).isPackageDetectionShowed) {
                    AppPreferences.getInstance(this).isPackageDetectionShowed = true
                }
            }

            R.id.item_car_come, R.id.item_car_leave, R.id.item_car_enter -> {
                onChooseItemClick(v as CommonChooseItemView)
            }

            // Clicks on the buy button and on the advertisement are both tracked against the
            // ai_go_buy view before the pay page opens.
            R.id.ai_go_buy, R.id.notification_advertisement -> {
                PaymentTracker.payClickTrack(findViewById<TextView>(R.id.ai_go_buy))
                val intent = DeviceSettingHelper.buildPayPageIntent(v, this)
                if (ActivityLauncher.canStartActivity(this, intent)) {
                    startActivityForResult(intent, 100)
                }
            }

            // The car mark page receives only the serial number; its changes come back through the
            // notify_car_mark RxBus event.
            R.id.item_car_mark -> {
                val intent =
                    Intent(
                        this@NotificationSettingActivity.context,
                        CarMarkNotifyActivity::class.java
                    )
                intent.putExtra(CarMarkNotifyActivity.EXTRA_DEVICE, device?.serialNumber)
                context.startActivity(intent)
            }

            R.id.item_package_detection -> {
                val packageGuideFragment = PackageGuideFragment()
                jumpToPage(packageGuideFragment)
            }

            // Zone editing is blocked during a firmware update. An external
            // activityZoneClickListener can take the click by returning true; otherwise
            // ZoneActivity opens with a negative request code, which Android treats like
            // startActivity, so no result is delivered and the new count arrives through the
            // EVENT_ADD_ACTIVITY_ZONE subscription.
            R.id.notification_az -> {
                if (device.isFirmwareUpdateing()) {
                    ToastUtils.showShort(R.string.fireware_is_updating)
                } else {
                    if (ADDXSettings.builder.activityZoneClickListener != null) {
                        if (!ADDXSettings.builder.activityZoneClickListener!!.onViewClick(
                                v, device
                            )
                        ) {
                            val sepw = device?.serialNumber
                            val intent = Intent(
                                this@NotificationSettingActivity,
                                ZoneActivity::class.java
                            ).apply {
                                putExtra("DEVICE_SERIAL_NO", sepw)
                            }
                            startActivityForResult(intent, -1)
                        }
                    } else {
                        val sepw = device?.serialNumber
                        val intent = Intent(
                            this@NotificationSettingActivity,
                            ZoneActivity::class.java
                        ).apply {
                            putExtra("DEVICE_SERIAL_NO", sepw)
                        }
                        startActivityForResult(intent, -1)
                    }
                }
            }
        }
    }

    /**
     * Removes every RxBus subscription registered with this activity as the subscriber.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    fun setCarMarkText() {
    }

    /**
     * The item is toggled before the request so that both isChecked and the snapshot from
     * buildNotificationUpdateEntry already hold the new choice. A view outside the mapping sends
     * an empty tag.
     */
    private fun onChooseItemClick(view: CommonChooseItemView) {
        view.toggle()
        val uploadStr = when (view) {
            findViewById<CommonChooseItemView>(R.id.item_people_notification) -> {
                "person_any"
            }

            findViewById<CommonChooseItemView>(R.id.item_pet_notification) -> {
                "pet_any"
            }

            findViewById<CommonChooseItemView>(R.id.item_car_come) -> {
                "vehicle_enter"
            }

            findViewById<CommonChooseItemView>(R.id.item_car_leave) -> {
                "vehicle_out"
            }

            findViewById<CommonChooseItemView>(R.id.item_car_enter) -> {
                "vehicle_held_up"
            }

            findViewById<CommonChooseItemView>(R.id.item_package_exist) -> {
                "package_exist"
            }

            findViewById<CommonChooseItemView>(R.id.item_package_down) -> {
                "package_drop_off"
            }

            findViewById<CommonChooseItemView>(R.id.item_package_up) -> {
                "package_pick_up"
            }

            findViewById<CommonChooseItemView>(R.id.item_other_notification) -> {
                "other_any"
            }

            findViewById<CommonChooseItemView>(R.id.item_bird_notification) -> {
                "bird_any"
            }

            findViewById<CommonChooseItemView>(R.id.item_nuisance_animal_notification) -> {
                "nuisance_animal_any"
            }

            else -> ""
        }
        notificationViewModel.updateNotifyTag(
            uploadStr,
            view.isChecked,
            buildNotificationUpdateEntry(device.serialNumber ?: "")
        )
    }

    /**
     * The view is mapped to its detection tag and sent with the full snapshot. Without a serial
     * number nothing is sent and an error toast is shown.
     */
    fun updateMotionTag(view: SettingItemView) {
        device.serialNumber?.let { serialNumber ->
            val tag = when (view) {
                findViewById<SettingItemView>(R.id.item_people) -> "person"
                findViewById<SettingItemView>(R.id.item_pet) -> "pet"
                findViewById<SettingItemView>(R.id.item_cars) -> "vehicle"
                findViewById<SettingItemView>(R.id.item_package) -> "package"
                findViewById<SettingItemView>(R.id.item_bird) -> "bird"
                findViewById<SettingItemView>(R.id.item_nuisance_animal) -> "nuisance_animal"
                else -> ""
            }
            notificationViewModel.updateMotionTag(
                tag,
                view.isChecked,
                buildNotificationUpdateEntry(serialNumber)
            )
        } ?: ToastUtils.showShort(R.string.other_error_with_code)
    }

    /**
     * Returns the detection toggle that owns a sub-event item, for example item_car_come maps to
     * item_cars. Items without an entry, such as item_other_notification, return null and follow
     * only local push.
     */
    private fun getViewByNotificationItem(view: CommonChooseItemView): SettingItemView? {
        return when (view) {
            findViewById<CommonChooseItemView>(R.id.item_people_notification) -> {
                findViewById<SettingItemView>(R.id.item_people)
            }

            findViewById<CommonChooseItemView>(R.id.item_pet_notification) -> {
                findViewById<SettingItemView>(R.id.item_pet)
            }

            findViewById<CommonChooseItemView>(R.id.item_car_mark) -> {
                findViewById<SettingItemView>(R.id.item_cars)
            }

            findViewById<CommonChooseItemView>(R.id.item_car_come) -> {
                findViewById<SettingItemView>(R.id.item_cars)
            }

            findViewById<CommonChooseItemView>(R.id.item_car_enter) -> {
                findViewById<SettingItemView>(R.id.item_cars)
            }

            findViewById<CommonChooseItemView>(R.id.item_car_leave) -> {
                findViewById<SettingItemView>(R.id.item_cars)
            }

            findViewById<CommonChooseItemView>(R.id.item_package_detection) -> {
                findViewById<SettingItemView>(R.id.item_package)
            }

            findViewById<CommonChooseItemView>(R.id.item_package_exist) -> {
                findViewById<SettingItemView>(R.id.item_package)
            }

            findViewById<CommonChooseItemView>(R.id.item_package_down) -> {
                findViewById<SettingItemView>(R.id.item_package)
            }

            findViewById<CommonChooseItemView>(R.id.item_package_up) -> {
                findViewById<SettingItemView>(R.id.item_package)
            }

            findViewById<CommonChooseItemView>(R.id.item_bird_notification) -> {
                findViewById<SettingItemView>(R.id.item_bird)
            }

            else -> null
        }
    }

    /**
     * Events without a name are skipped. An event whose toggle exists but is disabled is skipped
     * entirely, including its sub-events. For an enabled event the toggle, its detect container
     * and its sub container are shown from choice. Events with no matching toggle still apply
     * their sub-events.
     */
    fun initTagAndNotificationUi(info: MessageNotificationResponse.NotificationInfo) {
        var hasTag = false
        val list = info.list
        if (list != null) {
            for (event in list) {
                val name = event.name ?: continue
                val settingItem = findSettingItemView(name)
                if (settingItem != null) {
                    if (!event.enable) continue
                    settingItem.visibility = View.VISIBLE
                    settingItem.setCheckedSilently(event.choice)
                    val detectContainer: View? = when (name) {
                        "person" -> findViewById<LinearLayout>(R.id.people_detect_container)
                        "package" -> findViewById<LinearLayout>(R.id.package_detect_container)
                        "pet" -> findViewById<LinearLayout>(R.id.pet_detect_container)
                        "bird" -> findViewById<LinearLayout>(R.id.bird_detect_container)
                        "other" -> findViewById<LinearLayout>(R.id.other_notification_container)
                        "vehicle" -> findViewById<LinearLayout>(R.id.car_detect_container)
                        "nuisance_animal" -> findViewById<LinearLayout>(R.id.animal_detect_container)
                        else -> null
                    }
                    detectContainer?.visibility = View.VISIBLE
                    findSubContainerView(name)?.visibility =
                        if (event.choice) View.VISIBLE else View.GONE
                    hasTag = true
                }
                event.subEvent?.forEach { subEvent ->
                    findChooseItemView(subEvent.name ?: "")?.let { chooseItem ->
                        chooseItem.visibility = View.VISIBLE
                        chooseItem.setChecked(subEvent.choice)
                    }
                }
            }
        }
        // 没有任何可用标签时隐藏 AI 筛选区域
        if (!hasTag && isAiSupported()) {
            findViewById<View>(R.id.ai_filter_root).visibility = View.GONE
        }
    }

    /**
     * A tag with no sub container, such as "other", leaves the screen unchanged here and in
     * hideRelatedSubEvents.
     */
    fun showRelatedSubEvents(tag: String) {
        findSubContainerView(tag)?.visibility = View.VISIBLE
    }

    fun hideRelatedSubEvents(tag: String) {
        findSubContainerView(tag)?.visibility = View.GONE
    }

    /**
     * A null supportPirAi counts as unsupported unless the device is VIP.
     */
    private fun isAiSupported() =
        DeviceSettingHelper.isDeviceVip(device) || DeviceAttributes.INSTANCE.supportPirAi == true


    /**
     * The plus container expands only when local push is on, the device is VIP and the stored
     * batch-requested flag is true. The first expansion is tracked with the smart push switch
     * state, and later expansions are not tracked again.
     */
    private fun updateSmartPushPlusVisibility() {
        val container = smartPushPlusContainer ?: return
        val shouldExpand =
            findViewById<CommonSettingItemView>(R.id.switch_local_push).isChecked &&
                    DeviceSettingHelper.isDeviceVip(device) &&
                    PreferenceStore.getInstance(MyApp.getInstance())
                        .getBoolean("KEY_SMART_PUSH_PLUS_BATCH_REQUESTED")

        if (shouldExpand && !payTrackSent) {
            payTrackSent = true
            PaymentTracker.payTrack(container, "is_on" to (smartPushSwitch?.isChecked == true))
        }
        container.visibility = if (shouldExpand) View.VISIBLE else View.GONE
    }

    /**
     * Maps a detection tag to its top-level toggle; a null or unknown tag returns null, and
     * callers treat that as an event that is not on this screen.
     */
    private fun findSettingItemView(tag: String?): SettingItemView? {
        when (tag) {
            "person" -> return findViewById(R.id.item_people)
            "package" -> return findViewById(R.id.item_package)
            "pet" -> return findViewById(R.id.item_pet)
            "bird" -> return findViewById(R.id.item_bird)
            "other" -> return findViewById(R.id.item_other)
            "vehicle" -> return findViewById(R.id.item_cars)
            "nuisance_animal" -> return findViewById(R.id.item_nuisance_animal)
        }
        return null
    }

    /**
     * Maps a sub-event tag to its choice item; item_car_mark, item_package_detection and
     * ai_bird_notification have no tag here, so they are never updated from server sub-events.
     */
    private fun findChooseItemView(tag: String): CommonChooseItemView? {
        when (tag) {
            "other_any" -> return findViewById(R.id.item_other_notification)
            "pet_any" -> return findViewById(R.id.item_pet_notification)
            "package_drop_off" -> return findViewById(R.id.item_package_down)
            "package_pick_up" -> return findViewById(R.id.item_package_up)
            "vehicle_out" -> return findViewById(R.id.item_car_leave)
            "person_any" -> return findViewById(R.id.item_people_notification)
            "bird_any" -> return findViewById(R.id.item_bird_notification)
            "nuisance_animal_any" -> return findViewById(R.id.item_nuisance_animal_notification)
            "vehicle_enter" -> return findViewById(R.id.item_car_come)
            "package_exist" -> return findViewById(R.id.item_package_exist)
            "vehicle_held_up" -> return findViewById(R.id.item_car_enter)
        }
        return null
    }

    /**
     * "other" has a toggle but no sub container here, so showRelatedSubEvents and
     * hideRelatedSubEvents leave it unchanged.
     */
    private fun findSubContainerView(tag: String): View? {
        when (tag) {
            "person" -> return peopleNotificationContainer
            "package" -> return packageNotificationContainer
            "pet" -> return petNotificationContainer
            "bird" -> return birdNotificationContainer
            "vehicle" -> return carNotificationContainer
            "nuisance_animal" -> return animalNotificationContainer
        }
        return null
    }

    /**
     * Builds the snapshot from the cached notification info and the current view states. For
     * example, person checked with person_any checked and pet unchecked with pet_any checked gives
     * eventObjects ["person"] and eventObjectType {person: [person_any], pet: [pet_any]}. With no
     * cached info both collections are empty.
     */
    private fun buildNotificationUpdateEntry(deviceSn: String): MessageNotificationUpdateEntry {
        val body = MessageNotificationUpdateEntry().apply {
            serialNumber = deviceSn
        }
        val eventObjects = mutableListOf<String>()
        val eventObjectType = mutableMapOf<String, List<String>>()
        val eventInfo = notificationViewModel.notificationInfo
        eventInfo?.list?.forEach {
            // Unchecked events are still added to eventObjectType, carrying whatever sub-events
            // are checked, so the map always lists every event that has a toggle on screen.
            findSettingItemView(it.name)?.let { ui ->
                if (ui.isChecked) eventObjects.add(it.name!!)

                val eventTypes = mutableListOf<String>()
                val allChoose = getSubDetectionEventType(it.name)
                // getSubDetectionEventType supplies the candidate sub tags for the event; only
                // those with a visible mapping and a checked state are collected.
                allChoose.forEach { subTag ->
                    findChooseItemView(subTag)?.let { subUi ->
                        if (subUi.isChecked) {
                            eventTypes.add(subTag)
                        }
                    }
                }
                eventObjectType[it.name!!] = eventTypes
            }

        }
        body.eventObjects = eventObjects
        body.eventObjectType = eventObjectType
        return body
    }

    @SuppressLint("StringFormatInvalid")
    private fun loadUserConfigIfNeeded() {
        // Returns without loading when the device has no user id; the serial check and the flag
        // then limit the detail request to one per activity.
        val uid = device.userId?.toInt() ?: return
        val deviceSerialNumber = device.serialNumber
        if (deviceSerialNumber != null && !notificationDetailLoaded) {
            notificationViewModel.loadNotificationDetail(uid, deviceSerialNumber)
            notificationDetailLoaded = true
        }
    }

    /**
     * The push type row is visible only while the doorbell press switch is checked.
     */
    private fun updateDoorbellTypeVisibility() {
        findViewById<CommonSettingItemView>(R.id.doorbell_push_type).visibility =
            if (findViewById<CommonSettingItemView>(R.id.doorbell_press_push).getSwitchItem()
                    .isChecked
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Applies an attribute request's state to its control. The doorbell switch shows loading, then
     * either toggles back on error or refreshes the type row on success. The push type row takes
     * its description from the tag on LOADING and SUCCESS. The smart alert switch shows loading
     * and toggles back on error.
     */
    private fun applyAttributeState(key: String?, isLoading: Boolean, showError: Boolean) {
        when (key) {
            doorbellPressSwitchKey -> {
                findViewById<CommonSettingItemView>(R.id.doorbell_press_push).setLoadingState(
                    if (isLoading) 1 else 0
                )
                if (!isLoading) {
                    if (showError) {
                        findViewById<CommonSettingItemView>(R.id.doorbell_press_push).toggle()
                    } else {
                        updateDoorbellTypeVisibility()
                    }
                }
            }

            // The tag holds the option name chosen in the dialog, so after a successful send the
            // description shows that name instead of the value shown at selection.
            doorbellPressTypeKey -> {
                if (!showError) {
                    findViewById<CommonSettingItemView>(R.id.doorbell_push_type).setDescText(
                        findViewById<CommonSettingItemView>(R.id.doorbell_push_type).tag.toString()
                    )
                }
            }

            smartAlertProSwitchKey -> {
                smartPushSwitch?.let { switch ->
                    switch.setLoadingState(
                        if (isLoading) 1 else 0
                    )
                    if (showError) {
                        switch.toggle()
                    }
                }
            }
        }
    }

}
