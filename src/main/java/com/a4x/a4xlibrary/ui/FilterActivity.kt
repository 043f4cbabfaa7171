/*
 * Builds a filter screen for a video library from server filter options and returns the user's
 * choices to the caller. initData reads the previous selection, SD card flag and serial from the
 * intent and requests the options. onFilterOptionsLoaded, given the loaded TagBean, turns them
 * into grouped rows, preselects those matching the previous selection and renders them into
 * content_list. initZone then seeds an all_screen tile per camera and queries user zones, which
 * onZoneListLoaded turns into zone tiles or setting buttons under each camera row. displayList,
 * mAllDeviceAzMap and mDeviceAzViews are shared by all of these; confirmSelection reshapes
 * displayList into the result and clearSelections resets it.
 */
package com.a4x.a4xlibrary.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.a4x.a4xlibrary.R
import com.a4x.a4xlibrary.utils.FilterDeviceUtils
import com.a4x.a4xlibrary.viewmodel.LibraryViewModel
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.DrawableUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.FilterGroupParent
import com.ai.addx.model.FilterItemBean
import com.ai.addx.model.FilterType
import com.ai.addx.model.MultiItemFilterDevice
import com.ai.addx.model.ZoneBean
import com.ai.addx.model.response.OptionDevice
import com.ai.addx.model.response.TagBean
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.getTagImageByTag
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxsettings.ui.ZoneActivity
import com.ai.addxsettings.utils.ZoneUtils
import com.ai.addxsettings.viewmodel.ZoneViewModel
import com.ai.addxvideo.addxvideoplay.view.ZoneView
import com.google.android.material.checkbox.MaterialCheckBox
import kotlin.jvm.internal.Ref

/**
 * Item types used throughout: 1 is a group header carrying FilterGroupParent, 2 a selectable row
 * carrying FilterItemBean, 3 the package parent and 4 the vehicle parent. Types 3 and 4 are drawn
 * together with their children in one boxed block by addGroupWithChildren.
 */
class FilterActivity : BaseToolBarActivity() {

    /**
     * Kept apart from the lists: carParent (type 4) and packageParent (type 3) head their child
     * lists, while pet is a plain type-2 row. Each stays null unless the options list that tag,
     * and only non-null ones are appended to displayList.
     */
    var carParent: MultiItemFilterDevice? = null
    var pet: MultiItemFilterDevice? = null
    var packageParent: MultiItemFilterDevice? = null

    /**
     * Filters passed in from the caller
     */
    lateinit var filterBeans : ArrayList<MultiItemFilterDevice>
    lateinit var zoneViewModel: ZoneViewModel
    /**
     * Read from EXTRA_FILTER_ISSDCARD and passed to getFilterOption; when true, the other and
     * video tag group headers are not added.
     */
    private var isSdCard = false
    lateinit var libraryViewModel: LibraryViewModel
    /**
     * Its order drives the row order on screen and, after confirmSelection regroups it, the order
     * of the returned selection. Package and vehicle children are appended only after rendering.
     */
    private val displayList = arrayListOf<MultiItemFilterDevice>() // 摄像头+设备tag+ai tag

    /**
     * Only type-2 rows are added, by createItemView; clearSelections unchecks the checkbox of each
     * one.
     */
    var mAllViews = arrayListOf<View>() // all view in filter,included devices,videotags

    /**
     * Maps a serial number to that camera's row view. Its device_az_container receives zone tiles
     * and setting buttons; createItemView fills this for DEVICE rows.
     */
    var mDeviceAzViews = hashMapOf<String, View>()

    /**
     * Maps a serial number to its zones. Index 0 is always the all_screen entry from
     * initDeviceAzMap, and indexes 1 and up are user zones appended in onZoneListLoaded. Container
     * child i is expected to be the tile for entry i.
     */
    var mAllDeviceAzMap = hashMapOf<String, ArrayList<ZoneBean>>()
    /**
     * Holds the zones that were selected in the incoming filter, per serial; toRefreshDeviceAZ
     * copies their selection onto matching tiles.
     */
    var mAllDeviceAzSelectedMap = hashMapOf<String, ArrayList<ZoneBean>>()
    /**
     * Maps a serial number to the OptionDevice of each camera row that has one. It is read for
     * admin and bind checks and for the serial used when opening ZoneActivity.
     */
    var mDeviceZoneList = hashMapOf<String, OptionDevice>()
    /**
     * Holds the serials for which FilterDeviceUtils returned a row; addAzToData walks only these.
     */
    var mDevices = arrayListOf<String>()
    val deviceList = arrayListOf<MultiItemFilterDevice>()        // 摄像头
    var carList = arrayListOf<MultiItemFilterDevice>()           // 车辆
    var videoPackageList = arrayListOf<MultiItemFilterDevice>()  // 快递
    var otherList = arrayListOf<MultiItemFilterDevice>()         // other
    var videoList = arrayListOf<MultiItemFilterDevice>()         // tags
    private var deviceSerial = ""
    /**
     * Read once when the activity is constructed; it switches tint colours, toolbar styling and
     * some labels.
     */
    private val kiwibitMode = AppFuntionHelper.isKIWIBIT()

