package com.ai.addxsettings.view

import android.graphics.Canvas
import android.graphics.RectF
import android.util.Pair

/**
 * Draws a TimeChooseView: its sizes, its palette and each layer of the week grid.
 */
interface TimeChooseRenderer {
    val defaultRadius: Float
    val strokeWidth: Float
    val colors: IntArray
    val areaClickColor: Int
    val outStrokeWidth: Float
    val textSize: Float
    val topTextSize: Float
    val bgRadius: Float
    val timeWidth: Float
    val topContentHeight: Float
    val bottomPadding: Float

    /** Lays out the view's rects for a view of w x h pixels. */
    fun setupCanvas(view: TimeChooseView, w: Int, h: Int)

    /** The sleep areas (plan index, rect); [hoverData] is the one being pressed. */
    fun drawSleepArea(view: TimeChooseView, canvas: Canvas, rectList: ArrayList<Pair<Int, RectF>>, hoverData: Pair<Int, RectF>?)

    fun drawText(view: TimeChooseView, canvas: Canvas, everyWidth: Float, everyHeight: Float, timeList: ArrayList<String>)

    fun drawTotalBackground(view: TimeChooseView, canvas: Canvas, everyWidth: Float, everyHeight: Float)

    /** The line at the current time of day. */
    fun drawTimeLine(view: TimeChooseView, canvas: Canvas)
}
