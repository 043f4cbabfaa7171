/*
 * Turns an OTA status response for one serial number into updates of the view model's mOtaData,
 * handing the detailed handling and failure tracking to RxViewModel helpers. Progress ticks are
 * ignored, and isNeedOtastatusProcess returns false. Both an error and a missing status payload
 * post an ERROR pair holding a new status object with only the serial number set, then record the
 * failure.
 */
package com.ai.addxbase.mvvm

import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.GetOtaStatueResponse
import com.ai.addxbase.OtaCallback
import com.alibaba.fastjson.JSON

class OtaStatusCallback(
    private val viewModel: RxViewModel,
    private val serialNumber: String
) : OtaCallback<GetOtaStatueResponse>() {

    override fun onProcess(process: Int) {

    }

    override fun isNeedOtastatusProcess(): Boolean {
        return false
    }

    override fun onError(code: Int, error: String?) {
        viewModel.mOtaData.value = Pair(
            RxViewModel.OtaState.ERROR,
            GetOtaStatueResponse.OtaStatusData().apply {
                this.serialNumber = serialNumber
            }
        )
        RxViewModel.trackOtaFailed(viewModel, serialNumber, code)
    }

    override fun onSuccess(code: Int, msg: String, data: GetOtaStatueResponse?) {
        if (data == null) {
            // A null response leaves mOtaData unchanged, so observers see no new state.
            LogUtils.e(viewModel.TAG, "otaStatus getOtaStatueResponse is null ")
            return
        }
        LogUtils.e(viewModel.TAG, "getOtaStatue = ${JSON.toJSONString(data)}")
        // A negative result code goes to onGetOtaStatusFailed before the payload is looked at.
        if (data.result < 0 ) {
            RxViewModel.onGetOtaStatusFailed(viewModel, data, serialNumber)
            return
        }
        val statusData = data.data
        if (statusData == null) {
            viewModel.mOtaData.value = Pair(
                RxViewModel.OtaState.ERROR,
                GetOtaStatueResponse.OtaStatusData().apply {
                    this.serialNumber = serialNumber
                }
            )
            // At this point the result code is zero or more, and it is recorded as the failure
            // code.
            RxViewModel.trackOtaFailed(viewModel, serialNumber, data.result)
            return
        }
        RxViewModel.handleOtaStatus(viewModel, data, statusData, serialNumber)
    }
}
