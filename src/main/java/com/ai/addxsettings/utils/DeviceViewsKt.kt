/*
 * Builds the views of a device settings screen in code. The grouped getItemGroupUI inflates a
 * group container and appends an optional title, the group and an optional description to the
 * activity's ll_device_base container, in that order. The caller then fills the returned group
 * with rows from the inflate helpers. Each helper inflates against a parent without attaching, so
 * the caller must add the row itself. Margins and text sizes depend on AppFuntionHelper flags, and
 * setStatus adjusts a row for the device's state and the user's role.
 */
package com.ai.addxsettings.utils

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belvovia.common.utils.DensityUtils.dp2px
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.AddxSeekbar
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R

/**
 * Returns null when the current layout has no ll_device_base view; getItemGroupUI then skips every
 * addView and attaches nothing.
 */
fun getBaseGroupUI(activity: Activity): ViewGroup? =
    activity.findViewById<ViewGroup>(R.id.ll_device_base)

fun getItemGroupUI(activity: Activity, id: Int): ViewGroup {
    val layoutInflater = LayoutInflater.from(activity)
    // With attachToRoot false, the looked-up parent only supplies layout params and the group
    // stays detached. If no view has that id, the root is null and the layout's own root layout
    // params are dropped.
    val viewGroup = layoutInflater.inflate(
        R.layout.layout_device_itemgourp,
        activity.findViewById<ViewGroup>(id),
        false
    ) as ViewGroup
    return viewGroup
}

fun getDescribeText(
    activity: Activity,
    describe: String,
    isBottomLast: Boolean?,
    isTopLast: Boolean?
): TextView {
    val textView = TextView(activity)
    // The tag is the string "true" only when isBottomLast is true; otherwise it stays unset.
    if (isBottomLast == true) {
        textView.tag = isBottomLast.toString()
    }

    val layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // When isTopLast is true, the text gets 8dp top and bottom margins, with 36dp left and 32dp
    // right on KIWIBIT or 16dp on both sides otherwise. When it is false, only an 8dp bottom
    // margin is set. getItemGroupUI always passes true here.
    if (isTopLast == true) {
        if (AppFuntionHelper.isKIWIBIT()) {
            layoutParams
                .setMargins(dp2px(36F), dp2px(8F), dp2px(32F), dp2px(8F))
        } else {
            layoutParams
                .setMargins(dp2px(16F), dp2px(8F), dp2px(16F), dp2px(8F))
        }

    } else {
        layoutParams
            .setMargins(dp2px(0F), dp2px(0F), dp2px(0F), dp2px(8F))
    }
    // This setter takes scaled sp units, unlike getTitleTextUI, which sets pixels.
    textView.textSize = 13F
    textView.setTextColor(activity.resources.getColor(R.color.color_vh_999999_outline))

    textView.layoutParams = layoutParams
    textView.text = describe
    return textView
}

fun getTitleTextUI(activity: Activity, describe: String): TextView {
    val textView = TextView(activity)
    val layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // The if-expression sets margins and also yields the text size. KIWIBIT gets the sp_13
    // dimension with a 32dp left margin; others get sp_15 with no side margins. Both get a 16dp
    // top margin.
    val dimen: Float = if (AppFuntionHelper.isKIWIBIT()) {
        layoutParams
            .setMargins(dp2px(32F), dp2px(16F), dp2px(0F), 0)
        activity.resources.getDimension(R.dimen.sp_13)
    } else {
        layoutParams
            .setMargins(0, dp2px(16F), 0, 0)
        activity.resources.getDimension(R.dimen.sp_15)
    }
    // getDimension already returns pixels
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)
    textView.setTextColor(activity.resources.getColor(R.color.color_vh_2f3742_onsurface))
    textView.layoutParams = layoutParams
    textView.text = describe
    return textView
}

fun getItemGroupUI(
    activity: Activity,
    describe: String? = null,
    isDescribeTop: Boolean? = false,
    title: String? = null
): ViewGroup {
    // The group is inflated against ll_device_base only for layout params; it is attached below,
    // after the optional title.
    val viewGroup = getItemGroupUI(activity, R.id.ll_device_base)
    val baseGroup = getBaseGroupUI(activity)
    // The order of these addView calls fixes the vertical order: title, then group, then
    // description. isDescribeTop is passed as getDescribeText's isBottomLast, so it only controls
    // the tag.
    title?.let {
        baseGroup?.addView(
            getTitleTextUI(activity, describe = title)
        )
    }
    // If baseGroup is null, nothing is attached, but the detached group is still returned.
    baseGroup?.addView(viewGroup)
    describe?.let {
        baseGroup?.addView(
            getDescribeText(activity, describe, isDescribeTop, true)
        )
    }
    return viewGroup
}

