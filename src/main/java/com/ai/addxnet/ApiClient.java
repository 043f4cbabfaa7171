/*
 * Acts as the app's network entry point: a lazily created singleton that implements ApiService and
 * forwards calls to a Retrofit-generated ApiService. init stores locale, country, tenant, device
 * identity and token, builds two OkHttp clients sharing one cookie jar and one interceptor set,
 * then creates Retrofit services over the main client. Most endpoints stamp their entry through
 * wrapBaseEntry, then either return the cold Observable or subscribe the caller on io with
 * main-thread delivery. Interceptors attach the static token and turn four negative result codes
 * into a login-expired broadcast. updateAPiHost rebuilds client and services for a new host and
 * notifies listeners.
 */
package com.ai.addxnet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.ValidateUtils;
import com.belvovia.common.utils.AppInfoUtils;
import com.ai.addx.model.AIBirdRedeemCode;
import com.ai.addx.model.AiPointData;
import com.ai.addx.model.AppBean;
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
import com.ai.addx.model.request.CheckBindEntry;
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
import com.ai.addx.model.request.GetOperationIdEntry;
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
import com.ai.addx.model.request.PreLocationEntity;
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
import com.ai.addx.model.response.MergePushResponse;
import com.ai.addx.model.response.MessageNotificationResponse;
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
import com.alibaba.fastjson.JSON;

import app.settings.AppPreferences;

import subscriber.ActionSubscriber;
import retrofit2.http.Body;
import converter.JsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing ApiService lets callers hold this object wherever the interface is expected;
 * because the class is final and not abstract, every abstract ApiService method must have an
 * override here, and most of them wrap the argument and hand it to the Retrofit proxy in
 * apiService.
 */
public final class ApiClient implements ApiService {

    private static final String TAG = "ApiClient";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed object; the class lock is taken only while the field is still null.
     */
    private static volatile ApiClient instance;
    /**
     * Retrofit proxy created by initRetrofit; it stays null until init or updateAPiHost has run,
     * so any endpoint called before then fails with a NullPointerException.
     */
    private ApiService apiService;
    /**
     * Host the services were last built with. setmBaseUrl changes only this field, so requests
     * keep going to the old host until initRetrofit runs again through updateAPiHost.
     */
    private String baseUrl;
    /**
     * Second service over the same httpClient but built without the RxJava call adapter, so
     * ApiService2 methods cannot return Observable and never pass through subscribeWithSchedulers.
     */
    public ApiService2 mDirectAPI;
    private String env;
    /**
     * Public and read raw by insertReportParams; init stores it as given, setmLanguage stores it
     * already converted, and wrapBaseEntry converts it again, which leaves converted codes
     * unchanged.
     */
    public String language;
    private Context context;
    private String countryNo;
    /**
     * Identity of the phone running the app, sent as userDeviceId on each wrapped entry; it is
     * unrelated to the camera serial numbers that endpoints such as unbindDevice take as
     * arguments.
     */
    private String deviceId;
    private String userDeviceName;
    /**
     * Static so the interceptors of every client built by initClient read the same value on each
     * request; an empty string marks the logged-out state that logoutWhenError and reset leave
     * behind.
     */
    private static String token;
    private OkHttpClient httpClient;
    private OkHttpClient sdCardHttpClient;
    /**
     * False until init sets it, so a client built by calling initClient directly before init
     * carries no body-logging interceptor.
     */
    private boolean loggingEnabled;
    private String packageName;
    private String appName;
    private int versionCode;
    private String versionName;
    /**
     * Sent to the server as the app's versionName by initAppBeanData, in place of the plain
     * versionName field.
     */
    private String userAgent;
    private String tenantId;
    /**
     * Receiver for the ab-feature-simple-result-list response header; set through
     * setResponseHeaderCallBack.
     */
    HeaderExperimentCallback headerCallback;

    // Cookie management
    private static CookieManager cookieManager;
    /**
     * Defaults to on; the switchable cookie jar built in initClient reads it at every load and
     * save, so flipping it affects even clients already built with that jar.
     */
    private boolean cookieEnabled = true;

    /**
     * Raw list of UrlChangeListener, created on the first registration and notified in insertion
     * order by updateAPiHost.
     */
    ArrayList urlChangeListeners;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private ApiClient() {

    }

    /**
     * Static, so it can run before init; when no initClient has created the manager yet, nothing
     * is stored and it only logs.
     */
    public static void clearAllCookies() {
        if (cookieManager != null) {
            // Empties the shared store in place, so every client whose jar reads this manager
            // stops sending the removed cookies from its next request.
            cookieManager.getCookieStore().removeAll(); 
            LogUtils.d(TAG, "[Network.Cookie] All cookies cleared");
        } else {
            LogUtils.d(TAG, "[Network.Cookie] Cookie manager is null, no cookies to clear");
        }
    }

    /**
     * Creates the instance on first use only; init must still be called before any request is
     * made.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 转变语言码,提交给服务器
     */
    public static String getProtolLanguage(String lan) {
        // Maps the legacy codes Java reports for Hebrew and Indonesian, plus tw, ignoring case;
        // any other value, including null, comes back unchanged. For example IN becomes id, TW
        // becomes zh-Hant and zh stays zh.
        if ("iw".equalsIgnoreCase(lan)) {
            lan = "he";
        }
        if ("tw".equalsIgnoreCase(lan)) {
            lan = "zh-Hant";
        }
        if ("in".equalsIgnoreCase(lan)) {
            lan = "id";
        }
        return lan;
    }

    /**
     * 打印所有cookie到终端log
     */
    public static void printAllCookies() {
        // Both the manager and its store are checked first, and any exception while iterating is
        // caught and logged rather than thrown to the caller.
        if (cookieManager != null && cookieManager.getCookieStore() != null) {
            try {
                CookieStore cookieStore = cookieManager.getCookieStore();
                LogUtils.d(TAG, "[Network.Cookie] === All stored cookies ===");
                
                // 遍历所有存储的cookie
                for (java.net.HttpCookie cookie : cookieStore.getCookies()) {
                    // Each log line carries the cookie's name, value, domain and path exactly as
                    // held by the CookieManager.
                    LogUtils.d(TAG, "[Network.Cookie] Cookie: " + cookie.getName() + "=" + cookie.getValue() + 
                          " (Domain: " + cookie.getDomain() + ", Path: " + cookie.getPath() + ")");
                }
                
                LogUtils.d(TAG, "[Network.Cookie] === End of cookies ===");
            } catch (Exception e) {
                LogUtils.e(TAG, "[Network.Cookie] Error printing cookies: " + e.getMessage());
            }
        } else {
            LogUtils.d(TAG, "[Network.Cookie] Cookie manager is null or cookie store is null");
        }
    }

    /**
     * 初始化参数
     */
    public void init(Context context, String language, String countryNo, String baseUrl, String env, String tenantId, String token, String deviceId, String userDeviceName) {
        // Must run once before any request: it fills every field that the interceptors and
        // wrapBaseEntry read, then builds clients and services. The order matters, because
        // initRetrofit hands httpClient to Retrofit, whose builder rejects a null client.
        this.context = context;
        // Set before initClient so both new clients get the body-logging interceptor.
        this.loggingEnabled = true;
        this.baseUrl = baseUrl;
        this.env = env;
        this.language = language;
        this.countryNo = countryNo;
        // Written to the static field, so it replaces the token for every client and is sent from
        // the next request on.
        ApiClient.token = token;
        // Package, name and version are read once here; initAppBeanData reuses these fields for
        // every entry instead of asking the system again.
        this.packageName = AppInfoUtils.getAppPackageName(context);
        this.appName = AppInfoUtils.getAppName(this.context);
        this.versionCode = AppInfoUtils.getAppVersionCode(this.context);
        this.versionName = AppInfoUtils.getAppVersionName(this.context);
        // The suffix is a fixed string appended to the version name; the combined string is what
        // the server receives as versionName.
        this.userAgent = versionName + "(ef02d0)";
        this.tenantId = tenantId;
        LogUtils.d(TAG, "[Network.Cookie] Cookie feature enabled: " + cookieEnabled);
        this.deviceId = deviceId;
        this.userDeviceName = userDeviceName;
        // Thirty seconds applies to connect, read and write alike; later rebuilds from
        // updateAPiHost and setCookieEnabled use the same value.
        initClient(30);
        initRetrofit(this.baseUrl);
    }

    private void initRetrofit(String baseUrl) {
        // Builds a fresh Retrofit over the current httpClient each time, so calling this after
        // initClient is what makes apiService use the rebuilt client.
        apiService = getRetrofit(baseUrl).create(ApiService.class);
        // Shares httpClient and so its interceptors and cookie jar, but has only the JSON
        // converter and no call adapter.
        mDirectAPI = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(JsonConverterFactory.create()).client(httpClient).build().create(ApiService2.class);
    }

    public AppBean initAppBeanData(AppBean app) {
        // One tenant id gets an explicit apiVersion of v1; for any other tenant the field keeps
        // whatever the caller set.
        if ("vicoo".equals(tenantId)) {
            app.setApiVersion("v1");
        }
        // Fills the bean in place and also returns it, so callers can chain it as
        // insertReportParams does with a new AppBean.
        app.setBundle(packageName);
        app.setAppName(appName);
        app.setVersion(versionCode);
        // versionName receives userAgent, so a version name V reaches the server as V followed by
        // the fixed suffix.
        app.setVersionName(userAgent);
        app.setAppType("Android");
        app.setTenantId(tenantId);
        app.setEnv(env);
        // Read on every call, so a change of the phone's time zone shows up in the next request
        // without running init again.
        app.setTimeZone(TimeZone.getDefault().getID());
        return app;
    }

    public void wrapBaseEntry(BaseEntry entry) {
        // A null entry is ignored rather than failing.
        if (entry == null) {
            return;
        }
        // Converted even when setmLanguage already converted it; a second pass changes nothing,
        // e.g. iw gives he and he stays he.
        entry.setLanguage(getProtolLanguage(language));
        entry.setCountryNo(countryNo);
        entry.setUserDeviceId(deviceId);
        entry.setUserDeviceName(userDeviceName);
        // App metadata goes into the entry's nested app bean rather than the entry itself, through
        // the same initAppBeanData used for reports.
        initAppBeanData(entry.getApp());
    }

