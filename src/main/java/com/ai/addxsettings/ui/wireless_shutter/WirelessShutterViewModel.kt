/*
 * Runs a shutter test for a device serial through the network API inside viewModelScope. It waits
 * for the response, then reports it to the caller as an RxViewModel.State built by mapToRxState.
 */
package com.ai.addxsettings.ui.wireless_shutter

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.mapToRxState
import com.ai.addxnet.ApiClient
import kotlinx.coroutines.launch

class WirelessShutterViewModel(application: Application) : RxViewModel(application) {
    val shutterModeMap : Map<String, WirelessShutterModeInfo> = mapOf()

    fun testShutter(serialNumber: String, resultCallback: (RxViewModel.State) -> Unit) {
        this.viewModelScope.launch {
            val observable = ApiClient.getInstance().testShutter(SerialNoEntry(serialNumber))
            val result = GlobalSwap.await(observable)
            // A null result is logged as -1 but is still passed to mapToRxState, so the callback
            // runs for a null response too.
            LogUtils.i(TAG, "testShutter: result: ${result?.result ?: -1}")
            resultCallback(mapToRxState(result))
        }
    }
}
