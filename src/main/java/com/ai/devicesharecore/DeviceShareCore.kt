/*
 * Wraps the device-sharing server calls in one process-wide instance. Each method builds a request
 * entry, passes it to ApiClient with an anonymous subscriber, and returns an ApiRequestHandle
 * whose lambda unsubscribes that request. Each subscriber turns the response into a callback call:
 * result 0 goes to onSuccess, any other result is passed on as the error code, and a transport
 * failure becomes onError with -10000000. The methods keep no shared state, so they can be called
 * in any order and run at the same time.
 */
package com.ai.devicesharecore

import com.ai.addx.model.DeviceShareInfo
import com.ai.addx.model.SharedStatueResponse
import com.ai.addx.model.request.CancelShareDeviceEntry
import com.ai.addx.model.request.HandlerShareRequestEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.request.ShareIdEntry
import com.ai.addx.model.response.AllSharedRequestResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.GetShareTokenResponse
import com.ai.addx.model.response.HandlerShareRequestResponse
import com.ai.addx.model.response.ShareResponseModels
import com.ai.addxbase.ApiRequestHandle
import com.ai.addxbase.ResultCallback3
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import subscriber.ActionSubscriber

class DeviceShareCore {
    companion object {
        /**
         * SYNCHRONIZED lazy initialisation means that if several threads call getInstance for the
         * first time at once, only one instance is built and all of them get it.
         */
        private val INSTANCE: DeviceShareCore by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceShareCore()
        }

