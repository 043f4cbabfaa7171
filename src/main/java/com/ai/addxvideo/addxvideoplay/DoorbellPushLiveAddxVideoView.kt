/*
 * Shows a pushed doorbell call as a live video view with answer, hang-up, talk, speaker/handset
 * and voice-changer controls. While ringing, only the answer button shows. Answering sets mIsOpen
 * and starts playback, and setVoipEitherInAppUiVisableStatusUi then swaps in the call controls.
 * The base view's state callbacks (connecting, idle, playing, error) enable or disable these
 * controls, and onPrepared reapplies the talk and audio-route state to iAddxPlayer. Talking needs
 * RECORD_AUDIO; without it the mic stays off until onMicPremissionSuccess retries. init must run
 * before any click or state callback, because it finds the bottom bar and wires every listener.
 */
package com.ai.addxvideo.addxvideoplay

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.a4x.player.A4xCommonEntity.CustomParam
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.blankj.rxbus.RxBus
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * Extends AddxBaseVideoView. The base class handles its own clicks through super.onClick and
 * supplies iAddxPlayer, dataSourceBean, mCurrentBrokeVoice and the layout hooks overridden below.
 */
open class DoorbellPushLiveAddxVideoView : AddxBaseVideoView {
    //同意或挂断
    var mIsAccept = false
    
    //开关
    var mIsOpen = false
    
    //听筒扬声器擦换
    var mIsVoiceIsHandlesetMode = false
    /**
     * The wanted mic state, which starts true so talking opens when the call starts. The player's
     * actual speakEnable state can still be false when RECORD_AUDIO is not granted.
     */
    private var talkEnabled = true
    
    /**
     * Found in init, so before init it is null and setUiEnableWhenPlayerStatusChange skips it
     * through the safe call.
     */
    private var bottomOptLayout: LinearLayout? = null
    var mListener: DoorbellListener? = null
    
    /**
     * Routes every call button to this view's onClick. The record and screenshot icons are looked
     * up in mAddxVideoContentView and the rest in this view, so a layout missing any of these ids
     * makes the call throw.
     */
    fun addListener() {
        val iv_record = mAddxVideoContentView.findViewById<ImageView>(R.id.iv_record)
        iv_record.setOnClickListener(this)
        val iv_screen_shot = mAddxVideoContentView.findViewById<ImageView>(R.id.iv_screen_shot)
        iv_screen_shot.setOnClickListener(this)
        
        val ll_doorbell_communication_btn =
            findViewById<LinearLayout>(R.id.ll_doorbell_communication_btn)
        ll_doorbell_communication_btn.setOnClickListener(this)
        
        val ll_doorbell_stop_btn = findViewById<LinearLayout>(R.id.ll_doorbell_stop_btn)
        ll_doorbell_stop_btn.setOnClickListener(this)
        
        val ll_doorbell_voice_btn = findViewById<LinearLayout>(R.id.ll_doorbell_voice_btn)
        ll_doorbell_voice_btn.setOnClickListener(this)
        
        
        val ll_doorbell_open_btn = findViewById<LinearLayout>(R.id.ll_doorbell_open_btn)
        ll_doorbell_open_btn.setOnClickListener(this)
        
        val ll_broke_voice_btn = findViewById<LinearLayout>(R.id.ll_broke_voice_btn)
        ll_broke_voice_btn.setOnClickListener(this)
    }
    
