/*
 * Shows a payment promo: a headline whose wording depends on plan type and trial length, above an
 * auto-advancing ViewPager of feature cards with a dot indicator under it. The constructor
 * inflates the layout and sets the headline. setPageIfs must supply the page list before
 * initLayout builds the dots, adapter and pager height, since both read the lateinit list. One
 * SlideRunnable, posted on the pager with a 3000 ms delay, advances one page and re-posts itself;
 * a touch release, startAnimate and each slide reset that timer, and stopAnimate cancels it.
 */
package com.a4x.payment.view

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.a4x.payment.R
import com.a4x.payment.utils.PaymentUIHelper.PageInfo
import com.pay.paymentcore.PayManager
import com.a4x.paymentcore.track.payTrack
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.ai.addx.model.response.CreativeResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.util.AppFuntionHelper
import sim.ui.PageSelectListener

class NormalPayLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    showBirdTitle: Boolean,
    trialDays: Int?,
    nonVipTitle: Boolean,
): BasePayLayout(context, attrs, defStyle) {
    /**
     * Passes null trial days, so without a bird title the headline takes the null branch below;
     * the call goes to the five-argument constructor, which adds defStyle 0.
     */
    constructor(context: Context) : this(context, null, false, null, false)

    constructor(context: Context, showBirdTitle: Boolean, trialDays: Int?, nonVipTitle: Boolean = true) : this(context,null,showBirdTitle, trialDays, nonVipTitle)

    constructor(context: Context, attrs: AttributeSet?, showBirdTitle: Boolean, trialDays: Int?, nonVipTitle: Boolean) : this(context, attrs, 0, showBirdTitle, trialDays, nonVipTitle)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_normal_pay,this)
        var vp = findViewById<ViewPager>(R.id.view_pager)
        // Tags the pager for tracking when it is created; slideToNextPage later adds a node on a
        // child view at each automatic slide.
        Tracker.setTrackNode(vp, TrackNode("spmC" to "feature_slideshow"))


        // The checks run in order and the first match wins, so V4 pay gets the premium name even
        // when the later helper checks would also hold.
        val planName = if (PayManager.get().isV4Pay()){
            GlobalSwap.string(R.string.premium, context)
        }else if (AppFuntionHelper.isAPPMonkey()){
            GlobalSwap.string(R.string.plan_monkey_unlimited, context)
        }else if (AppFuntionHelper.userVipInfosMode1()){
            GlobalSwap.string(R.string.plan_hg_four, context)
        }else{
            GlobalSwap.string(R.string.plan_plus, context)
        }

        // Outside V4 pay the plan string is appended after a space; the V4 name is used alone.
        val planNameWithSuffix = if (!PayManager.get().isV4Pay()){
            "$planName ${GlobalSwap.string(R.string.plan, context)}"
        }else{
            planName
        }

        if (AppFuntionHelper.supportDayNightMode()){
            findViewById<TextView>(R.id.title_payment)!!.setTextColor(GlobalSwap.colorInt(R.color.onBackground))
            findViewById<LinearLayout>(R.id.normal_layout_root)!!.setBackgroundColor(GlobalSwap.colorInt(R.color.background))
        }

        // Every title branch highlights planNameWithSuffix in the theme color inside the chosen
        // sentence.
        if (showBirdTitle){
            findViewById<TextView>(R.id.title_payment)!!.text = SpanUtils.getSingleSpan(
                GlobalSwap.string(if(nonVipTitle) R.string.bird_tab_non_vip_title else R.string.upgrade_to_premium_service_title, context),
            planNameWithSuffix, resources.getColor(R.color.theme_color))
        }else{
            // A negative trial length leaves the title untouched
            when(trialDays){
                // Because 30 is matched before the range branch, a 30-day trial gets the one-month
                // wording instead of a day count; a 7-day trial falls to the range branch and has
                // "7" filled in.
                30 -> findViewById<TextView>(R.id.title_payment)!!.text = SpanUtils.getSingleSpan(
                    GlobalSwap.resConfig(R.string.free_trial_guide_awareness_title)
                        .configWith(GlobalSwap.resConfig(R.string.free_trial_period_one_month_all_capital)
                            .config()),
                    planNameWithSuffix, resources.getColor(R.color.theme_color)
                )
                // Zero trial days shows the plain upgrade title with no trial wording.
                0 -> findViewById<TextView>(R.id.title_payment)!!.text = SpanUtils.getSingleSpan(
                GlobalSwap.string(R.string.upgrade_to_premium_service_title, context),
                planNameWithSuffix, resources.getColor(R.color.theme_color))
                in 1..Int.MAX_VALUE -> {
                    // The range branch only matches a non-null value, so this assertion cannot
                    // fail here.
                    val daysCount = trialDays!!
                    findViewById<TextView>(R.id.title_payment)!!.text = SpanUtils.getSingleSpan(
                        GlobalSwap.resConfig(R.string.free_trial_guide_awareness_title)
                            .configWith(GlobalSwap.resConfig(R.string.free_trial_period_days_count_all_capital).configWith("$daysCount")),
                        planNameWithSuffix, resources.getColor(R.color.theme_color)
                    )
                }
                // Null trial days fills the plan name into the recommend title and also highlights
                // it there.
                null -> {
                    findViewById<TextView>(R.id.title_payment)!!.text = SpanUtils.getSingleSpan(
                    GlobalSwap.resConfig(R.string.vip_recommend_page_title).configWith(planNameWithSuffix),
                    planNameWithSuffix, resources.getColor(R.color.theme_color))
                }
            }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so these are set
     * after the init block above, which does not read them.
     */
    private val themeColor = ContextCompat.getColor(context, R.color.theme_color)
    /**
     * Width of an inactive dot; the active dot is drawn twice as wide.
     */
    private val dotSize = GlobalSwap.dp(8f)
    private val inActiveColor = 0xFFCBCBCB.toInt()
    private var pageSelectListener: PageSelectListener? = null
    /**
     * Must be set through setPageIfs before initLayout, the adapter or a slide callback reads it,
     * or access throws.
     */
    private lateinit var mPageIfs: ArrayList<PageInfo>
    var TAG = "NormalPayLayout"

    override fun setPageIfs(
        pageIfs: ArrayList<PageInfo>,
        solution: CreativeResponse.Solution,
    ) {
        // Only the page list is kept; solution is not stored.
        this.mPageIfs = pageIfs
    }

    override fun initLayout(activity: FragmentActivity, fm: FragmentManager, map: Map<String?, Any?>?) {
        val dotRoot = findViewById<LinearLayout>(R.id.dot_root)!!
        (0 until mPageIfs.size).forEach {
            val view = View(dotRoot.context)
            if (it == 0) {
                val layoutParams = LinearLayout.LayoutParams(GlobalSwap.dp(16f), GlobalSwap.dp(8f))
                view.layoutParams = layoutParams
                view.background = ContextCompat.getDrawable(view.context, R.drawable.corner_4_theme)
            } else {
                val layoutParams = LinearLayout.LayoutParams(GlobalSwap.dp(8f), GlobalSwap.dp(8f))
                layoutParams.marginStart = GlobalSwap.dp(8f)
                view.layoutParams = layoutParams
                view.background = ContextCompat.getDrawable(view.context, R.drawable.corner_4_theme)
                view.backgroundTintList = ColorStateList.valueOf(inActiveColor)
            }
            dotRoot.addView(view)
        }
        val viewPager: ViewPager = findViewById<ViewPager>(R.id.view_pager)!!
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The listener gets (position + 1) % 5, so positions 0 to 3 report 1 to 4 and
                // position 4 reports 0; the value depends only on position, not on the page count.
                pageSelectListener?.onPageSelected((position + 1) % 5)
                setViewPagerIndicator(position)
            }
        })
        viewPager.setPageTransformer(true, MarginPageTransformer(GlobalSwap.dp(10f)))
        viewPager.adapter = GuidePageAdapter(fm)


        val view = findViewById<View>(R.id.view_pager)!!
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen at density 3
        // gives (1080 − 96) × 600 / 1029 = 573, and with 360 px added the pager is 933 px tall.
        val bannerHeight = (DensityUtils.getScreenWidth(activity) - GlobalSwap.dp(32f)) * 600 / 1029
        layoutParams.height = bannerHeight + GlobalSwap.dp(120f)
        viewPager.layoutParams = layoutParams


        // Restart the auto-slide countdown once the user lets go of the pager
        viewPager.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    LogUtils.d(TAG, "remove callbacks")
                    scheduleNextSlide()
                }
            }
            // Returning false leaves the event to the pager, so manual swiping still works.
            false
        }
        // Starts the first countdown as soon as the pager is set up.
        scheduleNextSlide()
    }

    /**
     * Resizes and retints each dot: the one at curIndex becomes dotSize * 2 wide in the theme
     * color, the others dotSize wide in gray. A missing dot gives null from getChildAt, and apply
     * is skipped.
     */
    private fun setViewPagerIndicator(curIndex: Int) {
        (0 until mPageIfs.size).forEach {
            if (it == curIndex) {
                findViewById<LinearLayout>(R.id.dot_root)!!.getChildAt(it)?.apply {
                    val layoutParams = this.layoutParams
                    this.backgroundTintList = ColorStateList.valueOf(themeColor)
                    layoutParams.width = dotSize * 2
                    this.layoutParams = layoutParams
                }
            } else {
                findViewById<LinearLayout>(R.id.dot_root)!!.getChildAt(it)?.apply {
                    val layoutParams = this.layoutParams
                    this.backgroundTintList = ColorStateList.valueOf(inActiveColor)
                    layoutParams.width = dotSize
                    this.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * One shared instance lets removeCallbacks find and cancel the exact Runnable that was posted.
     */
    private var slideRunnable = SlideRunnable(this)

    private fun slideToNextPage() {
        // With no pages it returns without re-posting, which ends the slide loop.
        if (mPageIfs.isEmpty()) return
        val viewPager = findViewById<ViewPager>(R.id.view_pager)!!
        // Wraps to the first page: with 3 pages and current item 2, next is (2 + 1) % 3 = 0.
        val nextIndex = (findViewById<ViewPager>(R.id.view_pager)!!.currentItem + 1) % mPageIfs.size
        viewPager.currentItem = nextIndex
        if (findViewById<ViewPager>(R.id.view_pager)!!.childCount > 0) {
            // Tracking attaches to the pager's first child view and records the new current item
            // index.
            Tracker.setTrackNode(findViewById<ViewPager>(R.id.view_pager)!![0], TrackNode("spmD" to "feature_item"))
            findViewById<ViewPager>(R.id.view_pager)!![0]
                .payTrack("index" to findViewById<ViewPager>(R.id.view_pager)!!.currentItem)
        }
        // Re-posting here is what keeps the pager sliding every 3000 ms.
        scheduleNextSlide()
    }

    private fun scheduleNextSlide() {
        // Removing before posting keeps at most one slide pending, so a touch release,
        // startAnimate and each slide don't stack into faster paging.
        findViewById<ViewPager>(R.id.view_pager)!!.removeCallbacks(slideRunnable)
        findViewById<ViewPager>(R.id.view_pager)!!.postDelayed(slideRunnable, 3000)
    }

    /**
     * Being nested and not inner, it reaches the layout only through the reference passed in.
     */
    private class SlideRunnable(var layout: NormalPayLayout) : Runnable {
        override fun run() {
            layout.slideToNextPage()
        }

    }

    override fun startAnimate() {
        scheduleNextSlide()
    }

    override fun stopAnimate() {
        // Only the pending post is cancelled; nothing slides again until startAnimate, a touch
        // release or initLayout schedules it.
        findViewById<ViewPager>(R.id.view_pager)!!.removeCallbacks(slideRunnable)
    }

    inner class GuidePageAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        /**
         * Each page fragment gets its PageInfo as a Serializable under the key "data", which
         * GuideFragment reads back.
         */
        override fun getItem(position: Int): GuideFragment {
            val fragment = GuideFragment()
            val extras = Bundle()
            extras.putSerializable("data", mPageIfs[position])
            fragment.arguments = extras
            return fragment
        }

        override fun getCount(): Int {
            // The page count follows the list, so it matches the number of dots built in
            // initLayout.
            return mPageIfs.size
        }
    }

    class GuideFragment : BaseFragment() {
        override fun getLayoutId(): Int {
            return R.layout.fragment_payment_free_card
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Without arguments the card keeps its layout defaults.
            if (arguments != null) {
                if (AppFuntionHelper.supportDayNightMode()) {
                    requireView().findViewById<TextView>(R.id.title_item)!!
                        .setTextColor(GlobalSwap.colorInt(R.color.onBackground))
                    requireView().findViewById<TextView>(R.id.content)!!
                        .setTextColor(GlobalSwap.colorInt(R.color.onBackground))
                }
                // Reads back the PageInfo stored by GuidePageAdapter.getItem under the same key.
                val pageInfo = requireArguments().getSerializable("data") as PageInfo
                (requireView().findViewById<View>(R.id.image) as ImageView)
                    .setImageResource(pageInfo.image)
                (requireView().findViewById<View>(R.id.content) as TextView)
                    .text = GlobalSwap.resConfig(pageInfo.content).config()
                (requireView().findViewById<View>(R.id.title_item) as TextView)
                    .text = GlobalSwap.resConfig(pageInfo.title).config()
                // The listener returns false, so touches on the card are not consumed and still
                // reach the pager.
                requireView().findViewById<LinearLayout>(R.id.payment_item_root)!!
                    .setOnTouchListener { _, _ -> false }
            }
        }
    }

    override fun setViewPageSelectApi(curIndex: PageSelectListener?) {
        // A null value turns off page-selection reports, since onPageSelected calls the listener
        // through a safe call.
        pageSelectListener = curIndex
    }
}
