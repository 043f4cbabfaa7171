/*
 * Builds the about screen: version and environment labels, cache size, legal links, update check,
 * log upload, redemption and payment rows, and a test-user switch. initData finds the views and
 * starts a background cache-size load. onPrepare dereferences those views, so it depends on
 * initData having run first; it wires click handlers, asks remote services whether the redemption
 * and payment rows should appear, and observes three view-model streams that drive the update
 * dialog and the test-user switch. onClick routes each tap by view id. Three labels count rapid
 * taps, and the fifth flips a stored debug preference. onResume reads a cached latest-version
 * record to decide the red update dot.
 */
package com.ai.guard.vicohome.modules.mine.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a4x.payment.activity.ExchangeActivity;
import com.a4x.payment.activity.RemovePayCardWebViewActivity;
import com.a4x.paymentcore.track.PaymentTrack;
import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.DrawableUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.response.GetLastAppResponse;
import com.ai.addx.model.response.NormalDataBaseResponse;
import com.ai.addx.model.response.TestUserResponse;
import com.ai.addxbase.addxmonitor.AddxMonitor;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxbase.util.AppUrlManager;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.NodePreferences;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.mine.PermissionManagerActivity;
import com.ai.guard.vicohome.modules.mine.account.AppConfigViewModel;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.weiget.dialog.AppUpdateDialog;
import com.ai.settingcore.DeviceAICore;
import com.ai.settingcore.DeviceSettingApiClient;

import app.about.actions.AboutActionRunnable;
import app.about.actions.AboutClickListener;
import app.about.actions.AboutDialogCallback;
import app.settings.AppPreferences;

import cache.CacheManager;

