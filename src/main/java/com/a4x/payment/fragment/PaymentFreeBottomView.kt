/*
 * Builds and runs the purchase area at the bottom of a free-plan payment screen. It inflates the
 * button layout into a given root, fills product cards once product data arrives, and reports
 * which card the user picked. initBottomViewWithData must run first, because it sets the lateinit
 * views and host references that every later call reads. setBottomPayButtonAndProductData then
 * builds cards according to yearFeatureGroup and sets productReady only when it reaches its end.
 * Selection state lives in the containers' checked index, in each card's tag, which holds its
 * ProductList, and in yearlyProduct; getSelectedProduct and getAb3UnlimitProduct read that state
 * back and return null until productReady is true.
 */
package com.a4x.payment.fragment

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.a4x.payment.R
import com.a4x.payment.activity.PaymentFreeActivity
import com.a4x.payment.activity.payment.PaymentBottomContract
import com.a4x.payment.utils.PaymentUIHelper
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.ai.a4xstandarddesign.segmented.SegmentedControlView
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.alibaba.fastjson.JSON
import com.google.android.material.checkbox.MaterialCheckBox
import com.pay.paymentcore.ApiResponse
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.track.PaymentTracker
import SegmentLib.SegmentItem
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

class PaymentFreeBottomView : PaymentBottomContract {
    private val TAG = "PaymentFreeActivity"

    lateinit var activity: BaseActivity
    lateinit var mRecommendProductData: ShouldReminderResponse.ShouldReminderData

    private lateinit var toBuyView: View
    private lateinit var tvToBuyTv: TextView
    private lateinit var tvBuyNoteTv: TextView
    /**
     * Used when yearFeatureGroup is "1": it holds the yearly card at index 0 and the monthly card
     * at index 1.
     */
    private lateinit var checkCloudll: CheckLinearLayoutContainer
    /**
     * Wrapper made visible for groups "2" and "3", whose monthly and yearly cards sit in two
     * separate containers that the tab control switches between.
     */
    private lateinit var checkCloudllAB: View
    private lateinit var checkCloudllABYear: CheckLinearLayoutContainer
    private lateinit var checkCloudllABMonth: CheckLinearLayoutContainer
    private lateinit var productContentRoot: View

    /**
     * True when the yearly plan is the current choice. The group "1" check listener,
     * updateTabVisibility and the companion handlers write it, and getSelectedProduct uses it to
     * pick the container for groups "2" and "3".
     */
    private var yearlyProduct = false
    /**
     * Set only after setBottomPayButtonAndProductData gets past its card building; until then the
     * selection getters return null.
     */
    private var productReady = false

    lateinit var fragment: PaymentFreeFragment

    /**
     * Reads a lateinit view, so it throws if initBottomViewWithData has not run yet.
     */
    override fun getToBuyButton(): View {
        return toBuyView
    }


    override fun initBottomView(activity: PaymentFreeActivity, root: LinearLayout) {
        TODO("Not yet implemented")
    }

