package com.ai.addxbind.devicebind

import app.ble.bean.BleLogBean
import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.ConnectionListener
import com.a4x.ble.ConnectionState
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.matter.model.QueryDeviceResponse
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.model.BindDeviceModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import subscriber.ActionSubscriber

class BindCore {
    companion object {
        /**
         * The lazy delegate builds the single instance on first access and synchronizes that first
         * creation.
         */
        val INSTANCE: BindCore by lazy { BindCore() }
    }

    /**
     * Collect device logs until the scope ends, the BLE connection drops or processing finishes
     */
    private suspend fun collectDeviceLogs() = coroutineScope {
        // Cancellation is checked only between requests. A BLE request already under way runs to
        // completion before the loop can exit.
        while (isActive && checkBleConnection()) {
            // Polling request via BLE
            val jsonDeviceInfo = A4xBluetoothManager.getInstance()
                .requstUpdateInfoOverA4xBle("getLog", BleLogBean())

            // A reply of five characters or fewer ends the whole collection, not just this round,
            // so the next poll never runs.
            if (jsonDeviceInfo.length <= 5) {
                BindLogger.d("BindCore", "Received empty log data, continuing...")
                return@coroutineScope
            }

            // Process if valid response; a result of 1 ends the collection
            try {
                // Only a result of 1 stops polling. Any other value sends the next "getLog"
                // request. Any exception ends collection after it is passed to
                // handleLogProcessError.
                if (processLogDataMap(jsonDeviceInfo) == 1) return@coroutineScope
            } catch (e: Exception) {
                handleLogProcessError(e)
                return@coroutineScope
            }
        }
    }

    private fun checkBleConnection(): Boolean {
        return true
    }

    private fun processLogDataMap(jsonDeviceInfo: String): Int {
        return 0
    }

    private fun handleLogProcessError(error: Exception) {
    }

    class LoggingDiscoverListener(
        private val mCallback: DiscoverCallback
    ) : DeviceSearcher.SearchListener {

        private val seenErrors = mutableSetOf<String>()

        /**
         * Every change is forwarded. A device may reach onDiscoverDevice more than once, both here
         * and from onLoadedInfo.
         */
        override fun onChange(list: MutableList<BindDeviceModel>, data: BindDeviceModel) {
            BindLogger.i(
                "BindCore",
                "discoverDevice.onChange: found bleIdentifier: ${data.bleIdentifier}, SN: ${data.userSn}, type: ${data.deviceType}"
            )
            mCallback.onDiscoverDevice(data)
        }

        override fun onLoadedInfo(
            list: MutableList<BindDeviceModel>,
            recentFoundDevice: BindDeviceModel?
        ) {
            // A null device is logged but never passed on, so the callback only ever receives
            // non-null models.
            if (recentFoundDevice != null) {
                BindLogger.i(
                    "BindCore",
                    "discoverDevice.onLoadedInfo: loaded device bleIdentifier: ${recentFoundDevice.bleIdentifier}, SN: ${recentFoundDevice.userSn}, type: ${recentFoundDevice.deviceType}"
                )
                mCallback.onDiscoverDevice(recentFoundDevice)
            } else {
                BindLogger.i("BindCore", "discoverDevice.onLoadedInfo: received null device data")
            }
        }

        override fun onDiscoverError(
            errorCode: Int,
            errorMsg: String,
            additionalInfo: MutableMap<String, String>
        ) {
            // The key joins code and message, so one code with two different messages counts as
            // two errors. For example, 3-"timeout" and 3-"busy" are both reported.
            val key = "$errorCode-$errorMsg"
            BindLogger.i("BindCore", "discoverDevice.onDiscoverError: received error with code: $errorCode, message: $errorMsg, additionalInfo: $additionalInfo")

            // Keys are never removed, so each distinct error reaches the callback at most once for
            // the life of this listener. A new search that should report again needs a new
            // listener.
            if (!seenErrors.contains(key)) {
                BindLogger.i("BindCore", "discoverDevice.onDiscoverError: new unique error, adding to set and notifying callback")
                seenErrors.add(key)
                mCallback?.onDiscoverError(errorCode, errorMsg)
            } else {
                BindLogger.i("BindCore", "discoverDevice.onDiscoverError: duplicate error, ignoring")
            }
        }
    }

    class QuietDiscoverListener(
        private val callback: DiscoverCallback
    ) : DeviceSearcher.SearchListener {

        private val seenErrors = mutableSetOf<String>()

        override fun onChange(list: MutableList<BindDeviceModel>, data: BindDeviceModel) {
            callback.onDiscoverDevice(data)
        }

        override fun onLoadedInfo(
            list: MutableList<BindDeviceModel>,
            recentFoundDevice: BindDeviceModel?
        ) {
            if (recentFoundDevice != null) {
                callback.onDiscoverDevice(recentFoundDevice)
            }
        }

        override fun onDiscoverError(
            errorCode: Int,
            errorMsg: String,
            additionalInfo: MutableMap<String, String>
        ) {
            val key = "$errorCode-$errorMsg"
            if (!seenErrors.contains(key)) {
                BindLogger.i("BindCore", "-----------> bind onDiscoverError code: $errorCode msg: $errorMsg")
                seenErrors.add(key)
                callback?.onDiscoverError(errorCode, errorMsg)
            }
        }
    }

    class DedupDiscoverListener(
        private val callback: DiscoverCallback
    ) : DeviceSearcher.SearchListener {

        private val seenErrors = mutableSetOf<String>()

        override fun onChange(list: MutableList<BindDeviceModel>, data: BindDeviceModel) {
            callback.onDiscoverDevice(data)
        }

        override fun onLoadedInfo(
            list: MutableList<BindDeviceModel>,
            recentFoundDevice: BindDeviceModel?
        ) {
            if (recentFoundDevice != null) {
                callback.onDiscoverDevice(recentFoundDevice)
            }
        }

        override fun onDiscoverError(
            errorCode: Int,
            errorMsg: String,
            additionalInfo: MutableMap<String, String>
        ) {
            val key = "$errorCode-$errorMsg"
            if (!seenErrors.contains(key)) {
                BindLogger.i("BindCore", "-----------> bind onDiscoverError code: $errorCode msg: $errorMsg")
                seenErrors.add(key)
                callback?.onDiscoverError(errorCode, errorMsg)
            }
        }
    }

    class QueryDeviceObserver(
        private val callback: ResultCallback3<QueryDeviceResponse.DeviceInfo>
    ) : ActionSubscriber<QueryDeviceResponse>() {

        override fun doOnNext(value: QueryDeviceResponse?) {
            // Only result 0 counts as success. Any other result goes to onError with the server's
            // code and message.
            if (value != null && value.result == 0) {
                callback.onSuccess(value.result, "", value.data)
            } else {
                // A null response is reported as code -1 with a null message.
                callback.onError(value?.result ?: -1, value?.msg)
            }
        }

        override fun doOnError(e: Throwable) {
            // Thrown errors also use -1, so the callback sees the same code as for a null
            // response.
            callback.onError(-1, e.message)
        }
    }

    class ConnectionStateLogger : ConnectionListener {
        override fun onConnectionStateChange(state: ConnectionState) {
            // States other than these three are ignored.
            when (state) {
                ConnectionState.CONNECTED -> BindLogger.i("BindCore", "BLE connected 1")
                ConnectionState.DISCONNECTED -> BindLogger.w("BindCore", "BLE disconnected")
                ConnectionState.CONNECTING -> BindLogger.i("BindCore", "BLE connecting")
                else -> {}
            }
        }
    }
}
