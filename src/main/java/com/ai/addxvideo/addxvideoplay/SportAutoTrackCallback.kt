/*
 * Handles a sport auto-track result in two ways, chosen by index. Index 0 lets the live view react
 * to the change. Any other index restyles a menu item view from the reported open state.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvovia.common.utils.LogUtils
import com.ai.addxvideo.R

class SportAutoTrackCallback(private val view: View, private val index: Int) : LightListeners.SportAutoTrackListener {
    override fun callback(ret: Boolean?, isOpen: Boolean?) {
        when (index) {
            // The view must be a LiveAddxVideoView here, or the cast throws.
            0 -> LiveAddxVideoView.onSportAutoTrackChanged(view as LiveAddxVideoView)
            else -> {
                LogUtils.d("LiveFullScreenMenuPopupWindow", "getSportAutoTrackListener=====ret:$ret===isOpen:$isOpen")
                val icon: ImageView = view.findViewById(R.id.iv_icon)
                val text: TextView = view.findViewById(R.id.tv_text)
                // The item is re-enabled, and its selected state follows isOpen, which must be
                // non-null or !! throws.
                view.isEnabled = true
                view.isSelected = isOpen!!
                // Tint the icon with the theme color while tracking is on
                if (isOpen) {
                    icon.imageTintList = ColorStateList.valueOf(view.context.resources.getColor(R.color.theme_color))
                } else {
                    icon.imageTintList = ColorStateList.valueOf(-1)
                }
                icon.setImageResource(R.mipmap.sport_track_move)
                text.setText(R.string.motion_tracking)
            }
        }
    }
}