    override fun initBottomViewWithData(
        activity: BaseActivity,
        fragment: PaymentFreeFragment,
        mRecommendProductData: ShouldReminderResponse.ShouldReminderData,
        root: LinearLayout
    ) {
        // 绑定底部按钮区域内容
        val boundingInflater = LayoutInflater.from(activity)
        // The layout is attached to root, so the findViewById calls below search root for the
        // inflated children.
        boundingInflater.inflate(R.layout.activity_payment_free_bottom_first, root, true)
        this.mRecommendProductData = mRecommendProductData
        this.activity = activity
        this.fragment = fragment
        toBuyView = root.findViewById(R.id.tv_to_buy)
        tvToBuyTv = root.findViewById(R.id.tv_to_buy_tv)
        tvBuyNoteTv = root.findViewById(R.id.tv_buy_note_tv)
        // 单 checkbox 容器
        checkCloudll = root.findViewById(R.id.check_cloud_ll)
        // AB 测试产品容器
        checkCloudllAB = root.findViewById(R.id.check_cloud_ll_ab)

        checkCloudllABYear = root.findViewById(R.id.check_cloud_ll_year)
        checkCloudllABMonth = root.findViewById(R.id.check_cloud_ll_month)


        checkCloudll = root.findViewById(R.id.check_cloud_ll)
        productContentRoot = root.findViewById(R.id.product_content_root)
        // The button feature group is resolved to a string through GlobalSwap, and the layout's
        // own button text is replaced only when that result is non-empty.
        mRecommendProductData.recommendProductDO?.buttonFeatureGroup?.let {
            GlobalSwap.stringValue(
                it,
                activity
            )
        }
            ?.let {
                if (!it.isNullOrEmpty()) {
                    tvToBuyTv.text = it
                }
            }

        val note = mRecommendProductData.recommendProductDO?.freeTrialDay
        PaymentUIHelper.updateFreeTrialNote(note, tvBuyNoteTv)
        // The free-trial note is filled first and then hidden for users who are already
        // subscribed, so the visibility set here overrides whatever updateFreeTrialNote chose.
        if (PaymentUIHelper.isSubscribed(mRecommendProductData.recommendProductDO)) {
            tvBuyNoteTv.visibility = View.GONE
        } else {
            tvBuyNoteTv.visibility = View.VISIBLE
        }
        val tracker = TrackNodeFactory.TrackNode(
            "spmD" to "pay_button",
        )
        // Tags the buy button with the "pay_button" node so tracking can identify it.
        Tracker.setTrackNode(toBuyView, tracker)
        // 单容器中第 0 项为年付产品
        checkCloudll.setOnCheckedChangeListener { it, _ ->
            yearlyProduct = it == 0
            // Only this container changes yearlyProduct on a check; in the AB containers the
            // month/year choice comes from the tabs through updateTabVisibility.
            selectCheckedChild(checkCloudll, it)
        }
        checkCloudllABMonth.setOnCheckedChangeListener { it, _ ->
            selectCheckedChild(checkCloudllABMonth, it)
        }
        checkCloudllABYear.setOnCheckedChangeListener { it, _ ->
            selectCheckedChild(checkCloudllABYear, it)
        }
    }

    override fun isProductReady(): Boolean {
        return productReady
    }

    override fun isYearlyProduct(): Boolean {
        return yearlyProduct
    }

