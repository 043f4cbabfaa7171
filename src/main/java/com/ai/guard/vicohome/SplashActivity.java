/*
 * Launch screen that prepares local cache off the main thread, then routes to the guide, login,
 * authorization or home screen. Routing depends on whether the guide was shown, the stored login
 * state, and which activities are already open. initData starts the background work on the io
 * scheduler and hands the result to SplashSubscriber on the main thread. In KIWIBIT builds
 * navigation first passes a privacy dialog and is delayed three seconds through the handler.
 * onDestroy cancels both the subscription and pending handler posts.
 */
package com.ai.guard.vicohome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.StringBuilderHelpers;

import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.LocaleUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.PathUtils;
import com.belvovia.common.utils.PreferenceStore;
import com.belvovia.common.utils.SpanUtils;
import com.ai.addx.model.LoginInfoBean;
import com.ai.addxbase.AccountManager;
import com.ai.addxavlinkage.ui.AuthorizationActivity;
import com.ai.addxavlinkage.ui.GoogleAuthActivity;
import com.ai.addxbase.mvvm.BaseActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.guard.vicohome.modules.GuideActivity;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity;
import com.ai.guard.vicohome.utils.LocationNavigator;
import com.ai.guard.vicohome.utils.Utils;
import com.ai.guard.vicohome.weiget.dialog.PrivacyPolicyDialog;

