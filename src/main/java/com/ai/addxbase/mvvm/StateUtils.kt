package com.ai.addxbase.mvvm

import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.R
import com.ai.addxbase.util.ToastUtils

/**
 * Only ERROR and NET_ERROR show a toast; other states do nothing.
 */
fun RxViewModel.State.handleStateError() {
    when (this ) {
        RxViewModel.State.ERROR-> ToastUtils.showShort(R.string.other_error_with_code)
        RxViewModel.State.NET_ERROR->ToastUtils.showShort(R.string.network_low)
        else -> {}
    }
}

/**
 * Null maps to NET_ERROR, a negative result to ERROR, and zero or above to SUCCESS.
 */
fun BaseResponse?.mapToRxState(): RxViewModel.State {
    if (this == null) return RxViewModel.State.NET_ERROR
    if (this.result < 0) return RxViewModel.State.ERROR
    return RxViewModel.State.SUCCESS
}

/**
 * The same mapping for callers that pass the response as an argument.
 */
@JvmName("mapResponseToRxState")
fun mapToRxState(response: BaseResponse?): RxViewModel.State = response.mapToRxState()

/**
 * Entry point for callers that name the helpers through StateUtils.
 */
object StateUtils {
    @JvmStatic
    fun handleStateError(state: RxViewModel.State) = state.handleStateError()
}
