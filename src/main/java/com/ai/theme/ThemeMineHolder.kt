/*
 * Binds and updates a settings-list screen inflated from fragment_mine_theme_main. onCreate stores
 * the content view and context, and every later method finds its views by id on that stored view,
 * so onCreate must run first. Fixed rows get an ItemClickRouter with a numeric code. Dynamic rows
 * are added, toggled and removed by matching an Int tag among the children of the parent of the
 * location-manager row. setVipInfo rebuilds the subscription area and attaches TrackNodes, and
 * payTrack reads those nodes afterwards to report exposures.
 */
package com.ai.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.a4x.payment.activity.TrackedClickDispatcher
import com.a4x.payment.activity.ViewClickDispatcher
import com.a4x.tracker_core.Tracker
import com.a4x.tracker_core.TrackNode
import com.a4x.paymentcore.track.PaymentTracker
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.addx.themeMain.R
import com.ai.addxbase.ABTest
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.view.CommonSettingItemView

import DeviceTypeConstants.DeviceSettingsHolder

/**
 * Holder for the settings screen; the layout id comes from getLayoutId and the view tree is
 * supplied through onCreate.
 */
class ThemeMineHolder : DeviceSettingsHolder() {
    companion object {
        const val ZERO = 0
    }

    /**
     * Cached badge view for the smart-push card, filled on first use by updateSmartPushPlusRedTip.
     */
    var sppRedTip: View? = null

    /**
     * Delegates to the three-argument overload, passing an empty tenentId.
     */
    override fun onCreate(context: Context, content: View) {
        onCreate(context, content, "")
    }

    /**
     * super.onCreate runs before binding and context are assigned here; every other method reads
     * binding, so nothing else may be called until this has run.
     */
    override fun onCreate(context: Context, content: View, tenentId: String) {
        super.onCreate(context, content, tenentId)
        binding = content
        this.context = context
        // Each row gets its own router instance with a distinct code (17, 2 to 9, 11, 18, 19, 0
        // and 1 here), so clicks can be told apart downstream.
        binding.findViewById<LinearLayout>(R.id.iv_account_setting).setOnClickListener(ItemClickRouter(this,17))
        binding.findViewById<CommonSettingItemView>(R.id.rl_ai_bot_manager).apply {
            // The row text is produced by formatting the ai_assistant_name string with another
            // string resource as its argument.
            setContentText(context.getString(R.string.ai_assistant_name,context.getString(R.string.vico_assistant_name)))
            setOnClickListener(ItemClickRouter(this@ThemeMineHolder,2))
        }
        binding.findViewById<CommonSettingItemView>(R.id.rl_manager).setOnClickListener(ItemClickRouter(this,3))
        binding.findViewById<CommonSettingItemView>(R.id.share_device).setOnClickListener(ItemClickRouter(this,4))
        binding.findViewById<CommonSettingItemView>(R.id.rl_language).setOnClickListener(ItemClickRouter(this,5))
        binding.findViewById<CommonSettingItemView>(R.id.rl_linkage).setOnClickListener(ItemClickRouter(this,6))
        binding.findViewById<CommonSettingItemView>(R.id.rl_location_manager).setOnClickListener(ItemClickRouter(this,7))
        binding.findViewById<CommonSettingItemView>(R.id.rl_feedback).setOnClickListener(ItemClickRouter(this,8))
        binding.findViewById<CommonSettingItemView>(R.id.rl_help_center).setOnClickListener(ItemClickRouter(this,9))
        binding.findViewById<CommonSettingItemView>(R.id.rl_about).apply {
            setOnClickListener(ItemClickRouter(this@ThemeMineHolder,11))
            setContentText(context.getString(R.string.about, AppUtils.getAppName()))
        }
        binding.findViewById<CommonSettingItemView>(R.id.ai_assistant).apply {
            setOnClickListener(ItemClickRouter(this@ThemeMineHolder,18))
        }
        binding.findViewById<CommonSettingItemView>(R.id.change_track_url).apply {
            setOnClickListener(ItemClickRouter(this@ThemeMineHolder,19))
        }
        binding.findViewById<CommonSettingItemView>(R.id.ab_test_info).apply {
            setOnClickListener(ItemClickRouter(this@ThemeMineHolder,0))
        }
        /** 创意预览 */
        binding.findViewById<CommonSettingItemView>(R.id.creative_pre_view).apply {
            setOnClickListener(ItemClickRouter(this@ThemeMineHolder,1))
        }
        // These three rows keep the listeners attached above but start out hidden; nothing else in
        // this class shows them again.
        binding.findViewById<CommonSettingItemView>(R.id.change_track_url).visibility = View.GONE
        binding.findViewById<CommonSettingItemView>(R.id.ab_test_info).visibility = View.GONE
        binding.findViewById<CommonSettingItemView>(R.id.creative_pre_view).visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_theme_main
    }


