/*
 * Declares the app's cloud HTTP calls for Retrofit. Each method binds one path string, mostly as a
 * POST whose @Body argument the configured converter serialises, and returns an RxJava 1
 * Observable of the parsed response type. The Observable is cold: nothing is sent until it is
 * subscribed, and each subscription sends a new request. A 2xx reply emits the one parsed body and
 * completes, while an HTTP error status arrives through onError as an HttpException. Some paths
 * are bound twice, to methods that take different entry types. Passing a null @Body argument makes
 * Retrofit throw instead of sending.
 */
package com.ai.addxnet;

import com.ai.addx.model.AIBirdRedeemCode;
import com.ai.addx.model.AiPointData;
import com.ai.addx.model.BindApResponse;
import com.ai.addx.model.CommonSNRequest;
import com.ai.addx.model.DevAiPointsEntry;
import com.ai.addx.model.DevUrlEntry;
import com.ai.addx.model.DeviceConfigBean;
import com.ai.addx.model.DiscountAlertRequest;
import com.ai.addx.model.DiscountBannerRequest;
import com.ai.addx.model.ExchangeCode;
import com.ai.addx.model.ExchangeCodeDetail;
import com.ai.addx.model.ExchangeCodeId;
import com.ai.addx.model.LibraryPayBannerResponse;
import com.ai.addx.model.MarketMultiMediaResponse;
import com.ai.addx.model.MarktingRequest;
import com.ai.addx.model.NodeInfoResponse;
import com.ai.addx.model.NothanksRequest;
import com.ai.addx.model.OrderEntry;
import com.ai.addx.model.PayHistoryRequest;
import com.ai.addx.model.PayMarketDiscountResponse;
import com.ai.addx.model.PayResultAlipayEntry;
import com.ai.addx.model.PayResultWeChatPayEntry;
import com.ai.addx.model.PayTierRequest;
import com.ai.addx.model.PayhistoryResponse;
import com.ai.addx.model.PaymentServiceResponse;
import com.ai.addx.model.RedeemAiBirdDevice;
import com.ai.addx.model.ScoreResponse;
import com.ai.addx.model.SharedStatueResponse;
import com.ai.addx.model.SolutionRequest;
import com.ai.addx.model.SwitchEnCodeRequest;
import com.ai.addx.model.UserSnResponseData;
import com.ai.addx.model.VipPositionManagerData;
import com.ai.addx.model.request.AIBirdEntry;
import com.ai.addx.model.request.AccountEntry;
import com.ai.addx.model.request.AiBirdSearchEntry;
import com.ai.addx.model.request.AiBirdUpdateEntry;
import com.ai.addx.model.request.AiBirdUploadEntry;
import com.ai.addx.model.request.AiCapabilityEntry;
import com.ai.addx.model.request.AiEventEntry;
import com.ai.addx.model.request.ApDeviceEntry;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.BindCompleteEntry;
import com.ai.addx.model.request.BindCourseEntry;
import com.ai.addx.model.request.BirdFreeProductEntry;
import com.ai.addx.model.request.BirdMarkMistakeEntry;
import com.ai.addx.model.request.BirdsEntry;
import com.ai.addx.model.request.BirdsVisitEntry;
import com.ai.addx.model.request.CancelShareDeviceEntry;
import com.ai.addx.model.request.CheckVCodeEntry;
import com.ai.addx.model.request.CommonPreLocationEntry;
import com.ai.addx.model.request.CooldownEntry;
import com.ai.addx.model.request.CountryEntry;
import com.ai.addx.model.request.CreativeEntry;
import com.ai.addx.model.request.DeleteApDeviceEntry;
import com.ai.addx.model.request.DeleteLocationEntry;
import com.ai.addx.model.request.DevOtaEntry;
import com.ai.addx.model.request.DeviceNameEntry;
import com.ai.addx.model.request.DoorbellConfigEntry;
import com.ai.addx.model.request.DynamicEntry;
import com.ai.addx.model.request.EditBirdNameEntry;
import com.ai.addx.model.request.EmailEntry;
import com.ai.addx.model.request.EncryptTicketInfo;
import com.ai.addx.model.request.ExtensionEntry;
import com.ai.addx.model.request.FindIconEntry;
import com.ai.addx.model.request.GiveAMarkInfoEntry;
import com.ai.addx.model.request.HandlerShareRequestEntry;
import com.ai.addx.model.request.KeepAliveEntry;
import com.ai.addx.model.request.LanguageEntry;
import com.ai.addx.model.request.LibraryFeedbackEntry;
import com.ai.addx.model.request.LiveResolutionEntry;
import com.ai.addx.model.request.LiveUploadEntry;
import com.ai.addx.model.request.LocationEntry;
import com.ai.addx.model.request.MegerPushEntry;
import com.ai.addx.model.request.NickNameEntry;
import com.ai.addx.model.request.NodeUrlEntry;
import com.ai.addx.model.request.NotDisturbEntry;
import com.ai.addx.model.request.PackagePushSwitchEntry;
import com.ai.addx.model.request.PasswordEncryptEntry;
import com.ai.addx.model.request.PaymentDescEntry;
import com.ai.addx.model.request.PersonDetectEntry;
import com.ai.addx.model.request.PlayLocalVideoEntry;
import com.ai.addx.model.request.PushSwitchEntry;
import com.ai.addx.model.request.QrCodeEntry;
import com.ai.addx.model.request.QueryIccidEntry;
import com.ai.addx.model.request.QueryIdEntry;
import com.ai.addx.model.request.RebindLocationEntry;
import com.ai.addx.model.request.RegisterEntry;
import com.ai.addx.model.request.ReporLiveCommonEntry;
import com.ai.addx.model.request.ReporLiveInterruptEntry;
import com.ai.addx.model.request.ReporLiveP2pConnectEntry;
import com.ai.addx.model.request.ReportGetWebRtcTicketEntry;
import com.ai.addx.model.request.ReportGiveAmarkEntry;
import com.ai.addx.model.request.ReportP2PInfoEntry;
import com.ai.addx.model.request.ReportP2PLiveEndEntry;
import com.ai.addx.model.request.ReportP2PLiveFailEntry;
import com.ai.addx.model.request.ReportP2PLiveSuccessEntry;
import com.ai.addx.model.request.ReportP2PStartEntry;
import com.ai.addx.model.request.ReportPushEntry;
import com.ai.addx.model.request.ReportWebSocketFailEntry;
import com.ai.addx.model.request.ReportWebSocketSuccessEntry;
import com.ai.addx.model.request.ResetPasswordEntry;
import com.ai.addx.model.request.ResolutionEntry;
import com.ai.addx.model.request.RockerPositionEntry;
import com.ai.addx.model.request.SDCardEntry;
import com.ai.addx.model.request.SNEntry;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.request.SerialNumberEntry;
import com.ai.addx.model.request.ServerNodeEntry;
import com.ai.addx.model.request.ShareIdEntry;
import com.ai.addx.model.request.SingleConfigUpdateEntry;
import com.ai.addx.model.request.StatusMarkEntry;
import com.ai.addx.model.request.SwitchAiEventEntry;
import com.ai.addx.model.request.TestUserEntry;
import com.ai.addx.model.request.TokenEntry;
import com.ai.addx.model.request.TraceIdEntry;
import com.ai.addx.model.request.UpdateAiCapabilityEntry;
import com.ai.addx.model.request.UpdateCarLabelEntry;
import com.ai.addx.model.request.UpdateCarMarkEntry;
import com.ai.addx.model.request.UpdateCarPushedEntry;
import com.ai.addx.model.request.UpdateLocationEntry;
import com.ai.addx.model.request.UpdateNotifyLabelEntry;
import com.ai.addx.model.request.UpdatePasswordEntry;
import com.ai.addx.model.request.UpdateVoiceReiceverEntry;
import com.ai.addx.model.request.UserSnEntry;
import com.ai.addx.model.request.VerificationCodeEntry;
import com.ai.addx.model.request.VerifyEntry;
import com.ai.addx.model.request.VipProductListEntry;
import com.ai.addx.model.request.VoiceTalkEntry;
import com.ai.addx.model.request.WakeUpEntry;
import com.ai.addx.model.request.WebRTCTicketEntry;
import com.ai.addx.model.request.ZendeskTicketUpdateEntry;
import com.ai.addx.model.request.ZendeskTokenEntry;
import com.ai.addx.model.request.ZoneAddEntry;
import com.ai.addx.model.request.ZoneDeleteEntry;
import com.ai.addx.model.request.ZoneGetEntry;
import com.ai.addx.model.request.ZoneUpdateEntry;
import com.ai.addx.model.response.AccountLinkedResponse;
import com.ai.addx.model.response.AddLocationResponse;
import com.ai.addx.model.response.AiBirdResponse;
import com.ai.addx.model.response.AiBirdSearchResponse;
import com.ai.addx.model.response.AiBaseResponse;
import com.ai.addx.model.response.AiBirdSimilarResponse;
import com.ai.addx.model.response.AiCapabilityResponse;
import com.ai.addx.model.response.AiEventResponse;
import com.ai.addx.model.response.AliPayResponse;
import com.ai.addx.model.response.AllDeviceResponse;
import com.ai.addx.model.response.AllFirewareResponse;
import com.ai.addx.model.response.AllLocationResponse;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addx.model.response.ApDeviceListResponse;
import com.ai.addx.model.response.AppTransferResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.BindCableResponse;
import com.ai.addx.model.response.BirdsListResponse;
import com.ai.addx.model.response.BirdsTabResponse;
import com.ai.addx.model.response.CarMarkLabelResponse;
import com.ai.addx.model.response.ChangeLiveResolutionResponse;
import com.ai.addx.model.response.ChangePasswordResponse;
import com.ai.addx.model.response.CheckBindResponse;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addx.model.response.CreativeResponse;
import com.ai.addx.model.response.DataBaseResponse;
import com.ai.addx.model.response.DeleteLocationResponse;
import com.ai.addx.model.response.DeviceBindInitResponse;
import com.ai.addx.model.response.DeviceThumbImageResponse;
import com.ai.addx.model.response.DoorbellConfigResponse;
import com.ai.addx.model.response.DynimicResponse;
import com.ai.addx.model.response.ExtensionResponse;
import com.ai.addx.model.response.FilterTagListResponse;
import com.ai.addx.model.response.FindIconResponse;
import com.ai.addx.model.response.GetBindDeviceIdResponse;
import com.ai.addx.model.response.GetLastAppResponse;
import com.ai.addx.model.response.GetOtaStatueResponse;
import com.ai.addx.model.response.GetShareTokenResponse;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.GiveAMarkResponse;
import com.ai.addx.model.response.GoogleOrderResponse;
import com.ai.addx.model.response.HandlerShareRequestResponse;
import com.ai.addx.model.response.HomeLocationResponse;
import com.ai.addx.model.response.LibraryFeedbackResponse;
import com.ai.addx.model.response.LiveResponse;
import com.ai.addx.model.response.LoginResponse;
import com.ai.addx.model.response.MessageNotificationResponse;
import com.ai.addx.model.response.MergePushResponse;
import com.ai.addx.model.response.NodeUrlResponse;
import com.ai.addx.model.response.NotDisturbResponse;
import com.ai.addx.model.response.NotifyLabelResponse;
import com.ai.addx.model.response.OtaCheckResponse;
import com.ai.addx.model.response.PasswordEncryptResponse;
import com.ai.addx.model.response.PayResultResponse;
import com.ai.addx.model.response.PersonDetectionResponse;
import com.ai.addx.model.response.PlayLocalVideoResponse;
import com.ai.addx.model.response.PreLocationResponse;
import com.ai.addx.model.response.ProductDescReponse;
import com.ai.addx.model.response.ProductListResponse;
import com.ai.addx.model.response.RegisterResponse;
import com.ai.addx.model.response.SdcardPlaybackResponse;
import com.ai.addx.model.response.ServerIPResponse;
import com.ai.addx.model.response.SettingOptionsResponse;
import com.ai.addx.model.response.Sim4GCardResponse;
import com.ai.addx.model.response.SimpleImageResponse;
import com.ai.addx.model.response.SlotIdsResponse;
import com.ai.addx.model.response.StatusMarkResponse;
import com.ai.addx.model.response.SupportAlexaDevicesResponse;
import com.ai.addx.model.response.SwitchEnCodeResponse;
import com.ai.addx.model.response.SwitchWifiResponse;
import com.ai.addx.model.response.TenantSettingResponse;
import com.ai.addx.model.response.TestUserResponse;
import com.ai.addx.model.response.TierListResponseV2;
import com.ai.addx.model.response.UserAllAZResponse;
import com.ai.addx.model.response.UserConfigResponse;
import com.ai.addx.model.response.UserInfoResponse;
import com.ai.addx.model.response.VideoSearchOptionResponse;
import com.ai.addx.model.response.VoiceReiceverResponse;
import com.ai.addx.model.response.VoiceTalkResponse;
import com.ai.addx.model.response.WebRTCTicketResponse;
import com.ai.addx.model.response.ZenDeskResponse;
import com.ai.addx.model.response.ZendeskRequestIdResponse;
import com.ai.addx.model.response.ZoneAddResponse;
import com.ai.addx.model.response.ZoneDeleteResponse;
import com.ai.addx.model.response.ZoneGetResponse;
import com.ai.addx.model.response.ZoneUpdateResponse;
import com.ai.addx.model.response.cloudsave.PaymentResponse;
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse;
import com.ai.addx.model.response.cloudsave.UserVipResponse;
import com.ai.addxbase.matter.model.QueryDeviceRequest;
import com.ai.addxbase.matter.model.QueryDeviceResponse;
import com.ai.settingcore.model.response.DeviceAttributesResponse;
import com.ai.settingcore.model.response.DeviceCloudServiceResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The cloud API, as Retrofit calls it through ApiClient. Every call posts its entry as the JSON body
 * (ApiClient.wrapBaseEntry adds the common fields first) and answers a BaseResponse or one of its
 * subclasses; a negative result is an error code.
 */
