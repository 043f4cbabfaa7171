/*
 * Shows a payment screen with a header image above an auto-advancing image slideshow and a row of
 * indicator dots. setPageIfs must run first, because it stores the solution and the list of image
 * names read from its config. initLayout then loads the header image, builds one dot per image,
 * attaches the pager adapter and listeners, and starts a three-second timer. The advancePage
 * runnable moves to the next page, wrapping around at the end, and posts itself again. Touches,
 * startAnimate and stopAnimate cancel or restart that chain, and each page is a GuideFragment that
 * loads its own image file.
 */
package com.a4x.payment.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.a4x.payment.R
import com.a4x.payment.utils.PaymentUIHelper
import com.a4x.paymentcore.track.payTrack
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.CreativeResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.base.resmodule.view.GlideRectTransform
import com.bumptech.glide.Glide
import sim.ui.PageSelectListener
import cache.ResourceLocator
import java.io.File

class ImageCarouselPayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasePayLayout(context, attrs, defStyleAttr) {
    var TAG = "ImageCarouselPayLayout"
    private lateinit var mPageIfs: ArrayList<String>
    private var pageSelectApi: PageSelectListener? = null
    /**
     * Tint for the selected dot; initLayout replaces it when ext holds an Int under "themeColor".
     */
    private var themeColor = ContextCompat.getColor(context, R.color.theme_color)

    /**
     * Width of an unselected dot; the selected dot is twice this unless isKIWIBIT() is true.
     */
    private val dotWidth = GlobalSwap.dp(8f)
    private val dotColor = GlobalSwap.colorInt(R.color.dot_color)

    private lateinit var solution: CreativeResponse.Solution

    /**
     * Inflates the layout into this view, so the pager and dot row exist before any other method
     * looks them up.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_image_carousel_pay, this)
        Tracker.setTrackNode(
            findViewById<ViewPager>(R.id.view_pager),
            TrackNode("spmC" to "feature_slideshow")
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initLayout(
        activity: FragmentActivity,
        fm: FragmentManager,
        ext: Map<String, Any>?
    ) {
        (ext?.get("themeColor") as? Int)?.let {
            themeColor = it
        }
        findViewById<ImageView>(R.id.title_payment).apply {
            val locator = ResourceLocator.getInstance(context)
            // Takes the IMAGE config value, or an empty string if it is missing, and maps it to a
            // local file path; decodeFile yields null when nothing can be decoded, and the current
            // image is then left as is.
            val file = solution.config
                ?.firstOrNull { it.field == CreativeResponse.ConfigFieldKeys.IMAGE }?.value ?: ""
            val bitmap = BitmapFactory.decodeFile(
                locator.getFileName(
                    file,
                    CreativeResponse.ConfigFieldKeys.IMAGE
                )
            )
            if (bitmap != null) {
                setImageBitmap(bitmap)
            }
        }
        val viewPager = findViewById<ViewPager>(R.id.view_pager)!!
        val dotRoot = findViewById<LinearLayout>(R.id.dot_root)!!
        // Adds one dot per image. Dot 0 starts 16x8 dp and theme-tinted to match page 0, and the
        // rest are 8x8 dp with an 8 dp start margin.
        for (i in mPageIfs.indices) {
            val dot = View(dotRoot.context)
            when (i) {
                0 -> {
                    dot.layoutParams = LinearLayout.LayoutParams(GlobalSwap.dp(16f), GlobalSwap.dp(8f))
                    dot.background = ResourcesCompat.getDrawable(
                        dot.resources,
                        R.drawable.corner_4_theme,
                        null
                    )
                    dot.backgroundTintList = ColorStateList.valueOf(themeColor)
                }

                else -> {
                    dot.layoutParams = LinearLayout.LayoutParams(GlobalSwap.dp(8f), GlobalSwap.dp(8f)).apply {
                        marginStart = GlobalSwap.dp(8f)
                    }
                    dot.background = ResourcesCompat.getDrawable(
                        dot.resources,
                        R.drawable.corner_4_theme,
                        null
                    )
                    dot.backgroundTintList = ColorStateList.valueOf(dotColor)
                }
            }
            dotRoot.addView(dot)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Reports position + 1 wrapped at 5, so page 0 reports 1, page 3 reports 4 and
                // page 4 reports 0; the dots are then restyled for the new page.
                pageSelectApi?.onPageSelected((position + 1) % 5)
                setViewPagerIndicator(position)
            }
        })
        val adapter = GuidePageAdapter(fm)
        viewPager.setAdapter(adapter)
        // Sizes the pager height to the screen width minus 20 dp.
        viewPager.layoutParams = viewPager.layoutParams.apply {
            height = DensityUtils.getScreenWidth(activity) - GlobalSwap.dp(20f)
        }
        // Restart the auto scroll once the user releases the pager
        viewPager.setOnTouchListener { _, event ->
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN) {
                LogUtils.d(TAG, "remove callbacks")
                // Cancels the pending advance while a finger is down, so the page does not flip
                // during a drag; returning false still lets ViewPager handle the swipe.
                viewPager.removeCallbacks(advancePage)
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                LogUtils.d(TAG, "schedule auto scroll")
                scheduleAutoScroll()
            }
            false
        }
        // Starts the first auto-advance once the adapter and listeners are in place.
        scheduleAutoScroll()
    }

    override fun setPageIfs(
        pageIfs: ArrayList<PaymentUIHelper.PageInfo>,
        solution: CreativeResponse.Solution
    ) {
        this.solution = solution
        // Call this before initLayout: it fills the lateinit solution and mPageIfs that initLayout
        // reads. A null config, or a config without an IMAGES entry, gives an empty list.
        mPageIfs = (solution.config
            ?.firstOrNull { it.field == CreativeResponse.ConfigFieldKeys.IMAGES }?.values
            ?: ArrayList<String>()) as ArrayList<String>
    }

    override fun setViewPageSelectApi(api: PageSelectListener?) {
        pageSelectApi = api
    }

    override fun startAnimate() {
        // Resumes the slideshow; scheduleAutoScroll clears any pending post first, so calling this
        // repeatedly does not stack timers.
        scheduleAutoScroll()
    }

    override fun stopAnimate() {
        // Pauses the slideshow by dropping the pending advance, which also ends the self-reposting
        // chain until it is scheduled again.
        findViewById<ViewPager>(R.id.view_pager)!!.removeCallbacks(advancePage)
    }

    private fun scheduleAutoScroll() {
        // Removing before posting keeps at most one advancePage pending on the pager, so the
        // interval stays three seconds however often this is called.
        findViewById<ViewPager>(R.id.view_pager)!!.removeCallbacks(advancePage)
        findViewById<ViewPager>(R.id.view_pager)!!.postDelayed(advancePage, 3.toLong() * 1000)
    }

    private fun setViewPagerIndicator(position: Int) {
        // Restyles every dot: only the one at position gets the theme tint and the wider width,
        // and all others go back to dotColor and dotWidth.
        for (i in 0 until mPageIfs.size) {
            if (i == position) {
                findViewById<LinearLayout>(R.id.dot_root)!!.getChildAt(i)?.let { dot ->
                    val lp = dot.layoutParams
                    dot.backgroundTintList = ColorStateList.valueOf(themeColor)
                    if (AppFuntionHelper.isKIWIBIT()) {
                        lp.width = dotWidth
                    } else {
                        // With dotWidth at 8 dp this gives 16 dp, the same width the first dot was
                        // created with.
                        lp.width = dotWidth * 2
                    }
                    // Assigning layoutParams again makes the row lay out the new width.
                    dot.layoutParams = lp
                }
            } else {
                findViewById<LinearLayout>(R.id.dot_root)!!.getChildAt(i)?.let { dot ->
                    val lp = dot.layoutParams
                    dot.backgroundTintList = ColorStateList.valueOf(dotColor)
                    lp.width = dotWidth
                    dot.layoutParams = lp
                }
            }
        }
    }

    inner class GuidePageAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        /**
         * FragmentPagerAdapter calls this only for positions whose fragment is not already held by
         * the FragmentManager; the image name travels in the "data" argument.
         */
        override fun getItem(position: Int): GuideFragment {
            val data = Bundle()
            val card = GuideFragment()
            data.putString("data", mPageIfs[position])
            card.arguments = data
            return card
        }

