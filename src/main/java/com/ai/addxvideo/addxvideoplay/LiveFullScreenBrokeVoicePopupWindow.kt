/*
 * Builds a full-height side popup that lists four voice-changer choices and colors the one the
 * player reports as current. The constructor inflates the layout, sets up the list with the nested
 * adapter and sizes the window. The adapter reads the current type from the player each time it
 * binds a row. A tapped row is sent to the listener, and the row is colored only when the
 * listener's callback answers; refreshUI rebinds every row from the player's state.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.belvovia.common.ui.BaseRecycleView
import com.belvovia.common.ui.SpacesItemDecoration
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxvideo.R

class LiveFullScreenBrokeVoicePopupWindow(var player: AddxVideoCallback, var deviceBean: DeviceBean, val mContext: Context, var listener: LightListeners) : PopupWindow(),
    View.OnClickListener {
    /**
     * Voice-type codes shown as rows, in order; this same list is given to the adapter, so a row's
     * position equals its index here.
     */
    lateinit var mMenuList: List<Int>
    private lateinit var adapter: LiveBrokeVoiceAdapter
    private lateinit var rootView: View
    private lateinit var liveMenu: RelativeLayout

    init {
        AppFuntionHelper.isKIWIBIT()
        val mLayoutInflater = LayoutInflater.from(mContext)
        // Inflated with no parent, so the root's own layout params are not applied; the width and
        // height set below decide the popup's size.
        rootView = mLayoutInflater.inflate(R.layout.popwindow_fullscreen_broke_voice, null)
        ActivityUiUtil.hideNavKey(rootView)
        contentView = rootView
        rootView.findViewById<BaseRecycleView>(R.id.recycle_view_menu).layoutManager = LinearLayoutManager(
            mContext
        )
        rootView.findViewById<BaseRecycleView>(R.id.recycle_view_menu).addItemDecoration(
            SpacesItemDecoration(0, 0, DensityUtils.dp2px(9f), 0)
        )
        mMenuList = createBrokeVoice()
        // The adapter must be created after mMenuList is filled, since it takes that list as its
        // data.
        adapter = LiveBrokeVoiceAdapter(player, R.layout.item_live_fullscreen_broke_voice_pop_btn, mMenuList, listener)
        rootView.findViewById<BaseRecycleView>(R.id.recycle_view_menu).adapter = adapter

        // Fixed 222dp wide panel that spans the full height it is shown in.
        width = DensityUtils.dp2px(222f)
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
        // Focusable, so the popup takes key input such as back.
        isFocusable = true
        liveMenu = rootView.findViewById(R.id.rl_menu)
        animationStyle = R.style.left_right_anim
        // Hides the navigation keys again through the context once the popup closes.
        setOnDismissListener { ActivityUiUtil.hideNavKey(mContext) }
    }


    // Voice types: 0 normal, 1 man, 2 monster, 3 girl
    fun createBrokeVoice(): List<Int> {
        val brokeVoices = ArrayList<Int>()
        brokeVoices.add(0)
        brokeVoices.add(1)
        brokeVoices.add(2)
        brokeVoices.add(3)
        return brokeVoices
    }


    /**
     * Dismisses only when the clicked view has the close id; other ids and a null view do nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.close -> {
                dismiss()
            }
        }
    }

    /**
     * Rebinds every row, so each is recolored from player.getBrokeVoiceType(); this clears a tap
     * highlight the player does not report as current.
     */
    fun refreshUI() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Only makes the rl_menu container visible; it does not show the popup window itself.
     */
    fun showMenu() {
        liveMenu.visibility = View.VISIBLE
    }


    /**
     * Holds no selection state of its own; the current choice comes from player on every bind.
     */
    class LiveBrokeVoiceAdapter(
        var player: AddxVideoCallback,
        itemId: Int,
        userList: List<Int>?,
        var listener: LightListeners)
        : BaseQuickAdapter<Int, BaseViewHolder>(itemId, userList) {
        companion object {
            /** A voice changer row was applied: marks it in the given adapter. */
            @JvmStatic
            fun highlightItem(type: Int, iv_icon: ImageView?, tv_text: TextView?, adapter: LiveBrokeVoiceAdapter) =
                adapter.highlightItem(type, iv_icon, tv_text)
        }

        /**
         * The click handler is set again on each bind, so it captures this row's own views and
         * code.
         */
        override fun convert(helper: BaseViewHolder, item: Int) {
            val voiceType = item
            val iv_icon = helper.convertView.findViewById<ImageView>(R.id.iv_icon)
            val tv_text = helper.convertView.findViewById<TextView>(R.id.tv_text)

            helper.itemView.setOnClickListener { onItemClick(voiceType, iv_icon, tv_text) }
            // Example: if the player reports 2, the row with code 2 gets the theme color and rows
            // 0, 1 and 3 get white.
            val isSelected = player.getBrokeVoiceType() == voiceType
            val color_theme = mContext.resources.getColor(R.color.theme_color)
            val color_white = mContext.resources.getColor(R.color.white)
            iv_icon!!.imageTintList = ColorStateList.valueOf(if (isSelected) color_theme else color_white)
            tv_text!!.setTextColor(if (isSelected) color_theme else color_white)
            // A code outside 0 to 3 matches no branch and leaves the row's image and text as they
            // were.
            when (voiceType) {
                0 -> {
                    iv_icon.setImageResource(R.mipmap.live_change_voice_normal_white)
                    tv_text.text = mContext.resources.getString(R.string.change_voice_normal)
                }

                1 -> {
                    iv_icon.setImageResource(R.mipmap.live_change_voice_uncle_white)
                    tv_text.text = mContext.resources.getString(R.string.change_voice_man)
                }

                2 -> {
                    iv_icon.setImageResource(R.mipmap.live_change_voice_animal_white)
                    tv_text.text = mContext.resources.getString(R.string.change_voice_monster)
                }

                3 -> {
                    iv_icon.setImageResource(R.mipmap.live_change_voice_girl_white)
                    tv_text.text = mContext.resources.getString(R.string.change_voice_girl)
                }
            }
        }

        /**
         * Passes the tapped code as both integer arguments to the listener; the highlight runs
         * only if the listener calls selected, and it uses the tapped code, not the callback's
         * argument.
         */
        private fun onItemClick(type: Int, iv_icon: ImageView?, tv_text: TextView?) {
            LogUtils.d(TAG, "itemView---menu:$type")
            listener.brokeVoice(object : LightListeners.BrokeVoiceCallback {
                override fun selected(voiceType: Int) {
                    highlightItem(type, iv_icon, tv_text)
                }

            }, type, type)
        }

        /**
         * Paints only this row in the theme color; other rows keep their colors until the next
         * bind.
         */
        private fun highlightItem(type: Int, iv_icon: ImageView?, tv_text: TextView?) {
            LogUtils.d(TAG, "itemView---click--menu:${type}")
            iv_icon!!.imageTintList = ColorStateList.valueOf(mContext.resources.getColor(R.color.theme_color))
            tv_text!!.setTextColor(mContext.resources.getColor(R.color.theme_color))
        }

    }
}
