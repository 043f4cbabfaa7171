/*
 * Keeps process-wide device-bind state in a companion object and starts the bind flow. When
 * AppFuntionHelper.isKIWIBIT() is true, lanchBind opens a Flutter add-device page and leaves the
 * shared Builder alone. Otherwise it stores the given Builder as the shared one and starts a blank
 * activity, looked up by class name, that carries START_BIND and a wifi flag. The isIn...Flow
 * getters and the bind type getters and setters all read or write the current shared Builder.
 * Separately, unBindDevice reports the server result through UnbindCallback, and setBindQr passes
 * the stored QR text to the registered QrListener on a long press.
 */
package com.ai.addxbase

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.VisibleForTesting
import com.belvovia.common.utils.ActivityLauncher
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.Utils
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxnet.ApiClient
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

class ADDXBind private constructor() {
    companion object {
        @VisibleForTesting
        var mSN: String? = null
        /**
         * Holds the QR text last given to setBindQr. Both bindQr and the long-press listener read
         * it when they run, not when they were set up.
         */
        var mBitmapBase64Array: String? = null
        var mQrListener: QrListener? = null

        /**
         * The shared state behind the flag getters and setters. Only the non-Flutter branch of
         * lanchBind replaces it, so setters such as isInBindFlow write into whichever Builder is
         * current, including one a caller passed in.
         */
        var builder = Builder()

        val instance: ADDXBind by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ADDXBind() }

        @JvmStatic
        val bindQr: String?
            get() = mBitmapBase64Array

        @JvmStatic
        var isInBindFlow: Boolean
            get() = builder.isInBindFlow
            set(value) {
                // Writes go straight into the current Builder. A later lanchBind installs a new
                // Builder whose isInBindFlow is false again.
                builder.isInBindFlow = value
            }


        @JvmStatic
        var bindType: BindType
            get() = builder.bindType
            set(type) {
                builder.bindType = type
            }

        @JvmStatic
        var bindSubType: BindTypeWifiAPSub
            get() = builder.subBindType
            set(bindFlow) {
                builder.subBindType = bindFlow
            }

        @JvmStatic
        val isInBleWifiBindFlow: Boolean
            get() = builder.bindType == BindType.BLUETOOTH


        @JvmStatic
        val isInWifiAPBindFlow: Boolean
            get() = builder.bindType == BindType.WIFI_AP

        val isInSim4gBindFlow: Boolean
            get() = (builder.bindType == BindType.SIM4G) || (builder.bindType == BindType.SIM4G_QR)

        @JvmStatic
        val isInCableAPBindFlow: Boolean
            get() = builder.bindType == BindType.CABLE_AP

        @JvmStatic
        val isInCableQRBindFlow: Boolean
            get() = builder.bindType == BindType.CABLE_QR


        @JvmStatic
        val isInAPLocalBindFlow: Boolean
            get() = builder.bindType == BindType.LOCAL_AP

        @JvmStatic
        val isInRebindFlow: Boolean
            get() = builder.isRebind

        @JvmStatic
        val isInRegisterFlow: Boolean
            get() = builder.isRegister

        @JvmStatic
        fun setBindQr(view: View?, qr: String?) {
            // The lambda below reads this field at press time. Calling setBindQr again therefore
            // changes what a view registered earlier will report.
            mBitmapBase64Array = qr
            LogUtils.d("ADDXBind", "ADDXBind----setBindQr---view is null:" + (view == null))
            view?.setOnLongClickListener(View.OnLongClickListener {
                // Nothing is delivered if either the QR text or the listener is null.
                mBitmapBase64Array?.let { mQrListener?.getQrData(it) }
                false // 返回false，不消费长按事件
            })

        }

        /** The bind screens that were left for another page (feedback), newest last. */
        @JvmStatic
        fun getActivityManager(): BindActivityManager = BindActivityManager

        @JvmStatic
        fun setLongClickQrListener(qrListener: QrListener?) {
            mQrListener = qrListener
        }

        @JvmStatic
        fun lanchBind(context: Context, enterFrom: String) {
            // A fresh Builder defaults to WIFI_UNKNOWN, so outside the Flutter case this takes the
            // wifi blank-activity path.
            lanchBind(context, Builder(), enterFrom)
        }


        @JvmStatic
        fun lanchBind(context: Context, builder: Builder, enterFrom: String) {
            if (AppFuntionHelper.isKIWIBIT()) {

                // For example, in a register flow the value is "1". Outside a register flow it is
                // "0" when an admin device exists and "1" otherwise. Only isRegister is read from
                // the builder here.
                val firstBind = if (!builder.isRegister && DeviceManager.getInstance().haveAdminDevice()) "0" else "1";
                context.startActivity(
                    FlutterBoostActivity.CachedEngineIntentBuilder(FlutterAcitity::class.java)
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .urlParams(
                            mapOf(
                                "enterFrom" to enterFrom,
                                "firstBind" to firstBind
                            )
                        )
                        .destroyEngineWithActivity(false)
                        .url("AddDevicePage")
                        .build(context)
                )

            } else {
                // The Builder is stored before the activity starts, so the companion getters
                // already report the new bind type when the started screen reads them.
                this.builder = builder
                // WIFI_UNKNOWN, WIFI_AP and WIFI_QR pass true, and LOCAL_AP passes false.
                // CABLE_AP, CABLE_QR, SIM4G, SIM4G_QR and BLUETOOTH still replace the shared
                // Builder, but no activity is started for them.
                if (builder.bindType == BindType.WIFI_UNKNOWN || builder.bindType == BindType.WIFI_AP || builder.bindType == BindType.WIFI_QR) {
                    startBlankActivity(context, true)
                } else if (builder.bindType == BindType.LOCAL_AP) {
                    startBlankActivity(context, false)

                }

            }
        }