    override fun onClick(v: View?) {
        // Lets the base class handle its own ids first; the ids below are then handled only here.
        super.onClick(v)
        when (v?.id) {
            R.id.ll_doorbell_stop_btn -> {
                // Posts an empty payload under the EVENT_STOP_DOORBELL_VOICE tag before asking
                // mListener to stop playback.
                RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE")
                mListener?.stopPlay()
            }
            R.id.ll_doorbell_communication_btn -> {
                // The flag flips before toggleCommunication runs, because that method reads the
                // new value to pick open or close.
                talkEnabled = !talkEnabled
                toggleCommunication()
            }
            R.id.ll_doorbell_voice_btn -> {
                // Flips the route flag, then updateVoiceIcon redraws the icon and applies the
                // route to the player.
                mIsVoiceIsHandlesetMode = !mIsVoiceIsHandlesetMode
                updateVoiceIcon()
            }
            R.id.ll_doorbell_open_btn -> {
                RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE")
                mIsAccept = true
                mIsOpen = true
                //接收到呼叫，立马播放
                if (!isPlaying() && !isPrepareing()) {
                    // The guard keeps a second tap from restarting a stream that is already
                    // playing or preparing. The layout itself changes only when
                    // setVoipEitherInAppUiVisableStatusUi next runs, for example from
                    // changeUIToConnecting.
                    startPlay()
                }
            }
            R.id.ll_broke_voice_btn -> {
                // Builds a full-screen bottom sheet with one listener per voice row, each holding
                // this view.
                val builder = CustomLayoutDialog.Builder(context)
                    .fullScrren(true)
                    .layout(R.layout.dialog_broke_voice_choice)
                    .layoutToBottom()
                    .click(R.id.ll_broke_voice_normal,BrokeVoiceDialogListener(this))
                    .click(R.id.ll_broke_voice_uncle,BrokeVoiceUncleClickListener(this))
                    .click(R.id.ll_broke_voice_animor, BrokeVoiceAnimalClickListener(this))
                    .click(R.id.ll_broke_voice_girl, BrokeVoiceGirlClickListener(this))
                // Marks the current choice with its check. Any value outside 0..3, such as -1,
                // marks no row.
                when (mCurrentBrokeVoice) {
                    0 -> builder.setVisiable(R.id.tv_broke_voice_normal_choice, View.VISIBLE)
                    1 -> builder.setVisiable(R.id.tv_broke_voice_uncle_choice, View.VISIBLE)
                    2 -> builder.setVisiable(R.id.tv_broke_voice_animor_choice, View.VISIBLE)
                    3 -> builder.setVisiable(R.id.tv_broke_voice_girl_choice, View.VISIBLE)
                }
                builder.build().show()
            }
        }
    }
    
    private fun toggleCommunication() {
        // Needs dataSourceBean to be set, or the !! throws before any mic change.
        LogUtils.d("DoorbellPushLiveAddxVideoView","changeCommunication------${dataSourceBean!!.serialNumber}")
        if (talkEnabled) {
            openCommunication()
        } else{
            closeCommunication()
        }
    }
    
