/*
 * Receives WebRTC video frames as a VideoSink and draws them onto an Android Surface through a
 * SurfaceEglRenderer, optionally passing each frame through an AI processor first. Callers run
 * init and setup on the main thread, after which frames arrive through onFrame. Each frame
 * restarts a countdown that reports freezes and timeouts to renderListener. EGL renderer events
 * come back through this object and are forwarded to the caller's listener and observer.
 * stopRender and release set the stopped flag that makes onFrame drop frames, and
 * enableFirstFrameRenderEvent clears it again.
 */
package com.a4x.player

import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import com.a4x.player.internal.EglSurfaceViewRenderer
import com.a4x.player.internal.LiveSdkLogger
import com.a4x.player.internal.PeerConnectionFactoryProxy
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.RendererCommon
import org.webrtc.SurfaceEglRenderer
import org.webrtc.ThreadUtils
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

class A4xSurfaceRender : VideoSink, RendererCommon.RendererEvents {

    private var surface: Surface? = null
    private var rendererEvents : RendererCommon.RendererEvents? = null
    /**
     * When true, onFrame returns at once, so no frame is drawn, forwarded or used to restart the
     * timer.
     */
    private var stopped = false
    private var streamName: String = ""
    private var trackId: String = ""
    /**
     * TAG joined with this instance's hash code, so log lines from several renderers can be told
     * apart; it also names the EGL renderer.
     */
    private val tag: String
    private val frameTimer: FrameTimeoutTimer

    private val eglRenderer: SurfaceEglRenderer
    private var layoutMeasure: RendererCommon.VideoLayoutMeasure
    private val aiProcessor: AiFrameProcessor
    var renderListener: VideoFrameCallback? = null
    var firstFrameRenderObserver: EglSurfaceViewRenderer.RenderListener? = null

    constructor() {
        layoutMeasure = RendererCommon.VideoLayoutMeasure()
        tag = "$TAG@${hashCode()}"
        eglRenderer = SurfaceEglRenderer(tag)
        aiProcessor = AiFrameProcessor()
        frameTimer = FrameTimeoutTimer()
    }

    private fun logDebug(subTag: String) {
        LiveSdkLogger.d(TAG, "$tag : $subTag")
    }