public interface ApiService {

    // Accounts: sign-up, sign-in, codes, passwords and the node that serves the account

    @POST("/account/login")
    Observable<LoginResponse> login(@Body AccountEntry entry);

    /**
     * Takes a RegisterEntry rather than the AccountEntry that login and getLoginCode use, and
     * answers its own RegisterResponse rather than a LoginResponse.
     */
    @POST("/account/register")
    Observable<RegisterResponse> register(@Body RegisterEntry entry);

    /**
     * Sends only the fields of a BaseEntry. The reply is a plain BaseResponse, so only its common
     * fields tell the caller how it went.
     */
    @POST("/account/logOut")
    Observable<BaseResponse> logOut(@Body BaseEntry entry);

    /**
     * Posts the same AccountEntry type as login, so one entry object can carry both the code
     * request and the later sign-in.
     */
    @POST("/account/getLoginCode")
    Observable<BaseResponse> getLoginCode(@Body AccountEntry entry);

    /**
     * CheckVCodeEntry is also the body of checkVCodeForBindPhoneEmail; only the path decides which
     * check the server runs.
     */
    @POST("/account/checkVCode")
    Observable<BaseResponse> checkVCode(@Body CheckVCodeEntry checkVCodeEntry);

    /**
     * The same VerificationCodeEntry type serves four code requests in this group, and the path
     * alone tells the server which flow the code is for.
     */
    @POST("/account/sendRegisterVerificationCode")
    Observable<BaseResponse> sendRegisterVerificationCode(@Body VerificationCodeEntry entry);

    @POST("/account/sendForgotVerificationCode")
    Observable<BaseResponse> sendForgotVerificationCode(@Body VerificationCodeEntry entry);