        @JvmStatic
        fun unBindDevice(sn: String, callback: UnbindCallback?) {
            // Fires before the request is sent.
            callback?.onStartUnBind(sn)
            ApiClient.getInstance().unbindDevice(sn,
                object : SubscriberAdapter.OnNextErrorCallback<BaseResponse?>() {
                    override fun doOnNext(baseResult: BaseResponse?) {
                        if (baseResult != null) {
                            // Only result code 0 counts as success. Any other code, a null
                            // response or an error all end in onUnbindError.
                            if (baseResult.getResult() == 0) {
                                callback?.onUnBindSuccess(sn)

                            } else {

                                callback?.onUnbindError(sn)
                            }
                        } else {
                            callback?.onUnbindError(sn)
                        }
                    }

                    override fun doOnError(e: Throwable?) {
                        callback?.onUnbindError(sn)
                    }
                })
        }




        private fun startBlankActivity(context: Context, isBindTypeWifi: Boolean) {
            val intent = Intent()
            // The target is named by a string, so a missing class only shows up at runtime, when
            // startActivity throws ActivityNotFoundException.
            intent.setClassName(
                context, "com.ai.addxbind.devicebind.ui.BlankFinishActivity"
            )
            // Sends the ordinal, not the name, so reordering Type changes what the receiving
            // screen gets.
            intent.putExtra("data", Type.START_BIND.ordinal)
            intent.putExtra("bind_type_wifi", isBindTypeWifi)
            context.startActivity(intent)
        }


        @JvmStatic
        fun jumpToUserChooseWifiPage(isApDirectConnect: Boolean = false) {
            // Starts from the top activity rather than from a passed context. setPackage limits
            // resolution of the action to that activity's own package.
            val topActivity = Utils.getTopActivityExceptActivityDialog()
            val intent = Intent().apply {
                action = "action.USER_OPTION_WIFI_ACTIVITY"
                setPackage(topActivity.packageName)
                putExtra("IS_AP_DIRECT_CONNECT", isApDirectConnect)
            }
            ActivityLauncher.startActivity(topActivity, intent)
        }

        /**
         * Values travel in intents as ordinals, so their order is part of the contract with the
         * receiving screen.
         */
        enum class Type {
            START_BIND,
            FINISH_ALL,
            BLANK
        }
    }

    interface BindCallback {
        fun onBindStart(sn: String?)
        fun onBindSccess(sn: String?)
        fun onBindCancel()
    }

    interface QrListener {
        fun getQrData(str: String)
    }

    interface UnbindCallback {
        fun onStartUnBind(sn: String?)
        fun onUnBindSuccess(sn: String?)
        fun onUnbindError(sn: String?)
    }

    /**
     * Holds one bind flow's configuration. The with... and set... methods return this for
     * chaining, while other fields such as isInBindFlow and subBindType are assigned directly.
     */
    class Builder {
        var isRegister: Boolean = false
        var isRebind: Boolean = false
        var isInBindFlow: Boolean = false
        var bindType: BindType = BindType.WIFI_UNKNOWN
        var subBindType: BindTypeWifiAPSub = BindTypeWifiAPSub.NORMAL
        var bindCallBack: BindCallback? = null
        var callBackUrl: String? = null
        var enterSource: String = "unknown"
        var simStatus = -1
        /**
         * This is read once for each Builder when it is constructed, not when the flow launches.
         */
        var withChatEnable = AppFuntionHelper.shouldShowChat()
        fun withBindCallback(bindCallBack: BindCallback): Builder {
            this.bindCallBack = bindCallBack
            return this
        }

        fun withCallbackUrl(callBackUrl: String): Builder {
            this.callBackUrl = callBackUrl
            return this
        }

        fun withEnterSource(enterSource: String): Builder {
            this.enterSource = enterSource
            return this
        }


        fun setBindTypeConfig(bindType: BindType): Builder {
            this.bindType = bindType
            return this
        }

        fun setIsRebindFlow(isReBind: Boolean): Builder {
            this.isRebind = isReBind
            return this
        }

        fun setIsRegisterFlow(isRegister: Boolean): Builder {
            this.isRegister = isRegister
            return this
        }


    }

    enum class BindType {
        LOCAL_AP,
        WIFI_UNKNOWN,
        WIFI_AP,
        WIFI_QR,
        CABLE_AP,
        CABLE_QR,
        SIM4G,
        SIM4G_QR,
        BLUETOOTH,

    }

    enum class BindTypeWifiAPSub {
        QRCODE,
        NORMAL
    }

}
