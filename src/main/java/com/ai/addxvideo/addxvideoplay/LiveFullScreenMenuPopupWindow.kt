/*
 * Builds a full-screen live-view side menu as a PopupWindow: it picks which numbered entries a
 * device gets, shows them in a grid through the inner adapter and routes taps to LightListeners
 * callbacks or to local icon repaints. The same int ids drive both drawing in convert and acting
 * in the item click handler: 2 alarm, 3 motion tracking, 4 white light, 5 preset location, 6
 * device settings, 10 magicPix. Ringing, light, tracking and magicPix state is read from the
 * AddxVideoCallback player whenever an item binds or is tapped, not cached here. The root view
 * switches between the menu and a rocker position panel that is built on first use. Companion
 * helpers repaint one icon when a callback reports a new state, and navigation keys are hidden
 * again on dismiss.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvovia.common.ui.BaseRecycleView
import com.belvovia.common.ui.SpacesItemDecoration
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxvideo.R

class LiveFullScreenMenuPopupWindow(
    var player: AddxVideoCallback,
    var deviceBean: DeviceBean,
    val mContext: Context,
    var listener: LightListeners,
    var isShowMagicPix: Boolean = false
) : PopupWindow(), View.OnClickListener {
    /**
     * Log tag for the item click log line.
     */
    @JvmField val tag = "LiveFullScreenMenuPopupWindow"

    /**
     * Read once at construction; it decides grid columns, spacing, popup width, which entries
     * appear and whether state is shown by background or by tint.
     */
    private val kiwibit = AppFuntionHelper.isKIWIBIT()
    /** KIWIBIT shows a menu button's state by its circle background instead of its icon. */
    @JvmField val useBackgroundCircle = kiwibit
    private lateinit var rootView: View
    private lateinit var adapter: LiveMenuAdapter
    /**
     * Assigned only when the preset location panel is first opened.
     */
    private lateinit var rockerPosition: RockerPositionLayout
    /**
     * Stays null until the preset panel is built, so it doubles as the "panel already built" flag
     * in showRockerPostion.
     */
    private var rockerContainer: FrameLayout? = null
    private lateinit var liveMenu: RelativeLayout

    /**
     * The order of the checks is the display order. Example: a non-KIWIBIT admin device that
     * supports sport auto, rocker (not AP), alarm and light gives [3, 5, 2, 4, 6]; a KIWIBIT
     * device with none of these and isShowMagicPix false gives an empty list and an empty grid.
     */
    fun createLiveOptMenuBy(bean: DeviceBean): List<Int> {

        val list = ArrayList<Int>()

        // 3: motion tracking
        if (bean.isSupportSportAuto() && bean.isAdmin) {
            list.add(3)
        }
        // 5: preset location
        if (bean.isSupportRocker() && bean.mApType != true) {
            list.add(5)
        }

        // 10: magicPix
        if (kiwibit && isShowMagicPix){
            list.add(10)
        }

        // 2: alarm
        if (bean.isSupportAlarm()) {
            list.add(2)
        }

        // 4: white light
        if (bean.isSupportLight())list.add(4)

        // 6: device settings
        if (!kiwibit)list.add(6)

        return list
    }

    init {
        // Inflated with no parent, so the popup size comes from width and height set below, not
        // from the layout root.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_fullscreen_menu, null)
        ActivityUiUtil.hideNavKey(rootView)
        // The PopupWindow shows whatever contentView holds, so this must be set before the window
        // is shown.
        contentView = rootView
        rootView.findViewById<TextView>(R.id.close).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.video_setting).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.video_history).setOnClickListener(this)

        // Three columns for KIWIBIT, two otherwise.
        rootView.findViewById<BaseRecycleView>(R.id.recycle_view_menu).layoutManager =
            GridLayoutManager(mContext, if (kiwibit) 3 else 2)
        // Only the third spacing argument is non-zero, and only outside KIWIBIT, where it is 9dp
        // converted to pixels.
        rootView.findViewById<BaseRecycleView>(R.id.recycle_view_menu).addItemDecoration(
            SpacesItemDecoration(
                0, 0,
                if (kiwibit) 0 else
                    DensityUtils.dp2px(
                        9f
                    ), 0
            )
        )

        // The click handler captures this same list that the adapter binds, so position i always
        // maps to the id shown at that cell.
        val list = createLiveOptMenuBy(deviceBean)

        adapter = LiveMenuAdapter(player, R.layout.item_live_fullscreen_pop_btn,list, listener)
        adapter.setOnItemClickListener { _, view, i ->
            LogUtils.d(
                tag,
                "onItemClick======menu:" + list[i]
            )
            val menu = list[i]
            // The tapped cell's icon is handed to the callbacks so they repaint exactly that view
            // later.
            val v = view.findViewById<ImageView>(R.id.iv_icon)
            when (menu) {
                // white light
                4 -> {
                    // The callback's arguments are ignored; updateLightIcon re-reads
                    // player.whiteLightOn when the light reports back.
                    listener.light { _, _ -> updateLightIcon(this@LiveFullScreenMenuPopupWindow, v) }
                }

                // motion tracking
                3 -> {
                    // The loading animation stays until the sport callback calls
                    // updateSportTrackIcon, which stops it and swaps in the tracking icon tinted
                    // by the reported state.
                    loadingOptAni(v)
                    listener.sport { _, b ->
                        updateSportTrackIcon(
                            v,
                            this@LiveFullScreenMenuPopupWindow,
                            b
                        )
                    }
                }

                // alarm
                2 -> {
                    // When already ringing, the icon is painted red, a toast shows and no ring
                    // request is made; otherwise the popup closes first and the ring request gets
                    // a RingCallback holding this popup and icon.
                    if (player.isRinging()) {
                        if (kiwibit) {
                            v.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_circle_color_93000a)
                        } else {
                            v.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_corners_60_red)
                        }
                        ToastUtils.showShort(com.ai.addxvideo.R.string.alarm_playing)
                        dismiss()
                    } else {
                        dismiss()
                        listener.ring(RingCallback(this@LiveFullScreenMenuPopupWindow, v))
                    }
                }

                // device settings
                6 -> {
                    // Settings does not dismiss the popup.
                    listener.setting()
                }

                // preset location
                5 -> {
                    // Runs the guide dialog check, swaps the menu for the rocker panel, then
                    // reports the panel was shown.
                    PlayerDialogHelper.checkShowPreLocationGuideDialog(mContext)
                    showRockerPostion()
                    RockerControlManager.instance.reportOnPreLocationShow(player)
                }

                // magicPix
                10 -> {
                    // Only repaints the background from the player's current magicPix state;
                    // nothing is sent to the listener here.
                    if (player.magicPixEnableStatus){
                        v.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_circle_fill_green)
                    }else{
                        v.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_circle_222522)
                    }
                }
            }
        }
        // Attached after the click listener is set, so the first tap already reaches the handler.
        rootView.findViewById<RecyclerView>(R.id.recycle_view_menu).adapter = adapter

        // 设置弹出窗体的宽高
        this.width = DensityUtils.dp2px(if (kiwibit)380f else 222f)
        this.height = LinearLayout.LayoutParams.MATCH_PARENT
        // 设置弹出窗体可点击
        this.isOutsideTouchable = false
        // Focusable lets the popup take input focus from the window underneath.
        this.isFocusable = true

        liveMenu = rootView.findViewById(R.id.rl_menu)

        // 设置弹出窗体动画效果
        this.animationStyle = R.style.left_right_anim
        // Dismissing can bring the navigation keys back, so they are hidden again through the
        // context.
        setOnDismissListener { hideNavKeyOnDismiss(this@LiveFullScreenMenuPopupWindow) }
    }

    /**
     * Close and history just dismiss; the setting button calls the listener and leaves the popup
     * open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> {
                dismiss()
            }

            R.id.video_setting -> {
                listener.setting()
            }

            R.id.video_history -> dismiss()

        }
    }

    /**
     * Rebinds every cell, so convert re-reads the player's ringing, light, tracking and magicPix
     * state.
     */
    fun refreshUI() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The theme tint set here stays on the view; updateSportTrackIcon replaces it, clearing it to
     * null when tracking is off.
     */
    fun loadingOptAni(view: ImageView) {
        view.imageTintList = ColorStateList.valueOf(view.context.resources.getColor(com.ai.addxvideo.R.color.theme_color))
        view.setImageResource(com.ai.addxvideo.R.drawable.ic_svg_anim_loading)
        // The animation starts only if the loading drawable is Animatable; otherwise it is shown
        // static.
        if(view.drawable is Animatable){
            var animatedVectorDrawable = (view.drawable as Animatable)
            animatedVectorDrawable.start()
        }
    }


    /**
     * Back from the rocker panel; if that panel was never built, only the menu becomes visible.
     */
    fun showMenu() {
        liveMenu.visibility = View.VISIBLE
        rockerContainer?.visibility = View.GONE
    }

    /**
     * The panel is created and added to its container once; later calls only toggle visibility,
     * and its back listener returns to showMenu.
     */
    fun showRockerPostion() {
        liveMenu.visibility = View.GONE
        if (rockerContainer == null) {
            rockerPosition = RockerPositionLayout(player, deviceBean,
                mContext, object : RockerPositionLayout.BackListener {
                    override fun back() {
                        showMenu()
                    }

                }
            )
            rockerContainer = rootView.findViewById(R.id.frame_rocker_position)
            rockerContainer?.addView(rockerPosition)
        }
        rockerContainer?.visibility = View.VISIBLE
    }


    /**
     * Binds each int id to its label, icon and background or tint, reading the player's state on
     * every bind.
     */
    class LiveMenuAdapter(
        var player: AddxVideoCallback,
       item: Int,
        list: List<Int>?,
        var listener: LightListeners
    ) : BaseQuickAdapter<Int, BaseViewHolder>(item,list) {
        override fun convert(helper: BaseViewHolder, menu: Int?) {
            // Items are expected to be non-null; the cast throws on a null item.
            menu as Int
            when (menu) {
                // alarm
                2 -> {
                    val view = helper.convertView.findViewById<ImageView>(R.id.iv_icon)
                    val tv_text = helper.convertView.findViewById<TextView>(R.id.tv_text)
                    tv_text.setText(R.string.alert_buttom)
                    // KIWIBIT marks ringing by a circle background; otherwise a red rounded
                    // background marks ringing and background 0 clears it.
                    if (AppFuntionHelper.isKIWIBIT()){
                        view.setImageResource(com.ai.addxvideo.R.mipmap.live_alarm_wihite)
                        if (player.isRinging()) {
                            view.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_circle_color_93000a)
                        } else {
                            view.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_circle_222522)
                        }
                    }else{
                        view.setImageResource(com.ai.addxvideo.R.mipmap.ring_white)
                        if (player.isRinging()) {
                            view.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_corners_60_red)
                        } else {
                            view.setBackgroundResource(0)
                        }
                    }

                }

                // sound
                1 -> {
                    val view = helper.convertView.findViewById<ImageView>(R.id.iv_icon)
                    view.setImageResource(com.ai.addxvideo.R.mipmap.voice_black_notalk)
                    val tv_text = helper.convertView.findViewById<TextView>(R.id.tv_text)
                    tv_text.setText(R.string.sound)
                }

                // white light
                4 -> {
                    val tv_text = helper.convertView.findViewById<TextView>(R.id.tv_text)
                    tv_text.setText(R.string.white_light)

                    // KIWIBIT shows the light state by background; otherwise by tinting the icon
                    // theme color when on and white when off.
                    if (AppFuntionHelper.isKIWIBIT()){
                        var view = helper.convertView.findViewById<ImageView>(R.id.iv_icon)
                        view.setImageResource(com.ai.addxvideo.R.mipmap.withe_light)
                        if (player.whiteLightOn){
                            view.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_circle_fill_green)
                        }else{
                            view.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_circle_222522)
                        }
                    }else{
                        var view = helper.convertView.findViewById<ImageView>(R.id.iv_icon)
                        view.setImageResource(com.ai.addxvideo.R.mipmap.light_white)
                        view.imageTintList = ColorStateList.valueOf(if (player.whiteLightOn)mContext.resources.getColor(com.ai.addxvideo.R.color.theme_color) else mContext.resources.getColor(com.ai.addxvideo.R.color.white))
                    }
                }

                // motion tracking
                3 -> {
                    val view = helper.convertView.findViewById<ImageView>(R.id.iv_icon)
                    view.setImageResource(com.ai.addxvideo.R.mipmap.rocker_white)

                    // Looks up the same iv_icon view again; the tint is theme color while tracking
                    // is open and white otherwise.
                    val view2 = helper.convertView.findViewById<ImageView>(R.id.iv_icon)
                    view2.imageTintList = ColorStateList.valueOf(if (player.sportTrackOpen) mContext.resources.getColor(com.ai.addxvideo.R.color.theme_color) else mContext.resources.getColor(com.ai.addxvideo.R.color.white))

                    val tv_text = helper.convertView.findViewById<TextView>(R.id.tv_text)
                    tv_text.setText(R.string.motion_tracking)

                }

                // device settings
                6 -> {
                    val tv_text = helper.convertView.findViewById<TextView>(R.id.tv_text)
                    // The label text goes through GlobalSwap.resConfig(...).configDevice() instead
                    // of being set straight from the string resource.
                    tv_text.setText(GlobalSwap.resConfig(R.string.device_info).configDevice())
                    val view = helper.convertView.findViewById<ImageView>(R.id.iv_icon)
                    view.setImageResource(com.ai.addxvideo.R.mipmap.setting_white)
                }

                // preset location
                5 -> {
                    val view = helper.convertView.findViewById<ImageView>(R.id.iv_icon)
                    view.setImageResource(com.ai.addxvideo.R.mipmap.prelocation_white)
                    val tv_text = helper.convertView.findViewById<TextView>(R.id.tv_text)
                    tv_text.setText(R.string.preset_location)
                }

                // magicPix
                10 -> {
                    val view = helper.convertView.findViewById<ImageView>(R.id.iv_icon)
                    view.setImageResource(com.ai.addxvideo.R.mipmap.full_screen_magic)
                    val tv_text = helper.convertView.findViewById<TextView>(R.id.tv_text)
                    tv_text.setText(R.string.b_live_view_magicPix)
                    if (player.magicPixEnableStatus){
                        view.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_circle_fill_green)
                    }else{
                        view.setBackgroundResource(com.ai.addxvideo.R.drawable.bg_circle_222522)
                    }

                }
            }
        }

        /**
         * The returned listener finds iv_icon inside the given cell, stops any running loading
         * animation and shows the tracking icon, tinting it only when the flag is true; a cell
         * without iv_icon makes each step a no-op.
         */
        fun getSportAutoTrackListener(view: View): LightListeners.SportAutoTrackListener {
            return LightListeners.SportAutoTrackListener { _, b ->
                val ivIcon = view.findViewById<ImageView>(com.ai.addxvideo.R.id.iv_icon)
                (ivIcon?.drawable as? Animatable)?.stop()
                ivIcon?.setImageResource(com.ai.addxvideo.R.mipmap.sport_track_move)
                ivIcon?.imageTintList = if (b) ColorStateList.valueOf(view.context.resources.getColor(com.ai.addxvideo.R.color.theme_color)) else null
            }
        }

    }

    companion object {
        /**
         * Uses the player's current light state, not any value from the callback; KIWIBIT swaps
         * the circle background, others reset the icon and tint it.
         */
        fun updateLightIcon(
            liveFullScreenMenuPopupWindow: LiveFullScreenMenuPopupWindow,
            ivIcon: ImageView
        ) {
            LogUtils.d(
                "d",
                "LIGHT_TYPE=======" + liveFullScreenMenuPopupWindow.player.whiteLightOn
            )
            if (liveFullScreenMenuPopupWindow.kiwibit){
                ivIcon.setBackgroundResource(if (liveFullScreenMenuPopupWindow.player.whiteLightOn) com.ai.addxvideo.R.drawable.bg_circle_fill_green else com.ai.addxvideo.R.drawable.bg_circle_222522)
            }else{
                ivIcon.setImageResource(com.ai.addxvideo.R.mipmap.light_white)
                var isOn = liveFullScreenMenuPopupWindow.player.whiteLightOn
                ivIcon.imageTintList = ColorStateList.valueOf(if (isOn)liveFullScreenMenuPopupWindow.mContext.resources.getColor(com.ai.addxvideo.R.color.theme_color) else liveFullScreenMenuPopupWindow.mContext.resources.getColor(com.ai.addxvideo.R.color.white))
            }
        }

        /** The white light switched: the icon shows the light's new state. */
        fun bindIcon(popupWindow: LiveFullScreenMenuPopupWindow, ivIcon: ImageView) = updateLightIcon(popupWindow, ivIcon)

        /** Motion tracking switched: the icon shows whether it is on. */
        fun updateIconState(view: ImageView?, popupWindow: LiveFullScreenMenuPopupWindow, isOn: Boolean) =
            updateSportTrackIcon(view, popupWindow, isOn)

        /**
         * Uses the context-based overload, since the root view is the one passed in init.
         */
        fun hideNavKeyOnDismiss(liveFullScreenMenuPopupWindow: LiveFullScreenMenuPopupWindow) {
            ActivityUiUtil.hideNavKey(liveFullScreenMenuPopupWindow.mContext)
        }

        /**
         * A null view makes every step a no-op; stopping first ends the animation started by
         * loadingOptAni, and a null tint when off restores the drawable's own colors.
         */
        fun updateSportTrackIcon(view: ImageView?, liveFullScreenMenuPopupWindow: LiveFullScreenMenuPopupWindow, b: Boolean) {
            (view?.drawable as? Animatable)?.stop()
            view?.setImageResource(com.ai.addxvideo.R.mipmap.sport_track_move)
            view?.imageTintList = if (b) ColorStateList.valueOf(liveFullScreenMenuPopupWindow.mContext.resources.getColor(com.ai.addxvideo.R.color.theme_color)) else null
        }
    }
}
