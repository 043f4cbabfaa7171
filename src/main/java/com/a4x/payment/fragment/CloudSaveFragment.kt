/*
 * Shows the cloud-storage subscription purchase screen. It has a horizontally scrolling row of
 * tier tabs, the selected tier's products in two check lists (common plus subscription, and
 * upgrade), a grid of tier descriptions and one pay button. Data enters through setProductsListUI,
 * which stores the tiers and posts updateTabChildList; that builds the tabs, picks a default one
 * and calls selectTab, which highlights it and runs showTier to fill the product lists. Checking a
 * product in either list clears the other list and calls updatePayButton, whose text, tag and
 * enabled state drive the pay button's branch in onClick. VIP changes arrive through
 * vipChangeListener, registered in initData and removed in onDestroy.
 */
package com.a4x.payment.fragment

import app.settings.AppPreferences
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.a4x.payment.activity.TierContrastActivity
import com.a4x.payment.fragment.adapter.TierDescAdapter
import com.pay.paymentcore.PayManager
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.belvovia.common.utils.Utils
import com.ai.addx.model.PaySupportDevice
import com.ai.addx.model.ProductBean
import com.ai.addx.model.response.ProductDescReponse
import com.ai.addx.model.response.TierListResponseV2
import com.ai.addx.model.response.TierListResponseV2.DataBean.TierBean
import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.addxbase.AccountVipManager
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.parseVipName
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.PaymentUtil
import com.ai.addxbase.util.TimeUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.alibaba.fastjson.JSON
import com.base.resmodule.view.MyToolBar
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch


/**
 * Extends BaseActivity, so it runs as a screen started through buildIntent. It implements
 * View.OnClickListener for its own buttons and Utils.AppStatusListener for the foreground and
 * background callbacks.
 */
class CloudSaveFragment : BaseActivity(), View.OnClickListener, Utils.AppStatusListener {

    /**
     * 处理隐私政策点击跳转
     */
    fun onPrivacyPolicyClick(view: TextView) {
        // Opens the privacy policy page in a web view, then reports the click with whichever
        // product is currently checked.
        WebViewActivity.start(view.context, AppUrlManager.getInstance().privacyPolicy, getString(R.string.privacy_policy))
        trackSubscriptionEvent("statement_link_click")
    }

    /**
     * The description template that updatePayButton feeds to
     * PayOprationHelper.buildVipListDescText. While it is null, updatePayButton skips the
     * description text entirely.
     */
    var productDesc: ProductDescReponse.ProductDesc? = null
    /**
     * Whether the last tier list arrived complete. updateTier and the bird-item branch of onClick
     * reuse it so a later redraw matches the original load.
     */
    private var productsLoaded = false

    /**
     * 添加单个商品描述视图
     */
    private fun addProductItem(
        container: CheckLinearLayoutContainer,
        item: ProductBean,
        tierBean: TierBean,
        topText: String,
        bottomText: String
    ) {
        // Logs the whole product as JSON before its row is inflated.
        LogUtils.d(tag, "set Item Bean ${JSON.toJSONString(item)}")
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_product_desc, null)
        itemView.layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A tier's free bird item shows no price or currency. Its top line takes the tier subhead
        // passed as bottomText, and its category line shows the fixed free-plan title.
        if (tierBean.birdFreeItemExit() && item.localCurrentFreeBirdItem) {
            itemView.findViewById<TextView>(R.id.top_text)!!.text = bottomText
            itemView.findViewById<TextView>(R.id.price)!!.textSize = 19F

            itemView.findViewById<TextView>(R.id.item_categray)!!.text = GlobalSwap.string(R.string.bird_fans_free_plan_title)
        } else {
            itemView.findViewById<TextView>(R.id.top_text)!!.text = topText
            itemView.findViewById<TextView>(R.id.price_unit)!!.text = item.currency
            itemView.findViewById<TextView>(R.id.price)!!.text = item.currentPrice
            itemView.findViewById<TextView>(R.id.item_categray)!!.text = bottomText
        }
        container.addView(itemView)