    /**
     * ResetPasswordEntry is a different type from the UpdatePasswordEntry of updatePassword, and
     * this reset answers a plain BaseResponse.
     */
    @POST("/account/resetPassword")
    Observable<BaseResponse> resetPassword(@Body ResetPasswordEntry entry);

    /**
     * Unlike resetPassword, this change answers a ChangePasswordResponse, so the caller receives a
     * typed result.
     */
    @POST("/account/updatePassword")
    Observable<ChangePasswordResponse> updatePassword(@Body UpdatePasswordEntry entry);

    /**
     * The answer is a bare BaseResponse, so whether the password matched can be read only from the
     * common response fields.
     */
    @POST("/account/verifyPassword")
    Observable<BaseResponse> verifyPassword(@Body VerifyEntry entry);

    /**
     * Sends nothing beyond a BaseEntry, so the server has no field from this call other than the
     * common ones.
     */
    @POST("/account/deleteAccount")
    Observable<BaseResponse> deleteAccount(@Body BaseEntry baseEntry);

    /**
     * This is a further path for VerificationCodeEntry, beside the register and forgot-password
     * code requests above.
     */
    @POST("/account/getCodeWhenPasswordWrong")
    Observable<BaseResponse> getCodeWhenPasswordWrong(@Body VerificationCodeEntry entry);

    /**
     * This call and checkVCodeForBindPhoneEmail below form a pair: one requests a code with
     * VerificationCodeEntry, and the other checks it with CheckVCodeEntry.
     */
    @POST("/account/getVCodeForBindPhoneEmail")
    Observable<BaseResponse> getVCodeForBindPhoneEmail(@Body VerificationCodeEntry entry);

    @POST("/account/checkVCodeForBindPhoneEmail")
    Observable<BaseResponse> checkVCodeForBindPhoneEmail(@Body CheckVCodeEntry entry);

    /**
     * PasswordEncryptEntry goes out and PasswordEncryptResponse comes back; no other method here
     * uses either type.
     */
    @POST("/account/checkEncryptInfo")
    Observable<PasswordEncryptResponse> checkEncryptInfo(@Body PasswordEncryptEntry entry);

    /**
     * Has no parameter, so Retrofit posts an empty body and no entry fields are sent.
     */
    @POST("/account/getNode")
    Observable<NodeInfoResponse> getNode();

    /**
     * queryNodeHost and thridQueryNode both answer NodeUrlResponse, but they post NodeUrlEntry and
     * ServerNodeEntry respectively, each to its own path.
     */
    @POST("/account/queryNodeHost")
    Observable<NodeUrlResponse> queryNodeHost(@Body NodeUrlEntry entry);

    @POST("/account/thridQueryNode")
    Observable<NodeUrlResponse> thridQueryNode(@Body ServerNodeEntry entry);

    @POST("/account/accountlinkedplatforms")
    Observable<AccountLinkedResponse> accountlinkedplatforms(@Body BaseEntry baseEntry);

    /**
     * Answers UserInfoResponse. setUserNiceName below changes the name but returns only a
     * BaseResponse, so fresh details come from calling this again.
     */
    @POST("/account/getAccountInfo")
    Observable<UserInfoResponse> getAccountInfo(@Body BaseEntry entry);

    @POST("/account/setUserNiceName")
    Observable<BaseResponse> setUserNiceName(@Body NickNameEntry entry);

    /**
     * Answers DataBaseResponse, the same response type that updateDeviceConfigAlone,
     * queryWhiteLight, queryBindCode and the SN calls use.
     */
    @POST("/account/encryptTicketInfo")
    Observable<DataBaseResponse> encryptTicketInfo(@Body EncryptTicketInfo info);

    @GET("/account/getserverip")
    Observable<ServerIPResponse> getServerIp();

    // The signed-in user: push, language, app settings and the small queries of the app

    @POST("/user/setPushToken")
    Observable<BaseResponse> setPushToken(@Body TokenEntry entry);

    @POST("/user/updateLanguage")
    Observable<BaseResponse> updateLanguage(@Body LanguageEntry entry);

    /**
     * getTestUserStatus and setTestUser both post TestUserEntry. The query answers
     * TestUserResponse, while the setter answers only BaseResponse.
     */
    @POST("/user/getTestUserStatus")
    Observable<TestUserResponse> getTestUserStatus(@Body TestUserEntry entry);

    @POST("/user/setTestUser")
    Observable<BaseResponse> setTestUser(@Body TestUserEntry entry);

    @POST("/user/getLastApp")
    Observable<GetLastAppResponse> getLastApp(@Body BaseEntry baseEntry);

    @POST("/user/tenantSetting")
    Observable<TenantSettingResponse> tenantSetting(@Body BaseEntry entry);

    /**
     * DynamicEntry goes out and DynimicResponse comes back; the type names differ in spelling and
     * are used exactly as declared.
     */
    @POST("/user/getDynamicConfig")
    Observable<DynimicResponse> getDynamicConfig(@Body DynamicEntry entry);

    /**
     * Posts ExtensionEntry and answers ExtensionResponse, under a path other than the method's
     * entry type suggests.
     */
    @POST("/user/queryAbTest")
    Observable<ExtensionResponse> queryAbTest(@Body ExtensionEntry entry);

    @POST("/user/queryAppTransfer")
    Observable<AppTransferResponse> queryAppTransfer(@Body BaseEntry entry);

    /**
     * The AP device list comes back as ApDeviceListResponse. Syncing and deleting post their own
     * entry types and answer a plain BaseResponse.
     */
    @POST("/user/getUserApDevices")
    Observable<ApDeviceListResponse> getUserApDevices(@Body BaseEntry entry);

    @POST("/user/syncUserApDevices")
    Observable<BaseResponse> syncUserApDevices(@Body ApDeviceEntry entry);

    @POST("/user/deleteUserApDevices")
    Observable<BaseResponse> deleteUserApDevices(@Body DeleteApDeviceEntry entry);

    /**
     * Paths are sent character for character. This query path and the update path below are
     * spelled differently, and each must stay exactly as it is to reach its endpoint.
     */
    @POST("/user/queryMargePushSwitch")
    Observable<MergePushResponse> queryMargePushSwitch(@Body BaseEntry entry);

    @POST("/user/updateMegerPushSwitch")
    Observable<BaseResponse> updateMegerPushSwitch(@Body MegerPushEntry entry);

    /**
     * updatePackagePushInfo and updatePushSwitch below post different entry types to different
     * paths, and both answer BaseResponse.
     */
    @POST("/user/updatePackagePushInfo")
    Observable<BaseResponse> updatePackagePushInfo(@Body PackagePushSwitchEntry entry);

    @POST("/user/updatePushSwitch")
    Observable<BaseResponse> updatePushSwitch(@Body PushSwitchEntry entry);

    /**
     * The three mark calls answer three types: Info gives ScoreResponse, Query gives
     * GiveAMarkResponse, and Report gives a plain BaseResponse.
     */
    @POST("/user/giveAMarkInfo")
    Observable<ScoreResponse> giveAMarkInfo(@Body GiveAMarkInfoEntry entry);

    @POST("/user/giveAMarkQuery")
    Observable<GiveAMarkResponse> giveAMarkQuery(@Body BaseEntry entry);

    @POST("/user/giveAMarkReport")
    Observable<BaseResponse> giveAMarkReport(@Body ReportGiveAmarkEntry entry);

    /**
     * getStatusMark and reportStatusMark post the same StatusMarkEntry type, so one entry can be
     * read and then reported back.
     */
    @POST("/user/getStatusMark")
    Observable<StatusMarkResponse> getStatusMark(@Body StatusMarkEntry entry);

    @POST("/user/reportStatusMark")
    Observable<BaseResponse> reportStatusMark(@Body StatusMarkEntry entry);

    @POST("/user/sendEmail")
    Observable<BaseResponse> sendEmail(@Body EmailEntry entry);

