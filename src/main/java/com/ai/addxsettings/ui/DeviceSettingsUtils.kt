/*
 * Builds parts of the device settings screen from a DeviceBean: a status label, the set of setting
 * row ids to show, the unbind confirmation flow and the entry into SD card playback. All members
 * are static companion functions that keep no state of their own. They read app-wide flags through
 * AppPreferences on MyApp.getInstance() and through AppFuntionHelper. The unbind flow ties a
 * dialog to DeviceConfigViewModel.deleteDeviceLiveData, whose result UnbindDeleteObserver handles.
 * Playback either opens PlaybackActivity or hands off through RxBus and Flutter.
 */
package com.ai.addxsettings.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import app.settings.AppPreferences
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.devicebind.ui.ConfirmDialogClickListener
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.ui.playback.PlaybackActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.blankj.rxbus.RxBus
import devicetype.DeviceConnTypes
import com.idlefish.flutterboost.FlutterBoost
import tracking.TrackManager
import tracks.PlaybackTrack

/** Device state text, visible setting rows, unbinding and SD card playback of the settings screen. */
class DeviceSettingsUtils {
    companion object {
        /**
         * Checks run in order: offline wins over sleep mode, which wins over the standby check, so
         * an offline device reports offline whatever its awake value. fromSetInfo only swaps the
         * offline and online labels for the set_info variants; the sleep labels stay the same.
         * Example: online, not in sleep mode, a model with canStandby true and awake 0 gives
         * R.string.sleep.
         */
        @JvmStatic
        @JvmOverloads
        fun getStateString(c: Context, device: DeviceBean, fromSetInfo: Boolean = false): String {
            var state: String
            if (device.isDeviceOffline()) {
                if (fromSetInfo) {
                    state = c.getString(R.string.set_info_status1)
                } else {
                    state = c.getString(R.string.offline)
                }
            } else {
                if (device.isDeviceSleep()) {
                    state = c.getString(R.string.sleep_mode)
                } else {
                    val deviceModel = device.deviceModel
                    // A missing model is treated like a standby-capable one, so the awake field
                    // decides; only awake == 1 counts as online.
                    if (deviceModel == null || deviceModel.canStandby) {
                        //是待机设备
                        if (device.awake != 1) {
                            state = c.getString(R.string.sleep)
                        } else {
                            if (fromSetInfo) {
                                state = c.getString(R.string.set_info_status2)
                            } else {
                                state = c.getString(R.string.online)
                            }
                        }
                    } else {
                        //不是待机设备
                        if (fromSetInfo) {
                            state = c.getString(R.string.set_info_status2)
                        } else {
                            state = c.getString(R.string.online)
                        }
                    }
                }
            }
            return state
        }

        // Collects the ids of the setting items that are shown for this device
        @JvmStatic
        fun buildSettingItemVisibleOrNot(
            device: DeviceBean,
            hasCharge: Boolean
        ): HashSet<Int> {
            val list = HashSet<Int>()
            list.clear()
            // Only admins get the full branch; an admin whose device is offline adds nothing here
            // and ends up with at most 2012 from the shared tail.
            if (device.isAdmin) { //操作权限
                if (!device.isDeviceOffline) {
                    val thirdSubDevice = device.simThirdParty
                    // A 4G device with simThirdParty 0 and no 4G data VIP (false or null) gets
                    // only 2011 here; the tail may still add 2012.
                    if ((device.is4GDevice) && thirdSubDevice == 0 && device.device4GDataVip != true) {
                        list.add(2011)
                    } else if (device.isSupportSleep && device.isDeviceSleep) {
                        val ativity = MyApp.getInstance()
                        val setting =
                            AppPreferences.getInstance(ativity)
                        if (setting.shouldHideDeleteDeviceFuntion()) {
                            //隐藏解绑入口
                            LogUtils.d("d", "JUMP_TO_DELETE_DEVICE-----visibility = View.GONE")
                        } else {
                            //显示解绑入口
                            LogUtils.d("d", "JUMP_TO_DELETE_DEVICE-----visibility = View.VISIBLE")
                            list.add(2012)
                        }
                        for (integer in DeviceConnTypes.TYPE_SLEEP_CONN) {
                            list.add(integer)
                        }
                        return list
                    } else {
                        // With hasCharge set, the SD card state alone decides 2004; without it,
                        // the device must also report an SD card slot.
                        if (hasCharge) {
                            if (device.isSdCardNormal) {
                                list.add(2004)
                            }
                        } else {
                            if (device.isSdCardNormal && device.supportSDCardSlot()) {
                                list.add(2004)
                            }
                        }
                        // 2002 is shown for VIP users or devices, and always when the app is not
                        // running inside the SDK.
                        if (AppPreferences.getInstance(MyApp.getInstance())
                                .isVipUserOrDevice(device) || !AppFuntionHelper.isUseingInSDK()
                        ) {
                            list.add(2002)

                        }
                        list.add(2021)
                        list.add(2001)

                        // 2007 does not depend on the card state: hasCharge or an SD card slot is
                        // enough.
                        if (hasCharge) {
                            list.add(2007)
                        } else {
                            if (device.supportSDCardSlot()) {
                                list.add(2007)
                            }
                        }

                        if (device.isSupportRecLamp) {
                            list.add(2008)
                        }

                        val deviceSupport = device.deviceSupport
                        if( deviceSupport!=null && deviceSupport.getSupportManualFloodlightSwitch()) {
                            list.add(20081)
                        }

                        list.add(2009)
                        list.add(2006)
                        list.add(2011)
                        if (!hasCharge) {
                            list.add(2022)
                        }
                        if (AppFuntionHelper.isKIWIBIT()) {
                            if (device.supportShutterRemote()) {
                                list.add(2024)
                            }
                            // In KIWIBIT builds, 2017 appears when supportBirdVip is not true
                            // (false or null), or when the device supports the nuisance animal
                            // alarm and is a VIP device; other builds always add it.
                            if (device.supportBirdVip != true || (device.supportNuisanceAnimalAlarm() && DeviceSettingHelper.Companion.isDeviceVip(
                                    device
                                ))
                            ) {
                                list.add(2017)
                            }
                        } else {
                            list.add(2017)
                        }
                        if (device.supportRotateCalibration()) {
                            list.add(2023)
                        }
                        if (device.isSupportDeviceCall) {
                            list.add(2018)
                        }
                        // 室内机
                        val indoorSupport = device.deviceSupport
                        // 2019 needs indoor support from deviceSupport (skipped when it is null)
                        // or mechanical ding-dong support.
                        if ((indoorSupport != null && indoorSupport.getSupportIndoor() == true)
                            || device.isSupportMechanicalDingDong
                        ) {
                            list.add(2019)
                        }

                        if (device.isSupportChargeAutoPowerOn) {
                            list.add(2020)
                        }
                    }

                }
            } else {
                // Non-admin users get 2004 only outside KIWIBIT, and only for an online, awake
                // device with a normal card; 2015 is always added.
                if (!AppFuntionHelper.isKIWIBIT() && !device.isDeviceOffline && !device.isDeviceSleep && device.isSdCardNormal) {
                    list.add(2004)
                }
                list.add(2015)
            }

            // Shared tail for every path except the sleeping one, where 2012 depends only on the
            // preference. Example: an admin with an offline device and the preference not hiding
            // deletion gets exactly {2012}.
            val ativity = MyApp.getInstance()
            val setting =
                AppPreferences.getInstance(ativity)
            if (setting.shouldHideDeleteDeviceFuntion()) {
                //隐藏解绑入口
                LogUtils.d("d", "JUMP_TO_DELETE_DEVICE-----visibility = View.GONE")
            } else {
                //显示解绑入口
                LogUtils.d("d", "JUMP_TO_DELETE_DEVICE-----visibility = View.VISIBLE")
                list.add(2012)
            }
            return list
        }

        /**
         * Observers this activity already had on deleteDeviceLiveData are dropped before a new
         * UnbindDeleteObserver is attached. Calling this again therefore does not stack handlers
         * that would each finish the activity and post refresh events. The dialog is shown before
         * observing and is returned to the caller.
         */
        @JvmStatic
        fun showUnbindDialogAndExcDeleteIfNeed(
            deviceBean: DeviceBean,
            model: DeviceConfigViewModel,
            activity: BaseActivity,
            needClearCache: Boolean
        ): Dialog {
            model.deleteDeviceLiveData.removeObservers(activity)
            val dialog = CommonCornerDialog(activity)
            dialog.setTitleText(
                if (AppFuntionHelper.isKIWIBIT()) GlobalSwap
                    .resConfig(R.string.remove_device_title).configCamera() else GlobalSwap
                    .resConfig(
                        R.string.sure_to_remove_device
                    ).configDevice()
            )
            // Confirm does not dismiss the dialog by itself; the dialog instance is passed to
            // ConfirmDialogClickListener instead.
            dialog.setDismissAfterRightClick(false)
            dialog.setMessage(
                GlobalSwap.resConfig(R.string.remove_device_des)
                    .configDevice()
            )
            dialog.setRightClickListener(
                ConfirmDialogClickListener(
                    model,
                    deviceBean,
                    needClearCache,
                    dialog,
                    1
                )
            )
            // KIWIBIT builds give the confirm button the error colour and a delete label; other
            // builds use a plain confirm label.
            if (AppFuntionHelper.isKIWIBIT()) {
                dialog.setRightTextColor(GlobalSwap.colorInt(R.color.error))
                dialog.setRightBackgroundResource(R.drawable.kb_bg_suface_container_circle)
                dialog.setRightText(
                    GlobalSwap
                        .string(R.string.b_general_delete_btn, activity)
                )
            } else {
                dialog.setRightText(GlobalSwap.string(R.string.confirm, activity))
            }
            dialog.show()
            model.deleteDeviceLiveData
                .observe(activity, UnbindDeleteObserver(activity, deviceBean))
            return dialog
        }

        /**
         * The click is traced before any check, so blocked attempts are counted too. An update in
         * progress blocks entry silently, while a forced OTA shows the OTA dialog instead. Devices
         * that support SD card cooldown leave through Flutter's closePortaitLivePage event and an
         * RxBus post, and then this activity finishes. Other devices start PlaybackActivity with
         * the device under DEVICE_BEAN.
         */
        @JvmStatic
        fun toPlaybackIfCan(context: BaseActivity, device: DeviceBean, helper: DeviceSettingHelper) {
            val trackInstance = TrackManager.getInstance().getTrackInstance(PlaybackTrack::class.java)!!
            trackInstance.trace("sdcardPlaybackEnterClick")
            //升级中,不允许进
            if (helper.isUpdating()) {
                return
            }
            if (device.needForceOta()) {
                helper.showNeedOtaDialog()
                return
            }
            if (device.isSupportSdCardCooldown) {
                FlutterBoost.instance().sendEventToFlutter(
                    "closePortaitLivePage", emptyMap<String, Any>()
                )
                //最老的回看页
                RxBus.getDefault().post(device, "EVENT_OLD_SD_REVIEW")
                context.finish()
            } else {
                val intent = Intent(context, PlaybackActivity::class.java)
                intent.putExtra("DEVICE_BEAN", device)
                context.startActivity(intent)
            }
        }
    }
}
