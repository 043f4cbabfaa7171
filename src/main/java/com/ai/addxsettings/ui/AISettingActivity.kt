/*
 * Shows a device's AI object-detection settings as a grid of switch tiles, one per SelectorItem,
 * and sends each toggle to AiViewModel. initData reads the starting on/off flags and the
 * DeviceBean from the intent, fills mSelectorList in insertion order, then inflates and binds one
 * tile per key. addListeners uses mAIViewModel, which initData assigns, so it has to run
 * afterwards. A toggle marks its tile as loading and calls updateEventObjectSwitch; the
 * mSwitchData result then clears the spinner or, on failure, flips the switch back. When opened
 * from a notification, the flags are refreshed through mDetectionData, and leaving the screen
 * returns to NotificationSettingActivity.
 */
package com.ai.addxsettings.ui

import app.settings.AppPreferences
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.ui.fragment.PackageGuideFragment
import com.ai.addxsettings.viewmodel.AiViewModel
import com.ai.addxsettings.viewmodel.NotificationViewModel

class AISettingActivity : BaseToolBarActivity() {
    /**
     * Set from the FROM extra; when true, the screen fetches live switch states and both back
     * paths open NotificationSettingActivity first.
     */
    private var fromNotification: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_settings
    }

    /**
     * Keys of mSelectorList; each one maps to one grid tile and to one of the four checked flags
     * below.
     */
    enum class SelectorItem {
        Person, PET, PACKAGE, VEHICLE
    }

    /**
     * Switch states shown by bindSelectorItem; they start from intent extras and are overwritten
     * by mDetectionData results.
     */
    private var petChecked: Boolean = false
    private var packageChecked: Boolean = false
    private var personChecked: Boolean = false
    private var vehicleChecked: Boolean = false

    var device: DeviceBean? = null
    private lateinit var mAIViewModel: AiViewModel
    private lateinit var mViewModel: NotificationViewModel

    /**
     * Insertion order decides tile order in the grid; values stay null until initData inflates the
     * tile, and a key missing here means that detection type is never shown or updated.
     */
    var mSelectorList = LinkedHashMap<SelectorItem, View?>()

    override fun initData() {
        mAIViewModel = ViewModelUtils.get(AiViewModel::class.java, this)
        mViewModel = ViewModelUtils.get(NotificationViewModel::class.java, this)

        val deviceViewModel = ViewModelUtils.get(DeviceViewModel::class.java, this);

        petChecked = intent.getBooleanExtra("EXTRA_PET", false)
        personChecked = intent.getBooleanExtra("EXTRA_PERSON", false)
        packageChecked = intent.getBooleanExtra("EXTRA_PACKGET_", false)
        vehicleChecked = intent.getBooleanExtra("EXTRA_VEHICLE", false)
        fromNotification = intent.getBooleanExtra("FROM", false)
        // The non-null cast requires callers to put a DeviceBean under DEVICE_BEAN.
        device = intent.getSerializableExtra("DEVICE_BEAN") as DeviceBean

        mSelectorList[SelectorItem.Person] = null
        mSelectorList[SelectorItem.PET] = null
        val deviceModel = device?.deviceModel
        // Person and PET are always offered; VEHICLE and PACKAGE are added only when isB0() is
        // false, while isB0() devices get the ai_filter_des2 description instead.
        if (!deviceModel?.isB0()!!) {
            mSelectorList[SelectorItem.VEHICLE] = null;
            mSelectorList[SelectorItem.PACKAGE] = null;
        } else {
            findViewById<TextView>(R.id.ai_text).setText(R.string.ai_filter_des2)
        }
        // The loading dialog stays up until the first mDetectionData value arrives and dismisses
        // it.
        if (fromNotification) {
            showLoadingDialog()
            mAIViewModel.queryAiEventInfo(device?.serialNumber ?: "")
        }

        // Assigning values to existing keys while iterating is allowed, because it does not change
        // the map's structure.
        for (selector in mSelectorList.keys) {
            val gridItemView = layoutInflater.inflate(
                R.layout.include_item_ai,
                findViewById<GridLayout>(R.id.grid_container),
                false
            )
            // After adding, childCount equals this tile's 1-based position, which the margin
            // choice below relies on.
            findViewById<GridLayout>(R.id.grid_container).addView(gridItemView)
            mSelectorList[selector] = gridItemView
            // 自动计算宽高后，限制item的宽度
            val childView: FrameLayout = gridItemView.findViewById(R.id.fl_item_container)
            val childParams = childView.getLayoutParams() as GridLayout.LayoutParams
            // Odd positions get an end margin and even positions a start margin, so with two tiles
            // per row the gap falls between neighbours: tile 1 gets marginEnd, tile 2 marginStart,
            // tile 3 marginEnd.
            if (findViewById<GridLayout>(R.id.grid_container).childCount % 2 == 0) {
                childParams.marginStart = resources.getDimension(R.dimen.dp_4).toInt()
            } else {
                childParams.marginEnd = resources.getDimension(R.dimen.dp_4).toInt()
            }
            // The label width is half of the screen width minus twice the dp_16 and dp_3 amounts,
            // each read in pixels; for example, a 1080 px screen with values of 48 and
            // 9 gives (1080 - 96 - 18) / 2 = 483.
            gridItemView.findViewById<TextView>(R.id.tv_ic).width =
                (DensityUtils.getScreenWidth(this) - resources.getDimension(R.dimen.dp_16).toInt() * 2 - resources.getDimension(
                    R.dimen.dp_3
                ).toInt() * 2) / 2

            // The tile is stored in mSelectorList before binding, so later observer lookups can
            // find it and bind it again.
            bindSelectorItem(selector, gridItemView)
        }

        // Up navigation mirrors onBackPressed: from a notification, it reopens
        // NotificationSettingActivity with the same device before closing.
        myToolBar.setOnLeftClickListener {
            if (fromNotification) {
                val intent = Intent(context, NotificationSettingActivity::class.java)
                intent.putExtra("DEVICE_BEAN", device)
                context.startActivity(intent)
            }
            finish()
        }

        // A missing userId is sent as DEFAULT_ZERO and a missing serial number as an empty string.
        device?.let { mViewModel.loadDetectNotificationDetail(it.userId ?: DEFAULT_ZERO, it.serialNumber ?: "") }

        // The upsell banner appears only for non-VIP devices when the app allows VIP info; its
        // button is handled in addListeners.
        if (!DeviceSettingHelper.isDeviceVip(device) && AppFuntionHelper.shouldShowVipInfo()) {
            findViewById<LinearLayout>(R.id.notification_notifi_root).visibility = View.VISIBLE
            findViewById<TextView>(R.id.go_buy_or_go_settings).text = getString(R.string.please_pay_vip_first, device?.deviceName ?: getString(R.string.camera))
            findViewById<TextView>(R.id.go_buy_or_settings).setText(R.string.go_buy)
        } else {
            findViewById<LinearLayout>(R.id.notification_notifi_root).visibility = View.GONE
        }
    }

    override fun addListeners() {
        // data.first names the detection type and data.third is its enabled state. Unknown names
        // only dismiss the dialog, and types without a tile, such as vehicle on isB0() devices,
        // are skipped by the null-safe lookup.
        mAIViewModel.mDetectionData.observe(this) { data ->
            dismissLoadingDialog()
            data ?: return@observe
            when (data.first) {
                "person" -> {
                    personChecked = data.third
                    var selectorItem = SelectorItem.Person
                    mSelectorList[selectorItem]?.let { layout -> bindSelectorItem(selectorItem, layout) }
                }
                "vehicle" -> {
                    vehicleChecked = data.third
                    var selectorItem = SelectorItem.VEHICLE
                    mSelectorList[selectorItem]?.let { layout -> bindSelectorItem(selectorItem, layout) }
                }
                "pet" -> {
                    petChecked = data.third
                    var selectorItem = SelectorItem.PET
                    mSelectorList[selectorItem]?.let { layout -> bindSelectorItem(selectorItem, layout) }
                }
                "package" -> {
                    packageChecked = data.third
                    var selectorItem = SelectorItem.PACKAGE
                    mSelectorList[selectorItem]?.let { layout -> bindSelectorItem(selectorItem, layout) }
                }
            }
        }

        // data.second is the request state: SUCCESS clears the tile spinner and LOADING shows it.
        // Any other state flips the switch back, undoing the user's change, and then clears the
        // spinner.
        mAIViewModel.mSwitchData.observe(this) { data ->
            when (data.first) {
                "person" -> {
                    var selectorItem = SelectorItem.Person
                    val view: View? = mSelectorList[selectorItem]
                    when (data.second) {
                        RxViewModel.State.SUCCESS -> view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 0
                        RxViewModel.State.LOADING -> view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 1
                        else -> revertSwitch(selectorItem, view)
                    }
                }
                "vehicle" -> {
                    var selectorItem = SelectorItem.VEHICLE
                    val view: View? = mSelectorList[selectorItem]
                    when (data.second) {
                        RxViewModel.State.SUCCESS -> view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 0
                        RxViewModel.State.LOADING -> view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 1
                        else -> revertSwitch(selectorItem, view)
                    }
                }
                "pet" -> {
                    var selectorItem = SelectorItem.PET
                    val view: View? = mSelectorList[selectorItem]
                    when (data.second) {
                        RxViewModel.State.SUCCESS -> view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 0
                        RxViewModel.State.LOADING -> view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 1
                        else -> revertSwitch(selectorItem, view)
                    }
                }
                "package" -> {
                    var selectorItem = SelectorItem.PACKAGE
                    val view: View? = mSelectorList[selectorItem]
                    when (data.second) {
                        RxViewModel.State.SUCCESS -> view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 0
                        RxViewModel.State.LOADING -> view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 1
                        else -> revertSwitch(selectorItem, view)
                    }
                }
            }

        }

        // VIP devices go to NotificationSettingActivity; non-VIP devices are routed to
        // SUBSCRIBE_MALL only when VIP info may be shown, otherwise the tap does nothing.
        findViewById<TextView>(R.id.go_buy_or_settings).setOnClickListener {
            if (DeviceSettingHelper.isDeviceVip(device)) {
                val intent = Intent(context, NotificationSettingActivity::class.java)
                intent.putExtra("DEVICE_BEAN", device)
                context.startActivity(intent)
            } else {
                if (AppFuntionHelper.shouldShowVipInfo()) {
                    ARouterWrap.goinVase(context, SUBSCRIBE_MALL, "type", "notification", "source", "setting")
                }
            }
        }
    }

    private fun revertSwitch(selectorItem: SelectorItem, view: View?) {
        val switchAi = view?.findViewById<CommonSettingItemView>(R.id.switch_ai) ?: return
        switchAi.getSwitchItem().setOnCheckedChangeListener(null)
        switchAi.toggle()
        switchAi.loadingState = 0
        val checked = switchAi.isChecked
        when (selectorItem) {
            SelectorItem.Person -> personChecked = checked
            SelectorItem.PET -> petChecked = checked
            SelectorItem.VEHICLE -> vehicleChecked = checked
            SelectorItem.PACKAGE -> packageChecked = checked
        }
        bindSelectorItem(selectorItem, view)
    }

    /**
     * Fills one tile from the current checked flag and attaches its toggle handler. It runs on
     * creation and again after every mDetectionData update, so each call must fully reset the
     * tile. Non-VIP devices get the tile and switch disabled, and nothing here enables them again.
     */
    @SuppressLint("CutPasteId")
    private fun bindSelectorItem(label: SelectorItem, layout: View) {
        // Showing the state that the camera keeps is not a change by the user: the switch's
        // listener is set again only after its state.
        layout.findViewById<CommonSettingItemView>(R.id.switch_ai).getSwitchItem().setOnCheckedChangeListener(null)
        if (!DeviceSettingHelper.isDeviceVip(device)) {
            layout.findViewById<CommonSettingItemView>(R.id.switch_ai).setItemEnable(false)
            layout.findViewById<CommonSettingItemView>(R.id.switch_ai).setSwitchEnable(false)
        }
        when (label) {
            SelectorItem.Person -> {
                layout.findViewById<ImageView>(R.id.iv_ic).setImageResource(R.mipmap.setting_person)
                layout.findViewById<TextView>(R.id.tv_ic).setText(R.string.notification_detection_people)
                layout.findViewById<CommonSettingItemView>(R.id.switch_ai).setSwitchCheck(personChecked)
                layout.findViewById<CommonSettingItemView>(R.id.switch_ai).getSwitchItem()
                    .setOnCheckedChangeListener { _, _ -> onPersonToggled(layout, this) }
            }
            SelectorItem.PET -> {
                layout.findViewById<ImageView>(R.id.iv_ic).setImageResource(R.mipmap.setting_dog)
                layout.findViewById<TextView>(R.id.tv_ic).setText(R.string.ai_pet)
                // PET and PACKAGE are the only tiles that show the tv_pet hint line.
                layout.findViewById<TextView>(R.id.tv_pet).visibility = View.VISIBLE
                layout.findViewById<TextView>(R.id.tv_pet).text = this.getString(R.string.ai_pet_hint)
                layout.findViewById<CommonSettingItemView>(R.id.switch_ai).setSwitchCheck(petChecked)
                layout.findViewById<CommonSettingItemView>(R.id.switch_ai).getSwitchItem()
                    .setOnCheckedChangeListener { _, _ -> onPetToggled(layout, this) }
            }
            SelectorItem.VEHICLE -> {
                layout.findViewById<ImageView>(R.id.iv_ic).setImageResource(R.mipmap.setting_car)
                layout.findViewById<TextView>(R.id.tv_ic).setText(R.string.ai_car)
                layout.findViewById<CommonSettingItemView>(R.id.switch_ai).setSwitchCheck(vehicleChecked)
                layout.findViewById<CommonSettingItemView>(R.id.switch_ai).getSwitchItem()
                    .setOnCheckedChangeListener { _, _ -> onVehicleToggled(layout, this) }
            }
            SelectorItem.PACKAGE -> {
                layout.findViewById<ImageView>(R.id.iv_ic).setImageResource(R.mipmap.library_package)
                layout.findViewById<TextView>(R.id.tv_ic).setText(R.string.package_tag)
                layout.findViewById<CommonSettingItemView>(R.id.switch_ai).setSwitchCheck(packageChecked)
                layout.findViewById<TextView>(R.id.tv_pet).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.user_guide_package)
                    setTextColor(GlobalSwap.colorInt(R.color.color_vh_666666_outline))
                    textSize = 13f
                    // The package hint also works as a link to the guide, regardless of the
                    // first-open flag.
                    setOnClickListener {
                        jumpToPage(PackageGuideFragment())
                    }
                }
                layout.findViewById<CommonSettingItemView>(R.id.switch_ai).getSwitchItem()
                    .setOnCheckedChangeListener { _, _ -> onPackageSwitchClicked(layout, this) }
            }
        }
    }

    companion object {
        /**
         * Fallback userId for loadDetectNotificationDetail.
         */
        const val DEFAULT_ZERO=0

        /** Back click: same route as the back key (reopens the notification settings when needed). */
        fun onBackClick(ctx: AISettingActivity) {
            ctx.onBackPressed()
        }

        /**
         * Each toggle handler reads the switch state after the change, marks the tile as loading
         * and sends the state with the detection name. The result comes back through mSwitchData,
         * and nothing is sent when device is null.
         */
        @JvmStatic
        fun onVehicleToggled(layout: View, ctx: AISettingActivity) {
            val isChecked: Boolean = layout!!.findViewById<CommonSettingItemView>(R.id.switch_ai).isChecked
            layout!!.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 1
            ctx.device?.let { ctx.mAIViewModel.updateEventObjectSwitch(it.serialNumber ?: "", isChecked, "vehicle") }
        }
        
        /**
         * Same flow as onVehicleToggled, except that the state is read from the inner switch item.
         */
        @JvmStatic
        fun onPersonToggled(layout: View, ctx: AISettingActivity) {
            val isChecked: Boolean = layout!!.findViewById<CommonSettingItemView>(R.id.switch_ai).switchItem.isChecked()
            layout!!.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 1
            ctx.device?.let { ctx.mAIViewModel.updateEventObjectSwitch(it.serialNumber ?: "", isChecked, "person") }
        }

        @JvmStatic
        fun onPetToggled(layout: View, ctx: AISettingActivity) {
            val isChecked: Boolean = layout!!.findViewById<CommonSettingItemView>(R.id.switch_ai).isChecked
            layout!!.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 1
            ctx.device?.let { ctx.mAIViewModel.updateEventObjectSwitch(it.serialNumber ?: "", isChecked, "pet") }
        }

        @JvmStatic
        fun onPackageSwitchClicked(layout: View, ctx: AISettingActivity) {
            // Gates the first package toggle: while firstOpenPackage is false, the guide opens and
            // the flag is set instead of sending anything, so only later toggles reach
            // updateEventObjectSwitch.
            var isOpenedGuide = AppPreferences.getInstance(ctx.context).firstOpenPackage;
            if (isOpenedGuide) {
                // If the switch view is missing, the state is sent as false.
                val isChecked: Boolean? = layout.findViewById<CommonSettingItemView>(R.id.switch_ai)?.isChecked
                layout.findViewById<CommonSettingItemView>(R.id.switch_ai)?.loadingState = 1
                ctx.device?.let { ctx.mAIViewModel.updateEventObjectSwitch(it.serialNumber ?: "", isChecked ?: false, "package") }
            } else {
                ctx.bindSelectorItem(SelectorItem.PACKAGE, layout)
                ctx.jumpToPage(PackageGuideFragment())
                AppPreferences.getInstance(ctx.context).firstOpenPackage=true
            }
        }
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.ai_analysis)
    }

    /**
     * From a notification, NotificationSettingActivity is started and finish is called, and
     * super.onBackPressed still runs afterwards; otherwise back behaves normally.
     */
    override fun onBackPressed() {
        if (fromNotification) {
            val intent = Intent(context, NotificationSettingActivity::class.java)
            intent.putExtra("DEVICE_BEAN", device)
            context.startActivity(intent)
            finish()
        }
        super.onBackPressed()
    }
}
