/*
 * Builds QR-code binding requests from screen size, app language and time zone, sends them through
 * ApiClient, and waits for each reply with BaseCoreSwap.await. A reply is used only when its
 * result code is 0 and the needed data, often an image, is present; otherwise the method yields
 * null. Most methods run inside withRetry, which puts a timeout on each attempt and retries null
 * results and I/O or timeout failures with growing delays, so those callers get null rather than
 * an exception, except when the coroutine is cancelled. The two bitmap methods and
 * getOptionIdForCable make single attempts; the bitmap methods send a raw-text and a Base64
 * request one after the other and return both results as a pair.
 */
package com.ai.addxbind.devicebind.network

import android.util.Base64
import app.ble.bean.ApnInfoBean
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.BindApResponse
import com.ai.addx.model.request.QrCodeEntry
import com.ai.addx.model.request.QueryIccidEntry
import com.ai.addx.model.response.BindCableResponse
import com.ai.addx.model.response.Sim4GCardResponse
import com.ai.addx.model.response.SimpleImageResponse
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.matter.model.QueryDeviceRequest
import com.ai.addxbase.matter.model.QueryDeviceResponse
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxnet.ApiClient
import java.io.IOException
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.TimeZone
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * Has no instance state; all behaviour lives in the companion object and is called without an
 * instance.
 */
class BindNetwork {

