/*
 * Routes every click on the live video view to one action, chosen by the fixed action id the
 * listener was built with. One class serves many buttons: the view builds an instance per button
 * with its own id and sets it as that button's click listener. Most branches either call methods
 * or static helpers on the live view, or hand navigation to the view's video callback and the
 * activity jumper. The voice-change panel branch builds further instances at click time, with ids
 * 17 to 21, for its own buttons.
 */
package com.ai.addxvideo.addxvideoplay

import app.settings.AppPreferences
import android.view.View
import androidx.test.internal.runner.WindowInsetsVipCallback
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ActivityJumper
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.VideoSharePreManager
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxvideo.R

/** 直播视图点击监听器，按 actionId 分发点击事件 */
class LiveViewClickListener(
        val liveView: LiveAddxVideoView,
        val actionId: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (actionId) {
                0 -> {
                   // Shows the dialog only when all three hold: the stored pop-up preference is
                   // set, the app reports weak support for the effect, and the effect is off on
                   // this view. In any other case the icon is updated.
                   if ((AppPreferences.getInstance(liveView.context).magicPixWeakSupportPop && AppContextHolder.getInstance().isWeakSuportVideoMagicPix() && !liveView.isMagicPixEnable)) {
                        liveView.showMagicPixDialog()
                    } else {
                        liveView.updateMagicPixIcon()
                    }
                }

                1 -> liveView.showBrokeVoiceWindow()
                2 -> LiveAddxVideoView.toggleSurface(liveView)
                3 -> LiveAddxVideoView.toggleRecording(liveView)

                4 -> {
                    val longLiveTipsView = liveView.findViewById<View>(R.id.ll_long_live_tips)
                    longLiveTipsView?.visibility = View.GONE
                    // Keeps the stream alive and restarts its auto-stop countdown before the
                    // reminder click is logged.
                    liveView.stayLiveAndResetCountdown("stay")
                    // Milliseconds since rendering began; for example, a render start 90000 ms ago
                    // is sent as the string "90000".
                    val duration = System.currentTimeMillis() - liveView.liveRenderStartTime
                    liveView.liveViewTrack(
                        SpmEventType.CLK,
                        "spmB" to "home_page",
                        "spmC" to "device_live_portrait_block",
                        "spmD" to "live_auto_stop_reminder",
                        "total_streaming_duration" to duration.toString()
                    )
                }

                // Passes null to the library callback, unlike id 6, which passes the bound data
                // source.
                5 -> liveView.mVideoCallBack?.toLibrary(null)

                6 -> {
                    val videoCallBack = liveView.mVideoCallBack
                    if (videoCallBack != null) {
                        // The data source is force-unwrapped, so it must be set whenever a
                        // callback is attached, or this click throws.
                        videoCallBack.toLibrary(liveView.dataSourceBean!!)
                    }
                    // Stores the click flag for this device's serial number whether or not a
                    // callback exists.
                    VideoSharePreManager.getInstance().setLiveHeaderLibraryStatusClickFlag(liveView.dataSourceBean?.serialNumber, true)
                }

                7 -> LiveAddxVideoView.onStartClick(liveView)

                8 -> {
                    // For AP-mode devices, playback is opened only once the local socket client
                    // reports a login for the device's user serial. Otherwise the callback is
                    // asked to connect first. Any other device, including one with a null data
                    // source, goes straight to playback.
                    if (liveView.dataSourceBean?.mApType == true) {
                        if (LocalWebSocketClient.INSTANCE.isLogined(liveView.dataSourceBean?.userSn!!)) {
                            // Stops a live or starting stream before leaving for playback.
                            if (liveView.isPlaying || liveView.isPrepareing) {
                                liveView.stopPlay()
                            }
                            ActivityJumper.jumpToPlayback(liveView.activityContext, liveView.dataSourceBean)
                        } else {
                            val videoCallBack = liveView.mVideoCallBack
                            if (videoCallBack != null) {
                                videoCallBack.toConnectApDevice(liveView.dataSourceBean?.userSn!!)
                            }
                        }
                    } else {
                        ActivityJumper.jumpToPlayback(liveView.activityContext, liveView.dataSourceBean)
                    }
                }

                9 -> {
                    liveView.mVideoCallBack?.onToPurchaseProductPage(v)
                    // The clicked view must be non-null here, since the tracker gets it
                    // force-unwrapped.
                    PaymentTracker.payClickTrack(v!!)
                }

                10 -> {
                    liveView.stayLiveAndResetCountdown()
                    // The dialog path is taken only when the audio toggle is explicitly false.
                    // Null or true falls through to muting: for example, with the toggle true and
                    // mute currently false, the call sets mute to true, unless the view is full
                    // screen, where nothing happens.
                    if (liveView.dataSourceBean?.liveAudioToggleOn != null && liveView.dataSourceBean?.liveAudioToggleOn != true) {
                        // Admins get a different dialog from other users.
                        if (liveView.dataSourceBean?.isAdmin() == true) {
                            liveView.adminShowToOpenReceiveVoiceDialog()
                        } else {
                            liveView.showToOpenReceiveVoiceDialog()
                        }
                    } else {
                        if (!liveView.mIsFullScreen) {
                            liveView.setMuteState(!liveView.mute)
                        }
                    }
                }

                11 -> LiveAddxVideoView.toggleFullScreen(liveView)
                12 -> LiveAddxVideoView.autoTrack(liveView)

                13 -> {
                    // Like most actions that touch the live stream, this first resets the
                    // auto-stop countdown.
                    liveView.stayLiveAndResetCountdown()
                    liveView.light(WindowInsetsVipCallback(21))
                }

                14 -> {
                    // Both the activity context and the data source must be non-null here. The
                    // share page opens before the callback is told.
                    ActivityJumper.jumpToSharePage(liveView.activityContext!!, liveView.dataSourceBean!!)
                    val videoCallBack = liveView.mVideoCallBack
                    if (videoCallBack != null) {
                        videoCallBack.toShare(liveView.dataSourceBean!!)
                    }
                }

                15 -> {
                    LogUtils.d("LiveAddxVideoView", "PRE_CHANGE_VOICE_TYPE-------")
                    liveView.stayLiveAndResetCountdown()
                    val rlRockerAndMicContainer = liveView.findViewById<View>(R.id.rl_rocker_and_mic_container)
                    // Hides the rocker, mic, extra-option and more controls while the voice-change
                    // panel is shown.
                    rlRockerAndMicContainer?.visibility = View.GONE
                    val otherOpt = liveView.findViewById<View>(R.id.other_opt)
                    otherOpt?.visibility = View.GONE
                    val clChangeVoiceContainer = liveView.findViewById<View>(R.id.cl_change_voice_container)
                    clChangeVoiceContainer?.visibility = View.VISIBLE
                    val more = liveView.findViewById<View>(R.id.more)
                    more?.visibility = View.GONE

                    val changeVoiceNormal = liveView.findViewById<View>(R.id.change_voice_normal)
                    // Fresh listeners are set on every open, replacing the previous ones. Ids 17
                    // to 20 pick a voice, and 21 closes the panel.
                    changeVoiceNormal?.setOnClickListener(LiveViewClickListener(liveView, 17))

                    val changeVoiceUncle = liveView.findViewById<View>(R.id.change_voice_uncle)
                    changeVoiceUncle?.setOnClickListener(LiveViewClickListener(liveView, 18))

                    val changeVoiceAnimor = liveView.findViewById<View>(R.id.change_voice_animor)
                    changeVoiceAnimor?.setOnClickListener(LiveViewClickListener(liveView, 19))

                    val changeVoiceGirl = liveView.findViewById<View>(R.id.change_voice_girl)
                    changeVoiceGirl?.setOnClickListener(LiveViewClickListener(liveView, 20))

                    val closeChangeVoiceRoot = liveView.findViewById<View>(R.id.close_change_voice_root)
                    closeChangeVoiceRoot?.setOnClickListener(LiveViewClickListener(liveView, 21))
                }

                16 -> {
                    liveView.stayLiveAndResetCountdown()

                    // Same check as id 0, but the countdown is reset first.
                    if ((AppPreferences.getInstance(liveView.context).magicPixWeakSupportPop
                                && AppContextHolder.getInstance().isWeakSuportVideoMagicPix()
                                && !liveView.isMagicPixEnable)
                    ) {
                        liveView.showMagicPixDialog()
                    } else {
                        liveView.updateMagicPixIcon()
                    }
                }

                17 -> LiveAddxVideoView.chooseVoiceNormal(liveView)
                18 -> LiveAddxVideoView.chooseVoiceUncle(liveView)
                19 -> LiveAddxVideoView.chooseVoiceAnimor(liveView)
                20 -> LiveAddxVideoView.chooseVoiceGirl(liveView)
                21 -> LiveAddxVideoView.closeChangeVoice(liveView)

                else -> liveView.setting()
            }
        }
    }
