/*
 * Base class for the app's screens. It wraps the base context with the language helper, keeps the
 * font scale at 1.0 and styles the status bar. In onCreate it calls a fixed series of overridable
 * hooks that pick the layout, read intent extras, build views, load data and attach listeners. It
 * tracks whether the screen is shown through started, visibleToUser and backStackCount: onResume
 * and a back-stack listener mark it visible and post a page-view event, while onPause and
 * jumpToPage mark it hidden. It also owns a lazily created loading dialog, a headset plug
 * receiver, and a handler and subscription set that onDestroy clears.
 */
package com.ai.addxbase.mvvm;

import com.a4x.payment.activity.PayDialogActivity;
import com.a4x.payment.activity.PaymentFreeActivity;
import com.ai.addxbind.devicebind.ui.ConnResultActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;
import androidx.transition.Slide;

import com.a4x.tracker_core.SpmEventType;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.utils.FragmentUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.StatusBarUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.R;
import com.ai.addxbase.util.AppFuntionHelper;
import com.base.resmodule.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity implements sim.permission.PermissionResultListener, View.OnClickListener {
    /**
     * Number of pages pushed by jumpToPage and not yet popped; the screen counts as visible again
     * only when this falls back to 0.
     */
    private int backStackCount;
    /**
     * Set to this in onCreate; getContext returns null before that.
     */
    private BaseActivity context;
    private boolean dialogActivity;
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private HeadsetPlugReceiver headsetReceiver;
    /**
     * Guards onPageVisible so each visible stretch posts one page view; onPause and jumpToPage
     * reset it to false.
     */
    private boolean visibleToUser;
    /**
     * Pending callbacks on it are removed in onDestroy.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared in onDestroy, which ends whatever subscriptions subclasses added.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set in both constructors; TAG holds the same string.
     */
    public String tag;
    /** The same log tag under the name that subclasses use. */
    public String TAG;
    private LoadingDialog loadingDialog;
    private BaseActivity activity;
    /**
     * True between onStart and onStop; the back-stack listener checks it so a pop while stopped
     * does not mark the page visible.
     */
    private boolean started;

    /**
     * Turns the headset plug broadcast's state extra into hook calls: 0 calls headsetDisConnected
     * and 1 calls headsetConnected. Other values and a missing extra do nothing beyond the log
     * line.
     */
    final class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                Log.d(BaseActivity.this.tag, "HeadsetPlugReceiver----------");
                if (intent.getIntExtra("state", 0) == 0) {
                    BaseActivity.this.headsetDisConnected();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    BaseActivity.this.headsetConnected();
                }
            }
        }
    }

    public BaseActivity() {
        // Class name plus hash code in hex, e.g. "MainActivity@1b6d3586", so two instances of the
        // same screen log apart.
        this.tag = getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
        this.TAG = this.tag;
        this.backStackCount = 0;
        this.visibleToUser = false;
        this.started = false;
    }

    /**
     * Hands the layout to the AndroidX constructor; the field setup matches the no-argument
     * constructor.
     */
    public BaseActivity(int layoutId) {
        super(layoutId);
        this.tag = getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
        this.TAG = this.tag;
        this.backStackCount = 0;
        this.visibleToUser = false;
        this.started = false;
    }
    /**
     * From API 29 it masks the night bits of the current uiMode (mask 48) and compares them with
     * the night value (32). Below that only the app-wide AppCompat default counts, so
     * MODE_NIGHT_FOLLOW_SYSTEM reads as light there.
     */
    public static boolean isDarkThemeOn(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return (context.getResources().getConfiguration().uiMode & 48) == 32;
        }
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    @Override
    protected final void attachBaseContext(Context newBase) {
        // Final, so every screen gets its base context through the language helper.
        super.attachBaseContext(LanguageUtils.warpLanguageContext(newBase));
    }

    public void dismissLoadingDialog() {
        Dialog dialog = this.loadingDialog;
        // Does nothing if the dialog was never created, is not showing, or the screen is already
        // destroyed.
        if (dialog != null && dialog.isShowing() && !isDestroyed()) {
            this.loadingDialog.dismiss();
        }
    }


    /** Same as dismissLoadingDialog, under the name some screens use. */
    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    /**
     * When AppFuntionHelper.isKIWIBIT() is true, it sets the bar background from
     * kbStatusBarBackgroundColor. It then asks for the dark bar theme if statueBarDark is true,
     * the light one if statueBarLight is true, and otherwise the opposite of the dark-mode state.
     * A plain color is the fallback whenever StatusBarUtils reports failure. In every other case
     * only the translucent and colored-bar options the subclass opts into are applied.
     */
    protected void setupStatusBar(@Nullable Bundle savedInstanceState) {
        if (AppFuntionHelper.isKIWIBIT()) {
            StatusBarUtils.setStatusBarBackground(this, ContextCompat.getColor(this, kbStatusBarBackgroundColor()));
            if (statueBarDark()) {
                if (StatusBarUtils.setStatusBarDarkTheme(this, true)) {
                    return;
                }
                StatusBarUtils.setStatusBarColor(this, 1426063360);
                return;
            } else if (statueBarLight()) {
                if (StatusBarUtils.setStatusBarDarkTheme(this, false)) {
                    return;
                }
                StatusBarUtils.setStatusBarColor(this, 1426063360);
                return;
            } else {
                // In dark mode it asks for the non-dark bar theme and falls back to white; in
                // light mode it does the reverse.
                boolean result = isDarkThemeOn(this);
                if (StatusBarUtils.setStatusBarDarkTheme(this, !result)) {
                    return;
                }
                StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, result ? R.color.white : R.color.black));
                return;
            }
        }
        if (isTranslucentStatusPage()) {
            StatusBarUtils.setRootViewFitsSystemWindows(this, true);
            StatusBarUtils.setTranslucentStatus(this);
        }
        // Runs only when the subclass opts in, and the fixed color is applied only if the
        // dark-theme call returns false.
        if (shouldSetStatusBarColor() && !StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 1426063360);
        }
    }

    protected void initListeners() {
    }

    /**
     * The payment dialog screen's loading dialog cannot be cancelled. This value is read only when
     * the dialog is first created.
     */
    protected boolean isLoadingCancelable() {
        if (this instanceof PayDialogActivity) {
            return false;
        }
        return true;
    }

    /**
     * A non-null view here takes precedence over any layout id.
     */
    protected View createContentView() {
        return null;
    }

    /**
     * Runs first in onCreate, before super.onCreate and the content view.
     */
    protected void doBeforeSetContentView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * The intent's extras, handed over before any view hook runs.
     */
    protected void initIntentData(@Nullable Bundle bundle) {
    }

    /**
     * Runs right after the content view is set, before the other view hooks; tool bar screens set
     * up their bar here.
     */
    protected void initViews3() {
    }

    protected void initView() {
    }

    protected void setupViews() {
    }

    protected void init() {
    }

    protected void addListeners() {
    }

    protected void bindListeners() {
    }

    /**
     * The last hook of onCreate.
     */
    protected void setListener() {
    }

    protected void initViews() {

    }

    /**
     * When true, onKeyDown consumes the back key.
     */
    protected boolean isPaymentFreeActivity() {
        return this instanceof PaymentFreeActivity;
    }

    /**
     * The content layout. Screens name it through one of getLayoutId, getLayoutId2, getLayoutId3,
     * getLayoutResId, getLayoutRes or setLayoutId; the first that isn't 0 is used.
     */
    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    @LayoutRes
    protected int getLayoutId2() {
        return 0;
    }

    @LayoutRes
    protected int getLayoutId3() {
        return 0;
    }

    @LayoutRes
    protected int getLayoutResId() {
        return 0;
    }

    @LayoutRes
    protected int getLayoutRes() {
        return 0;
    }

    @LayoutRes
    protected int setLayoutId() {
        return 0;
    }

    /**
     * All six getters are called every time. A screen that returns 0 from all of them gets no
     * content view unless createContentView supplies one.
     */
    private int contentLayoutId() {
        int[] ids = {getLayoutId(), getLayoutId2(), getLayoutId3(), getLayoutResId(), getLayoutRes(), setLayoutId()};
        for (int id : ids) {
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    /**
     * Page-view parameters: those of getPageParams and getTrackCommonParams, in a map that the
     * caller may change.
     */
    protected Map<String, Object> getTrackParams() {
        // Common parameters are added after page parameters, so a key present in both takes the
        // common value.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> pageParams = getPageParams();
        if (pageParams != null) {
            params.putAll(pageParams);
        }
        Map<String, Object> commonParams = getTrackCommonParams();
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        return params;
    }

    /**
     * The page name (spmB) of page-view tracking; by default getPageName or getTrackPageName, and
     * null (no tracking) when neither is given.
     */
    protected String getPageSpm() {
        String name = getPageName();
        return name != null ? name : getTrackPageName();
    }

    protected String getPageName() {
        return null;
    }

    protected Map<String, Object> getPageParams() {
        return null;
    }

    protected String getTrackPageName() {
        return null;
    }

    protected Map<String, Object> getTrackCommonParams() {
        return null;
    }

    /**
     * Uses the decor view's window token, so no focused view needs to be found.
     */
    protected final void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected void initData() {
    }

    public void headsetConnected() {
    }

    public void headsetDisConnected() {
    }

    /**
     * The target screen reads the bean under the DEVICE_BEAN extra key.
     */
    protected final void startDeviceActivity(Class<? extends Activity> activityClass, DeviceBean deviceBean) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("DEVICE_BEAN", deviceBean);
        startActivity(intent);
    }

    protected final void jumpToActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * The target screen reads the serial under the DEVICE_SERIAL_NO extra key.
     */
    public final void jumpToActivityWithSerial(Class<? extends Activity> activityClass, String deviceSerial) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("DEVICE_SERIAL_NO", deviceSerial);
        startActivity(intent);
    }



    protected boolean shouldSetStatusBarColor() {
        return false;
    }

    /**
     * Posts a page-view event built on a new View of this context. With no page name, only the log
     * line runs.
     */
    protected void onPageVisible() {
        String pageSpm = getPageSpm();
        if (pageSpm != null) {
            Map<String, Object> trackParams = getTrackParams();
            // Put after the merge, so an spmB key coming from the parameters is overwritten.
            trackParams.put("spmB", pageSpm);
            Tracker.postTrack(new View(getContext()), SpmEventType.PV, trackParams);
        }
        LogUtils.d(this.tag, "onVisible");
    }

    protected boolean isTranslucentStatusPage() {
        return this instanceof ConnResultActivity;
    }

    protected void onPrepare() {

    }

    @Override
    public void onClick(View v) {
    }

    public void onMobileUse() {
    }

    public void onNetworkAvailable() {
    }

    public void onNetworkUnavailable() {
    }

    public void onWifiUse() {
    }

    public BaseActivity getActivity() {
        return this.activity;
    }

    public Handler getBaseMainHandler() {
        return this.mainHandler;
    }

    public Context getContext() {
        return this.context;
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.content.ContextWrapper, android.content.Context
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration newConfig = resources.getConfiguration();
        if (newConfig.fontScale != 1.0f) {
            newConfig.fontScale = 1.0f;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Returns the first visible fragment in the manager's list order, or null if none is visible.
     */
    public Fragment getVisibleFragment() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    public boolean isDialogActivity() {
        return this.dialogActivity;
    }

    public boolean isShowingLoadingDialog() {
        Dialog dialog = this.loadingDialog;
        return dialog != null && dialog.isShowing();
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    /**
     * Pushes the page with a 200 ms slide from the end edge, used for both enter and exit.
     */
    public void jumpToPage(BaseFragment t) {
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        slide.setDuration(200L);
        jumpToPage(t, slide, slide);
    }

    public void jumpToPageFade(BaseFragment t) {
        Fade fade = new Fade();
        fade.setDuration(200L);
        jumpToPage(t, fade, fade);
    }

    /**
     * Returns a color resource id, not a color value; setupStatusBar resolves it.
     */
    public int kbStatusBarBackgroundColor() {
        return R.color.surfaceContainerLowest;
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onBackPressed() {
        Fragment fragment = FragmentUtils.Companion.getCurrentTopFragment(getSupportFragmentManager());
        // The top BaseFragment gets the press first. A true return consumes it; anything else
        // falls through to the default handling.
        if (fragment == null || !(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.d(this.tag, "onCreate");
        this.activity = this;
        this.context = this;
        doBeforeSetContentView(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before the content view, so it applies to the
        // inflated layout.
        if (AppContextHolder.getInstance().getEnableSetActivitytyle()) {
            setTheme(R.style.com_a4x_activity_theme);
        }
        setupStatusBar(savedInstanceState);
        View contentView = createContentView();
        int layoutId;
        // createContentView wins; otherwise the first non-zero layout id is used; with neither, no
        // content view is set here.
        if (contentView != null) {
            setContentView(contentView);
        } else if ((layoutId = contentLayoutId()) != 0) {
            setContentView(layoutId);
        }
        // The view hooks run in this order: intent data, the bar (initViews3), the views, the
        // data, onPrepare; the listener hooks come last, after the headset receiver.
        initIntentData(getIntent() == null ? null : getIntent().getExtras());
        initViews3();
        initView();
        initViews();
        setupViews();
        init();
        initData();
        onPrepare();
        // Registered after onPrepare, so the headset hooks cannot fire during the view and data
        // hooks.
        this.headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(this.headsetReceiver, intentFilter);
        initListeners();
        addListeners();
        bindListeners();
        setListener();
        // Reacts only to pops. When the count drops to 0 while the screen is started, not
        // finishing and not already visible, the screen becomes visible again and posts a page
        // view. E.g. with two pages pushed, the first pop leaves 1 and does nothing; the second
        // leaves 0 and marks the screen visible. Pushes leave backStackCount unchanged here, since
        // jumpToPage has already counted them.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int newCount = BaseActivity.this.getSupportFragmentManager().getBackStackEntryCount();
                if (newCount < BaseActivity.this.backStackCount) {
                    BaseActivity.this.backStackCount = newCount;
                    if (BaseActivity.this.backStackCount == 0 && !BaseActivity.this.isFinishing() && !BaseActivity.this.isDestroyed() && BaseActivity.this.started && !BaseActivity.this.visibleToUser) {
                        BaseActivity.this.visibleToUser = true;
                        BaseActivity.this.onPageVisible();
                    }
                }
            }
        });
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    protected void onDestroy() {
        LogUtils.d(this.tag, "onDestroy");
        // The loading dialog is dismissed before super.onDestroy, while its window is still there.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        super.onDestroy();
        unregisterReceiver(this.headsetReceiver);
        this.subscriptions.clear();
        // A null token removes every pending callback and message.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the back key. It is consumed when the top BaseFragment handles it, and always on
        // the payment-free screen, so there back never reaches onBackPressed.
        if (keyCode == 4) {
            Fragment fragment = FragmentUtils.Companion.getCurrentTopFragment(getSupportFragmentManager());
            if ((fragment != null && (fragment instanceof BaseFragment) && ((BaseFragment) fragment).onBackPressed()) || isPaymentFreeActivity()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.app.Activity
    protected void onPause() {
        LogUtils.d(this.tag, "onPause");
        super.onPause();
        // Only logs the change; no event is posted when the screen is hidden.
        if (this.visibleToUser) {
            this.visibleToUser = false;
            LogUtils.d(this.tag, "onInvisible");
        }
    }

    @Override // android.app.Activity
    protected void onRestart() {
        LogUtils.d(this.tag, "onRestart");
        super.onRestart();
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.d(this.tag, "onRestoreInstanceState----");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        LogUtils.d(this.tag, "onResume");
        super.onResume();
        LanguageUtils.checkDefaultLocalLocale(this, true, true);
        // No page view is posted while a pushed page covers the screen, nor on a second resume
        // without an onPause in between.
        if (this.backStackCount == 0 && !this.visibleToUser) {
            this.visibleToUser = true;
                onPageVisible();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        LogUtils.d(this.tag, "onSaveInstanceState----");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override // android.app.Activity
    protected void onStart() {
        this.started = true;
        LogUtils.d(this.tag, "onStart");
        super.onStart();
    }

    @Override // android.app.Activity
    protected void onStop() {
        this.started = false;
        LogUtils.d(this.tag, "onStop");
        super.onStop();
    }

    /**
     * Stored only; this class itself never reads it.
     */
    public void setDialogActivity(boolean isDialogActivity) {
        this.dialogActivity = isDialogActivity;
    }

    /**
     * Creates the dialog once and reuses it, so cancelability is fixed at creation. It shows the
     * dialog only if the screen is alive and the dialog is not already showing, and returns it
     * either way.
     */
    public LoadingDialog showLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.setCancelable(isLoadingCancelable());
        }
        if (!isFinishing() && !isDestroyed() && this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
        return this.loadingDialog;
    }

    @Override // android.app.Activity
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    public boolean statueBarDark() {
        // Defaults to the dark bar theme except when isKIWIBIT is true. In that case
        // setupStatusBar falls through to the dark-mode check unless statueBarLight is overridden.
        return !AppFuntionHelper.isKIWIBIT();
    }

    public boolean statueBarLight() {
        return false;
    }

    /**
     * Counts the push and marks the screen hidden before adding the page over
     * android.R.id.content. The page is tagged and put on the back stack under its class name.
     * commitAllowingStateLoss lets the push run even after the state has been saved.
     */
    public void jumpToPage(BaseFragment t, Object enterTransition, Object exitTransition) {
        this.backStackCount++;
        if (this.visibleToUser) {
            this.visibleToUser = false;
            LogUtils.d(this.tag, "onInvisible");
        }
        FragmentActivity hostActivity = getActivity();
        // getActivity returns null before onCreate, so calling this earlier throws here.
        Objects.requireNonNull(hostActivity);
        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
        t.setEnterTransition(enterTransition);
        t.setExitTransition(exitTransition);
        transaction.add(android.R.id.content, t, t.getClass().getName());
        transaction.addToBackStack(t.getClass().getName());
        transaction.commitAllowingStateLoss();
    }
}
