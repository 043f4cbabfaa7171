/*
 * Shows a three-page swipeable guide, each page an image with text, plus two links: one opens the
 * QR scan flow and one opens a help article. Starter tags the caller's intent with where the user
 * came from, and both links pass that tag on or report it. Each click and the back path overwrite
 * countlyEndWay, and onStop reports its last value together with the tag. When the pager scrolls,
 * the tints of the indicator dots in dot_root are blended from the scroll offset.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.utils.ColorUtils
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.BindTrack
import com.ai.webpage.WebViewManager

import java.io.Serializable

/**
 * 其他非预期错误
 */
class OtherErrorActivity : BaseToolBarActivity() {

    /**
     * 记录 埋点标识
     */
    var countlyEndWay = "unknown"
    /**
     * Records "back" as the end way and sends a back_btn click event before returning false, so
     * onStop reports this path.
     */
    override fun isPaymentFreeActivity(): Boolean {
        countlyEndWay = "back"
        trackClick("back_btn")
        return false
    }

    override fun getLayoutId2(): Int = R.layout.activity_other_error

    private val pageTrackName = "bind_scan_body_qrcode_page"
    /**
     * Every click event goes out under this page's spmB, with the given clickType as click_type.
     */
    private fun trackClick(clickType: String) {
        BindTrack.bindTrack(
            SpmEventType.CLK, arrayOf(
                "spmB" to pageTrackName,
                "spmC" to "bind_scan_body_qrcode_click",
                "click_type" to clickType
            )
        )
    }

    /**
     * The caller's own intent is reused, so any extras it already holds travel to this screen
     * along with PAGE_ACTION_FROM.
     */
    companion object Starter {
        /** The companion itself, for callers that name it. */
        val starter
            get() = this

        fun start(context: Activity, intent: Intent) {


            // The two known callers map to fixed tags. Any other Activity is tagged with its
            // simple class name, for example "MainActivity".
            when (context) {
                is AddDevice1Activity -> {
                    intent.putExtra("PAGE_ACTION_FROM", "unable_to_power_on")
                }

                is ConnResultActivity -> {
                    intent.putExtra("PAGE_ACTION_FROM", "other_error")
                }

                else -> {
                    intent.putExtra("PAGE_ACTION_FROM", context.javaClass.simpleName)
                }
            }

            intent.setClass(context, OtherErrorActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The guide content is kept in this one list. The adapter's page count follows its size, so
     * adding an entry adds a page.
     */
    private val mPageIfs by lazy {
        arrayListOf(
            PageInfo(
                R.mipmap.not_find_qr_page_1,
                R.string.qrcode_way1
            ),
            PageInfo(
                R.mipmap.not_find_qr_page_2,
                R.string.qrcode_way2
            ),
            PageInfo(
                R.mipmap.not_find_qr_page_3,
                R.string.qrcode_way3
            )
        )
    }

    /**
     * Serializable so that a whole entry can be put into a fragment's argument Bundle.
     */
    class PageInfo(var image: Int, var content: Int) : Serializable

    override fun initData() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            countlyEndWay = "scan_qrcode_click"
            trackClick("scan_qrcode_btn")
            // -1 stands in when the caller gave no failure code. A missing bind code or origin tag
            // is sent as "null_from_first_page".
            val errCode = intent.getIntExtra("connect_failed_desc", -1)
            val bindCode = BindSessionStore.accessor.sBindCode
            val msg = bindCode ?: "null_from_first_page"
            val pageAction = intent.getStringExtra("PAGE_ACTION_FROM") ?: "null_from_first_page"
            ScanQrCodeOtherActivity.startWhenConnectFailed(
                this, errCode, msg,
                pageAction
            )
        }
        findViewById<TextView>(R.id.can_not_find_qr).setOnClickListener {
            countlyEndWay = "not_find_qrcode_link_click"
            trackClick("not_find_qr")
            WebViewManager.getInstance().showArticles(
                this,
                WebViewManager.Article.CAN_NOT_FIND_QR
            )
        }
    }

    override fun getToolBarTitle(): String {
        return ""
    }


    /**
     * Each page is a fresh GuideFragment whose entry travels in its arguments under "data", the
     * key GuideFragment reads.
     */
    inner class GuidePageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int = mPageIfs.size

        override fun getItem(position: Int): GuideFragment {
            val frag = GuideFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", mPageIfs[position])
            frag.arguments = bundle
            return frag
        }
    }


    class GuideFragment : BaseFragment() {
        override fun getLayoutId(): Int = R.layout.fragment_cannot_findqr_guide

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The cast assumes "data" holds a PageInfo, which GuidePageAdapter always supplies.
            if (arguments != null) {
                val pageInfo = (requireArguments().getSerializable("data") as PageInfo)
                requireView().findViewById<ImageView>(R.id.image)
                    .setImageResource(pageInfo.image)
                requireView().findViewById<TextView>(R.id.content)
                    .setText(pageInfo.content)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val themeColor = resources.getColor(R.color.theme_color)
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The dot at the current position is tinted from themeColor toward grey as
                // positionOffset grows. The next dot gets the same call with the colours swapped,
                // so the two dots trade tints during a swipe.
                val currentView = findViewById<LinearLayout>(R.id.dot_root).getChildAt(position)
                currentView.apply {
                    val p = layoutParams
                    backgroundTintList = ColorStateList
                        .valueOf(
                            ColorUtils.calculateColor(
                                positionOffset,
                                themeColor,
                                0xffcbcbcb.toInt()
                            ))
                    // Setting layoutParams again, even to the same object, makes the view request
                    // a new layout.
                    layoutParams = p
                }
                // The limit 2 is the last dot index for three pages, so on the last page no next
                // dot is touched.
                if (position + 1 <= 2) {
                    val nextView = findViewById<LinearLayout>(R.id.dot_root).getChildAt(position + 1)
                    nextView.apply {
                        val p = layoutParams
                        backgroundTintList = ColorStateList
                            .valueOf(ColorUtils.calculateColor(
                                positionOffset,
                                0xffcbcbcb.toInt(),
                                themeColor
                            ))
                        layoutParams = p
                    }
                }
            }
        })

        // The listener is attached before the adapter is set, so it is already in place when the
        // first pages load.
        findViewById<ViewPager>(R.id.view_pager).adapter = GuidePageAdapter(supportFragmentManager)
    }


    override fun onResume() {
        super.onResume()
        // A page-view event is sent on every resume, not only on first entry.
        BindTrack.bindTrack(SpmEventType.PV, arrayOf("spmB" to pageTrackName))
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()

        // Sent on each stop, with whatever countlyEndWay last held ("unknown" if nothing was
        // clicked) and an empty launch_button when the tag is missing.
        BindTrack.Event("addCamera_scanCamCode_guide_show")
            .with("launch_button", intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
            .with("end_way", countlyEndWay)
            .report()

    }
}
