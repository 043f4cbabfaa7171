/*
 * Builds the 4G plan area of the payment screens and routes each response to a renderer. The
 * free-trial and purchase-list entry points clear the container and inflate a layout. They then
 * pick ProductViewsPresenter or FreeTrialProductPage, call the same method on it and pass along
 * the shared selectedProductList LiveData. Failures are handled here instead, through tracking
 * events, a log line, toasts or an error text view. freeTrialPayButton and freeTrialReceiveTitle
 * only pick strings based on isAddProductCase and free-trial eligibility.
 */
package app.payment.sim4g

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.a4x.payment.R
import com.a4x.payment.viewmodel.PayResult
import com.pay.paymentcore.ApiResponse
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.a4x.paymentcore.track.paySPMCTrack
import com.a4x.paymentcore.track.payTrack
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.ToastUtils

/**
 * The class is open so that FreeTrialProductPage can override the two view hooks; the presenters
 * created below reuse this instance's LiveData.
 */
open class Sim4gProductPage(
    open var selectedProductList: MutableLiveData<List<ProductList>>
) {
    // True when both the base products and the compare products are present
    private fun isFreeTrialEligible(purchaseListResult: PayResult?): Boolean {
        return purchaseListResult?.data?.baseProducts?.isNotEmpty() == true &&
                purchaseListResult?.data?.compairProducts?.isNotEmpty() == true
    }

    fun freeTrialPayButton(
        context: Activity,
        container: View,
        isAddProductCase: Boolean,
        purchaseListResult: PayResult?
    ) {
        val tvBuy = container.findViewById<TextView>(R.id.tv_to_buy_tv)
        val tvBuyNote = container.findViewById<TextView>(R.id.tv_buy_note_tv)
        tvBuy.text = if (isAddProductCase) {
            GlobalSwap.string(R.string.subscribe_btn, context)
        } else {
            GlobalSwap.string(R.string.try_it_free, context)
        }
        // Example: a null result, or one whose compairProducts list is empty, hides the note; in
        // the add-product case the note is hidden even when the result is eligible.
        if (isFreeTrialEligible(purchaseListResult) && !isAddProductCase) {
            tvBuyNote.visibility = View.VISIBLE
            // The literal "7" fills the period string, and that string in turn fills the short
            // description template.
            tvBuyNote.text = GlobalSwap.resConfig(R.string.free_trial_descr_short).configWith(GlobalSwap.resConfig(R.string.free_trial_descr_period_days_count).configWith("7"))
        } else {
            tvBuyNote.visibility = View.GONE
        }
    }

    open fun freeTrialProductViews(
        context: Context,
        container: ViewGroup,
        resultCode: PayResult,
        isAddProductCase: Boolean,
        offerPrice: Int?
    ) {
        // The container is cleared first, so repeated calls replace the previous layout instead of
        // stacking a new one on top.
        container.removeAllViews()
        if (resultCode.isSuccess) {
            // The layout is attached directly to container, because the delegate looks up its
            // views, such as tv_vh_price, through container.
            LayoutInflater.from(context).inflate(R.layout.sim4g_product_info_free_trial, container, true)
            // Eligible results, where both lists are non-empty, go to ProductViewsPresenter, and
            // the rest go to FreeTrialProductPage, whose override does not call back into this
            // method, so there is no recursion.
            val presenter: Sim4gProductPage = if (isFreeTrialEligible(resultCode)) {
                ProductViewsPresenter(selectedProductList)
            } else {
                FreeTrialProductPage(selectedProductList)
            }
            presenter.freeTrialProductViews(
                context,
                container,
                resultCode,
                isAddProductCase,
                offerPrice
            )
        } else {
            // On failure the container is left empty, and a null subCode is tracked as -99999.
            Tracker.setTrackNode(container, TrackNode("spmD" to "product_info"))
            container.payTrack("show_result" to false, "error_code" to (resultCode.subCode
                    ?: -99999), "error_info" to resultCode.message)
            LogUtils.d(
                Sim4GLogTag.TAG,
                "queryGoogleProductList failed : ${resultCode.code} ${resultCode.message}"
            )
        }
    }

    /**
     * Add-product callers get the subscribe title, and others get the free-trial guide title.
     */
    fun freeTrialReceiveTitle(context: Context, isAddProductCase: Boolean): String {
        return if (isAddProductCase) {
            GlobalSwap.string(R.string.subcribe_to_unlock_unlimited_data, context)
        } else {
            GlobalSwap.string(R.string.free_trial_guide_page_4g_title, context)
        }
    }

    open fun purchaseListProductViews(context: Context, container: ViewGroup, data: ApiResponse<TierListResponseV4.DataBean>) {
        container.removeAllViews()
        // The layout is inflated with attachToRoot false, so inflate returns the layout root
        // itself, which is then added by hand; with true, it would return container instead.
        val view = LayoutInflater.from(context).inflate(R.layout.sim4g_product_info, container, false)
        val tvGoogleErrorDesc = view.findViewById<View>(R.id.tv_google_play_error)
        container.addView(view)
        // Example: code 0 with an empty year list and a one-item half-year list selects
        // ProductViewsPresenter, while with both lists empty, FreeTrialProductPage reads
        // commendProduct4G.
        when (data.code) {
            0 -> {
                view.visibility = View.VISIBLE
                val presenter: Sim4gProductPage = when {
                    data.data?.commendProduct4GYearList?.isNotEmpty() == true -> {
                        ProductViewsPresenter(selectedProductList)
                    }
                    data.data?.commendProduct4GHalfYearList?.isNotEmpty() == true -> {
                        ProductViewsPresenter(selectedProductList)
                    }
                    else -> {
                        FreeTrialProductPage(selectedProductList)
                    }
                }
                presenter.purchaseListProductViews(context, container, data)
            }
            //非联网状态
            2010 -> {
                ToastUtils.showShort(R.string.network_low)

                // The event is fired from a new View that is never attached, with spmB and spmC
                // supplied explicitly.
                View(context).paySPMCTrack("spmB" to "4g_vip_purchase_page", "spmC" to "server_request_failed_toast")
            }

            //没有拿到产品信息
            2020 -> {
                // Only code 2020 shows the error text inside the inflated layout, and like the
                // other failure codes it leaves selectedProductList unchanged.
                tvGoogleErrorDesc.visibility = View.VISIBLE
                Tracker.setTrackNode(tvGoogleErrorDesc, TrackNode("spmC" to "display_product_error"))
                tvGoogleErrorDesc.paySPMCTrack("error_code" to 2020, "error_info" to "payment_get_product_list_error")
            }
            else -> {
                // Any other code shows the same toast as 2010 but sends no tracking event.
                ToastUtils.showShort(R.string.network_low)
            }
        }

    }
}
