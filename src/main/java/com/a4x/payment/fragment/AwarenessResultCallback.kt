/*
 * Handles the tier-list response for an AwarenessV2Fragment and updates that fragment and its
 * activity according to the result code. The activity's loading dialog is closed first, then
 * nothing more happens if the fragment is detached or being removed. Code 0 logs the data, runs
 * billing-cycle generation, stores the result, replaces tierList and refreshes the product list.
 * Codes 2010, 2020 and any other value each disable the go_pay button, with a toast, an error page
 * or a tracking event depending on the branch.
 */
package com.a4x.payment.fragment

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.a4x.payment.R
import com.a4x.payment.viewmodel.PayViewModel
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.ResultCallback
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.a4x.paymentcore.track.PaymentTracker
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.util.ToastUtils
import com.alibaba.fastjson.JSON

class AwarenessResultCallback(private val fragment: AwarenessV2Fragment) :
    ResultCallback<TierListResponseV4.DataBean> {
    override fun onResult(result: ApiResponse<TierListResponseV4.DataBean>) {
        with(fragment) {
            // This runs before the lifecycle check, so the dialog closes even when the result
            // arrives after the fragment has gone.
            mActivity.dismissLoadingDialog()
            if (fragment.isDetached || fragment.isRemoving) return
            when (result.code) {
                0 -> {
                    LogUtils.d(TAG, "SUCCESS ${JSON.toJSONString(result.data ?: "")}")
                    PayViewModel.generateBillingCycleIfNeed(result)
                    this@AwarenessResultCallback.fragment.setServerSuccess(result)
                    // The list is null if data, tierList or tierV2List is null, and it must be set
                    // before refreshProductListData below, which runs after it.
                    tierList = result.data?.tierList?.tierV2List
                    refreshProductListData()
                }
                2010 -> {
                    ToastUtils.showShort(R.string.network_low)
                    // The lookup is in the activity, not the fragment view, and the safe call
                    // skips the step if the button is absent.
                    mActivity.findViewById<AppCompatTextView>(R.id.go_pay)?.isEnabled = false
                    mActivity.isErrorLayout(mActivity.findViewById(R.id.error_page), true)
                }
                2020 -> {
                    mActivity.findViewById<AppCompatTextView>(R.id.go_pay)?.isEnabled = false
                    (
                            this@AwarenessResultCallback.fragment.view
                                ?.findViewById<TextView>(R.id.tv_gen_two_error)
                                ?.apply {
                                    // The track event fires only when the fragment view and
                                    // tv_gen_two_error both exist, and that TextView is passed as
                                    // the tracked view.
                                    PaymentTracker.payTrack(
                                        this, Pair("error_code", result.code),
                                        Pair("error_info", result.message)
                                    )
                                }
                            )
                    // The 2020 result is stored the same way as a success, but tierList and the
                    // product list are left unchanged.
                    this@AwarenessResultCallback.fragment.setServerSuccess(result)
                }
                else -> {
                    // Every code not matched above, negative values included, lands here.
                    ToastUtils.showShort(R.string.network_low)
                    mActivity.findViewById<AppCompatTextView>(R.id.go_pay)?.isEnabled = false
                }
            }
        }
    }
}
