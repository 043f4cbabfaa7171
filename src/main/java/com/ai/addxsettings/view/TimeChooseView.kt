package com.ai.addxsettings.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.ai.addx.model.SleepPlanData
import com.ai.addx.model.SleepPlanResponse

/**
 * A week of sleep plans: days across (Sunday first), the hours of a day down. In total mode it
 * shows all plans of a device and a tap on one reports it; in split mode it shows the one plan
 * being edited. Times are minutes from midnight; an end before its start belongs to the next day.
 */
class TimeChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    interface OnAreaClickListener {
        fun onClickArea(data: SleepPlanResponse.DataBean)

        /** A tap on a free slot: [day] 0..6 and the tapped hour as minutes since midnight. */
        fun onClickArea(day: Int, startMinutes: Int, endMinutes: Int)
    }

    val mCanvasRect = RectF()
    val mContentRectF = RectF()
    val mTimeRect = RectF()
    val mAreaPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    val mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val mWeekBgLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val mDayMinute = 24 * 60

    /** Height of the legend above the grid; only total mode shows it. */
    var mTopTagHeight = 0f
        private set

    var mSplitStartTime = 0
        private set
    var mSplitEndTime = 0
        private set

    private val renderer: TimeChooseRenderer = NormalViewHolder(context)
    private var plans: List<SleepPlanResponse.DataBean> = emptyList()
    private var splitPlan: SleepPlanResponse.DataBean? = null
    private var splitDays: List<Int> = emptyList()
    private var splitMode = false
    private var listener: OnAreaClickListener? = null
    private val areas = ArrayList<Pair<Int, RectF>>()
    private var pressed: Pair<Int, RectF>? = null

    /** Hour labels every three hours, 00:00 to 24:00. */
    private val timeList = ArrayList((0..24 step 3).map { String.format("%02d:00", it) })

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    fun setOnAreaClickListener(listener: OnAreaClickListener) {
        this.listener = listener
    }

    /** Shows every plan of the device, with the legend. */
    fun setTotalModeTime(list: List<SleepPlanResponse.DataBean>) {
        splitMode = false
        plans = list
        mTopTagHeight = dp(36f)
        relayout()
    }

    /** Shows the plan being edited; a null plan starts an empty one. */
    fun setSplitModeTime(plan: SleepPlanResponse.DataBean?) {
        splitPlan = plan
        val start = plan?.let { it.startHour * 60 + it.startMinute } ?: 0
        var end = plan?.let { it.endHour * 60 + it.endMinute } ?: 0
        if (plan != null && end <= start) end += mDayMinute
        setSplitModeTime(start, end, plan?.planDay ?: emptyList())
    }

    fun setSplitModeTime(startMinute: Int, endMinute: Int, planDay: List<Int>) {
        splitMode = true
        mSplitStartTime = startMinute
        mSplitEndTime = endMinute
        splitDays = ArrayList(planDay)
        mTopTagHeight = 0f
        relayout()
    }

    /** The edited plan as it stands now, or null outside split mode. */
    fun getSpliteSelectTime(): SleepPlanData? {
        if (!splitMode) return null
        val end = mSplitEndTime % mDayMinute
        return SleepPlanData().also {
            it.period = splitPlan?.period
            it.startHour = (mSplitStartTime % mDayMinute) / 60
            it.startMinute = mSplitStartTime % 60
            it.endHour = end / 60
            it.endMinute = end % 60
            it.planDay = ArrayList(splitDays)
        }
    }

    private fun relayout() {
        if (width > 0 && height > 0) renderer.setupCanvas(this, width, height)
        computeAreas()
        invalidate()
    }

    /** One rect per planned day; a plan into the next day adds the rest on the following day. */
    private fun computeAreas() {
        areas.clear()
        if (mTimeRect.isEmpty) return
        val everyWidth = mTimeRect.width() / 7
        val shown: List<Triple<Int, Int, List<Int>>> = if (splitMode) {
            listOf(Triple(mSplitStartTime, mSplitEndTime, splitDays))
        } else {
            plans.map { plan ->
                val start = plan.startHour * 60 + plan.startMinute
                var end = plan.endHour * 60 + plan.endMinute
                if (end <= start) end += mDayMinute
                Triple(start, end, plan.planDay)
            }
        }
        shown.forEachIndexed { index, (start, end, days) ->
            days.forEach { day ->
                addArea(index, day, start, minOf(end, mDayMinute), everyWidth)
                if (end > mDayMinute) addArea(index, (day + 1) % 7, 0, end - mDayMinute, everyWidth)
            }
        }
    }

    private fun addArea(index: Int, day: Int, from: Int, to: Int, everyWidth: Float) {
        if (to <= from || day !in 0..6) return
        val left = mTimeRect.left + day * everyWidth + renderer.strokeWidth
        val top = mTimeRect.top + mTimeRect.height() * from / mDayMinute
        val bottom = mTimeRect.top + mTimeRect.height() * to / mDayMinute
        areas.add(Pair(index, RectF(left, top, left + everyWidth - 2 * renderer.strokeWidth, bottom)))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(dp(420f).toInt(), heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        renderer.setupCanvas(this, w, h)
        computeAreas()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mTimeRect.isEmpty) return
        val everyWidth = mTimeRect.width() / 7
        val everyHeight = mTimeRect.height() / (timeList.size - 1)
        renderer.drawTotalBackground(this, canvas, everyWidth, everyHeight)
        renderer.drawSleepArea(this, canvas, areas, pressed)
        renderer.drawText(this, canvas, everyWidth, everyHeight, timeList)
        renderer.drawTimeLine(this, canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (splitMode || listener == null) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressed = areas.lastOrNull { it.second.contains(event.x, event.y) }
                invalidate()
                return pressed != null || mTimeRect.contains(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                val hit = pressed
                pressed = null
                invalidate()
                if (hit != null && hit.second.contains(event.x, event.y)) {
                    plans.getOrNull(hit.first)?.let { listener?.onClickArea(it) }
                    performClick()
                } else if (hit == null && mTimeRect.contains(event.x, event.y)) {
                    // A free slot proposes a one-hour plan from the tapped hour on the tapped day.
                    val day = ((event.x - mTimeRect.left) / (mTimeRect.width() / 7)).toInt().coerceIn(0, 6)
                    val start = ((event.y - mTimeRect.top) / mTimeRect.height() * 24).toInt().coerceIn(0, 23) * 60
                    listener?.onClickArea(day, start, start + 60)
                    performClick()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                pressed = null
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()
}
