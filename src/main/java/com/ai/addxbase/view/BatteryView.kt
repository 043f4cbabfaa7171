/*
 * Draws a battery gauge whose fill width follows a 0–100 level, in one of two looks chosen once in
 * the constructor from AppFuntionHelper.isKIWIBIT(). The constructor fixes the drawables and
 * colors. onSizeChanged then lays out bodyRect, the charging icon bounds and, for kiwiStyle, the
 * rounded clip path, all of which onDraw reads. setCharging stores state and level and invalidates
 * so onDraw repaints.
 */
package com.ai.addxbase.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.annotation.RequiresApi

import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.R
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
class BatteryView : View {
    private var chargingColor: Int = 0xFF45CF6A.toInt()
    private var lowBatteryColor: Int = 0xFFFA5151.toInt()
    private var normalColor: Int = 0xFF4F5052.toInt()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Color for the level fill in state 0 above 10%. It is re-copied from normalColor at the end
     * of the constructor, once the theme colors are known, and setColorWhite replaces it.
     */
    private var fillColor: Int = normalColor
    private var kiwiStyle = false
    private var cornerRadius = 0f
    private var batteryLevel = 0
    private var outlineColor = 0
    private var clipPath: Path? = null
    private var kiwiBackground: Drawable? = null
    private var chargingIcon: Drawable
    private val bodyRect = RectF()
    private val fillRect = RectF()
    private var charging = false
    private var state = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        kiwiStyle = AppFuntionHelper.isKIWIBIT()
        cornerRadius = if (kiwiStyle) {
            GlobalSwap.dp(4f).toFloat()
        } else {
            2f
        }
        outlineColor = GlobalSwap.colorInt(R.color.outLineVariant)
        // kiwiStyle keeps its background as a field and draws it in onDraw rather than setting it
        // as the view background. Dark and light themes differ only in the low-battery red.
        if (kiwiStyle) {
            kiwiBackground = resources.getDrawable(R.mipmap.kb_battery_bg_right)
            kiwiBackground?.setTint(outlineColor)
            val darkMode: Boolean = AppUtils.isDarkThemeMode(context)
            chargingIcon = resources.getDrawable(R.mipmap.kb_ic_battery_charging)
            if (darkMode) {
                chargingColor = GlobalSwap.colorInt(R.color.primary)
                lowBatteryColor = 0xFFF41111.toInt()
                normalColor = GlobalSwap.colorInt(R.color.outLine)
            } else {
                chargingColor = GlobalSwap.colorInt(R.color.primary)
                lowBatteryColor = 0xFFFF3B3B.toInt()
                normalColor = GlobalSwap.colorInt(R.color.outLine)
            }
        } else {
            setBackground(resources.getDrawable(R.mipmap.ic_battery_bg))
            chargingIcon = resources.getDrawable(R.mipmap.ic_battery_charging)
            chargingColor = 0xFF45CF6A.toInt()
            lowBatteryColor = 0xFFFA5151.toInt()
            normalColor = 0xFF4F5052.toInt()
        }
        fillColor = normalColor
        paint.setColor(fillColor)
    }

    fun getCHARGING_COLOR(): Int {
        return chargingColor
    }

    /**
     * The color setters only store the value and do not call invalidate(), so a change shows on
     * the next redraw.
     */
    fun setCHARGING_COLOR(CHARGING_COLOR: Int) {
        chargingColor = CHARGING_COLOR
    }

    fun getLOW_BATTERY_COLOR(): Int {
        return lowBatteryColor
    }

    fun setLOW_BATTERY_COLOR(LOW_BATTERY_COLOR: Int) {
        lowBatteryColor = LOW_BATTERY_COLOR
    }

    fun getNORMAL_COLOR(): Int {
        return normalColor
    }

    fun setNORMAL_COLOR(NORMAL_COLOR: Int) {
        normalColor = NORMAL_COLOR
    }

    private fun drawBatteryBody(canvas: Canvas) {
        if (kiwiStyle) {
            // Filling a plain rect through the rounded clip keeps the left end rounded while the
            // edge at the current level stays straight. The clip is not removed, so it also
            // applies to whatever onDraw draws afterwards.
            clipPath?.let { canvas.clipPath(it) }
            canvas.drawRect(fillRect, paint)
        } else {
            canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, paint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The body width is scaled by the level; for example, a body 88 px wide at level 50 gives
        // a fill right edge of left + 44.
        fillRect[bodyRect.left, bodyRect.top, bodyRect.left + bodyRect.width() * batteryLevel / 100f] =
            bodyRect.bottom
        if (kiwiStyle) {
            kiwiBackground?.draw(canvas)
            paint.setColor(outlineColor)
            canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, paint)
        }
        if (state != 0) {
            if (state == 2) {
                paint.setColor(chargingColor)
                canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, paint)
            }
            // In state 1, kiwiStyle always draws the level in the charging color, while the other
            // style draws it only when charging was passed as true.
            if (state == 1) if (kiwiStyle) {
                paint.setColor(chargingColor)
                drawBatteryBody(canvas)
            } else if (charging) {
                paint.setColor(chargingColor)
                drawBatteryBody(canvas)
            }
            canvas.save()
            // Centres the icon, then shifts it left by a sixteenth of the width: width 160 with
            // icon width 40 gives 80 - 20 - 10 = 50.
            canvas.translate(
                width / 2f - chargingIcon.getBounds().width() / 2f - width / 16f, 0f
            )
            chargingIcon.draw(canvas)
            canvas.restore()
        } else {
            // At 10 or below the fill uses the low-battery color, so level 10 is red and level 11
            // uses fillColor.
            paint.setColor(if (batteryLevel <= 10) lowBatteryColor else fillColor)
            drawBatteryBody(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (kiwiStyle) {
            // The kiwiStyle body spans the left 88% at full height: w = 100 and h = 30 give right
            // 88 and corner radius 10.
            cornerRadius = h / 3f
            bodyRect.left = 0f
            bodyRect.right = w * 0.88f
            bodyRect.top = 0f
            bodyRect.bottom = h.toFloat()
            if (kiwiBackground != null) kiwiBackground!!.setBounds(0, 0, w, h)
            clipPath = Path().also {
                it.addRoundRect(bodyRect, cornerRadius, cornerRadius, Path.Direction.CW)
            }
        } else {
            // Fixed fractions place the body inside the background bitmap: w = 100 and h = 50 give
            // left 12.2, right 75.6, top 11.5 and bottom 38.5.
            bodyRect.left = 0.122f * w
            bodyRect.right = w * 0.756f
            bodyRect.top = 0.23f * h
            bodyRect.bottom = h * 0.77f
        }
        // The icon is scaled to the view height keeping its aspect ratio: intrinsic 20×40 at h =
        // 50 gives width 25.
        val iconWidth =
            (chargingIcon.getIntrinsicWidth().toFloat() / chargingIcon.getIntrinsicHeight() * h).toInt()
        chargingIcon.setBounds(Rect(0, 0, iconWidth, h))
    }

    fun setCharging(state: Int, batteryLevel: Int) {
        setCharging(false, state, batteryLevel)
    }

    fun setColorWhite() {
        if (!kiwiStyle) {
            setBackground(resources.getDrawable(R.mipmap.ic_battery_bg_white))
        }
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        fillColor = -1
        invalidate()
    }

    /**
     * @param charging     状态为1时是否以充电颜色绘制电量
     * @param state        0没有在充电, 1正在充电 2充满
     * @param batteryLevel 电量区间 0-100
     */
    fun setCharging(charging: Boolean = false, state: Int, batteryLevel: Int) {
        this.state = state
        this.charging = charging
        // Values above 100 are capped, so 120 draws as a full bar.
        this.batteryLevel = if (batteryLevel > 100) 100 else batteryLevel
        invalidate()
    }
}
