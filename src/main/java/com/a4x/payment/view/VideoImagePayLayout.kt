/*
 * Shows a payment page that plays a cached local video on a SurfaceView, with a title image and a
 * cover frame. setPageIfs must run before initLayout, because initLayout reads the lateinit
 * solution to resolve the IMAGE and VIDEO file paths through ResourceLocator. initLayout also
 * pulls a cover bitmap from the video and registers this layout as the surface callback. The
 * MediaPlayer exists only between surfaceCreated and surfaceDestroyed, so startAnimate does
 * nothing while there is no surface.
 */
package com.a4x.payment.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.a4x.payment.R
import com.a4x.payment.utils.PaymentUIHelper
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.CreativeResponse
import cache.ResourceLocator
import sim.ui.PageSelectListener
import sim.ui.VideoInfoListener
import sim.ui.VideoPreparedListener
import java.io.File
import java.io.IOException

class VideoImagePayLayout : BasePayLayout, SurfaceHolder.Callback {
    private var TAG: String? = "VideoImagePayLayout"
    var videoUrl = ""
    var coverBitmap: Bitmap? = null
    /**
     * Assigned only in setPageIfs. Reading it in initLayout before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var solution: CreativeResponse.Solution
    fun getTAG(): String? {
        return TAG
    }

    fun setTAG(TAG: String?) {
        this.TAG = TAG
    }

    /**
     * Null before the surface exists and again after it is destroyed, so every use goes through a
     * null check.
     */
    var mediaPlayer: MediaPlayer? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_image_pay, this)
    }

    // 获取视频的第一帧图片
    fun getVideoFirstFrame(path: String?): Bitmap? {
        // The finally block releases the retriever on both success and failure. Only
        // IllegalArgumentException from setDataSource is turned into a null result, and any other
        // exception still propagates after the release.
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // 获取第一帧图像的Bitmap对象
            retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        } finally {
            retriever.release()
        }
    }

    override fun initLayout(
        activity: FragmentActivity, fm: FragmentManager, map: Map<String, Any>?
    ) {
        var videoView = findViewById<SurfaceView>(R.id.videoView)!!
        // Playback setup is deferred to surfaceCreated, which reads videoUrl, and this method
        // assigns videoUrl further down.
        videoView.holder.addCallback(this)

        var imageView = findViewById<ImageView>(R.id.image)!!
        // A null config, or a config without an IMAGE entry, falls back to an empty name.
        var imageName = ResourceLocator.getInstance(imageView.context).getFileName(
            solution.config?.firstOrNull { it.field == CreativeResponse.ConfigFieldKeys.IMAGE }?.value ?: "",
            CreativeResponse.ConfigFieldKeys.IMAGE
        )
        LogUtils.d(TAG, "titleImg--------> $imageName")

        // decodeFile returns null for a missing or undecodable file, and then the ImageView keeps
        // whatever the layout defines.
        var titleBitmap = BitmapFactory.decodeFile(imageName)

        if (titleBitmap != null) {
            imageView.setImageBitmap(titleBitmap)
        }

        videoUrl = ResourceLocator.getInstance(context).getFileName(
            solution.config?.firstOrNull { it.field == CreativeResponse.ConfigFieldKeys.VIDEO }?.value ?: "",
            CreativeResponse.ConfigFieldKeys.VIDEO
        )

        // 获取第一帧图像的Bitmap对象
        coverBitmap = getVideoFirstFrame(videoUrl)
        LogUtils.d(TAG, "coverBitmap--------> $coverBitmap")

        // Without an extracted frame, the cover view keeps its layout content.
        coverBitmap?.let {
            findViewById<ImageView>(R.id.coverImage)!!.setImageBitmap(it)
        }

    }

    override fun setPageIfs(pageIfs: ArrayList<PaymentUIHelper.PageInfo>, solution: CreativeResponse.Solution) {
        this.solution = solution
    }

    override fun setViewPageSelectApi(pageSelectListener: PageSelectListener?) {

    }

    override fun startAnimate() {
        LogUtils.d(TAG, "startAnimate--------> mediaPlayer?.isPlaying : ${mediaPlayer?.isPlaying} ")

        // A video that is playing is rewound and keeps playing. A paused or finished one is
        // rewound and then started.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.seekTo(0)
        } else {
            mediaPlayer?.seekTo(0)
            mediaPlayer?.start()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        LogUtils.d(TAG, "surfaceCreated--------> ")
        val mSurface = holder.surface // 获取 Surface 对象

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            var sourceReady = false
            // If the file is missing, the player gets neither a source nor listeners. It is still
            // given the surface but is never prepared.
            if (File(videoUrl).exists()) {
                LogUtils.d(TAG, "videoUrl--------> $videoUrl")
                try {
                    mediaPlayer?.setDataSource(videoUrl)  // 设置视频文件的路径和名称
                    // sourceReady stays false when setDataSource throws, so prepareAsync is
                    // skipped for a player without a source.
                    sourceReady = true
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                mediaPlayer?.setOnPreparedListener(VideoPreparedListener())
                mediaPlayer?.setOnInfoListener(VideoInfoListener(this))
            }
            // The surface is attached before prepareAsync, so decoded frames have a target once
            // preparation finishes.
            mediaPlayer?.setSurface(mSurface)  // 将 Surface 传递给 MediaPlayer
            if (sourceReady) {
                mediaPlayer?.prepareAsync()  // 异步准备 MediaPlayer 播放器
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, p1: Int, p2: Int, p3: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LogUtils.d(TAG, "surfaceDestroyed--------> ")
        // Releasing the player and clearing the field lets the next surfaceCreated build a fresh
        // player from videoUrl.
        mediaPlayer?.release()
        mediaPlayer = null

        //显示第一帧
        findViewById<ImageView>(R.id.coverImage)?.visibility = VISIBLE
    }

    override fun stopAnimate() {
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /** Touched by VideoPreparedListener when the video is prepared. */
        const val layoutFlag = 0
    }
}
