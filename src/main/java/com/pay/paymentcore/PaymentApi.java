/*
 * Retrofit service declaring POST endpoints for subscription tiers, VIP service and device info,
 * available pay types, Google order verification, subscription listing and cancelling, rolling-day
 * updates, and security and scene mode settings. Each method sends its one argument as the request
 * body and returns an rx Observable, so the request runs only when something subscribes.
 */
package com.pay.paymentcore;

import com.a4x.paymentcore.feature.ModeSettingsEntry;
import com.a4x.paymentcore.feature.ModeSettingsResponse;
import com.a4x.paymentcore.feature.ModifyModeSettingEntry;
import com.a4x.paymentcore.feature.SceneModesRequest;
import com.a4x.paymentcore.feature.SceneModesResponse;
import com.a4x.paymentcore.feature.SecurityModesRequest;
import com.a4x.paymentcore.model.request.CancelOrderRequest;
import com.a4x.paymentcore.model.request.ProductEntry;
import com.a4x.paymentcore.model.request.RollingDayEntry;
import com.a4x.paymentcore.model.request.SubscriptionListRequest;
import com.a4x.paymentcore.model.request.VipContrastRequest;
import com.a4x.paymentcore.model.request.VipRequest;
import com.a4x.paymentcore.model.response.PayTypeResponse;
import com.a4x.paymentcore.model.response.PurchaseDevice;
import com.a4x.paymentcore.model.response.SubscriptionList;
import com.a4x.paymentcore.model.response.TierListResponseV4;
import com.a4x.paymentcore.model.response.VipServiceResponse;
import com.ai.addx.model.OrderEntry;
import com.ai.addx.model.VipManagerResponse;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.PayResultResponse;
import com.ai.addx.model.response.cloudsave.VimContrastResponse;

import retrofit2.http.POST;
import retrofit2.http.Body;

import rx.Observable;

public interface PaymentApi {
    @POST("/vip/tier/list/v4")
    Observable<TierListResponseV4> getTierListV4(@Body VipRequest request);

    /**
     * The parameter is named deviceID, but the whole BaseEntry is sent as the body.
     */
    @POST("/vip/user/service/info")
    Observable<VipServiceResponse> getVipUserServiceInfo(@Body BaseEntry deviceID);

    @POST("/vip/available/payType")
    Observable<PayTypeResponse> fetchPayType(@Body BaseEntry hashMap);

    /**
     * Sends the Google purchase order to the server for verification; the outcome comes back as a
     * PayResultResponse.
     */
    @POST("/pay/google/order/verify")
    Observable<PayResultResponse> uploadGooglePayInfo(@Body OrderEntry orderInfo);

    @POST("/vip/tier/copywrite/diff")
    Observable<VimContrastResponse> queryVipContrastInfo(@Body VipContrastRequest request);

    @POST("/vip/user/device/list")
    Observable<VipManagerResponse> queryVipDevicePosition(@Body BaseEntry hashMap);

    /**
     * Asks which devices can take the product described by the ProductEntry.
     */
    @POST("/vip/available/purchase/device")
    Observable<PurchaseDevice> getPurchaseDevice(@Body ProductEntry productEntry);

    @POST("/user/order/current/subscription/list/v2")
    Observable<SubscriptionList> subscriptionList(@Body SubscriptionListRequest request);

    /**
     * Returns only a BaseResponse, so callers learn the status but get no payload.
     */
    @POST("/user/order/subscription/cancel")
    Observable<BaseResponse> cancelOrder(@Body CancelOrderRequest cancelOrderRequest);

    /**
     * Also returns only a BaseResponse status.
     */
    @POST("/vip/user/rolling/day")
    Observable<BaseResponse> updateUserRollingDay(@Body RollingDayEntry request);

    @POST("/deviceManage/getSecurityModeSettings")
    Observable<ModeSettingsResponse> getSecurityModeSettings(@Body ModeSettingsEntry request);

    /**
     * Lists home scene modes, while getSecurityModeSettings above reads one mode's settings.
     */
    @POST("/deviceManage/listHomeMode")
    Observable<SceneModesResponse> listMode(@Body SceneModesRequest request);

    /**
     * Switches the active security mode, whereas modifyModeSetting below edits a mode's settings.
     */
    @POST("/deviceManage/SecurityModes")
    Observable<BaseResponse> switchMode(@Body SecurityModesRequest request);

    /**
     * Sends the edited settings; like switchMode, the reply carries only a status.
     */
    @POST("/deviceManage/modifySecurityModeSettings")
    Observable<BaseResponse> modifyModeSetting(@Body ModifyModeSettingEntry request);
}