    companion object {
        // Position of the all_screen entry in every zone list. It is also the index handed to
        // FilterClickListener in addAzJump, while addSettingUI passes one more.
        const val UNSET_INDEX = 0

        // Builds every row from the loaded options. Each list gets its group header first, then
        // its rows, each preselected through preselectMatching; vehicle and package subtags go to
        // carList and videoPackageList under a parent row. A null TagBean still dismisses the
        // dialog, adds the two non-SD headers and runs initZone, but yields no camera, tag or
        // operation rows.
        @JvmStatic
        fun onFilterOptionsLoaded(activity: FilterActivity, it: TagBean?) {
            // Pairs with the showLoadingDialog call in initData.
            activity.dismissLoadingDialog()

            // In SD card mode the other and video tag sections get no group header, though their
            // rows, if any, are still added.
            if (!activity.isSdCard) {
                activity.otherList.add(MultiItemFilterDevice(1, FilterGroupParent(activity.getString(R.string.other))))
                activity.videoList.add(MultiItemFilterDevice(1, FilterGroupParent(activity.getString(R.string.video_tag))))
            }

            // 摄像头data
            val optionDeviceList = it?.getDevices()
            // The camera header is added only when at least one device is listed, so a null or
            // empty device list leaves no camera section.
            if (!optionDeviceList.isNullOrEmpty()) {
                activity.deviceList.add(MultiItemFilterDevice(1, FilterGroupParent(activity.getString(R.string.camera))))

                // serial numbers previously filtered as a whole device (zone id 0)
                val allDeviceList = arrayListOf<String>()
                // For each device, every DEVICE entry of filterBeans is checked. A whole-device
                // entry (zone id 0) adds its serial to allDeviceList, which is shared across
                // devices. A selected zone of a selected entry is appended to
                // mAllDeviceAzSelectedMap under the zone's own serial.
                optionDeviceList.forEach { optionDevice ->
                    optionDevice.getSerialNumber().let { serialNumber ->
                        activity.filterBeans.forEach { filterItem ->
                            val zoneItem = filterItem.data as FilterItemBean<*>
                            if (zoneItem.filterType == FilterType.DEVICE) {
                                val zone = zoneItem.data as ZoneBean

                                if (serialNumber == zone.getSerialNumber() && zone.id == 0)
                                    allDeviceList.add(zone.getSerialNumber())

                                if (zone.isSelect) {
                                    if (filterItem.isSelected) {
                                        if (activity.mAllDeviceAzSelectedMap[zone.getSerialNumber()] == null) {
                                            activity.mAllDeviceAzSelectedMap[zone.getSerialNumber()] = arrayListOf()
                                        }
                                        LogUtils.d(activity.tag, "select" + "az" + zone.zoneName)
                                        activity.mAllDeviceAzSelectedMap[zone.getSerialNumber()]?.add(zone)
                                    }
                                }
                            }
                        }
                    }

                    // The third argument is true when the previous filter selected this serial as
                    // a whole device. A device for which no row is created gets no mDevices entry
                    // and never reaches addAzToData.
                    FilterDeviceUtils.createFilterDevice(activity, optionDevice, allDeviceList.contains(optionDevice.getSerialNumber()))?.let { filterDevice ->
                        activity.deviceList.add(filterDevice)
                        activity.mDevices.add(optionDevice.getSerialNumber())
                    }
                }
            }

            // video alarm
            it?.getDeviceEventTags()?.let {
                it.forEach {
                    // Only these three event names produce rows; any other name is ignored.
                    if (it.name == "DEVICE_CALL") {
                        activity.videoList.add(FilterItemBean<String>(FilterType.VIDEO_TAG, activity.getString(R.string.library_sign), "DEVICE_CALL", R.string.library_sign).run {
                            MultiItemFilterDevice(2, this).apply {
                                activity.preselectMatching(this)
                            }
                        })
                    } else if (it.name == "DOORBELL_PRESS") {
                        activity.videoList.add(FilterItemBean<String>(FilterType.VIDEO_TAG, activity.getString(R.string.setting_db_ring), "DOORBELL_PRESS", R.string.setting_db_ring).run {
                            MultiItemFilterDevice(2, this).apply {
                                activity.preselectMatching(this)
                            }
                        })
                    } else if (it.name == "DOORBELL_REMOVE") {
                        activity.videoList.add(FilterItemBean<String>(FilterType.VIDEO_TAG, activity.getString(R.string.setting_db_remove), "DOORBELL_REMOVE", R.string.setting_db_remove).run {
                            MultiItemFilterDevice(2, this).apply {
                                activity.preselectMatching(this)
                            }
                        })
                    }
                }
            }
            // ai alarm
            it?.getAiEventTags()?.let {
                it.forEach {
                    when (it.name) {
                        "pet" -> {
                            // The pet row is held apart and placed after the package parent in
                            // displayList, not inside videoList.
                            activity.pet = FilterItemBean<String>(FilterType.VIDEO_TAG, activity.getString(R.string.ai_pet), "pet", R.string.ai_pet).run {
                                MultiItemFilterDevice(2, this).apply {
                                    activity.preselectMatching(this)
                                }
                            }
                        }
                        "nuisance_animal" -> {
                            activity.videoList.add(FilterItemBean<String>(FilterType.VIDEO_TAG, activity.getString(R.string.ai_nuisance_animal), "nuisance_animal", R.string.ai_nuisance_animal).run {
                                MultiItemFilterDevice(2, this).apply {
                                    activity.preselectMatching(this)
                                }
                            })
                        }
                        "bird" -> {
                            activity.videoList.add(FilterItemBean<String>(FilterType.VIDEO_TAG, activity.getString(R.string.bird), "bird", R.string.bird).run {
                                MultiItemFilterDevice(2, this).apply {
                                    activity.preselectMatching(this)
                                }
                            })
                        }
                        "vehicle" -> {
                            // The list is reset here, so a repeated vehicle tag keeps only the
                            // last one's children.
                            activity.carList = arrayListOf()
                            // The parent row itself is not preselected; only its children are
                            // matched against the incoming filter.
                            activity.carParent = FilterItemBean<String>(FilterType.VIDEO_TAG_CAR, activity.getString(R.string.ai_car), "vehicle", R.string.ai_car).run {
                                MultiItemFilterDevice(4, this)
                            }
                            // Subtags with other names are ignored, so a vehicle tag without known
                            // subtags gives a parent with an empty child box.
                            it.subTags?.forEach {
                                when (it.name) {
                                    "vehicle_enter" -> {
                                        activity.carList.add(FilterItemBean<String>(FilterType.VIDEO_TAG_CAR, activity.getString(R.string.vehicle_approaching), "vehicle_enter", R.string.vehicle_approaching).run {
                                            MultiItemFilterDevice(2, this).apply {
                                                activity.preselectMatching(this)
                                            }
                                        })
                                    }

                                    "vehicle_held_up" -> {
                                        activity.carList.add(FilterItemBean<String>(FilterType.VIDEO_TAG_CAR, activity.getString(R.string.vehicle_parked), "vehicle_held_up", R.string.vehicle_parked).run {
                                            MultiItemFilterDevice(2, this).apply {
                                                activity.preselectMatching(this)
                                            }
                                        })
                                    }

                                    "vehicle_out" -> {
                                        activity.carList.add(FilterItemBean<String>(FilterType.VIDEO_TAG_CAR, activity.getString(R.string.vehicle_leaving), "vehicle_out", R.string.vehicle_leaving).run {
                                            MultiItemFilterDevice(2, this).apply {
                                                activity.preselectMatching(this)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                        "package" -> {
                            activity.packageParent = FilterItemBean<String>(FilterType.VIDEO_TAG_PACKAGE, activity.getString(R.string.package_tag), "package", R.string.package_tag).run {
                                MultiItemFilterDevice(3, this)
                            }
                            it.subTags?.forEach {
                                when (it.name) {
                                    "package_exist" -> {
                                        activity.videoPackageList.add(FilterItemBean<String>(FilterType.VIDEO_TAG_PACKAGE, activity.getString(R.string.package_detained), "package_exist", R.string.package_detained).run {
                                            MultiItemFilterDevice(2, this).apply {
                                                activity.preselectMatching(this)
                                            }
                                        })
                                    }

                                    "package_pick_up" -> {
                                        activity.videoPackageList.add(FilterItemBean<String>(FilterType.VIDEO_TAG_PACKAGE, activity.getString(R.string.package_up), "package_pick_up", R.string.package_up).run {
                                            MultiItemFilterDevice(2, this).apply {
                                                activity.preselectMatching(this)
                                            }
                                        })
                                    }

                                    "package_drop_off" -> {
                                        activity.videoPackageList.add(FilterItemBean<String>(FilterType.VIDEO_TAG_PACKAGE, activity.getString(R.string.package_down), "package_drop_off", R.string.package_down).run {
                                            MultiItemFilterDevice(2, this).apply {
                                                activity.preselectMatching(this)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                        "person" -> {
                            activity.videoList.add(FilterItemBean<String>(FilterType.VIDEO_TAG, activity.getString(R.string.notification_detection_people), "person", R.string.notification_detection_people).run {
                                MultiItemFilterDevice(2, this).apply {
                                    activity.preselectMatching(this)
                                }
                            })
                        }
                    }
                }
            }


            // 操作标签
            it?.getOperateOptions()?.let {
                it.forEach {
                    when (it.name) {
                        "missing" -> {   // 误报标签
                            // This constructor takes an icon resource; createItemView uses
                            // iconResId for OTHER rows instead of the detection-type icon.
                            activity.otherList.add(FilterItemBean<String>(FilterType.OTHER, activity.getString(R.string.missed), R.mipmap.library_missing, R.string.missed, "missing").run {
                                MultiItemFilterDevice(2, this).apply {
                                    activity.preselectMatching(this)
                                }
                            })
                        }
                        "marked" -> {    // 标记标签
                            // The option is named marked but the row's detection value is mark, so
                            // a previous selection must carry mark to be preselected.
                            activity.otherList.add(FilterItemBean<String>(FilterType.OTHER, activity.getString(R.string.mark), R.mipmap.library_marked, R.string.mark, "mark").run {
                                MultiItemFilterDevice(2, this).apply {
                                    activity.preselectMatching(this)
                                }
                            })
                        }
                    }
                }
            }


            // The order here sets the on-screen order: cameras, video tags, package block, pet,
            // vehicle block, then other.
            activity.apply {
                displayList.addAll(deviceList)
                displayList.addAll(videoList)
                packageParent?.let { displayList.add(it) }
                pet?.let { displayList.add(it) }
                carParent?.let { displayList.add(it) }
                displayList.addAll(otherList)
                // 添加到 UI 和 displayList
                for (item in displayList) {
                    when (item.itemType) {

                        1 -> {
                            val ll = findViewById<LinearLayout>(R.id.content_list)
                            val groupItemView = LayoutInflater.from(activity).inflate(R.layout.item_filter_group, null, false)
                            val bean = item.data as FilterGroupParent
                            groupItemView.findViewById<TextView>(R.id.group_name).text = bean.name
                            ll.addView(groupItemView)
                        }

                        2 -> {
                            val data = item.data as FilterItemBean<*>

                            // A camera row is drawn only when its zone carries a deviceBean.
                            // Without one it stays in displayList, but it has no view in
                            // mDeviceAzViews and initZone skips it.
                            if (data.filterType == FilterType.DEVICE) {
                                val zoneItem  = data.data as ZoneBean
                                if (zoneItem.deviceBean != null) {
                                    val ll = findViewById<LinearLayout>(R.id.content_list)
                                    val componentView = activity.createItemView(data, item)
                                    componentView.setPaddingRelative(0, 0, DensityUtils.dp2px(8f), 0)
                                    ll.addView(componentView)
                                }
                            }else {
                                val ll = findViewById<LinearLayout>(R.id.content_list)
                                val componentView = activity.createItemView(data, item)
                                componentView.setPaddingRelative(0, 0, DensityUtils.dp2px(8f), 0)
                                ll.addView(componentView)
                            }
                        }

                        // Parents draw their children inline, and the children are not yet in
                        // displayList during this loop.
                        3 -> {
                            addGroupWithChildren(item, activity.videoPackageList)
                        }
                        4 -> {
                            addGroupWithChildren(item, activity.carList)
                        }
                    }
                }
                // Children join displayList only now, after rendering. clearSelections and
                // confirmSelection therefore see them, and they are not drawn twice.
                displayList.addAll(activity.videoPackageList)
                displayList.addAll(activity.carList)
            }

            // initZone needs the camera rows in displayList and their views in mDeviceAzViews, and
            // both exist only after the loop above.
            activity.initZone()

        }

        // Resets the row models, the checkboxes and the zone tiles together.
        // mAllDeviceAzSelectedMap is not touched, and toRefreshDeviceAZ still reads it for any
        // tile rendered afterwards.
        @JvmStatic
        fun clearSelections(activity: FilterActivity) {
            for (item in activity.displayList) {
                if (item.itemType == 2) {
                    item.isSelected = false
                }
            }

            activity.mAllViews.forEach { view ->
                view.findViewById<MaterialCheckBox>(R.id.cb_library_record).isChecked = false
            }
            activity.resetDeviceAZ()

        }

        // Turns displayList into the result. Headers, parents and camera rows are removed first.
        // addAzToData then appends one selected DEVICE row per chosen zone, and sortSelectedFilter
        // orders by type. Only selected rows go back under EXTRA_FILTER_LIST with RESULT_OK.
        @JvmStatic
        fun confirmSelection(activity: FilterActivity) {
            val itemsToRemove = arrayListOf<MultiItemFilterDevice>()
            for (item in activity.displayList) {
                if (item.itemType == 1 ||
                    item.itemType == 3 ||
                    item.itemType == 4) {
                    itemsToRemove.add(item)
                } else if (item.itemType == 2) {
                    val data = item.data as FilterItemBean<*>
                    if (data.filterType == FilterType.DEVICE) {
                        itemsToRemove.add(item)
                    }
                }
            }
            // Removal must come before sortSelectedFilter, which casts every item's data to
            // FilterItemBean; headers carry FilterGroupParent and would make that cast throw.
            activity.displayList.removeAll(itemsToRemove)
            // Camera rows were dropped above, and the zone selection now stands in for them. For
            // example, all_screen and zone A both selected gives one row, for A.
            activity.addAzToData()
            activity.sortSelectedFilter()
            val resultIntent = Intent()
            val selectedList = arrayListOf<MultiItemFilterDevice>()
            for (item in activity.displayList) {
                if (item.isSelected) {
                    selectedList.add(item)
                }
            }

            resultIntent.putExtra("EXTRA_FILTER_LIST", selectedList)
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()

        }

        // Acts only on SUCCESS; the second value is the user's zone list. A null or empty list
        // adds the setting button for every camera in mDeviceZoneList. Otherwise each zone is
        // appended to its serial's list, with the all_screen entry created first if needed. Each
        // serial then gets zone tiles and a jump link when it has zones past index 0, or the
        // setting button when it has only all_screen.
        @JvmStatic
        fun onZoneListLoaded(activity: FilterActivity, it: Pair<RxViewModel.State, List<ZoneBean>?>) {
            val deviceId = it.second
            if (it.first == RxViewModel.State.SUCCESS) {
                if (deviceId == null) {
                    activity.mDeviceZoneList.keys.forEach {
                        if (activity.mDeviceZoneList[it] != null) {
                            activity.addSettingUI(it)
                        }
                    }
                } else {
                    if (deviceId.isEmpty()) {
                        activity.mDeviceZoneList.keys.forEach {
                            activity.addSettingUI(it)
                        }
                    } else {
                        deviceId.forEach {
                            // A serial not seen in initZone gets a fresh list here. With no row
                            // view for it, its tiles are built but never attached.
                            if (activity.mAllDeviceAzMap[it.getSerialNumber()] == null) {
                                activity.initDeviceAzMap(it.getSerialNumber(), it.getDeviceName(), it.getModelCategory())
                            }
                            val deviceAz = activity.mAllDeviceAzMap[it.getSerialNumber()]
                            // The zone takes its device name from the all_screen entry and the
                            // same thumbnail, so its tile shows the camera picture under the zone
                            // outline.
                            it.setDeviceName(deviceAz?.get(0)?.getDeviceName())
                            it.setBitmap(FilterDeviceUtils.getThumbImg(activity, it.getSerialNumber()))
                            activity.mAllDeviceAzMap[it.getSerialNumber()]?.add(it)
                        }
                        LogUtils.d(activity.tag, "getUserAllZone=====mAllDeviceAzMap.size:" + activity.mAllDeviceAzMap.size)
                        activity.mAllDeviceAzMap.forEach {
                            // Example: a list of all_screen, A and B has size 3, so tiles for A
                            // and B are added after the existing all_screen tile. A list holding
                            // only all_screen gets the setting button.
                            if (it.value.size > 1) {
                                activity.addAzJump(it.key)
                                activity.refreshDeviceAZ(it.key, false)
                            } else {
                                activity.addSettingUI(it.key)
                            }
                        }
                    }
                }
            }
        }

        // Opens ZoneActivity with the serial recorded in mDeviceZoneList and closes this screen
        // without setting a result. A serial missing from that map passes null.
        @JvmStatic
        fun openZoneSettings(activity: FilterActivity, sn: String) {
            val deviceId = activity.mDeviceZoneList[sn]?.getSerialNumber()
            activity.jumpToActivityWithSerial(ZoneActivity::class.java, deviceId)
            activity.finish()
        }

        // Does the same as openZoneSettings.
        @JvmStatic
        fun openZoneSettingsForDevice(activity: FilterActivity, sn: String) {
            val deviceId = activity.mDeviceZoneList[sn]?.getSerialNumber()
            activity.jumpToActivityWithSerial(ZoneActivity::class.java, deviceId)
            activity.finish()
        }
    }

    /**
     * Builds one row, using the device layout for DEVICE rows and the tag layout otherwise. DEVICE
     * rows hide the checkbox and register in mDeviceAzViews, since their selection goes through
     * zone tiles. Tag rows get a fixed 46dp height and a type-based icon. Type-2 rows become
     * clickable and join mAllViews; parent rows (types 3 and 4) get neither.
     */
    private fun createItemView( bean: FilterItemBean<*>, item: MultiItemFilterDevice): View {
        val  view  = if (bean.filterType == FilterType.DEVICE){
            LayoutInflater.from(this).inflate(R.layout.item_filer_group_device_item,null,false)
        }else{
            LayoutInflater.from(this).inflate(R.layout.item_filer_group_item, null, false)
        }

        val value: String
        if (bean.filterType == FilterType.DEVICE){
            val zoneBean = bean.data as ZoneBean
            value = zoneBean.deviceName
            view.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(
                DrawableUtils.tintDrawable(this, bean.iconResId, if (kiwibitMode)R.color.backgroundOpposite else R.color.theme_color))
            view.findViewById<MaterialCheckBox>(R.id.cb_library_record).visibility = View.GONE
            // Registering by serial lets zone tiles and setting buttons be added to this row
            // later; a second row for the same serial replaces the entry.
            mDeviceAzViews.put(zoneBean.getSerialNumber(), view)
            view.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            if (!kiwibitMode){
                (view.layoutParams as  LinearLayout.LayoutParams).topMargin = view.resources.getDimension(R.dimen.dp_12).toInt()
            }
        }else{
            view.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(46f))
            // Non-device rows are all built with String data, and that string is shown as the
            // label.
            value = bean.data as String
            if (bean.stringResId == R.string.vehicle_approaching || bean.stringResId == R.string.vehicle_leaving ||
                bean.stringResId == R.string.vehicle_parked || bean.stringResId == R.string.package_down ||
                bean.stringResId == R.string.package_up || bean.stringResId == R.string.package_detained) {
                // vehicle and package sub-tags are shown without an icon
            }  else {
                // OTHER rows use their own icon resource; all other tag rows map detectionType to
                // an icon through getTagImageByTag.
                if (bean.filterType == FilterType.OTHER){
                    if (kiwibitMode){
                        view.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(
                            DrawableUtils.tintDrawable(this,bean.iconResId,R.color.backgroundOpposite)
                        )
                    } else{
                        view.findViewById<ImageView>(R.id.iv_icon).setImageResource(
                            bean.iconResId)
                    }
                } else {
                    if (kiwibitMode){
                        view.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(
                            DrawableUtils.tintDrawable(this,getTagImageByTag(bean.detectionType),R.color.backgroundOpposite)
                        )
                    } else{
                        view.findViewById<ImageView>(R.id.iv_icon).setImageResource(
                            getTagImageByTag(bean.detectionType))
                    }

                }
            }
        }

        // The checkbox reflects the preselection made by preselectMatching, or the selection set
        // by createNewMultiItemFilterDevice.
        view.findViewById<MaterialCheckBox>(R.id.cb_library_record).isChecked = item.isSelected

        view.findViewById<TextView>(R.id.tv_value).text = value
        view.findViewById<MaterialCheckBox>(R.id.cb_library_record).setOnClickListener(ViewClickListener(item, 2))
        if (item.itemType == 2) {
            view.setOnClickListener(ActionClickListener(view, 0x01, item))
            mAllViews.add(view)
        }

        return view
    }


    /**
     * 预选过滤 filterBeans
     */
    private fun preselectMatching(filterBean: MultiItemFilterDevice) {

        // An item is selected when any incoming filter has the same detectionType and filterType.
        // For example, an incoming VIDEO_TAG bird entry preselects the new bird row, while a
        // VIDEO_TAG_CAR entry with the same value would not. A match only ever sets the flag;
        // nothing here clears it.
        val thisTagData = filterBean.data as FilterItemBean<*>
        if (filterBeans.isNotEmpty()) {
            filterBeans.forEach {
                val tempTagData = it.data as FilterItemBean<*>
                if (tempTagData.detectionType == thisTagData.detectionType && tempTagData.filterType == thisTagData.filterType) {
                    filterBean.apply {
                        isSelected = true
                    }
                }
            }
        }

    }

    /**
     * Adds the parent row without its checkbox or divider. Below it goes a rounded box indented
     * 22dp at the start, with 8dp side margins and 16dp below, holding one transparent row per
     * child. The children are type-2 rows, so createItemView gives them click handling and adds
     * them to mAllViews.
     */
    private fun addGroupWithChildren( item: MultiItemFilterDevice, childList: ArrayList<MultiItemFilterDevice>) {
        val data = item.data as FilterItemBean<*>

        findViewById<LinearLayout>(R.id.content_list).let { ll ->
            val groupItemView = createItemView(data, item)
            groupItemView.findViewById<MaterialCheckBox>(R.id.cb_library_record).visibility = View.GONE
            groupItemView.findViewById<View>(R.id.bottom_line).visibility = View.GONE
            ll.addView(groupItemView)
        }

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        DensityUtils.dp2px(8f).let {
            layoutParams.setMargins(it, 0, it, it * 2)
        }
        findViewById<LinearLayout>(R.id.content_list).let { ll ->
            LinearLayout(this).apply {
                setBackgroundResource(R.drawable.a4x_shape_rect_graynormal_r8)
                setPaddingRelative(DensityUtils.dp2px(22f), 0, 0, 0)
                orientation = LinearLayout.VERTICAL
                childList.forEach {
                    val chilData = it.data as FilterItemBean<*>
                    val chiladdView = createItemView(chilData, it)
                    chiladdView.setBackgroundColor(Color.TRANSPARENT)
                    chiladdView.findViewById<View>(R.id.bottom_line).visibility = View.GONE
                    addView(chiladdView)
                }

            }.also { child ->
                ll.addView(child, layoutParams)
            }
        }
    }


    /**
     * 允许设置AZ显示AZ跳转
     */
    fun addAzJump(sn: String) {

        // Shows the tv_toaz link on the camera row only for admins of a camera with at least one
        // zone besides all_screen. Serials without an OptionDevice or a row view are skipped.
        mDeviceZoneList.get(sn)?.let {
            if (it.getAdmin()) {
                val azList = mAllDeviceAzMap.get(sn)
                val size = azList?.size ?: 0
                if (size > 1) {
                    val activeDeviceView = mDeviceAzViews.get(sn)
                    if (activeDeviceView != null) {
                        activeDeviceView.findViewById<TextView>(R.id.tv_toaz)?.let { textView ->
                            textView.visibility = View.VISIBLE
                            textView.setOnClickListener(FilterClickListener(this, sn, UNSET_INDEX))
                        }
                    }
                }
            }
        }
    }

    /**
     * 加入AZ数据到displayList
     */
    fun addAzToData() {

        // For each camera with a row, every selected zone at index 1 and up becomes a result row.
        // Only if none is selected does a selected all_screen entry become one. For example,
        // all_screen and B selected among A and B gives a row for B only; all_screen alone
        // selected gives the all_screen row; nothing selected gives none.
        mDevices.forEach {
            val azs = mAllDeviceAzMap.get(it)
            var hadNoAllSelect = false
            if (azs != null) {
                val sz = azs.size
                for (i in 1 until sz) {
                    if (azs.get(i).getIsSelect()) {
                        hadNoAllSelect = true
                        createNewMultiItemFilterDevice(azs.get(i))
                    }
                }
                if (!hadNoAllSelect) {
                    if (azs.get(0).getIsSelect()) {
                        createNewMultiItemFilterDevice(azs.get(0))
                    }
                }
            }
        }
    }

    /**
     * Adds a setting button under a camera row, unless the OptionDevice reports the camera as
     * unbound or DeviceManager marks it as 4G. Admins get a clickable button whose label depends
     * on the mode. Others get a contact-admin label with no click handler.
     */
    fun addSettingUI(sn: String) {

        val deviceZoneItem = mDeviceZoneList[sn]
        if (deviceZoneItem != null && !deviceZoneItem.isBind())
            return
        val dev = DeviceManager.getInstance().get(sn)
        if (dev != null) {
            if (dev.is4GDevice) {
                return
            }
        }
        // Because attachToRoot is true, inflate returns the root, so btn is the row's
        // device_az_container when the row exists and the listener is set on it. With no row view,
        // the inflated layout has no parent and is not shown.
        if (mDeviceZoneList.get(sn)?.getAdmin() == true) {
            (LayoutInflater.from(this).inflate(R.layout.inflater_library_device_filter_tosetting_btn, mDeviceAzViews.get(sn)?.findViewById(R.id.device_az_container), true)).let { btn ->
                btn.findViewById<TextView>(R.id.tv_toaz).text = getString(if (kiwibitMode) R.string.b_detection_area else R.string.set_az)
                btn.setOnClickListener(FilterClickListener(this, sn, UNSET_INDEX + 1))
            }
        } else {
            LayoutInflater.from(this).inflate(R.layout.inflater_library_device_filter_noadmin_tosetting_btn, mDeviceAzViews[sn]?.findViewById(R.id.device_az_container), true).findViewById<TextView>(R.id.tv_toaz)?.let { btn ->
                btn.text = getString(R.string.contact_admin_set_az)
            }
        }
    }

    /**
     * 生成AZ Filter item
     */
    fun createNewMultiItemFilterDevice(deviceAz: ZoneBean) {
        // Drops the thumbnail from the zone before it becomes a result row. Every row made here is
        // selected and appended to displayList.
        deviceAz.setBitmap(null)
        FilterItemBean(FilterType.DEVICE, deviceAz, R.mipmap.library_filter_record, UNSET_INDEX).run {
            MultiItemFilterDevice(2, this).apply {
                isSelected = true
                displayList.add(this)
            }
        }
    }

    /**
     * AZ item 焦点状态处理
     */
    fun deviceAzFocusChange(azDeviceBean: ZoneBean?, container: View) {
        // Selected zones show the iv_top and vv_bg highlight; a null zone counts as unselected.
        if (azDeviceBean != null && azDeviceBean.getIsSelect()!!) {
            container.findViewById<ImageView>(R.id.iv_top)?.visibility = View.VISIBLE
            container.findViewById<View>(R.id.vv_bg)?.visibility = View.VISIBLE
        } else {
            container.findViewById<ImageView>(R.id.iv_top)?.visibility = View.GONE
            container.findViewById<View>(R.id.vv_bg)?.visibility = View.GONE
        }
    }




    override fun getLayoutId2(): Int {
        return R.layout.activity_filter
    }


    /**
     * Styles the toolbar in kiwibit mode, then reads the intent and requests filter options. The
     * loading dialog shown at the end is dismissed in onFilterOptionsLoaded.
     */
    override fun initData() {
        if (kiwibitMode){
            getMyToolBar()
                .setBgColor((ContextCompat.getColor(getContext(),R.color.surfaceContainerLowest)))
                .setTitleColor(resources.getColor(R.color.backgroundOpposite))
                .setLeftDrawable(
                    DrawableUtils.tintDrawable(
                        this,R.mipmap.ic_arrow_black,R.color.backgroundOpposite)
                )
        }

        libraryViewModel = ViewModelUtils.get(LibraryViewModel::class.java, this)
        zoneViewModel = ViewModelUtils.get(ZoneViewModel::class.java, this)


        // EXTRA_FILTER_LIST is required, because a missing extra makes this cast throw. Its
        // entries must carry FilterItemBean data for the casts that follow.
        filterBeans = intent.getSerializableExtra("EXTRA_FILTER_LIST") as ArrayList<MultiItemFilterDevice>
        isSdCard = intent.getBooleanExtra("EXTRA_FILTER_ISSDCARD", false)
        // The cloud library passes no serial (or an empty one): the options of all cameras.
        deviceSerial = intent.getStringExtra("EXTRA_FILTER_SN").orEmpty()

        // 加载数据
        libraryViewModel.getFilterOption(isSdCard, deviceSerial)

        showLoadingDialog()
    }

    /**
     * Index 0 marks the reset button and 1 the confirm button. One FilterObserver class serves
     * both the options data and the zone data, told apart by index 0 and 1.
     */
    override fun onPrepare() {
        findViewById<TextView>(R.id.tv_filter_reset).setOnClickListener(FilterActivityClickListener(this, 0))
        findViewById<TextView>(R.id.tv_filter_confirm).setOnClickListener(FilterActivityClickListener(this, 1))

        libraryViewModel.mFilterOptionData.observe(this, FilterObserver(this, 0))
        zoneViewModel.userZonesLiveData.observe(this, FilterObserver(this, 1))
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.filter)
    }

    /**
     * Replaces any list for the serial with a new one holding only the all_screen entry, with the
     * camera thumbnail, name and model category. Zones already appended for that serial are
     * dropped.
     */
    fun initDeviceAzMap(sn: String, name: String?, modelCategory: Int) {
        arrayListOf<ZoneBean>().apply {
            add(ZoneBean().apply {
                zoneNameId = R.string.all_screen
                serialNumber = sn
                bitmap = FilterDeviceUtils.getThumbImg(this@FilterActivity, sn)
                deviceName = name
                this@apply.modelCategory = modelCategory
            })
            mAllDeviceAzMap.put(sn, this)
        }
    }

    /**
     * For each camera row with a deviceBean, records its OptionDevice, seeds the zone list and
     * renders the all_screen tile as the first child of the row's container. It then queries the
     * user's zones. setDeviceAZ and setClearDeviceAzExcludeAll rely on the tile order set here.
     */
    fun initZone() {
        for (item in displayList) {
            if (item.itemType == 2) {
                // Tag rows pass this cast because generics are erased; data.data is read only
                // inside the DEVICE branch.
                val data =  item.data as FilterItemBean<ZoneBean>
                if (data.filterType == FilterType.DEVICE) {
                    var zoneTemp =  data.data
                    if (zoneTemp.deviceBean != null) {
                        mDeviceZoneList.put(zoneTemp.getSerialNumber(), zoneTemp.deviceBean)
                        initDeviceAzMap(zoneTemp.getSerialNumber(), zoneTemp.deviceName, zoneTemp.modelCategory)
                        refreshDeviceAZ(zoneTemp.getSerialNumber(), true)
                    }
                }

            }
        }
        zoneViewModel.queryUserActivityZone()
    }

    /**
     * When isAll is true, only the all_screen tile is rendered; otherwise one tile is rendered for
     * each zone at index 1 and up. The serial must already have a zone list, or the non-null
     * assertion throws.
     */
    fun refreshDeviceAZ(sn: String, isAll: Boolean) {
        if (isAll)
            toRefreshDeviceAZ(sn, 0)
        else {
            val size = mAllDeviceAzMap.get(sn)!!.size
            for (i in 1 until size) {
                toRefreshDeviceAZ(sn, i)
            }
        }
    }

    /**
     * 重置AZ 样式
     */
    fun resetDeviceAZ() {
        // Every zone is unselected, including the all_screen entry at index 0.
        mAllDeviceAzMap.forEach { device ->
            device.value.forEach { zone ->
                zone.setIsSelect(false)
                // Serials without a device view are skipped. Each now-unselected zone is applied
                // to every tile, so all highlights end up hidden.
                mDeviceAzViews.get(device.key)?.findViewById<LinearLayout>(R.id.device_az_container)?.let { ll ->
                    val childCount = ll.childCount
                    if (childCount > 0) {
                        for (i in 0 until childCount) {
                            val view = ll.getChildAt(i)
                            deviceAzFocusChange(zone, view)
                        }
                    }
                }
            }
        }
    }

    //clear deviceAZ except allScreen
    fun setClearDeviceAzExcludeAll(sn: String) {
        // Tile i in the container is taken to show zone i, matching the order in which initZone
        // and refreshDeviceAZ add them. The camera must have a row view, or the assertion throws.
        if (mAllDeviceAzMap[sn] != null && !mAllDeviceAzMap[sn]!!.isEmpty()) {
            val size = mAllDeviceAzMap[sn]!!.size
            for (i in 1 until size) {
                mAllDeviceAzMap.get(sn)!!.get(i).setIsSelect(false)
                mDeviceAzViews[sn]!!.findViewById<LinearLayout>(R.id.device_az_container).let { ll ->
                    deviceAzFocusChange(mAllDeviceAzMap.get(sn)!!.get(i), ll.getChildAt(i))
                }
            }
        }
    }


    /**
     * Sets one zone's selection and restyles the tile at the same child index. An unknown serial
     * does nothing. A known serial without a row view throws, and position must lie within the
     * list.
     */
    fun setDeviceAZ(sn: String, position: Int, select: Boolean) {
        mAllDeviceAzMap[sn]?.run {
            get(position).setIsSelect(select)
            mDeviceAzViews[sn]!!.findViewById<LinearLayout>(R.id.device_az_container).let { ll ->
                deviceAzFocusChange(get(position), ll.getChildAt(position))
            }
        }
    }


    /**
     * Regroups displayList into cameras, then every tag type other than OTHER (plain, vehicle and
     * package together), then OTHER, keeping the relative order within each group. For example,
     * mark, bird and zone A become zone A, bird, mark.
     */
    fun sortSelectedFilter() {
        val deviceItems = arrayListOf<MultiItemFilterDevice>()
        val otherItems = arrayListOf<MultiItemFilterDevice>()
        val videoItems = arrayListOf<MultiItemFilterDevice>()
        for (item in displayList) {
            val data = item.data as FilterItemBean<*>
            when (data.filterType) {
                FilterType.DEVICE -> deviceItems.add(item)
                FilterType.OTHER -> otherItems.add(item)
                else -> {
                    videoItems.add(item)
                }
            }
        }

        displayList.clear()
        displayList.addAll(deviceItems)
        displayList.addAll(videoItems)
        displayList.addAll(otherItems)
    }

    /**
     * Builds one zone tile and appends it to the camera row's container. A zoneNameId of 0 means
     * the label comes from getZoneName; otherwise the string resource is used, as for all_screen.
     */
    fun toRefreshDeviceAZ(sn: String, position: Int) {
        var flipper = LayoutInflater.from(this).inflate(R.layout.inflater_library_device_filter, null, false)
        var azDeviceBean = mAllDeviceAzMap[sn]?.get(position)
        if (azDeviceBean?.getZoneNameId() == 0) {
            flipper.findViewById<TextView>(R.id.tv_device_name).text = azDeviceBean.getZoneName()
        } else {
            flipper.findViewById<TextView>(R.id.tv_device_name).text = azDeviceBean?.getZoneNameId()?.let { getString(it) }
        }

        // photo
        if (azDeviceBean?.getBitmap() == null) {
            flipper.findViewById<ImageView>(R.id.iv_bottom).run {
                setImageResource(R.mipmap.live_default_cover)
            }
        } else {
            flipper.findViewById<ImageView>(R.id.iv_bottom).setImageBitmap(azDeviceBean!!.getBitmap())
        }
        // draw point
        if (position != UNSET_INDEX) {
            var zoneView = flipper.findViewById<ZoneView>(R.id.zone_view)
            var zones = arrayListOf<ZoneView.Zone>()
            ZoneUtils.parseZone(azDeviceBean).let {
                ZoneUtils.setZoneColor(flipper.context, it, position - 1)
                zones.add(it)
                zoneView.setZones(zones)
            }
        }

        // restore the selection state passed in with the previous filter
        var selected = mAllDeviceAzSelectedMap[sn]
        // The first saved zone with the same serial and id sets this tile's selection; with no
        // match, the zone keeps its current flag.
        if (selected != null) {
            for (item in selected) {
                Log.i(tag, item.id.toString() + item.getZoneName() + azDeviceBean?.getZoneName())
                if (item.getSerialNumber() == azDeviceBean?.getSerialNumber()) {
                    if (azDeviceBean != null) {
                        if (item.id == azDeviceBean.id) {
                            azDeviceBean.setIsSelect(item.getIsSelect())
                            break
                        }
                    }
                }
            }
        }

        var temp = azDeviceBean
        deviceAzFocusChange(azDeviceBean, flipper)
        flipper.setOnClickListener(ZoneClickListener(Ref.ObjectRef<ZoneBean?>().also { it.element = temp }, this, flipper, position, sn))
        LogUtils.d(tag, "toRefreshDeviceAZ=======sn:$sn====index:$position")
        // With no row view for the serial, the tile is discarded.
        mDeviceAzViews.get(sn)?.findViewById<LinearLayout>(R.id.device_az_container).let {
            it?.addView(flipper)
        }
    }

}
