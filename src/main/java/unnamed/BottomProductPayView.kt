/*
 * Builds one preselected product row inside a check container from two products and a device
 * count, as a PayBottomView that reports itself as yearly. initBottomView must run first to
 * inflate the layout, bind the pay button and container, and keep the activity.
 * setBottomPayButtonAndProductData then validates its Pair input and computes a save percent. It
 * formats per-month and plan prices into localized strings, styles them through
 * buildStrikePriceSpan, adds and checks the row, and reports success to the tracker.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.a4x.payment.R
import com.a4x.payment.activity.PaymentFreeActivity
import com.a4x.payment.activity.payment.PayBottomView
import com.pay.paymentcore.ApiResponse
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.GlobalSwap
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.alibaba.fastjson.JSON
import com.google.android.material.checkbox.MaterialCheckBox
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

class BottomProductPayView :
    PayBottomView {

    private lateinit var checkCloudLl: CheckLinearLayoutContainer

    private lateinit var toBuyView: View

    lateinit var activity: PaymentFreeActivity

    private var productReady: Boolean = false

    override fun getToBuyButton(): View {
        return toBuyView
    }

    override fun initBottomView(activity: PaymentFreeActivity, root: LinearLayout) {
        val inflateView = LayoutInflater.from(activity).inflate(R.layout.activity_payment_free_black5, root, true)

        this.activity = activity
        toBuyView = inflateView.findViewById(R.id.tv_to_buy)
        checkCloudLl = inflateView.findViewById(R.id.check_cloud_ll)

        Tracker.setTrackNode(toBuyView, TrackNodeFactory.TrackNode("spmD" to "pay_button"))
    }

    override fun isProductReady(): Boolean {
        return productReady
    }

    override fun isYearlyProduct(): Boolean {
        return true
    }

    override fun reportPayResult(response: ApiResponse<*>) {
        activity.mTracker?.trackBootomProductLoadState(
            checkCloudLl, false, "error_code" to response.code, "error_info" to response.message
        )
    }

    override fun setBottomPayButtonAndProductData(textString: Any) {
        // Anything but a Pair is ignored. The second element must be a List, or the unchecked cast
        // below throws.
        val productStrPair = textString as? Pair<*, *> ?: return

        // second holds [first product, second product, device count]
        val productList = productStrPair.second as List<*>
        LogUtils.d("PaymentFreeActivity", "setDescriptionInfo list : ${JSON.toJSONString(productList)}")

        // With three entries, the first two must be ProductList or the method returns. The third
        // is cast to Int, which throws for any other type.
        if (productList.size != 3) return

        val yearPro = productList.first() as? ProductList ?: return

        val monthPro = productList.getOrNull(1) as? ProductList ?: return

        val deviceNumber = productList.getOrNull(2) as Int

        checkCloudLl.visibility = View.VISIBLE

        // A missing priceMicro is taken as 1.
        val yearPrice = yearPro.priceMicro ?: 1L
        val monthPrice = monthPro.priceMicro ?: 1L

        // For example, yearPrice 12,000,000 and monthPrice 3,000,000 give (12,000,000 − 3,000,000)
        // / 12,000,000 × 100 = 75.
        val savePercent = (yearPrice.toDouble() - monthPrice.toDouble()) / yearPrice.toDouble() * 100

        // roundToInt throws on NaN, as when both prices are 0. The catch turns that into 0.
        val percentStr = try {
            savePercent.roundToInt()
        } catch (e: Exception) {
            0
        }

        // Stored on monthPro and read back below to decide whether the save badge shows.
        monthPro.savePercentOfMontly = percentStr

        val item = LayoutInflater.from(activity).inflate(R.layout.item_payment_free_product_black5, null)

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        val layoutParams = LinearLayoutCompat.LayoutParams(-1, -2)

        item.layoutParams = layoutParams

        item.findViewById<MaterialCheckBox>(R.id.mc_item_check)!!.isChecked = true

        // Micro units become a decimal string, divided by 12 at two places with HALF_UP. For
        // example, priceMicro 11,990,000 gives 11.99 / 12 = 0.999…, shown as 1.00 after the
        // currency. Any exception yields an empty string.
        val yealyPrice = try {
            yearPro.currency + BigDecimal(yearPro.priceMicro?.toFloat()?.div(1000000)?.toString() ?: "0")
                .divide(BigDecimal("12"), 2, RoundingMode.HALF_UP).toString()
        } catch (e: Exception) {
            ""
        }

        val monthlyPrice = try {
            monthPro.currency + BigDecimal(monthPro.priceMicro?.toFloat()?.div(1000000)?.toString() ?: "0")
                .divide(BigDecimal("12"), 2, RoundingMode.HALF_UP).toString()
        } catch (e: Exception) {
            ""
        }

        // deviceNumber 0 selects the all-cameras text; any other count selects the per-camera
        // text.
        val content = if (deviceNumber == 0) {
            GlobalSwap.resConfig(R.string.trial_all_cams_per_month)
                .configWith(yealyPrice + monthlyPrice)
        } else {
            GlobalSwap.resConfig(R.string.trial_per_cam_per_month)
                .configWith(yealyPrice + monthlyPrice)
        }

        // Within content, yealyPrice gets the strike styling and monthlyPrice the highlight.
        val itemPrice = item.findViewById<TextView>(R.id.tv_item_price)!!
        itemPrice.text = buildStrikePriceSpan(content, yealyPrice, monthlyPrice)

        // currentPrice is used as given, defaulting to "0" with the currency prefixed.
        // planPriceMontly comes from yearPro and planYealyPrice from monthPro.
        val planPriceMontly = yearPro.currency + (yearPro.currentPrice ?: "0")
        val planYealyPrice = monthPro.currency + (monthPro.currentPrice ?: "0")

        val descrText = if (deviceNumber == 0) {
            GlobalSwap.resConfig(R.string.pay_all_cams_per_year_descr)
                .configWith(planPriceMontly + planYealyPrice)
        } else {
            GlobalSwap.resConfig(R.string.pay_per_cam_per_year_descr)
                .configWith(planPriceMontly + planYealyPrice)
        }

        item.findViewById<TextView>(R.id.tv_item_yealy_price)!!.text =
            buildStrikePriceSpan(descrText, planPriceMontly, planYealyPrice)

        val percent = item.findViewById<TextView>(R.id.save_percent_text)!!

        // The badge keeps its layout visibility unless the stored percent is above 0. For example,
        // 75 shows the save text filled with "75%".
        monthPro.savePercentOfMontly?.toInt()?.let {
            if (it > 0) {
                percent.visibility = View.VISIBLE
                percent.text = GlobalSwap.resConfig(R.string.save_discount)
                    .configWith("$it%")
            }
        }
        item.tag = monthPro


        checkCloudLl.addView(item)

        // The row is marked selected and index 0 is checked, so the row starts as the chosen
        // option.
        item.isSelected = true

        checkCloudLl.check(0)



        // Every early return above skips this, so the flag keeps its previous value on bad input.
        productReady = true

        activity.mTracker?.trackBootomProductLoadState(checkCloudLl, true)
    }


    companion object {
        /**
         * Applies spans at the positions of strikeText and otherText in fullText. A 1.3× size runs
         * from the start of strikeText to the end of otherText, which assumes strikeText comes
         * first. The strike and its colour cover strikeText, and the highlight colour covers
         * otherText. If either text is missing, indexOf gives -1 and setSpan throws. The empty
         * catch then returns the string with only the spans set before that point.
         */
        private fun buildStrikePriceSpan(fullText: String, strikeText: String, otherText: String): SpannableString {
            val springpan = SpannableString(fullText)
            try {
                val priceStartIndex = fullText.indexOf(otherText)
                val priceEndIndex = priceStartIndex + otherText.length
                //price font scale
                springpan.setSpan(
                    RelativeSizeSpan(1.3f),
                    fullText.indexOf(strikeText),
                    priceEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                //strike span
                springpan.setSpan(
                    StrikethroughSpan(),
                    fullText.indexOf(strikeText),
                    fullText.indexOf(strikeText) + strikeText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                //strike price text color
                springpan.setSpan(
                    ForegroundColorSpan(0xff999a9b.toInt()),
                    fullText.indexOf(strikeText),
                    fullText.indexOf(strikeText) + strikeText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                //highlight price text color
                springpan.setSpan(
                    ForegroundColorSpan(0xff333333.toInt()),
                    priceStartIndex,
                    priceEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } catch (e: Exception) {
            }
            return springpan
        }
    }
}
