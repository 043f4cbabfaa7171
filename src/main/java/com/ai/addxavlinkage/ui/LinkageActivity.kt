/*
 * Shows a screen with Alexa and Google Assistant cards, loads platform data through MineViewModel,
 * and opens PlatformActivity for the tapped card. initView starts the device request and observes
 * versionName. Each successful emission sets the card visibility from platformDisplayControl and
 * derives a status code and a device list for each platform, which are stored in fields. onClick
 * copies those fields into the Intent extras, so a tap before any result arrives sends status -1
 * and an empty list. initListeners wires both cards to onClick and listens on RxBus for an unbind
 * event.
 */
package com.ai.addxavlinkage.ui

import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.MineViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.blankj.rxbus.RxBus
import com.example.addxavlinkage.R

class LinkageActivity : BaseToolBarActivity(), View.OnClickListener {

    private lateinit var mMineViewModel: MineViewModel
    /**
     * Status values sent as the STATUS extra are -1 until a result arrives, 0 after an error, and
     * 1 or 2 as set in initView.
     */
    private var alexaStatus = -1
    private var googleHomeStatus = -1
    /**
     * Devices for each platform are gathered from both maps and sent as SUPPORT_PLATFORM. A list
     * is filled only when the platform has at least one device.
     */
    private var alexaDevices = arrayListOf<DeviceBean>()
    private var googleHomeDevices = arrayListOf<DeviceBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_linkage_settings
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.str_inter)
    }

    override fun onClick(v: View?) {
        // One Intent is built for every tap, and the when block only adds extras. PLATFORM carries
        // the same key that is matched in the display-control map.
        val intent = Intent(context, PlatformActivity::class.java)
        when (v?.id) {
            R.id.cd_alexa -> {
                intent.putExtra("STATUS", alexaStatus)
                intent.putExtra("SUPPORT_PLATFORM", alexaDevices)
                intent.putExtra("PLATFORM", "alexa")
            }
            R.id.cd_google_assistant -> {
                intent.putExtra("STATUS", googleHomeStatus)
                intent.putExtra("SUPPORT_PLATFORM", googleHomeDevices)
                intent.putExtra("PLATFORM",  "googlehome")
            }
        }
        context.startActivity(intent)
    }

    override fun initView() {
        mMineViewModel = ViewModelUtils.get(MineViewModel::class.java, this)
        mMineViewModel.getSupportAlexaDevices()
        // The loading dialog stays open until the first versionName emission of any state.
        showLoadingDialog()
        mMineViewModel.alexaDevicesLiveData.observe(this, Observer {
            dismissLoadingDialog()
            when (it.first) {
                null -> {
                }
                RxViewModel.State.SUCCESS -> {

                    //赋值给platform_display_control 这个list
                    val platform_display_control = it.second.platformDisplayControl

                    // Keys other than alexa and googlehome are ignored. A card with no entry keeps
                    // the visibility set in its layout.
                    if (platform_display_control != null && platform_display_control.isNotEmpty()) {
                        for (i in platform_display_control!!) {
                            if (i.key == "alexa") {
                                findViewById<CardView>(R.id.cd_alexa).visibility =
                                    if (i.value) View.VISIBLE else View.GONE

                            }
                            if (i.key == "googlehome") {
                                findViewById<CardView>(R.id.cd_google_assistant).visibility =
                                    if (i.value) View.VISIBLE else View.GONE
                            }
                        }
                    }

                    // Status 1: platform missing from both maps; 2: platform present but without devices
                    val linkedList = it.second.platformLinkedDevicesMap
                    val notSupportList = it.second.firmwareNotSupportDeviceInfoMap
                    if (linkedList?.alexa == null && notSupportList?.alexa == null){
                        alexaStatus = 1
                    } else if ((linkedList?.alexa?.size ?: 0) < 1 && (notSupportList?.alexa?.size ?: 0) < 1){
                        alexaStatus = 2
                    } else {
                        // Linked devices are added before firmware-unsupported ones, and the
                        // status keeps its earlier value in this branch.
                        linkedList?.alexa?.let { alexaDevices.addAll(it) }
                        notSupportList?.alexa?.let { alexaDevices.addAll(it) }
                    }

                    if (linkedList?.googlehome == null && notSupportList?.googlehome == null){
                        googleHomeStatus = 1
                    }else if ((linkedList?.googlehome?.size ?: 0) < 1 && (notSupportList?.googlehome?.size ?: 0) < 1){
                        googleHomeStatus = 2
                    }else{
                        linkedList?.googlehome?.let { googleHomeDevices.addAll(it) }
                        notSupportList?.googlehome?.let { googleHomeDevices.addAll(it) }
                    }
                }
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    // Errors set both statuses to 0 and leave the card visibility and device lists
                    // unchanged.
                    alexaStatus = 0
                    googleHomeStatus = 0
                }
                RxViewModel.State.LOADING -> TODO()
            }
        })
    }

    override fun initListeners() {
        findViewById<CardView>(R.id.cd_alexa).setOnClickListener(this)
        findViewById<CardView>(R.id.cd_google_assistant).setOnClickListener(this)
        // The subscription is tied to this activity. The event changes only the Alexa status, so
        // Google Home keeps its value.
        RxBus.getDefault().subscribe(this, "EVENT_AVLINKAGE_UNBIND", object : RxBus.Callback<Any>(){
            override fun onEvent(t: Any?) {
                alexaStatus = 1
            }
        })
    }
}
