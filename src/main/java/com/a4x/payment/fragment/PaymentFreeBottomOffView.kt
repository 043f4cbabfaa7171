/*
 * Fills a payment bottom bar from a recommended-product response, then shows the product
 * description once a price string arrives. initBottomViewWithData must run first: it inflates the
 * layout, stores the activity, fragment and data, finds both text views and tags them for
 * tracking. setBottomPayButtonAndProductData and reportPayResult read those lateinit fields and
 * would throw if called before it. productReady stays false until a description has been set, and
 * isProductReady reports that flag.
 */
package com.a4x.payment.fragment

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.payment.R
import com.a4x.payment.activity.PaymentFreeActivity
import com.a4x.payment.activity.payment.PaymentBottomContract
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.PayManager
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.SpanUtils
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity

class PaymentFreeBottomOffView : PaymentBottomContract {

    /**
     * Set to true only at the end of setBottomPayButtonAndProductData; nothing here sets it back
     * to false.
     */
    private var productReady = false

    lateinit var activity: BaseActivity
    lateinit var fragment: PaymentFreeFragment
    private lateinit var tvToBuy: TextView
    private lateinit var tvDesc: TextView
    lateinit var mRecommendProductData: ShouldReminderResponse.ShouldReminderData

    override fun initBottomView(activity: PaymentFreeActivity, root: LinearLayout) {
        TODO("Not yet implemented")
    }

    override fun isProductReady(): Boolean {
        return productReady
    }

    override fun getToBuyButton(): View {
        return tvToBuy
    }

    /**
     * Fixed to false for this bar.
     */
    override fun isYearlyProduct(): Boolean {
        return false
    }

    override fun initBottomViewWithData(
        activity: BaseActivity,
        fragment: PaymentFreeFragment,
        mRecommendProductData: ShouldReminderResponse.ShouldReminderData,
        root: LinearLayout
    ) {
        // Inflated with attachToRoot true, so the new views sit inside root and are then looked up
        // through root.
        LayoutInflater.from(activity)
            .inflate(R.layout.activity_payment_free_bottom_off, root, true)
        this.mRecommendProductData = mRecommendProductData
        this.activity = activity
        this.fragment = fragment
        tvToBuy = root.findViewById(R.id.tv_to_buy)
        tvDesc = root.findViewById(R.id.tv_desc)

        val productFree = mRecommendProductData.recommendProductDO
        val msgOption = productFree?.buttonFeatureGroup
        // The button label changes only when buttonFeatureGroup yields a non-empty string; a null
        // product, a null group or an empty result keeps the layout's default text.
        val ctaStr = msgOption?.run {
            GlobalSwap.stringValue(this, activity)
        }

        if (ctaStr?.isNotEmpty()==true) {
            tvToBuy.text = ctaStr
        }

        Tracker.setTrackNode(tvToBuy, TrackNode("spmD" to "pay_button"))
        Tracker.setTrackNode(tvDesc, TrackNode("spmD" to "product_info"))
    }

    override fun reportPayResult(response: ApiResponse<out Any?>) {
        PaymentTracker.payTrack(
            tvDesc,
            "show_result" to false,
            "error_code" to response.code,
            "error_info" to response.message,
            *fragment.gettSoltIdAndSolutionId()
        )
    }

    override fun setBottomPayButtonAndProductData(textString: Any) {
        // Input that is not a String is ignored, which leaves productReady false.
        if (textString !is String) return

        val content = if (PayManager.get().isV4Pay) {
            GlobalSwap.resConfig(R.string.free_trial_1_cam_descr).configWith(textString)
        } else {
            // A null recommendProduct counts as supporting all cameras: null != false is true, so
            // the all-cams text is chosen, and only an explicit false picks the 4-cams text.
            val descriptionRes = if (mRecommendProductData.recommendProduct?.supportAllCamera() != false) {
                R.string.free_trial_all_cams_descr
            } else {
                R.string.free_trial_4_cams_descr
            }
            GlobalSwap.resConfig(descriptionRes).configWith(textString)
        }
        // If loading the asset font throws, the fallback span keeps the colour but not the font,
        // so the description still appears.
        try {
            val font = Typeface.createFromAsset(activity.assets, "price_font.ttf")
            val span =
                SpanUtils.getColorTypefaceSpan(
                    content,
                    textString,
                    0xFF333333.toInt(),
                    font
                )
            tvDesc.text = span
        } catch (e: Exception) {
            tvDesc.text = SpanUtils.getSingleSpan(content, textString, 0xFF333333.toInt())
        }
        // This logs show_result true only after the text is set; reportPayResult logs show_result
        // false with the response code and message.
        PaymentTracker.payTrack(
            tvDesc,
            "show_result" to true,
            *fragment.gettSoltIdAndSolutionId()
        )
        productReady = true
    }
}
