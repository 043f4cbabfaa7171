/*
 * Handles progress reports from the bind check: each state is passed to the BindCallback and the
 * operation id is saved in the session store. A state at or above DEVICE_INITED_OK completes the
 * bind and cancels the continuation. CAN_NOT_BIND, BIND_LIMITED and BIND_TIMEOUT each stop the
 * check, start a worker job on bindCore, report an error and close GATT. Any other state only
 * updates progress.
 */
package com.ai.addxbind.devicebind

import com.a4x.ble.A4xBluetoothManager
import com.ai.addx.model.response.CheckBindResponse
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.base.BindState
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch

class BindCheckCallback(
    private val job: CancellableContinuation<Unit>,
    private val callback: BindCallback,
    private val bindCore: BindCore,
    private val onComplete: () -> Unit,
) : BindCheckManager.Callback {
    override fun onCheckSuccess(state: BindState, result: CheckBindResponse.Result?) {
        BindLogger.INSTANCE.d(
            "BindCore",
            "onCheckSuccess  job.isActive:${job.isActive},  state result:${state.result}"
        )

        // Once the continuation is cancelled, for example after success, later reports are
        // dropped.
        if (!job.isActive) return
        callback.onStepChange(state.result)
        if (callback is BindCallbackAdapter) {
            // Adapter callbacks also get event 10102, which pairs the state code with the
            // operation id. The id may be null.
            callback.onProcess(10102, state.result to result?.opretionId)
        }
        BindSessionStore.accessor.bindDeviceInfo?.operationId = result?.opretionId
        // State codes are ordered, so any code equal to or greater than DEVICE_INITED_OK's counts
        // as bound.
        if (state.result >= BindState.DEVICE_INITED_OK.result) {
            //绑定成功
            bindCore.mainHandler.post(
                PostResultRunnable(
                    result,
                    callback
                )
            )
            // onComplete runs before GATT is closed and the bind is stopped.
            onComplete()
            A4xBluetoothManager.getInstance().closeGATT()
            bindCore.stopBind()
            job.cancel()
        } else if (state.result == BindState.CAN_NOT_BIND.result
            || state.result == BindState.BIND_LIMITED.result
        ) {//设备已被绑定,不能绑定
            BindCheckManager.get().stopBindCheckAndClearData()
            // The job is stored in bindCore.bindJob. This branch does not cancel the continuation,
            // so later reports still pass the isActive check.
            bindCore.bindJob = bindCore.scope.launch(DispatcherProvider.worker()) {
                onCheckSuccessBoundByOthers(bindCore)
            }

            bindCore.notifyError(callback, -10210, "the device is bound by others")
            A4xBluetoothManager.getInstance().closeGATT()
        } else if (state.result == BindState.BIND_TIMEOUT.result) {
            //  cancel the bind
            BindCheckManager.get().stopBindCheckAndClearData()
            // The timeout handling runs on a worker dispatcher, replacing bindCore.bindJob, while
            // the error is reported right away.
            bindCore.bindJob = bindCore.scope.launch(DispatcherProvider.worker()) {
                bindCore.processBindTimeout()
            }
            bindCore.notifyError(callback, -10406, "loop check bind step timeout")
            A4xBluetoothManager.getInstance().closeGATT()
        }
    }
}

/** A camera bound by someone else: its log is fetched so that the refused bind can be looked into. */
private suspend fun onCheckSuccessBoundByOthers(bindCore: BindCore) = bindCore.getDeviceLogOverA4xBLE("")