import subscriber.ActionSubscriber;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseToolBarActivity implements View.OnClickListener {

    private RelativeLayout checkUpdateLayout;
    ProgressBar loadingBar;
    TextView cacheSizeText;
    private View clearCacheLayout;
    private View privacyLayout;
    private View termsOfUseLayout;
    private TextView appVersionText;

    private TextView appEnvText;
    private TextView copyrightText;
    private TextView icpText;
    private ImageView redPointerView;
    private ImageView appIconView;
    /**
     * Value the three tap counters are set back to by their toggle methods.
     */
    public static final int ZERO = 0;
    private View changeAccountEnvView;
    /**
     * Tap counters for the hidden gestures on the version label, environment label and app icon.
     * Each is cleared by its toggle method.
     */
    private int versionClickCount;
    private int envClickCount;
    private int iconClickCount;
    private CommonSettingItemView testUserSwitch;
    private View testUserSwitchLine;
    /**
     * Holds the running cache-size job so it can be cancelled in onDestroy or replaced by
     * loadCacheSize.
     */
    private Subscription cacheSizeSubscription;
    private AppConfigViewModel appConfigViewModel;

    private View exchangeCodeLayout;

    private View paymentMethodsLayout;

    @Override
    protected final void initData() {
        appConfigViewModel = ViewModelUtils.get(AppConfigViewModel.class, this);

        this.appVersionText = (TextView) findViewById(R.id.tv_app_version_name);
        // The version label is the app version plus fixed tags. A non-empty stored
        // test-environment name is appended in parentheses. A non-empty gray-environment status
        // adds one more tag before that name, but only when an environment name exists.
        String envName = NodePreferences.getInstance(this).getTestEnv();
        if (!envName.isEmpty()) {
            String tag = AppPreferences.getInstance(this).getGrayEnvStatus();
            if (tag != null && !tag.isEmpty()) {
                this.appVersionText.setText("V " + AppUtils.getAppVersionName() + "(ef02d0)(23dcb7)(" + envName + ")");
            } else {
                this.appVersionText.setText("V " + AppUtils.getAppVersionName() + "(ef02d0)(" + envName + ")");
            }
        } else {
            this.appVersionText.setText("V " + AppUtils.getAppVersionName() + "(ef02d0)");
        }

        this.appVersionText.setOnClickListener(this);
        this.checkUpdateLayout = (RelativeLayout) findViewById(R.id.rl_check_update);
        this.clearCacheLayout = findViewById(R.id.rl_clear_cache);

        this.privacyLayout = findViewById(R.id.rl_privacy);
        this.termsOfUseLayout = findViewById(R.id.rl_term_of_us);


        this.loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        // Tints the spinner's indeterminate drawable with the theme color before the spinner is
        // first shown.
        this.loadingBar.setIndeterminateDrawable(DrawableUtils.tintDrawable(this.loadingBar.getIndeterminateDrawable(), getResources().getColor(R.color.theme_color)));
        this.cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        this.exchangeCodeLayout = findViewById(R.id.cs_exchange_code);
        paymentMethodsLayout = findViewById(R.id.rl_payment_methods);
        this.redPointerView = (ImageView) findViewById(R.id.iv_red_pointer);
        // Starts hidden; onResume decides whether the update dot is shown.
        this.redPointerView.setVisibility(View.INVISIBLE);
        this.appIconView = (ImageView) findViewById(R.id.iv_icon);
        this.appEnvText = (TextView) findViewById(R.id.tv_app_env);
        this.appEnvText.setOnClickListener(this);
        this.copyrightText = (TextView) findViewById(R.id.tv_copyright);
        this.icpText = (TextView) findViewById(R.id.tv_icp);
        this.appIconView.setOnClickListener(this);
        this.appIconView.setImageBitmap(AppUtils.getBitmap(this));
        this.changeAccountEnvView = findViewById(R.id.change_account_env);
        this.changeAccountEnvView.setVisibility(View.GONE);
        this.changeAccountEnvView.setOnClickListener(new AboutClickListener(this, 0));

        testUserSwitch = findViewById(R.id.test_user_switch);
        testUserSwitchLine = findViewById(R.id.test_user_switch_line);

        // Hides the size text and shows the spinner before the background job starts. The job runs
        // on the io scheduler and delivers to its subscriber on the main thread.
        this.cacheSizeText.setVisibility(View.INVISIBLE);
        this.loadingBar.setVisibility(View.VISIBLE);
        this.cacheSizeSubscription = Observable.create(new CacheSizeOnSubscribe()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CacheSizeLoadSubscriber(this));
        this.copyrightText.setText(getString(R.string.copyright_android));
        // getIdentifier returns 0 when the package has no string resource named icp. The ICP row
        // is therefore filled, shown and made clickable only in builds that define that string.
        int icpId = getResources().getIdentifier("icp", "string", getPackageName());
        if (icpId != 0) {
            this.icpText.setVisibility(View.VISIBLE);
            this.icpText.setText(getString(icpId));
            this.icpText.setOnClickListener(new AboutClickListener(this, 1));
        }

        appConfigViewModel.getTestUserStatus();
    }

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_about;
    }

    @Override
    protected final String getPageName() {
        return "about_app_page";
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.about, AppUtils.getAppName());
    }

    @Override
    protected final void onPrepare() {
        this.checkUpdateLayout.setOnClickListener(this);
        this.clearCacheLayout.setOnClickListener(this);
        this.privacyLayout.setOnClickListener(this);
        this.exchangeCodeLayout.setOnClickListener(this);
        paymentMethodsLayout.setOnClickListener(this);
        this.termsOfUseLayout.setOnClickListener(this);
        findViewById(R.id.rl_permission).setOnClickListener(this);
        findViewById(R.id.rl_upload_log).setOnClickListener(this);

        // The redemption row is made visible only on a non-null true result. Nothing here hides it
        // again, and an error leaves it in its layout state.
        DeviceAICore.Companion.getInstance().showRedeem(new ResultCallback3<Boolean>() {
            @Override
            public void onSuccess(int i, @NonNull String s, @Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    exchangeCodeLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int i, @Nullable String s) {

            }
        });
        DeviceSettingApiClient.Companion.getSInstance().showPaymentCard(new BaseEntry())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionSubscriber<NormalDataBaseResponse>() {
                    @Override
                    public void doOnError(Throwable e) {

                        LogUtils.e(AboutActivity.this.tag, "showPaymentCard error" + e.getMessage());
                    }

                    @Override
                    public void doOnNext(NormalDataBaseResponse normalDataBaseResponse) {
                        // Boolean.TRUE.equals accepts a null or non-Boolean payload without an
                        // unboxing exception. Only a true value shows the payment row and posts an
                        // exposure event with the same spm keys that the click handler uses.
                        if (normalDataBaseResponse != null && Boolean.TRUE.equals(normalDataBaseResponse.getData())) {
                            paymentMethodsLayout.setVisibility(View.VISIBLE);
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("spmB", "about_app_page");
                            hashMap.put("spmC", "payment_method");
                            PaymentTrack.Companion.get().getPayCommon(hashMap);
                            Tracker.postTrack(paymentMethodsLayout, SpmEventType.EXP, hashMap);
                        }
                    }
                });

        // Update-check observer: the loading dialog is shown only in the LOADING state and
        // dismissed in every other state, before the outcome is handled.
        appConfigViewModel.appVersionData.observe(this, state -> {

            RxViewModel.State status = state.first;
            GetLastAppResponse entity = state.second;
            if (status != RxViewModel.State.LOADING) {
                dismissLoadingDialog();
            } else {
                showLoadingDialog();
            }

            if (status == RxViewModel.State.ERROR) {
                ToastUtils.showShort(R.string.other_error_with_code);
            } else if (status == RxViewModel.State.NET_ERROR) {
                ToastUtils.showShort(R.string.network_low);
            } else if (status == RxViewModel.State.SUCCESS) {
                GetLastAppResponse.DataBean last = entity.getData();
                // Example: installed version code 115 and server apkId 120 opens the update
                // dialog. An apkId of 115, or no data, shows the up-to-date toast instead.
                if (last != null && AppUtils.getAppVersionCode() < last.getApkId()) {
                    AppUpdateDialog.showAppUpdateDialog(this, last, null);
                } else {
                    ToastUtils.showShort(R.string.app_is_update_to_date);
                }
            }
        });
        appConfigViewModel.testUserData.observe(this, state -> {
            // Row visibility comes from the stored test-user flag on every emission, whatever the
            // request status.
            if (AppPreferences.getInstance(AboutActivity.this).getKeyTestUser()) {
                testUserSwitch.setVisibility(View.VISIBLE);
                testUserSwitchLine.setVisibility(View.VISIBLE);
            } else {
                testUserSwitch.setVisibility(View.GONE);
                testUserSwitchLine.setVisibility(View.GONE);
            }
            RxViewModel.State status = state.first;
            TestUserResponse data = state.second;
            // Only SUCCESS with a true payload replaces the switch with the enabled label. Every
            // other outcome resets the switch to unchecked and ready to enable.
            if (status == RxViewModel.State.SUCCESS) {
                if (data.data) {
                    testUserSwitch.setSwitchItemVisibility(View.GONE);
                    testUserSwitch.setDescContent(R.string.enabled, R.color.theme_color);
                } else {
                    refreshTestUserSwitch();
                }
            } else {
                refreshTestUserSwitch();
            }
        });
        // A successful set request switches the row to the enabled label. A failure puts back the
        // unchecked switch so the user can retry.
        appConfigViewModel.setTestUserData.observe(this, state -> {
            if (state.first == RxViewModel.State.SUCCESS) {
                testUserSwitch.setSwitchItemVisibility(View.GONE);
                testUserSwitch.setDescContent(R.string.enabled, R.color.theme_color);
            } else {
                refreshTestUserSwitch();
            }
        });
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        int id = v.getId();
        // Each branch matches one of the ids that received this listener in initData or onPrepare.
        if (id == R.id.rl_check_update) {
            appConfigViewModel.checkAppNewVersion();
        } else if (id == R.id.rl_clear_cache) {

            CommonCornerDialog dialog = new CommonCornerDialog(getContext());
            dialog.setTitleText(R.string.sure_to_clear_cache);
            dialog.setLeftText(R.string.cancel);
            dialog.setRightText(R.string.confirm);
            dialog.setMessage(R.string.clear_cache_des);
            // Cancel only dismisses. Confirm is handed to a listener that also gets the dialog.
            dialog.setLeftClickListener(new DismissDialogClickListener(dialog));
            dialog.setRightClickListener(new ClearCacheClickListener(this, dialog));
            dialog.show();
        } else if (id == R.id.rl_term_of_us) {
            WebViewActivity.start(this, AppUrlManager.getInstance().getTermsOfUse(), getString(R.string.user_agreement));
        } else if (id == R.id.rl_privacy) {
            WebViewActivity.start(this, AppUrlManager.getInstance().getPrivacyPolicy(), getString(R.string.privacy_policy));
        } else if (id == R.id.iv_icon) {
            // Five taps within two seconds toggle a hidden debug option
            this.iconClickCount++;
            // The first tap posts the reset runnable two seconds ahead. Taps two to four only
            // count, and the fifth calls the toggle, which removes that runnable and clears the
            // count. Example: taps at 0, 0.4, 0.8, 1.2 and 1.6 seconds reach five before the 2000
            // ms post runs.
            if (this.iconClickCount == 1) {
                this.appIconView.postDelayed(this.iconResetRunnable, 2000);
            } else if (this.iconClickCount >= 5) {
                toggleSkipOtaPage();
            }
        } else if (id == R.id.tv_app_env) {
            this.envClickCount++;
            // Same five-tap pattern on the environment label, toggling the delete-device
            // preference.
            if (this.envClickCount == 1) {
                this.appEnvText.postDelayed(this.envResetRunnable, 2000);
            } else if (this.envClickCount >= 5) {
                toggleDeleteDeviceFunction();
            }
        } else if (id == R.id.tv_app_version_name) {
            // Same five-tap pattern on the version label. The fifth tap flips two preferences:
            // live debug info and the test-user flag.
            this.versionClickCount++;
            if (this.versionClickCount == 1) {
                this.appVersionText.postDelayed(this.versionResetRunnable, 2000);
            } else if (this.versionClickCount >= 5) {
                toggleLiveDebugInfo();
                // keyOfTestUser is the value before the flip. If it was false, the flag is now
                // true, so the switch row is shown, and the reverse hides it.
                boolean keyOfTestUser = AppPreferences.getInstance(AboutActivity.this).getKeyTestUser();
                AppPreferences.getInstance(AboutActivity.this).setKeyTestUser(!keyOfTestUser);
                if (!keyOfTestUser) {
                    testUserSwitch.setVisibility(View.VISIBLE);
                    testUserSwitchLine.setVisibility(View.VISIBLE);
                } else {
                    testUserSwitch.setVisibility(View.GONE);
                    testUserSwitchLine.setVisibility(View.GONE);
                }

            }
        } else if (id == R.id.rl_permission) {
            startActivity(new Intent(this, PermissionManagerActivity.class));
        } else if (id == R.id.rl_upload_log) {
            // The loading dialog is shown before the upload of all logs starts. The callback built
            // with this activity receives the upload outcome.
            showLoadingDialog();
            AddxMonitor.getInstance(this).uploadAllLogIncludingC(new AboutDialogCallback(this));
        } else if (id == R.id.cs_exchange_code) {
            startActivity(new Intent(this, ExchangeActivity.class));
        } else if (id == R.id.rl_payment_methods) {
            // Posts a click event with the same spm keys as the exposure event in onPrepare, then
            // opens the card-management web page.
            HashMap<String, Object> hashMap = new HashMap<>(4);
            hashMap.put("spmB", "about_app_page");
            hashMap.put("spmC", "payment_method");
            PaymentTrack.Companion.get().getPayCommon(hashMap);
            Tracker.postTrack(paymentMethodsLayout, SpmEventType.CLK, hashMap);
            RemovePayCardWebViewActivity.start(this);
        }

    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops a pending cache-size result from reaching the views of a destroyed
        // activity.
        if (this.cacheSizeSubscription != null) {
            this.cacheSizeSubscription.unsubscribe();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        try {
            // Any failure reading the cache is caught below and leaves the dot hidden.
            Object object = CacheManager.getInstance(true).getSerializable("CACHE_APP_LAST_VERSION");
            if (null == object) {
                this.redPointerView.setVisibility(View.INVISIBLE);
                return;
            }

            if (object instanceof GetLastAppResponse.DataBean) {

                GetLastAppResponse.DataBean last = (GetLastAppResponse.DataBean) object;
                int currentVersionCode = AppUtils.getAppVersionCode();
                // The dot shows only when both version codes are positive and the cached one is
                // higher. Example: cached 120 over installed 115 shows it. Cached 115 over 115, or
                // an apkId of 0, hides it.
                if (last.getApkId() <= 0 || currentVersionCode <= 0 || last.getApkId() <= currentVersionCode) {
                    this.redPointerView.setVisibility(View.INVISIBLE);
                } else {
                    this.redPointerView.setVisibility(View.VISIBLE);
                }
            } else {
                this.redPointerView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.redPointerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The count check lets a caller invoke this below five just to cancel the pending reset and
     * zero the counter. Example: with the count at 3 the preference is untouched and the count
     * becomes 0.
     */
    private void toggleSkipOtaPage() {
        this.appIconView.removeCallbacks(this.iconResetRunnable);
        if (this.iconClickCount >= 5) {
            boolean skip = AppPreferences.getInstance(this).shouldSkipBindOtaPage();
            AppPreferences.getInstance(this).setSkipBindOtaPage(!skip);
            // skip holds the old value, so the toast reports the new state. A false old value
            // means skipping is now on, and the toast says Open.
            if (skip) {
                ToastUtils.showShort("Close Skip OTA Page");
            } else {
                ToastUtils.showShort("Open Skip OTA Page");
            }
        }
        this.iconClickCount = ZERO;
    }

    private void toggleDeleteDeviceFunction() {
        this.appEnvText.removeCallbacks(this.envResetRunnable);
        if (this.envClickCount >= 5) {
            // hide is the old value. A true old value means the function is now shown again, hence
            // the Open toast.
            boolean hide = AppPreferences.getInstance(this).shouldHideDeleteDeviceFuntion();
            AppPreferences.getInstance(this).setHideDeleteDeviceFuntion(!hide);
            if (hide) {
                ToastUtils.showShort("Open Delete Device Function");
            } else {
                ToastUtils.showShort("Close Delete Device Function");
            }
        }
        this.envClickCount = ZERO;
    }

    private void toggleLiveDebugInfo() {
        this.appVersionText.removeCallbacks(this.versionResetRunnable);
        if (this.versionClickCount >= 5) {
            // debug is the old value, and the toast names the state after the flip.
            boolean debug = AppPreferences.getInstance(this).getLiveDebugStatus();
            AppPreferences.getInstance(this).setLiveDebugStatus(!debug);
            if (debug) {
                ToastUtils.showShort("Close Live Debug Info");
            } else {
                ToastUtils.showShort("Open Live Debug Info");
            }
        }
        this.versionClickCount = ZERO;
    }


    /**
     * These are field initializers, so each runnable exists before any tap posts it. The same
     * instance is posted and later passed to removeCallbacks, which is what lets the toggles
     * cancel it.
     */
    private AboutActionRunnable versionResetRunnable = new AboutActionRunnable(this, 1);
    private AboutActionRunnable envResetRunnable = new AboutActionRunnable(this, 0);
    private AboutActionRunnable iconResetRunnable = new AboutActionRunnable(this, 2);

    /**
     * Static entry points that let code outside this class run the private toggles on a given
     * activity.
     */
    public static void invokeSkipOtaToggle(AboutActivity activity) {
        activity.toggleSkipOtaPage();
    }

    public static void invokeDeleteDeviceToggle(AboutActivity activity) {
        activity.toggleDeleteDeviceFunction();
    }

    public static void invokeLiveDebugToggle(AboutActivity activity) {
        activity.toggleLiveDebugInfo();
    }

    /**
     * Shows the spinner again and cancels any running cache job before starting a new one. The
     * stored subscription therefore always refers to the latest job, which onDestroy cancels.
     */
    static void loadCacheSize(AboutActivity activity) {
        activity.cacheSizeText.setVisibility(View.INVISIBLE);
        activity.loadingBar.setVisibility(View.VISIBLE);
        if (activity.cacheSizeSubscription != null) {
            activity.cacheSizeSubscription.unsubscribe();
        }

        activity.cacheSizeSubscription = Observable.create(new ClearCacheOnSubscribe(activity)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CacheSizeSubscriber(activity));
    }

    /**
     * Resets the row to an unchecked, visible switch with an empty description.
     */
    public void refreshTestUserSwitch() {
        testUserSwitch.setSwitchItemVisibility(View.VISIBLE);
        testUserSwitch.setSwitchCheck(false);
        testUserSwitch.setDescContent("", R.color.theme_color);
        testUserSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked sends the request. Unchecking, including the reset to
                // false above, never calls setTestUser.
                if (isChecked)
                    appConfigViewModel.setTestUser();
            }
        });
    }
}
