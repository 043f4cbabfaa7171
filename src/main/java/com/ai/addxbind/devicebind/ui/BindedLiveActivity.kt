/*
 * Shows a live preview from a camera that has just been bound, then hands off to a Flutter page
 * where the camera is named. initData reads the DeviceBean extra, sets the SIM tip, and starts
 * BindedLiveVideoView with some of its controls hidden. Tapping Next first subscribes
 * eventListener to "FlutterBindSuccessPage" and then opens the Flutter page, so the page's reply
 * reaches jumpToBindSuccess. eventSubscription holds that listener and is removed on the next
 * open, after the event fires, and in onDestroy.
 */
package com.ai.addxbind.devicebind.ui

import com.idlefish.flutterboost.EventListener
import com.idlefish.flutterboost.FlutterBoost as EventBridge
import com.idlefish.flutterboost.ListenerRemover as EventSubscription
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxvideo.addxvideoplay.BindedLiveVideoView
import com.ai.addxvideo.addxvideoplay.DefaultLiveViewCallback

class BindedLiveActivity : BaseToolBarActivity() {

    private var videoView: BindedLiveVideoView? = null
    private var deviceBean: DeviceBean? = null
    /**
     * Resolved on first use, falling back to an empty string when the "DEVICE_SERIAL_NO" extra is
     * absent.
     */
    private val serialNo: String by lazy {
        intent.getStringExtra("DEVICE_SERIAL_NO") ?: ""
    }
    private var eventSubscription: EventSubscription? = null

    override fun getLayoutId(): Int = R.layout.activity_binded_live
    override fun getToolBarTitle(): String = ""
    override fun initData() {
        videoView = findViewById(R.id.bind_videoview)
        // This local serialNo holds the "DEVICE_BEAN" extra. A missing or non-DeviceBean value
        // returns here, leaving the video view uninitialized and Next without a click handler.
        val serialNo = intent.getSerializableExtra("DEVICE_BEAN")
        val device = serialNo as? DeviceBean
        if (device == null) {
            return
        }
        deviceBean = device
        // The SIM tip is visible only for a 4G device whose inBlackList is true; every other case
        // hides it.
        if (deviceBean?.is4GDevice == true) {
            if (deviceBean?.inBlackList == true) {
                findViewById<TextView>(R.id.tv_sim_third_tip).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_sim_third_tip).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tv_sim_third_tip).visibility = View.GONE
        }
        videoView?.run {
            needCheck4GVIP = false
            init(
                this@BindedLiveActivity,
                deviceBean!!,
                DefaultLiveViewCallback()
            )
            // Inside run, these lookups search the video view's own children, not the activity
            // layout.
            findViewById<View>(R.id.tv_download_speed).visibility = View.GONE
            findViewById<View>(R.id.fullscreen).visibility = View.GONE
            findViewById<View>(R.id.iv_sound).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_bind_live_next).setOnClickListener {
            openBindNameFlutterPage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myToolBar?.leftImageView?.visibility = View.GONE
        ChatInfoHelper.setChatInfoIfNeed(
            myToolBar, "BindedLiveActivity",
            { }
        )
    }

    override fun onStop() {
        super.onStop()
        videoView!!.stopPlay()
    }

    override fun onDestroy() {
        // Dropping the listener here keeps a late Flutter event from reaching a destroyed
        // activity.
        eventSubscription?.remove()
        eventSubscription = null
        super.onDestroy()
    }

    companion object {
        const val defaultCode = 0
        const val DEFAULT_CODE = defaultCode

        /** The Next button: on to naming the camera in Flutter. */
        @JvmStatic
        fun handleClick(activity: BindedLiveActivity) = activity.openBindNameFlutterPage()
    }

    // Waits for the Flutter page to report a finished bind, then opens the bind success page.
    private val eventListener = EventListener { key, args ->
        BindLogger.INSTANCE.d(TAG, "FlutterBoost onEvent: $key args: $args")
        // The Flutter args and this activity's original intent are passed on, and the subscription
        // is removed so each open triggers this at most once.
        ChatInfoHelper.jumpToBindSuccess(this, intent, args)
        eventSubscription?.remove()
    }

    private fun openBindNameFlutterPage() {
        // Any earlier subscription is removed first, so repeated Next taps leave a single active
        // listener.
        eventSubscription?.remove()
        eventSubscription =
            EventBridge.instance()
                .addEventListener(
                    "FlutterBindSuccessPage",
                    eventListener
                )
        // onBindSuccess runs before the Flutter page opens, so it fires even if naming is never
        // completed.
        AppContextHolder.getInstance().accountChangeListener.onBindSuccess(serialNo)
        val paramsMap = mapOf(
            "deviceModel" to deviceBean.toString(),
            "serialNumber" to serialNo,
            "isAPMode" to false,
            "spmB" to "bind_device_connecting_page"
        )
        // The map becomes key/value pairs spread as varargs; isAPMode is always false from this
        // page.
        GlobalSwap.openFlutterPage(
            "flutter_bind_device_name_page",
            *paramsMap.toList().toTypedArray()
        )
    }
}
