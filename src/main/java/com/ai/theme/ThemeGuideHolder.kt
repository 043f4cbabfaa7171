/*
 * Shows a four-page onboarding guide. onCreate gives a ViewPager an adapter that builds one
 * GuideFragment per PageInfo and passes its index and data through fragment arguments. Each
 * fragment fills its image, index icon, title and text, and on the last page swaps the jump
 * control for the complete control. Taps on those controls go to BindFlowClickListener.
 * Separately, the holder subscribes to RxBus string events and turns them into onJumpClick or
 * onCompleteClick on the listener set by setOnUiClickListener. onDestroy removes that
 * subscription.
 */
package com.ai.theme

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.a4x.payment.activity.BindFlowClickListener
import com.ai.addx.themeMain.R
import com.ai.addxbase.mvvm.BaseFragment
import com.blankj.rxbus.RxBus
import guide.GuideHolderBase
import guide.GuideHolderBase.GuideClickListener
import java.io.Serializable

class ThemeGuideHolder: GuideHolderBase(){

    companion object {
        const val zeroValue = 0
    }

    /**
     * Built on first access and then reused; list order is page order, so index 3 is the last page
     * that GuideFragment checks for.
     */
    private val pageInfos by lazy {
        ArrayList<PageInfo>().apply {
            add(
                PageInfo(
                    image = R.mipmap.ic_guide_1,
                    guideIcon = R.drawable.ic_guide_index_1,
                    title = R.string.device_manager,
                    content = R.string.user_guide_desc_1
                )
            )
            add(
                PageInfo(
                    image = R.mipmap.ic_guide_2,
                    guideIcon = R.drawable.ic_guide_index_2,
                    title = R.string.guide_title_2,
                    content =  R.string.guide_content_2
                )
            )
            add(
                PageInfo(
                    image = R.mipmap.ic_guide_3,
                    guideIcon = R.drawable.ic_guide_index_3,
                    title = R.string.guide_title_3,
                    content =  R.string.guide_content_3
                )
            )
            add(
                PageInfo(
                    image = R.mipmap.ic_guide_4,
                    guideIcon = R.drawable.ic_guide_index_4,
                    title = R.string.user_guide_4,
                    content =  R.string.guide_content_4
                )
            )

        }
    }

    val mPageInfos get() = pageInfos

    /**
     * Set by setOnUiClickListener; while null, bus events are received but ignored.
     */
    internal var mListener: GuideClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun onCreate(context: Context, content: View) {
        val pager = content.findViewById<ViewPager>(R.id.pager)
        // The context must be a FragmentActivity, because any other context makes this cast throw.
        pager.adapter = GuidePageAdapter((context as FragmentActivity).supportFragmentManager)

        // Guide page events posted on the bus are forwarded to the UI listener
        RxBus.getDefault().subscribe(this,object : RxBus.Callback<String>(){
            // Only the two exact strings act; any other string, or null, is ignored.
            override fun onEvent(event: String?) {
                if ("guide_page_first_jump" == event) {
                    mListener?.onJumpClick()
                } else if ("guide_page_first_complete" == event) {
                    mListener?.onCompleteClick()
                }
            }

        })
    }

    override fun onDestroy() {
        // Removes the subscription registered with this holder in onCreate, so the callback stops
        // after destroy.
        RxBus.getDefault().unregister(this)
    }

    override fun setOnUiClickListener(listener: GuideClickListener) {
        mListener = listener
    }

    /**
     * Inner so it can read mPageInfos for both the count and each item.
     */
    inner class GuidePageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int = mPageInfos.size

        /**
         * A fresh fragment is built per position, and its data goes in arguments so the fragment
         * can rebuild itself from the Bundle alone.
         */
        override fun getItem(position: Int): GuideFragment {
            val fragment = GuideFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putSerializable("info", mPageInfos[position])
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Nested rather than inner, so it holds no reference to the holder and takes everything from
     * its arguments.
     */
    class GuideFragment : BaseFragment(){
        override fun getLayoutId(): Int {
            return R.layout.item_guide_page
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // A fragment created without the adapter's bundle returns here and keeps the plain
            // layout.
            if (arguments == null) {
                return
            }
            val position = requireArguments().getInt("position")
            // The cast depends on the adapter having stored a PageInfo under "info".
            val pageInfo = requireArguments().getSerializable("info") as PageInfo

            requireView().findViewById<ImageView>(R.id.image).setImageResource(pageInfo.image)
            requireView().findViewById<ImageView>(R.id.guide_index).setImageResource(pageInfo.guideIcon)
            requireView().findViewById<TextView>(R.id.content).setText(pageInfo.content)
            requireView().findViewById<TextView>(R.id.title).setText(pageInfo.title)

            // The last page shows "complete" instead of "jump"
            if (position == 3) {
                // The value 3 is the last index only while pageInfos holds four entries.
                requireView().findViewById<TextView>(R.id.jump).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.complete).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.guide_index).visibility = View.INVISIBLE
            }
            // Both controls get listeners whether visible or not; jump passes 7 and complete
            // passes 8.
            requireView().findViewById<TextView>(R.id.jump).setOnClickListener(BindFlowClickListener(7))
            requireView().findViewById<TextView>(R.id.complete).setOnClickListener(BindFlowClickListener(8))
        }
    }

     /**
      * Holds resource ids only, and is Serializable so it can travel in the fragment Bundle.
      */
     class PageInfo( var image: Int,
                var guideIcon: Int,
                var title: Int,
                var content: Int) : Serializable
}