    /**
     * getCountryList sends only a BaseEntry, while getCountry sends a CountryEntry; both answer
     * CountryListResponse.
     */
    @POST("/user/getCountryList")
    Observable<CountryListResponse> getCountryList(@Body BaseEntry baseEntry);

    @POST("/user/getCountry")
    Observable<CountryListResponse> getCountry(@Body CountryEntry entry);

    @POST("/user/querySlotIds")
    Observable<SlotIdsResponse> querySlotIds(@Body BaseEntry entry);

    /**
     * getCreative answers CreativeResponse. getCreativeList and getSolutionInfo both answer
     * MarketMultiMediaResponse from different request types.
     */
    @POST("/user/getCreative")
    Observable<CreativeResponse> getCreative(@Body CreativeEntry entry);

    @POST("/user/getCreativeList")
    Observable<MarketMultiMediaResponse> getCreativeList(@Body MarktingRequest request);

    @POST("/user/getSolutionInfo")
    Observable<MarketMultiMediaResponse> getSolutionInfo(@Body SolutionRequest request);

    /**
     * getNotDisturbStatue and setNotDisturb both answer NotDisturbResponse, so a set returns the
     * same shape as a query; closeNotDisturb answers only BaseResponse.
     */
    @POST("/user/getNotDisturbStatue")
    Observable<NotDisturbResponse> getNotDisturbStatue(@Body BaseEntry entry);

    @POST("/user/setNotDisturb")
    Observable<NotDisturbResponse> setNotDisturb(@Body NotDisturbEntry entry);

    @POST("/user/closeNotDisturb")
    Observable<BaseResponse> closeNotDisturb(@Body BaseEntry entry);

    @POST("/user/getSupportAlexaDevices")
    Observable<SupportAlexaDevicesResponse> getSupportAlexaDevices(@Body BaseEntry entry);

    /**
     * Posts QueryIccidEntry and answers Sim4GCardResponse; no other method here uses either type.
     */
    @POST("/user/querySim4GCardInfo")
    Observable<Sim4GCardResponse> querySim4GCardInfo(@Body QueryIccidEntry entry);

    /**
     * The method name and the path differ: callers use querySettingOptions, but the server sees
     * /user/getFormOptions with an SNEntry body.
     */
    @POST("/user/getFormOptions")
    Observable<SettingOptionsResponse> querySettingOptions(@Body SNEntry entry);

    // Support tickets

    @POST("/zendesk/getZendeskToken")
    Observable<ZenDeskResponse> getZendeskToken(@Body ZendeskTokenEntry entry);

    /**
     * Updating a ticket answers a plain BaseResponse. deviceModelNo below posts a BindCourseEntry
     * and answers ZendeskRequestIdResponse.
     */
    @POST("/zendesk/updateZendeskTicket")
    Observable<BaseResponse> updateZendeskTicket(@Body ZendeskTicketUpdateEntry entry);

    @POST("/zendesk/deviceModelNo")
    Observable<ZendeskRequestIdResponse> deviceModelNo(@Body BindCourseEntry param);

    // Houses and their locations

    @POST("/location/addLocation")
    Observable<AddLocationResponse> addLocation(@Body LocationEntry locationEntry);

    @POST("/location/listLocation")
    Observable<AllLocationResponse> listLocation(@Body BaseEntry entry);

    /**
     * Updating answers BaseResponse, whereas deleteLocation answers its own
     * DeleteLocationResponse.
     */
    @POST("/location/updateLocation")
    Observable<BaseResponse> updateLocation(@Body UpdateLocationEntry entry);

    @POST("/location/deleteLocation")
    Observable<DeleteLocationResponse> deleteLocation(@Body DeleteLocationEntry entry);

    /**
     * Rebinding posts RebindLocationEntry and answers BaseResponse. listHome below answers
     * HomeLocationResponse, a different type from listLocation's AllLocationResponse.
     */
    @POST("/location/rebindLocation")
    Observable<BaseResponse> rebindLocation(@Body RebindLocationEntry entry);

    @POST("/location/listHome")
    Observable<HomeLocationResponse> listHome(@Body BaseEntry entry);

    // Devices and their settings

    @POST("/device/listDevice")
    Observable<AllDeviceResponse> listDevice(@Body BaseEntry entry);

    /**
     * updateDeviceName and setDeviceName post the same DeviceNameEntry type to two different
     * paths; which endpoint runs depends on the method called.
     */
    @POST("/device/updateDeviceName")
    Observable<BaseResponse> updateDeviceName(@Body DeviceNameEntry entry);

    @POST("/device/setDeviceName")
    Observable<BaseResponse> setDeviceName(@Body DeviceNameEntry entry);

    /**
     * unbindDevice and guestDeleteDevice both post SerialNoEntry and answer BaseResponse, so they
     * differ only in the path they reach.
     */
    @POST("/device/unbindDevice")
    Observable<BaseResponse> unbindDevice(@Body SerialNoEntry entry);

    @POST("/device/guestDeleteDevice")
    Observable<BaseResponse> guestDeleteDevice(@Body SerialNoEntry entry);

    /**
     * The body is a DeviceConfigBean model rather than a request entry type.
     * updateDeviceConfigAlone below posts a SingleConfigUpdateEntry and answers DataBaseResponse.
     */
    @POST("/device/updateUserConfig")
    Observable<BaseResponse> updateUserConfig(@Body DeviceConfigBean bean);

    @POST("/device/updateDeviceConfigAlone")
    Observable<DataBaseResponse> updateDeviceConfigAlone(@Body SingleConfigUpdateEntry entry);

    /**
     * Adding, updating and deleting a zone each have their own entry and response types, so none
     * of their bodies or replies can stand in for another's.
     */
    @POST("/device/addActivityZone")
    Observable<ZoneAddResponse> addActivityZone(@Body ZoneAddEntry entry);

    @POST("/device/updateActivityZone")
    Observable<ZoneUpdateResponse> updateActivityZone(@Body ZoneUpdateEntry entry);

    @POST("/device/deleteActivityZone")
    Observable<ZoneDeleteResponse> deleteActivityZone(@Body ZoneDeleteEntry entry);

    /**
     * Has no parameter, so Retrofit posts an empty body and no serial number or other entry field
     * is sent.
     */
    @POST("/device/queryUserActivityZone")
    Observable<UserAllAZResponse> queryUserActivityZone();

    /**
     * doAlarm and cancelAlarm post the same SerialNoEntry, so one entry object can start the alarm
     * and later cancel it.
     */
    @POST("/device/doAlarm")
    Observable<BaseResponse> doAlarm(@Body SerialNoEntry entry);

    @POST("/device/cancelAlarm")
    Observable<BaseResponse> cancelAlarm(@Body SerialNoEntry serialNoEntry);

    @POST("/device/deviceThumbImage")
    Observable<DeviceThumbImageResponse> deviceThumbImage(@Body BaseEntry entry);

    /**
     * wakeupDevice and keepAlive each take their own entry type, WakeUpEntry and KeepAliveEntry,
     * and both answer BaseResponse.
     */
    @POST("/device/wakeupDevice")
    Observable<BaseResponse> wakeupDevice(@Body WakeUpEntry entry);

    @POST("/device/keepAlive")
    Observable<BaseResponse> keepAlive(@Body KeepAliveEntry entry);

    @POST("/device/queryWhiteLight")
    Observable<DataBaseResponse> queryWhiteLight(@Body SerialNoEntry entry);

    @POST("/device/testShutter")
    Observable<BaseResponse> testShutter(@Body SerialNoEntry entry);

    /**
     * Answers SwitchWifiResponse, while most other SerialNoEntry calls here answer a plain
     * BaseResponse.
     */
    @POST("/device/switchDeviceWifi")
    Observable<SwitchWifiResponse> switchDeviceWifi(@Body SerialNoEntry entry);

