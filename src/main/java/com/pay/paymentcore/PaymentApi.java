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

import http.ApiPath;
import http.RequestMarker;

import rx.Observable;

public interface PaymentApi {
    @ApiPath("/vip/tier/list/v4")
    Observable<TierListResponseV4> getTierListV4(@RequestMarker VipRequest request);

    @ApiPath("/vip/user/service/info")
    Observable<VipServiceResponse> getVipUserServiceInfo(@RequestMarker BaseEntry deviceID);

    @ApiPath("/vip/available/payType")
    Observable<PayTypeResponse> fetchPayType(@RequestMarker BaseEntry hashMap);

    /**
     * Uploads a Google purchase order so the server can verify it; the verdict comes back as a
     * PayResultResponse.
     */
    @ApiPath("/pay/google/order/verify")
    Observable<PayResultResponse> uploadGooglePayInfo(@RequestMarker OrderEntry orderInfo);

    @ApiPath("/vip/tier/copywrite/diff")
    Observable<VimContrastResponse> queryVipContrastInfo(@RequestMarker VipContrastRequest request);

    @ApiPath("/vip/user/device/list")
    Observable<VipManagerResponse> queryVipDevicePosition(@RequestMarker BaseEntry hashMap);

    @ApiPath("/vip/available/purchase/device")
    Observable<PurchaseDevice> getPurchaseDevice(@RequestMarker ProductEntry productEntry);

    /**
     * Uses the v2 subscription list path, while the tier list uses the v4 path.
     */
    @ApiPath("/user/order/current/subscription/list/v2")
    Observable<SubscriptionList> subscriptionList(@RequestMarker SubscriptionListRequest request);

    /**
     * Cancelling an order and updating the rolling day return only a BaseResponse, with no typed
     * payload.
     */
    @ApiPath("/user/order/subscription/cancel")
    Observable<BaseResponse> cancelOrder(@RequestMarker CancelOrderRequest cancelOrderRequest);

    @ApiPath("/vip/user/rolling/day")
    Observable<BaseResponse> updateUserRollingDay(@RequestMarker RollingDayEntry request);

    /**
     * The deviceManage calls read, list, switch and modify security modes; switching and modifying
     * return only a BaseResponse.
     */
    @ApiPath("/deviceManage/getSecurityModeSettings")
    Observable<ModeSettingsResponse> getSecurityModeSettings(@RequestMarker ModeSettingsEntry request);

    @ApiPath("/deviceManage/listHomeMode")
    Observable<SceneModesResponse> listMode(@RequestMarker SceneModesRequest request);

    @ApiPath("/deviceManage/SecurityModes")
    Observable<BaseResponse> switchMode(@RequestMarker SecurityModesRequest request);

    @ApiPath("/deviceManage/modifySecurityModeSettings")
    Observable<BaseResponse> modifyModeSetting(@RequestMarker ModifyModeSettingEntry request);
}