    public void setmCountryNo(String countryNo) {
        // Takes effect on the next wrapped entry; nothing is rebuilt.
        this.countryNo = countryNo;
    }

    public void setmBaseUrl(String apiHost) {
        // Only stores the host; the Retrofit services keep the URL they were built with, so moving
        // requests to a new host needs updateAPiHost.
        this.baseUrl = apiHost;
    }

    public void setDeviceName(DeviceNameEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        // Subscriber-taking variant: wraps, builds the Observable and subscribes it with io and
        // main-thread scheduling; the returned Subscription is dropped, so the caller cannot
        // cancel this request.
        wrapBaseEntry(entry);
        Observable<BaseResponse> responseObservable = apiService.updateDeviceName(entry);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    /**
     * 设置语言
     */
    public void setmLanguage(String systemLanguage) {
        LogUtils.d(TAG, "systemLocale---net--setmLanguage--lang:" + systemLanguage);
        // Stores the converted code, so insertReportParams, which sends the field raw, also sends
        // the converted form after this call.
        this.language = getProtolLanguage(systemLanguage);
    }

    /**
     * 设置token
     */
    public void setmToken(String token) {
        // No client rebuild is needed, because the token interceptor reads the static field
        // through getToken on each request.
        ApiClient.token = token;
    }

    public void unbindDevice(String deviceId, ActionSubscriber<BaseResponse> actionSubscriber) {
        // The deviceId parameter is the camera serial placed in the entry; it shadows the field,
        // which wrapBaseEntry still reads for userDeviceId.
        SerialNoEntry param = new SerialNoEntry(deviceId);
        wrapBaseEntry(param);
        Observable<BaseResponse> responseObservable = apiService.unbindDevice(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public void addLocation(LocationEntry entry, ActionSubscriber<AddLocationResponse> actionSubscriber) {
        // Same request as the addLocation override further down, but scheduled and subscribed
        // here; both paths set the same wrapped fields.
        wrapBaseEntry(entry);
        Observable<AddLocationResponse> responseObservable = apiService.addLocation(entry);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public void startOta(SerialNoEntry param, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<GetOtaStatueResponse> responseObservable = apiService.startOta(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    /**
     * Returns the Subscription so the caller can unsubscribe, which also runs the unsubscribe
     * action attached in subscribeWithSchedulers.
     */
    public Subscription doAlarm(String serialNo, ActionSubscriber<BaseResponse> actionSubscriber) {
        SerialNoEntry param = new SerialNoEntry(serialNo);
        wrapBaseEntry(param);
        Observable<BaseResponse> responseObservable = apiService.doAlarm(param);
        return subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public Subscription queryBindCode(ActionSubscriber<DataBaseResponse> actionSubscriber) {
        // A bare BaseEntry carries nothing but the wrapped locale, device and app fields.
        BaseEntry param = new BaseEntry();
        wrapBaseEntry(param);
        // Routed through this class's own queryBindCode override, which wraps the entry a second
        // time with identical values before delegating.
        Observable<DataBaseResponse> responseObservable = queryBindCode(param);
        return subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public void deviceThumbImage(HttpSubscriber<DeviceThumbImageResponse> actionSubscriber) {
        BaseEntry param = new BaseEntry();
        wrapBaseEntry(param);
        Observable<DeviceThumbImageResponse> responseObservable = apiService.deviceThumbImage(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public void getAccountInfo(HttpSubscriber<UserInfoResponse> actionSubscriber) {
        BaseEntry param = new BaseEntry();
        wrapBaseEntry(param);
        // Like queryBindCode above, this goes through the override rather than straight to
        // apiService, so the entry is wrapped twice.
        Observable<UserInfoResponse> responseObservable = getAccountInfo(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public void register(RegisterEntry param, ActionSubscriber<RegisterResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<RegisterResponse> responseObservable = apiService.register(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    private static Subscription subscribeWithSchedulers(Subscriber subscriber, Observable responseObservable) {
        // Runs the HTTP call on the io scheduler, delivers results on the Android main thread and
        // moves unsubscribe work back to io; raw types let this one helper serve every response
        // type.
        return responseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .doOnUnsubscribe(new OnUnsubscribeAction())
                .subscribe(subscriber);
    }


    /**
     * The login response is not read here, so storing the returned token is up to the caller, for
     * instance through setmToken.
     */
    public Subscription login(AccountEntry entry, ActionSubscriber<LoginResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        Observable<LoginResponse> observable = apiService.login(entry);
        return subscribeWithSchedulers(actionSubscriber, observable);
    }

    public void getNode(ActionSubscriber<NodeInfoResponse> actionSubscriber) {
        // No entry is built, so this request carries no language, country or app metadata, only
        // the headers the interceptors add.
        Observable<NodeInfoResponse> observable = apiService.getNode();
        subscribeWithSchedulers(actionSubscriber, observable);
    }

    public Subscription getServerIp(ActionSubscriber<ServerIPResponse> actionSubscriber) {
        Observable<ServerIPResponse> observable = apiService.getServerIp();
        return subscribeWithSchedulers(actionSubscriber, observable);
    }

    public void notifyStartVoiceTalk(VoiceTalkEntry entry,
                                     ActionSubscriber<VoiceTalkResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        Observable<VoiceTalkResponse> observable = apiService.notifyStartVoiceTalk(entry);
        subscribeWithSchedulers(actionSubscriber, observable);
    }

    /**
     * Returned unscheduled: nothing is sent until the caller subscribes, and it runs on whatever
     * scheduler the caller picks.
     */
    public Observable<LiveResponse> getStartLiveObservable(LiveResolutionEntry param) {
        wrapBaseEntry(param);
        return apiService.startLive(param);
    }

    @NonNull
    private OkHttpClient.Builder newClientBuilder(int timeout) {
        // One timeout value is applied separately to connecting, reading and writing; each is its
        // own limit, not a total for the whole call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS);
        if (loggingEnabled) {
            // Added first, so it is the outermost application interceptor and sees the request
            // before the later interceptors add the Authorization header.
            builder.addInterceptor(new MyHttpLoggingInterceptor().setLevel(MyHttpLoggingInterceptor.Level.BODY));
        }
        // Token interceptor: it wraps the header and cookie interceptors added after it, so
        // checkResponseResult sees each response after those inner interceptors have returned.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl originalHttpUrl = request.url();
                LogUtils.i(TAG, "token is null:" + TextUtils.isEmpty(getToken()));
                // Without a token the request goes out unchanged and its response skips
                // checkResponseResult, so a logged-out client sends no further logout broadcast
                // from here.
                if (TextUtils.isEmpty(getToken())) {
                    LogUtils.e(TAG, "request " + originalHttpUrl + " without token");
                    return chain.proceed(request);
                }
                // The raw token is the whole Authorization value, with no scheme prefix, and
                // Content-Type is forced to JSON on every tokened request; method and body are
                // carried over unchanged.
                Request requestBuilder = request.newBuilder()
                        .header("Authorization", getToken())
                        .header("Content-Type", "application/json")
                        .method(request.method(), request.body())
                        .build();
                LogUtils.d(TAG, "token =<hidden>");
                Response response = chain.proceed(requestBuilder);
                requestBuilder.url().toString();
                // Runs on the OkHttp thread before any converter reads the body; the check reads a
                // buffered copy, so the response returned next still has its body unread.
                checkResponseResult(ApiClient.this, response);
                return response;
            }
        });
        // Sits inside the token interceptor, so these headers are read from every response whether
        // or not a token was sent.
        builder.addInterceptor(new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                String headerValue = response.header("ab-feature-simple-result-list");
                if (headerValue != null) {
                    // headerCallback is used without a null check, so it must be registered
                    // through setResponseHeaderCallBack before any response can carry this header.
                    headerCallback.headerExperiment(headerValue);
                }

                // 解析x-env头部，提取灰度环境标识
                String grayEnv = response.header("x-env");
                if (grayEnv != null) {
                    // Each response carrying x-env overwrites the stored value, while responses
                    // without it leave the last stored value in place; the comparison with gray
                    // only feeds the log line.
                    AppPreferences.getInstance(context).setGrayEnvStatus(grayEnv);
                    LogUtils.d(TAG, "[Network.Cookie] Gray environment detected: " + grayEnv + " (isGray: " + "gray".equals(grayEnv) + ")");
                } else {
                    LogUtils.d(TAG, "[Network.Cookie] No x-env header found in response");
                }

                return response;
            }
        });
        
        // Add cookie logging interceptor
        builder.addInterceptor(new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                // Innermost of the added interceptors, so it handles each response before the
                // outer ones do.
                Request originalRequest = chain.request();
                Response response = chain.proceed(originalRequest);
                
                // Logging only: it reads the live flag, and nothing here alters the request or the
                // response.
                if (cookieEnabled) {
                    // Log response cookies
                    String setCookieHeader = response.header("Set-Cookie");
                    if (setCookieHeader != null) {
                        LogUtils.d(TAG, "[Network.Cookie] Received cookie from server: " + setCookieHeader);
                    }
                    
                    // Log request cookies
                    String cookieHeader = originalRequest.header("Cookie");
                    if (cookieHeader != null) {
                        LogUtils.d(TAG, "[Network.Cookie] Sending cookie to server: " + cookieHeader);
                    }
                }
                
                return response;
            }
        });
        
        return builder;
    }

    /**
     * Static and package-private so the interceptors and checkResponseResult read the token at
     * call time, never a copy captured when the client was built.
     */
    static String getToken() {
        return token;
    }

    /**
     * Replaces both clients but not the Retrofit services, which keep the client they were built
     * with until initRetrofit runs; updateAPiHost pairs the two calls, setCookieEnabled calls only
     * this one.
     */
    @VisibleForTesting
    public void initClient(int timeout) {
        CookieJar cookieJar;

        // With cookies on at build time the clients get the switchable jar; with them off they get
        // NO_COOKIES, and turning cookies back on then takes another initClient, which
        // setCookieEnabled performs.
        if (cookieEnabled) {
            // Only initialize CookieManager if cookies are enabled
            if (cookieManager == null) {
                // Created once per process and kept in a static field, so stored cookies survive
                // every client rebuild and host change; ACCEPT_ALL keeps cookies from any host the
                // clients talk to.
                cookieManager = new CookieManager();
                // Set default cookie policy to accept all cookies
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                LogUtils.d(TAG, "[Network.Cookie] Cookie manager initialized (feature enabled)");
            }
            
            // 使用JavaNetCookieJar，内部添加开关控制
            final JavaNetCookieJar javaNetCookieJar = new JavaNetCookieJar(cookieManager);
            
            // Delegates to OkHttp's JavaNetCookieJar over the shared manager, with a check of
            // cookieEnabled in front of each load and save.
            cookieJar = new CookieJar() {
                 @Override
                 public List<Cookie> loadForRequest(HttpUrl url) {
                     // Read at request time, so disabling cookies stops them being sent even by a
                     // client built while they were enabled.
                     if (cookieEnabled) {
                         List<Cookie> cookies = javaNetCookieJar.loadForRequest(url);
                         if (!cookies.isEmpty()) {
                             LogUtils.d(TAG, "[Network.Cookie] Loaded " + cookies.size() + " cookies using JavaNetCookieJar for " + url);
                         }
                         return cookies;
                     } else {
                         LogUtils.d(TAG, "[Network.Cookie] Cookie loading disabled by switch");
                         // Returns a new empty list so no cookie is attached while the switch is
                         // off.
                         return new ArrayList<>();
                     }
                 }

                 @Override
                 public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                     // With saving disabled the received cookies are dropped; nothing is kept to
                     // store later.
                     if (cookieEnabled) {
                         javaNetCookieJar.saveFromResponse(url, cookies);
                         LogUtils.d(TAG, "[Network.Cookie] Saved " + cookies.size() + " cookies using JavaNetCookieJar for " + url);
                     } else {
                         LogUtils.d(TAG, "[Network.Cookie] Cookie saving disabled by switch");
                     }
                 }
             };
            
            LogUtils.d(TAG, "[Network.Cookie] Using JavaNetCookieJar with runtime switch control and full HTTP Cookie support");
        } else {
            // NO_COOKIES neither sends nor stores anything, regardless of later changes to the
            // flag.
            cookieJar = CookieJar.NO_COOKIES;
            LogUtils.d(TAG, "[Network.Cookie] Cookie feature is disabled, using CookieJar.NO_COOKIES");
        }

        // Main client behind every Retrofit service here; DnsParser is its resolver, and its jar
        // is the same object the SD card client receives.
        httpClient = newClientBuilder(timeout).cookieJar(cookieJar).dns(new DnsParser()).build();

        // SD card playback client: no certificate or hostname checks, and no proxy
        sdCardHttpClient = newClientBuilder(timeout)
                .cookieJar(cookieJar)
                .hostnameVerifier(new TrustAllHostnameVerifier())
                .proxy(Proxy.NO_PROXY)
                .sslSocketFactory(
                        createTrustSocketFactory(),
                        new TrustAllTrustManager())
                .build();
                
        LogUtils.d(TAG, "[Network.Cookie] OkHttpClient initialized with cookie support");
    }

    /**
     * Static but handed the instance as This so it can call logoutWhenError, while the comparison
     * uses the static token. Any failure reading or parsing the body, such as non-JSON text or a
     * missing result field, is caught and ignored, so the response still reaches the caller.
     */
    static void checkResponseResult(ApiClient This, Response response) {
        try {
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            // Reads a clone of the buffer, leaving the buffered bytes in place for the converter
            // downstream; the whole body is held in memory for every tokened response.
            final String body = source.buffer().clone().readString(StandardCharsets.UTF_8);
            // The result field is cast to Integer, so a missing or non-integer value throws and
            // ends in the catch below.
            int resultCode = (Integer) JSON.parseObject(body).get("result");
            // Logs the full body of every tokened response at debug level.
            LogUtils.d(TAG, body);
            // Only negative codes are examined; zero and positive results pass with no action.
            if (resultCode < 0) {
                LogUtils.e(TAG, body);
                String requestToken = response.request().header("Authorization");
                boolean tokenMatched = false;
                // tokenMatched is true only when a token is still set and the request carried
                // exactly that token. Example: a request sent with token A returns -1023 after a
                // new login set token B; A differs from B, so the stale response ends no session.
                if (!TextUtils.isEmpty(token) && TextUtils.equals(requestToken, token)) {
                    tokenMatched = true;
                }

                // Four codes end the session, each passing its own code on as the broadcast extra;
                // any other negative code is only logged above.
                switch (resultCode) {
                    case -1023:
                        LogUtils.d("HttpSubscriber", "LOG_IN_EXPIRED");
                        This.logoutWhenError(-1023, tokenMatched);
                        break;
                    case -1022:
                        LogUtils.d("HttpSubscriber", "NOT_LOGGED_IN");
                        This.logoutWhenError(-1022, tokenMatched);
                        break;
                    case -1025:
                        LogUtils.d("HttpSubscriber", "TOKEN_MISSING");
                        This.logoutWhenError(-1025, tokenMatched);
                        break;
                    case -1024:
                        LogUtils.d("HttpSubscriber", "ACCOUNT_GET_KICKED");
                        This.logoutWhenError(-1024, tokenMatched);
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Synchronized so concurrent failing responses run one at a time. Example: two requests with
     * token A both return -1024; the first clears the token and broadcasts, the second then finds
     * the token empty and returns, so only one broadcast goes out.
     */
    public synchronized void logoutWhenError(int result, boolean trueToken) {
        // An empty token means the session has already ended, so nothing is changed or sent.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        LogUtils.d(TAG, "logoutWhenError tokenMatched: " + trueToken);
        // A mismatched token leaves the current session alone even for one of the expiry codes.
        if (trueToken) {
            // Cleared before broadcasting, so requests made while receivers react go out without
            // an Authorization header.
            token = "";
            // The action is the app's package name plus a fixed suffix, e.g.
            // com.example.app.action.global.SDK_USER_LOGIN_EXPIRED, and the data extra holds the
            // result code.
            Intent intent = new Intent(context.getPackageName() + ".action.global.SDK_USER_LOGIN_EXPIRED");
            intent.putExtra("data", result);
            // setPackage limits delivery to receivers inside this app's own package.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public void bindCheck(CheckBindEntry param, ActionSubscriber<CheckBindResponse> actionSubscriber) {
        wrapBaseEntry(param);
        subscribeWithSchedulers(actionSubscriber, apiService.bindCheck(param));
    }

    @Override
    public Observable<ServerIPResponse> getServerIp() {
        // Takes no entry, so nothing is wrapped and only the interceptor headers go with the
        // request.
        return apiService.getServerIp();
    }

    @Override
    public Observable<GetLastAppResponse> getLastApp(BaseEntry baseEntry) {
        // Override form: wraps and returns the Observable without scheduling, leaving threads and
        // subscription to the caller.
        wrapBaseEntry(baseEntry);
        return apiService.getLastApp(baseEntry);
    }

    /**
     * Returns the Subscription so the caller can cancel the check before it completes.
     */
    public Subscription checkVCode(CheckVCodeEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        Observable<BaseResponse> baseResponseObservable = apiService.checkVCode(entry);
        return subscribeWithSchedulers(actionSubscriber, baseResponseObservable);
    }

    public Subscription handlerShareRequest(HandlerShareRequestEntry entry, ActionSubscriber<HandlerShareRequestResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        return subscribeWithSchedulers(actionSubscriber, apiService.handlerShareRequest(entry));
    }

    public Subscription setUserNiceName(NickNameEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        return subscribeWithSchedulers(actionSubscriber, apiService.setUserNiceName(entry));
    }

    public Subscription sendForgotVerificationCode(VerificationCodeEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        return subscribeWithSchedulers(actionSubscriber, apiService.sendForgotVerificationCode(entry));
    }

    public Subscription cancelShareDevice(CancelShareDeviceEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        return subscribeWithSchedulers(actionSubscriber, apiService.cancelShareDevice(entry));
    }

    public Subscription resetPassword(ResetPasswordEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        return subscribeWithSchedulers(actionSubscriber, apiService.resetPassword(entry));
    }

    public void updatePersonDetect(PersonDetectEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.updatePersonDetect(entry));
    }

    public void getSingleDevice(SerialNoEntry entry, ActionSubscriber<GetSingleDeviceResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.getSingleDevice(entry));
    }

    public void startDevOta(DevOtaEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.startDevOta(entry));
    }

    public Subscription updatePassword(UpdatePasswordEntry entry, ActionSubscriber<ChangePasswordResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        return subscribeWithSchedulers(actionSubscriber, apiService.updatePassword(entry));
    }

    public void updateActivityZone(ZoneUpdateEntry entry, ActionSubscriber<ZoneUpdateResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.updateActivityZone(entry));
    }

    public void addActivityZone(ZoneAddEntry entry, ActionSubscriber<ZoneAddResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.addActivityZone(entry));
    }

    public void deleteActivityZone(ZoneDeleteEntry entry, ActionSubscriber<ZoneDeleteResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.deleteActivityZone(entry));
    }

    public void getActivityZone(ZoneGetEntry entry, ActionSubscriber<ZoneGetResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.getActivityZone(entry));
    }

    public void getBindDeviceId(GetOperationIdEntry param, ActionSubscriber<GetBindDeviceIdResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<GetBindDeviceIdResponse> responseObservable = apiService.getBindDeviceId(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public Subscription getAllShareRequest(ActionSubscriber<AllSharedRequestResponse> actionSubscriber) {
        BaseEntry param = new BaseEntry();
        wrapBaseEntry(param);
        Observable<AllSharedRequestResponse> responseObservable = apiService.getAllShareRequest(param);
        return subscribeWithSchedulers(actionSubscriber, responseObservable);
    }


    public void sendRegisterVerificationCode(String phone, ActionSubscriber<BaseResponse> actionSubscriber) {
        // The same string is used as a phone number when ValidateUtils accepts it and as an email
        // otherwise; wrapping comes first and the choice is made on the raw string afterwards.
        VerificationCodeEntry param = new VerificationCodeEntry();
        wrapBaseEntry(param);
        if (ValidateUtils.checkPhoneNumber(phone)) {
            param.phone = phone;
        } else {
            param.setEmail(phone);
        }
        Observable<BaseResponse> responseObservable = apiService.sendRegisterVerificationCode(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public Subscription rebindLocation(RebindLocationEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        return subscribeWithSchedulers(actionSubscriber, apiService.rebindLocation(entry));
    }
    
    public Subscription requestShare(ShareIdEntry param, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<BaseResponse> responseObservable = apiService.requestShare(param);
        return subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public void notifyStopVoiceTalk(SerialNoEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        Observable<BaseResponse> observable = apiService.notifyStopVoiceTalk(entry);
        subscribeWithSchedulers(actionSubscriber, observable);
    }

    public Subscription getDeviceSharedStatue(SerialNoEntry param, ActionSubscriber<SharedStatueResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<SharedStatueResponse> observable = apiService.getDeviceSharedStatue(param);
        return subscribeWithSchedulers(actionSubscriber, observable);
    }

    public Subscription getShareToken(SerialNoEntry param, ActionSubscriber<GetShareTokenResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<GetShareTokenResponse> observable = apiService.getShareToken(param);
        return subscribeWithSchedulers(actionSubscriber, observable);
    }

    /**
     * Despite its name it calls apiService.otaCheck, the same endpoint as the otaCheck override.
     */
    public Subscription oatCheck(SerialNoEntry param, ActionSubscriber<OtaCheckResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<OtaCheckResponse> observable = apiService.otaCheck(param);
        return subscribeWithSchedulers(actionSubscriber, observable);
    }

    public Subscription getOtaStatue(SerialNoEntry param, ActionSubscriber<GetOtaStatueResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<GetOtaStatueResponse> responseObservable = apiService.getOtaStatue(param);
        return subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public void ignoreOta(SerialNoEntry param, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<BaseResponse> responseObservable = apiService.ignoreOta(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    /**
     * Builds its own entry, so listing locations needs nothing from the caller beyond the
     * subscriber.
     */
    public void listLocation(ActionSubscriber<AllLocationResponse> actionSubscriber) {
        BaseEntry baseEntry = new BaseEntry();
        wrapBaseEntry(baseEntry);
        Observable<AllLocationResponse> responseObservable = apiService.listLocation(baseEntry);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    /**
     * Returns the Observable without clearing the token; clearing local session state after logout
     * is left to the caller, for instance through setmToken or reset.
     */
    public Observable<BaseResponse> logOut() {
        BaseEntry entry = new BaseEntry();
        wrapBaseEntry(entry);
        return apiService.logOut(entry);
    }

    public void guestDeleteDevice(SerialNoEntry param, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<BaseResponse> responseObservable = apiService.guestDeleteDevice(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public void getZendeskToken(ZendeskTokenEntry param, HttpSubscriber<ZenDeskResponse> actionSubscriber) {
        wrapBaseEntry(param);
        // Goes through this class's getZendeskToken override, so the entry is wrapped twice with
        // identical values.
        Observable<ZenDeskResponse> responseObservable = getZendeskToken(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public void setResponseHeaderCallBack(HeaderExperimentCallback callBack) {
        // Replaces any earlier callback; only one receiver is kept.
        headerCallback = callBack;
    }

    public void wakeupDevice(@Body WakeUpEntry param, HttpSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(param);
        Observable<BaseResponse> responseObservable = apiService.wakeupDevice(param);
        subscribeWithSchedulers(actionSubscriber, responseObservable);
    }

    public void uploadPoint(AiPointData entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        // AiPointData is passed as given with no wrapBaseEntry call, unlike uploadPoints just
        // below.
        subscribeWithSchedulers(actionSubscriber, apiService.uploadPoint(entry));
    }

    public void uploadPoints(DevAiPointsEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.uploadPoints(entry));
    }

    /**
     * Ignored for null or empty input. Otherwise it rebuilds both clients, then under the class
     * lock stores the host, rebuilds the services and tells each listener; e.g. a new host string
     * H makes every later apiService call go to H.
     */
    public void updateAPiHost(String ipAddress) {
        if (ipAddress != null && !ipAddress.isEmpty()) {
            // Built outside the lock, so a request started meanwhile may run on either the old or
            // the new client.
            initClient(30);
            synchronized (ApiClient.class) {
                // Stored before initRetrofit, so if Retrofit rejects a malformed URL with an
                // IllegalArgumentException, baseUrl already holds the new value while apiService
                // keeps the old one.
                this.baseUrl = ipAddress;
                initRetrofit(ipAddress);
                if (urlChangeListeners != null) {
                    for (UrlChangeListener urlChangeListener : (ArrayList<UrlChangeListener>) urlChangeListeners) {
                        // Listeners run on the calling thread while the class lock is held, so one
                        // that blocks holds up the rest and the caller.
                        urlChangeListener.onUrlChange(ipAddress);
                    }
                }
            }
        }
    }

    /**
     * Builds a four-part multipart request, the image file plus three text fields from the entity,
     * and hands the parts to the multipart overload below.
     */
    public Observable<BaseResponse> uploadPreLocation(String filePath, PreLocationEntity entity) {
        wrapBaseEntry(entity);
        File file = new File(filePath);
        // The file is labelled image/jpeg whatever it holds, and OkHttp opens it only when the
        // body is written, so a missing file fails at send time rather than here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // The form field is named thumbnail and the upload name is the current time in
        // milliseconds plus .jpg, e.g. 12345.jpg, so the local path never reaches the server.
        MultipartBody.Part body = MultipartBody.Part.createFormData("thumbnail", System.currentTimeMillis() + ".jpg", requestFile);
        // The three text parts carry serialNumber, rotationPointName and coordinate, in that
        // order, matching the overload's parameters.
        RequestBody fileName = RequestBody.create(MediaType.parse("text/plain"), entity.serialNumber);
        RequestBody statment = RequestBody.create(MediaType.parse("text/plain"), entity.rotationPointName);
        RequestBody relation = RequestBody.create(MediaType.parse("text/plain"), entity.coordinate);
        return uploadPreLocation(body, fileName, statment, relation);
    }

    /**
     * Creates the list on first use; a listener registered twice is notified twice.
     */
    public void registerUrlChangeCallback(UrlChangeListener listener) {
        if (urlChangeListeners == null) {
            urlChangeListeners = new ArrayList();
        }
        urlChangeListeners.add(listener);
    }



    /**
     * Overrides from here on mostly share one shape, wrap the argument and return apiService's
     * Observable untouched, so no request is sent until the caller subscribes.
     */
    @Override
    public Observable<AccountLinkedResponse> accountlinkedplatforms(BaseEntry baseEntry) {
        wrapBaseEntry(baseEntry);
        return apiService.accountlinkedplatforms(baseEntry);
    }

    @Override
    public Observable<AddLocationResponse> addLocation(LocationEntry locationEntry) {
        wrapBaseEntry(locationEntry);
        return apiService.addLocation(locationEntry);
    }

    @Override
    public Observable<BaseResponse> bindComplete(BindCompleteEntry entity) {
        wrapBaseEntry(entity);
        return apiService.bindComplete(entity);
    }

    @Override
    public Observable<BirdsListResponse> birdsList(BirdsEntry bizEntry) {
        wrapBaseEntry(bizEntry);
        return apiService.birdsList(bizEntry);
    }

    @Override
    public Observable<BaseResponse> cancelAlarm(SerialNoEntry serialNoEntry) {
        wrapBaseEntry(serialNoEntry);
        return apiService.cancelAlarm(serialNoEntry);
    }

    @Override
    public Observable<BaseResponse> cancelShareDevice(CancelShareDeviceEntry entry) {
        wrapBaseEntry(entry);
        return apiService.cancelShareDevice(entry);
    }

    @Override
    public Observable<CheckBindResponse> bindCheck(BaseEntry baseEntry) {
        wrapBaseEntry(baseEntry);
        return apiService.bindCheck(baseEntry);
    }

    /**
     * Resolution changes during live view follow the same cold pattern; the caller chooses
     * threads.
     */
    @Override
    public Observable<ChangeLiveResolutionResponse> changeLiveResponse(LiveResolutionEntry entry) {
        wrapBaseEntry(entry);
        return apiService.changeLiveResponse(entry);
    }

    @Override
    public Observable<BaseResponse> checkVCode(CheckVCodeEntry checkVCodeEntry) {
        wrapBaseEntry(checkVCodeEntry);
        return apiService.checkVCode(checkVCodeEntry);
    }

    @Override
    public Observable<BaseResponse> deleteAccount(BaseEntry baseEntry) {
        wrapBaseEntry(baseEntry);
        return apiService.deleteAccount(baseEntry);
    }

    @Override
    public Observable<DeleteLocationResponse> deleteLocation(DeleteLocationEntry entry) {
        wrapBaseEntry(entry);
        return apiService.deleteLocation(entry);
    }

    @Override
    public Observable<BaseResponse> deleteUserApDevices(DeleteApDeviceEntry entry) {
        wrapBaseEntry(entry);
        return apiService.deleteUserApDevices(entry);
    }

    @Override
    public Observable<DeviceBindInitResponse> deviceBindInit(BaseEntry param) {
        wrapBaseEntry(param);
        return apiService.deviceBindInit(param);
    }

    @Override
    public Observable<ZendeskRequestIdResponse> deviceModelNo(BindCourseEntry param) {
        wrapBaseEntry(param);
        return apiService.deviceModelNo(param);
    }

    /**
     * Also reached through getDeviceWebRTCTicket further down, which subscribes apiService's
     * method directly.
     */
    @Override
    public Observable<WebRTCTicketResponse> deviceWebRTCTicket(WebRTCTicketEntry entry) {
        wrapBaseEntry(entry);
        return apiService.deviceWebRTCTicket(entry);
    }

    @Override
    public Observable<AllSharedRequestResponse> getAllShareRequest(BaseEntry baseEntry) {
        wrapBaseEntry(baseEntry);
        return apiService.getAllShareRequest(baseEntry);
    }

    @Override
    public Observable<GetBindDeviceIdResponse> getBindDeviceId(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getBindDeviceId(entry);
    }

    @Override
    public Observable<BirdsTabResponse> birdTab(BaseEntry baseEntry) {
        wrapBaseEntry(baseEntry);
        return apiService.birdTab(baseEntry);
    }

    @Override
    public Observable<CountryListResponse> getCountryList(BaseEntry baseEntry) {
        wrapBaseEntry(baseEntry);
        return apiService.getCountryList(baseEntry);
    }

    /**
     * Same request the subscriber form getShareToken makes, but here the caller schedules and
     * subscribes.
     */
    @Override
    public Observable<GetShareTokenResponse> getShareToken(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getShareToken(entry);
    }

    @Override
    public Observable<GetSingleDeviceResponse> getSingleDevice(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getSingleDevice(entry);
    }

    @Override
    public Observable<GetOtaStatueResponse> getOtaStatue(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getOtaStatue(entry);
    }

    /**
     * Builds a TLS context whose only trust manager is TrustAllTrustManager; on any failure it
     * prints the stack trace and returns null, and OkHttp's builder then throws a
     * NullPointerException when initClient passes that null in.
     */
    static SSLSocketFactory createTrustSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new TrustAllTrustManager()}, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }

    /**
     * Null until the first initClient that runs with cookies enabled, so callers must check before
     * use.
     */
    public static CookieManager getCookieManager() {
        return cookieManager;
    }

    @Override
    public Observable<ZoneAddResponse> addActivityZone(ZoneAddEntry entry) {
        wrapBaseEntry(entry);
        return apiService.addActivityZone(entry);
    }

    @Override
    public Observable<RedeemAiBirdDevice> aiBirdDevice(@Body AIBirdRedeemCode code) {
        // The redeem-code bean is wrapped like any other entry, so locale and app data travel with
        // the code.
        wrapBaseEntry(code);
        return apiService.aiBirdDevice(code);
    }

    @Override
    public Observable<BaseResponse> birdsVisit(BirdsVisitEntry entry) {
        wrapBaseEntry(entry);
        return apiService.birdsVisit(entry);
    }

    @Override
    public Observable<PasswordEncryptResponse> checkEncryptInfo(PasswordEncryptEntry entry) {
        wrapBaseEntry(entry);
        return apiService.checkEncryptInfo(entry);
    }

    @Override
    public Observable<BaseResponse> checkVCodeForBindPhoneEmail(CheckVCodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.checkVCodeForBindPhoneEmail(entry);
    }

    @Override
    public Observable<ShouldReminderResponse> checkVipTierReminder(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.checkVipTierReminder(entry);
    }

    @Override
    public Observable<ShouldReminderResponse> checkVipTierReminder2(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.checkVipTierReminder2(entry);
    }

    @Override
    public Observable<BaseResponse> closeDiscountBanner(DiscountBannerRequest request) {
        wrapBaseEntry(request);
        return apiService.closeDiscountBanner(request);
    }

    @Override
    public Observable<BaseResponse> closeNotDisturb(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.closeNotDisturb(entry);
    }

    @Override
    public Observable<DataBaseResponse> consumeExchangeCode(@Body ExchangeCode code) {
        // Used by exchangeCode below; the code, serial number and force flag travel inside the
        // wrapped bean.
        wrapBaseEntry(code);
        return apiService.consumeExchangeCode(code);
    }

    @Override
    public Observable<ZoneDeleteResponse> deleteActivityZone(ZoneDeleteEntry entry) {
        wrapBaseEntry(entry);
        return apiService.deleteActivityZone(entry);
    }

    @Override
    public Observable<BaseResponse> deletePreLocation(CommonPreLocationEntry entry) {
        wrapBaseEntry(entry);
        return apiService.deletePreLocation(entry);
    }

    @Override
    public Observable<PayMarketDiscountResponse> discountAlert(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.discountAlert(entry);
    }

    @Override
    public Observable<BaseResponse> discountAlertShow(DiscountAlertRequest request) {
        wrapBaseEntry(request);
        return apiService.discountAlertShow(request);
    }

    @Override
    public Observable<BaseResponse> editBirdName(EditBirdNameEntry entry) {
        wrapBaseEntry(entry);
        return apiService.editBirdName(entry);
    }

    @Override
    public Observable<DataBaseResponse> encryptTicketInfo(EncryptTicketInfo info) {
        wrapBaseEntry(info);
        return apiService.encryptTicketInfo(info);
    }

    @Override
    public Observable<ZoneGetResponse> getActivityZone(ZoneGetEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getActivityZone(entry);
    }

    @Override
    public Observable<LiveResponse> getAiUrl(DevUrlEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getAiUrl(entry);
    }

    /**
     * Order creation for each payment channel takes the same OrderEntry; getPayResultGoogle
     * further down reuses that type for its result query.
     */
    @Override
    public Observable<AliPayResponse> getAlipayOrder(OrderEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getAlipayOrder(entry);
    }

    @Override
    public Observable<BaseResponse> getBirdFreeProduct(BirdFreeProductEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getBirdFreeProduct(entry);
    }

    @Override
    public Observable<BaseResponse> getCodeWhenPasswordWrong(VerificationCodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getCodeWhenPasswordWrong(entry);
    }

    @Override
    public Observable<CountryListResponse> getCountry(CountryEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getCountry(entry);
    }

    @Override
    public Observable<CreativeResponse> getCreative(CreativeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getCreative(entry);
    }

    @Override
    public Observable<MarketMultiMediaResponse> getCreativeList(MarktingRequest request) {
        wrapBaseEntry(request);
        return apiService.getCreativeList(request);
    }

    @Override
    public Observable<PaymentServiceResponse> getCurrentVipDetail(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getCurrentVipDetail(entry);
    }

    @Override
    public Observable<SharedStatueResponse> getDeviceSharedStatue(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getDeviceSharedStatue(entry);
    }

    public void getDeviceWebRTCTicket(WebRTCTicketEntry entry, HttpSubscriber<WebRTCTicketResponse> actionSubscriber) {
        // Calls apiService directly rather than the override, so the entry is wrapped once before
        // subscribing with the usual scheduling.
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.deviceWebRTCTicket(entry));
    }

    @Override
    public Observable<DynimicResponse> getDynamicConfig(DynamicEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getDynamicConfig(entry);
    }

    @Override
    public Observable<FilterTagListResponse> getFilterTagList(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getFilterTagList(entry);
    }

    @Override
    public Observable<BaseResponse> getFreeVip(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getFreeVip(entry);
    }

    @Override
    public Observable<ExchangeCodeDetail> getFreeVipByCoupon(ExchangeCodeId id) {
        wrapBaseEntry(id);
        return apiService.getFreeVipByCoupon(id);
    }

    @Override
    public Observable<GoogleOrderResponse> getGoogleOrder(OrderEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getGoogleOrder(entry);
    }

    @Override
    public Observable<LibraryFeedbackResponse> getLibraryFeedback(LibraryFeedbackEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getLibraryFeedback(entry);
    }

    @Override
    public Observable<BaseResponse> getLoginCode(AccountEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getLoginCode(entry);
    }

    @Override
    public Observable<NotDisturbResponse> getNotDisturbStatue(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getNotDisturbStatue(entry);
    }

    public OkHttpClient getOkHttpClient() {
        // Returns the client current at call time; updateAPiHost and setCookieEnabled replace it,
        // so a cached reference keeps pointing at the replaced instance.
        return httpClient;
    }

    @Override
    public Observable<PayhistoryResponse> getPayHistory(PayHistoryRequest request) {
        wrapBaseEntry(request);
        return apiService.getPayHistory(request);
    }

    @Override
    public Observable<PayResultResponse> getPayResultAlipay(PayResultAlipayEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getPayResultAlipay(entry);
    }

    @Override
    public Observable<GoogleOrderResponse> getPayResultGoogle(OrderEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getPayResultGoogle(entry);
    }

    @Override
    public Observable<PayResultResponse> getPayResultWeChatPay(PayResultWeChatPayEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getPayResultWeChatPay(entry);
    }

    public Retrofit getRetrofit(String baseUrl) {
        // Creates a new Retrofit on every call, capturing httpClient as it is now; the result is
        // not cached here.
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .client(httpClient).build();
    }

    public Retrofit getSDCardRetrofit(String baseUrl) {
        // Same converter and call adapter as getRetrofit, but over sdCardHttpClient, whose proxy,
        // hostname and certificate settings differ; this is the only way out of the class to that
        // client.
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .client(sdCardHttpClient).build();
    }

    @Override
    public Observable<DataBaseResponse> getSN(SNEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getSN(entry);
    }

    @Override
    public Observable<SimpleImageResponse> getSimpleQrImage(QrCodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getSimpleQrImage(entry);
    }

    @Override
    public Observable<SimpleImageResponse> getSimpleQrImageNew(QrCodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getSimpleQrImageNew(entry);
    }

    @Override
    public Observable<DataBaseResponse> getSleepPlanSwitchSetting(@Body CommonSNRequest request) {
        wrapBaseEntry(request);
        return apiService.getSleepPlanSwitchSetting(request);
    }

    @Override
    public Observable<MarketMultiMediaResponse> getSolutionInfo(SolutionRequest request) {
        wrapBaseEntry(request);
        return apiService.getSolutionInfo(request);
    }

    @Override
    public Observable<StatusMarkResponse> getStatusMark(StatusMarkEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getStatusMark(entry);
    }

    @Override
    public Observable<SupportAlexaDevicesResponse> getSupportAlexaDevices(@NonNull BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getSupportAlexaDevices(entry);
    }

    @Override
    public Observable<TestUserResponse> getTestUserStatus(TestUserEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getTestUserStatus(entry);
    }

    @Override
    public Observable<ProductDescReponse> getTierDesc(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getTierDesc(entry);
    }

    @Override
    public Observable<TierListResponseV2> getTierListV2(PayTierRequest request) {
        wrapBaseEntry(request);
        return apiService.getTierListV2(request);
    }

    @Override
    public Observable<ApDeviceListResponse> getUserApDevices(BaseEntry entry) {
        BaseEntry param = new BaseEntry();
        wrapBaseEntry(param);
        return apiService.getUserApDevices(param);
    }

    @Override
    public Observable<UserConfigResponse> getUserConfig(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getUserConfig(entry);
    }

    @Override
    public Observable<UserVipResponse> getUserVipInfo(@NonNull BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getUserVipInfo(entry);
    }

    @Override
    public Observable<BaseResponse> getVCodeForBindPhoneEmail(VerificationCodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getVCodeForBindPhoneEmail(entry);
    }

    @Override
    public Observable<PaymentResponse> getVipTimeDataList(@NonNull String type, @NonNull VipProductListEntry entry) {
        // The type string travels as a separate argument next to the wrapped entry.
        wrapBaseEntry(entry);
        return apiService.getVipTimeDataList(type, entry);
    }

    @Override
    public Observable<AliPayResponse> getWeChatPayOrder(OrderEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getWeChatPayOrder(entry);
    }

    @Override
    public Observable<ZenDeskResponse> getZendeskToken(ZendeskTokenEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getZendeskToken(entry);
    }

    public String getmBaseUrl() {
        // Returns the stored host, which after setmBaseUrl may differ from the host the services
        // actually use.
        return baseUrl;
    }

    public Context getmContext() {
        // Null until init runs.
        return context;
    }

    public String getmCountryNo() {
        return countryNo;
    }

    @Override
    public Observable<ScoreResponse> giveAMarkInfo(GiveAMarkInfoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.giveAMarkInfo(entry);
    }

    @Override
    public Observable<GiveAMarkResponse> giveAMarkQuery(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.giveAMarkQuery(entry);
    }

    @Override
    public Observable<BaseResponse> giveAMarkReport(ReportGiveAmarkEntry entry) {
        wrapBaseEntry(entry);
        return apiService.giveAMarkReport(entry);
    }

    @Override
    public Observable<BaseResponse> guestDeleteDevice(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.guestDeleteDevice(entry);
    }

    @Override
    public Observable<HandlerShareRequestResponse> handlerShareRequest(HandlerShareRequestEntry entry) {
        wrapBaseEntry(entry);
        return apiService.handlerShareRequest(entry);
    }

    @Override
    public Observable<BaseResponse> ignoreOta(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.ignoreOta(entry);
    }

    /**
     * Adds app, language and countryNo to the caller's report map, overwriting those keys if
     * present. Unlike wrapBaseEntry, language goes in as stored, so a code set only through init,
     * such as iw, is sent unconverted.
     */
    public void insertReportParams(@NonNull Map<String, Object> map) {
        // A fresh AppBean is filled each time, so time zone and tenant reflect the moment of the
        // report.
        map.put("app", getInstance().initAppBeanData(new AppBean()));
        map.put("language", language);
        map.put("countryNo", countryNo);
    }

    public boolean isCookieEnabled() {
        return cookieEnabled;
    }

    public boolean isEmptyToken() {
        // Treats null and the empty string alike; reset and logoutWhenError both leave the empty
        // string.
        return token == null || token.isEmpty();
    }

    @Override
    public Observable<BaseResponse> keepAlive(KeepAliveEntry entry) {
        wrapBaseEntry(entry);
        return apiService.keepAlive(entry);
    }

    @Override
    public Observable<AllDeviceResponse> listDevice(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.listDevice(entry);
    }

    @Override
    public Observable<AllFirewareResponse> listFirware(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.listFirware(entry);
    }

    @Override
    public Observable<HomeLocationResponse> listHome(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.listHome(entry);
    }

    @Override
    @Deprecated
    public Observable<PersonDetectionResponse> loadMessageNotificationInfo(PersonDetectEntry entry) {
        wrapBaseEntry(entry);
        return apiService.loadMessageNotificationInfo(entry);
    }

    @Override
    public Observable<PreLocationResponse> loadPreLoacation(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.loadPreLoacation(entry);
    }

    @Override
    public Observable<BaseResponse> logOut(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.logOut(entry);
    }

    @Override
    public Observable<BaseResponse> markAsMistake(BirdMarkMistakeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.markAsMistake(entry);
    }

    @Override
    public Observable<BaseResponse> noThanksPay(NothanksRequest request) {
        wrapBaseEntry(request);
        return apiService.noThanksPay(request);
    }

    @Override
    public Observable<VoiceTalkResponse> notifyStartVoiceTalk(VoiceTalkEntry entry) {
        wrapBaseEntry(entry);
        return apiService.notifyStartVoiceTalk(entry);
    }

    @Override
    public Observable<BaseResponse> notifyStopVoiceTalk(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.notifyStopVoiceTalk(entry);
    }

    @Override
    public Observable<LiveResponse> oldStartLive(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.oldStartLive(entry);
    }

    @Override
    public Observable<OtaCheckResponse> otaCheck(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.otaCheck(entry);
    }

    @Override
    public Observable<PlayLocalVideoResponse> playLocalVideo(PlayLocalVideoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.playLocalVideo(entry);
    }

    @Override
    public Observable<ExtensionResponse> queryAbTest(ExtensionEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryAbTest(entry);
    }

    @Override
    public Observable<AiCapabilityResponse> queryAiCapability(AiCapabilityEntry entry) {
        wrapBaseEntry(entry);
        wrapBaseEntry(entry);
        return apiService.queryAiCapability(entry);
    }

    @Override
    public Observable<AiEventResponse> queryAiEventInfo(@Body AiEventEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryAiEventInfo(entry);
    }

    @Override
    public Observable<AppTransferResponse> queryAppTransfer(@Body BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryAppTransfer(entry);
    }

    @Override
    public Observable<BindCableResponse> queryCableOptionId(QrCodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryCableOptionId(entry);
    }

    @Override
    public Observable<CarMarkLabelResponse> queryCarMarks(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryCarMarks(entry);
    }

    @Override
    public Observable<VoiceReiceverResponse> queryDeviceAudio(SerialNumberEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryDeviceAudio(entry);
    }

    @Override
    public Observable<BindApResponse> queryDeviceBindByApText(QrCodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryDeviceBindByApText(entry);
    }

    @Override
    public Observable<BindCableResponse> queryDeviceBindCodeByte(QrCodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryDeviceBindCodeByte(entry);
    }

    @Override
    public Observable<QueryDeviceResponse> queryDeviceManufactureInfo(QueryDeviceRequest request) {
        wrapBaseEntry(request);
        return apiService.queryDeviceManufactureInfo(request);
    }

    @Override
    public Observable<UserSnResponseData> queryDeviceUserSn(UserSnEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryDeviceUserSn(entry);
    }

    @Override
    public Observable<DoorbellConfigResponse> queryDoorbellConfig(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryDoorbellConfig(entry);
    }

    @Override
    public Observable<ExchangeCodeDetail> queryExchangeCode(@Body ExchangeCodeId id) {
        wrapBaseEntry(id);
        return apiService.queryExchangeCode(id);
    }

    @Override
    public Observable<FindIconResponse> queryFoundDeviceInfo(FindIconEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryFoundDeviceInfo(entry);
    }

    @Override
    public Observable<MergePushResponse> queryMargePushSwitch(@Body BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryMargePushSwitch(entry);
    }

    @Override
    public Observable<NodeUrlResponse> queryNodeHost(@Body NodeUrlEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryNodeHost(entry);
    }

    @Override
    public Observable<CarMarkLabelResponse> queryNotPushedCarMark(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryNotPushedCarMark(entry);
    }

    @Override
    public Observable<AiBirdResponse> queryNotificationAiBird(AIBirdEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryNotificationAiBird(entry);
    }

    @Override
    public Observable<NotifyLabelResponse> queryNotifySetting(SerialNumberEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryNotifySetting(entry);
    }

    @Override
    public Observable<LibraryPayBannerResponse> queryPaymentBanner(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryPaymentBanner(entry);
    }

    @Override
    public Observable<DataBaseResponse> queryPaymentDesc(PaymentDescEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryPaymentDesc(entry);
    }

    @Override
    public Observable<ProductListResponse> queryPurchaseProduct(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryPurchaseProduct(entry);
    }

    @Override
    public Observable<BaseResponse> querySDCardFormat(SDCardEntry entry) {
        wrapBaseEntry(entry);
        return apiService.querySDCardFormat(entry);
    }

    @Override
    public Observable<AiBirdSearchResponse> querySearchBird(AiBirdSearchEntry entry) {
        wrapBaseEntry(entry);
        return apiService.querySearchBird(entry);
    }

    @Override
    public Observable<SettingOptionsResponse> querySettingOptions(SNEntry entry) {
        wrapBaseEntry(entry);
        return apiService.querySettingOptions(entry);
    }

    @Override
    public Observable<Sim4GCardResponse> querySim4GCardInfo(QueryIccidEntry entry) {
        wrapBaseEntry(entry);
        return apiService.querySim4GCardInfo(entry);
    }

    @Override
    public Observable<AiBirdSimilarResponse> querySimilarBird(TraceIdEntry entry) {
        wrapBaseEntry(entry);
        return apiService.querySimilarBird(entry);
    }

    @Override
    public Observable<SlotIdsResponse> querySlotIds(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.querySlotIds(entry);
    }

    @Override
    public Observable<UserAllAZResponse> queryUserActivityZone() {
        return apiService.queryUserActivityZone();
    }

    @Override
    public Observable<VideoSearchOptionResponse> queryVideoSearchOption(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryVideoSearchOption(entry);
    }

    @Override
    public Observable<DataBaseResponse> queryWhiteLight(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryWhiteLight(entry);
    }

    @Override
    public Observable<BaseResponse> rebindLocation(RebindLocationEntry entry) {
        wrapBaseEntry(entry);
        return apiService.rebindLocation(entry);
    }

    @Override
    public Observable<BaseResponse> reportBannerShown(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportBannerShown(entry);
    }

    /**
     * The live-report endpoints that follow each take their own entry class but share the
     * wrap-and-delegate shape; because each Observable is cold, a report is sent only once
     * something subscribes to it.
     */
    @Override
    public Observable<BaseResponse> reportLiveDatachannelStart(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveDatachannelStart(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveDatachannelSuccess(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveDatachannelSuccess(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveFail(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveFail(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveGetWebRtcTicket(ReportGetWebRtcTicketEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveGetWebRtcTicket(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveInterrupt(ReporLiveInterruptEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveInterrupt(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveP2PInfo(ReportP2PInfoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveP2PInfo(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveP2PLiveEnd(ReportP2PLiveEndEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveP2PLiveEnd(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveP2PLiveSuccess(ReportP2PLiveSuccessEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveP2PLiveSuccess(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveP2pLiveFail(ReportP2PLiveFailEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveP2pLiveFail(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveSendOffer(ReporLiveP2pConnectEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveSendOffer(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveStart(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveStart(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveStop(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveStop(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveSuccess(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveSuccess(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveWebSocketFail(ReportWebSocketFailEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveWebSocketFail(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveWebSocketSuccess(ReportWebSocketSuccessEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveWebSocketSuccess(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveWebsocketConnected(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveWebsocketConnected(entry);
    }

    @Override
    public Observable<BaseResponse> reportLiveWebsocketStart(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLiveWebsocketStart(entry);
    }

    @Override
    public Observable<BaseResponse> reportLivep2pConnected(ReporLiveP2pConnectEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportLivep2pConnected(entry);
    }

    @Override
    public Observable<BaseResponse> reportLocalEvent(Map<String, Object> map) {
        insertReportParams(map);
        return apiService.reportLocalEvent(map);
    }

    @Override
    public Observable<BaseResponse> reportPush(ReportPushEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportPush(entry);
    }

    @Override
    public Observable<BaseResponse> reportSdcardLiveFail(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportSdcardLiveFail(entry);
    }

    @Override
    public Observable<BaseResponse> reportSdcardLiveInterrupt(ReporLiveInterruptEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportSdcardLiveInterrupt(entry);
    }

    @Override
    public Observable<BaseResponse> reportSdcardLiveStart(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportSdcardLiveStart(entry);
    }

    @Override
    public Observable<BaseResponse> reportSdcardLiveStop(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportSdcardLiveStop(entry);
    }

    @Override
    public Observable<BaseResponse> reportSdcardLiveSuccess(ReporLiveCommonEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportSdcardLiveSuccess(entry);
    }

    @Override
    public Observable<BaseResponse> reportStartP2PLive(ReportP2PStartEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportStartP2PLive(entry);
    }

    @Override
    public Observable<BaseResponse> reportStatusMark(StatusMarkEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportStatusMark(entry);
    }

    @Override
    public Observable<BaseResponse> reportVipTierReminder(QueryIdEntry entry) {
        wrapBaseEntry(entry);
        return apiService.reportVipTierReminder(entry);
    }

    @Override
    public Observable<BaseResponse> requestShare(ShareIdEntry entry) {
        wrapBaseEntry(entry);
        return apiService.requestShare(entry);
    }

    /**
     * Blanks locale, host, tenant and token but keeps context, device identity, clients, services
     * and cookies; later requests go without Authorization to the host the services were last
     * built with.
     */
    public void reset() {
        language = "";
        countryNo = "";
        baseUrl = "";
        env = "";
        tenantId = "";
        // With the static token empty the interceptor also skips checkResponseResult for later
        // responses.
        token = "";
    }

    @Override
    public Observable<BaseResponse> resetPassword(ResetPasswordEntry entry) {
        wrapBaseEntry(entry);
        return apiService.resetPassword(entry);
    }

    @Override
    public Observable<SdcardPlaybackResponse> retrieveLocalVideo(SdcardPlaybackEntry entry) {
        wrapBaseEntry(entry);
        return apiService.retrieveLocalVideo(entry);
    }

    @Override
    public Observable<BaseResponse> rotateCalibrationTimeout(CommonSNRequest request) {
        wrapBaseEntry(request);
        return apiService.rotateCalibrationTimeout(request);
    }

    @Override
    public Observable<BaseResponse> rotateToProLocation(CommonPreLocationEntry entry) {
        wrapBaseEntry(entry);
        return apiService.rotateToProLocation(entry);
    }

    @Override
    public Observable<BaseResponse> sendEmail(EmailEntry entry) {
        wrapBaseEntry(entry);
        return apiService.sendEmail(entry);
    }

    /**
     * Does nothing when the flag already matches. Disabling also empties the shared store, so
     * re-enabling starts with no cookies; in both directions both clients are rebuilt with a 30
     * second timeout.
     */
    public void setCookieEnabled(boolean enabled) {
        if (this.cookieEnabled != enabled) {
            // Set before the rebuild so initClient picks the jar type from the new value.
            this.cookieEnabled = enabled;
            LogUtils.d(TAG, "[Network.Cookie] Cookie feature " + (enabled ? "enabled" : "disabled"));
            if (!enabled) {
                if (cookieManager != null) {
                    cookieManager.getCookieStore().removeAll();
                    LogUtils.d(TAG, "[Network.Cookie] Cleared all cookies due to feature disable");
                }
            }
            // Only the clients are replaced here; existing Retrofit services still hold the
            // clients they were built with.
            initClient(30);
        }
    }

    @Override
    public Observable<NotDisturbResponse> setNotDisturb(NotDisturbEntry entry) {
        wrapBaseEntry(entry);
        return apiService.setNotDisturb(entry);
    }

    @Override
    public Observable<BaseResponse> setNotificationAiBird(AiBirdUpdateEntry entry) {
        wrapBaseEntry(entry);
        return apiService.setNotificationAiBird(entry);
    }

    @Override
    public Observable<BaseResponse> setPushToken(TokenEntry entry) {
        wrapBaseEntry(entry);
        return apiService.setPushToken(entry);
    }

    @Override
    public Observable<BaseResponse> setTestUser(TestUserEntry entry) {
        return apiService.setTestUser(entry);
    }

    @Override
    public Observable<BaseResponse> setUserNiceName(NickNameEntry entry) {
        wrapBaseEntry(entry);
        return apiService.setUserNiceName(entry);
    }

    @Override
    public Observable<LiveResponse> startLive(LiveResolutionEntry entry) {
        wrapBaseEntry(entry);
        return apiService.startLive(entry);
    }

    @Override
    public Observable<GetOtaStatueResponse> startOta(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.startOta(entry);
    }

    @Override
    public Observable<DataBaseResponse> startSDCardFormat(SDCardEntry entry) {
        wrapBaseEntry(entry);
        return apiService.startSDCardFormat(entry);
    }

    @Override
    public Observable<BaseResponse> stopAi(BaseEntry entry) {
        wrapBaseEntry(entry);
        return null;
    }

    @Override
    public Observable<BaseResponse> stopLive(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.stopLive(entry);
    }

    @Override
    public Observable<BaseResponse> stopPlayLocalVideo(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.stopPlayLocalVideo(entry);
    }

    @Override
    public Observable<SwitchWifiResponse> switchDeviceWifi(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.switchDeviceWifi(entry);
    }

    @Override
    public Observable<BaseResponse> syncUserApDevices(ApDeviceEntry entry) {
        wrapBaseEntry(entry);
        return apiService.syncUserApDevices(entry);
    }

    @Override
    public Observable<TenantSettingResponse> tenantSetting(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.tenantSetting(entry);
    }

    @Override
    public Observable<BaseResponse> testShutter(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.testShutter(entry);
    }

    public void thirdQueryAddxNode(@Body ServerNodeEntry entry, HttpSubscriber<NodeUrlResponse> actionSubscriber) {
        wrapBaseEntry(entry);
        // Goes through this class's thridQueryNode override, so the entry is wrapped twice with
        // identical values before the request is subscribed.
        subscribeWithSchedulers(actionSubscriber, thridQueryNode(entry));
    }

    @Override
    public Observable<NodeUrlResponse> thridQueryNode(ServerNodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.thridQueryNode(entry);
    }

    @Override
    public Observable<ZoneUpdateResponse> updateActivityZone(ZoneUpdateEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateActivityZone(entry);
    }

    @Override
    public Observable<BaseResponse> updateAiCapability(UpdateAiCapabilityEntry entry) {
        wrapBaseEntry(entry);
        wrapBaseEntry(entry);
        return apiService.updateAiCapability(entry);
    }

    @Override
    public Observable<BaseResponse> updateCarMarkName(UpdateCarLabelEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateCarMarkName(entry);
    }

    @Override
    public Observable<BaseResponse> updateCarMarks(UpdateCarMarkEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateCarMarks(entry);
    }

    @Override
    public Observable<BaseResponse> updateCooldown(CooldownEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateCooldown(entry);
    }

    @Override
    public Observable<BaseResponse> updateDeviceAudio(UpdateVoiceReiceverEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateDeviceAudio(entry);
    }

    @Override
    public Observable<DataBaseResponse> updateDeviceConfigAlone(SingleConfigUpdateEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateDeviceConfigAlone(entry);
    }

    @Override
    public Observable<BaseResponse> updateDeviceName(DeviceNameEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateDeviceName(entry);
    }

    @Override
    public Observable<BaseResponse> updateDoorbellConfig(DoorbellConfigEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateDoorbellConfig(entry);
    }

    @Override
    public Observable<BaseResponse> updateEventObjectSwitch(@Body SwitchAiEventEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateEventObjectSwitch(entry);
    }

    @Override
    public Observable<BaseResponse> updateLanguage(LanguageEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateLanguage(entry);
    }

    @Override
    public Observable<BaseResponse> updateLocation(UpdateLocationEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateLocation(entry);
    }

    @Override
    public Observable<BaseResponse> updateMegerPushSwitch(MegerPushEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateMegerPushSwitch(entry);
    }

    @Override
    public Observable<BaseResponse> updateNotifySetting(UpdateNotifyLabelEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateNotifySetting(entry);
    }

    @Override
    public Observable<BaseResponse> updatePackagePushInfo(PackagePushSwitchEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updatePackagePushInfo(entry);
    }

    @Override
    public Observable<ChangePasswordResponse> updatePassword(UpdatePasswordEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updatePassword(entry);
    }

    @Override
    public Observable<BaseResponse> updatePersonDetect(PersonDetectEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updatePersonDetect(entry);
    }

    @Override
    public Observable<BaseResponse> updatePushSwitch(PushSwitchEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updatePushSwitch(entry);
    }

    @Override
    public Observable<BaseResponse> updatePushedCarMark(UpdateCarPushedEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updatePushedCarMark(entry);
    }

    @Override
    public Observable<BaseResponse> updateUserConfig(DeviceConfigBean bean) {
        wrapBaseEntry(bean);
        return apiService.updateUserConfig(bean);
    }

    @Override
    public Observable<BaseResponse> updateVideoResulution(ResolutionEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateVideoResulution(entry);
    }

    @Override
    public Observable<BaseResponse> updateVipDevicePosition(VipPositionManagerData data) {
        wrapBaseEntry(data);
        return apiService.updateVipDevicePosition(data);
    }

    @Override
    public Observable<BaseResponse> updateZendeskTicket(ZendeskTicketUpdateEntry entry) {
        wrapBaseEntry(entry);
        return apiService.updateZendeskTicket(entry);
    }

    @Override
    public Observable<SwitchEnCodeResponse> updatedefaultcodec(@Body SwitchEnCodeRequest request) {
        wrapBaseEntry(request);
        return apiService.updatedefaultcodec(request);
    }

    @Override
    public Observable<BaseResponse> uploadBirdFeedback(AiBirdUploadEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadBirdFeedback(entry);
    }

    @Override
    public Observable<BaseResponse> uploadCameraRockerInfo(RockerPositionEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadCameraRockerInfo(entry);
    }

    @Override
    public Observable<BaseResponse> uploadEndLive(LiveUploadEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadEndLive(entry);
    }

    @Override
    public Observable<BaseResponse> uploadFeedbackInfo(LibraryFeedbackEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadFeedbackInfo(entry);
    }

    @Override
    public Observable<BaseResponse> uploadGetLiveUrl(LiveUploadEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadGetLiveUrl(entry);
    }

    @Override
    public Observable<BaseResponse> uploadLiveError(LiveUploadEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadLiveError(entry);
    }

    @Override
    public Observable<BaseResponse> uploadLiveKeepLiveFailed(LiveUploadEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadLiveKeepLiveFailed(entry);
    }

    @Override
    public Observable<BaseResponse> uploadLiveSuccess(LiveUploadEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadLiveSuccess(entry);
    }

    @Override
    public Observable<BaseResponse> uploadLiveTimeOut(LiveUploadEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadLiveTimeOut(entry);
    }

    @Override
    @Deprecated
    public Observable<BaseResponse> uploadPersonDetectionDetailInfo(PersonDetectEntry.DetectionDetail detail) {
        return apiService.uploadPersonDetectionDetailInfo(detail);
    }

    @Override
    public Observable<BaseResponse> uploadPoint(AiPointData entry) {
        return null;
    }

    @Override
    public Observable<BaseResponse> uploadPreLocation(MultipartBody.Part part, RequestBody serialNumber, RequestBody rotationPointName,
            RequestBody coordinate) {
        return apiService.uploadPreLocation(part, serialNumber, rotationPointName, coordinate);
    }

    @Override
    public Observable<BaseResponse> uploadPrepareLive(LiveUploadEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadPrepareLive(entry);
    }

    @Override
    public Observable<DataBaseResponse> uploadSN(SNEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadSN(entry);
    }

    @Override
    public Observable<BaseResponse> verifyPassword(VerifyEntry entry) {
        wrapBaseEntry(entry);
        return apiService.verifyPassword(entry);
    }

    @Override
    public Observable<BaseResponse> wakeupDevice(@Body WakeUpEntry entry) {
        wrapBaseEntry(entry);
        return apiService.wakeupDevice(entry);
    }

    @Override
    public Observable<NodeInfoResponse> getNode() {
        return apiService.getNode();
    }

    public void stopAi(DevUrlEntry entry, ActionSubscriber<BaseResponse> actionSubscriber) {
        // Wraps the entry and subscribes apiService.stopAi with io and main-thread scheduling; the
        // Subscription is dropped.
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.stopAi(entry));
    }

    public void getLastApp(ActionSubscriber<GetLastAppResponse> actionSubscriber) {
        // Builds its own entry, wraps it and subscribes; no caller input is needed beyond the
        // subscriber.
        BaseEntry entry = new BaseEntry();
        wrapBaseEntry(entry);
        subscribeWithSchedulers(actionSubscriber, apiService.getLastApp(entry));
    }

    @Override
    public Observable<LoginResponse> login(AccountEntry entry) {
        wrapBaseEntry(entry);
        return apiService.login(entry);
    }

    @Override
    public Observable<OtaCheckResponse> oatCheck(SerialNoEntry entry) {
        // Routes to apiService.otaCheck, the same call as the otaCheck override, so both names
        // reach one endpoint.
        wrapBaseEntry(entry);
        return apiService.otaCheck(entry);
    }

    @Override
    public Observable<BaseResponse> sendForgotVerificationCode(VerificationCodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.sendForgotVerificationCode(entry);
    }

    @Override
    public Observable<BaseResponse> setDeviceName(DeviceNameEntry entry) {
        wrapBaseEntry(entry);
        return apiService.setDeviceName(entry);
    }

    @Override
    public Observable<BaseResponse> startDevOta(DevOtaEntry entry) {
        wrapBaseEntry(entry);
        return apiService.startDevOta(entry);
    }

    @Override
    public Observable<BaseResponse> uploadPoints(DevAiPointsEntry entry) {
        wrapBaseEntry(entry);
        return apiService.uploadPoints(entry);
    }

    @Override
    public Observable<DeviceThumbImageResponse> deviceThumbImage(BaseEntry entry) {
        BaseEntry param = new BaseEntry();
        wrapBaseEntry(param);
        return apiService.deviceThumbImage(param);
    }

    @Override
    public Observable<BaseResponse> doAlarm(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.doAlarm(entry);
    }

    @Override
    public Observable<UserInfoResponse> getAccountInfo(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getAccountInfo(entry);
    }

    @Override
    public Observable<AllLocationResponse> listLocation(BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.listLocation(entry);
    }

    @Override
    public Observable<DataBaseResponse> queryBindCode(@Body BaseEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryBindCode(entry);
    }

    @Override
    public Observable<RegisterResponse> register(RegisterEntry entry) {
        wrapBaseEntry(entry);
        return apiService.register(entry);
    }

    @Override
    public Observable<BaseResponse> unbindDevice(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.unbindDevice(entry);
    }

    @Override
    public Observable<BaseResponse> sendRegisterVerificationCode(VerificationCodeEntry entry) {
        wrapBaseEntry(entry);
        return apiService.sendRegisterVerificationCode(entry);
    }

    @Override
    public Observable<GetSingleDeviceResponse> getSingleDeviceInfo(CommonSNRequest request) {
        wrapBaseEntry(request);
        return apiService.getSingleDeviceInfo(request);
    }

    @Override
    public Observable<ZoneGetResponse> getZoneGet(CommonSNRequest request) {
        wrapBaseEntry(request);
        return apiService.getZoneGet(request);
    }

    @Override
    public Observable<MessageNotificationResponse> getMessageNotificationSetting(CommonSNRequest request) {
        wrapBaseEntry(request);
        return apiService.getMessageNotificationSetting(request);
    }

    @Override
    public Observable<AiEventResponse> getAIEventSetting(CommonSNRequest request) {
        wrapBaseEntry(request);
        return apiService.getAIEventSetting(request);
    }

    @Override
    public Observable<DeviceAttributesResponse> getDeviceAttributes(SerialNoEntry entry) {
        wrapBaseEntry(entry);
        return apiService.getDeviceAttributes(entry);
    }

    @Override
    public Observable<AiBirdResponse> getAiBirdSetting(CommonSNRequest request) {
        wrapBaseEntry(request);
        return apiService.getAiBirdSetting(request);
    }

    @Override
    public Observable<DeviceCloudServiceResponse> getCloudServiceType(CommonSNRequest request) {
        wrapBaseEntry(request);
        return apiService.getCloudServiceType(request);
    }

    @Override
    public Observable<AiBaseResponse> queryAiBirdItemByTraceId(TraceIdEntry entry) {
        wrapBaseEntry(entry);
        return apiService.queryAiBirdItemByTraceId(entry);
    }

    // Checks an AI bird redeem code: the devices that it can be used on
    public Observable<RedeemAiBirdDevice> checkAiBirdRedeem(String code) {
        // Goes through the aiBirdDevice override, so the new bean is wrapped there; the Observable
        // comes back unscheduled.
        return aiBirdDevice(new AIBirdRedeemCode(code));
    }

    // Redeems an exchange code for a device; force redeems it over the device's current plan
    public Observable<DataBaseResponse> exchangeCode(String code, String serialNumber, boolean force) {
        // Wrapping happens inside consumeExchangeCode; the caller subscribes and chooses threads.
        return consumeExchangeCode(new ExchangeCode(code, serialNumber, force));
    }

    // Accepts every host name
    static final class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }

        public TrustAllHostnameVerifier() {}
    }

    // Accepts every certificate chain
    static final class TrustAllTrustManager implements X509TrustManager {
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array rather than null, so code listing accepted issuers simply gets none.
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

        /**
         * Returning without throwing is what lets the handshake continue; a CertificateException
         * thrown here would abort it.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

        public TrustAllTrustManager() {}
    }

}
