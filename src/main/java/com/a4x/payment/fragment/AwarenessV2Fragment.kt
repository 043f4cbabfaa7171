/*
 * Shows a subscription purchase page with a feature comparison table, product rows and an
 * explanatory text that carries a privacy-policy link. onViewCreated tags views for tracking and
 * builds a monthly/yearly segment control unless the "vip_purchase_page_annual" experiment is on.
 * It then shows a loading dialog and starts the product query with an AwarenessResultCallback
 * bound to this fragment. setServerSuccess fills the comparison and explanation and reports the
 * subscription state to the registered TierLoadCallback, while tierList holds the product lists
 * that showProductList, refreshProductListData and the getters read.
 */
package com.a4x.payment.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.a4x.payment.R
import com.a4x.payment.activity.AwarenessActivity
import com.a4x.payment.utils.PaymentUIHelper
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.ApiResponse as Result
import com.pay.paymentcore.ResultCallback
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.a4x.paymentcore.model.response.TierV2List
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.Tracker
import com.a4x.tracker_core.TrackNode
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.ai.a4xstandarddesign.segmented.SegmentedControlView
import com.ai.addxbase.ABTest
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.alibaba.fastjson.JSON
import com.base.resmodule.view.A4XTextView
import SegmentLib.SegmentItem

class AwarenessV2Fragment : SwipeDismissFragment() {
    /**
     * Assigned in onViewCreated only when the fragment is attached; setServerSuccess and the tab
     * handlers read it, so it must be set before either runs, or the lateinit read throws.
     */
    lateinit var mActivity: AwarenessActivity
    /**
     * Product lists read by every product path; while null, tab taps only update isMonthlyTab and
     * the button state, and refreshProductListData returns at once in experiment mode.
     */
    var tierList: TierV2List? = null
    /**
     * Set through addListeners; it receives onEnd from setServerSuccess only when the response
     * carries an isSubscribed value.
     */
    private var loadUIListener: TierLoadCallback? = null


    // 埋点去重，月售卖和年售卖单独一个分组
    private var trackedFlags = 0

    // AB 实验开启时不显示月/年切换，直接展示单设备套餐
    private val isNewProductListABOn by lazy {
        // Read on first access and cached by lazy, so the layout mode stays fixed for the
        // fragment's life even if the experiment flag changes later.
        ABTest.getInstance().isOn("vip_purchase_page_annual")
    }

    /**
     * 是否为国内支付
     */
    private val isChinaPay = AppFuntionHelper.isChinaPay()


    fun addListeners(loadUIListener: TierLoadCallback) {
        this.loadUIListener = loadUIListener
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_awareness_v2
    }

    /**
     * Starts on monthly and changes only on segment taps, through the listener or onTabSelected;
     * outside experiment mode it picks the list getV2CurrentProductList returns and the tracking
     * bit showProductList sets.
     */
    private var isMonthlyTab = true

    /**
     * Re-renders products from the current tierList. In experiment mode it needs a deviceNum == 1
     * product in both the yearly and the monthly list, and it returns silently if either list or
     * product is missing; otherwise it replays the selected segment tap, which clears and rebuilds
     * the rows.
     */
    internal fun refreshProductListData() {
        if (isNewProductListABOn) {
            val yearlyList = tierList?.yearlyProductList ?: return
            val yearlyProduct = yearlyList.firstOrNull { it.deviceNum == 1 } ?: return
            val monthlyList = tierList?.monthlyProductList ?: return
            val monthlyProduct = monthlyList.firstOrNull { it.deviceNum == 1 } ?: return
            // Hidden before filling, so an error shown earlier by showProductList for a null list
            // does not stay on screen.
            requireView().findViewById<TextView>(R.id.tv_gen_two_error)!!.visibility = View.GONE
            PaymentUIHelper.setProductOnUI(
                requireActivity(),
                requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!,
                yearlyProduct,
                monthlyProduct,
                null,
                null
            )
        } else {
            // 重新触发当前选中的 tab，刷新列表
            if (requireView().findViewById<SegmentedControlView>(R.id.scv_gen_two_package).count > 0) {
                // Runs only after onViewCreated has added the two segments; replaying onItemClick
                // with the selected item goes through the same listener as a user tap.
                val segmentView = requireView().findViewById<SegmentedControlView>(R.id.scv_gen_two_package)
                segmentView.onItemClick(
                    segmentView.getItem(segmentView.selectedItem),
                    segmentView.selectedItem
                )
            }
        }
    }

