/*
 * Drives the account screens: sign-in by password or by code, verification codes for registration,
 * forgotten passwords and binding a phone or email, password checks, account deletion, country and
 * locale selection, and node-host lookup. Most requests go through ApiClient or
 * AccountSecurityHelper, run on the IO scheduler, deliver results on the main thread, and are
 * registered with addSubscription. Outcomes reach the UI through one public MutableLiveData per
 * flow, each carrying a State, the server result code and a message. The static helpers
 * postLoginErrorState, postResult and postResultWithResId are shared with the package's callback
 * classes, which hold this view model and write into its LiveData fields. Successful sign-ins all
 * pass through handleLoginUser, which either opens a verification page or hands the user to
 * SignInSuccessHandler.
 */
package com.ai.guard.vicohome.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.ValidationUtils;
import com.belvovia.common.utils.PreferenceStore;
import com.belvovia.common.utils.LocaleUtils;
import com.ai.addx.model.UserBean;
import com.ai.addx.model.request.AccountEntry;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.CheckVCodeEntry;
import com.ai.addx.model.request.CountryEntry;
import com.ai.addx.model.request.NodeUrlEntry;
import com.ai.addx.model.request.VerificationCodeEntry;
import com.ai.addx.model.request.VerifyEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addx.model.response.LoginResponse;
import com.ai.addx.model.response.NodeUrlResponse;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.helper.security.AccountSecurityHelper;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ActivitySubscriber;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxnet.NodePreferences;
import com.ai.addxsettings.ui.aiassistant.MarkNameErrorHandler;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.mine.account.AccountResultData;
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity;
import com.ai.guard.vicohome.modules.mine.account.NodeUrlResultData;
import com.ai.guard.vicohome.modules.mine.account.TrackingHelper;
import com.ai.guard.vicohome.utils.LocationNavigator;
import com.ai.guard.vicohome.utils.Utils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;

import app.settings2.MultiListener;

import cache.LocalKeyValueStore;

import subscriber.ActionSubscriber;

import signin.AccountStateCallback;
import signin.SignInSuccessHandler;

