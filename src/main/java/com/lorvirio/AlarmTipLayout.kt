/*
 * Shows a device alarm banner: either a countdown before an alarm fires or an "alarming now"
 * state, and hides itself once the alarm window has passed. Data comes in through filterAlarmType,
 * called directly or from an RxBus NotifyBean event. It stores start time, duration, device name,
 * id and uid, then routes by message type to showWillAlarm (countdown driven by
 * AlarmCountDownTimer) or showAlarming (a coroutine that hides the view when the remaining time
 * runs out). The two buttons cancel those timers, notify listener and post tracking events. The
 * RxBus subscription follows this view's visibility, and detaching cancels both timers.
 */
package com.lorvirio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.a4x.tracker_core.TrackNodeFactory
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.R
import com.ai.guard.vicohome.notification.NotifyBean
import com.blankj.rxbus.RxBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlarmTipLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var iconView: ImageView? = null
    private var alarmTipView: TextView? = null
    private var alarmNowButton: TextView? = null

    private var verticalRoot:View? = null
    private var alarmTipVerticalView: TextView? = null
    private var cancelButton:TextView? = null

    /**
     * Receives the button callbacks from onClick, each carrying the current alarmId.
     */
    internal var listener: AlarmEventListener? = null
    private var deviceName = ""
    var uid:String? = null

    private var countDownTimer: AlarmCountDownTimer? = null

    /**
     * Both values are in seconds and are compared against getCurrentTimeSeconds; the window ends
     * at alarmStartTime + alarmDuration.
     */
    var alarmStartTime = 0L
    var alarmDuration = 0L
    var alarmId: String? = null

    /**
     * True picks the horizontal row with the icon; false or null shows verticalRoot instead.
     */
    private var iconVisible:Boolean? = false
    /**
     * Holds the hide-after-duration coroutine so the cancel button and onDetachedFromWindow can
     * stop it.
     */
    var job:Job? = null

    init {
        inflate(context, R.layout.view_alarm_tip, this)
        setBackgroundResource(R.drawable.shape_cancel_alarm_layout_bg)

        iconView = findViewById(R.id.iv_icon)
        alarmTipView = findViewById(R.id.tv_alarm_tip)
        alarmNowButton = findViewById(R.id.tv_alarm)
        val iconVerticalView:ImageView? = findViewById(R.id.iv_icon_vertical)
        alarmTipVerticalView = findViewById(R.id.tv_alarm_tip_vertical)
        cancelButton  = findViewById(R.id.tv_cancel)
        verticalRoot = findViewById(R.id.vertical_root)
        alarmNowButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
        // Clears stored alarm data so times start at zero and the device name is empty.
        resetData()
    }

    /**
     * Null beans are dropped. post moves the work onto the UI thread, and the view's current
     * iconVisible is reused because the bean does not carry it.
     */
    private var rxBustListener = object : RxBus.Callback<NotifyBean>() {
        override fun onEvent(bean: NotifyBean?) {
            if (bean == null) {
                return
            }
            post {
                filterAlarmType(bean.msgType, bean.alarmDelayTimeStamp, bean.alarmDuration, bean.device?.deviceName, bean.device?.serialNumber, bean.userId.toString(), iconVisible)
            }
        }
    }

    /**
     * For example, seconds = 12 and deviceName "Door" gives the resource text formatted with "12",
     * followed by " - Door".
     */
    fun formatCountDownText(seconds: Long): String {
        return BaseCoreSwap.resConfig(R.string.alarm_delay_count_down).configWith(seconds.toString()) + " - " + deviceName
    }

    internal fun cancelTimer() {
        countDownTimer?.cancel()
    }

    internal fun updateAlarmTipText(text: String) {
        alarmTipView?.text = text
        alarmTipVerticalView?.text = text
    }

    /**
     * 展示正在告警UI
     */
    fun showAlarming() {
        // Example: start 1000, duration 30, now 1010 shows the banner, gives deltaTime 10, and the
        // job hides it after 20000 ms. From now 1030 onward the view is hidden at once.
        val currentTimeSecond = getCurrentTimeSeconds()
        LogUtils.d(TAG, "showAlarming: alarmStartTime= $alarmStartTime ,currentTime= $currentTimeSecond ,alarmDuration= $alarmDuration")
        if (alarmStartTime + alarmDuration <= currentTimeSecond) {
            //告警已结束
            LogUtils.d(TAG, "showAlarming: alarm finished")
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val strAlarmTip = BaseCoreSwap.resConfig(R.string.alarming_now).configWith(deviceName)
        alarmTipView?.text = strAlarmTip
        alarmTipVerticalView?.text = strAlarmTip
        alarmNowButton?.visibility = View.GONE

        Tracker.postTrack(this, SpmEventType.EXP, mapOf(SPAM_D to 0, ALARM_TYPE to "alarming_now"))

        val deltaTime = currentTimeSecond - alarmStartTime

        // Runs on Dispatchers.Main so the visibility change happens on the UI thread; the delay is
        // converted from seconds to milliseconds.
        job = GlobalScope.launch(Dispatchers.Main) {
            delay((alarmDuration - deltaTime) * 1000)
            visibility = View.GONE
        }
    }

    private fun getAlarmTypeValue():String {
        // A start time still in the future counts as the countdown phase; otherwise the alarm is
        // treated as active.
        return if (alarmStartTime > getCurrentTimeSeconds()) "alarm_delay" else "alarming_now"
    }

    /**
     * 根据告警类型展示相应逻辑
     */
    fun filterAlarmType(msgType:Int, alarmStartTime:Long, alarmDuration:Long, deviceName:String?, alarmId:String?, uid:String?, iconVisible:Boolean? = false) {
        // While the banner is visible, new events are ignored, so a shown alarm is not replaced.
        if (visibility == VISIBLE) {
            return
        }
        resetData()
        val currentTimeSecond = getCurrentTimeSeconds()
        LogUtils.d(TAG, "filterAlarmType: msgType= $msgType ,alarmStartTime= $alarmStartTime  ,alarmDuration= $alarmDuration ,deviceName= $deviceName")
        // An already finished window returns after resetData, leaving the cleared values in place.
        if (alarmStartTime + alarmDuration <= currentTimeSecond) {
            //告警已结束
            return
        }
        // A null name keeps the empty string set by resetData.
        if (deviceName != null) {
            this.deviceName = deviceName
        }
        this.alarmStartTime = alarmStartTime
        this.alarmDuration = alarmDuration
        this.alarmId = alarmId
        this.uid = uid
        this.iconVisible = iconVisible
        // Unknown message types still store the fields and are tracked below, but no UI changes.
        when(msgType) {
            ALARM_NOTICE_ALARM_DELAY -> {
                showWillAlarm()
            }
            ALARM_NOTICE_ALARM_ING -> {
                showAlarming()
            }
            else -> {

            }
        }
        // Runs after routing, so the tracked type reflects the start time just stored.
        GlobalSwap.expTrack (this, ALARM_TYPE to getAlarmTypeValue())
    }

    /**
     * 展示即将告警UI
     */
    private fun showWillAlarm() {
        val currentTimeSecond = getCurrentTimeSeconds()
        LogUtils.d(TAG, "showWillAlarm: alarmStartTime= $alarmStartTime ,currentTime= $currentTimeSecond ,alarmDuration= $alarmDuration")
        // If the start time has already passed, the delayed notice falls through to the alarming
        // display.
        if (alarmStartTime > currentTimeSecond) {
            visibility = View.VISIBLE
            // Milliseconds as Int. For example, start 1010 and now 1000 give 10000, so the text
            // below shows 10.
            val delayTime = ((alarmStartTime - currentTimeSecond) * 1000).toInt()
            if (iconVisible == true) {
                alarmTipView?.visibility = View.VISIBLE
                iconView?.visibility = View.VISIBLE
                verticalRoot?.visibility = GONE
            } else {
                alarmTipView?.visibility = View.INVISIBLE
                iconView?.visibility = View.INVISIBLE

                verticalRoot?.visibility = VISIBLE
            }

            alarmNowButton?.visibility = View.VISIBLE
            val countDownText = formatCountDownText((delayTime / 1000).toLong())
            alarmTipView?.text = countDownText
            alarmTipVerticalView?.text = countDownText

            // The timer receives this view and the remaining milliseconds; the old reference is
            // replaced without being cancelled here.
            countDownTimer = AlarmCountDownTimer(this, delayTime.toLong())
            countDownTimer?.start()
            Tracker.postTrack(this, SpmEventType.EXP, mapOf(SPAM_D to 0, ALARM_TYPE to "alarm_delay"))
        } else {
            showAlarming()
        }
    }

    /**
     * Attaches spmB/spmC tracking context to this view; the postTrack calls below are posted
     * against this node.
     */
    fun initTrackNode(spmb:String) {
        Tracker.setTrackNode(this,
            TrackNodeFactory.TrackNode(
                "spmB" to spmb,
                "spmC" to "alarm_status_bar"
            )
        )
    }

    override fun onClick(v: View?) {
        when(v) {
            // Firing now: a duration of 5 s or less is raised to 15 s, and the start time is reset
            // to now, so showAlarming shows the full window. For example, duration 3 becomes 15
            // seconds from the click. showAlarming also hides this button.
            alarmNowButton -> {
                countDownTimer?.cancel()

                listener?.onAlarmClick(alarmId)
                alarmDuration = if (alarmDuration <= 5L) 15L else alarmDuration
                alarmStartTime = System.currentTimeMillis() / 1000
                showAlarming()
                if (alarmNowButton != null) {
                    Tracker.postTrack(alarmNowButton!!, SpmEventType.CLK, mapOf(SPAM_D to ALARM_NOW_BUTTON, ALARM_TYPE to "alarm_delay"))
                }
            }
            // Hides the banner and stops the hide job. The tracked alarm type is computed from the
            // current start time.
            cancelButton -> {
                job?.cancel()
                visibility = GONE
                listener?.onCancelAlarmClick(alarmId)
                if (alarmNowButton != null) {
                    Tracker.postTrack(alarmNowButton!!, SpmEventType.CLK, mapOf(SPAM_D to CANCEL_ALARM_BUTTON, ALARM_TYPE to getAlarmTypeValue()))
                }
            }
        }
    }

    /**
     * Stops the bus subscription and both timers so nothing updates the view after it leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RxBus.getDefault().unregister(this)
        LogUtils.d(TAG, "onDetachedFromWindow")
        countDownTimer?.cancel()
        job?.cancel()
    }

    /**
     * Events are received only while visible and unregistered on any other visibility. The
     * visibility argument belongs to changedView, which may be an ancestor.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            RxBus.getDefault().subscribe(this, EVENT_REFRESH_ALARM_DELAY_UI, rxBustListener)
        } else {
            RxBus.getDefault().unregister(this)
        }
    }

    /**
     * uid and iconVisible are not cleared here; filterAlarmType overwrites them.
     */
    fun resetData() {
        alarmStartTime = 0
        alarmDuration = 0
        deviceName = ""
        alarmId = null
    }

    fun setAlarmClickListener(listener: AlarmEventListener) {
        this.listener = listener
    }

    /**
     * Truncates to whole seconds, matching the units of alarmStartTime.
     */
    private fun getCurrentTimeSeconds():Long {
        return System.currentTimeMillis() / 1000
    }

    /**
     * 告警倒计时监听
     */
    interface AlarmEventListener {

        /**
         * 立即告警按钮点击事件
         */
        fun onAlarmClick(alarmId:String?)

        /**
         * 告警倒计时结束回调
         */
        fun onTimerFinish(alarmId:String?)

        /**
         * 取消告警按钮点击事件
         */
        fun onCancelAlarmClick(alarmId:String?)
    }

    /**
     * The 501 and 502 codes are matched against the message type passed to filterAlarmType. The
     * spmD and alarm_type keys label the tracking maps.
     */
    companion object {
        private const val TAG = "AlarmTipLayout"
        private const val SPAM_D = "spmD"
        private const val ALARM_TYPE = "alarm_type"
        private const val ALARM_NOW_BUTTON = "alarm_now_button"
        private const val CANCEL_ALARM_BUTTON = "cancel_alarm_button"
        private const val EVENT_REFRESH_ALARM_DELAY_UI = "EVENT_REFRESH_ALARM_DELAY_UI"

        // 即将告警
        private const val ALARM_NOTICE_ALARM_DELAY = 501
        // 正在告警
        private const val ALARM_NOTICE_ALARM_ING = 502
    }
}
