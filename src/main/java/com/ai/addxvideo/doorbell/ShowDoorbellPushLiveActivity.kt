/*
 * Shows a doorbell call as a live video page that can appear over the lock screen. onCreate reads
 * the call's intent extras and may close the page before it is built. onResume then wakes the
 * screen and requests the device, and initPlayer creates the player once. RxBus events and the
 * proximity sensor act on the page while it runs, and the first onStop stops playback, silences
 * the ring, drops subscriptions and finishes the page.
 */
package com.ai.addxvideo.doorbell

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.lifecycle.Lifecycle

import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addxbase.ScreenHelper
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxnet.ApiClient
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.DoorbellPushLiveAddxVideoView
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper
import com.blankj.rxbus.RxBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class ShowDoorbellPushLiveActivity : BaseActivity(), SensorEventListener {
    private var proximitySensor: Sensor? = null
    var videoView: DoorbellPushLiveAddxVideoView? = null
    private var deviceSerialNo: String? = null
    var directOpen = false
    private var rejectAccept = false
    /**
     * Set after the first onStop, so the teardown in onStop runs once.
     */
    @Volatile
    private var stopped = false
    private var closeRingImmediately =
        false //为true时在onCreate中直接发事件停止门铃声

    val TAG = ShowDoorbellPushLiveActivity::class.java.simpleName
    /**
     * Holds the device request started in onResume; onStop clears it so a late reply is not
     * delivered to a finished page.
     */
    private val deviceInfoSubscriptions = CompositeSubscription()
    var headTitleDesc = ""


    override fun isPaymentFreeActivity() = true

    override fun getLayoutId() = R.layout.activity_show_doorbell_push_live

    /**
     * Registers this activity as proximity listener and subscribes to two RxBus events. Both
     * handlers act only while the page is RESUMED; onStop unregisters the bus and onDestroy
     * unregisters the sensor.
     */
    override fun onPrepare() {
        val sensorService = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        proximitySensor = sensorService.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        sensorService.registerListener(
            this,
            proximitySensor,
            SensorManager.SENSOR_DELAY_NORMAL
        )

        RxBus.getDefault().subscribe(
            this,
            "EVENT_TIMEOUT_TO_CLOSE_DOORBELL_PAGE",
            object :
                RxBus.Callback<String?>() {
                override fun onEvent(arg: String?) {
                    if (this@ShowDoorbellPushLiveActivity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        LogUtils.d(
                            TAG,
                            "finish----EVENT_TIMEOUT_TO_CLOSE_DOORBELL_PAGE"
                        )
                        finish()
                    }
                }
            })

        RxBus.getDefault().subscribe(
            this,
            "EVENT_DOORBELL_THUMB_IMG",
            object :
                RxBus.Callback<String?>() {
                override fun onEvent(arg: String?) {
                    if (this@ShowDoorbellPushLiveActivity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        LogUtils.d(
                            TAG,
                            "to refresh EVENT_DOORBELL_THUMB_IMG"
                        )
                        videoView?.refreshThumbImgFromService()
                    }
                }
            })
    }

    /**
     * 初始化门铃播放器，直接接听时立即开始播放
     */
    fun initPlayer(bean: DeviceBean) {
        // The null check makes this a one-time setup, so later calls keep the existing player.
        // mIsOpen is set before init, and playback starts at once only for a direct answer.
        if (videoView == null) {
            videoView = findViewById(R.id.doorbell_videoview)
            videoView?.mIsOpen = directOpen
            val view = videoView
            if (view != null) {
                view.init(this, bean, DoorbellVideoViewCallback(this))
                videoView?.mListener = DoorbellStopPlayListener(this)
                if (directOpen) {
                    videoView!!.startPlay()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate runs, so the ring can be silenced and the
        // notification removed first.
        directOpen = intent.getBooleanExtra("EXTRA_DOORBELL_DIRECT_OPEN", false)
        rejectAccept = intent.getBooleanExtra("EXTRA_DOORBELL_REJECT_ACCEPT", false)
        closeRingImmediately = intent.getBooleanExtra("EXTRA_DOORBELL_IMEDIATELY_CLOSE_RING", false)
        headTitleDesc = intent.getStringExtra("EXTRA_DOORBELL_DESC") ?: ""
        LogUtils.d(TAG, "doorbell headTitleDesc:${headTitleDesc}")

        val callTime: Int = intent.getIntExtra("DOORBELL_CALL_TIME", 0)
        // The call time is in seconds, and a call 20 seconds old or older is dropped: callTime
        // 1000 with now 1021 gives 1020 <= 1021, so finish. A missing extra gives 0, which always
        // closes. finish() does not return, so the rest of onCreate still runs.
        if (callTime + 20 <= (System.currentTimeMillis() / 1000)) {
            LogUtils.d(TAG, "doorbell timeout callTime:${callTime}")
            finish()
        }
        if (closeRingImmediately) {
            RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE")
        }
        deviceSerialNo = intent.getStringExtra("DEVICE_SERIAL_NO")
        DoorbellHelper.INSTANCE.removeNotification(deviceSerialNo)
        super.onCreate(savedInstanceState)
        // setShowWhenLocked exists from API 28 (above O_MR1); older versions use the window flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // 设置可以显示在锁屏上
            setShowWhenLocked(true)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }

    }

    override fun onDestroy() {
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A later intent with the reject flag closes a page that is already open.
        rejectAccept = intent.getBooleanExtra("EXTRA_DOORBELL_REJECT_ACCEPT", false)
        if (rejectAccept) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The request is made only while no player exists, so returning to the page after
        // initPlayer does not fetch again. The screen wake is posted to run after this callback.
        if (rejectAccept) {
            finish()
        } else if (videoView == null) {
            mainHandler.post {
                ScreenHelper.getInstance().wakeUpScreen(this)
            }
            val getDeviceInfoSub = ApiClient.getInstance()
                .getSingleDevice(SerialNoEntry(deviceSerialNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SingleDeviceSubscriber(this))
            deviceInfoSubscriptions.add(getDeviceInfoSub)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (videoView != null && videoView?.isPlaying() == true) {
            // A reading at or above the sensor's maximum range means nothing is near, so
            // screen-off is cancelled. A nearer reading turns the screen off, but only during
            // playback in handset voice mode.
            if (event.values[0] >= proximitySensor?.maximumRange!!) {
                if (videoView != null && videoView?.mIsVoiceIsHandlesetMode == true) {
                    ScreenHelper.getInstance().stopTurnOffScreen()
                }
            } else {
                videoView?.mIsVoiceIsHandlesetMode
                if (videoView != null && videoView?.mIsVoiceIsHandlesetMode == true) {
                    ScreenHelper.getInstance().turnOffScreen()
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onStop() {
        super.onStop()
        // Teardown runs on the first stop only: it stops a preparing or playing stream, posts the
        // ring stop event, drops bus and request subscriptions, then finishes.
        if (!stopped) {
            LogUtils.d(TAG, "onPause----")
            if (videoView?.isPrepareing() == true || videoView?.isPlaying() == true) {
                videoView?.stopPlay()
            }
            RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE")
            RxBus.getDefault().unregister(this)
            deviceInfoSubscriptions.clear()
            finish()
        }
        stopped = true
    }



}