        //初始化tierBean 默认选中的选项
        if (tierBean.defaultProductId == item.productId) {
            container.check(container.indexOfChild(itemView))
        }
        if (tierBean.localFreeProductId == item.productId) {
            container.check(container.indexOfChild(itemView))
        }
    }


    /**
     * lateinit: it is set only by setProductsListUI. Reading it earlier, as getUsingTire and the
     * tab callbacks do, throws UninitializedPropertyAccessException.
     */
    private lateinit var mTierList: List<com.ai.addx.model.response.TierListResponseV2.DataBean.TierBean>
    var currentTier: com.ai.addx.model.response.TierListResponseV2.DataBean.TierBean? = null

    /** Shows the tier again after its state changed (its free product received). */
    internal fun updateTier(tierBean: TierBean) {
        showTier(tierBean, productsLoaded)
    }
    /**
     * Redraws everything below the tabs for one tier. The product lists are rebuilt only when
     * isLoadedAllData is true, while the description grid is refreshed in every case.
     */
    private fun showTier(tierBean: TierBean, isLoadedAllData: Boolean) {
        currentTier = tierBean
        if (isLoadedAllData) {
            // A bird-type tier swaps in the bird container. Its supported-device strip is cleared
            // and refilled, one inflated row per device with its icon loaded through Glide.
            if (tierBean.currentBirdType()) {
                findViewById<LinearLayout>(R.id.bird_item_container)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.item_bird_bottom_desc)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.normal_item_container)!!.visibility = View.GONE
                val paySupportDevices: List<PaySupportDevice>? = tierBean.supportDeviceList
                findViewById<LinearLayoutCompat>(R.id.bird_support_device)!!.removeAllViews()
                paySupportDevices?.forEach {
                    val item =
                        LayoutInflater.from(this).inflate(R.layout.item_cloud_save_bird_support_device, null, false);
                    Glide.with(this)
                        .load(it.icon)
                        .placeholder(R.mipmap.ic_camera_place_holder_big).into(item.findViewById<ImageView>(R.id.bird_support_device_icon)!!)
                    item.findViewById<TextView>(R.id.bird_support_device_name)!!.text = it.deviceName
                    findViewById<LinearLayoutCompat>(R.id.bird_support_device)!!.addView(item)
                }
            } else {
                findViewById<LinearLayout>(R.id.normal_item_container)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.bird_item_container)!!.visibility = View.GONE
                findViewById<TextView>(R.id.item_bird_bottom_desc)!!.visibility = View.GONE
            }
            // Common and subscription products share one list and one check container. A checked
            // index in llContainerCommonAndSub is the position in commonProducts only because rows
            // are added below in this same order.
            commonProducts.clear()
            if (tierBean.commomProductList != null) {
                commonProducts.addAll(tierBean.commomProductList)
            }
            if (tierBean.subProductList != null) {
                commonProducts.addAll(tierBean.subProductList)
            }
            // Sorting happens before any row is inflated, so each view index and its list index
            // stay aligned.
            if (commonProducts.size > 1) {
                commonProducts.sortWith(ProductOrderSorter<ProductBean>())
            }
            findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!.visibility = if (commonProducts.isEmpty()) View.GONE else View.VISIBLE
            findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!.clearCheck()
            findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!.removeAllViews()
            // The two containers act as one choice group. Checking in one clears the other, so at
            // most one product is checked across both lists.
            findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!.setOnCheckedChangeListener { index, _ ->
                findViewById<CheckLinearLayoutContainer>(R.id.llContainerUpgrade)!!.clearCheck()
                updatePayButton(commonProducts[index])
            }
            findViewById<LinearLayout>(R.id.pay_item_root)!!.visibility = View.VISIBLE

            // Upgrade products are refilled the same way but sorted with a different comparator.
            upgradeProducts.clear()
            if (tierBean.upgradeProductList != null) {
                upgradeProducts.addAll(tierBean.upgradeProductList)
            }
            if (upgradeProducts.size > 1) {
                upgradeProducts.sortWith(ProductOrderComparator<ProductBean>())
            }
            findViewById<CheckLinearLayoutContainer>(R.id.llContainerUpgrade)!!.visibility = if (upgradeProducts.isEmpty()) View.GONE else View.VISIBLE
            findViewById<CheckLinearLayoutContainer>(R.id.llContainerUpgrade)!!.clearCheck()
            findViewById<CheckLinearLayoutContainer>(R.id.llContainerUpgrade)!!.removeAllViews()


            findViewById<CheckLinearLayoutContainer>(R.id.llContainerUpgrade)!!.setOnCheckedChangeListener { index, _ ->
                findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!.clearCheck()
                updatePayButton(upgradeProducts[index])
            }

            // A common row shows the product's month on top and the tier subhead below.
            commonProducts.forEach {
                addProductItem(findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!, it, tierBean, it.month, tierBean.subhead)
            }

            // An upgrade row's top line names the current VIP tier and this tier; its month goes
            // below. When no VIP tier is cached, the first subhead passed is null.
            upgradeProducts.forEach {
                addProductItem(findViewById<CheckLinearLayoutContainer>(R.id.llContainerUpgrade)!!, it, tierBean, getString(R.string.upgrage_to_plan, getUsingTire()?.subhead, tierBean.subhead), it.month)
            }
            // When neither container checked a row while rows were added, the first common product
            // is checked so the pay button always has a product.
            if (findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!.checkedIndex == -1) {
                if (findViewById<CheckLinearLayoutContainer>(R.id.llContainerUpgrade)!!.checkedIndex == -1) {
                    findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!.check(0)
                }
            }
        }
        // tierDescList is the same list instance given to TierDescAdapter in initData. It must be
        // changed in place, never replaced, or the adapter would keep showing the old list.
        tierDescList.clear()
        if (tierBean.tierDescribeList != null && tierBean.tierDescribeList.isNotEmpty()) {
            tierDescList.addAll(tierBean.tierDescribeList)
            // The last description entry is not a grid cell: its title becomes the text of the
            // comparison link tv_tc. For example, seven entries give six grid cells plus the link
            // text.
            findViewById<TextView>(R.id.tv_tc)!!.text = tierDescList[tierDescList.lastIndex].title
            tierDescList.removeAt(tierDescList.lastIndex)
        }
        findViewById<RecyclerView>(R.id.rv_tier_desc)!!.adapter?.notifyDataSetChanged()
    }


    /**
     * Read once when the screen is created. It chooses between the "pay" and "subscribe" button
     * tags and is passed, negated, to queryProductsAndDesc.
     */
    private val chinaPay: Boolean = AppFuntionHelper.isChinaPay()

    private fun trackSubscriptionEvent(type: String) {
        // Every subscription event carries how the user left or acted (end_way) and the checked
        // product id, or "none" when nothing is checked.
        PaymentTrack.TrackEvent("vipServer_subscription_show").with("end_way", type).with("selected_content", getCheckedProduct()?.productId ?: "none").report()
    }

    private fun onTabSelected(index: Int, isLoadedAllData: Boolean) {
        showTier(mTierList[index], isLoadedAllData)
    }

    private fun selectTab(index: Int, isLoadedAllData: Boolean) {
        LogUtils.d(tag, "setCheckTabAndData index:${index} ,loaded :${isLoadedAllData}")
        // An index past the last tab is ignored. For example, with one tab, the bird-item jump to
        // index 1 does nothing.
        if (index + 1 > findViewById<FrameLayout>(R.id.tab_group)!!.childCount) return
        val parent = findViewById<FrameLayout>(R.id.tab_group)!!
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Tabs are matched by the Int index stored in their tag, not by child order.
            // bringToFront in highlightTab reorders the children, so child order cannot be
            // trusted.
            if (child.tag == index) {
                // Highlighting is posted so it runs after the freshly added tabs have been laid
                // out and their left and pivotX values are real.
                child.post {
                    highlightTab(child as TextView, false)
                }
                break
            }
        }
        // Runs immediately, before the posted highlight.
        showTier(mTierList[index], isLoadedAllData)
    }

    interface TabClickListener {
        fun onClick(i: Int);
    }

    /**
     * Lazy sizes from the callbacks. singleOffset is both the tab padding and the overlap between
     * neighbouring tabs; singleSelectHeight is the taller height of the selected tab.
     */
    private val singleOffset by lazy(SingleOffsetCallback) // 单个item 水平偏移
    private val singleHeight by lazy(SingleHeightCallback) // 单个item高度
    private val singleSelectHeight by lazy(SingleSelectHeightCallback) // 选中item高度
    private val screenWidth by lazy { DensityUtils.getScreenWidth(this@CloudSaveFragment) }
    /**
     * The tab currently styled as selected. Tab clicks compare against it so that clicking the
     * selected tab again does nothing.
     */
    private var selectedTab: TextView? = null

    private fun highlightTab(target: TextView, animate: Boolean) {
        // Only user clicks animate. The AutoTransition on tab_group animates the height and style
        // swap over 200 ms.
        if (animate) {
            val rootView = findViewById<FrameLayout>(R.id.tab_group)
            val transition = AutoTransition().apply { duration = 200 }
            TransitionManager.beginDelayedTransition(rootView, transition)
        }
        // Centres the tab in the scroller, since pivotX defaults to half the view's width. For
        // example, a tab with left 710 and width 380 on a 1080-pixel screen scrolls to 710 + 190 -
        // 540 = 360.
        findViewById<HorizontalScrollView>(R.id.tab_group_scroll)!!.smoothScrollTo(
            (target.pivotX - screenWidth / 2.0F + target.left).toInt(), 0
        )
        target.setTextColor(0xFF333333.toInt())
        target.setBackgroundResource(R.drawable.ic_select_card_bg_white)
        target.typeface = Typeface.DEFAULT_BOLD
        // Tabs are bottom-aligned in the FrameLayout, so the taller selected height makes the tab
        // rise above its neighbours.
        var layoutParams = target.layoutParams as FrameLayout.LayoutParams
        layoutParams.height = singleSelectHeight
        target.layoutParams = layoutParams
        // Tabs overlap by singleOffset; bringing the selected one to the front draws it over both
        // neighbours.
        target.post {
            var view = target
            view.bringToFront();
        }
        // The previously selected tab, if different, gets back the normal height, font, grey text
        // and grey background.
        selectedTab?.takeIf { it != target }?.let {
            layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = singleHeight
            it.layoutParams = layoutParams
            it.typeface = Typeface.DEFAULT
            it.setTextColor(0xFF666666.toInt())
            it.setBackgroundResource(R.drawable.ic_normal_card_bg_gray_layer)
        }
        selectedTab = target
    }

    /**
     * Rebuilt by showTier for each shown tier. Positions here are the check indexes of
     * llContainerUpgrade and llContainerCommonAndSub.
     */
    private val upgradeProducts: ArrayList<ProductBean> = ArrayList<ProductBean>()
    private val commonProducts: ArrayList<ProductBean> = ArrayList<ProductBean>()

    private fun updatePayButton(bean: ProductBean) {
        // The button's tag records which of four states it is in ("bird", "free_trial", "pay" or
        // "subscribe"). onClick reports that tag as button_state.
        if (bean.localCurrentFreeBirdItem) {
            findViewById<AppCompatTextView>(R.id.go_pay)!!.setText(
                if (AppPreferences.getInstance(this).isUserVip) R.string.get_free else R.string.get_awareness_first_bt
            )
            findViewById<AppCompatTextView>(R.id.go_pay)!!.tag = "bird"
        } else if (bean.localCurrentFreeRecommand) {
            findViewById<AppCompatTextView>(R.id.go_pay)!!.setText(R.string.free_trial_btn_long)
            findViewById<AppCompatTextView>(R.id.go_pay)!!.tag = "free_trial"
        } else {
            if (chinaPay) {
                findViewById<AppCompatTextView>(R.id.go_pay)!!.tag = "pay"
            } else {
                findViewById<AppCompatTextView>(R.id.go_pay)!!.tag = "subscribe"
            }
            findViewById<AppCompatTextView>(R.id.go_pay)!!.setText(R.string.vip_subscribe_now)
        }
        // The button is disabled only for a bird item whose tier's bird product was already
        // received by a VIP user.
        findViewById<AppCompatTextView>(R.id.go_pay)!!.isEnabled =//已经领取
                !(bean.localCurrentFreeBirdItem && currentTier?.birdReceived() == true && AppPreferences.getInstance(this).isUserVip)
        // When buildVipListDescText returns null, product_desc keeps its previous visibility and
        // text. Otherwise the privacy-policy phrase inside it becomes a theme-coloured link that
        // calls onPrivacyPolicyClick.
        productDesc?.let { desc ->
            val descStr = PayOprationHelper.buildVipListDescText(bean, desc, getUsingTire(), currentTier)
            if (descStr != null) {
                findViewById<TextView>(R.id.product_desc)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.product_desc)!!.movementMethod = LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.product_desc)!!.highlightColor = Color.TRANSPARENT
                findViewById<TextView>(R.id.product_desc)!!.text = SpanUtils.getSingleSpan(
                    descStr,
                    getString(R.string.privacy_policy),
                    findViewById<TextView>(R.id.product_desc)!!.resources.getColor(R.color.theme_color)
                ) {
                    onPrivacyPolicyClick(findViewById<TextView>(R.id.product_desc)!!)
                }
            }

        }
    }

    /**
     * The common list wins when both somehow have a check. The result is null before the layout
     * has the container or when nothing is checked.
     */
    private fun getCheckedProduct(): ProductBean? {
        return if (findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub) != null) {
            if (findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!.checkedIndex != -1) {
                val index = findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!.checkedIndex
                commonProducts[index]
            } else {
                if (findViewById<CheckLinearLayoutContainer>(R.id.llContainerUpgrade)!!.checkedIndex != -1) {
                    val index = findViewById<CheckLinearLayoutContainer>(R.id.llContainerUpgrade)!!.checkedIndex
                    upgradeProducts[index]
                } else {
                    null
                }
            }
        } else {
            null
        }
    }

    /**
     * Finds the tier the user currently holds by matching the cached VIP tierId against mTierList.
     * A tierId of 0 or no cached info means no tier, and null is returned.
     */
    fun getUsingTire(): TierListResponseV2.DataBean.TierBean? {
        val cacheTypeInfo = AccountVipManager.get().cacheVipInfo
        if (cacheTypeInfo != null && cacheTypeInfo.tierId != 0) {
            if (mTierList.isNotEmpty()) {
                mTierList.forEach {
                    if (it.id == cacheTypeInfo.tierId) {
                        return it;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The intent flag asking to open on the bird tier. updateTabChildList has a local variable
     * with the same name, so this one is reached there as this.needJumpAiBird.
     */
    private val needJumpAiBird: Boolean by lazy { intent.getBooleanExtra("need_jump_ai_bird", false) }
    private val tierDescList = ArrayList<TierBean.TierDescribeListBean>();

    @SuppressLint("InflateParams", "StringFormatInvalid", "ResourceType")
    override fun initData() {
        // Registered here and unregistered in onDestroy, the same as the VIP listener below.
        AppUtils.registerAppStatusChangedListener(this, this)
        // Page, bottom area and pay button get nested track nodes (spmB, spmC, spmD), so click
        // reports from the pay button carry all three levels.
        Tracker.setTrackNode(this, TrackNodeFactory.PageTrackNode(this, "spmB" to "vip_purchase_product_page"))

        val productParams = TrackNodeFactory.TrackNode("spmC" to "bottom_area")
        Tracker.setTrackNode(findViewById<LinearLayout>(R.id.ll_go_pay), productParams)

        val buyParams = TrackNodeFactory.TrackNode("spmD" to "pay_button")
        Tracker.setTrackNode(findViewById<AppCompatTextView>(R.id.go_pay), buyParams)


        updateToolbar()
        // The listener stays registered until onDestroy, where the same object is removed.
        AccountVipManager.get().addVipChangeListener(vipChangeListener, true)
        showLoadingDialog()
        // Store purchases that were paid but never verified are verified and finished first
        PayManager.get().dealUnPurchasedGooglePay(this)
        // The products callback holds this screen. The tier list reaches the tabs through
        // setProductsListUI.
        PayManager.get().queryProductsAndDesc(this, !chinaPay, 0, ProductsLoadCallback(this))
        AccountVipManager.get().queryVipInfoAutoCancel(this)

        // The grid has three columns and is backed by tierDescList, which showTier fills.
        findViewById<RecyclerView>(R.id.rv_tier_desc)!!.layoutManager = GridLayoutManager(context, 3)
        val adapter = TierDescAdapter(R.layout.item_tier_desc, tierDescList)
        findViewById<RecyclerView>(R.id.rv_tier_desc)!!.adapter = adapter
        findViewById<TextView>(R.id.tv_tc)!!.setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.go_pay)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.vip_more_detail)!!.setOnClickListener(this)
        findViewById<CommonSettingItemView>(R.id.cs_purchase_record)!!.setOnClickListener(this)

        // For MoMo payments, an extra payment check runs when the screen opens.
        if (PaymentUtil.isMomoPay()) {
            val momoData = PaymentUtil.PaymentData()
            momoData.isMomoPayCheck = true
            PaymentUtil.parsePaymentInfo(this, momoData)
        }

    }

    /**
     * Kept as a field so the same instance can be removed in onDestroy.
     */
    private val vipChangeListener = object : AccountVipManager.VipChangeListener {
        override fun onChange(data: UserVipResponse.VipInfo) {
            setVipCardUi(data)
        }
    }

    private fun setVipCardUi(data: UserVipResponse.VipInfo?) {
        if (data != null) {
            findViewById<TextView>(R.id.vip_title).setText(parseVipName(this, data.tierName, data.tierNameKey))
            // An end time below 1000 is treated as having no expiry, so the expiry line is
            // cleared.
            if (data.endTime < 1000) {
                findViewById<TextView>(R.id.vip_content)!!.setText("")
            } else {
                findViewById<TextView>(R.id.vip_content)!!.setText(GlobalSwap.resConfig(R.string.expiry_date).configWith(TimeUtils.formatYearDaySecond(data.endTime)))
            }
            // The header background depends on VIP state; the toolbar is refreshed in both
            // branches.
            if (data.vip) {
                findViewById<ConstraintLayout>(R.id.iv_background)!!.setBackgroundResource(R.drawable.bg_vip)
                updateToolbar()
            } else {
                updateToolbar()
                findViewById<ConstraintLayout>(R.id.iv_background)!!.setBackgroundResource(R.drawable.bg_payment_common_top)
                findViewById<TextView>(R.id.vip_title).setText(parseVipName(this, data.tierName, data.tierNameKey))
            }
        }
    }

    /** The toolbar's back button: tracked, then the page closes. */
    internal fun onBackClick() {
        trackSubscriptionEvent("back_click")
        finish()
    }

    private fun updateToolbar() {
        // The left button reports back_click and then finishes, the same as onBackClick.
        findViewById<MyToolBar>(R.id.toolbar)!!
            .setTitle(GlobalSwap.resConfig(R.string.payment_cloud_save).configAppName())
            .setTitleColor(resources.getColor(R.color.white))
            .setOnLeftClickListener {
                trackSubscriptionEvent("back_click")
                finish()
            }.setStatusBarColorWhenFullScreen(activity, false)
            .setLeftDrawable(R.mipmap.tnav_arrow_left)
            .setBackgroundColor(0xFF322926.toInt())
    }


    companion object {
        /**
         * This class is the screen itself, so the intent targets it directly.
         */
        fun buildIntent(activity: Activity): Intent {
            return Intent(activity, CloudSaveFragment::class.java)
        }

        /** A product checked in the common list unchecks the upgrade list and updates the button. */
        @JvmStatic
        fun onCommonItemChecked(fragment: CloudSaveFragment, index: Int) {
            fragment.findViewById<CheckLinearLayoutContainer>(R.id.llContainerUpgrade)!!.clearCheck()
            fragment.updatePayButton(fragment.commonProducts[index])
        }

        /** A product checked in the upgrade list unchecks the common list and updates the button. */
        @JvmStatic
        fun onUpgradeItemChecked(fragment: CloudSaveFragment, index: Int) {
            fragment.findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)!!.clearCheck()
            fragment.updatePayButton(fragment.upgradeProducts[index])
        }

        /** Highlights the selected tab once it has been laid out (posted by selectTab); not animated. */
        @JvmStatic
        fun onTabHighlightReset(fragment: CloudSaveFragment, tab: View) {
            fragment.highlightTab(tab as TextView, false)
        }

        /** Shows the tier at index (for Java listeners; the instance method is private). */
        @JvmStatic
        fun onTabSelected(fragment: CloudSaveFragment, index: Int, isLoadedAllData: Boolean) {
            fragment.onTabSelected(index, isLoadedAllData)
        }

        /** A tab's click: a tab not yet selected is highlighted and its tier shown. */
        internal fun onTabClick(fragment: CloudSaveFragment, listener: TabClickListener, index: Int, view: View?) {
            // A null view or a click on the already selected tab is ignored.
            if (view != null && fragment.selectedTab != view) {
                fragment.highlightTab(view as TextView, true)
                listener.onClick(index)
            }
        }
    }

    /**
     * A null list leaves the current tabs untouched. Otherwise the list and its completeness are
     * stored before the tab rebuild is posted, so later callbacks see them.
     */
    fun setProductsListUI(list: List<com.ai.addx.model.response.TierListResponseV2.DataBean.TierBean>?, isLoadedAllData: Boolean) {
        if (list == null) {
            return
        }
        mTierList = list
        productsLoaded = isLoadedAllData
        // The VIP details link is shown only for VIP users and is never hidden again here.
        if (AppPreferences.getInstance(this).isUserVip) {
            findViewById<TextView>(R.id.vip_more_detail)!!.visibility = View.VISIBLE
        }
        // Posted so the tab widths are computed after tab_group is attached.
        findViewById<FrameLayout>(R.id.tab_group)!!.post {
            updateTabChildList(list, isLoadedAllData)
        }
    }

    /**
     * 刷新套餐选项卡
     */
    fun updateTabChildList(v: List<com.ai.addx.model.response.TierListResponseV2.DataBean.TierBean>, isLoadedAllData: Boolean) {
        // All tabs are rebuilt each time. The old selectedTab reference points at a removed view,
        // so the new selection never equals it.
        findViewById<FrameLayout>(R.id.tab_group)!!.removeAllViews()

        val tabCount = v.size
        // An incomplete load shows the error message but still builds the tabs.
        if (isLoadedAllData) {
            findViewById<TextView>(R.id.cloud_error_msg)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.cloud_error_msg)!!.visibility = View.VISIBLE
        }
        var needJumpAiBird = false
        var hasFreeRecommand = false
        var aibirdPosition = 0
        var freeRecommandPosition = 0
        // For both bird tiers and free-recommended products, the last matching tier wins. Free
        // recommendations are looked for only in complete loads.
        v.onEachIndexed { i, it ->

            if (it.currentBirdType()) {
                aibirdPosition = i
                needJumpAiBird = true
            }
            if (it.haveFreeProduct() && isLoadedAllData) {
                it.subProductList?.forEach {
                    if (it.localCurrentFreeRecommand) {
                        freeRecommandPosition = i
                        hasFreeRecommand = true
                    }
                }
            }

            // Captures isLoadedAllData from this build, so tab clicks keep showing tiers with the
            // same completeness.
            val tabSelectListener = object : TabClickListener {
                override fun onClick(i: Int) {
                    onTabSelected(i, isLoadedAllData)
                }
            }

            // 一屏最多显示3个，超过3个时按3.3个计算宽度
            val ratio = if (tabCount <= 3) {
                tabCount.toFloat()
            } else {
                3.3F
            }
            // Up to three tabs fill the screen evenly. More tabs use 3.3 slots, so part of a
            // fourth tab shows at the edge as a scroll hint. For example, on a 1080-pixel screen,
            // 3 tabs are 360 wide each and 4 tabs about 327.
            val singleWidth: Float = (screenWidth.toFloat() / ratio)
            // The expression reduces to singleOffset / 2. Each tab is singleOffset wider than its
            // slot and sticks out by half of that on each side.
            val space = ((singleOffset + singleWidth) - singleWidth) / 2.0F

            val tab = AppCompatTextView(context).apply {
                setPadding(singleOffset, 0, singleOffset, 0)
                setAutoSizeTextTypeUniformWithConfiguration(10, 14, 1, TypedValue.COMPLEX_UNIT_SP)
                tag = i;
                text = it.subhead
                gravity = Gravity.CENTER
                setTextColor(0xFF666666.toInt())
                setBackgroundResource(R.drawable.ic_normal_card_bg_gray_layer)
                // For example, with singleWidth 360 and singleOffset 20 (space 10), tab widths are
                // 380 and margins start at -10, 350 and 710. Neighbours overlap by 20, and the
                // last tab's end margin of -10 keeps it flush.
                layoutParams = FrameLayout.LayoutParams((singleWidth + singleOffset).toInt(), singleHeight).apply {
                    gravity = Gravity.START or Gravity.BOTTOM

                    marginStart = (singleWidth * i - space).toInt()
                    if (tabCount == i + 1) {
                        marginEnd = -space.toInt()
                    }
                }
                // Tab clicks restyle with animation, then show the tier through onTabSelected.
                setOnClickListener { view ->
                    if (selectedTab != view) {
                        highlightTab(view as TextView, true)
                        tabSelectListener.onClick(i)
                    }
                }
            }
            findViewById<FrameLayout>(R.id.tab_group)!!.addView(tab)
        }
        // Default tab order: the bird tier when the intent asks for it and one exists, then a tier
        // with a free-recommended product, and otherwise index 1 when any tier is bird type, else
        // index 0.
        if (this.needJumpAiBird && needJumpAiBird) {
            selectTab(aibirdPosition, isLoadedAllData)
        } else if (hasFreeRecommand) {
            selectTab(freeRecommandPosition, isLoadedAllData)
        } else {
            selectTab(if (needJumpAiBird) 1 else 0, isLoadedAllData)
        }
    }


    /**
     * The layout this screen inflates.
     */
    override fun getLayoutId2(): Int {
        return R.layout.fragment_cloud_service
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.go_pay -> {
                // The click is reported before validation, so it also reports clicks with no
                // product checked.
                val selectedProduct = getCheckedProduct()
                PaymentTracker.payClickTrack(findViewById<AppCompatTextView>(R.id.go_pay)!!, "selected_product_id" to selectedProduct?.productId, "button_state" to findViewById<AppCompatTextView>(R.id.go_pay)!!.tag)
                if (selectedProduct == null) {
                    ToastUtils.showShort(R.string.payment_please_choose_time)
                } else {
                    // For a bird item, non-VIP users are sent to tab index 1. VIP users with a
                    // tier uid request the bird VIP benefit in a coroutine, which lifecycleScope
                    // cancels when the screen is destroyed.
                    if (selectedProduct.localCurrentFreeBirdItem) {
                        if (!AppPreferences.getInstance(this).isUserVip) {
                            LogUtils.d(tag, "bird tabIndex : 1")
                            selectTab(1, productsLoaded);
                        } else {
                            if (selectedProduct.localCurrentTierUid?.isNotEmpty() == true) {
                                lifecycleScope.launch {
                                    requestBirdVip(this@CloudSaveFragment, this@CloudSaveFragment, selectedProduct)
                                }
                            } else {
                                ToastUtils.showShort(R.string.payment_pay_failed_totally)
                            }
                        }
                    } else {
                        // Paid products go through PayOprationHelper with a result callback bound
                        // to this screen.
                        PayOprationHelper.startListPayNormal(this, selectedProduct, PayResultCallback(this))
                        trackSubscriptionEvent("pay_click")
                    }
                }
            }
            R.id.tv_tc -> {
                // Opens the tier comparison with its buy button hidden.
                val intent = Intent(context, TierContrastActivity::class.java)
                intent.putExtra("HIDE_BUY_BUTTON", true)
                context?.startActivity(intent)
                trackSubscriptionEvent("details_introduction_click")
            }
            R.id.vip_more_detail -> {
                // The current tier may be null when the user holds no tier.
                VipServiceOldActivity.start(this, getUsingTire())
            }
            R.id.cs_purchase_record -> {
                trackSubscriptionEvent("restore_purchase_record")
                val intent = activity?.intent
                if (intent != null) {
                    Tracker.putReferrerTrackNode(intent, view)
                }
                // The theme colour is passed as its ARGB int in hex. For example, opaque
                // 0xFF336699 becomes "ff336699".
                GlobalSwap.openFlutterPage("flutter_record_page", "oemColor" to Integer.toHexString(ContextCompat.getColor(context, R.color.theme_color)), "tierServiceType" to 0)
            }
        }
    }

    /**
     * Removes both listeners added in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.unregisterAppStatusChangedListener(this)
        AccountVipManager.get().removeVipChangeListener(vipChangeListener)
    }

    /**
     * Leaving the app while this screen is shown counts as an exit of type to_background.
     */
    override fun onBackground() {
        trackSubscriptionEvent("to_background")
    }

    override fun onForeground() {
    }


    override fun onResume() {
        super.onResume()
        // A page view is reported every time the screen resumes, not only on first open.
        pvTrack()
    }

    fun pvTrack() {
        // Reports a page view and an exposure of the bottom pay area.
        PaymentTracker.payPVTrack(this@CloudSaveFragment.activity)
        PaymentTracker.payTrack(findViewById<LinearLayout>(R.id.ll_go_pay))
    }

    override fun isPaymentFreeActivity(): Boolean {
        // Each call reports a back_click event before returning false.
        trackSubscriptionEvent("back_click")
        return false
    }
}
