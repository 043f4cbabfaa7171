/*
 * Paints a weekly schedule grid for a TimeChooseView, with days across and time of day down, and
 * supplies the sizes and palette it uses. setupCanvas must run with the view size before any draw
 * call, because it fills the view's mCanvasRect, mContentRectF and mTimeRect, which every draw
 * method reads. All draw methods share the view's paints and overwrite their color, style, stroke
 * width and text size, so each one sets what it needs before drawing. Sizes come from dpToPx, and
 * the palette is rebuilt on every read of colors.
 */
package com.ai.addxsettings.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.util.Pair
import com.ai.addxsettings.R
import java.util.Calendar

class NormalViewHolder(context: Context) : TimeChooseRenderer {
    private val appContext: Context = context

    override val defaultRadius: Float
        get() = dpToPx(3f)

    override val strokeWidth: Float
        get() = 2f

    /**
     * A new array is built on each access and the theme color is resolved again each time. Index 0
     * fills sleep areas, 1 is the click color, 2 is the hover color, 3 (the theme color) marks
     * today and the current-time line, and 4 is used for the border, the grid lines and the first
     * legend block.
     */
    override val colors: IntArray
        get() = intArrayOf(
            -0x43391f,
            0x1a000000,
            -0x66000001,
            appContext.resources.getColor(R.color.theme_color),
            -0x252420
        )

    /**
     * This reuses palette index 1, so reordering colors changes the click color too.
     */
    override val areaClickColor: Int
        get() = colors[1]

    override val outStrokeWidth: Float
        get() = dpToPx(1f)

    override val textSize: Float
        get() = dpToPx(10f)

    override val topTextSize: Float
        get() = dpToPx(13f)

    override val bgRadius: Float
        get() = dpToPx(8f)

    override val timeWidth: Float
        get() = dpToPx(50f)

    override val topContentHeight: Float
        get() = dpToPx(50f)

    override val bottomPadding: Float
        get() = dpToPx(20f)

    override fun setupCanvas(view: TimeChooseView, w: Int, h: Int) {
        // The rect is inset by strokeWidth and also stops textSize above the bottom. For a 400x600
        // view at density 2, textSize is 20.5 and the rect is (2, 2, 398, 577.5).
        view.mCanvasRect[strokeWidth, strokeWidth, w - strokeWidth] = h - textSize - strokeWidth
        view.mContentRectF[view.mCanvasRect.left, view.mTopTagHeight + view.mCanvasRect.top, view.mCanvasRect.right] =
            view.mCanvasRect.bottom - bottomPadding
        // Leaves timeWidth on the left for hour labels and topContentHeight above for weekday
        // names.
        view.mTimeRect[view.mContentRectF.left + timeWidth, view.mContentRectF.top + topContentHeight, view.mContentRectF.right] =
            view.mContentRectF.bottom
    }

    override fun drawSleepArea(
        view: TimeChooseView,
        canvas: Canvas,
        rectList: ArrayList<Pair<Int, RectF>>,
        hoverData: Pair<Int, RectF>?
    ) {
        // Copied to a local once because every read of colors allocates a new array.
        val colors = colors
        view.mAreaPaint.color = colors[0]
        for (rectPair in rectList) {
            canvas.drawRoundRect(rectPair.second, defaultRadius, defaultRadius, view.mAreaPaint)
        }
        // The hover rect is drawn last so it sits over the plain areas, and the paint keeps
        // colors[2] afterwards.
        view.mAreaPaint.color = colors[2]
        if (hoverData != null) canvas.drawRoundRect(
            hoverData.second,
            defaultRadius,
            defaultRadius,
            view.mAreaPaint
        )
    }