    override fun setBottomPayButtonAndProductData(textString: Any) {
        // Anything that is not a Pair is ignored and leaves productReady false. The two casts
        // below are hard casts and throw if the Pair holds other types.
        val pair = textString as? Pair<*, *> ?: return
        val data = pair.first as ShouldReminderResponse.ShouldReminderData
        val list = pair.second as List<*>

        // With fewer than three entries nothing is built, so productReady stays false and no
        // tracking is sent.
        if (list.size < 3) return
        LogUtils.d(TAG, "setBottomPayButtonAndProductData list : ${JSON.toJSONString(list)}")
        // The list is split in half: the first half is read as monthly products and the second
        // half as yearly ones. With 4 entries, info is [0,1] and prices is [2,3]; with 3 entries,
        // info is [0] and prices is [1,2].
        val prices = list.subList(list.size / 2, list.size)
        val info = list.subList(0, list.size / 2)

        when (data.recommendProductDO?.yearFeatureGroup) {
            "1" -> {
                checkCloudll.visibility = View.VISIBLE
                // Any missing product returns early, before productReady is set and before the
                // tracking calls.
                val priceYear = prices.filterIsInstance<ProductList>().firstOrNull { it.deviceNum == 1 } ?: return
                val infoMonth = info.filterIsInstance<ProductList>().firstOrNull { it.deviceNum == 1 } ?: return
                // Both priceMicro values are force-unwrapped, so a null price throws here. The
                // saving must be stored before createProductView reads it for the badge.
                priceYear.savePercentOfMontly =
                    calcSavePercent(priceYear.priceMicro!!, infoMonth.priceMicro!!)
                val monthView = createProductView(infoMonth, false, getTabTitle(false))
                val yearView = createProductView(priceYear, true, getTabTitle(true))
                // The yearly card is added first, which matches the listener's rule that index 0
                // means yearly.
                checkCloudll.addView(yearView)
                checkCloudll.addView(monthView)

                // Monthly is preselected only when its id matches the recommended default; any
                // other value, including a null default, selects the yearly card.
                if (infoMonth.productId == data.recommendProductDO?.defaultSelectedProductId) {
                    yearlyProduct = false
                    checkCloudll.check(1)// 默认选中第二个
                } else {
                    yearlyProduct = true
                    checkCloudll.check(0)// 默认选中第一个
                }
            }
            "2" -> {
                checkCloudllAB.visibility = View.VISIBLE
                val priceYear = prices.filterIsInstance<ProductList>().firstOrNull { it.deviceNum == 1 } ?: return
                val infoMonth = info.filterIsInstance<ProductList>().firstOrNull { it.deviceNum == 1 } ?: return
                priceYear.savePercentOfMontly =
                    calcSavePercent(priceYear.priceMicro!!, infoMonth.priceMicro!!)
                val monthView =
                    createProductView(infoMonth, false, GlobalSwap.string(R.string.gen2_product_name, activity))
                val yearView =
                    createProductView(priceYear, true, GlobalSwap.string(R.string.gen2_product_name, activity))
                var isMontly = false
                if (infoMonth.productId == data.recommendProductDO?.defaultSelectedProductId) {
                    isMontly = true
                }
                checkCloudllABMonth.addView(monthView)
                checkCloudllABYear.addView(yearView)
                // Each AB container holds a single card here, so index 0 is the only possible
                // selection.
                checkCloudllABMonth.check(0)
                checkCloudllABYear.check(0)

                // The starting tab must match isMontly. The segmented control is then set to the
                // same side (tab 0 is monthly, tab 1 is yearly), so the visible container agrees
                // with the highlighted tab.
                updateTabVisibility(isMontly)
                val segmentedControlView = productContentRoot.findViewById<SegmentedControlView>(R.id.top_scroller_view)
                segmentedControlView.visibility = View.VISIBLE
                segmentedControlView.addItems(buildTabItems())
                segmentedControlView.setSelectedItem(if (isMontly) 0 else 1)
                // tab 0 为月付，tab 1 为年付
                segmentedControlView.setOnSegItemClickListener { item ->
                    when (item.tag) {
                        0 -> updateTabVisibility(true)
                        1 -> updateTabVisibility(false)
                    }
                }
            }
            "3" -> {
                checkCloudllAB.visibility = View.VISIBLE
                val priceYear2 = prices.filterIsInstance<ProductList>().firstOrNull { it.deviceNum == 1 } ?: return
                val infoMonth2 = info.filterIsInstance<ProductList>().firstOrNull { it.deviceNum == 1 } ?: return
                // Group "3" also needs the deviceNum 0 products, which get the unlimited-plan
                // title; if either one is missing, the method returns without marking the products
                // ready.
                val priceYear3 = prices.filterIsInstance<ProductList>().firstOrNull { it.deviceNum == 0 } ?: return
                val infoMonth3 = info.filterIsInstance<ProductList>().firstOrNull { it.deviceNum == 0 } ?: return
                priceYear2.savePercentOfMontly =
                    calcSavePercent(priceYear2.priceMicro!!, infoMonth2.priceMicro!!)
                priceYear3.savePercentOfMontly =
                    calcSavePercent(priceYear3.priceMicro!!, infoMonth3.priceMicro!!)
                val monthView =
                    createProductView(infoMonth2, false, GlobalSwap.string(R.string.gen2_single_plan_title, activity))
                val yearView =
                    createProductView(priceYear2, true, GlobalSwap.string(R.string.gen2_single_plan_title, activity))
                val monthView2 =
                    createProductView(infoMonth3, false, GlobalSwap.string(R.string.gen2_unlimited_plan_title, activity))
                val yearView2 =
                    createProductView(priceYear3, true, GlobalSwap.string(R.string.gen2_unlimited_plan_title, activity))

                var isMontly = false
                // Monthly is the starting tab if the default id matches either monthly product.
                // Otherwise the yearly tab opens, even when the default matches neither product.
                if (infoMonth2.productId == data.recommendProductDO?.defaultSelectedProductId
                    || infoMonth3.productId == data.recommendProductDO?.defaultSelectedProductId
                ) {
                    isMontly = true
                }
                checkCloudllABMonth.addView(monthView)
                checkCloudllABMonth.addView(monthView2)
                // In each container the single-camera card sits at index 0 and the unlimited card
                // at index 1, so the unlimited card is checked only when it is the default.
                if (infoMonth3.productId == data.recommendProductDO?.defaultSelectedProductId) {
                    checkCloudllABMonth.check(1)
                } else {
                    checkCloudllABMonth.check(0)
                }

                checkCloudllABYear.addView(yearView)
                checkCloudllABYear.addView(yearView2)
                if (priceYear3.productId == data.recommendProductDO?.defaultSelectedProductId) {
                    checkCloudllABYear.check(1)
                } else {
                    checkCloudllABYear.check(0)
                }
                updateTabVisibility(isMontly)
                val segmentedControlView = productContentRoot.findViewById<SegmentedControlView>(R.id.top_scroller_view)
                segmentedControlView.visibility = View.VISIBLE
                segmentedControlView.addItems(buildTabItems())
                segmentedControlView.setSelectedItem(if (isMontly) 0 else 1)
                // tab 0 为月付，tab 1 为年付
                segmentedControlView.setOnSegItemClickListener { item ->
                    when (item.tag) {
                        0 -> updateTabVisibility(true)
                        1 -> updateTabVisibility(false)
                    }
                }
            }
        }

        // Also reached when yearFeatureGroup matches no branch. In that case no cards exist and
        // getSelectedProduct returns null for that group.
        productReady = true

        Tracker.setTrackNode(checkCloudll, TrackNodeFactory.TrackNode("spmD" to "product_info"))
        // The pair returned by the fragment is spread as extra vararg entries after "show_result".
        PaymentTracker.payTrack(
            checkCloudll,
            "show_result" to true,
            *fragment.gettSoltIdAndSolutionId()
        )
    }

