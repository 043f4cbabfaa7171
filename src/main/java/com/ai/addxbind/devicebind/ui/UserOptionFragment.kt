/*
 * Tells the user to join the device's AP hotspot and then watches for that to happen. start()
 * passes the SSID and password as arguments, which onViewCreated reads and displays. While the
 * fragment is started, it checks every 3 seconds whether the phone's current Wi-Fi matches. On the
 * first match it stops polling and sends the connect-AP message through BindHelper, keeping the
 * returned request so it can be cancelled. onStop cancels both the polling and any pending
 * request, so returning to the foreground starts the cycle again.
 */
package com.ai.addxbind.devicebind.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.base.resmodule.view.MyToolBar
import kotlinx.android.synthetic.main.activity_user_opration_wifi.*
import rx.Observable
import rx.Subscription
import subscriber.ActionSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class UserOptionFragment : SwipeDismissFragment() {

    private lateinit  var ssid : String
    private lateinit var password: String
    /**
     * The in-flight connect-AP request: it is cancelled before a new one replaces it and again in
     * onStop.
     */
    private var socketConnection: APSocketManager.CancellableRequest? = null

    companion object {
        /** The companion itself, for callers that name it. */
        val LAUNCHER
            get() = this

        fun start(context: BaseActivity, ssid: String,password : String) {
            // If a fragment tagged with this class name already exists, nothing is pushed, so
            // repeated taps cannot stack duplicate screens.
            if (context.supportFragmentManager.findFragmentByTag(UserOptionFragment::class.java.name)!=null){
                return
            }
            val fragment = UserOptionFragment()
            val args = Bundle()
            // These keys must match the ones read back in onViewCreated.
            args.putString("KEY_SSID", ssid)
            args.putString("KEY_PASSWORD", password)
            fragment.arguments = args
            context.jumpToPage(fragment)
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_user_opration_wifi


    override fun onBackPressed(): Boolean {
        // The back press is always consumed after dismissing this fragment.
        onDismiss()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onStart() {
        super.onStart()
        // Drops any earlier poller so that a repeated onStart never runs two at once.
        checkSubscription?.unsubscribe()
        // The first tick fires at once and then every 3 s; ticks are observed on the main thread.
        // take(Int.MAX_VALUE) allows about 2.1 billion ticks, roughly 204 years at this rate.
        checkSubscription = Observable.interval(0, 3, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(Int.MAX_VALUE)
            .subscribe(object : ActionSubscriber<Long>() {
                // An error only gets logged, and it ends the stream, so polling stops until the
                // next onStart.
                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun doOnNext(aLong: Long?) {
                    checkWifiState()
                }
            })
    }
    private var checkSubscription: Subscription? = null
    private fun checkWifiState() {
        if (BleWifiManager.INSTANCE.isSSIDSameOne() ) {
            // Polling stops before the message is sent, so one match sends exactly one request.
            checkSubscription?.unsubscribe()
            BindLogger.INSTANCE.d(TAG, "checkWifiState------ok")
            socketConnection?.cancel()
            socketConnection = BindHelper.sendConnectApMsg(requireActivity() as BaseActivity)
        }
    }

    override fun onStop() {
        super.onStop()
        checkSubscription?.unsubscribe()
        socketConnection?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments become empty strings, which initialises both lateinit fields before
        // anything reads them.
        ssid=  arguments?.getString("KEY_SSID","") ?: ""
        password= arguments?.getString("KEY_PASSWORD","") ?: ""
        val myToolBar =view.findViewById<MyToolBar>(R.id.my_tool_bar)
        ChatInfoHelper.setChatInfoIfNeed(myToolBar, "user_click")
        BindCheckManager.get().initBindCheckIfNeed(UserOptionFragment::class.java.name)
        connect_title.text=GlobalSwap.resConfig(R.string.bind_ap_help_title).configDevice()
        ssid_name.text=ssid
        ssid_title.text= getString(R.string.bind_ap_content,ssid, AppUtils.getAppName())
        // The password line appears only for a non-empty password and otherwise keeps its layout
        // default.
        if (password.isNotEmpty()){
            password_title.visibility=View.VISIBLE
            password_title.text = getString(R.string.bind_ap_help_wifi_pw) + password
        }
        myToolBar.setBgColor(Color.WHITE).setLeftDrawable(com.ai.addxbase.R.mipmap.ic_arrow_black)
            .setRightShowDrawable(false)
            .setOnLeftClickListener(this::onLeftClick)
        tv_next.setOnClickListener(this::onNextClick)
        // Reported each time the view is created, including when the user comes back to this
        // screen.
        BindTrack.TrackEventBuilder("addCamera_select_ap_show").report()
    }

    private fun onLeftClick(view : View){
        onBackPressed()
    }

    private fun onNextClick(view: View){
        // This only opens the Wi-Fi settings; detecting the switch is left to the polling started
        // in onStart.
        GoClientWifiSettingHelper.toWifiSetting(requireActivity() as BaseActivity)
    }

}
