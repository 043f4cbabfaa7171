/*
 * Shows a guide for joining a device's own Wi-Fi hotspot. It looks up the locally stored AP device
 * info by the serial number passed in the intent, shows that SSID in two text views, plays two
 * animated step images, and opens the phone's Wi-Fi settings when the button is tapped. All setup
 * happens in initData.
 */
package com.ai.addxbind.devicebind.ui

import android.net.Uri
import android.os.Bundle
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco as DraweeControllerHelper
import kotlinx.android.synthetic.main.activity_to_connect_device_ap_guide.*

class ToConnectDeviceApGuideActivity : BaseToolBarActivity() {

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun getLayoutId(): Int = R.layout.activity_to_connect_device_ap_guide
    override fun initData() {
        getMyToolBar().titleToMiddle()
        // A missing "USERSN" extra becomes an empty string, so the lookup can return null and
        // every use of deviceBean below is null-safe.
        val userSN = intent.getStringExtra("USERSN") ?: ""
        val deviceBean = APDeviceManager.INSTANCE.getLocalApDeviceInfo(userSN)

        // With no stored device info this sets null, which leaves the SSID text empty.
        ssid_name.text = deviceBean?.apDeviceSSID


        // The image is addressed as a local resource URI whose path is the numeric resource id,
        // and autoplay starts the animation as soon as it loads.
        iv_guide_image_step1.controller = DraweeControllerHelper.newDraweeControllerBuilder()
            .setUri(Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(R.mipmap.rock_reboot_device.toString()).build())
            .setAutoPlayAnimations(true)
            .build()
        iv_guide_image_step2.controller = DraweeControllerHelper.newDraweeControllerBuilder()
            .setUri(Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(R.mipmap.press_reboot_device.toString()).build())
            .setAutoPlayAnimations(true)
            .build()
        tv_btn_changewifi.setOnClickListener{
            GoClientWifiSettingHelper.toWifiSetting(this@ToConnectDeviceApGuideActivity)
        }
        // The format arguments are the hotspot SSID (possibly null) and a fixed camera name.
        tv_setwifi.text= getString(R.string.home_hotspot_goconnect,deviceBean?.apDeviceSSID,"Acme Cam")
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.home_wifi_hotspot)
    }
    override fun onPrepare() {

    }

	
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }
}