        override fun getCount(): Int {
            // The page count follows mPageIfs, which matches the number of dots built in
            // initLayout.
            return mPageIfs.size
        }
    }

    // 创建负责滚动的 Runnable
    private val advancePage = Runnable {
        // With no images the runnable does nothing and does not repost, so the chain stops.
        // Otherwise the index wraps: with 3 images, item 2 goes to 0.
        if (mPageIfs.isNotEmpty()) {
            findViewById<ViewPager>(R.id.view_pager)!!.setCurrentItem(
                (findViewById<ViewPager>(R.id.view_pager)!!
                    .currentItem + 1) % mPageIfs.size
            )
            // Tags the pager's first child for tracking and reports the current item index on it.
            if (findViewById<ViewPager>(R.id.view_pager)!!.childCount > 0) {
                Tracker.setTrackNode(
                    findViewById<ViewPager>(R.id.view_pager)!![0],
                    TrackNode("spmD" to "feature_item")
                )
                findViewById<ViewPager>(R.id.view_pager)!![0].payTrack(
                    "index" to findViewById<ViewPager>(
                        R.id.view_pager
                    ).currentItem
                )
            }
            // Reposting here is what keeps the slideshow running every three seconds.
            scheduleAutoScroll()
        }
    }

    class GuideFragment() : BaseFragment() {
        override fun getLayoutId(): Int {
            return R.layout.fragment_payment_image_carousel_card
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // A fragment without arguments shows no image.
            if (this.arguments == null) {
                return
            }
            val data = this.requireArguments().getString("data")
            val locator = ResourceLocator.getInstance(requireActivity())
            val file = locator.getFileName(
                data ?: "",
                CreativeResponse.ConfigFieldKeys.IMAGE
            )
            // Glide loads the mapped file into the card's image view with a GlideRectTransform
            // built from 14.
            Glide.with(this)
                .load(File(file))
                .transform(GlideRectTransform(context, 14))
                .into(requireView().findViewById<ImageView>(R.id.image)!!)
            // The touch listener returns false, so touches on the card are not consumed and still
            // reach the pager.
            requireView().findViewById<ConstraintLayout>(R.id.payment_item_root)!!
                .setOnTouchListener { _, _ -> false }
        }
    }
}
