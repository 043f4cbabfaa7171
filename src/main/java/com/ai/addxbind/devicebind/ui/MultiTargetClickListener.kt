/*
 * Routes clicks from many bind-flow screens and dialogs through one listener. The untyped target
 * is cast to the type that matches actionId, so a target of the wrong type throws
 * ClassCastException on click. Most ids hand off to a static handler on that screen. Id 1 saves
 * the AP device name and forwards device details to the password step. Id 4 chooses between
 * rebinding through ChooseWifiActivity and finishing the guide.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.belvovia.common.utils.ActivityStackUtils
import com.ai.addxbase.ActivityJumper
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.blankj.rxbus.RxBus
import com.google.android.material.textfield.TextInputEditText

class MultiTargetClickListener(
    private val target: Any,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                NetDialogHelper.finishActivity(target as BindCameraAPSearchingActivity, view)
            }
            1 -> {
                // store the entered name and pass the AP device details on through the intent
                val activity = target as APSetDeviceNameActivity
                // Without a current bind item or wireless device, no name is saved and no extras
                // are added, but the password screen still starts and the close event is still
                // posted.
                val mBindItem = BleWifiManager.INSTANCE.mBindItem
                if (mBindItem != null) {
                    val wirelessDevice = mBindItem.wirelessDevice
                    if (wirelessDevice != null) {
                        val deviceInfo = wirelessDevice.deviceInfo
                        if (deviceInfo != null) {
                            // The name is read straight from the text field, so an empty field
                            // stores an empty name.
                            deviceInfo.deviceName =
                                activity.findViewById<TextInputEditText>(R.id.et_device_name).text.toString()
                            val instance = APDeviceManager.INSTANCE
                            val userSn = wirelessDevice.userSn
                            val deviceName = deviceInfo.deviceName
                            // The local AP device record is keyed by userSn, and a null name is
                            // passed as an empty string.
                            instance.updateLocalApDeviceName(userSn, deviceName ?: "")
                        }
                        // These extras are added even when deviceInfo is null; in that case
                        // DEVICE_SERIAL_NO is put as null.
                        activity.intent.putExtra("USERSN", wirelessDevice.userSn)
                        activity.intent.putExtra("DEVICE_SERIAL_NO", wirelessDevice.deviceInfo?.serialNumber)
                        activity.intent.putExtra("WIFI_SSID", wirelessDevice.apSSID)
                        activity.intent.putExtra("WIFI_PASSWORD", wirelessDevice.apPassword)
                        activity.intent.putExtra("WIFI_SAVE_PASSWORD", wirelessDevice.safePassword)
                    }
                }
                // the hotspot's password is set next, with these extras
                APSetPasswordActivity.start(activity, activity.intent)
                // Posted only after the password screen has been started, and delivered to every
                // RxBus subscriber of this string event.
                RxBus.getDefault().post("CLOSE_AP_BIND_ACTIVITYS")
            }
            2 -> {
                ActivityJumper.jumpToApDeviceList(target as APSetPasswordActivity)
            }
            3 -> {
                AddAPDevice2Activity.onNextClick(target as AddAPDevice2Activity)
            }
            4 -> {
                // rebind through ChooseWifiActivity if it is still open, otherwise finish the guide
                val activity = target as BindDeviceCourseActivity
                // Looks up an open ChooseWifiActivity by name among the application's activities;
                // null means none was found.
                val activitieByApplication = ActivityStackUtils.getActivitieByApplication(
                    MyApp.getInstance().applicationContext as Application,
                    "ChooseWifiActivity"
                )
                val intent = Intent()
                // Copying its extras lets the rebind page start with the same bind data; otherwise
                // the new intent carries only PAGE_ACTION_FROM.
                if (activitieByApplication != null && activitieByApplication.intent != null) {
                    intent.putExtras(activitieByApplication.intent)
                }
                intent.putExtra("PAGE_ACTION_FROM", "zendeskUrl")
                // The branch depends only on the activity being found, not on its intent. A found
                // activity with a null intent still rebinds, with only PAGE_ACTION_FROM and the
                // value 6 passed to startReBindPage.
                if (activitieByApplication != null) {
                    ChooseWifiActivity.startReBindPage(activity, intent, 6)
                } else {
                    ChatInfoHelper.jumpOnGuideSuccess(activity)
                }
            }
            5 -> {
                BindNetworkActivity.onConnectClick(target as BindNetworkActivity)
            }
            6 -> {
                BindedLiveActivity.handleClick(target as BindedLiveActivity)
            }
            7 -> {
                DeviceUpdateActivity.handleClick(target as DeviceUpdateActivity)
            }
            8 -> {
                (target as AlertDialog).dismiss()
            }
            // Opens the system Wi-Fi settings screen with request code 1000, so the guide activity
            // receives a result under that code when the user returns.
            9 -> {
                (target as ToConnectDeviceApGuideActivity).startActivityForResult(
                    Intent("android.settings.WIFI_SETTINGS"),
                    1000
                )
            }
            else -> {
                // Any id outside 0 to 9, negative ones included, lands here and needs a
                // WifiAPConnectFragment target.
                WifiAPConnectFragment.handleClick(target as WifiAPConnectFragment)
            }
        }
    }
}