    /**
     * The audio and notify-setting calls post SerialNumberEntry, a different type from the
     * SerialNoEntry of most device calls.
     */
    @POST("/device/queryDeviceAudio")
    Observable<VoiceReiceverResponse> queryDeviceAudio(@Body SerialNumberEntry entry);

    @POST("/device/updateDeviceAudio")
    Observable<BaseResponse> updateDeviceAudio(@Body UpdateVoiceReiceverEntry entry);

    /**
     * queryDoorbellConfig sends only a BaseEntry. updateDoorbellConfig posts DoorbellConfigEntry
     * and answers BaseResponse.
     */
    @POST("/device/queryDoorbellConfig")
    Observable<DoorbellConfigResponse> queryDoorbellConfig(@Body BaseEntry entry);

    @POST("/device/updateDoorbellConfig")
    Observable<BaseResponse> updateDoorbellConfig(@Body DoorbellConfigEntry entry);

    @POST("/device/updateVideoResulution")
    Observable<BaseResponse> updateVideoResulution(@Body ResolutionEntry entry);

    @POST("/device/updatePersonDetect")
    Observable<BaseResponse> updatePersonDetect(@Body PersonDetectEntry entry);

    @POST("/device/updateCooldown")
    Observable<BaseResponse> updateCooldown(@Body CooldownEntry entry);

    @POST("/device/queryNotifySetting")
    Observable<NotifyLabelResponse> queryNotifySetting(@Body SerialNumberEntry entry);

    @POST("/device/updateNotifySetting")
    Observable<BaseResponse> updateNotifySetting(@Body UpdateNotifyLabelEntry entry);

    /**
     * Posts CommonSNRequest and answers DataBaseResponse, unlike the SerialNoEntry and
     * SerialNumberEntry calls around it.
     */
    @POST("/device/getSleepPlanSwitchSetting")
    Observable<DataBaseResponse> getSleepPlanSwitchSetting(@Body CommonSNRequest request);

    @POST("/device/updatedefaultcodec")
    Observable<SwitchEnCodeResponse> updatedefaultcodec(@Body SwitchEnCodeRequest request);

    /**
     * Loading posts SerialNoEntry, while deleting and rotating post CommonPreLocationEntry; all
     * three use the same path prefix.
     */
    @POST("/device/loadPreLoacation")
    Observable<PreLocationResponse> loadPreLoacation(@Body SerialNoEntry entry);

    @POST("/device/deletePreLocation")
    Observable<BaseResponse> deletePreLocation(@Body CommonPreLocationEntry entry);

    @POST("/device/rotateToProLocation")
    Observable<BaseResponse> rotateToProLocation(@Body CommonPreLocationEntry entry);

    @Multipart
    @POST("/device/uploadPreLocation")
    Observable<BaseResponse> uploadPreLocation(@Part MultipartBody.Part part, @Part("serialNumber") RequestBody serialNumber, @Part("rotationPointName") RequestBody rotationPointName, @Part("coordinate") RequestBody coordinate);

    @POST("/device/rotateCalibrationTimeout")
    Observable<BaseResponse> rotateCalibrationTimeout(@Body CommonSNRequest request);

    /**
     * Rocker info, a single point and a batch of points each post their own type:
     * RockerPositionEntry, AiPointData and DevAiPointsEntry.
     */
    @POST("/device/uploadCameraRockerInfo")
    Observable<BaseResponse> uploadCameraRockerInfo(@Body RockerPositionEntry entry);

    @POST("/device/uploadPoint")
    Observable<BaseResponse> uploadPoint(@Body AiPointData entry);

    @POST("/device/uploadPoints")
    Observable<BaseResponse> uploadPoints(@Body DevAiPointsEntry entry);

    @Deprecated
    @POST("/device/uploadPersonDetectionDetailInfo")
    Observable<BaseResponse> uploadPersonDetectionDetailInfo(@Body PersonDetectEntry.DetectionDetail detail);

    /**
     * Posts UserSnEntry and answers UserSnResponseData, a response type whose name does not end in
     * Response.
     */
    @POST("/device/queryDeviceUserSn")
    Observable<UserSnResponseData> queryDeviceUserSn(@Body UserSnEntry entry);

    @POST("/device/queryDeviceManufactureInfo")
    Observable<QueryDeviceResponse> queryDeviceManufactureInfo(@Body QueryDeviceRequest request);

    /**
     * getSingleDeviceInfo below binds the same path with a CommonSNRequest body, so this endpoint
     * is reachable through either entry type.
     */
    @POST("/device/selectsingledevice")
    Observable<GetSingleDeviceResponse> getSingleDevice(@Body SerialNoEntry entry);

    @Deprecated
    @POST("/device/queryMessageNotification/v1")
    Observable<PersonDetectionResponse> loadMessageNotificationInfo(@Body PersonDetectEntry entry);

    /**
     * getZoneGet below binds this same path with a CommonSNRequest body instead of a ZoneGetEntry.
     */
    @POST("/device/getactivityzone")
    Observable<ZoneGetResponse> getActivityZone(@Body ZoneGetEntry entry);

    @POST("/device/getuserconfig")
    Observable<UserConfigResponse> getUserConfig(@Body SerialNoEntry entry);

    /**
     * Posts FindIconEntry and answers FindIconResponse, a pair of types that no other method here
     * uses.
     */
    @POST("/device/queryFoundDeviceInfo")
    Observable<FindIconResponse> queryFoundDeviceInfo(@Body FindIconEntry entry);

    // Sharing a device with other accounts

    @POST("/share/getAllShareRequest")
    Observable<AllSharedRequestResponse> getAllShareRequest(@Body BaseEntry baseEntry);

    /**
     * Handling a request answers HandlerShareRequestResponse. Requesting and cancelling a share
     * answer a plain BaseResponse.
     */
    @POST("/share/handlerShareRequest")
    Observable<HandlerShareRequestResponse> handlerShareRequest(@Body HandlerShareRequestEntry entry);

    @POST("/share/requestShare")
    Observable<BaseResponse> requestShare(@Body ShareIdEntry entry);

    @POST("/share/cancelShareDevice")
    Observable<BaseResponse> cancelShareDevice(@Body CancelShareDeviceEntry entry);

    /**
     * getShareToken and getDeviceSharedStatue both post SerialNoEntry, and each answers its own
     * response type.
     */
    @POST("/share/getShareToken")
    Observable<GetShareTokenResponse> getShareToken(@Body SerialNoEntry entry);

    @POST("/share/getDeviceSharedStatue")
    Observable<SharedStatueResponse> getDeviceSharedStatue(@Body SerialNoEntry entry);

    // Adding a device to the account

    @POST("/bind/bindCheck")
    Observable<CheckBindResponse> bindCheck(@Body BaseEntry baseEntry);

    /**
     * This is the one bind call with its own entry type, BindCompleteEntry; it answers a plain
     * BaseResponse.
     */
    @POST("/bind/bindComplete")
    Observable<BaseResponse> bindComplete(@Body BindCompleteEntry entity);

    /**
     * getBindDeviceId, deviceBindInit and queryBindCode all send only a BaseEntry, and each
     * answers a different response type.
     */
    @POST("/bind/getBindDeviceId")
    Observable<GetBindDeviceIdResponse> getBindDeviceId(@Body BaseEntry entry);

    @POST("/bind/deviceBindInit")
    Observable<DeviceBindInitResponse> deviceBindInit(@Body BaseEntry param);

    @POST("/bind/queryBindCode")
    Observable<DataBaseResponse> queryBindCode(@Body BaseEntry entry);

    /**
     * The three QR lookups post QrCodeEntry. The by-AP-text lookup answers BindApResponse, and the
     * other two answer BindCableResponse.
     */
    @POST("/bind/queryDeviceBindByApText")
    Observable<BindApResponse> queryDeviceBindByApText(@Body QrCodeEntry entry);