    override fun drawText(
        view: TimeChooseView,
        canvas: Canvas,
        everyWidth: Float,
        everyHeight: Float,
        timeList: ArrayList<String>
    ) {
        val colors = colors
        //左侧时间Text
        view.mTextPaint.textSize = textSize
        view.mTextPaint.typeface = Typeface.DEFAULT_BOLD
        view.mTextPaint.color = -0x666667
        for ((index, text) in timeList.withIndex()) {
            // Each label lines up with a horizontal grid row, index rows below mTimeRect.top,
            // raised by half the line stroke.
            var startY =
                view.mTimeRect.top + index * everyHeight - view.mLinePaint.strokeWidth / 2
            // A label that would reach past the canvas bottom is moved up by textSize, so the last
            // row's label stays inside the rect.
            if (startY + textSize >= view.mCanvasRect.bottom) startY -= textSize

            drawCenteredText(
                view,
                canvas,
                timeWidth.toInt(),
                text,
                view.mContentRectF.left,
                startY
            )
        }

        //顶部星期Text
        val weekStringArray = appContext.resources.getStringArray(R.array.year_view_week_string_array)
        var index = 0
        for (weekStr in weekStringArray) {
            val index1 = index + 1
            // Despite its name, this is the x position of the column at this index.
            val startY = view.mTimeRect.left + (index * everyWidth).toInt()
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so the label at array position
            // index1 - 1 gets colors[3] on its matching day. Any other label gets null, which
            // falls back to gray.
            drawCenteredText(view,
                canvas,
                everyWidth.toInt(),
                weekStr,
                startY,
                view.mTopTagHeight + topContentHeight / 2,
                if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == index1) colors[3] else null
            )
            index = index1
        }
        //顶部标签
        if (view.mTopTagHeight > 0) {
            view.mTextPaint.textSize = topTextSize
            view.mTextPaint.color = -0xcccccd
            view.mTextPaint.typeface = Typeface.DEFAULT

            // The legend row is vertically centered in the top tag area.
            val startY = view.mTopTagHeight / 2
            val blockHeight = dpToPx(6f)
            val blockRadius = dpToPx(1.5f)
            val blockWidth = dpToPx(7f)
            val tagWidth = dpToPx(20f)
            var startX = view.mCanvasRect.left
            val workAndSleepArray = arrayListOf(appContext.getString(R.string.sleep_work_time), appContext.getString(R.string.sleep_period))
            for ((index, text) in workAndSleepArray.withIndex()) {
                // The first block is outlined in colors[4], and the second is filled with the same
                // value as colors[0], the sleep-area fill.
                view.mWeekBgLinePaint.color = if (index == 0) { colors[4] } else -0x43391f
                // There is a 16dp gap before the first legend item and a 32dp gap before the
                // second.
                startX += dpToPx(if (index == 0) 16f else 32f)
                view.mWeekBgLinePaint.style =
                    if (index == 0) Paint.Style.STROKE else Paint.Style.FILL
                view.mWeekBgLinePaint.strokeWidth = strokeWidth

                canvas.drawRoundRect(
                    startX, (startY - blockHeight / 2),
                    startX + tagWidth, startY + blockHeight / 2,
                    blockRadius, blockRadius,
                    view.mWeekBgLinePaint
                )

                // The block is tagWidth wide, and blockWidth acts as the gap between the block and
                // its label.
                startX += tagWidth + blockWidth
                val textWidth = view.mTextPaint.measureText(text)
                // Passing the measured text width keeps the centered layout on a single line.
                drawCenteredText(view,
                    canvas,
                    textWidth.toInt(),
                    text,
                    startX,
                    startY,
                    -0xcccccd
                )
                startX += textWidth
            }
        }
    }

    /**
     * Layers are painted in order, each over the last: background, alternate column shading,
     * border, column lines, tag divider, then hour rows.
     */
    override fun drawTotalBackground(
        view: TimeChooseView,
        canvas: Canvas,
        everyWidth: Float,
        everyHeight: Float
    ) {
        val colors = colors
        view.mWeekBgLinePaint.color = -0x1
        // The fill extends strokeWidth beyond the canvas rect on each side.
        canvas.drawRoundRect(
            view.mCanvasRect.left - strokeWidth, view.mCanvasRect.top - strokeWidth,
            view.mCanvasRect.right + strokeWidth, view.mCanvasRect.bottom + strokeWidth,
            bgRadius, bgRadius,
            view.mWeekBgLinePaint
        )
        view.mWeekBgLinePaint.color = -0x40301
        // n takes the values 1, 3, 5 and 7, so every other column is shaded, starting with the
        // second. Each shaded block stops strokeWidth short of the next column.
        for (n in 1..7 step 2) {
            val startX = view.mTimeRect.left + n * everyWidth
            canvas.drawRect(
                startX, view.mTimeRect.top,
                startX + everyWidth - strokeWidth, view.mTimeRect.bottom,
                view.mWeekBgLinePaint
            )
        }
        view.mLinePaint.color = colors[4]
        view.mLinePaint.style = Paint.Style.STROKE
        view.mLinePaint.strokeWidth = outStrokeWidth
        // The border uses outStrokeWidth, and the stroke width is then reset for the grid lines.
        canvas.drawRoundRect(view.mCanvasRect, bgRadius, bgRadius, view.mLinePaint)
        view.mLinePaint.strokeWidth = strokeWidth
        for (i in 0..6) {
            val startX = view.mTimeRect.left + i * everyWidth
            canvas.drawLine(
                startX,
                view.mTimeRect.top,
                startX,
                view.mTimeRect.bottom,
                view.mLinePaint
            )
        }
        if (view.mTopTagHeight > 0) {
            canvas.drawLine(
                view.mContentRectF.left,
                view.mContentRectF.top,
                view.mContentRectF.right,
                view.mContentRectF.top,
                view.mLinePaint
            )
        }
        var i = 0
        // The number of rows depends on the everyHeight passed in, and rows are drawn until the
        // canvas bottom is reached.
        while (view.mTimeRect.top + i * everyHeight < view.mCanvasRect.bottom
        ) {
            val startY = view.mTimeRect.top + i * everyHeight
            canvas.drawLine(
                view.mTimeRect.left,
                startY,
                view.mTimeRect.right,
                startY,
                view.mLinePaint
            )
            ++i
        }
    }

    override fun drawTimeLine(view: TimeChooseView, canvas: Canvas) {
        val colors = colors
        //绘制当前时间线
        val calendar = Calendar.getInstance()
        // The line's y is linear in minutes since midnight over mDayMinute. For example, 06:00
        // with mDayMinute 1440 and a 720px grid gives 360*720/1440 = 180px below the top.
        val startY =
            view.mTimeRect.top + view.mTimeRect.height() * (calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]) / view.mDayMinute
        view.mLinePaint.color = colors[3]
        // The line overhangs the grid by two radii on each side.
        canvas.drawLine(
            view.mTimeRect.left - defaultRadius * 2,
            startY,
            view.mTimeRect.right + defaultRadius * 2,
            startY,
            view.mLinePaint
        )
        // The style stays FILL after this, and drawTotalBackground sets it back to STROKE before
        // drawing the border.
        view.mLinePaint.style = Paint.Style.FILL
        canvas.drawCircle(view.mTimeRect.left, startY, defaultRadius, view.mLinePaint)
    }

    private fun dpToPx(f: Float): Float {
        // The half pixel is added but not truncated, so results stay fractional. At density 3,
        // dpToPx(3f) is 9.5.
        return f * Resources.getSystem().displayMetrics.density + 0.5f
    }

    // Draws the text centered in maxWidth, vertically centered on startY; a null color falls back to gray
    private fun drawCenteredText(
        mTimeChooseView: TimeChooseView,
        canvas: Canvas,
        maxWidth: Int,
        text: String,
        startX: Float,
        startY: Float,
        specialColor: Int? = -0x666667
    ) {
        val currentAlignment = Layout.Alignment.ALIGN_CENTER
        // save and restore keep the translate from affecting later drawing.
        canvas.save()
        mTimeChooseView.mTextPaint.color = specialColor ?: -0x666667
        // Text wider than maxWidth wraps onto more lines, which makes the layout taller.
        val staticLayout =
            StaticLayout(text, mTimeChooseView.mTextPaint, maxWidth, currentAlignment, 1f, 0f, false)

        // The layout's top is placed half its height above startY.
        canvas.translate(startX, startY - staticLayout.height / 2)
        staticLayout.draw(canvas)
        canvas.restore()
    }
}
