package com.a4x.player

import app.lightness.LightnessAdjuster
import com.a4x.ai.callback.VideoStreamAlgorithmCallback
import com.a4x.ai.common.AlgoImageFormat
import com.a4x.player.internal.LiveSdkLogger
import org.webrtc.JavaI420Buffer
import org.webrtc.VideoFrame
import java.util.LinkedList

/**
 * MagicPix low-light enhancement for a surface render: while aiEnable is set each frame goes as
 * I420 through the lightness enhancer, and the enhanced picture is handed to the frame handler in
 * place of the original. aiResult keeps the enhancer's last status.
 */
class AiFrameProcessor : VideoStreamAlgorithmCallback {
    var aiEnable = false
    var aiResult = 0
    private var frameHandler: ((VideoFrame) -> Unit)? = null
    // rotation and timestamp of the frames handed to the enhancer, in order
    private val pending = LinkedList<LongArray>()
    private var buffer = ByteArray(0)

    fun setFrameHandler(handler: (VideoFrame) -> Unit) {
        frameHandler = handler
    }

    fun onFrame(frame: VideoFrame) {
        val i420 = frame.buffer.toI420()
        val width = i420.width
        val height = i420.height
        val sizeY = width * height
        val sizeC = (width / 2) * (height / 2)
        if (buffer.size < sizeY + 2 * sizeC) {
            buffer = ByteArray(sizeY + 2 * sizeC)
        }
        copyPlane(i420.dataY, i420.strideY, width, height, buffer, 0)
        copyPlane(i420.dataU, i420.strideU, width / 2, height / 2, buffer, sizeY)
        copyPlane(i420.dataV, i420.strideV, width / 2, height / 2, buffer, sizeY + sizeC)
        i420.release()
        synchronized(pending) {
            pending.offer(longArrayOf(frame.rotation.toLong(), frame.timestampNs))
        }
        LightnessAdjuster.adjustmentCore.processVideoStream(
            buffer, width, height, this, "surface_render", AlgoImageFormat.YUV_I420, AlgoImageFormat.YUV_I420
        )
    }

    override fun onVideoStreamProcessed(data: ByteArray, width: Int, height: Int, format: Int) {
        handleProcessedFrame(this, data, width, height, format)
    }

    companion object {
        private fun copyPlane(src: java.nio.ByteBuffer, stride: Int, w: Int, h: Int, dst: ByteArray, offset: Int) {
            for (row in 0 until h) {
                src.position(row * stride)
                src.get(dst, offset + row * w, w)
            }
        }

        /**
         * Turns the enhancer's planar I420 output back into a frame with the rotation and time of
         * the frame it came from. A negative status drops the frame.
         */
        @JvmStatic
        fun handleProcessedFrame(target: AiFrameProcessor, data: ByteArray, width: Int, height: Int, status: Int) {
            target.aiResult = status
            val meta = synchronized(target.pending) { target.pending.poll() } ?: return
            if (status < 0 || !target.aiEnable) {
                return
            }
            val out = JavaI420Buffer.allocate(width, height)
            val sizeY = width * height
            val sizeC = (width / 2) * (height / 2)
            for (row in 0 until height) {
                out.dataY.position(row * out.strideY)
                out.dataY.put(data, row * width, width)
            }
            for (row in 0 until height / 2) {
                out.dataU.position(row * out.strideU)
                out.dataU.put(data, sizeY + row * (width / 2), width / 2)
                out.dataV.position(row * out.strideV)
                out.dataV.put(data, sizeY + sizeC + row * (width / 2), width / 2)
            }
            val frame = VideoFrame(out, meta[0].toInt(), meta[1])
            LiveSdkLogger.d("AiFrameProcessor", "enhanced frame ${width}x$height status:$status")
            target.frameHandler?.invoke(frame)
            frame.release()
        }
    }
}
