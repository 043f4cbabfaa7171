/*
 * Inflates a bottom payment panel into a given LinearLayout, binds its pay button, note text and
 * three checkable product containers, and tracks whether the yearly or the monthly plan is
 * selected. initBottomView must run first, because it sets the activity and every lateinit view
 * that later calls read. setBottomPayButtonAndProductData then fills the main container with a
 * yearly item at position 0 and a monthly item at position 1, preselects one and marks the
 * products ready. The yearlyProduct flag is kept in step by both the check listeners and the
 * companion handlers, and colorConfig is passed to every item built after setColorConfig.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.a4x.payment.R
import com.a4x.payment.activity.PaymentFreeActivity
import com.a4x.payment.activity.payment.PayBottomView
import com.a4x.payment.utils.PaymentUIHelper
import com.pay.paymentcore.ApiResponse
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.GlobalSwap
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.alibaba.fastjson.JSON
import com.google.android.material.checkbox.MaterialCheckBox

class PayFreeBottomView : PayBottomView {
    private lateinit var toBuyView: View
    private lateinit var tvToBuyTv: TextView
    private lateinit var tvBuyNoteTv: TextView
    private lateinit var checkCloudll: CheckLinearLayoutContainer
    private lateinit var checkCloudllABMonth: CheckLinearLayoutContainer
    private lateinit var checkCloudllABYear: CheckLinearLayoutContainer
    private lateinit var abCheckView: View
    lateinit var activity: PaymentFreeActivity
    private lateinit var productContentRoot: View
    /**
     * Stays false until setBottomPayButtonAndProductData reaches its last lines; until then
     * getSelectedProduct returns null.
     */
    private var productReady = false
    /**
     * True when position 0, the yearly item, is checked.
     */
    private var yearlyProduct = false
    /**
     * Read only when product items are built, so setColorConfig must be called before
     * setBottomPayButtonAndProductData to affect them.
     */
    private val colorConfig: LinkedHashMap<String, Any> = LinkedHashMap()

    override fun getToBuyButton(): View {
        return toBuyView
    }

    override fun initBottomView(activity: PaymentFreeActivity, root: LinearLayout) {
        // Attaching to root lets the following lookups find the new views through root.
        LayoutInflater.from(activity).inflate(R.layout.activity_payment_free_bottom_first, root, true)
        this.activity = activity
        toBuyView = root.findViewById(R.id.tv_to_buy)
        tvToBuyTv = root.findViewById(R.id.tv_to_buy_tv)
        tvBuyNoteTv = root.findViewById(R.id.tv_buy_note_tv)
        checkCloudll = root.findViewById(R.id.check_cloud_ll)
        abCheckView = root.findViewById(R.id.check_cloud_ll_ab)
        checkCloudllABYear = root.findViewById(R.id.check_cloud_ll_year)
        checkCloudllABMonth = root.findViewById(R.id.check_cloud_ll_month)
        checkCloudll = root.findViewById(R.id.check_cloud_ll)
        productContentRoot = root.findViewById(R.id.product_content_root)
        // buttonFeatureGroup is a string key looked up through GlobalSwap; if it is null or
        // resolves to empty text, the layout's own button text stays.
        val buttonStringName = activity.mEnterData.recommendProductDO?.buttonFeatureGroup
        val buttonString =
            if (buttonStringName != null) GlobalSwap.instance.stringValue(
                buttonStringName,
                activity
            ) else null
        val freeTrialDay = activity.mEnterData.recommendProductDO?.freeTrialDay
        PaymentUIHelper.updateFreeTrialNote(freeTrialDay, tvBuyNoteTv)
        if (!buttonString.isNullOrEmpty()) {
            tvToBuyTv.text = buttonString
        }
        // The free trial note is filled in either way, but it is hidden only when the key equals
        // "subscribe_btn".
        if (activity.mEnterData.recommendProductDO?.buttonFeatureGroup == "subscribe_btn") {
            tvBuyNoteTv.visibility = View.GONE
        } else {
            tvBuyNoteTv.visibility = View.VISIBLE
        }
        Tracker.setTrackNode(
            toBuyView,
            TrackNodeFactory.TrackNode(
                "spmD" to "pay_button"
            )
        )
        // Position 0 means yearly because the yearly item is added to this container first.
        checkCloudll.setOnCheckedChangeListener { position, _ ->
            yearlyProduct = position == 0
            highlightSelectedItem(checkCloudll, position)
        }
        checkCloudllABMonth.setOnCheckedChangeListener { position, _ ->
            highlightSelectedItem(checkCloudllABMonth, position)
        }
        checkCloudllABYear.setOnCheckedChangeListener { position, _ ->
            highlightSelectedItem(checkCloudllABYear, position)
        }
    }

    override fun isProductReady(): Boolean {
        return productReady
    }

    override fun isYearlyProduct(): Boolean {
        return yearlyProduct
    }

    /**
     * Reports a failed load, passing the response code and message as tracking pairs; the spread
     * operator turns the array into varargs.
     */
    override fun reportPayResult(response: ApiResponse<*>) {
        activity.mTracker?.trackBootomProductLoadState(
            checkCloudll,
            false,
            *arrayOf("error_code" to response.code, "error_info" to response.message)
        )
    }

    override fun setBottomPayButtonAndProductData(textString: Any) {
        // Any argument that is not a Pair returns quietly and leaves productReady false; the casts
        // that follow throw if the pair holds other types.
        val pair = textString as? Pair<*, *> ?: return
        val data = pair.first as ShouldReminderResponse.ShouldReminderData
        val allProductInfo = pair.second as List<*>
        // Fewer than three entries also returns without marking the products ready.
        if (allProductInfo.size < 3) {
            return
        }
        LogUtils.d(
            "PaymentFreeActivity",
            "setDescriptionInfo list : ${JSON.toJSONString(allProductInfo)}"
        )

        // The second half of the list holds the yearly products, the first half the monthly ones
        val yearProducts = allProductInfo.subList(allProductInfo.size / 2, allProductInfo.size)
        // With an odd size the extra entry goes to the yearly half: for size 5, size / 2 is 2, so
        // indices 0–1 are monthly and 2–4 are yearly.
        val monthProducts = allProductInfo.subList(0, allProductInfo.size / 2)

        // Only the value "1" builds items; any other value still marks the products ready, with
        // the container left empty.
        if (data.recommendProductDO?.yearFeatureGroup == "1") {
            checkCloudll.visibility = View.VISIBLE
            // Takes the first single-device product in each half; if either half has none, the
            // method returns and the products are not marked ready.
            val cloudYearProduct =
                yearProducts.firstOrNull { it is ProductList && it.deviceNum == 1 } as? ProductList
                    ?: return
            val cloudMonthProduct =
                monthProducts.firstOrNull { it is ProductList && it.deviceNum == 1 } as? ProductList
                    ?: return

            // Compares the yearly price with twelve monthly prices in micro units; the !! throws
            // if either price is missing.
            cloudYearProduct.savePercentOfMontly = PaymentUIHelper.calculateSavingsPercentage(
                cloudYearProduct.priceMicro!!,
                cloudMonthProduct.priceMicro!!,
                12.0f
            )
            val monthItem = PaymentUIHelper.setProductItemInfo(
                activity, cloudMonthProduct, false,
                GlobalSwap.instance.string(R.string.monthly_tab_title, activity),
                colorConfig
            )
            val yearItem = PaymentUIHelper.setProductItemInfo(
                activity, cloudYearProduct, true,
                GlobalSwap.instance.string(R.string.yealy_tab_title, activity),
                colorConfig
            )
            checkCloudll.addView(yearItem)
            checkCloudll.addView(monthItem)
            // The monthly item is preselected only when its id matches the default; any other
            // default, null included, selects yearly.
            if (cloudMonthProduct.productId == data.recommendProductDO?.defaultSelectedProductId) {
                yearlyProduct = false
                checkCloudll.check(1)
            } else {
                yearlyProduct = true
                checkCloudll.check(0)
            }
        }
        productReady = true
        activity.mTracker?.trackBootomProductLoadState(checkCloudll, true)
    }

    /**
     * Walks every child so that exactly the checkbox at position gets the theme tint and the
     * check, while the others are unchecked and their tint cleared; the !! throws if a child lacks
     * mc_item_check.
     */
    private fun highlightSelectedItem(container: CheckLinearLayoutContainer, position: Int) {
        val count = container.childCount
        for (i in 0..<count) {
            val checkBox =
                container.getChildAt(i).findViewById<MaterialCheckBox>(R.id.mc_item_check)!!
            if (i == position) {
                checkBox.isChecked = true
                checkBox.buttonTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        checkBox.context,
                        R.color.theme_color
                    )
                )
            } else {
                checkBox.isChecked = false
                checkBox.buttonTintList = null
            }
        }
    }

    fun setColorConfig(map: Map<String, Any>) {
        // Refills the existing map in place rather than replacing it.
        colorConfig.clear()
        colorConfig.putAll(map)
    }

    fun getSelectedProduct(): ProductList? {
        // Uses the same yearFeatureGroup test as the product setup, but reads it from the
        // activity's enter data.
        if (!productReady || activity.mEnterData.recommendProductDO?.yearFeatureGroup != "1") {
            return null
        }
        // Returns the checked child's tag when it is a ProductList; an out-of-range index makes
        // getChildAt return null, and so does this method.
        return checkCloudll.getChildAt(checkCloudll.checkedIndex)?.tag?.let {
            if (it is ProductList) {
                it
            } else {
                null
            }
        }
    }

    /**
     * Always returns null.
     */
    fun getAb3UnlimitProduct(): ProductList? {
        return null
    }

    // The three check handlers, for the Java listener CheckChangeListener; each does what the
    // matching listener set in initBottomView does.
    companion object {
        @JvmStatic
        fun onCloudCheckChanged(view: PayFreeBottomView, position: Int) {
            // Position 0 sets yearlyProduct to true, matching the yearly-first order of the items.
            view.yearlyProduct = position == 0
            view.highlightSelectedItem(view.checkCloudll, position)
        }

        @JvmStatic
        fun onMonthCheckChanged(view: PayFreeBottomView, position: Int) {
            view.highlightSelectedItem(view.checkCloudllABMonth, position)
        }

        @JvmStatic
        fun onYearCheckChanged(view: PayFreeBottomView, position: Int) {
            view.highlightSelectedItem(view.checkCloudllABYear, position)
        }
    }

}
