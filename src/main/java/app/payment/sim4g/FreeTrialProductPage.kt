/*
 * Renders the single-product 4G offer that Sim4gProductPage picks when a result is not free-trial
 * eligible, or when it has no year or half-year plan lists. For the free-trial flow it fills in
 * the price text. For the purchase-list flow it builds one pre-checked plan row. Sim4gProductPage
 * clears and inflates the container before calling either override, so each override relies on
 * views from that layout. Both overrides publish products through the selectedProductList LiveData
 * passed in by the creator, and both attach tracking nodes before firing pay events.
 */
package app.payment.sim4g

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.a4x.payment.R
import com.a4x.payment.activity.BindFlowClickListener
import com.a4x.payment.viewmodel.PayResult
import com.pay.paymentcore.ApiResponse
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.a4x.paymentcore.track.paySPMCTrack
import com.a4x.paymentcore.track.payTrack
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.ai.addxbase.GlobalSwap
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.base.resmodule.view.A4XTextView
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * Only the two view-building hooks are overridden; selectedProductList is redeclared as an
 * override, so the parent and this class refer to the same LiveData instance.
 */
class FreeTrialProductPage(override var selectedProductList: MutableLiveData<List<ProductList>>): Sim4gProductPage(selectedProductList) {

    override fun freeTrialProductViews(
        context: Context,
        container: ViewGroup,
        resultCode: PayResult,
        isAddProductCase: Boolean,
        offerPrice: Int?
    ) {
        // Only the first base product is displayed; when baseProducts is null or empty, the elvis
        // branch records a failed product_info display instead.
        resultCode.data?.baseProducts?.getOrNull(0)?.let { commendProduct4G ->
                val tvPrice = container.findViewById<TextView>(R.id.tv_vh_price)
                LogUtils.d(Sim4GLogTag.TAG,"queryGoogleProduct----> price:${commendProduct4G.currentPrice}")

                tvPrice.visibility = View.VISIBLE
                // The currency is placed directly before the price with no space, unlike the
                // purchase-list row below, which inserts one between them.
                val price = commendProduct4G.currency + commendProduct4G.currentPrice
                // Add-product callers get the renewal wording, others the free-trial note; both
                // templates are filled with the same price string.
                val desc = GlobalSwap.resConfig(
                    if (isAddProductCase) {
                        R.string.renew_price_per_cam_per_month
                    } else {
                        R.string.free_trial_4g_per_cam_note
                    }
                ).configWith(price)

                tvPrice.text = SpanUtils.adapterSpanString(
                    SpannableString(desc), desc, price, GlobalSwap.colorInt(R.color.color_3D3E3F), true,
                    BindFlowClickListener(9)
                )
                // The whole base list is published, not just the displayed first item; as a
                // LiveData setValue, this must run on the main thread.
                selectedProductList.value = resultCode.data?.baseProducts
                // The node is attached before payTrack, so the event is reported under spmD
                // product_info with show_result true.
                Tracker.setTrackNode(
                    container,
                    TrackNode(
                        "spmD" to "product_info",
                        "show_result" to true
                    )
                )
                container.payTrack()
            } ?: let {
            Tracker.setTrackNode(container, TrackNode("spmD" to "product_info"))
            // A null subCode is reported as -99999, so error_code always carries a value.
            container.payTrack("show_result" to false, "error_code" to (resultCode.subCode
                    ?: -99999), "error_info" to resultCode.message)
        }
    }

    override fun purchaseListProductViews(
        context: Context,
        container: ViewGroup,
        data: ApiResponse<TierListResponseV4.DataBean>
    ) {
        // Non-success responses leave both the views and selectedProductList untouched.
        if (data.code != 0){
            return
        }
        // This is assigned before the emptiness check, so observers also receive null or an empty
        // list.
        selectedProductList.value = data.data?.commendProduct4G
        data.data?.commendProduct4G?.takeIf { it.isNotEmpty() }?.let {
            // ll_sim4g_plan_data comes from the sim4g_product_info layout that the base class
            // inflated into container just before this call.
            val productList = GlobalSwap.id<CheckLinearLayoutContainer>(R.id.ll_sim4g_plan_data, container).apply {
                visibility = View.VISIBLE
            }
            val product = it[0]
            // Because the view is inflated without a parent, its XML layout params are not
            // applied, so full-width, wrap-content params are set explicitly next.
            val descView = LayoutInflater.from(context).inflate(
                R.layout.item_awareness_product_desc,
                null
            )
            descView.layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            // Inside this apply, tag refers to descView, so the row view carries its ProductList
            // object.
            descView.apply {
                descView.findViewById<TextView>(R.id.tv_item_title).text = GlobalSwap.string(R.string.unlimited_data_4g_plan_name,context)
                descView.findViewById<TextView>(R.id.tv_item_price).text = "${product.currency} ${product.currentPrice}"
                descView.findViewById<TextView>(R.id.tv_item_cam).text = GlobalSwap.string(R.string.pay_per_month_per_cam,context)
                descView.findViewById<A4XTextView>(R.id.tv_item_categray).visibility = View.GONE
                // The checkbox is shown already checked and tinted with theme_color.
                descView.findViewById<MaterialCheckBox>(R.id.mc_item_check).apply {
                    isChecked = true
                    setButtonTintList(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                R.color.theme_color
                            )
                        )
                    )
                }
                tag = product
            }

            productList.addView(descView)
            Tracker.setTrackNode(productList, TrackNode("spmC" to "product_offer"))
            productList.paySPMCTrack()
            // This runs after addView and tracking, so the row inserted above is already a child
            // when check(0) is applied.
            productList.check(0)

        }
    }
}