import cache.CacheManager;
import cache.LocalKeyValueStore;
import app.settings.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {
    /**
     * Read once at construction; routeByLoginState uses it to pick between delayed and immediate
     * navigation.
     */
    private boolean kiwiBuild = AppFuntionHelper.isKIWIBIT();
    Handler handler = new Handler(Looper.getMainLooper());
    private Subscription subscription;
    private long startTime;


    @Override
    protected final void initViews3() {

    }

    @Override
    protected final int getLayoutId2() {
        return AppFuntionHelper.isKIWIBIT() ? R.layout.activity_splash : 0;
    }

    @Override
    protected final void setupStatusBar(Bundle savedInstanceState) {
        // Recorded here so prepareLocalCache can log how long startup took up to the end of cache
        // preparation.
        startTime = SystemClock.elapsedRealtime();
        super.setupStatusBar(savedInstanceState);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 已有任务被带到前台时直接关闭启动页
            finish();
        }
    }

    @Override
    protected final void initData() {
        // The cache work runs on an io thread; observeOn returns its single emission to the main
        // thread, where navigation is safe.
        subscription = Observable.create(subscriber -> prepareLocalCache(this, (Subscriber) subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SplashSubscriber(this));
    }

    public static void prepareLocalCache(SplashActivity activity, Subscriber subscriber) {

        try {
            // Runs inside the try, so a failed move or login migration is logged and the locale
            // setup and onNext below still run.
            moveCacheDir();
            LoginInfoBean info = (LoginInfoBean) CacheManager.getInstance(false).getSerializable("CACHE_LOGIN_INFO");
            if (info != null) {
                LogUtils.e("SplashActivity", "moveLoginInfo from CacheDoubleUtils to sp");
            }
            // Login info left in the old cache is copied into AccountManager, then deleted so the
            // migration happens only once.
            if (info != null) {
                AccountManager.getInstance().updateInfo(info);
                CacheManager.getInstance(false).remove("CACHE_LOGIN_INFO");
            }
        } catch (Exception e) {
            LogUtils.e("SplashActivity", e);
        }

        // The system locale is stored only when no locale is cached yet, so later launches keep
        // the first value.
        if (LocalKeyValueStore.getInstance(false).getSerializable("CACHE_NODE_LOCALE") == null) {
            Locale currentLocale = LocaleUtils.getSystemLocale(activity);
            LocalKeyValueStore.getInstance(false).put("CACHE_NODE_LOCALE", currentLocale);
        }
        long endTime = SystemClock.elapsedRealtime();
        LogUtils.d("SplashActivity", "current - startTime" + (endTime - activity.startTime));

        // Emits exactly one null item and never calls onCompleted or onError; the value carries no
        // data, only the signal to continue.
        subscriber.onNext(null);
    }


    static void navigateNext(SplashActivity splashActivity) {


        // KIWIBIT builds go through the privacy check first; otherwise a device that never saw the
        // guide is sent there and the splash closes.
        if (AppFuntionHelper.isKIWIBIT()) {
            splashActivity.kbTaskFinish();
        } else {
            AppPreferences preferences = AppPreferences.getInstance(MyApp.getInstance());
            if (preferences.isGuideShown()) {
                splashActivity.routeByLoginState();
            } else {
                splashActivity.jumpToActivity(GuideActivity.class);
                splashActivity.finish();
            }
        }
    }

    /**
     * Moves the cacheUtils folder from the internal cache path to the internal data path, building
     * both paths with trailing separators.
     */
    private static void moveCacheDir() {

        StringBuilder builder = new StringBuilder()
                .append(PathUtils.getInternalAppCachePath(MyApp.getInstance().getApplicationContext()));
        String separator = File.separator;
        String fromDir = StringBuilderHelpers.appendAll(builder, separator, "cacheUtils", separator);

        String toDir = PathUtils.getInternalAppDataPath(MyApp.getInstance().getApplicationContext()) + separator + "cacheUtils" + separator;

        FileUtils.moveDir(fromDir, toDir, new FileUtils.ReplaceCallback() {
            // Answers false whenever FileUtils asks about replacing during the move.
            @Override
            public boolean onReplace() {
                return false;
            }
        });
        LogUtils.e("moveFile", fromDir, "to", toDir);
    }

    /**
     * Waits 3000 ms on the main looper before navigating and finishing. A null target only
     * finishes the splash, and HomeActivity goes through LocationNavigator instead of a plain
     * Intent.
     */
    private void startActivityDelayed(Class<?> targetClass) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (targetClass != null) {
                    if (targetClass == HomeActivity.class) {
                        LocationNavigator.toMainActivity(SplashActivity.this);
                    } else {
                        startActivity(new Intent(SplashActivity.this, targetClass));
                    }
                }
                finish();
            }
        }, 3000);
    }

    private void routeByLoginState() {

        LoginInfoBean info = AccountManager.getInstance().getInfo();

        // No stored login info at all leads to the login screen, just like state 0.
        if (info == null) {
            if (kiwiBuild) {
                startActivityDelayed(LoginAndRegisterActivity.class);
            } else {
                jumpToActivity(LoginAndRegisterActivity.class);
                finish();
            }
            return;
        }

        // State 1 is logged in, 0 goes to login, and -1 clears the stored info before login. Any
        // other value returns without navigating or finishing.
        int infoState = info.getState();
        if (infoState == 1) { // login
            // If HomeActivity is already open, no new screen starts and the splash just closes,
            // returning to the existing one.
            if (!Utils.containsActivity(HomeActivity.class)) {
                String authorization = AppPreferences.getInstance(getActivity()).getAuthorization();
                // A pending authorization request takes priority over the Google auth check and
                // the home screen.
                if (!SpanUtils.isEmpty(authorization)) {
                    if (kiwiBuild) {
                        startActivityDelayed(AuthorizationActivity.class);
                    } else {
                        LocationNavigator.toAuthorizationActivity(SplashActivity.this);
                        finish();
                    }
                    return;
                }
                String googleAuth = AppPreferences.getInstance(getActivity()).getGoogleAuth();
                if (!SpanUtils.isEmpty(googleAuth)) {
                    // The Google auth marker is cleared before the check, so it is used at most
                    // once.
                    AppPreferences.getInstance(this).setGoogleAuth("");
                    Iterator<Activity> iterator = Utils.getActivityList().iterator();

                    List<Class<? extends Activity>> list = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Class<? extends Activity> mClass = iterator.next().getClass();
                        LogUtils.i("SplashActivity", mClass.toString());
                        list.add(mClass);
                    }
                    // When GoogleAuthActivity is already in the stack, the splash only closes so
                    // the user returns to that flow.
                    if (list.contains(GoogleAuthActivity.class)) {
                        if (kiwiBuild) {
                            startActivityDelayed(null);
                        } else {
                            finish();
                        }
                        return;
                    }
                }

                if (kiwiBuild) {
                    startActivityDelayed(HomeActivity.class);
                } else {
                    LocationNavigator.toMainActivity(SplashActivity.this);
                }
            }
            if (kiwiBuild) {
                startActivityDelayed(null);
            } else {
                finish();
            }
            return;
        }
        if (infoState == 0) {
            if (kiwiBuild) {
                startActivityDelayed(LoginAndRegisterActivity.class);
            } else {
                jumpToActivity(LoginAndRegisterActivity.class);
                finish();
            }

            return;
        }
        if (infoState == -1) {
            // Stored info is cleared first so later launches do not see state -1 again.
            AccountManager.getInstance().clearInfo();
            if (kiwiBuild) {
                startActivityDelayed(LoginAndRegisterActivity.class);
            } else {
                jumpToActivity(LoginAndRegisterActivity.class);
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 退出时使用淡出动画
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    /**
     * Routing waits for the privacy agreement flag; without it a dialog is shown, and routing
     * continues only from its agree callback.
     */
    public void kbTaskFinish() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
        boolean b = preferenceStore.getBoolean("PRIVACY_POLICY_AGREE");
        if (!b) {
            new PrivacyPolicyDialog(this, new PrivacyPolicyDialog.PrivacyAgreeListener() {
                @Override
                public void OnAgreeClick() {
                    routeByLoginState();
                }
            }).show();
            return;
        } else {
            routeByLoginState();
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late emission from navigating from a destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Clears pending delayed navigation so a closed splash does not start screens or call
        // finish three seconds later.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

}
