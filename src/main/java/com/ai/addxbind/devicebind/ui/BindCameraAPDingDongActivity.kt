/*
 * Runs the AP-mode binding step where the user plays the camera's ding prompt and confirms having
 * heard it. onCreate starts bind checking for this page and asks DeviceBindViewModel for a bind
 * code. It then wires a checkbox and four clickable views to listener classes that receive this
 * activity and an index. updateDingVoice drives the sound and the speaker icon animation together
 * by toggling a lazily built, looping MediaPlayer. onStop forces playback off, and onDestroy
 * releases the player off the main thread.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * Bind step in AP mode where the camera's ding-dong prompt can be played and confirmed.
 */
class BindCameraAPDingDongActivity : BaseToolBarActivity() {
    companion object {
        /**
         * The caller's own intent is reused, so any extras it already carries reach this activity.
         */
        fun start(context: Context, intent: Intent) {
            intent.setClass(context, BindCameraAPDingDongActivity::class.java)
            context.startActivity(intent)
        }

        // Stops and frees the ding player, e.g. before the chat page opens.
        @JvmStatic fun releaseMediaPlayer(a: BindCameraAPDingDongActivity) {
            a.mediaPlayer?.release()
            a.mediaPlayer = null
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutResId(): Int {
        return R.layout.activity_add_device_ap_dingdong
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    private var mediaPlayer: MediaPlayer? = null

    /**
     * If buildMediaPlayer returns null, mediaPlayer stays null and updateDingVoice does nothing.
     * Looping keeps the ding repeating until it is stopped.
     */
    fun initMediaPlayer() {
        mediaPlayer =
            ActivityUiUtil.buildMediaPlayer(this@BindCameraAPDingDongActivity, R.raw.scan_qrcode_ding)
                ?.apply { isLooping = true }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatInfoHelper.setChatInfoIfNeed(
            this.myToolBar, "ding_dong_ap", ChatInfoCallback(this, 1)
        )
        // Bind checking is keyed by this class's fully qualified name.
        BindCheckManager.get().initBindCheckIfNeed(BindCameraAPDingDongActivity::class.java.name)
        ViewModelUtils.get(DeviceBindViewModel::class.java, this).queryBindCode(this)

        // Index 1 here, and indices 0 to 3 on the views below, tell the shared listener classes
        // which control fired.
        this@BindCameraAPDingDongActivity.findViewById<MaterialCheckBox>(R.id.heard_voice).also {
            it.setOnCheckedChangeListener(BindPageCheckListener(this, 1))
        }
        this@BindCameraAPDingDongActivity.findViewById<TextView>(R.id.heard_scan_qr).also {
            it.setOnClickListener(
                DingDongClickListener(this, 0)
            )
        }
        this@BindCameraAPDingDongActivity.findViewById<ImageView>(R.id.voice_icon).also {
            it.setOnClickListener(DingDongClickListener(this, 1))
        }
        this@BindCameraAPDingDongActivity.findViewById<TextView>(R.id.have_problem).also {
            it.setOnClickListener(DingDongClickListener(this, 2))
        }
        this@BindCameraAPDingDongActivity.findViewById<TextView>(R.id.tv_next).also {
            it.setOnClickListener(DingDongClickListener(this, 3))
        }
        // Loads the scan_code mipmap through a res URI built from its resource id and plays its
        // animation as soon as it loads.
        this@BindCameraAPDingDongActivity.findViewById<SimpleDraweeView>(R.id.camera_voice).also {
            it.controller = Fresco.newDraweeControllerBuilder().setUri(
                Uri.Builder().scheme("res")
                    .path(R.mipmap.scan_code.toString()).build()
            ).setAutoPlayAnimations(true).build()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release and clearing happen on a background thread, after the activity has been torn
        // down.
        AsyncTask.execute {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    override fun onStop() {
        super.onStop()
        // Forcing a stop keeps the ding from playing while the page is hidden. If no player exists
        // yet, none is built.
        updateDingVoice(true)
    }

    /**
     * Trace: the first call with no player builds one, finds it not playing, prepares and starts
     * it, and animates the icon from frame 1. The next call finds it playing, stops it and leaves
     * the icon on frame 0. With isForceStop set, the stop branch runs even when nothing is
     * playing.
     */
    fun updateDingVoice(isForceStop: Boolean = false) {
        if (mediaPlayer == null && !isForceStop) {
            initMediaPlayer()
        }
        mediaPlayer?.let {
            if (it.isPlaying || isForceStop) {
                it.stop()
                (this@BindCameraAPDingDongActivity.findViewById<ImageView>(R.id.voice_icon).drawable as AnimationDrawable?)?.run {
                    stop()
                    selectDrawable(0)
                }
            } else {
                // After stop(), a MediaPlayer must be prepared again before start() can play. Any
                // exception here is dropped, and start() is still called.
                try {
                    it.prepare()
                } catch (e: Exception) {
                }
                it.start()
                (this@BindCameraAPDingDongActivity.findViewById<ImageView>(R.id.voice_icon).drawable as AnimationDrawable?)?.run {
                    selectDrawable(1)
                    start()
                }
            }
        }

    }
}