    override fun payTrack() {

        // cloud_save and the other entries below may be absent, and they only have a TrackNode
        // once setVipInfo has attached one. A report is sent only when both the view and its node
        // exist, so calling this before setVipInfo reports nothing for them.
        if (binding.findViewById<ConstraintLayout>(R.id.cloud_save) != null && Tracker.getTrackNode(binding.findViewById<ConstraintLayout>(R.id.cloud_save)) != null) {
            PaymentTracker.payTrack(binding.findViewById<ConstraintLayout>(R.id.cloud_save))
        }

        if (binding.findViewById<ConstraintLayout>(R.id.save_4g) != null && Tracker.getTrackNode(binding.findViewById<ConstraintLayout>(R.id.save_4g)) != null) {
            PaymentTracker.payTrack(binding.findViewById<ConstraintLayout>(R.id.save_4g))
        }

        // The non-VIP entries are reported through paySPMCTrack, while the VIP cards above use
        // payTrack.
        if (binding.findViewById<LinearLayout>(R.id.ll_novip_cloud) != null && Tracker.getTrackNode(binding.findViewById<LinearLayout>(R.id.ll_novip_cloud)) != null) {
            PaymentTracker.paySPMCTrack(binding.findViewById<LinearLayout>(R.id.ll_novip_cloud))
        }

        if (binding.findViewById<LinearLayout>(R.id.ll_novip_4g) != null && Tracker.getTrackNode(binding.findViewById<LinearLayout>(R.id.ll_novip_4g)) != null) {
            PaymentTracker.paySPMCTrack(binding.findViewById<LinearLayout>(R.id.ll_novip_4g))
        }

        //  Ai Assistant.
        if (binding.findViewById<CommonSettingItemView>(R.id.rl_ai_bot_manager).visibility == View.VISIBLE){
            // No view carries this entry's tracking data, so a throwaway View is passed along with
            // explicit spm key/value pairs.
            PaymentTracker.payTrack(View(context) , "spmB" to "my_profile_page" , "spmC" to "settings_entry_group" , "spmD" to "chabot_settings_entry")
        }

    }

