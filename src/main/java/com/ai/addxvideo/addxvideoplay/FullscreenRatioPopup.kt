/*
 * Shows a full-height popup that lists video resolution options, one row per entry of
 * deviceRatioList, all inflated in the init block. The isKiwibit flag picks one of two row styles:
 * layout rows with a background and check icon, or plain buttons. The popup itself only handles
 * its close icon. Row clicks go to the caller's listener, which can read the entry's map key from
 * the clicked view's tag. setCheck must be called at least once before rows respond to clicks,
 * because it is the only place the listener is attached to them.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.a4x.player.A4xCommonEntity.VideoResolution
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.DensityUtils
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxvideo.R

class FullscreenRatioPopup(
    var deviceRatioList: kotlin.collections.HashMap<Int, String>,
    val mContext: Context,
    var listener: View.OnClickListener,
) : PopupWindow(), View.OnClickListener {

    /**
     * Filled only in the non-Kiwibit branch of init, while radioItemViews is filled only in the
     * Kiwibit branch, so one of the two lists stays empty.
     */
    private val ratioButtons = mutableListOf<Button>()
    /**
     * Read once at construction, so init and setCheck always take the same branch.
     */
    private val isKiwibit = AppFuntionHelper.isKIWIBIT()

    private val radioItemViews = mutableListOf<View>()

    private lateinit var rootView: View
    private var ratioContainer: LinearLayout? = null

    /**
     * The id is matched against a row's position in iteration order, not its map key. With entries
     * iterated as keys 0 and 2, setCheck(1) highlights the row tagged 2. An id outside the list
     * leaves every row unhighlighted.
     */
    fun setCheck(id: Int) {
        if (isKiwibit) {
            radioItemViews.forEachIndexed { index, view ->
                val parent = view.findViewById<RelativeLayout>(R.id.radio_parent)
                val btnRatio = view.findViewById<TextView>(R.id.btn_ratio)
                val iv = view.findViewById<ImageView>(R.id.ratio_select)
                if (id == index) {
                    parent.setBackgroundResource(R.drawable.bg_corner_24_bg_222522)
                    btnRatio.setTextColor(ContextCompat.getColor(mContext, R.color.primary))
                    iv.visibility = View.VISIBLE
                } else {
                    parent.background = null
                    btnRatio.setTextColor(ContextCompat.getColor(mContext, R.color.color_FEFEFE))
                    iv.visibility = View.GONE
                }
                // The listener is attached to the parent because that view carries the key tag.
                parent.setOnClickListener(listener)
            }
        } else {
            ratioButtons.forEachIndexed { index, btn ->

                if (id == index) {
                    btn.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.bnav_text_selected,
                        )
                    )
                } else {
                    // Unselected button uses white text
                    btn.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.white,
                        )
                    )
                }
                // Re-attaching the listener on each call is harmless; it only replaces the
                // previous one.
                btn.setOnClickListener(listener)
            }
        }

    }

    /**
     * Only the close icon is registered with this listener, so any other id is ignored.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.close -> {
                dismiss()
            }
        }
    }

    init {
        rootView =
            LayoutInflater.from(mContext).inflate(R.layout.popwindow_fullscreen_ratio, null)
        ratioContainer = rootView.findViewById(R.id.rg_live_ratio)
        contentView = rootView
        ActivityUiUtil.hideNavKey(rootView)
        rootView.findViewById<ImageView>(R.id.close).setOnClickListener(this)

        // The width depends on the row style; the height always fills the parent.
        this.width = DensityUtils.dp2px(if (isKiwibit) 380F else 222F)
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Touches outside do not dismiss the popup, so the close icon is the in-popup way to close
        // it.
        isOutsideTouchable = false
        isFocusable = true
        animationStyle = R.style.left_right_anim

        // Rows are appended in the map's iteration order, and that order defines the indexes
        // setCheck uses.
        deviceRatioList.forEach {
            if (isKiwibit) {
                val radioItem = View.inflate(
                    mContext,
                    R.layout.inflater_player_ratio_item,
                    null,
                )
                ratioContainer?.addView(radioItem)
                radioItemViews.add(radioItem)
                // The map key goes on the tag so the caller's listener can tell which resolution
                // was tapped.
                radioItem.findViewById<RelativeLayout>(R.id.radio_parent).tag = it.key
                radioItem.findViewById<TextView>(R.id.btn_ratio).text =
                    ResolutionType.getShowTextByResolutionStr(
                        mContext, it.value
                    )
                // Only the auto resolution shows the tip icon. It shares the caller's listener,
                // which can tell it apart by its view id.
                if (it.value == VideoResolution.VIDEO_SIZE_AUTO.value) {
                    radioItem.findViewById<ImageView>(R.id.iv_tips).visibility = View.VISIBLE
                    radioItem.findViewById<ImageView>(R.id.iv_tips).setOnClickListener(listener)
                } else {
                    radioItem.findViewById<ImageView>(R.id.iv_tips).visibility = View.GONE
                }
            } else {
                val button = View.inflate(
                    mContext,
                    R.layout.inflater_player_ratio_item,
                    null,
                )
                ratioContainer?.addView(button)

                val btnRatio = button.findViewById<Button>(R.id.btn_ratio)
                ratioButtons.add(btnRatio)

                btnRatio.tag = it.key
                btnRatio.text =
                    ResolutionType.getShowTextByResolutionStr(mContext, it.value)

                if (it.value == VideoResolution.VIDEO_SIZE_AUTO.value) {
                    button.findViewById<ImageView>(R.id.iv_tips).visibility = View.VISIBLE
                    button.findViewById<ImageView>(R.id.iv_tips).setOnClickListener(listener)
                } else {
                    button.findViewById<ImageView>(R.id.iv_tips).visibility = View.GONE
                }
            }
        }
    }
}