    private fun closeCommunication() {
        LogUtils.d("DoorbellPushLiveAddxVideoView","closeCommunication======"+System.currentTimeMillis())
        // Both branches switch the mic off and show the closed icon. The only difference is that a
        // missing permission also triggers a request.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestMicPermission()
            iAddxPlayer?.speakEnable(false)
            updateCommunicationIcon(false)
        } else {
            iAddxPlayer?.speakEnable(false)
            updateCommunicationIcon(false)
        }
    }
    
    private fun openCommunication() {
        LogUtils.d("DoorbellPushLiveAddxVideoView","openCommunication======")
        // Without RECORD_AUDIO, it requests the permission and keeps the mic off instead of
        // enabling it. After a grant, onMicPremissionSuccess reruns toggleCommunication with
        // talkEnabled unchanged, so the mic then opens. The 100 ms vibration fires only when
        // talking really starts.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestMicPermission()
            iAddxPlayer?.speakEnable(false)
            updateCommunicationIcon(false)
        } else {
            ViewUtils.Vibrate(activityContext, 100L)
            iAddxPlayer?.speakEnable(true)
            updateCommunicationIcon(true)
        }
    }
    
    override fun onMicPremissionSuccess() {
        // Reapplies the current talkEnabled value, now that the permission check will pass.
        toggleCommunication()
    }
    

    /**
     * isKIWIBIT picks a different background set. The foreground open or close image is the same
     * either way.
     */
    private fun updateCommunicationIcon(open: Boolean) {
        val iv_mic = findViewById<ImageView>(R.id.iv_doorbell_communication_icon)
        if (open) {
            if (AppFuntionHelper.isKIWIBIT())
                iv_mic.setBackgroundResource(R.drawable.kb_bg_circle_mic_on)
            else
                iv_mic.setBackgroundResource(R.drawable.bg_circle_fill_gray_mic_focus)
            iv_mic.setImageResource(R.mipmap.doorbell_communication_open)
        } else {
            if (AppFuntionHelper.isKIWIBIT())
                iv_mic.setBackgroundResource(R.drawable.kb_bg_circle_mic_off)
            else
                iv_mic.setBackgroundResource(R.drawable.bg_circle_fill_white)
            iv_mic.setImageResource(R.mipmap.doorbell_communication_close)
        }
    }
    
    /**
     * In handset mode it shows the voice-close image; in speaker mode, the voice-open image. Audio
     * is always re-enabled before the route is switched, so every call also unmutes the player.
     */
    private fun updateVoiceIcon() {
        LogUtils.d("DoorbellPushLiveAddxVideoView","changeVoiceMode------${dataSourceBean!!.serialNumber}")
        val iv_voice = findViewById<ImageView>(R.id.iv_ll_doorbell_voice_icon)
        if (mIsVoiceIsHandlesetMode) {
            if (AppFuntionHelper.isKIWIBIT())
                iv_voice.setBackgroundResource(R.drawable.kb_bg_circle_mic_off)
            else
                iv_voice.setBackgroundResource(R.drawable.bg_circle_fill_gray_mic_focus)
            iv_voice.setImageResource(R.mipmap.doorbell_voice_close)
        } else {
            if (AppFuntionHelper.isKIWIBIT())
                iv_voice.setBackgroundResource(R.drawable.kb_bg_circle_mic_on)
            else
                iv_voice.setBackgroundResource(R.drawable.bg_circle_fill_white)
            iv_voice.setImageResource(R.mipmap.doorbell_voice_open)
        }
        iAddxPlayer?.audioEnable(true)
        iAddxPlayer?.switchHandsetAndSpeaker(mIsVoiceIsHandlesetMode)
    }

    /**
     * Stores the choice, then updates the voice-changer button. Values -1 and 0 both show the
     * default icon and label. Any other value outside 1..3 only changes mCurrentBrokeVoice.
     * Missing views are skipped through the safe calls.
     */
    private fun setBrokeVoiceBtn(iBrokeVoice: Int) {
        mCurrentBrokeVoice = iBrokeVoice
        LogUtils.d("DoorbellPushLiveAddxVideoView","setBrokeVoiceBtn--mCurrentBrokeVoice:$mCurrentBrokeVoice")
        when (mCurrentBrokeVoice) {
            -1, 0 -> {
                val iv_ll_broke_voice_icon = findViewById<ImageView>(R.id.iv_ll_broke_voice_icon)
                iv_ll_broke_voice_icon?.setImageResource(R.mipmap.live_change_voice_default_white)
                val iv_ll_broke_voice_text = findViewById<TextView>(R.id.iv_ll_broke_voice_text)
                iv_ll_broke_voice_text?.text = activityContext?.getString(R.string.change_voice)
            }
            1 -> {
                val iv_ll_broke_voice_icon = findViewById<ImageView>(R.id.iv_ll_broke_voice_icon)
                iv_ll_broke_voice_icon?.setImageResource(R.mipmap.live_change_voice_uncle_white)
                val iv_ll_broke_voice_text = findViewById<TextView>(R.id.iv_ll_broke_voice_text)
                iv_ll_broke_voice_text?.text = activityContext?.getString(R.string.change_voice_man)
            }
            2 ->{
                val iv_ll_broke_voice_icon = findViewById<ImageView>(R.id.iv_ll_broke_voice_icon)
                iv_ll_broke_voice_icon?.setImageResource(R.mipmap.live_change_voice_animal_white)
                val iv_ll_broke_voice_text = findViewById<TextView>(R.id.iv_ll_broke_voice_text)
                iv_ll_broke_voice_text?.text = activityContext?.getString(R.string.change_voice_monster)
            }
            3 ->{
                val iv_ll_broke_voice_icon = findViewById<ImageView>(R.id.iv_ll_broke_voice_icon)
                iv_ll_broke_voice_icon?.setImageResource(R.mipmap.live_change_voice_girl_white)
                val iv_ll_broke_voice_text = findViewById<TextView>(R.id.iv_ll_broke_voice_text)
                iv_ll_broke_voice_text?.text = activityContext?.getString(R.string.change_voice_girl)
            }
        }
    }

    // Applies the chosen voice and marks the matching entry of the choice list
    internal fun setBrokeVoiceBtnInExpend(voice: Int, index: Int) {
        // voice goes to the player and setBrokeVoiceBtn, and index separately picks the icon and
        // the highlighted row, so index must be 0..3 or the array access throws. The icon set here
        // overwrites the one from setBrokeVoiceBtn. For example, voice 0 with index 0 ends with
        // the normal icon instead of the default one.
        iAddxPlayer?.changeVoice(voice)
        setBrokeVoiceBtn(voice)
        val icons = arrayOf(
            R.mipmap.live_change_voice_normal_white,
            R.mipmap.live_change_voice_uncle_white,
            R.mipmap.live_change_voice_animal_white,
            R.mipmap.live_change_voice_girl_white
        )
        findViewById<ImageView>(R.id.iv_ll_broke_voice_icon).setImageResource(icons[index])
        val texts = arrayOf(
            findViewById<TextView>(R.id.tv_broke_voice_normal_text),
            findViewById<TextView>(R.id.tv_broke_voice_uncle_text),
            findViewById<TextView>(R.id.tv_broke_voice_animor_text),
            findViewById<TextView>(R.id.tv_broke_voice_girl_text)
        )
        val choices = arrayOf(
            findViewById<MaterialCheckBox>(R.id.tv_broke_voice_normal_choice),
            findViewById<MaterialCheckBox>(R.id.tv_broke_voice_uncle_choice),
            findViewById<MaterialCheckBox>(R.id.tv_broke_voice_animor_choice),
            findViewById<MaterialCheckBox>(R.id.tv_broke_voice_girl_choice)
        )
        // Example: with index 2, the animor text takes the theme colour and its check becomes
        // visible, while the other three rows turn grey and their checks are GONE. Rows not found
        // here are null and skipped.
        for (i in texts.indices) {
            LogUtils.d("DoorbellPushLiveAddxVideoView", "index----$i--indexCount:$index--resources:${resources == null}")
            if (index == i) {
                texts[i]?.setTextColor(resources.getColor(R.color.theme_color))
                choices[i]?.visibility = View.VISIBLE
            } else {
                texts[i]?.setTextColor(resources.getColor(R.color.color_333333))
                choices[i]?.visibility = View.GONE
            }
        }
    }

    /**
     * While not playing, the talk, audio-route and voice-changer buttons are disabled and the
     * bottom bar is hidden. The talk button also has its clickable flag toggled.
     */
    fun setUiEnableWhenPlayerStatusChange(enable:Boolean){
        if(enable){
            findViewById<LinearLayout>(R.id.ll_doorbell_communication_btn).isClickable = true
            findViewById<LinearLayout>(R.id.ll_doorbell_communication_btn).isEnabled = true

            findViewById<LinearLayout>(R.id.ll_doorbell_voice_btn).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_broke_voice_btn).isEnabled = true
            bottomOptLayout?.visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_doorbell_communication_btn).isClickable = false
            findViewById<LinearLayout>(R.id.ll_doorbell_communication_btn).isEnabled = false

            findViewById<LinearLayout>(R.id.ll_doorbell_voice_btn).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_broke_voice_btn).isEnabled = false
            bottomOptLayout?.visibility = View.GONE

        }
    }

    /**
     * Answered state shows the call controls and the centre container and hides the answer button.
     * Ringing state does the reverse and keeps the centre container INVISIBLE, so it still takes
     * up space. The voice changer appears only when PlayerDialogHelper reports support for
     * dataSourceBean, which must be non-null.
     */
    fun setVoipEitherInAppUiVisableStatusUi(){
        if(mIsOpen){
            findViewById<LinearLayout>(R.id.ll_doorbell_communication_btn).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_doorbell_voice_btn).visibility = View.VISIBLE
            if (PlayerDialogHelper.isSupportDoorbellBrokeVoice(dataSourceBean!!)) {
                findViewById<LinearLayout>(R.id.ll_broke_voice_btn).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_broke_voice_btn).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.ll_doorbell_open_btn).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_player_center_container).visibility = View.VISIBLE

        }else{
            findViewById<LinearLayout>(R.id.ll_doorbell_communication_btn).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_doorbell_voice_btn).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_broke_voice_btn).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_doorbell_open_btn).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_player_center_container).visibility = View.INVISIBLE

        }
    }

    /**
     * These are the standard View constructors, each forwarding to the base class.
     */
    constructor(context: Context):super(context)

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context, attrs, defStyleAttr)

    /**
     * Returns false, so this view opts out of the base sleep-state display.
     */
    override fun needShowSleepState(): Boolean {
        return false
    }

    /**
     * During connecting, the call controls stay disabled, and the layout is refreshed from mIsOpen
     * so that an answered call swaps in its controls.
     */
    override fun changeUIToConnecting() {
        super.changeUIToConnecting()
        setUiEnableWhenPlayerStatusChange(false)
        setVoipEitherInAppUiVisableStatusUi()
    }

    /**
     * Hides the start, full-screen and sound buttons and disables the call controls until playback
     * begins.
     */
    override fun changeUIToIdle() {
        super.changeUIToIdle()
        startBtn?.visibility = View.INVISIBLE
        fullScreenBtn?.visibility = View.INVISIBLE
        soundBtn?.visibility=View.INVISIBLE

        setUiEnableWhenPlayerStatusChange(false)

        }

    /**
     * Reapplies mCurrentBrokeVoice on every entry to playing, so the player and the button label
     * agree after a reconnect. It is final, so subclasses cannot change this sequence.
     */
    final override fun changeUIToPlaying() {
        super.changeUIToPlaying()
        setBrokeVoice(mCurrentBrokeVoice)
        startBtn?.visibility = View.INVISIBLE
        fullScreenBtn?.visibility = View.INVISIBLE
        soundBtn?.visibility=View.INVISIBLE

        setUiEnableWhenPlayerStatusChange(true)
    }

    /**
     * Any error disables the call controls again. Being final, subclasses cannot add to it.
     */
    final override fun changeUIToError(errorCode: Int?) {
        super.changeUIToError(errorCode)
        setUiEnableWhenPlayerStatusChange(false)
    }


    /**
     * Full-screen layout used by the base view; final, so subclasses keep it.
     */
    final override fun getFullLayoutRes(): Int {
        return R.layout.layout_webrtc_player_full
    }


    /**
     * Normal-size layout holding the doorbell controls looked up throughout this class.
     */
    final override fun getNormalLayoutRes(): Int {
        return R.layout.layout_doorbell_push_live_webrtc_player_normal
    }

    override fun init(
        context: Context,
        bean: DeviceBean,
        iAddxViewCallback: ErrorClickListener
    ) {
        // The lookups below run after super.init. The KIWIBIT branch sets the initial backgrounds
        // of the voice and talk icons. addListener runs last, after the layout state is set.
        super.init(context, bean, iAddxViewCallback)
        soundBtn = mAddxVideoContentView.findViewById<ImageView>(R.id.iv_sound)
        soundBtn?.visibility = View.INVISIBLE
        bottomOptLayout = findViewById<LinearLayout?>(R.id.ll_player_bottom_opt)
        setVoipEitherInAppUiVisableStatusUi()
        if (AppFuntionHelper.isKIWIBIT()){
            findViewById<ImageView>(R.id.iv_ll_doorbell_voice_icon).setBackgroundResource(R.drawable.kb_bg_circle_mic_on)
            findViewById<ImageView>(R.id.iv_doorbell_communication_icon).setBackgroundResource(R.drawable.kb_bg_circle_mic_on)
        }

        addListener()
    }

    /**
     * Returns the base class's mBitmap, which may be null if no frame has been stored.
     */
    fun getDoorbellBackgroundImg(): Bitmap? {
        return mBitmap
    }

    /**
     * Opens the mic before starting the live stream, which requests the permission if it is
     * missing. The stream starts without the dormancy-plan check, outside AP mode, at the
     * resolution in mVideoRatio.
     */
    override fun startReally() {
        openCommunication()
        iAddxPlayer?.startLive(
            CustomParam().apply {
                verifyDormancyPlan = false
                isAPMode = false
                resolution = mVideoRatio
            }
        )
    }

    /**
     * The work is posted so it runs on the UI thread after the current message. The talk state is
     * reapplied only when the permission is already granted, so preparing never prompts again.
     * updateVoiceIcon then restores the speaker or handset route.
     */
    override fun onPrepared(player: AddxPlayer?) {
        super.onPrepared(player)
        post {
            startBtn?.visibility = View.INVISIBLE
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                if (talkEnabled) {
                    openCommunication()
                } else {
                    closeCommunication()
                }
            }
            updateVoiceIcon()
        }

    }

    /**
     * Keeps the base-class handling and then refreshes this view's voice-changer button to match.
     */
    override fun setBrokeVoice(iBrokeVoice: Int) {
        super.setBrokeVoice(iBrokeVoice)
        setBrokeVoiceBtn(iBrokeVoice)
    }

    /**
     * Left empty, so this view sets no thumbnail through this hook.
     */
    override fun setThumbImageInternal(isForceShow: Boolean) {

    }


    /**
     * Taps the voice button only when the flag differs from open, so afterwards
     * mIsVoiceIsHandlesetMode equals open. For example, open = true with speaker mode clicks once
     * and switches to the handset, while open = true in handset mode does nothing.
     */
    fun clickChangeVoice(open: Boolean) {
        if ((open && !mIsVoiceIsHandlesetMode) || (!open && mIsVoiceIsHandlesetMode)) {
            findViewById<LinearLayout>(R.id.ll_doorbell_voice_btn).callOnClick()
        }
    }
    
    /**
     * Implemented by the host and assigned to mListener. stopPlay is called when the stop button
     * is tapped.
     */
    interface DoorbellListener {
        fun stopPlay()
    }
}