    /**
     * Only CommonSettingItemView children with an Int tag are checked, and the first match stops
     * the loop. Its mll_container, which also holds the "new" label added by addSettingItem, is
     * shown or hidden.
     */
    override fun refreshItemTip(itemId: Int, isShow: Boolean) {
        val parent = binding.findViewById<CommonSettingItemView>(R.id.rl_location_manager).parent as? ViewGroup ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is CommonSettingItemView) {
                val currentId = child.tag as? Int ?: continue
                if (currentId == itemId) {
                    child.mll_container.visibility = if (isShow) View.VISIBLE else View.GONE
                    break
                }
            }
        }
    }

    /**
     * Unlike refreshItemTip, any child type with an Int tag is matched. Only the first match is
     * removed; if nothing matches, the method does nothing.
     */
    override fun removeSettingItem(itemId: Int) {
        val parent = binding.findViewById<CommonSettingItemView>(R.id.rl_location_manager).parent as? ViewGroup ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val currentId = child.tag as? Int ?: continue
            if (currentId == itemId) {
                parent.removeView(child)
                return
            }
        }
    }

    override fun addSettingItem(
        contextText: String,
        icon: Int,
        itemId: Int,
        isShow: Boolean,
        newBgRes: Drawable,
        ifGone: Boolean
    ) {
        // The AI bot row's visibility is recalculated on every call, before the parent and
        // duplicate checks, so it updates even when no row gets added.
        val hasDevice = DeviceManager.getInstance().all.isNotEmpty()
        // noLiveSupport is true only when there is at least one device and all of them report
        // enableLiveChat == true. With no devices it is false, so the row follows the ABTest flag
        // alone.
        val noLiveSupport = hasDevice && DeviceManager.getInstance().all.all { it.enableLiveChat == true }
        binding.findViewById<CommonSettingItemView>(R.id.rl_ai_bot_manager).apply {
            // Example: the flag is on and two devices exist, one with enableLiveChat false; then
            // noLiveSupport is false and the row is VISIBLE. If both had true, the row would be
            // GONE.
            visibility = if (ABTest.getInstance().isOn("home_ai_chatbot") && !noLiveSupport){
                View.VISIBLE
            }else{
                View.GONE
            }
        }

        val parent = binding.findViewById<CommonSettingItemView>(R.id.rl_location_manager).parent as? ViewGroup
        if (parent == null)
            return
        for (i in 0 until parent.childCount) {
            // An existing child with the same tag blocks the insert, so repeated calls with one
            // itemId add the row only once.
            if (parent.getChildAt(i).tag == itemId) {
                return // 有重复的就不添加
            }
        }

        // The row is built in code with item height, a 1dp top gap and 16dp horizontal padding
        // taken from dimension resources.
        val item = CommonSettingItemView(context)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            item.context.resources.getDimensionPixelSize(R.dimen.app_item_height)
        )
        params.topMargin = item.context.resources.getDimensionPixelSize(R.dimen.dp_1)
        item.layoutParams = params
        item.setPadding(
            item.context.resources.getDimensionPixelSize(R.dimen.dp_16),
            0,
            item.context.resources.getDimensionPixelSize(R.dimen.dp_16),
            0
        )
        item.setContentText(contextText)
        item.titleIcon.visibility = View.VISIBLE
        item.titleIcon.setImageResource(icon)
        // When ifGone is true, a small white-text label on newBgRes is placed at the end of
        // mll_container, the same container that refreshItemTip later toggles.
        if (ifGone) {
            item.mll_container.addView(
                TextView(item.context).apply {
                    layoutParams = android.widget.FrameLayout.LayoutParams(-2, -2).apply {
                        gravity = android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL
                        marginEnd = item.context.resources.getDimensionPixelSize(R.dimen.dp_8)
                    }
                    background = newBgRes
                    text = this.context.getString(R.string.new_tag)
                    textSize = 10f
                    setTextColor(0xFFFFFFFF.toInt())
                }
            )
        }
        item.visibility = if (isShow) View.VISIBLE else View.GONE
        // The Int tag set here is the key that refreshItemTip, removeSettingItem and the duplicate
        // check all match on.
        item.tag = itemId
        item.setOnClickListener(TrackedClickDispatcher(item,this,itemId,4))

        // The anchor is the location-manager row's index; indexOfChild gives -1 if that view is
        // not a child of parent.
        var insertIndex = parent.indexOfChild(binding.findViewById<CommonSettingItemView>(R.id.rl_location_manager))

        // This finds the position of an already-added row tagged 1040, or keeps -1 if there is
        // none.
        var contrIndex = -1
        for (i in 0 until parent.childCount) {
            if (parent.getChildAt(i).tag == 1040) {
                contrIndex = i
                break
            }
        }

        // 1041 goes right after an existing 1040 item, everything else after the location item
        when (itemId) {
            1040 -> {
                // For 1040 with anchor index 3, the row goes to index 4; with a missing anchor
                // (-1), it is appended at childCount.
                insertIndex = if (insertIndex < 0) parent.childCount else insertIndex + 1
            }
            1041 -> {
                if (contrIndex >= 0) {
                    // For 1041 with the 1040 row at index 4, the row goes to index 5. Without a
                    // 1040 row it falls back to the anchor plus one; with a missing anchor that is
                    // 0, the top of the list.
                    insertIndex = contrIndex + 1
                } else {
                    insertIndex += 1
                }
            }
            else -> {
                insertIndex += 1
            }
        }

        parent.addView(item, insertIndex)
        // Adding a visible 1004 row hides the fixed location-manager row. It stays in the parent,
        // so it still works as the insertion anchor and lookup point.
        if (itemId == 1004 && isShow)
            binding.findViewById<CommonSettingItemView>(R.id.rl_location_manager).visibility = View.GONE

    }

    /**
     * Stores the listener that onDestroy later clears.
     */
    override fun setOnItemClickListener(listener: DeviceSettingsHolder.ItemClickListener) {
        mItemClickListener = listener
    }

    override fun setAiAssistentVisable(isVisable: Boolean) {
        if (isVisable){
            binding.findViewById<CommonSettingItemView>(R.id.ai_assistant).visibility = View.VISIBLE
        }else {
            binding.findViewById<CommonSettingItemView>(R.id.ai_assistant).visibility = View.GONE
        }
    }

    /**
     * 设置用户信息
     */
    override fun setUserInfo(userName: String, userAccount: String) {
        // Writes both strings as given; null-safety and formatting are the caller's job.
        binding.findViewById<TextView>(R.id.tv_nick_name).text = userName
        binding.findViewById<TextView>(R.id.tv_account).text = userAccount
    }
    /**
     * The int type is passed straight to the feedback row's setRedPointVisible.
     */
    override fun setFAQRedPoint(type: Int) {
        binding.findViewById<CommonSettingItemView>(R.id.rl_feedback).setRedPointVisible(type)
    }

    override fun setShowAlexaItem(show: Boolean) {
        // Only visibility changes; the row's click router from onCreate stays attached.
        binding.findViewById<CommonSettingItemView>(R.id.rl_linkage).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 设置Vip信息
     */
    override fun setVipInfo(
        title: String,
        desc: String,
        bandWidthType: Int,
        list: java.util.HashMap<String, UserVipResponse.VipStatus>?,
    ) {
        // Clearing first lets this be called repeatedly without stacking inflated cards.
        binding.findViewById<LinearLayout>(R.id.ll_vip).removeAllViews()
        // Key "0" is read as the cloud entry and key "1" as the 4g entry, judging by the views
        // they drive. The full card layout is used when either entry has VIP or both have a
        // device. Example: "0" with a device but no VIP and "1" with no device fails this test and
        // falls through to the single non-VIP card.
        if (list?.get("0") != null && list.get("0")!!.hasVip || (list?.get("1") != null && list.get("1")!!.hasVip)
            || (list?.get("0")?.hasDevice == true && list?.get("1")?.hasDevice == true)) {
            val root =
                LayoutInflater.from(context).inflate(R.layout.item_vip_middle, null, false)
            binding.findViewById<LinearLayout>(R.id.ll_vip).addView(root)
            binding.findViewById<LinearLayout>(R.id.ll_vip).visibility = View.VISIBLE
            // With VIP the card is tagged vip_cell_entry. Without VIP but with a device it is
            // tagged non_vip_entry_module. In that case button_state is try_free unless hasReceive
            // is true, when it becomes upgrade_now.
            if (list?.get("0")?.hasVip == true) {
                binding.findViewById<ConstraintLayout>(R.id.cloud_save).visibility =
                    View.VISIBLE
                Tracker.setTrackNode(binding.findViewById<ConstraintLayout>(R.id.cloud_save), TrackNode("spmC" to "vip_cell_entry", "vip_type" to "awareness"))
                // Each card state gets its own router code (10, 12, 13, 14), so VIP and non-VIP
                // clicks can be told apart.
                binding.findViewById<ConstraintLayout>(R.id.cloud_save).setOnClickListener(ItemClickRouter(this@ThemeMineHolder,10))
                binding.findViewById<TextView>(R.id.cloud_plan_name).text = title
            } else {
                if(list?.get("0")?.hasDevice == true){
                    binding.findViewById<ConstraintLayout>(R.id.cloud_save).visibility = View.VISIBLE
                    if(list?.get("0")?.hasReceive != true){
                        Tracker.setTrackNode(binding.findViewById<ConstraintLayout>(R.id.cloud_save), TrackNode("spmC" to "non_vip_entry_module", "button_state" to "try_free", "vip_type" to "awareness"))
                    }else{
                        Tracker.setTrackNode(binding.findViewById<ConstraintLayout>(R.id.cloud_save), TrackNode("spmC" to "non_vip_entry_module", "button_state" to "upgrade_now", "vip_type" to "awareness"))
                    }
                    binding.findViewById<ConstraintLayout>(R.id.cloud_save).setOnClickListener(ItemClickRouter(this@ThemeMineHolder,12))
                    binding.findViewById<TextView>(R.id.cloud_plan_name).text =
                        title
                }else{
                    // With neither VIP nor a device for this key, the cloud card is hidden inside
                    // the otherwise visible middle layout.
                    binding.findViewById<ConstraintLayout>(R.id.cloud_save).visibility = View.GONE
                }
            }
            if (list?.get("1")?.hasVip == true) {
                binding.findViewById<ConstraintLayout>(R.id.save_4g).visibility = View.VISIBLE
                Tracker.setTrackNode(binding.findViewById<ConstraintLayout>(R.id.save_4g), TrackNode("spmC" to "vip_cell_entry", "vip_type" to "4g"))
                binding.findViewById<ConstraintLayout>(R.id.save_4g).setOnClickListener(ItemClickRouter(this@ThemeMineHolder,13))
            } else {
                if(list?.get("1")?.hasDevice == true){
                    binding.findViewById<ConstraintLayout>(R.id.save_4g).visibility = View.VISIBLE
                    if(list?.get("1")?.hasReceive != true){
                        Tracker.setTrackNode(binding.findViewById<ConstraintLayout>(R.id.save_4g), TrackNode("spmC" to "non_vip_entry_module", "button_state" to "try_free", "vip_type" to "4g"))
                    }else{
                        Tracker.setTrackNode(binding.findViewById<ConstraintLayout>(R.id.save_4g), TrackNode("spmC" to "non_vip_entry_module", "button_state" to "upgrade_now", "vip_type" to "4g"))
                    }
                    binding.findViewById<ConstraintLayout>(R.id.save_4g).setOnClickListener(ItemClickRouter(this@ThemeMineHolder,14))
                }else{
                    binding.findViewById<ConstraintLayout>(R.id.save_4g).visibility =
                        View.GONE
                }
            }
        } else {
            // Only one non-VIP card is shown: the cloud one when key "0" has a device, otherwise
            // the 4g one. The return skips the final hide.
            if(list?.get("0")?.hasDevice == true){
                val root =
                    LayoutInflater.from(context).inflate(R.layout.item_novip_middle, null, false)
                binding.findViewById<LinearLayout>(R.id.ll_vip).visibility = View.VISIBLE
                binding.findViewById<LinearLayout>(R.id.ll_vip).addView(root)
                var hintWords: String?
                if(list?.get("0")?.hasReceive != true){
                    hintWords = context.getString(R.string.upgrade_for_free)
                }else{
                    hintWords = context.getString(R.string.upgrade_now_btn)
                }
                binding.findViewById<TextView>(R.id.tv_novip_cloud).text = hintWords!!
                // The tracking state is derived from the chosen text, so button_state always
                // matches the wording on screen.
                hintWords.let {
                    if(it == context.getString(R.string.upgrade_for_free)){
                        Tracker.setTrackNode(binding.findViewById<LinearLayout>(R.id.ll_novip_cloud), TrackNode("spmC" to "non_vip_entry_module", "button_state" to "try_free", "vip_type" to "awareness"))
                    }else{
                        Tracker.setTrackNode(binding.findViewById<LinearLayout>(R.id.ll_novip_cloud), TrackNode("spmC" to "non_vip_entry_module", "button_state" to "upgrade_now", "vip_type" to "awareness"))
                    }
                }
                binding.findViewById<LinearLayout>(R.id.ll_novip_cloud).setOnClickListener(ItemClickRouter(this@ThemeMineHolder,15))
                return
            } else {
                if(list?.get("1")?.hasDevice == true){
                    val root =
                        LayoutInflater.from(context).inflate(R.layout.item_novip_middle_4g, null, false)
                    binding.findViewById<LinearLayout>(R.id.ll_vip).visibility = View.VISIBLE
                    binding.findViewById<LinearLayout>(R.id.ll_vip).addView(root)
                    var hintWords: String?
                    if(list?.get("1")?.hasReceive != true){
                        hintWords = context.getString(R.string.upgrade_for_free)
                    }else{
                        hintWords = context.getString(R.string.upgrade_now_btn)
                    }
                    binding.findViewById<TextView>(R.id.tv_novip_4g).text = hintWords!!
                    hintWords.let {
                        if(it == context.getString(R.string.upgrade_for_free)){
                            Tracker.setTrackNode(binding.findViewById<LinearLayout>(R.id.ll_novip_4g), TrackNode("spmC" to "non_vip_entry_module", "button_state" to "try_free", "vip_type" to "4g"))
                        }else{
                            Tracker.setTrackNode(binding.findViewById<LinearLayout>(R.id.ll_novip_4g), TrackNode("spmC" to "non_vip_entry_module", "button_state" to "upgrade_now", "vip_type" to "4g"))
                        }
                    }
                    binding.findViewById<LinearLayout>(R.id.ll_novip_4g).setOnClickListener(ItemClickRouter(this@ThemeMineHolder,16))
                    return
                }
                // Reached only when neither key reports a device, so the whole subscription area
                // is hidden.
                binding.findViewById<LinearLayout>(R.id.ll_vip).visibility = View.GONE
            }

        }
    }

    /**
     * A null card makes show a no-op, while hiding uses a safe call.
     */
    override fun updateSmartPushPlus(show: Boolean, onSmartPushPlusViewMoreClick: () -> Unit) {
        val card = binding.findViewById<FrameLayout>(R.id.smart_push_plus_card)
        if(show){
            if(card!= null){
                LogUtils.d("ThemeDeviceSettingsHolder","smartPushPlus show ")
                card.visibility = View.VISIBLE
                // Inflation, the view-more listener and the exposure report happen only when the
                // card is still empty. Later shows just set it visible again, so each is done once
                // per card.
                if(card.childCount == 0) {
                    LayoutInflater.from(card.context)
                        .inflate(R.layout.item_smart_push_plus_card, card)
                    binding.findViewById<TextView>(R.id.tv_view_more)?.setOnClickListener(ViewClickDispatcher(onSmartPushPlusViewMoreClick,27))
                    PaymentTracker.payTrack(card, "spmB" to "my_profile_page", "spmC" to "smart_push_plus_entry_module")
                }
            }
        }else{
            card?.visibility = View.GONE
            LogUtils.d("ThemeDeviceSettingsHolder","smartPushPlus hide")
        }
    }

    override fun updateSmartPushPlusRedTip(show: Boolean) {
        // The lookup is cached. If it returns null, it is retried on the next call.
        if(sppRedTip == null){
            sppRedTip = binding.findViewById<View>(R.id.new_badge)
        }
        sppRedTip?.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * Drops the listener reference stored by setOnItemClickListener; the views and their routers
     * are left in place.
     */
    override fun onDestroy() {
        mItemClickListener = null
    }
    override fun setRedPointVisible(type: Int) {
    }
}