    companion object {

        private const val TAG = "BindNetwork"

        /**
         * The QR image is square at 80% of the screen width, so a 1080 px wide screen asks for 864
         * x 864. isWifi picks type 1 or 0, and deviceNetType is fixed at 1; every caller in this
         * class passes false.
         */
        private fun buildQRCodeEntryForWire(isWifi: Boolean): QrCodeEntry {
            return QrCodeEntry().apply {
                width = (DensityUtils.getScreenWidth(MyApp.instance) * 0.8f).toInt()
                height = width
                type = if (isWifi) 1 else 0
                locationId = -1
                // The language code "zh" is sent as "cn"; any other code passes through unchanged.
                deviceLanguage = AppContextHolder.instance.getLanguage().let { if (it == "zh") "cn" else it }
                timeZone = TimeZone.getDefault().id
                deviceNetType = 1
            }
        }

        /**
         * isByte true sends the name and password as given with codeType 1; isByte false sends
         * them Base64-encoded from UTF-8 with no line breaks and codeType 0, so "ab" becomes
         * "YWI=". On the Base64 path netName and pwd must not be null, or the !! throws.
         */
        private fun buildQrCodeEntryForWireless(netName: String?, pwd: String?, isByte: Boolean, code: String?): QrCodeEntry {
            return QrCodeEntry().apply {
                width = (DensityUtils.getScreenWidth(MyApp.instance) * 0.8f).toInt()
                height = width
                type = 0
                if (isByte) {
                    networkName = netName
                    password = pwd
                } else {
                    networkName = Base64.encodeToString(netName!!.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
                    password = Base64.encodeToString(pwd!!.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
                }
                codeType = if (isByte) 1 else 0
                locationId = -1
                deviceLanguage = AppContextHolder.instance.getLanguage().let { if (it == "zh") "cn" else it }
                timeZone = TimeZone.getDefault().id
            }
        }

        /**
         * With the defaults, at most three attempts of 15 s each, with a 1000 ms wait after the
         * first failure and 2000 ms after the second; the 4000 ms cap is reached only when more
         * attempts are allowed. A non-null result returns at once, and the last attempt's result,
         * null or not, is returned without waiting.
         */
        private suspend fun <T> withRetry(
            maxAttempts: Int = 3,
            initialDelay: Long = 1000,
            maxDelay: Long = 4000,
            factor: Double = 2.0,
            timeout: Long = 15000,
            block: suspend () -> T?
        ): T? {
            var attempt = 0
            // The wait is multiplied by factor only after it has been used, so the first wait is
            // always initialDelay.
            var currentDelay = initialDelay
            while (attempt < maxAttempts) {
                try {
                    LogUtils.d(TAG,"request try times:${attempt} / ${maxAttempts}")
                    val result = withTimeout(timeout) {
                        block()
                    }
                    // A null result is retried with backoff unless this was the last attempt
                    if (result == null && attempt < maxAttempts - 1) {
                        delay(currentDelay)
                        // Example with the defaults: 1000 * 2.0 = 2000, then 4000, and any later
                        // growth stays capped at 4000.
                        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
                    } else {
                        return result
                    }
                } catch (e: Exception) {
                    LogUtils.d(TAG, "e :$e")
                    // TimeoutCancellationException is a subclass of CancellationException, so it
                    // is excluded here and can be retried; any other cancellation is rethrown so
                    // the caller's cancellation still stops the loop.
                    if (e is CancellationException && e !is TimeoutCancellationException) throw e
                    // On the last attempt any other exception ends the loop with null, so callers
                    // see null and not the exception.
                    if (attempt == maxAttempts - 1) return null
                    // Only I/O errors and per-attempt timeouts get another try; any other
                    // exception ends the loop at once with null.
                    when (e) {
                        is IOException, is SocketTimeoutException, is TimeoutCancellationException -> {
                            delay(currentDelay)
                            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
                        }
                        else -> {
                            LogUtils.e(TAG,"${e}")
                            return null
                        }
                    }
                }
                // Reached only after a retryable failure or a null result has already waited.
                attempt++
            }
            // Reached only when maxAttempts is zero or less, because with one or more attempts the
            // last one always returns inside the loop.
            return null
        }

        /**
         * Sends a cellular request (deviceNetType 3) carrying the APN settings from apnInfoBean. A
         * missing reply, a non-zero result code or data without an image all give null, which
         * makes withRetry try again.
         */
        suspend fun get4GBindCodeByte(apnInfoBean: ApnInfoBean): BindCableResponse.Result2? = withRetry {
            val qrCodeEntry = QrCodeEntry().apply {
                width = (DensityUtils.getScreenWidth(MyApp.instance) * 0.8f).toInt()
                height = width
                type = 0
                locationId = -1
                deviceLanguage = AppContextHolder.instance.getLanguage().let { if (it == "zh") "cn" else it }
                timeZone = TimeZone.getDefault().id
                deviceNetType = 3
                apnv = apnInfoBean.apnv
                apn = apnInfoBean.apn
                mcc = apnInfoBean.mcc
                mnc = apnInfoBean.mnc
            }
            // This await runs inside withRetry's timeout, so a hung call counts as a timed-out
            // attempt.
            val body: BindCableResponse? = BaseCoreSwap.await(ApiClient.getInstance().queryDeviceBindCodeByte(qrCodeEntry))
            if (body != null) {
                if (body.getResult() == 0) {
                    if (body.getData() != null && body.getData().getImage() != null) {
                        body.getData()
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }

        /**
         * Same request and checks as get4GBindCodeByte, but without the apnv, apn, mcc and mnc
         * fields.
         */
        suspend fun get4GBindInfo(): BindCableResponse.Result2? = withRetry {
            val qrCodeEntry = QrCodeEntry().apply {
                width = (DensityUtils.getScreenWidth(MyApp.instance) * 0.8f).toInt()
                height = width
                type = 0
                locationId = -1
                deviceLanguage = AppContextHolder.instance.getLanguage().let { if (it == "zh") "cn" else it }
                timeZone = TimeZone.getDefault().id
                deviceNetType = 3
            }
            val body: BindCableResponse? = BaseCoreSwap.await(ApiClient.getInstance().queryDeviceBindCodeByte(qrCodeEntry))
            if (body != null) {
                if (body.getResult() == 0) {
                    if (body.getData() != null && body.getData().getImage() != null) {
                        body.getData()
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }

        /**
         * Looks up SIM card details by ICCID; here only non-null data is required, with no image
         * check.
         */
        suspend fun get4GSimCardInfo(myIccid: String): Sim4GCardResponse.Data? = withRetry {
            val queryIccidEntry = QueryIccidEntry().apply {
                iccid = myIccid
            }
            val body: Sim4GCardResponse? = BaseCoreSwap.await(ApiClient.getInstance().querySim4GCardInfo(queryIccidEntry))
            if (body != null) {
                if (body.getResult() == 0 && body.getData() != null) {
                    body.getData()
                } else {
                    null
                }
            } else {
                null
            }
        }

        /**
         * Makes one attempt without withRetry. The data is returned whenever the result code is 0,
         * even if it is null or has no image.
         */
        suspend fun getOptionIdForCable(userSn: String): BindCableResponse.Result2? {
            val qrCodeEntry = buildQRCodeEntryForWire(false)
            qrCodeEntry.userSn = userSn
            val body2: BindCableResponse? = BaseCoreSwap.await(ApiClient.getInstance().queryCableOptionId(qrCodeEntry))
            return if (body2 != null && body2.getResult() == 0) {
                body2.getData()
            } else {
                null
            }
        }

        /**
         * The two requests run one after the other, the raw-text one (codeType 1) to
         * getSimpleQrImageNew first, then the Base64 one (codeType 0) to getSimpleQrImage. Each
         * slot of the pair stays null unless its own reply has result 0 and an image, so one slot
         * can be filled while the other is null.
         */
        suspend fun getQRCodeBitmap(netName: String, pwd: String, code: String): Pair<SimpleImageResponse.Data?, SimpleImageResponse.Data?> {
            var bitmapDataForNew: SimpleImageResponse.Data? = null
            var bitmapDataForOld: SimpleImageResponse.Data? = null
            val response: SimpleImageResponse? = BaseCoreSwap.await(ApiClient.getInstance().getSimpleQrImageNew(buildQrCodeEntryForWireless(netName, pwd, true, code)))
            val response2: SimpleImageResponse? = BaseCoreSwap.await(ApiClient.getInstance().getSimpleQrImage(buildQrCodeEntryForWireless(netName, pwd, false, code)))
            if (response != null) {
                if (response.getResult() == 0) {
                    if (response.getData() != null && response.getData().getImage() != null) {
                        bitmapDataForNew = response.getData()
                    }
                }
            }
            if (response2 != null) {
                if (response2.getResult() == 0) {
                    if (response2.getData() != null && response2.getData().getImage() != null) {
                        bitmapDataForOld = response2.getData()
                    }
                }
            }
            return Pair(bitmapDataForNew, bitmapDataForOld)
        }

        /**
         * Wired request with type 0 and deviceNetType 1, checked the same way as the cellular
         * methods.
         */
        suspend fun getQRCodeCableBitmap(): BindCableResponse.Result2? = withRetry{
            val body: BindCableResponse? = BaseCoreSwap.await(ApiClient.getInstance().queryDeviceBindCodeByte(buildQRCodeEntryForWire(false)))
            if (body != null) {
                if (body.getResult() == 0) {
                    if (body.getData() != null && body.getData().getImage() != null) {
                        body.getData()
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }

        /**
         * Sends ssid and pwd as raw text, with the locally stored bind code from BindSessionStore
         * passed as the code argument.
         */
        suspend fun getQRCodeInfo(ssid: String, pwd: String): BindCableResponse.Result2? = withRetry{
            val body: BindCableResponse? = BaseCoreSwap.await(ApiClient.getInstance().queryDeviceBindCodeByte(buildQrCodeEntryForWireless(ssid, pwd, true, BindSessionStore.getBindCodeLocal())))
            if (body != null) {
                if (body.getResult() == 0) {
                    if (body.getData() != null && body.getData().getImage() != null) {
                        body.getData()
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }

        /**
         * Builds the same two entries through buildQrCodeEntryForWireless as getQRCodeBitmap and
         * applies the same checks, so the same inputs give the same pair.
         */
        suspend fun getWireQRCodeBitmap(
            netName: String,
            pwd: String,
            code: String
        ): Pair<SimpleImageResponse.Data?, SimpleImageResponse.Data?> {
            var bitmapDataForNew: SimpleImageResponse.Data? = null
            var bitmapDataForOld: SimpleImageResponse.Data? = null
            val simpleImageResponse: SimpleImageResponse? = BaseCoreSwap.await(
                ApiClient.getInstance().getSimpleQrImageNew(
                    buildQrCodeEntryForWireless(
                        netName,
                        pwd,
                        true,
                        code
                    )
                )
            )
            val simpleImageResponse2: SimpleImageResponse? = BaseCoreSwap.await(
                ApiClient.getInstance().getSimpleQrImage(
                    buildQrCodeEntryForWireless(
                        netName,
                        pwd,
                        false,
                        code
                    )
                )
            )
            if (simpleImageResponse != null) {
                if (simpleImageResponse.getResult() == 0) {
                    if (simpleImageResponse.getData() != null && simpleImageResponse.getData().getImage() != null) {
                        bitmapDataForNew = simpleImageResponse.getData()
                    }
                }
            }
            if (simpleImageResponse2 != null) {
                if (simpleImageResponse2.getResult() == 0) {
                    if (simpleImageResponse2.getData() != null && simpleImageResponse2.getData().getImage() != null) {
                        bitmapDataForOld = simpleImageResponse2.getData()
                    }
                }
            }
            return Pair(bitmapDataForNew, bitmapDataForOld)
        }

        /**
         * Sends the raw-text entry to queryDeviceBindByApText; only non-null data is required
         * here, not an image.
         */
        suspend fun getWirelessInfo(netName: String, pwd: String, code: String): BindApResponse.DataBean? = withRetry{
            val body: BindApResponse? = BaseCoreSwap.await(ApiClient.getInstance().queryDeviceBindByApText(buildQrCodeEntryForWireless(netName, pwd, true, code)))
            if (body != null) {
                if (body.getResult() == 0) {
                    if (body.getData() != null) {
                        body.getData()
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }

        /**
         * Uses a 10 s timeout per attempt instead of the default 15 s; the retry count and delays
         * keep their defaults.
         */
        suspend fun queryDeviceManufactureInfo(userSn: String): QueryDeviceResponse.DeviceInfo? = withRetry(timeout = 10 *1000) {
            val body: QueryDeviceResponse? = BaseCoreSwap.await(ApiClient.getInstance().queryDeviceManufactureInfo(QueryDeviceRequest(userSn)))
            if (body != null) {
                if (body.getResult() == 0) {
                    if (body.getData() != null) {
                        body.getData()
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }
    }
}
