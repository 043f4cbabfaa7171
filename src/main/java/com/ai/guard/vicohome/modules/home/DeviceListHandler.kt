/*
 * Turns each device-list result from the view model into the fragment's grouped device map and
 * home-page exposure tracking. The first value of the Pair picks the case. Codes 1 and 2 go
 * straight to updateDeviceList. Code 0 carries the full device list in second and rebuilds
 * deviceMap. Any other code, or null, only ends a running pull-to-refresh. The rebuilt map holds
 * an all-devices entry, one entry per home name for devices the current user administers, and a
 * shared-devices entry. It is cleared and filled again before updateDeviceList(0), checkModes and
 * checkSmartPushPlusFeatureValid run.
 */
package com.ai.guard.vicohome.modules.home

import android.util.Pair
import android.view.View
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AccountManager
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R

internal class DeviceListHandler(private val fragment: CameraFragment) : (Pair<Int?, List<DeviceBean>>) -> Unit {
    override fun invoke(pair: Pair<Int?, List<DeviceBean>>) {
        // recyclerView2 must be non-null when a result arrives. The refresh spinner is stopped
        // first, so it ends whatever the result code is.
        if (fragment.recyclerView2!!.isRefreshing) {
            fragment.recyclerView2!!.onRefreshComplete()
        }
        when (pair.first) {
            2, 1 -> {
                fragment.updateDeviceList(pair.first!!)
            }
            0 -> {
                fragment.cameraViewModel.fetchTenantSetting()
                // Code 0 must carry a list, because a null second throws here.
                val servicelist = pair.second!!
                val userId = AccountManager.getInstance().userId
                fragment.deviceMap.clear()
                // The all-devices entry is a new list copied from the result, so adding to or
                // removing from the map's lists leaves the result list unchanged.
                fragment.deviceMap[fragment.getString(R.string.all_device)] = servicelist.toMutableList()
                val sharedDevices = ArrayList<DeviceBean>()
                for (data in servicelist) {
                    // A device counts as shared when its adminId is null or differs from the
                    // current user's id.
                    if (!(data.adminId != null && data.adminId == userId)) {
                        sharedDevices.add(data)
                    }
                }


                for (bean in servicelist) {
                    if (bean.adminId != null) {
                        if (bean.adminId == userId) {
                            // A missing homeName is written back to the bean as "unknown", so
                            // every owned device without a home lands in one entry.
                            if (bean.homeName == null) {
                                bean.homeName = "unknown"
                            }
                            // The first device of a home starts a new list, and later devices
                            // append to the list already stored under that home name.
                            var devices = fragment.deviceMap[bean.homeName] as MutableList<DeviceBean>?
                            if (devices == null) {
                                devices = ArrayList()
                            }
                            devices.add(bean)
                            fragment.deviceMap[bean.homeName ?: ""] = devices
                        }
                    }

                    val property = HashMap<String, Any>()
                    property["spmB"] = "home_page"
                    property["spmC"] = "device_block"
                    property["device_type"] = bean.getDeviceNetType().toString()
                    property["device_model"] = bean.getModelNo()
                    property["display_model"] = bean.getDisplayModelNo()
                    property["serial_number"] = bean.serialNumber
                    property["device_location"] = bean.locationName.orEmpty()
                    property["is_firmware_need_update"] = bean.needOta()
                    // icon takes the first branch that matches, in order. An online device that
                    // needs a forced OTA reports the force-update tip even if it also suggests an
                    // OTA. A device that matches no branch leaves icon empty.
                    var icon = ""
                    if (bean.is4GDevice) {
                        property["display_network_signal"] =bean.getStringEventValue()
                    } else {
                        property["display_network_signal"] = bean.getStringEventValue()
                    }
                    property["device_status"] = bean.getStringEventValue()

                    property["firmware"] = bean.getFirmwareId()
                    if (bean.isDeviceOnLine && bean.needForceOta()) {//强制升级
                        icon = "error_fireware_need_update_tips"
                    } else if (bean.isDeviceOnLine && bean.suggestOta()) {//建议升级
                        icon = "normal_fireware_need_update_tips"
                    } else if (bean.isDeviceOnLine && bean.isFirmwareUpdateing()) {//正在升级
                        icon = "error_device_is_updating"
                    } else if (bean.isDeviceOffline) {//离线
                        icon = "error_camera_poor_network"
                    } else if (bean.isDeviceSleep) {//休眠
                        icon = "normal_sleeping"
                    } else if (bean.needBuySim4gPlan() && bean.isAdmin) {//没有套餐
                        icon = "error_cam_no_data_plan_admin_user"
                    } else if (bean.needBuySim4gPlan() && !bean.isAdmin) {
                        icon = "error_cam_no_data_plan_shared_user"
                    } else if (bean.isDeviceOnLine) {
                        icon = "normal"
                    }
                    property["display_player_status"] = icon
                    property["is_admin"] = bean.isAdmin


                    // One exposure event is posted for each device, whether owned or shared.
                    Tracker.postTrack(View(MyApp.getInstance()), SpmEventType.EXP, property)
                    //免费试用 到期提醒
                    if (bean.supportFreeLicense()) {
                        val property = HashMap<String, Any?>()
                        property["spmB"] = "home_page"
                        property["spmC"] = "device_block"
                        property["spmD"] = "free_trial_expire_reminder"
                        PaymentTracker.payTrack(
                            View(MyApp.getInstance()),
                            "spmB" to "home_page", "spmC" to "device_block", "spmD" to "free_trial_expire_reminder"
                        )
                    }
                }
                val allSharedDevices = ArrayList<DeviceBean>()
                for (device in sharedDevices) {
                    if (!(device.adminId != null && device.adminId == userId)) {
                        allSharedDevices.add(device)
                    }
                }
                // This entry is added after the loop, so it is in the map before
                // updateDeviceList(0) reads it.
                fragment.deviceMap[fragment.getString(R.string.shared_devices)] = allSharedDevices
                fragment.updateDeviceList(0)
                fragment.checkModes(fragment.homeLocation)
                fragment.checkSmartPushPlusFeatureValid(servicelist)
            }
        }
    }
}
