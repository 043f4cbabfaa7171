/*
 * Claims the free membership for PaymentFreeFragment. It shows loading, then sends getFreeVip on
 * the worker dispatcher and suspends until that finishes. It then hides loading and reports the
 * outcome to the fragment through payResult.
 */
package com.a4x.payment.fragment

import app.settings.AppPreferences
import com.a4x.payment.R
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.requestChinaPayFree(fragment: PaymentFreeFragment) {
    fragment.showLoadingDialog()
    val baseResponse: BaseResponse? = async(DispatcherProvider.worker()) {
        val baseEntry = BaseEntry()
        val observable = ApiClient.getInstance().getFreeVip(baseEntry)
        GlobalSwap.await(observable)
    }.await()
    fragment.dismissLoadingDialog()
    // A null response only shows the no-network toast and returns, so payResult is never called.
    if(baseResponse == null){
        ToastUtils.showShort(R.string.phone_no_net)
        return
    }
    // When result is 0, the received flag is saved to preferences before payResult(true, false).
    if(baseResponse.result==0){
        AppPreferences.getInstance(MyApp.instance).setIsUserVipTierReceive(true)
        fragment.payResult(true,false)
    }else{
        fragment.payResult(false,false)
    }
}