fun getRadioUI(activity: Activity, parent: View?): LinearLayout? {
    val layoutInflater = LayoutInflater.from(activity)
    // parent must be a non-null ViewGroup, because this cast throws otherwise. The same
    // precondition holds for every inflate helper below.
    val view = layoutInflater.inflate(
        R.layout.layout_device_radio, parent as ViewGroup, false
    ) as LinearLayout?

    view?.let {
        // Adjust the divider margins depending on day/night mode support
        val line = it.findViewById<ImageView>(R.id.line)
        // With day/night support, the divider gets -16dp horizontal margins, which widen it by
        // 16dp on each side, plus 4dp vertical margins. Otherwise it gets 4dp on all four sides.
        if (AppFuntionHelper.supportDayNightMode()) {
            (line.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    GlobalSwap.dp(-16F),
                    GlobalSwap.dp(4F), GlobalSwap.dp(-16F), GlobalSwap.dp(4F)
                )
                // The params must be reassigned so the view lays out again with the changed
                // margins.
                line.layoutParams = this
            }
        } else {
            (line.layoutParams as ViewGroup.MarginLayoutParams).apply {
                val margin = GlobalSwap.dp(4F)
                setMargins(margin, margin, margin, margin)
                line.layoutParams = this
            }
        }

    }
    return view
}

fun getRadioWithIconUI(activity: Activity, parent: View?): CommonChooseItemView {
    val layoutInflater = LayoutInflater.from(activity)
    val view = layoutInflater.inflate(
        R.layout.layout_device_radio_icon, parent as ViewGroup, false
    ) as CommonChooseItemView

    return view
}


fun getSeekbarUI(activity: Activity, parent: View?): AddxSeekbar {
    val layoutInflater = LayoutInflater.from(activity)
    val view = layoutInflater.inflate(
        R.layout.layout_device_seekbar, parent as ViewGroup, false
    ) as AddxSeekbar
    return view
}

/**
 * This inflates the same layout as getTextUI, but with the arrow hidden.
 */
fun getTextUINotClickable(activity: Activity, parent: View?): CommonSettingItemView? {
    val layoutInflater = LayoutInflater.from(activity)
    val view = layoutInflater.inflate(
        R.layout.layout_device_text, parent as ViewGroup, false
    ) as CommonSettingItemView?
    view?.setArrowVisible(View.GONE)
    return view
}

fun getTextUI(activity: Activity, parent: View?): CommonSettingItemView {
    val layoutInflater = LayoutInflater.from(activity)
    val view = layoutInflater.inflate(
        R.layout.layout_device_text, parent as ViewGroup, false
    ) as CommonSettingItemView
    return view
}

fun getButtonUI(activity: Activity, parent: View?): CommonSettingItemView? {
    val layoutInflater = LayoutInflater.from(activity)
    val view = layoutInflater.inflate(
        R.layout.layout_device_text, parent as ViewGroup, false
    ) as CommonSettingItemView?
    view?.setArrowVisible(View.GONE)
    // The description text is restyled as a button: 8dp horizontal and 4dp vertical padding, the
    // a4x_shape_rect_green_circle background and white text, with no arrow.
    view?.descText?.setPadding(
        dp2px(8f),
        dp2px(4f), dp2px(8f), dp2px(4f)
    )
    view?.descText?.setBackgroundResource(R.drawable.a4x_shape_rect_green_circle)
    view?.descText?.setTextColor(Color.WHITE)
    return view
}

fun getTextWithDesUI(activity: Activity, parent: View?): SettingItemView {
    val layoutInflater = LayoutInflater.from(activity)
    val view = layoutInflater.inflate(
        R.layout.layout_device_text_des, parent as ViewGroup, false
    ) as SettingItemView

    return view
}

fun getSwitchUI(activity: Activity, parent: View?): CommonSettingItemView {
    val layoutInflater = LayoutInflater.from(activity)
    val view = layoutInflater.inflate(
        R.layout.layout_device_switch, parent as ViewGroup, false
    ) as CommonSettingItemView
    return view
}

fun getSwitchWithDesUI(activity: Activity, parent: View?): SettingItemView {
    val layoutInflater = LayoutInflater.from(activity)
    val view = layoutInflater.inflate(
        R.layout.layout_device_switch_des, parent as ViewGroup, false
    ) as SettingItemView
    return view
}


fun getTwoIconsTextUI(activity: Activity, parent: View?): ConstraintLayout {
    val layoutInflater = LayoutInflater.from(activity)
    val view = layoutInflater.inflate(
        R.layout.layout_device_icons_text, parent as ViewGroup, false
    ) as ConstraintLayout
    return view
}

/**
 * The two checks are independent, so a sleeping or offline device seen by a non-admin is both
 * grayed and hidden. Nothing here reverses gray or GONE, so a row reused for an online device
 * keeps any earlier state.
 */
fun setStatus(view: CommonSettingItemView?, device: DeviceBean) {
    if (device.isDeviceSleep() || device.isDeviceOffline()) {
        view?.setItemColorGray(true)
    }
    if (!device.isAdmin()) {
        view?.visibility = View.GONE
    }
}
