/*
 * Renders one pay button and a trial description below a payment screen, as one kind of
 * PayBottomView. initBottomView must run first, because it inflates the layout into root, binds
 * both views and stores the activity that every other method reads.
 * setBottomPayButtonAndProductData later fills the description from a String and sets the flag
 * that isProductReady returns. Both success and failure go to the activity's tracker, with
 * descText as the anchor.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.payment.R
import com.a4x.payment.activity.PaymentFreeActivity
import com.a4x.payment.activity.payment.PayBottomView
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.PayManager
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.SpanUtils
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.GlobalSwap

class BottomOffPayView : PayBottomView {

    private lateinit var toBuyText: TextView
    private lateinit var descText: TextView

    lateinit var activity: PaymentFreeActivity

    /**
     * Stays false until setBottomPayButtonAndProductData has been given a String.
     */
    private var productReady: Boolean = false

    override fun getToBuyButton(): View {
        return toBuyText
    }

    override fun initBottomView(activity: PaymentFreeActivity, root: LinearLayout) {
        val inflateView = LayoutInflater.from(activity).inflate(R.layout.activity_payment_free_bottom_off, root, true)

        this.activity = activity
        toBuyText = inflateView.findViewById(R.id.tv_to_buy)
        descText = inflateView.findViewById(R.id.tv_desc)

        // The button keeps its layout text unless the recommended product resolves to a non-empty
        // label. A null product or feature group leaves button null and skips the override.
        val recommendProductDO: ShouldReminderResponse.RecommendProductDO? = activity.mEnterData.recommendProductDO
        val buttonFeatureGroup = recommendProductDO?.buttonFeatureGroup
        val button = buttonFeatureGroup?.let { GlobalSwap.stringValue(it, activity) }
        if (!button.isNullOrEmpty()) {
            toBuyText.text = button
        }

        Tracker.setTrackNode(toBuyText, TrackNodeFactory.TrackNode("spmD" to "pay_button"))
    }

    override fun isProductReady(): Boolean {
        return productReady
    }

    override fun isYearlyProduct(): Boolean {
        return false
    }

    override fun reportPayResult(response: ApiResponse<*>) {
        activity.mTracker?.trackBootomProductLoadState(
            descText, false, "error_code" to response.code, "error_info" to response.message
        )
    }

    override fun setBottomPayButtonAndProductData(textString: Any) {
        // Any non-String argument is ignored, so productReady keeps its old value.
        if (textString !is String) return

        // V4 pay always uses the one-camera text. Otherwise supportAllCamera() returning false
        // picks the four-camera text, while true or a null recommendProduct picks the all-cameras
        // text.
        val value = if (PayManager.get().isV4Pay()) {
            GlobalSwap.resConfig(R.string.free_trial_1_cam_descr).configWith(textString)
        } else {
            GlobalSwap.resConfig(
                if (activity.mEnterData.recommendProduct?.supportAllCamera() == false)
                    R.string.free_trial_4_cams_descr
                else
                    R.string.free_trial_all_cams_descr
            ).configWith(textString)
        }

        // Styles textString inside value with the asset font. If loading the font or building the
        // span throws, the fallback applies only the colour.
        try {
            descText.text = SpanUtils.getColorTypefaceSpan(
                value, textString, -0xCCCCCD,
                Typeface.createFromAsset(
                    activity.assets, "price_font.ttf"
                )
            )
        } catch (e: Exception) {
            descText.text = SpanUtils.getSingleSpan(value, textString, -0xCCCCCD)
        }

        activity.mTracker?.trackBootomProductLoadState(descText, true)

        productReady = true
    }
}