    override fun reportPayResult(response: ApiResponse<out Any>) {

    }

    /**
     * INVISIBLE rather than GONE keeps the hidden container's space in the layout, so the area
     * does not change height when tabs switch.
     */
    private fun updateTabVisibility(isMontly: Boolean) {
        // 切换tab的显示隐藏
        yearlyProduct = !isMontly
        checkCloudllABMonth.visibility = if (isMontly) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        checkCloudllABYear.visibility = if (isMontly) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    /**
     * The item tags 0 and 1 are the values the tab click handlers match on, so their order here
     * must agree with those handlers.
     */
    private fun buildTabItems(): ArrayList<SegmentItem> {
        val items = ArrayList<SegmentItem>()
        items.add(
            SegmentItem(
                GlobalSwap.string(R.string.monthly_tab_title, activity),
                0
            )
        )
        items.add(
            SegmentItem(
                GlobalSwap.string(R.string.yealy_tab_title, activity),
                1
            )
        )
        return items
    }

    /**
     * Inflates a yearly or monthly card, fills its title and price texts, and stores the product
     * in the view's tag for the selection getters. A blank title falls back to the plain yearly or
     * monthly tab title.
     */
    @SuppressLint("InflateParams")
    private fun createProductView(productArg: ProductList, yealy: Boolean, title: String?): View {
        val itemView =
            if (yealy) {
                // Inflating with a null parent leaves no layout params, so MATCH_PARENT width (-1)
                // and WRAP_CONTENT height (-2) are set by hand.
                LayoutInflater.from(activity).inflate(R.layout.item_payment_free_product_yealy, null)
                    .also { it.layoutParams = LinearLayoutCompat.LayoutParams(-1, -2) }

            } else {
                LayoutInflater.from(activity).inflate(R.layout.item_payment_free_product_monthly, null)
                    .also { it.layoutParams = LinearLayoutCompat.LayoutParams(-1, -2) }
            }
        if (yealy) {
            if (!title.isNullOrEmpty())
                itemView.findViewById<TextView>(R.id.tv_item_title)!!.text = title
            else itemView.findViewById<TextView>(R.id.tv_item_title)!!.text = getTabTitle(yealy)
            // Yearly price shown per month: priceMicro 59,990,000 becomes 59.99, and 59.99 divided
            // by 12 with HALF_UP to 2 places gives 5.00, prefixed with the currency. A null
            // priceMicro gives 0.00. Any exception leaves month empty, so even the currency is
            // dropped.
            val month = try {
                productArg.currency + BigDecimal((productArg.priceMicro?.let { it / 1000000f } ?: 0).toString()).divide(
                    BigDecimal("12"), 2, RoundingMode.HALF_UP
                ).toString()
            } catch (i: Exception) {
                ""
            }
            // deviceNum 1 picks the per-camera wording, 0 the all-cameras wording, and any other
            // value plain text with a per-month suffix.
            val price = when (productArg.deviceNum) {
                1 -> GlobalSwap.resConfig(R.string.trial_per_cam_per_month)
                    .configWith(month)
                0 -> GlobalSwap.resConfig(R.string.trial_all_cams_per_month)
                    .configWith(month)
                else -> month + GlobalSwap.string(R.string.per_month, activity)
            }
            itemView.findViewById<TextView>(R.id.tv_item_price).let {
                it.text = SpanUtils.getScaleColorSpannableText(
                    price, month, 1.3f, -13421773
                )
            }
            // The yearly total uses currentPrice as given rather than priceMicro, and shows "0"
            // when it is null.
            val realPrice = productArg.currency + (productArg.currentPrice ?: "0")
            val productTitleStr = when (productArg.deviceNum) {
                1 -> GlobalSwap.resConfig(R.string.pay_per_cam_per_year_descr)
                    .configWith(realPrice)

                0 -> GlobalSwap.resConfig(R.string.pay_all_cams_per_year_descr)
                    .configWith(realPrice)

                else -> GlobalSwap.string(R.string.per_year, activity)
            }
            itemView.findViewById<TextView>(R.id.tv_item_yealy_price).let {
                it.text = SpanUtils.getScaleColorSpannableText(
                    productTitleStr,
                    realPrice, 1.3f, -13421773
                )
            }


            val percent = itemView.findViewById<TextView>(R.id.save_percent_text)!!
            // The save badge is made visible only for a positive percentage; otherwise the
            // layout's default visibility for it is left as is.
            productArg.savePercentOfMontly?.let {
                if (it > 0) {
                    percent.visibility = View.VISIBLE
                    percent.text =
                        GlobalSwap.resConfig(R.string.save_discount).configWith("${it}%")
                }
            }
            // getSelectedProduct and getAb3UnlimitProduct recover the product from this tag.
            itemView.tag = productArg
        } else {
            if (!title.isNullOrEmpty())
                itemView.findViewById<TextView>(R.id.tv_item_title)!!.text = title
            else itemView.findViewById<TextView>(R.id.tv_item_title)!!.text = getTabTitle(yealy)
            // Monthly cards show currentPrice directly, with no conversion from micros.
            val selectedProductPrice = productArg.currency + (productArg.currentPrice ?: "0")
            val price = when (productArg.deviceNum) {
                1 -> GlobalSwap.resConfig(R.string.trial_per_cam_per_month)
                    .configWith(selectedProductPrice)

                0 -> GlobalSwap.resConfig(R.string.trial_all_cams_per_month)
                    .configWith(selectedProductPrice)

                else -> selectedProductPrice + GlobalSwap.string(R.string.per_month, activity)
            }
            itemView.findViewById<TextView>(R.id.tv_item_price).let {
                it.text = SpanUtils.getScaleColorSpannableText(
                    price, selectedProductPrice, 1.3f, -13421773
                )
            }
            itemView.tag = productArg
        }

        return itemView
    }

    /**
     * Checks only the child at index and tints it with the theme color; every other child is
     * unchecked and its tint is cleared. Each child must contain mc_item_check, or the
     * force-unwrap throws.
     */
    private fun selectCheckedChild(checkLinearLayoutContainer: CheckLinearLayoutContainer, index: Int) {
        val count = checkLinearLayoutContainer.childCount
        for (i in 0 until count) {
            val child = checkLinearLayoutContainer.getChildAt(i)
            val materialCheckBox = child.findViewById<MaterialCheckBox>(R.id.mc_item_check)!!
            if (i != index) {
                materialCheckBox.isChecked = false
                materialCheckBox.buttonTintList = null
            } else {
                materialCheckBox.isChecked = true
                materialCheckBox.buttonTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            materialCheckBox.context, R.color.theme_color
                        )
                    )
            }
        }
    }

    private fun getTabTitle(yealy: Boolean): String = if (yealy) {
        GlobalSwap.string(R.string.yealy_tab_title, activity)
    } else {
        GlobalSwap.string(R.string.monthly_tab_title, activity)
    }

    /**
     * Percentage saved by paying yearly instead of 12 monthly payments. With a month of 1,000,000
     * micros and a year of 9,600,000, the saving is (12,000,000 − 9,600,000) / 12,000,000 × 100 =
     * 20.
     */
    private fun calcSavePercent(oneYearTotalPriceMicro: Long, monthPriceMicro: Long): Int {
        val save = (12.0 * monthPriceMicro - oneYearTotalPriceMicro) / (12.0 * monthPriceMicro) * 100
        return try {
            // roundToInt throws only on NaN, for example when both prices are 0, and that case
            // becomes 0. A zero monthly price with a positive yearly price gives negative
            // infinity, which rounds to Int.MIN_VALUE and keeps the badge hidden.
            save.roundToInt()
        } catch (e: Exception) {
            0
        }
    }

    fun getSelectedProduct(): ProductList? {
        if (!productReady) return null
        return when (mRecommendProductData.recommendProductDO?.yearFeatureGroup) {
            "1" -> {
                // getChildAt returns null for an index out of range, so a missing selection yields
                // null instead of throwing.
                val selectedProduct = checkCloudll.getChildAt(checkCloudll.checkedIndex)?.tag
                if (selectedProduct is ProductList) selectedProduct else null
            }
            "2", "3" -> {
                // The container is chosen by yearlyProduct, the same flag the tabs set, so the
                // result follows the visible tab.
                val selectedProduct = if (yearlyProduct) {
                    checkCloudllABYear.getChildAt(checkCloudllABYear.checkedIndex)?.tag
                } else {
                    checkCloudllABMonth.getChildAt(checkCloudllABMonth.checkedIndex)?.tag
                }
                if (selectedProduct is ProductList) selectedProduct else null
            }
            else -> null
        }
    }

    fun getAb3UnlimitProduct(): ProductList? {
        val feature = mRecommendProductData.recommendProductDO
        if (feature?.yearFeatureGroup == "3" && productReady) {
            val selectedProduct = if (yearlyProduct) {
                checkCloudllABYear.getChildAt(checkCloudllABYear.checkedIndex)?.tag
            } else {
                checkCloudllABMonth.getChildAt(checkCloudllABMonth.checkedIndex)?.tag
            }
            // Returns the product only when the visible tab's checked card is the unlimited one
            // (deviceNum 0); a single-camera choice gives null.
            if (selectedProduct is ProductList && selectedProduct.deviceNum == 0) {
                return selectedProduct
            }
        }
        return null
    }



    // The check and segment handlers, for the Java listener TabChangeListener; each does what
    // the matching listener set in this class does.
    companion object {
        @JvmStatic
        fun onCheckCloudChanged(view: PaymentFreeBottomView, index: Int) {
            view.yearlyProduct = index == 0
            view.selectCheckedChild(view.checkCloudll, index)
        }

        @JvmStatic
        fun onMonthCheckChanged(view: PaymentFreeBottomView, index: Int) {
            view.selectCheckedChild(view.checkCloudllABMonth, index)
        }

        @JvmStatic
        fun onYearCheckChanged(view: PaymentFreeBottomView, index: Int) {
            view.selectCheckedChild(view.checkCloudllABYear, index)
        }

        /** Tab 0 shows the monthly products, tab 1 the yearly ones. */
        @JvmStatic
        fun onTabItemChanged(view: PaymentFreeBottomView, item: SegmentItem) {
            when (item.tag) {
                0 -> view.updateTabVisibility(true)
                1 -> view.updateTabVisibility(false)
            }
        }

        @JvmStatic
        fun onTabItemSelected(view: PaymentFreeBottomView, item: SegmentItem) {
            // Same handling as onTabItemChanged, for callers that report selection rather than
            // change.
            onTabItemChanged(view, item)
        }
    }

}
