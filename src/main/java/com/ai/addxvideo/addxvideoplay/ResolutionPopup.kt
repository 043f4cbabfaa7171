/*
 * Builds a full-screen, focusable popup from a layout and fills in its two resolution labels from
 * a map of device resolution strings. Each map value is turned into a display label by
 * ResolutionType.getShowTextByResolutionStr, and only the 720p and 2K labels are written. The
 * caller's click listener goes on the close icon, so the caller decides what closing does.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.belvovia.common.utils.ActivityUiUtil
import com.ai.addxvideo.R

class ResolutionPopup(val mContext: Context, var deviceRatioList: HashMap<Int, String>, val listener: View.OnClickListener): PopupWindow() {
    var tvLow: TextView?=null
    var tvHigh: TextView?=null

    init {
        // The layout is inflated with a null parent, so the popup's width and height set below
        // decide its size instead of any root layout parameters.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_fullscreen_auto_tips, null)
        contentView = inflate
        ActivityUiUtil.hideNavKey(inflate)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
        //设置PopupWindow可获得焦点
        isFocusable = true
        val iv_close = contentView.findViewById<ImageView>(R.id.iv_close)
        // The popup never dismisses itself here; the supplied listener must handle the close
        // click.
        iv_close.setOnClickListener(listener)

        tvLow = contentView.findViewById(R.id.tv_low)
        tvHigh = contentView.findViewById(R.id.tv_high)

        // Only map values are read and keys are ignored. For example, a value equal to
        // VIDEO_SIZE_1280x720.value maps to the ratio_720p text and sets tvLow, while
        // VIDEO_SIZE_1920x1080.value maps to video_hb and changes neither label. If several values
        // map to the same label, they all write the same text.
        deviceRatioList.forEach {
            if (ResolutionType.getShowTextByResolutionStr(mContext, it.value) == mContext.getString(R.string.ratio_720p)) {
                tvLow?.text = mContext.getString(R.string.ratio_720p)
            } else if (ResolutionType.getShowTextByResolutionStr(mContext, it.value) == mContext.getString(R.string.twok)) {
                tvHigh?.text = mContext.getString(R.string.twok)
            }
        }
    }

}