    @POST("/bind/queryDeviceBindCodeByte")
    Observable<BindCableResponse> queryDeviceBindCodeByte(@Body QrCodeEntry entry);

    @POST("/bind/queryCableOptionId")
    Observable<BindCableResponse> queryCableOptionId(@Body QrCodeEntry entry);

    /**
     * getSimpleQrImage and getSimpleQrImageNew post the same QrCodeEntry to two paths and both
     * answer SimpleImageResponse.
     */
    @POST("/bind/getSimpleQrImage")
    Observable<SimpleImageResponse> getSimpleQrImage(@Body QrCodeEntry entry);

    @POST("/bind/getSimpleQrImageNew")
    Observable<SimpleImageResponse> getSimpleQrImageNew(@Body QrCodeEntry entry);

    /**
     * getSN and uploadSN both post SNEntry and answer DataBaseResponse; only the path decides
     * whether the serial number is read or stored.
     */
    @POST("/bind/getSN")
    Observable<DataBaseResponse> getSN(@Body SNEntry entry);

    @POST("/bind/uploadSN")
    Observable<DataBaseResponse> uploadSN(@Body SNEntry entry);

    // Firmware updates

    @POST("/ota/otaCheck")
    Observable<OtaCheckResponse> otaCheck(@Body SerialNoEntry entry);

    /**
     * "/ota/oatCheck" and "/ota/otaCheck" are two distinct path strings with the same body and
     * response types. The string alone decides which endpoint answers.
     */
    @POST("/ota/oatCheck")
    Observable<OtaCheckResponse> oatCheck(@Body SerialNoEntry entry);

    /**
     * startOta and getOtaStatue both answer GetOtaStatueResponse, the same type
     * DeviceUpdateActivity's OtaCallback is declared with.
     */
    @POST("/ota/startOta")
    Observable<GetOtaStatueResponse> startOta(@Body SerialNoEntry entry);

    @POST("/ota/getOtaStatue")
    Observable<GetOtaStatueResponse> getOtaStatue(@Body SerialNoEntry entry);

    @POST("/ota/ignoreOta")
    Observable<BaseResponse> ignoreOta(@Body SerialNoEntry entry);

    /**
     * startDevOta posts a DevOtaEntry rather than the SerialNoEntry of startOta, and answers only
     * BaseResponse.
     */
    @POST("/ota/startDevOta")
    Observable<BaseResponse> startDevOta(@Body DevOtaEntry entry);

    /**
     * Sends only a BaseEntry and answers AllFirewareResponse, with no serial number to narrow the
     * list.
     */
    @POST("/ota/listFirware")
    Observable<AllFirewareResponse> listFirware(@Body BaseEntry entry);

    // Live view and talk

    @POST("/live/startLive")
    Observable<LiveResponse> startLive(@Body LiveResolutionEntry entry);

    /**
     * oldStartLive posts only a SerialNoEntry, while startLive posts a LiveResolutionEntry; both
     * answer LiveResponse.
     */
    @POST("/live/oldStartLive")
    Observable<LiveResponse> oldStartLive(@Body SerialNoEntry entry);

    @POST("/live/stopLive")
    Observable<BaseResponse> stopLive(@Body SerialNoEntry entry);

    /**
     * Posts the same LiveResolutionEntry type as startLive, but answers
     * ChangeLiveResolutionResponse.
     */
    @POST("/live/changeLiveResponse")
    Observable<ChangeLiveResolutionResponse> changeLiveResponse(@Body LiveResolutionEntry entry);

    /**
     * Starting talk answers VoiceTalkResponse. Stopping talk below posts a SerialNoEntry and
     * answers a plain BaseResponse.
     */
    @POST("/live/notifyStartVoiceTalk")
    Observable<VoiceTalkResponse> notifyStartVoiceTalk(@Body VoiceTalkEntry entry);

    @POST("/live/notifyStopVoiceTalk")
    Observable<BaseResponse> notifyStopVoiceTalk(@Body SerialNoEntry entry);

    @POST("/live/deviceWebRTCTicket")
    Observable<WebRTCTicketResponse> deviceWebRTCTicket(@Body WebRTCTicketEntry entry);

    /**
     * The six upload calls from here post the same LiveUploadEntry type; the path alone tells the
     * server which live stage is being reported.
     */
    @POST("/live/uploadEndLive")
    Observable<BaseResponse> uploadEndLive(@Body LiveUploadEntry entry);

    @POST("/live/uploadGetLiveUrl")
    Observable<BaseResponse> uploadGetLiveUrl(@Body LiveUploadEntry entry);

    @POST("/live/uploadLiveError")
    Observable<BaseResponse> uploadLiveError(@Body LiveUploadEntry entry);

    @POST("/live/uploadLiveKeepLiveFailed")
    Observable<BaseResponse> uploadLiveKeepLiveFailed(@Body LiveUploadEntry entry);

    @POST("/live/uploadLiveSuccess")
    Observable<BaseResponse> uploadLiveSuccess(@Body LiveUploadEntry entry);

    @POST("/live/uploadLiveTimeOut")
    Observable<BaseResponse> uploadLiveTimeOut(@Body LiveUploadEntry entry);

    @POST("/live/uploadPrepareLive")
    Observable<BaseResponse> uploadPrepareLive(@Body LiveUploadEntry entry);

    /**
     * getAiUrl posts DevUrlEntry and answers LiveResponse, the same response type as the live
     * start calls; stopAi sends a bare BaseEntry.
     */
    @POST("/live/getAiUrl")
    Observable<LiveResponse> getAiUrl(@Body DevUrlEntry entry);

    @POST("/live/stopAi")
    Observable<BaseResponse> stopAi(@Body BaseEntry entry);

    // Reports of live view and push delivery

    @POST("/report/reportLiveDatachannelStart")
    Observable<BaseResponse> reportLiveDatachannelStart(@Body ReporLiveCommonEntry entry);

