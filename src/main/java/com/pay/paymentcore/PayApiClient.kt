/*
 * Routes every PaymentApi call through a Retrofit-built service bound to ApiClient's current base
 * URL. Construction creates that service and registers a URL-change listener that rebuilds it, so
 * later calls go to the new host. Each override first hands its request entry to
 * ApiClient.wrapBaseEntry and then forwards the same entry to the matching method of the current
 * service, returning its Observable unchanged. Callers reach the class through the lazily created
 * sInstance.
 */
package com.pay.paymentcore

import com.ai.addxnet.ApiClient
import com.ai.addxnet.UrlChangeListener
import com.ai.addx.model.OrderEntry
import com.ai.addx.model.VipManagerResponse
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.PayResultResponse
import com.ai.addx.model.response.cloudsave.VimContrastResponse
import com.a4x.paymentcore.feature.ModeSettingsEntry
import com.a4x.paymentcore.feature.ModeSettingsResponse
import com.a4x.paymentcore.feature.ModifyModeSettingEntry
import com.a4x.paymentcore.feature.SceneModesRequest
import com.a4x.paymentcore.feature.SceneModesResponse
import com.a4x.paymentcore.feature.SecurityModesRequest
import com.a4x.paymentcore.model.request.CancelOrderRequest
import com.a4x.paymentcore.model.request.ProductEntry
import com.a4x.paymentcore.model.request.RollingDayEntry
import com.a4x.paymentcore.model.request.SubscriptionListRequest
import com.a4x.paymentcore.model.request.VipContrastRequest
import com.a4x.paymentcore.model.request.VipRequest
import com.a4x.paymentcore.model.response.PayTypeResponse
import com.a4x.paymentcore.model.response.PurchaseDevice
import com.a4x.paymentcore.model.response.SubscriptionList
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.a4x.paymentcore.model.response.VipServiceResponse

import rx.Observable

class PayApiClient : PaymentApi {

    /**
     * Replaced whenever the base URL changes, so every method must read it at call time rather
     * than caching it.
     */
    private var apiService: PaymentApi

    init {
        // Built from the base URL current at construction.
        apiService = ApiClient.getInstance().getRetrofit(ApiClient.getInstance().getmBaseUrl()).create(
            PaymentApi::class.java)
        // The listener keeps the service following environment switches made after this client
        // exists.
        ApiClient.getInstance().registerUrlChangeCallback(object :
            UrlChangeListener {
            // The newUrl argument is not used; the rebuilt service reads getmBaseUrl() again.
            override fun onUrlChange(newUrl: String) {
                //若切换环境,创建新的服务，以新的baseUrl
                val newApi = ApiClient.getInstance().getRetrofit(
                    ApiClient.getInstance().getmBaseUrl()
                ).create(PaymentApi::class.java)
                apiService = newApi
            }
        })
    }

    /**
     * Every override calls this first, so the entry is passed to ApiClient.wrapBaseEntry before
     * the request is made, and the service in use at that moment is returned.
     */
    private fun apiServiceFor(entry: BaseEntry?): PaymentApi {
        // Nullable entries are passed through as they are; how null is handled is left to
        // wrapBaseEntry.
        ApiClient.getInstance().wrapBaseEntry(entry)
        return apiService
    }

    /**
     * 取消订单
     */
    override fun cancelOrder(entry: CancelOrderRequest): Observable<BaseResponse> {
        return apiServiceFor(entry).cancelOrder(entry)
    }

    /**
     * 获取支付方式
     *
     */
    override fun fetchPayType(entry: BaseEntry?): Observable<PayTypeResponse> {
        return apiServiceFor(entry).fetchPayType(entry)
    }

    /**
     * 获取购买设备信息
     */
    override fun getPurchaseDevice(entry: ProductEntry?): Observable<PurchaseDevice> {
        return apiServiceFor(entry).getPurchaseDevice(entry)
    }

    /**
     * 获取安防模式设置
     */
    override fun getSecurityModeSettings(entry: ModeSettingsEntry): Observable<ModeSettingsResponse> {
        return apiServiceFor(entry).getSecurityModeSettings(entry)
    }

    /**
     * 查询 VIP 等级列表（ v4 版本）
     *
     */
    override fun getTierListV4(vipRequest: VipRequest?): Observable<TierListResponseV4> {
        return apiServiceFor(vipRequest).getTierListV4(vipRequest)
    }

    /**
     * 获取VIP服务信息
     *
     */
    override fun getVipUserServiceInfo(entry: BaseEntry?): Observable<VipServiceResponse> {
        return apiServiceFor(entry).getVipUserServiceInfo(entry)
    }

    /**
     * 获取scene mode列表信息
     */
    override fun listMode(entry: SceneModesRequest): Observable<SceneModesResponse> {
        return apiServiceFor(entry).listMode(entry)
    }

    /**
     * 修改安防模式设置
     */
    override fun modifyModeSetting(entry: ModifyModeSettingEntry): Observable<BaseResponse> {
        return apiServiceFor(entry).modifyModeSetting(entry)
    }

    /**
     * 订阅服务详情列表
     */
    override fun subscriptionList(entry: SubscriptionListRequest): Observable<SubscriptionList> {
        return apiServiceFor(entry).subscriptionList(entry)
    }

    /**
     * 切换模式
     */
    override fun switchMode(entry: SecurityModesRequest): Observable<BaseResponse> {
        return apiServiceFor(entry).switchMode(entry)
    }

    /**
     * 更新滚动日
     */
    override fun updateUserRollingDay(entry: RollingDayEntry?): Observable<BaseResponse> {
        return apiServiceFor(entry).updateUserRollingDay(entry)
    }

    /**
     * Uploads Google Play purchase data as an OrderEntry, following the same wrap-then-forward
     * path as the other calls.
     */
    override fun uploadGooglePayInfo(orderEntry: OrderEntry): Observable<PayResultResponse> {
        return apiServiceFor(orderEntry).uploadGooglePayInfo(orderEntry)
    }

    /**
     * Forwards the VIP comparison query; a null request is passed on unchanged.
     */
    override fun queryVipContrastInfo(vipContrastRequest: VipContrastRequest?): Observable<VimContrastResponse> {
        return apiServiceFor(vipContrastRequest).queryVipContrastInfo(vipContrastRequest)
    }

    /**
     * 查询 VIP 设备位置
     */
    override fun queryVipDevicePosition(entry: BaseEntry): Observable<VipManagerResponse> {
        return apiServiceFor(entry).queryVipDevicePosition(entry)
    }

    /**
     * A synchronized lazy delegate builds the client on first access, so the listener is
     * registered once per process.
     */
    companion object {
        // 线程安全的懒加载单例
        val sInstance: PayApiClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PayApiClient()
        }
    }
}
