package com.ai.addxvideo.addxvideoplay

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.a4x.player.A4xCommonEntity.CustomParam
import com.a4x.player.A4xVideoViewRender
import com.a4x.player.PeerConnectionWrapper
import com.a4x.player.ReportListener
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.ReporLiveP2pConnectEntry
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.util.AppUtils
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.AddxGLSurfaceView
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.IjkPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import rx.Subscription
import rx.subscriptions.CompositeSubscription

abstract class AddxBaseVideoView(context: Context) : FrameLayout(context), ActivityViewCallback,
    PlayerEventListener, View.OnClickListener, View.OnTouchListener {

    private lateinit var coroutineScope: CoroutineScope
    internal lateinit var logTag: String
    private var fullScreenListener: FullScreenStateListener? = null
    private var surfaceContainer: ViewGroup? = null
    private var renderView: SurfaceView? = null

    private var currentState = PLAY_STATE_PREPARE

    private var mShowStartTimeSpan = 0L
    private var countdownReset = false

    @Volatile
    private var isFullScreen = false

    private val subscriptions = CompositeSubscription()
    private var deviceBean: DeviceBean? = null
    private var mIsUserClick: Boolean = false
    private var mStopType: String? = null

    override fun onRenderView(surfaceView: SurfaceView) {
        LogUtils.e(logTag,"onRenderView--------------surfaceView:$surfaceView")
        renderView = surfaceView
        // The posted action runs on the main thread 1.5 s after the surface arrives, even if the
        // surface is replaced in the meantime.
        AppUtils.mainHandler.postDelayed(ViewActionRunnable(this, 3), 1500)
        (renderView as A4xVideoViewRender).setDisableCropFrame(true)
        // Z-order follows the full-screen state at the moment the surface arrives, and is set
        // before the surface is added to the container, because SurfaceView applies these flags
        // only before it is attached to a window.
        if(isFullScreen){
            renderView?.setZOrderOnTop(true)
            renderView?.setZOrderMediaOverlay(true)
        } else {
            renderView?.setZOrderOnTop(false)
            renderView?.setZOrderMediaOverlay(false)
        }
        // A fresh id lets onTouch tell this surface apart by comparing v.id with renderView.id.
        renderView?.id = generateViewId()
        renderView?.setOnTouchListener(this)

        surfaceContainer?.addView(
            surfaceView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun onReport(action: String?, oo: ReportListener.ReportPayload?) {
        // When oo or reportApp is null, toString() yields the text "null" and that text is stored.
        setLiveClickId(oo?.reportApp.toString())
        // Only an explicit false clears the user-click flag. A null payload or a null
        // reportSuccess leaves it unchanged.
        if (oo?.reportSuccess == false) {
            mIsUserClick = false
        }
        when (action) {
            "liveStart" -> {

                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveStart(getNewLiveReportData(false,null,oo))
            }
            "liveFail" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveFail(getNewLiveReportData(false,null,oo))
            }
            "liveSuccess" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveSuccess(getNewLiveReportData(true,null,oo))
            }
            "livep2pConnected" -> {
                // The session id comes from reportUser. The entry is handed to
                // getNewLiveReportData to be filled before it is reported.
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLivep2pConnected(ReporLiveP2pConnectEntry().also { it.sessionid = oo?.reportUser; getNewLiveReportData(false,it,oo) })
            }
            "liveSendOffer" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveSendOffer(ReporLiveP2pConnectEntry().also { it.sessionid = oo?.reportUser; getNewLiveReportData(false,it,oo) })
            }
            "liveWebsocketStart" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveWebsocketStart(getNewLiveReportData(false,null,oo))
            }
            "liveWebsocketConnected" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveWebsocketConnected(getNewLiveReportData(false,null,oo))
            }
            "dataChannelSend" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveDatachannelStart(getNewLiveReportData(true,null,oo).also { it?.cmd = oo?.reportModule })
            }
            "dataChannelSuccess" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveDatachannelSuccess(getNewLiveReportData(true,null,oo).also { it?.cmd = oo?.reportModule })
            }
            "getWebRtcTicket" ->{
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveGetWebRtcTicket(deviceBean?.serialNumber,oo?.reportTarget,true)
            }
            "liveStop" ->{
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveStop(getNewLiveReportData(false,null,oo))
            }
            "liveInterrupt" ->{
                // The end way is whatever stop type was last recorded in mStopType, which may be
                // null.
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveInterrupt(getNewLiveInterruptWhenLoaddingReportData(oo).also { it.endWay = mStopType })
            }
        }
    }

    @SuppressLint("SetTextI18n")
    open fun onResetRecordUi() {
        normalLayoutViewGroup.findViewById<ImageView>(R.id.iv_record)?.setImageResource(R.mipmap.live_last_record)
        normalLayoutViewGroup.findViewById<ImageView>(R.id.iv_record)?.setBackgroundResource(0)
        fullLayoutViewGroup.findViewById<ImageView>(R.id.iv_record)?.setImageResource(R.mipmap.live_last_record)
        normalLayoutViewGroup.findViewById<TextView>(R.id.tv_record_time)?.visibility = View.INVISIBLE
        normalLayoutViewGroup.findViewById<TextView>(R.id.tv_record_time)?.text =  "00:00"
        fullLayoutViewGroup.findViewById<TextView>(R.id.tv_record_time)?.visibility = View.INVISIBLE
        fullLayoutViewGroup.findViewById<TextView>(R.id.tv_record_time)?.text =  "00:00"
        // This stops the timer that updates the record time, so the "00:00" just set stays on
        // screen.
        recordTimeSubscription?.unsubscribe()
    }


    private var recordTimeSubscription:Subscription? = null

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        hideNavKey()
        when (v?.id) {
            renderView?.id -> {
                //仅在状态为2时处理单击
                if (currentState == 2) {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Consuming ACTION_DOWN is what makes the matching ACTION_UP arrive at
                            // this listener.
                            return true
                        }
                        MotionEvent.ACTION_UP -> {
                            if (mShowing) {
                                onHideNavKey()
                            } else {
                                // The start time is taken before the delayed hide is scheduled, so
                                // the countdown is measured from this tap.
                                mShowStartTimeSpan = System.currentTimeMillis()
                                onHideNavKeyDelayed(DEFAULT_SHOW_TIME)
                            }
                            countdownReset = true
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    open fun onVideoPause(player: AddxPlayer?) {
        // A cancelled scope cannot launch again, so coroutineScope must be assigned a new scope
        // before the next play. It also throws if the scope was never initialised.
        coroutineScope.cancel()
        LogUtils.d(logTag,"${deviceBean?.serialNumber}----------onVideoPause-------name:${deviceBean?.deviceName}")
        AppUtils.mainHandler.post(ViewActionRunnable(this, 1))
        fullScreenListener?.onStopPlay()
    }

    override fun onVideoSizeChanged(player: AddxPlayer, sizeInfo: String?) {
        LogUtils.d(logTag,"${deviceBean?.serialNumber}----onVideoSizeChanged success")
    }

    open fun preApplyConnectWhenB(time:Int) {
        if (iAddxPlayer is WebrtcPlayerWrap) {
            // The guard only passes when deviceBean is non-null, because a null bean makes the
            // first comparison false. That is why the later !! calls cannot throw.
            if (deviceBean?.isSupportBattery() == false
                && deviceBean?.mApType == false
                && !deviceBean!!.isDeviceOffline()
                && !deviceBean!!.isDeviceSleep()
                && !deviceBean!!.isFirmwareUpdateing()
                && !deviceBean!!.needForceOta()) {
                (iAddxPlayer as WebrtcPlayerWrap).setKeepAlive()
                (iAddxPlayer as WebrtcPlayerWrap).createRtcConnection(CustomParam().also {
                    it.verifyDormancyPlan = false
                    // The guard requires mApType to be false, so this is always false here.
                    it.isAPMode = deviceBean?.mApType == true
                }, mRtcConnectionCreateCallback)
            }
        }
    }


    private var mRtcConnectionCreateCallback  = object: PeerConnectionWrapper.PeerStateObserver{
        override fun onState(state: Int) {
        }
        override fun onRemoteWidthResolution(width: Int, height: Int) {
        }
    }



    /**
     * 清空渲染容器，ijk播放器时重新创建并添加渲染view
     */
    fun recreateRenderView(){
        // The old surface is always removed. For players other than IjkPlayer the container stays
        // empty until onRenderView adds the new surface.
        surfaceContainer?.removeAllViews()
        if (iAddxPlayer is IjkPlayer) {
            val ijkSurface = AddxGLSurfaceView(AppContextHolder.instance.mContext)
            ijkSurface.id = generateViewId()
            renderView = ijkSurface
            ijkSurface.setOnTouchListener(this)
            surfaceContainer?.addView(
                ijkSurface,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            )
        }
    }





}