    /**
     * Most live report paths post ReporLiveCommonEntry. The ticket, interrupt, P2P and WebSocket
     * reports each have their own entry types.
     */
    @POST("/report/reportLiveDatachannelSuccess")
    Observable<BaseResponse> reportLiveDatachannelSuccess(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportLiveFail")
    Observable<BaseResponse> reportLiveFail(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportLiveGetWebRtcTicket")
    Observable<BaseResponse> reportLiveGetWebRtcTicket(@Body ReportGetWebRtcTicketEntry entry);

    @POST("/report/reportLiveInterrupt")
    Observable<BaseResponse> reportLiveInterrupt(@Body ReporLiveInterruptEntry entry);

    @POST("/report/reportLiveP2PInfo")
    Observable<BaseResponse> reportLiveP2PInfo(@Body ReportP2PInfoEntry entry);

    @POST("/report/reportLiveP2PLiveEnd")
    Observable<BaseResponse> reportLiveP2PLiveEnd(@Body ReportP2PLiveEndEntry entry);

    @POST("/report/reportLiveP2PLiveSuccess")
    Observable<BaseResponse> reportLiveP2PLiveSuccess(@Body ReportP2PLiveSuccessEntry entry);

    @POST("/report/reportLiveP2pLiveFail")
    Observable<BaseResponse> reportLiveP2pLiveFail(@Body ReportP2PLiveFailEntry entry);

    /**
     * Sending the offer and reportLivep2pConnected both post ReporLiveP2pConnectEntry, while the
     * other P2P reports take their own types.
     */
    @POST("/report/reportLiveSendOffer")
    Observable<BaseResponse> reportLiveSendOffer(@Body ReporLiveP2pConnectEntry entry);

    @POST("/report/reportLiveStart")
    Observable<BaseResponse> reportLiveStart(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportLiveStop")
    Observable<BaseResponse> reportLiveStop(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportLiveSuccess")
    Observable<BaseResponse> reportLiveSuccess(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportLiveWebSocketFail")
    Observable<BaseResponse> reportLiveWebSocketFail(@Body ReportWebSocketFailEntry entry);

    @POST("/report/reportLiveWebSocketSuccess")
    Observable<BaseResponse> reportLiveWebSocketSuccess(@Body ReportWebSocketSuccessEntry entry);

    @POST("/report/reportLiveWebsocketConnected")
    Observable<BaseResponse> reportLiveWebsocketConnected(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportLiveWebsocketStart")
    Observable<BaseResponse> reportLiveWebsocketStart(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportLivep2pConnected")
    Observable<BaseResponse> reportLivep2pConnected(@Body ReporLiveP2pConnectEntry entry);

    /**
     * reportPush posts ReportPushEntry, a type no other report call uses.
     */
    @POST("/report/reportPush")
    Observable<BaseResponse> reportPush(@Body ReportPushEntry entry);

    /**
     * The SD-card reports reuse the live report types: ReporLiveCommonEntry, and
     * ReporLiveInterruptEntry for interruptions.
     */
    @POST("/report/reportSdcardLiveFail")
    Observable<BaseResponse> reportSdcardLiveFail(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportSdcardLiveInterrupt")
    Observable<BaseResponse> reportSdcardLiveInterrupt(@Body ReporLiveInterruptEntry entry);

    @POST("/report/reportSdcardLiveStart")
    Observable<BaseResponse> reportSdcardLiveStart(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportSdcardLiveStop")
    Observable<BaseResponse> reportSdcardLiveStop(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportSdcardLiveSuccess")
    Observable<BaseResponse> reportSdcardLiveSuccess(@Body ReporLiveCommonEntry entry);

    @POST("/report/reportStartP2PLive")
    Observable<BaseResponse> reportStartP2PLive(@Body ReportP2PStartEntry entry);

    /**
     * Sends only a BaseEntry, so the report carries no field beyond the common ones.
     */
    @POST("/report/reportBannerShown")
    Observable<BaseResponse> reportBannerShown(@Body BaseEntry entry);

    /**
     * The body is a raw Map, which the converter serialises as one JSON object. No entry class
     * checks its keys or value types, so callers must supply what the server expects.
     */
    @POST("/report/app/events")
    Observable<BaseResponse> reportLocalEvent(@Body Map<String, Object> map);

    // Playback from the device's SD card

    @POST("/sdcard/playLocalVideo")
    Observable<PlayLocalVideoResponse> playLocalVideo(@Body PlayLocalVideoEntry entry);

    /**
     * Stopping playback posts only a SerialNoEntry, while starting it posts a PlayLocalVideoEntry
     * and answers PlayLocalVideoResponse.
     */
    @POST("/sdcard/stopPlayLocalVideo")
    Observable<BaseResponse> stopPlayLocalVideo(@Body SerialNoEntry entry);

    @POST("/sdcard/retrieveLocalVideo")
    Observable<SdcardPlaybackResponse> retrieveLocalVideo(@Body SdcardPlaybackEntry entry);

    /**
     * querySDCardFormat and startSDCardFormat post the same SDCardEntry; the query answers
     * BaseResponse and the start answers DataBaseResponse.
     */
    @POST("/sdcard/querySDCardFormat")
    Observable<BaseResponse> querySDCardFormat(@Body SDCardEntry entry);

    @POST("/sdcard/startSDCardFormat")
    Observable<DataBaseResponse> startSDCardFormat(@Body SDCardEntry entry);

    // Cloud plans, offers and codes

    @POST("/vip/checkVipTierReminder")
    Observable<ShouldReminderResponse> checkVipTierReminder(@Body BaseEntry entry);

    /**
     * Shares the entry and response types of checkVipTierReminder but uses its own path, so each
     * reaches a separate endpoint.
     */
    @POST("/vip/checkVipTierReminder2")
    Observable<ShouldReminderResponse> checkVipTierReminder2(@Body BaseEntry entry);

    /**
     * Posts QueryIdEntry, the one vip call that takes that type, and answers a plain BaseResponse.
     */
    @POST("/vip/reportVipTierReminder")
    Observable<BaseResponse> reportVipTierReminder(@Body QueryIdEntry entry);

    @POST("/vip/getCurrentVipDetail")
    Observable<PaymentServiceResponse> getCurrentVipDetail(@Body BaseEntry entry);

    @POST("/vip/getFreeVip")
    Observable<BaseResponse> getFreeVip(@Body BaseEntry entry);

    /**
     * getFreeVipByCoupon and queryExchangeCode both post ExchangeCodeId and answer
     * ExchangeCodeDetail; consumeExchangeCode posts an ExchangeCode instead.
     */
    @POST("/vip/getFreeVipByCoupon")
    Observable<ExchangeCodeDetail> getFreeVipByCoupon(@Body ExchangeCodeId id);

    @POST("/vip/getTierDesc")
    Observable<ProductDescReponse> getTierDesc(@Body BaseEntry entry);

    @POST("/vip/getTierListV2")
    Observable<TierListResponseV2> getTierListV2(@Body PayTierRequest request);

    @POST("/vip/getUserVipInfo")
    Observable<UserVipResponse> getUserVipInfo(@Body BaseEntry entry);

    /**
     * The type string is substituted into the path and percent-encoded, so "month" yields
     * /vip/getVipTimeDataList/month; the entry is still posted as the body.
     */
    @POST("/vip/getVipTimeDataList/{type}")
    Observable<PaymentResponse> getVipTimeDataList(@Path("type") String type, @Body VipProductListEntry entry);

    @POST("/vip/queryPurchaseProduct")
    Observable<ProductListResponse> queryPurchaseProduct(@Body BaseEntry entry);

    @POST("/vip/updateVipDevicePosition")
    Observable<BaseResponse> updateVipDevicePosition(@Body VipPositionManagerData data);

    @POST("/vip/queryExchangeCode")
    Observable<ExchangeCodeDetail> queryExchangeCode(@Body ExchangeCodeId id);

    @POST("/vip/consumeExchangeCode")
    Observable<DataBaseResponse> consumeExchangeCode(@Body ExchangeCode code);

    /**
     * Posts AIBirdRedeemCode and answers RedeemAiBirdDevice, a response type whose name does not
     * end in Response.
     */
    @POST("/vip/aiBirdDevice")
    Observable<RedeemAiBirdDevice> aiBirdDevice(@Body AIBirdRedeemCode code);

    /**
     * discountAlert sends only a BaseEntry and answers PayMarketDiscountResponse. The show and
     * close calls that follow post their own request types.
     */
    @POST("/vip/discountAlert")
    Observable<PayMarketDiscountResponse> discountAlert(@Body BaseEntry entry);

    @POST("/vip/discountAlertShow")
    Observable<BaseResponse> discountAlertShow(@Body DiscountAlertRequest request);

    @POST("/vip/closeDiscountBanner")
    Observable<BaseResponse> closeDiscountBanner(@Body DiscountBannerRequest request);

    @POST("/vip/noThanksPay")
    Observable<BaseResponse> noThanksPay(@Body NothanksRequest request);

    @POST("/vip/queryPaymentBanner")
    Observable<LibraryPayBannerResponse> queryPaymentBanner(@Body BaseEntry entry);

    @POST("/vip/queryPaymentDesc")
    Observable<DataBaseResponse> queryPaymentDesc(@Body PaymentDescEntry entry);

    // Orders and payment results

    @POST("/pay/getAlipayOrder")
    Observable<AliPayResponse> getAlipayOrder(@Body OrderEntry entry);

    /**
     * Answers AliPayResponse, the same response type as getAlipayOrder, although the order goes to
     * a different path.
     */
    @POST("/pay/getWeChatPayOrder")
    Observable<AliPayResponse> getWeChatPayOrder(@Body OrderEntry entry);

    /**
     * getGoogleOrder and getPayResultGoogle both post OrderEntry and answer GoogleOrderResponse,
     * so the order and its result share one shape.
     */
    @POST("/pay/getGoogleOrder")
    Observable<GoogleOrderResponse> getGoogleOrder(@Body OrderEntry entry);

    /**
     * The two other result calls post their own entry types and share PayResultResponse.
     */
    @POST("/pay/getPayResultAlipay")
    Observable<PayResultResponse> getPayResultAlipay(@Body PayResultAlipayEntry entry);

    @POST("/pay/getPayResultGoogle")
    Observable<GoogleOrderResponse> getPayResultGoogle(@Body OrderEntry entry);

    @POST("/pay/getPayResultWeChatPay")
    Observable<PayResultResponse> getPayResultWeChatPay(@Body PayResultWeChatPayEntry entry);

    /**
     * Posts PayHistoryRequest and answers PayhistoryResponse; the two type names differ in
     * capitalisation and are used exactly as declared.
     */
    @POST("/pay/getPayHistory")
    Observable<PayhistoryResponse> getPayHistory(@Body PayHistoryRequest request);

    // Bird recognition

    @POST("/bird/birdsList")
    Observable<BirdsListResponse> birdsList(@Body BirdsEntry bizEntry);

    /**
     * birdTab sends only a BaseEntry, while birdsList posts a BirdsEntry; each answers its own
     * response type.
     */
    @POST("/bird/birdTab")
    Observable<BirdsTabResponse> birdTab(@Body BaseEntry baseEntry);

    @POST("/bird/birdsVisit")
    Observable<BaseResponse> birdsVisit(@Body BirdsVisitEntry entry);

    @POST("/bird/editBirdName")
    Observable<BaseResponse> editBirdName(@Body EditBirdNameEntry entry);

    @POST("/bird/markAsMistake")
    Observable<BaseResponse> markAsMistake(@Body BirdMarkMistakeEntry entry);

    /**
     * Search posts AiBirdSearchEntry, while similar-bird lookup posts TraceIdEntry; they answer
     * AiBirdSearchResponse and AiBirdSimilarResponse.
     */
    @POST("/bird/querySearchBird")
    Observable<AiBirdSearchResponse> querySearchBird(@Body AiBirdSearchEntry entry);

    @POST("/bird/querySimilarBird")
    Observable<AiBirdSimilarResponse> querySimilarBird(@Body TraceIdEntry entry);

    @POST("/bird/uploadBirdFeedback")
    Observable<BaseResponse> uploadBirdFeedback(@Body AiBirdUploadEntry entry);

    /**
     * getAiBirdSetting further down binds this same path with a CommonSNRequest body instead of an
     * AIBirdEntry.
     */
    @POST("/bird/queryNotificationAiBird")
    Observable<AiBirdResponse> queryNotificationAiBird(@Body AIBirdEntry entry);

    @POST("/bird/setNotificationAiBird")
    Observable<BaseResponse> setNotificationAiBird(@Body AiBirdUpdateEntry entry);

    /**
     * Posts BirdFreeProductEntry but answers a plain BaseResponse, so any result must be read from
     * the common fields.
     */
    @POST("/bird/getBirdFreeProduct")
    Observable<BaseResponse> getBirdFreeProduct(@Body BirdFreeProductEntry entry);

    // AI events and vehicle marks

    @POST("/aiAssist/updateEventObjectSwitch")
    Observable<BaseResponse> updateEventObjectSwitch(@Body SwitchAiEventEntry entry);

    /**
     * Querying answers AiCapabilityResponse, and updating posts UpdateAiCapabilityEntry and
     * answers BaseResponse.
     */
    @POST("/aiAssist/queryAiCapability")
    Observable<AiCapabilityResponse> queryAiCapability(@Body AiCapabilityEntry entry);

    @POST("/aiAssist/updateAiCapability")
    Observable<BaseResponse> updateAiCapability(@Body UpdateAiCapabilityEntry entry);

    /**
     * queryCarMarks and queryNotPushedCarMark both send only a BaseEntry and answer
     * CarMarkLabelResponse, each from its own path.
     */
    @POST("/aiAssist/queryCarMarks")
    Observable<CarMarkLabelResponse> queryCarMarks(@Body BaseEntry entry);

    @POST("/aiAssist/queryNotPushedCarMark")
    Observable<CarMarkLabelResponse> queryNotPushedCarMark(@Body BaseEntry entry);

    @POST("/aiAssist/updateCarMarkName")
    Observable<BaseResponse> updateCarMarkName(@Body UpdateCarLabelEntry entry);

    @POST("/aiAssist/updateCarMarks")
    Observable<BaseResponse> updateCarMarks(@Body UpdateCarMarkEntry entry);

    @POST("/aiAssist/updatePushedCarMark")
    Observable<BaseResponse> updatePushedCarMark(@Body UpdateCarPushedEntry entry);

    /**
     * The method name and the path differ. getAIEventSetting further down binds this same path
     * with a CommonSNRequest body.
     */
    @POST("/aiAssist/queryEventObjectSwitch")
    Observable<AiEventResponse> queryAiEventInfo(@Body AiEventEntry entry);

    // The event library

    @POST("/library/getLibraryFeedback")
    Observable<LibraryFeedbackResponse> getLibraryFeedback(@Body LibraryFeedbackEntry entry);

    /**
     * Posts the same LibraryFeedbackEntry type that getLibraryFeedback uses, but answers a plain
     * BaseResponse.
     */
    @POST("/library/uploadFeedbackInfo")
    Observable<BaseResponse> uploadFeedbackInfo(@Body LibraryFeedbackEntry entry);

    /**
     * getFilterTagList and queryVideoSearchOption both send only a BaseEntry, and each answers its
     * own response type.
     */
    @POST("/library/getFilterTagList")
    Observable<FilterTagListResponse> getFilterTagList(@Body BaseEntry entry);

    @POST("/library/queryVideoSearchOption")
    Observable<VideoSearchOptionResponse> queryVideoSearchOption(@Body BaseEntry entry);

    // Forms that the settings, payment and bird screens call

    @POST("/device/selectsingledevice")
    Observable<GetSingleDeviceResponse> getSingleDeviceInfo(@Body CommonSNRequest request);

    /**
     * This path is also bound to getActivityZone with a ZoneGetEntry body; both return
     * ZoneGetResponse.
     */
    @POST("/device/getactivityzone")
    Observable<ZoneGetResponse> getZoneGet(@Body CommonSNRequest request);

    /**
     * Posts CommonSNRequest and answers MessageNotificationResponse, a pair that no other method
     * in the interface uses.
     */
    @POST("/device/getMessageNotificationSetting")
    Observable<MessageNotificationResponse> getMessageNotificationSetting(@Body CommonSNRequest request);

    /**
     * This shares its path and response type with queryAiEventInfo; only the body type differs.
     */
    @POST("/aiAssist/queryEventObjectSwitch")
    Observable<AiEventResponse> getAIEventSetting(@Body CommonSNRequest request);

    /**
     * This call takes SerialNoEntry, unlike the CommonSNRequest calls around it, and answers a
     * DeviceAttributesResponse from another module.
     */
    @POST("/device/getDeviceAttributes")
    Observable<DeviceAttributesResponse> getDeviceAttributes(@Body SerialNoEntry entry);

    /**
     * Shares its path and response type with queryNotificationAiBird; the body is a
     * CommonSNRequest.
     */
    @POST("/bird/queryNotificationAiBird")
    Observable<AiBirdResponse> getAiBirdSetting(@Body CommonSNRequest request);

    /**
     * Answers DeviceCloudServiceResponse, a type from the same other module as
     * DeviceAttributesResponse.
     */
    @POST("/vip/getCloudServiceType")
    Observable<DeviceCloudServiceResponse> getCloudServiceType(@Body CommonSNRequest request);

    /**
     * Posts TraceIdEntry, the same type as querySimilarBird, but answers AiBaseResponse.
     */
    @POST("/bird/queryAiBirdItemByTraceId")
    Observable<AiBaseResponse> queryAiBirdItemByTraceId(@Body TraceIdEntry entry);
}
