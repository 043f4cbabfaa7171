/*
 * Shows a three-page guide to package detection that the user can swipe through. When the view is
 * created, the fragment reads the device from its host activity and fills mPageIfs with one
 * PageInfo per page. It then attaches a GuidePageAdapter to the ViewPager and links a TabLayout to
 * it. The adapter hands each page its PageInfo and index through a Bundle, and GuideFragment binds
 * those values into its own layout. mPageIfs must be filled before the adapter is attached,
 * because the adapter reads it for both the page count and the pages.
 */
package com.ai.addxsettings.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belvovia.common.utils.DensityUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.AISettingActivity
import com.base.resmodule.view.MyToolBar
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers
import com.google.android.material.tabs.TabLayout
import java.io.Serializable

class PackageGuideFragment: SwipeDismissFragment()  {
    companion object {
        /** Touched by ViewClickDispatcher when it routes a click here. */
        const val CLASS_INIT = 0
        const val defaultIndex = 0
    }

    /**
     * 8 dp converted to pixels for the current screen density.
     */
    val mSmallDot = DensityUtils.dp2px( 8f)
    lateinit var mPageIfs: ArrayList<PageInfo>
    var device: DeviceBean? = null

    /**
     * Content for one page, made Serializable so it can be stored in the page's Bundle. image is a
     * drawable resource id, and indexTitle is used both as the tab label and as the page's
     * index_content text.
     */
    class PageInfo(
        var image: Int,
        var indexTitle: String,
        var content: String,
        var tips_one: String,
        var tips_two: String
    ) : Serializable

    class GuideFragment : BaseFragment() {
        override fun getLayoutId(): Int {
            return R.layout.fragment_package_detection_guide
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Returns early when no arguments were set, so the requireArguments calls below cannot
            // throw.
            arguments?:let {
                return
            }
            val position = requireArguments().getInt("position")
            (requireArguments().getSerializable("info") as PageInfo).let {
                requireView().findViewById<ImageView>(R.id.image).setImageResource(it.image)
                requireView().findViewById<TextView>(R.id.index_content).text = it.indexTitle
                // Shows the page number counting from 1, so position 0 displays "1".
                requireView().findViewById<TextView>(R.id.index_title).text = (position + 1).toString()
                requireView().findViewById<TextView>(R.id.content).text = it.content
                requireView().findViewById<TextView>(R.id.tv_tips_one).text = addPoint(it.tips_one)
                requireView().findViewById<TextView>(R.id.tv_tips_two).text = addPoint(it.tips_two)
            }
        }

        fun addPoint(tips: String): SpannableStringBuilder {
            // The colour span covers characters 0 to 2 with EXCLUSIVE_EXCLUSIVE flags, so text
            // inserted later at either edge does not take the colour.
            val builder = SpannableStringBuilder(StringHelpers.concat("• ",tips))
            // Colour the leading bullet
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#5BDFBB")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return builder
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // device is null when the host is not an AISettingActivity, and it is passed as is to the
        // configByDevice and appendByDevice calls below.
        device = (activity as? AISettingActivity)?.device
        view.findViewById<MyToolBar>(R.id.my_tool_bar)
            .setTitle(R.string.user_guide_package)
            .setOnLeftClickListener { finishFragmentWithResult() }
            .setLeftDrawable(R.mipmap.ic_arrow_black)
        // Swipe-to-dismiss is turned off, which leaves the toolbar's left button as the way to
        // close the fragment with a result.
        setSwipeEnable(false)

        // Builds three pages. Each image uses the b_ variant when isKIWIBIT() is true, and the
        // first two pages share the same image.
        mPageIfs = ArrayList<PageInfo>().apply {
            add(
                PageInfo(
                    if (AppFuntionHelper.isKIWIBIT()) R.mipmap.b_package_detection_guide_1 else  R.mipmap.package_detection_guide_1,
                    GlobalSwap.resConfig(R.string.package_guide_one).config(),
                    GlobalSwap.resConfig(R.string.package_guide_two).configByDevice(device),
                    GlobalSwap.resConfig(R.string.package_guide_two_4).configByDevice(device),
                    GlobalSwap.resConfig(R.string.package_guide_two_3).appendByDevice(device).configByDevice(device)
                )
            )
            add(
                PageInfo(
                    if (AppFuntionHelper.isKIWIBIT()) R.mipmap.b_package_detection_guide_1 else  R.mipmap.package_detection_guide_1,
                    GlobalSwap.resConfig(R.string.package_guide_three).configByDevice(device),
                    GlobalSwap.resConfig(R.string.package_guide_four_tips).configByDevice(device),
                    getString(R.string.package_guide_four_tips_2),
                    getString(R.string.package_guide_four_tips_3)
                )
            )
            add(
                PageInfo(
                    if (AppFuntionHelper.isKIWIBIT()) R.mipmap.b_package_detection_guide_2 else  R.mipmap.package_detection_guide_2,
                    GlobalSwap.resConfig(R.string.package_guide_four).config(),
                    getString(R.string.package_guide_five),
                    getString(R.string.package_guide_six_2),
                    getString(R.string.package_guide_six_3)
                )
            )
        }

        // Attached only after mPageIfs is set, because getCount and getItem read the lateinit
        // list.
        requireView().findViewById<ViewPager>(R.id.pager).apply {
            adapter = GuidePageAdapter(childFragmentManager)
        }

        // With autoRefresh set to false, the tabs are built once from the adapter and are not
        // rebuilt when the adapter changes. The adapter supplies no page titles, so the loop below
        // names the tabs.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pager), false)
        // nextIndex is read before next() advances the iterator, so tab i receives the indexTitle
        // of page i.
        val iterator = mPageIfs.listIterator()
        while (iterator.hasNext()) {
            requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(iterator.nextIndex())?.let { tab ->
                tab.text = iterator.next().indexTitle
            }
            requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(iterator.nextIndex())?.let { tab ->
                tab.customView?.let { tabView ->
                    tabView.findViewById<TextView>(R.id.text)
                }
            }
        }
    }

    /**
     * Creates a new GuideFragment for each position. FragmentPagerAdapter keeps the pages it has
     * created in the child FragmentManager, so getItem runs only for a page that is not already
     * there.
     */
    inner class GuidePageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): GuideFragment {
            val fragment = GuideFragment()
            fragment.arguments = Bundle().apply {
                putInt("position", position)
                putSerializable("info", mPageIfs[position])
            }
            return fragment
        }

        override fun getCount(): Int {
            return mPageIfs.size
        }
    }

    /**
     * Root layout holding the toolbar, pager and tab_layout. Each page is drawn with
     * GuideFragment's own layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_package_detection_guide_root
    }

    /** Closes the guide and returns to the host screen. */
    private fun finishFragmentWithResult() {
        onDismiss()
    }
}
