@file:JvmName("DeviceViewsExt")

package com.ai.addxsettings.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxbase.view.AddxSeekbar
import com.ai.addxbase.view.CommonSettingItemView

/*
 * The row builders of DeviceViewsKt called on the activity that hosts the rows.
 */

/**
 * A new item group added to ll_device_base: with [anchorTitle] above it and [describe] below it;
 * [isBorder] marks the description as the group's last line (tagged "true").
 */
fun Activity.getItemGroupUI(
    describe: String? = null,
    isBorder: Boolean? = false,
    anchorTitle: String? = null
): ViewGroup = getItemGroupUI(this, describe, isBorder, anchorTitle)

fun Activity.getRadioUI(parent: View?): LinearLayout? = getRadioUI(this, parent)

fun Activity.getSeekbarUI(parent: View?): AddxSeekbar = getSeekbarUI(this, parent)

fun Activity.getTextUINotClickable(parent: View?): CommonSettingItemView? = getTextUINotClickable(this, parent)

fun Activity.getTextUI(parent: View?): CommonSettingItemView = getTextUI(this, parent)

fun Activity.getButtonUI(parent: View?): CommonSettingItemView? = getButtonUI(this, parent)

fun Activity.getTextWithDesUI(parent: View?): SettingItemView = getTextWithDesUI(this, parent)

fun Activity.getSwitchUI(parent: View?): CommonSettingItemView = getSwitchUI(this, parent)

fun Activity.getSwitchWithDesUI(parent: View?): SettingItemView = getSwitchWithDesUI(this, parent)