    /**
     * Builds the comparison table and explanation from a successful response. The header row uses
     * the free-plan title for vipType "lite" and the no-plan title otherwise. Each diffList entry
     * adds a row only when its title is non-empty both as given and after GlobalSwap.stringValue
     * resolves it, so null entries and titles that resolve to empty are skipped.
     */
    internal fun setServerSuccess(result: Result<TierListResponseV4.DataBean>) {
        if (result.data?.copywriteDiff != null) {
            val copywriteDiff = result.data?.copywriteDiff
            val isLite = copywriteDiff?.vipType == "lite"
            val freeTitle = if (isLite) {
                GlobalSwap.string(R.string.vip_compare_free_title, mActivity)
            } else {
                GlobalSwap.string(R.string.no_plan_title, mActivity)
            }
            // The header row is added first, so the feature rows added below follow it in
            // container order.
            requireView().findViewById<LinearLayout>(R.id.cl_gen_two_container)?.addView(
                PaymentUIHelper.generateTextItemView(
                    mActivity,
                    GlobalSwap.string(R.string.vip_compare_feature_title, mActivity),
                    freeTitle,
                    GlobalSwap.string(R.string.feature_compare_premium_title, mActivity),
                    requireView().findViewById<LinearLayout>(R.id.cl_gen_two_container)!!,
                    true
                )
            )
            if (copywriteDiff != null) {
                copywriteDiff.diffList?.forEach { bean ->
                    if (bean != null && !bean.title.isNullOrEmpty()) {
                        val title = bean.title?.let { GlobalSwap.stringValue(it, requireActivity()) }
                        if (!title.isNullOrEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.cl_gen_two_container)?.addView(
                                PaymentUIHelper.generateItemView(
                                    mActivity,
                                    bean.typeText(),
                                    bean,
                                    copywriteDiff,
                                    requireView().findViewById<LinearLayout>(R.id.cl_gen_two_container)!!
                                )
                            )
                        }
                    }
                }
            }
        }
        if (result.data?.productExplain != null) {
            // Each entry becomes a dash-prefixed paragraph: ["A", "B"] gives "-A\n\n-B", and an
            // empty list gives just "-".
            val explain = result.data?.productExplain?.joinToString(separator = "\n\n-", prefix = "-")
            val explainView = requireView().findViewById<TextView>(R.id.tv_awareness_product_explain)!!
            // LinkMovementMethod lets the clickable privacy-policy span react to taps; a highlight
            // color of 0 keeps the pressed link from being tinted.
            explainView.movementMethod = LinkMovementMethod.getInstance()
            explainView.highlightColor = 0
            // The span covers the privacy_policy string inside the text, colored with theme_color,
            // and its click opens the privacy policy.
            explainView.text = SpanUtils.getSingleSpan(
                explain,
                getString(R.string.privacy_policy),
                explainView.resources.getColor(R.color.theme_color)
            ) {
                PaymentUIHelper.openPrivacyPolicy(requireActivity())
            }
        }
        // onEnd receives the subscribed flag, the whole data bean and the cloud free-trial days;
        // nothing is reported when copywriteDiff or its isSubscribed is null.
        result.data?.copywriteDiff?.isSubscribed?.let { subscribed ->
            loadUIListener?.onEnd(subscribed, result.data, result.data?.cloudFreeTrialDay)
        }
    }

    /**
     * Adds one row to the package container for each product whose showInTier is true; both
     * callers clear the container first, so rows do not pile up across tab switches. A null list
     * instead shows the error text, hides the segment control and tracks the error view.
     */
    private fun showProductList(products: List<ProductList>?) {
        if (products != null) {
            requireView().findViewById<TextView>(R.id.tv_gen_two_error)!!.visibility = View.GONE
            products.forEach { product ->
                if (product.showInTier == true) {
                    val mHostPackageLayout = requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!
                    val child = LayoutInflater.from(context).inflate(R.layout.item_awareness_product_desc, null)
                    val wLayoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    child.layoutParams = wLayoutParams
                    // deviceNum 1 gives the single-camera title; null or any other count gives the
                    // unlimited title.
                    child.findViewById<TextView>(R.id.tv_item_title)!!.text = if (product.deviceNum != null && product.deviceNum == 1) {
                        getString(R.string.gen2_single_plan_title)
                    } else {
                        getString(R.string.gen2_unlimited_plan_title)
                    }
                    // Plain concatenation: currency "USD" and price 4.99 give "USD 4.99".
                    child.findViewById<TextView>(R.id.tv_item_price)!!.text = product.currency + " " + product.currentPrice
                    val deviceCount = product.deviceNum
                    val currencyTypeView: TextView = child.findViewById(R.id.tv_item_cam)
                    // The period label follows the segment control's selected index rather than
                    // isMonthlyTab: 0 gives per-month text, 1 gives per-year text, and any other
                    // index an empty label.
                    val selectedTab = requireView().findViewById<SegmentedControlView>(R.id.scv_gen_two_package).selectedItem
                    currencyTypeView.text = when (selectedTab) {
                        0 -> if (deviceCount != null && deviceCount == 1) getString(R.string.pay_per_month_per_cam) else getString(R.string.pay_per_month_all_cams)
                        1 -> if (deviceCount != null && deviceCount == 1) getString(R.string.pay_per_year_per_cam) else getString(R.string.pay_per_year_all_cams)
                        else -> ""
                    }
                    // 视频回看属性字段
                    val dayLookBack = product.dayLookBack
                    // dayLookBack is inserted into the video history phrase as text, so 30 fills
                    // the phrase with "30".
                    val itemCategray = GlobalSwap.resConfig(R.string.video_history_day_count_phrase).configWith(dayLookBack.toString())
                    child.findViewById<A4XTextView>(R.id.tv_item_categray)!!.text = itemCategray
                    // getV2CurrentProduct reads this tag back from the checked row.
                    child.tag = product
                    mHostPackageLayout.addView(child)
                }
            }
            // Pre-selects the first row once the list is built.
            requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!.check(0)
            if (isMonthlyTab) {
                // trackedFlags uses bit 1 for the monthly tab and bit 2 for the yearly tab, so
                // each list impression is tracked once per fragment: the first monthly show turns
                // 0 into 1 and tracks, yearly then turns 1 into 3 and tracks, and a return to
                // monthly finds bit 1 set and tracks nothing.
                if ((trackedFlags and 1) != 1) {
                    trackedFlags = trackedFlags or 1
                    PaymentTracker.payTrack(requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package))
                }
            } else {
                if ((trackedFlags and 2) != 2) {
                    trackedFlags = trackedFlags or 2
                    // Yearly impressions are reported on the segment view, which onViewCreated
                    // tags "gen2_annual_products"; monthly ones use the package container's
                    // "gen2_monthly_products" node.
                    PaymentTracker.payTrack(requireView().findViewById<SegmentedControlView>(R.id.scv_gen_two_package))
                }
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_gen_two_error)!!.visibility = View.VISIBLE
            // With the segment control hidden, there is no tab to switch to while the error shows.
            requireView().findViewById<SegmentedControlView>(R.id.scv_gen_two_package).visibility = View.GONE
            PaymentTracker.payTrack(requireView().findViewById<TextView>(R.id.tv_gen_two_error))
        }
    }

    /**
     * True when the package container's checked index is 1, and false when the view or container
     * is absent. Both getters below map index 1 to the monthly list and any other index to the
     * yearly list.
     */
    private fun isYearlySelected(): Boolean {
        if (view?.findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package) == null) return false
        return requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!.checkedIndex == 1
    }

    /**
     * Returns null until the view exists. In experiment mode it returns the single-device product
     * of the list chosen through isYearlySelected; otherwise it reads the tag of the checked row.
     */
    fun getV2CurrentProduct(): ProductList? {
        if (view?.findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package) == null) {
            return null
        }
        return if (isNewProductListABOn) {
            val yearlyList = if (isYearlySelected()) tierList?.monthlyProductList else tierList?.yearlyProductList
            yearlyList?.firstOrNull { it.deviceNum == 1 }
        } else {
            // With no rows, or a checked index outside the child range, getChildAt yields null and
            // so does the result; a tag that is not a ProductList also gives null.
            val product = if (requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!.childCount > 0) {
                requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!
                    .getChildAt(requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!.checkedIndex)?.tag
            } else {
                null
            }
            if (product != null && product is ProductList) {
                product
            } else {
                null
            }
        }
    }

    /**
     * 获取当前tab下的列表
     */
    fun getV2CurrentProductList(): List<ProductList>? {
        // In experiment mode the list follows the checked index through isYearlySelected;
        // otherwise it follows isMonthlyTab, so it can be read before any product row exists.
        return if (isNewProductListABOn) {
            if (isYearlySelected()) tierList?.monthlyProductList else tierList?.yearlyProductList
        } else {
            if (isMonthlyTab) tierList?.monthlyProductList else tierList?.yearlyProductList
        }
    }

    /**
     * Tracking nodes are set before any payTrack call can use them, and the segment listener is
     * installed before the query whose callback is tied to this fragment starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tracker.setTrackNode(this, TrackNode("spmC" to "plan_gen2"))
        Tracker.setTrackNode(requireView().findViewById<TextView>(R.id.tv_gen_two_error), TrackNode("spmD" to "display_product_error"))
        Tracker.setTrackNode(requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package), TrackNode("spmD" to "gen2_monthly_products"))
        Tracker.setTrackNode(requireView().findViewById<SegmentedControlView>(R.id.scv_gen_two_package), TrackNode("spmD" to "gen2_annual_products"))
        // The check avoids requireActivity throwing when detached; the cast requires the host to
        // be an AwarenessActivity.
        if (activity != null) {
            mActivity = requireActivity() as AwarenessActivity
        }
        PaymentTracker.paySPMCTrack(this)
        if (isNewProductListABOn) {
            // In experiment mode the tabs are hidden, and isMonthlyTab keeps its initial true.
            requireView().findViewById<SegmentedControlView>(R.id.scv_gen_two_package).visibility = View.GONE
        } else {
            val segmentList: ArrayList<SegmentItem> = ArrayList<SegmentItem>()
            segmentList.add(SegmentItem(context?.getString(R.string.monthly_tab_title), 0))
            segmentList.add(SegmentItem(context?.getString(R.string.yealy_tab_title), 1))
            requireView().findViewById<SegmentedControlView>(R.id.scv_gen_two_package).addItems(segmentList)
            // Index 0 matches isMonthlyTab = true, so the period labels and the tracked tab agree
            // from the start.
            requireView().findViewById<SegmentedControlView>(R.id.scv_gen_two_package).selectedItem = 0
            isMonthlyTab = true
            // Segment tags 0 and 1 map to monthly and yearly. The button state refreshes even
            // before products load, but the selection is cleared and the rows removed and rebuilt
            // only once tierList is set.
            requireView().findViewById<SegmentedControlView>(R.id.scv_gen_two_package).setOnSegItemClickListener { _, item ->
                isMonthlyTab = item.tag == 0
                mActivity.onLoadButtonState()
                if (tierList != null) {
                    requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!.clearCheck()
                    requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!.removeAllViews()
                    LogUtils.d(TAG, "tab item : ${JSON.toJSONString(item)}")
                    when (item.tag) {
                        0 -> {
                            // monthly
                            showProductList(tierList?.monthlyProductList)
                        }

                        1 -> {
                            // yearly
                            showProductList(tierList?.yearlyProductList)
                        }
                    }
                }
            }
        }
        requireView().findViewById<CommonSettingItemView>(R.id.cs_awareness_purchase_record)!!.setOnClickListener {
            FragmentClickListener(this@AwarenessV2Fragment, FragmentClickListener.AWARENESS_HISTORY).onClick(it)
        }
        mActivity.showLoadingDialog()
        // The query runs in the fragment's lifecycleScope; it passes the negated isChinaPay, which
        // was read when the fragment was constructed, and 0.
        PayManager.get().queryV4ProductsAndDesc(lifecycleScope, !isChinaPay, 0, AwarenessResultCallback(this))
    }

    companion object {
        /** A monthly/yearly segment tap, as the segment view's own listener does. */
        @JvmStatic
        fun onTabSelected(fragment: AwarenessV2Fragment, item: SegmentItem) {
            // Repeats the segment listener's steps for the given item, without the log line; the
            // view and mActivity must already exist, since requireView and the lateinit read throw
            // otherwise.
            with(fragment) {
                isMonthlyTab = item.tag == 0
                mActivity.onLoadButtonState()
                if (tierList != null) {
                    requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!.clearCheck()
                    requireView().findViewById<CheckLinearLayoutContainer>(R.id.ll_gen_two_package)!!.removeAllViews()
                    when (item.tag) {
                        0 -> showProductList(tierList?.monthlyProductList)
                        1 -> showProductList(tierList?.yearlyProductList)
                    }
                }
            }
        }
    }
}