        @JvmStatic
        fun getInstance(): DeviceShareCore {
            return INSTANCE
        }
    }

    /**
     * 管理员给用户分享设备，获取分享id
     */
    fun startPreShareDeviceByAdmin(serialNumber: String, callback: ShareResultCallback): ApiRequestHandle {
        val subscribe = ApiClient.getInstance().getShareToken(SerialNoEntry(
            serialNumber
        ), object : ActionSubscriber<GetShareTokenResponse>() {
            override fun doOnError(e: Throwable) {
                // -10000000 keeps transport failures apart from server result codes, and the
                // Throwable itself is not passed to the caller.
                callback.onError(-10000000, "startPreShareDeviceByAdmin network error")
            }

            override fun doOnNext(t: GetShareTokenResponse) {
                if(t.result == 0) {
                    // The success code is the literal 0 rather than t.result. The callback gets
                    // the expiry time and the share id that another user later passes to
                    // startShareDeviceByUser.
                    callback.onSuccess(0,t.data?.expireTime!!,t.data.shareId)
                }else {
                    callback.onError(t.result, "startPreShareDeviceByAdmin error code : " + t.result)
                }
            }
        })
        // Calling the handle unsubscribes only this request's subscription. Every other method in
        // the class ends with the same pattern.
        return ApiRequestHandle { subscribe.unsubscribe() }
    }

    /**
     * 用户凭分享id申请分享设备
     */
    fun startShareDeviceByUser(shareId: String,callback: ResultCallback3<Any>): ApiRequestHandle {
        // This is the only method here that uses HttpSubscriber instead of ActionSubscriber. The
        // shareId is set with apply because ShareIdEntry is built with no arguments.
        val subscribe = ApiClient.getInstance().requestShare(ShareIdEntry().apply { this.shareId = shareId }, object : HttpSubscriber<BaseResponse>() {
            override fun doOnError(e: Throwable) {
                // super.doOnError runs before the caller's callback, so whatever handling
                // HttpSubscriber does on errors happens first.
                super.doOnError(e)
                callback.onError(-10000000, "deleteShareUser network error")
            }

            override fun doOnNext(t: BaseResponse) {
                if (t.result == 0) {
                    // The payload is null because a request only has to be accepted; callers
                    // should rely on the code and not the data.
                    callback.onSuccess(t.result, "success", null)
                } else {
                    callback.onError(t.result, "startShareDeviceByUser error")
                }
            }
        });
        return ApiRequestHandle { subscribe.unsubscribe() }
    }

    /**
     * 获取所有分享申请
     */
    fun queryPreShareDeviceInfo(callback: ResultCallback3<List<ShareResponseModels.ShareDeviceInfo>>): ApiRequestHandle {
        val subscribe =
            ApiClient.getInstance().getAllShareRequest(object : ActionSubscriber<AllSharedRequestResponse>() {
                override fun doOnError(e: Throwable) {
                    callback.onError(-10000000, "queryPreShareDeviceInfo network error")
                }
                // If the response has no data, onSuccess receives a null list and not an empty
                // one. Callers need to handle both cases.
                override fun doOnNext(voidBaseResponse: AllSharedRequestResponse) {
                    if (voidBaseResponse.result == 0) {
                        callback.onSuccess(
                            voidBaseResponse.result,
                            "success",
                            voidBaseResponse.data?.list
                        )
                    } else {
                        callback.onError(voidBaseResponse.result, "queryPreShareDeviceInfo error")
                    }
                }
            })
        return ApiRequestHandle { subscribe.unsubscribe() }
    }

    /**
     * 管理员处理他人的分享请求
     */
    fun handleShareDeviceInfo(
        id: Int, userId: Int, opt: Int,
        shareId: String,
        callback: ResultCallback3<Any>
    ): ApiRequestHandle {

        val subscribe =
            ApiClient.getInstance()
                .handlerShareRequest(HandlerShareRequestEntry().apply { this.shareId = shareId;status = opt;targetId = userId;this.id = id }, object : ActionSubscriber<HandlerShareRequestResponse>() {
                    override fun doOnError(e: Throwable) {
                        callback.onError(-10000000, "handleShareDeviceInfo network error")
                    }

                    override fun doOnNext(voidBaseResponse: HandlerShareRequestResponse) {
                        if (voidBaseResponse.result == 0) {
                            callback.onSuccess(voidBaseResponse.result, "success", null)
                        } else {
                            callback.onError(voidBaseResponse.result, "handleShareDeviceInfo error")
                        }
                    }
                })
            return ApiRequestHandle { subscribe.unsubscribe() }

    }

    /**
     * 管理员删除分享用户
     */
    fun deleteShareUser(serialNumber: String, userId: Int,callback: ResultCallback3<Any>): ApiRequestHandle {
        val subscribe =
            ApiClient.getInstance().cancelShareDevice(CancelShareDeviceEntry().apply { this.serialNumber = serialNumber;targetId = userId }, object : ActionSubscriber<BaseResponse>() {
                override fun doOnError(e: Throwable) {
                    callback.onError(-10000000, "deleteShareUser network error")
                }

                override fun doOnNext(voidBaseResponse: BaseResponse) {
                    if (voidBaseResponse.result == 0) {
                        // The message "success deleted" is the only success text that differs from
                        // "success". Callers should go by code 0, not by the message.
                        callback.onSuccess(voidBaseResponse.result, "success deleted", null)
                    } else {
                        callback.onError(voidBaseResponse.result, "deleteShareUser error")
                    }
                }
            })
        return ApiRequestHandle { subscribe.unsubscribe() }
    }

    /**
     * 获取被此设备分享的所有用户列表
     */
    fun loadShareUser(serialNumber : String,callback: ResultCallback3<List<DeviceShareInfo.ShareUserInfo>>):ApiRequestHandle  {
       val subscribe =  ApiClient.getInstance().getDeviceSharedStatue(SerialNoEntry(serialNumber), object : ActionSubscriber<SharedStatueResponse>() { override fun doOnError(e: Throwable) {
            callback.onError(-10000000,"loadShareUser network error")
        }

        // On result 0, the user list from the response data is passed straight through without
        // copying or filtering.
        override fun doOnNext(t: SharedStatueResponse) {
            if(t.result == 0) {
                callback.onSuccess(
                        t.result,
                        "success", t.data.list
                )
            }else {
                callback.onError(t.result,"loadShareUser error")
            }
        }
    })
    return ApiRequestHandle { subscribe.unsubscribe() }
    }
}