    override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
        logDebug("onFrameResolutionChanged videoWidth $videoWidth videoHeight $videoHeight rotation $rotation")
        rendererEvents?.onFrameResolutionChanged(videoWidth, videoHeight, rotation)
        // For 90 or 270 the width and height are swapped, so a 1280x720 frame at rotation 90 is
        // handled as 720x1280.
        var rotatedWidth = videoWidth
        var rotatedHeight = videoHeight
        if (rotation != 0 && rotation != 180) {
            rotatedWidth = videoHeight
            rotatedHeight = videoWidth
        }
        val mainRunnable = CancelScheduler(this, rotatedWidth, rotatedHeight)
        // Run directly when already on the main thread, otherwise post to it
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            mainRunnable.run()
        } else {
            Handler(Looper.getMainLooper()).post(mainRunnable)
        }
    }

    fun init(eglContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?, config: IntArray?, drawer: RendererCommon.GlDrawer?) {
        ThreadUtils.checkIsOnMainThread()
        this.rendererEvents = rendererEvents
        eglRenderer.init(eglContext, this, config, drawer)
        // If setup already stored a surface, it is attached once the renderer is initialised, so a
        // surface given before init still gets an EGL surface.
        surface?.let { surface ->
            eglRenderer.createEglSurface(surface)
        }
    }

    /**
     * streamName and trackId are whatever setStreamTrackId last stored, or empty strings if it was
     * never called.
     */
    override fun onFirstFrameRendered() {
        logDebug("onFirstFrameRendered, streamName:$streamName, trackId:$trackId, this:$this")
        firstFrameRenderObserver?.onFirstFrameRender(streamName, trackId)
        rendererEvents?.onFirstFrameRendered()
    }

    override fun onFrame(frame: VideoFrame?) {
        if (stopped) {
            return
        }
        renderListener?.onFrame(frame)
        // Cancel followed by start restarts the full countdown on every frame, so ticks only
        // arrive once frames stop coming.
        frameTimer.cancel()
        frameTimer.start()
        // Both rotated dimensions must exceed the limits: 3840x2160 turns AI off, while 2560x1440
        // does not. Once off, it stays off until enableAI(true) is called.
        if (frame?.rotatedWidth?:0 > 2560 && frame?.rotatedHeight?:0 > 1440) {
            aiProcessor.aiEnable = false
        }
        if (aiProcessor.aiEnable) {
            // The handler is registered again on every frame and sends each processed frame on to
            // the EGL renderer.
            aiProcessor.setFrameHandler {
                eglRenderer.onFrame(it)
            }
            // With AI on, a null frame returns here without reaching the renderer; the other
            // branch passes null straight to eglRenderer.
            aiProcessor.onFrame(frame ?: return)
        } else {
            eglRenderer.onFrame(frame)
        }
    }

    fun setup(surface: Surface) {
        ThreadUtils.checkIsOnMainThread()
        this.surface = surface
        eglRenderer.createEglSurface(surface)
        frameTimer.start()
        Log.d(TAG, "setup: surface $surface")
    }

    /**
     * Runs for 40 s and ticks every 4 s. The first tick comes right after start with about 40000
     * ms left and is skipped, so onFreeze fires about every 4 s from roughly 4 s without a frame,
     * and onFrameTimeout fires after 40 s.
     */
    private inner class FrameTimeoutTimer : CountDownTimer(40000, 4000) {
        override fun onTick(millisUntilFinished: Long) {
            if (millisUntilFinished < 37000) {
                renderListener?.onFreeze()
            }
        }

        override fun onFinish() {
            logDebug("Receive frame timeout.")
            renderListener?.onFrameTimeout()
        }
    }

    /**
     * Stops frame handling and the timer, then runs a CancelScheduler for this renderer on a new
     * thread. The EGL renderer itself is released only through releaseSurface.
     */
    fun release() {
        stopped = true
        renderListener = null
        frameTimer.cancel()
        logDebug("release")
        Thread(CancelScheduler(this)).start()
    }

    /**
     * Also clears stopped, so this is the call that lets onFrame draw again after stopRender or
     * release.
     */
    fun enableFirstFrameRenderEvent(enable: Boolean?) {
        eglRenderer.enableFirstFrameRendered(enable)
        stopped = false
    }

    fun addFrameListener(frameListener: EglRenderer.FrameListener?, scale: Float) {
        eglRenderer.addFrameListener(frameListener, scale)
    }

    fun addFrameListener(frameListener: EglRenderer.FrameListener?, scale: Float, drawerParam: RendererCommon.GlDrawer?) {
        eglRenderer.addFrameListener(frameListener, scale, drawerParam)
    }

    fun removeFrameListener(frameListener: EglRenderer.FrameListener?) {
        eglRenderer.removeFrameListener(frameListener)
    }

    fun setFpsReduction(fps: Float) {
        eglRenderer.setFpsReduction(fps)
    }

    fun disableFpsReduction() {
        eglRenderer.disableFpsReduction()
    }

    fun pauseVideo() {
        eglRenderer.pauseVideo()
    }

    fun enableAI(aiEnable: Boolean) {
        aiProcessor.aiEnable = aiEnable
    }

    fun setDisableCropFrame(disableCropFrame: Boolean) {
        // No-op
    }

    fun getAiState(): Boolean {
        return aiProcessor.aiEnable
    }

    fun getAiResult(): Int {
        return aiProcessor.aiResult
    }

    fun setScalingType(scalingTypeMatchOrientation: RendererCommon.ScalingType?, scalingTypeMismatchOrientation: RendererCommon.ScalingType?) {
        ThreadUtils.checkIsOnMainThread()
        layoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation)
    }

    fun setScalingType(scalingType: RendererCommon.ScalingType?) {
        ThreadUtils.checkIsOnMainThread()
        layoutMeasure.setScalingType(scalingType)
    }

    fun setEnableHardwareScaler(enabled: Boolean) {
        ThreadUtils.checkIsOnMainThread()
    }

    fun getLastRenderFrameBitmap(): Bitmap {
        return eglRenderer.lastRenderFrameBitmap
    }

    fun stopRender() {
        logDebug("stopRender")
        stopped = true
    }

    fun setStreamTrackId(streamName: String, trackId: String) {
        LiveSdkLogger.d("A4xSurfaceRender", "setStreamTrackId track:$trackId this:$this")
        this.streamName = streamName
        this.trackId = trackId
    }

    /**
     * Uses the shared EGL context from PeerConnectionFactoryProxy, a plain config and a rectangle
     * drawer. The delegated init checks that it runs on the main thread.
     */
    fun init(rendererEvents: RendererCommon.RendererEvents) {
        logDebug("init")
        init(PeerConnectionFactoryProxy.instance().eglContext, rendererEvents, EglBase.CONFIG_PLAIN, GlRectDrawer())
    }

    fun clearImage() {
        eglRenderer.clearImage()
    }

    fun setMirror(mirror: Boolean) {
        eglRenderer.setMirror(mirror)
    }

    companion object {
        private const val TAG = "A4xSurfaceRender"

        @JvmStatic
        fun releaseSurface(render: A4xSurfaceRender) {
            render.eglRenderer.release()
        }
    }
}