import app.push.task.PushFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountViewModel extends RxViewModel {
    /**
     * Load state paired with the countries from getCountryList; the list is null whenever the
     * state is ERROR. It is written with postValue, so it can be set from any thread.
     */
    public MutableLiveData<Pair<State, List<CountryListResponse.CountryItem>>> countryListState = new MutableLiveData<>();
    /**
     * Read by getCountry, which uses the first element's code and falls back to the US code when
     * the pair or its first element is null.
     */
    public MutableLiveData<Pair<CountryListResponse.CountryItem, Locale>> selectedCountryLocale = new MutableLiveData<>();
    /**
     * In this class it receives only failures from startLogin and startLoginQuick; successful
     * sign-ins go through handleLoginUser instead of this field.
     */
    public MutableLiveData<AccountResultData> loginResult = new MutableLiveData<>();
    public MutableLiveData<AccountResultData> registerCodeResult = new MutableLiveData<>();
    /**
     * Filled by PasswordWrongCodeCallback for requests made through getCodeWhenPasswordWrong.
     */
    public MutableLiveData<AccountResultData> passwordWrongCodeResult = new MutableLiveData<>();
    /**
     * Written by checkVCode and by BindPhoneEmailCallback, so a value here does not by itself show
     * which request produced it.
     */
    public MutableLiveData<AccountResultData> bindResult = new MutableLiveData<>();
    public MutableLiveData<AccountResultData> forgotPasswordCodeResult = new MutableLiveData<>();
    /**
     * Gets WRONG_TEXT_WORD with the pwd_error text for any negative result, and ERROR with -99999
     * when the request itself fails.
     */
    public MutableLiveData<AccountResultData> verifyPasswordResult = new MutableLiveData<>();
    /**
     * Set to SUCCESS by unregisterPush even when push unregistration threw.
     */
    public MutableLiveData<AccountResultData> logoutResult = new MutableLiveData<>();
    public MutableLiveData<AccountResultData> deleteAccountResult = new MutableLiveData<>();
    /**
     * Posted by queryNodeHost; any outcome other than a usable URL is reported as ERROR.
     */
    public MutableLiveData<NodeUrlResultData> nodeUrlResult = new MutableLiveData<>();

    /**
     * Takes the first available locale whose country matches ignoring case and delegates to
     * onSelectLocale(Locale); if none matches, nothing happens. The country must not be null,
     * because toUpperCase is called on it. For "us" the first locale with country US is used,
     * whatever its language.
     */
    public void onSelectLocale(String country) {
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().equalsIgnoreCase(country.toUpperCase())) {
                onSelectLocale(locale);
                break;
            }
        }
    }

    /**
     * Returns the selected country item's code, or "US" when nothing is selected or the pair holds
     * no country item.
     */
    public String getCountry() {
        if (selectedCountryLocale.getValue() == null) {
            return Locale.US.getCountry();
        } else {
            Pair<CountryListResponse.CountryItem, Locale> value = selectedCountryLocale.getValue();
            if (value.first != null) {
                return value.first.getCode();
            } else {
                return Locale.US.getCountry();
            }
        }
    }

    /**
     * Chooses the phone fields (loginType 2) when the account passes the phone-number check,
     * otherwise the email fields (loginType 1). PasswordWrongCodeCallback receives the account so
     * it can report against it.
     */
    public void getCodeWhenPasswordWrong(String account, Activity topActivity) {
        VerificationCodeEntry verificationCodeEntry = new VerificationCodeEntry();
        if (ValidationUtils.checkPhoneNumber(account)) {
            verificationCodeEntry.loginType = 2;
            verificationCodeEntry.phone = account;
        } else {
            verificationCodeEntry.loginType = 1;
            verificationCodeEntry.setEmail(account);
        }

        addSubscription(ApiClient.getInstance().getCodeWhenPasswordWrong(verificationCodeEntry)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PasswordWrongCodeCallback(topActivity, this, account)));
    }

    /**
     * RegisterCodeCallback is handed straight to ApiClient and reports into registerCodeResult.
     */
    public void getVCodeForRegister(Activity topActivity, String account) {
        ApiClient.getInstance().sendRegisterVerificationCode(account, new RegisterCodeCallback(topActivity, this, account));
    }

    /**
     * The account is always sent as a phone number; there is no email branch here.
     */
    public void getLoginCode(String account, Activity topActivity) {
        AccountEntry entry = new AccountEntry();
        entry.phone = account;
        addSubscription(ApiClient.getInstance().getLoginCode(entry).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginCodeCallback(topActivity, this, account)));
    }

    /**
     * Passes changeVerifyType as true, so the verify version can be set on the entry.
     */
    public void startLogin(Activity topActivity, String account, String password, String verificationCode) {
        startLogin(topActivity, account, password, verificationCode, true);
    }

    /**
     * Sign-in by password, by code, or both. The account's format decides between the phone and
     * email fields, and loginType is set only when a code is given (2 for phone, 1 for email).
     * Negative results post to loginResult and track sign_in_fail, request errors toast and track
     * -99999, and successes go to handleLoginUser.
     */
    public void startLogin(Activity topActivity, String account, String password, String verificationCode, boolean changeVerifyType) {
        AccountEntry entry = new AccountEntry();
        if (ValidationUtils.checkPhoneNumber(account)) {
            entry.phone = account;
            // With an empty code, loginType keeps whatever value AccountEntry starts with.
            if (!TextUtils.isEmpty(verificationCode)) {
                entry.loginType = 2;
            }
        } else {
            entry.setEmail(account);
            if (!TextUtils.isEmpty(verificationCode)) {
                entry.loginType = 1;
            }
        }

        // Version 1 is set only when the IsVicohome check passes and changeVerifyType is true;
        // startLoginDebug passes false to skip it.
        if (AppFuntionHelper.IsVicohome() && changeVerifyType) {
            entry.setVerifyVersion(1);
        }

        entry.code = verificationCode;
        entry.setPassword(password);
        // Password and verification code are kept out of the log.
        LogUtils.d("AccountViewModel", JSON.toJSONString(entry,
                (PropertyFilter) (object, name, value) -> !"password".equals(name) && !"code".equals(name)));

        TrackingHelper.instance.trackCustom("start_login_request", null);
        // The encryption check runs first. The flatMap with MarkNameErrorHandler, given the
        // finished entry and the raw password, turns that result into the LoginResponse stream, so
        // every entry field must be set before this point.
        addSubscription(AccountSecurityHelper.checkIfPasswordEncryptionRequired(
                        entry.getEmail(),
                        entry.phone,
                        new AccountStateCallback()
                )
                .flatMap(new MarkNameErrorHandler(entry, password, 2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ActivitySubscriber<LoginResponse>(topActivity, false) {
                            @Override
                            public void doOnNext(LoginResponse loginResponse) {
                                // Any negative result is a failure. For example, -1027 posts
                                // WRONG_CODE_NEEDED with the code-required text and tracks
                                // sign_in_fail with login_code -1027 and encry_code 0.
                                if (loginResponse.getResult() < 0) {
                                    postLoginErrorState(loginResult, account, loginResponse.getResult());
                                    reportSignInFailure(loginResponse.getResult());
                                } else {
                                    UserBean user = loginResponse.getData();
                                    // With a null user, tracking is skipped, and handleLoginUser
                                    // then calls the success handler with null.
                                    if (user != null) {
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("need_auth_type", user.getNeedAuthType());
                                        TrackingHelper.instance.trackCustom("login_request_success", params);
                                    }
                                    handleLoginUser(loginResponse.getData(), AccountViewModel.this, account);
                                }
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                ToastUtils.showShort(R.string.other_error_with_code);
                                reportSignInFailure(-99999);
                            }
                        }
                ));
    }

    /**
     * Identical to startLogin except that the verify version is never set.
     */
    public void startLoginDebug(Activity activity, String account, String password, String vCode) {
        startLogin(activity, account, password, vCode, false);
    }

    /**
     * Sign-in by phone and code. It skips the encryption check and leaves loginType unset.
     * ApiClient.login takes the subscriber directly, and its return value is what gets registered.
     * Results are handled the same way as in startLogin.
     */
    public void startLoginQuick(Activity topActivity, String phone, String code) {
        AccountEntry entry = new AccountEntry();
        entry.phone = phone;
        entry.code = code;

        TrackingHelper.instance.trackCustom("start_login_request", null);

        addSubscription(ApiClient.getInstance().login(entry, new ActivitySubscriber<LoginResponse>(topActivity, false) {
            @Override
            public void doOnNext(LoginResponse loginResponse) {
                if (loginResponse.getResult() < 0) {
                    postLoginErrorState(loginResult, phone, loginResponse.getResult());
                    reportSignInFailure(loginResponse.getResult());
                } else {
                    UserBean user = loginResponse.getData();
                    if (user != null) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("need_auth_type", user.getNeedAuthType());
                        TrackingHelper.instance.trackCustom("login_request_success", params);
                    }
                    handleLoginUser(user, AccountViewModel.this, phone);
                }
            }

            @Override
            public void doOnError(Throwable e) {
                ToastUtils.showShort(R.string.other_error_with_code);
                reportSignInFailure(-99999);
            }
        }));
    }

    // Opens the verification-code page when the account needs further authentication,
    // otherwise hands the user straight to the sign-in handler.
    static void handleLoginUser(UserBean user, AccountViewModel viewModel, String account) {
        SignInSuccessHandler onSuccess = new SignInSuccessHandler(user, viewModel, account);
        // The token and tracker token from this response are stored before the verification page
        // opens. The email is preferred as the target (verifyType 0), then the phone (verifyType
        // 1). If both are null, the target stays empty and verifyType stays 0.
        if (user != null && user.needAuth()) {
            ApiClient.getInstance().setmToken(user.getToken().getToken());
            AccountManager.getInstance().setTemporaryTrackerToken(user.getTrackerToken());

            String target = "";
            int verifyType = 0;
            if (user.getEmail() != null) {
                verifyType = 0;
                target = user.getEmail();
            } else if (user.getPhone() != null) {
                verifyType = 1;
                target = user.getPhone();
            }

            // The page's TwoFaAction events reach the same SignInSuccessHandler through a
            // MultiListener registered with addListenerAutoRemove.
            GlobalSwap.instance.openFlutterPage(
                            "flutter_verify_code_page",
                            new kotlin.Pair<>("verifyType", verifyType),
                            new kotlin.Pair<>("needAuthType", user.getNeedAuthType()),
                            new kotlin.Pair<>("targetNumber", target),
                            new kotlin.Pair<>("codeSendScene", 3),
                            new kotlin.Pair<>("userDeviceId", AppContextHolder.getInstance().getUserDeviceId()),
                            new kotlin.Pair<>("userDeviceName", AppContextHolder.getInstance().getUserDeviceName())
                    )
                    .addListenerAutoRemove(
                            "TwoFaAction",
                            new MultiListener(onSuccess, 5));
            TrackingHelper.instance.trackCustom("start_open_one_fa_page", null);
        } else {
            // Either no extra authentication is needed or there is no user, so the handler runs at
            // once with null.
            onSuccess.accept(null);
        }
    }

    /**
     * Tracks the failure with encry_code 0; for example, code -1021 is sent as login_code -1021
     * and encry_code 0.
     */
    static void reportSignInFailure(int code) {
        trackSignInFail(code, 0);
    }

    // Reports a failed password-encryption check, using the code for both tracked values.
    public static void onEncryptionCheckFailed(Integer code) {
        ToastUtils.showShort(R.string.other_error_with_code);
        trackSignInFail(code, code);
    }

    /**
     * Only the phone or email field is set, with no loginType; BindCodeCallback handles the reply.
     */
    public void getVCodeForPhoneEmail(String account, Activity topActivity) {
        VerificationCodeEntry entry = new VerificationCodeEntry();
        if (ValidationUtils.checkPhoneNumber(account)) {
            entry.phone = account;
        } else {
            entry.setEmail(account);
        }
        addSubscription(ApiClient.getInstance().getVCodeForBindPhoneEmail(entry)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BindCodeCallback(topActivity, this, account)));
    }

    /**
     * Only the code is sent. The account is kept so BindPhoneEmailCallback can write it into the
     * stored user after a success.
     */
    public void checkVCodeForPhoneEmail(Activity topActivity, String vCode, String account) {
        CheckVCodeEntry checkVCodeEntry = new CheckVCodeEntry();
        checkVCodeEntry.setCode(vCode);
        addSubscription(ApiClient.getInstance().checkVCodeForBindPhoneEmail(checkVCodeEntry)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BindPhoneEmailCallback(topActivity, this, account)));
    }

    /**
     * The result lands in forgotPasswordCodeResult through ForgotPasswordCodeCallback.
     */
    public void getVCodeForForgotPassword(String account, Activity topActivity) {
        VerificationCodeEntry checkVCodeEntry = new VerificationCodeEntry();
        if (ValidationUtils.checkPhoneNumber(account)) {
            checkVCodeEntry.phone = account;
        } else {
            checkVCodeEntry.setEmail(account);

        }
        addSubscription(ApiClient.getInstance()
                .sendForgotVerificationCode(checkVCodeEntry, new ForgotPasswordCodeCallback(topActivity, this, account)));
    }

    /**
     * Checks the code against the account and reports into bindResult. Here -1021 shows
     * verification_code_not_right rather than the pwd_error text postLoginErrorState would use. On
     * success the account is saved to NodePreferences. A failed request only shows a toast and
     * posts nothing.
     */
    public void checkVCode(Activity topActivity, String vCode, String account) {
        CheckVCodeEntry checkVCodeEntry = new CheckVCodeEntry();
        checkVCodeEntry.setCode(vCode);
        if (ValidationUtils.checkPhoneNumber(account)) {
            checkVCodeEntry.phone = account;
        } else {
            checkVCodeEntry.setEmail(account);
        }
        addSubscription(ApiClient.getInstance().checkVCode(checkVCodeEntry, new ActivitySubscriber<BaseResponse>(topActivity, false) {
            @Override
            public void doOnNext(BaseResponse baseResponse) {
                if (baseResponse.getResult() < 0) {
                    if (baseResponse.getResult() == -1021) {
                        postResultWithResId(bindResult, State.WRONG_TEXT_WORD, baseResponse.getResult(), R.string.verification_code_not_right);
                    } else {
                        postLoginErrorState(bindResult, account, baseResponse.getResult());
                    }
                } else {
                    NodePreferences.getInstance(topActivity).setAccount(account);
                    postResult(bindResult, State.SUCCESS, baseResponse.getResult());
                }
            }

            @Override
            public void doOnError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showShort(R.string.error_no_net);
            }
        }));
    }

    /**
     * Failure posts WRONG_TOAST with delete_account_failed. On success SUCCESS is posted first,
     * then the saved account, saved password and remember-password flag are cleared, the login
     * screen opens, and every other activity except LoginAndRegisterActivity is finished.
     */
    public void deleteAccount(Context context) {
        addSubscription(AppContextHolder.getInstance().deleteAccount(new ResultCallback3<Object>() {
            @Override
            public void onError(int i, @Nullable String s) {
                postResultWithResId(deleteAccountResult, State.WRONG_TOAST, i, R.string.delete_account_failed);

            }

            @Override
            public void onSuccess(int i, @NonNull String s, @Nullable Object o) {
                postResult(deleteAccountResult, State.SUCCESS, i);
                NodePreferences.getInstance(context).setAccount("");
                AccountSecurityHelper.clearSavedPassword(context);
                PreferenceStore.getInstance(context).remove("KEY_LOGIN_REMEMBER_PWD_CHECKED");
                LocationNavigator.toLoginAndRegisterActivity(context);
                Utils.finishActivityExcept(LoginAndRegisterActivity.class);
            }
        }));
    }

    /**
     * Unregistration errors are caught and printed, so the notification cancel and the SUCCESS
     * post always run. Because it uses setValue, it must be called on the main thread.
     */
    public void unregisterPush(Context context) {
        try {
            PushFacade.unRegisterPush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationManagerCompat.from(context).cancel(10241024);
        logoutResult.setValue(new AccountResultData(State.SUCCESS, 0, ""));
    }

    public AccountViewModel(@NonNull Application application) {
        super(application);
    }

    /** Public, so that a screen can drop this model's requests once it is done with them. */
    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * Maps a negative server code to a State and a localized message; codes not listed become
     * WRONG_TOAST with other_error_with_code. Only -1002 leaves the message empty. It uses
     * setValue, so it must run on the main thread, which the Rx chains here ensure through
     * observeOn(mainThread).
     */
    static void postLoginErrorState(MutableLiveData<AccountResultData> liveData, String username, int resultCode) {

        State errorState = State.WRONG_TEXT_ACCOUNT;
        String errorMsg = "";
        boolean isPhone = ValidationUtils.checkPhoneNumber(username);
        // Codes can share a message but differ in State. For example, -1035 gives request_frequent
        // as WRONG_TEXT_WORD, while -1033 and -1028 give it as WRONG_TOAST.
        switch (resultCode) {
            case -1034:
            case -1032:
            case -1031:
                errorState = State.WRONG_TEXT_WORD;
                errorMsg = GlobalSwap.instance.resConfig(R.string.error_vaild_code).config();
                break;
            case -1036:
                errorState = State.WRONG_TEXT_WORD;
                errorMsg = GlobalSwap.instance.resConfig(R.string.verification_code_expired).config();
                break;
            case -1035:
                errorState = State.WRONG_TEXT_WORD;
                errorMsg = GlobalSwap.instance.resConfig(R.string.request_frequent).config();
                break;
            case -1033:
                errorState = State.WRONG_TOAST;
                errorMsg = GlobalSwap.instance.resConfig(R.string.request_frequent).config();
                break;
            case -1028:
                errorState = State.WRONG_TOAST;
                errorMsg = GlobalSwap.instance.resConfig(R.string.request_frequent).config();
                break;
            case -1027:
                errorState = State.WRONG_CODE_NEEDED;
                errorMsg = GlobalSwap.instance.resConfig(R.string.verificatio_code_require).config();
                break;
            case -1026:
                errorState = State.WRONG_TOAST;
                errorMsg = GlobalSwap.instance.resConfig(R.string.password_code_error).config();
                break;
            case -1021:
                errorState = State.WRONG_TEXT_WORD;
                errorMsg = GlobalSwap.instance.resConfig(R.string.pwd_error).config();
                break;
            case -1012:
                errorState = State.WRONG_TEXT_WORD;
                errorMsg = GlobalSwap.instance.resConfig(R.string.password_or_code_invalid).config();
                break;
            case -1011:
                errorState = State.WRONG_TEXT_ACCOUNT;
                // The account's format picks the message: text that passes the phone check gets
                // the phone-number text, anything else gets the email text.
                errorMsg = GlobalSwap.instance.resConfig(isPhone ? R.string.phone_number_invalid_tips : R.string.email_invalid_tips).config();
                break;
            case -1002:
                errorState = State.WRONG_DIALOG;
                break;
            case -1001:
                errorState = State.WRONG_TEXT_ACCOUNT;
                errorMsg = GlobalSwap.instance.resConfig(R.string.email_unregister_tips).config();
                break;
            default:
                errorState = State.WRONG_TOAST;
                errorMsg = GlobalSwap.instance.resConfig(R.string.other_error_with_code).config();
                break;
        }

        AccountResultData data = new AccountResultData(errorState, resultCode, errorMsg);
        liveData.setValue(data);
    }

    /**
     * query_node_code is always 0 from this method; only the two codes vary.
     */
    private static void trackSignInFail(int loginCode, int encryCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query_node_code", 0);
        params.put("login_code", loginCode);
        params.put("encry_code", encryCode);
        TrackingHelper.instance.trackCustom("sign_in_fail", params);
    }

    /**
     * The message is whatever GlobalSwap's resConfig returns for resId, resolved when the result
     * is posted.
     */
    static void postResultWithResId(MutableLiveData<AccountResultData> liveData,
                                    State state, int resultCode, int resId) {
        AccountResultData data = new AccountResultData(state, resultCode, GlobalSwap.instance.resConfig(resId).config());
        liveData.setValue(data);
    }

    /**
     * Posts the state and code with an empty message; observers needing text must supply their
     * own.
     */
    static void postResult(MutableLiveData<AccountResultData> liveData, State state, int resutlCode) {
        AccountResultData data = new AccountResultData(state, resutlCode, "");
        liveData.setValue(data);
    }

    /**
     * The start time is taken before the request so trackCountryListResult can report the round
     * trip. Only result 0 counts as success; any other value, positive ones included, posts ERROR
     * with a null list.
     */
    public void getCountryList() {
        final long start = SystemClock.elapsedRealtime();
        addSubscription(ApiClient.getInstance().getCountryList(new BaseEntry()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<CountryListResponse>() {
                    @Override
                    public void doOnNext(CountryListResponse countryListResponse) {
                        if (countryListResponse.getResult() == 0) {
                            countryListState.postValue(Pair.create(State.SUCCESS, countryListResponse.getData()));
                            trackCountryListResult(countryListResponse.getResult(), true, start);
                        } else {
                            countryListState.postValue(Pair.create(State.ERROR, null));
                            trackCountryListResult(countryListResponse.getResult(), false, start);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        countryListState.postValue(Pair.create(State.ERROR, null));
                        trackCountryListResult(-99999, false, start);
                    }
                }));
    }

    /**
     * Duration is the elapsedRealtime difference in milliseconds; for example, a start of 10000
     * and a current time of 10350 give 350. The code is added only for failures.
     */
    static void trackCountryListResult(int code, boolean isSuccess, long start) {
        HashMap<String, Object> params = new HashMap<>();
        long duration = SystemClock.elapsedRealtime() - start;
        params.put("duration", duration);
        if (!isSuccess) {
            params.put("code", code);
        }
        TrackingHelper.instance.trackCustom(isSuccess ? "country_list_success" : "country_list_fail", params);
    }

    /**
     * Prefers the locale cached under CACHE_NODE_LOCALE by an earlier onSelectLocale, falling back
     * to the system locale. The cached value is cast to Locale, so nothing else may be stored
     * under that key. Either way onSelectLocale queries the server again and caches the locale
     * again.
     */
    public void updateLocale() {
        Object cachedLocale = LocalKeyValueStore.getInstance(false).getSerializable("CACHE_NODE_LOCALE");
        if (cachedLocale == null) {
            onSelectLocale(LocaleUtils.getSystemLocale(getApplication()));
        } else {
            onSelectLocale((Locale) cachedLocale);
        }
    }

    /**
     * The country number and the cache are updated before the server replies, so they already hold
     * this locale even if the request fails. CountryCodeCallback receives this model and the
     * locale.
     */
    public void onSelectLocale(@NonNull Locale locale) {
        AppContextHolder.getInstance().setCountryNo(locale.getCountry());
        LocalKeyValueStore.getInstance(false).put("CACHE_NODE_LOCALE", locale);
        CountryEntry countryEntry = new CountryEntry();
        countryEntry.setCountry(locale.getCountry());
        addSubscription(ApiClient.getInstance().getCountry(countryEntry).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountryCodeCallback(this, locale)));

    }

    /**
     * In postLoginErrorState, WRONG_TEXT_ACCOUNT marks account errors (-1011, -1001),
     * WRONG_TEXT_WORD marks password and code errors, WRONG_TOAST marks rate limits and unknown
     * codes, WRONG_DIALOG is used only for -1002, and WRONG_CODE_NEEDED only for -1027.
     */
    public enum State {
        ERROR, SUCCESS, WRONG_DIALOG, WRONG_TOAST, WRONG_TEXT_ACCOUNT, WRONG_TEXT_WORD, WRONG_CODE_NEEDED
    }

    /**
     * Checks the current user's password after the encryption check, using MarkNameErrorHandler
     * with the entry and the raw password.
     */
    public void verifyPassword(String password) {
        VerifyEntry verifyEntry = new VerifyEntry();
        verifyEntry.oldPassword = password;
        addSubscription(AccountSecurityHelper.checkIfPasswordEncryptionRequired(AccountManager.getInstance().getUser())
                .flatMap(new MarkNameErrorHandler(verifyEntry, password, 3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse baseResponse) {
                        if (baseResponse.getResult() < 0) {
                            postResultWithResId(verifyPasswordResult, State.WRONG_TEXT_WORD, baseResponse.getResult(), R.string.pwd_error);
                        } else {
                            postResult(verifyPasswordResult, State.SUCCESS, baseResponse.getResult());
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        postResult(verifyPasswordResult, State.ERROR, -99999);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Looks up the node host for an account. Node info is stored whenever data is present, even if
     * the URL is then rejected. Success requires a non-empty URL starting with "http": one
     * beginning "https" passes, one beginning "ftp" fails.
     */
    public void queryNodeHost(Activity topActivity, String phoneOrEmail) {
        addSubscription(ApiClient.getInstance().queryNodeHost(new NodeUrlEntry(phoneOrEmail))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivitySubscriber<NodeUrlResponse>(topActivity, false) {
                    @Override
                    public void doOnNext(NodeUrlResponse nodeUrlResponse) {
                        if (nodeUrlResponse.getResult() < 0) {
                            nodeUrlResult.postValue(NodeUrlResultData.createErrorData(State.ERROR, nodeUrlResponse.getResult()));
                            ToastUtils.showShort(R.string.network_error);
                        } else {
                            if (nodeUrlResponse.data != null) {
                                AccountManager.getInstance().updateNodeInfo(topActivity, nodeUrlResponse);
                                if (!TextUtils.isEmpty(nodeUrlResponse.data.getNodeUrl()) && nodeUrlResponse.data.getNodeUrl().startsWith("http")) {
                                    nodeUrlResult.postValue(NodeUrlResultData.createSuccessData(nodeUrlResponse.getResult(), nodeUrlResponse.data.getNodeUrl()));
                                } else {
                                    nodeUrlResult.postValue(NodeUrlResultData.createErrorData(State.ERROR, nodeUrlResponse.getResult()));
                                }

                            } else {
                                nodeUrlResult.postValue(NodeUrlResultData.createErrorData(State.ERROR, nodeUrlResponse.getResult()));
                                ToastUtils.showShort("host error");

                            }
                        }

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        nodeUrlResult.postValue(NodeUrlResultData.createErrorData(State.ERROR, -99999));
                        ToastUtils.showShort(R.string.network_error);
                        e.printStackTrace();
                    }
                }));
    }
}
