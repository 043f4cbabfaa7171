/*
 * Keeps one Application reference for the process and a stack of live activities, and offers
 * helpers that look up, finish or recreate activities by class or by position. init registers a
 * single ActivityLifecycleTracker on the Application. From then on the tracker's activityList
 * holds tracked activities ordered bottom to top, with the most recently created, resumed or
 * reordered one last, and every lookup here walks that list from the end. The tracker also counts
 * started activities to detect moves between foreground and background and tells registered
 * listeners. When no Application is supplied, one is fetched through reflection from the current
 * ActivityThread, and getApp runs that path lazily.
 */
package com.ai.guard.vicohome.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SpanUtils;
import com.ai.addxavlinkage.ui.GoogleAuthActivity;
import com.ai.addxbase.mvvm.BaseActivity;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.HomeActivity;

import app.push.task.PushFacade;
import app.settings.AppPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    /**
     * One shared tracker for every init call, so switching Application moves the same list and
     * counters instead of creating new ones.
     */
    private static final ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();

    /**
     * A null context falls back to the reflective lookup. Otherwise the application context is
     * used, so passing an Activity never stores the Activity itself.
     */
    public static void init(Context context) {
        if (context == null) {
            init(fetchApplication());
        } else {
            init((Application) context.getApplicationContext());
        }
    }

    /**
     * The callbacks are registered only on the first call. A later call with another Application
     * (the process started again) unregisters from the old one, clears the list and registers on
     * the new one. A call with null or with the same Application changes nothing, so repeated init
     * calls never register twice.
     */
    public static void init(final Application app) {
        if (Utils.application == null) {
            if (app == null) {
                Utils.application = fetchApplication();
            } else {
                Utils.application = app;
            }
            Utils.application.registerActivityLifecycleCallbacks(lifecycleTracker);
        } else {
            if (app != null && app != Utils.application) {
                application.unregisterActivityLifecycleCallbacks(lifecycleTracker);
                // Clearing drops activities recorded under the old Application; the new one
                // reports its own activities through the callbacks.
                lifecycleTracker.activityList.clear();

                application = app;
                application.registerActivityLifecycleCallbacks(lifecycleTracker);
            }
        }
    }

    /**
     * The first call with nothing stored also runs init, so tracking starts as a side effect. It
     * throws NullPointerException when the reflective lookup fails.
     */
    public static Application getApp() {
        if (application != null) return application;

        Application app = fetchApplication();
        init(app);
        return app;
    }

    static ActivityLifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    /**
     * Calls ActivityThread.currentActivityThread() and getApplication() by reflection. Each
     * reflection error is printed and then ends in the same NullPointerException as a null result,
     * so callers never receive null.
     */
    private static Application fetchApplication() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object currentActivityThread =
                    activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Object app = activityThreadClass.getMethod("getApplication").invoke(currentActivityThread);
            if (app == null) throw new NullPointerException("u should init first");
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }


    /**
     * Walks from the top down and finishes every live activity whose exact class is not in the
     * list. Subclasses of a listed class are still finished, because contains compares Class
     * objects. Example: with stack [Home, A, B] and list [Home], B is finished, then A.
     */
    public static void finishActivityExcept(@NonNull List<? extends Class<? extends Activity>> activityList) {
        LinkedList<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activityList.contains(activity.getClass())) {
                if (activity.isDestroyed()) continue;
                activity.setTheme(R.style.translate_theme);
                activity.finish();
            }
        }
    }

    /**
     * Starting at size - 2 leaves the last entry, the top, alive. GoogleAuthActivity instances are
     * kept as well. With zero or one tracked activity the loop never runs.
     */
    public static void finishActivityExpectTop() {
        LinkedList<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 2; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.isDestroyed()) continue;
            if (activity.getClass() == GoogleAuthActivity.class) continue;

            activity.finish();
        }
    }

    /**
     * Matches on the exact class only. GoogleAuthActivity is always kept in addition to cls.
     */
    public static void finishActivityExcept(Class cls) {
        LinkedList<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() != cls && activity.getClass() != GoogleAuthActivity.class) {
                if (activity.isDestroyed()) continue;
                activity.finish();
            }
        }
    }

    /**
     * With isLoop false, only the topmost match is handled. A matching activity that is already
     * destroyed still counts as that match, so the method returns without finishing any lower
     * instance.
     */
    public static void finishActivity(Class cls, boolean isLoop) {
//        FINISH指定的activity，反向遍历，首先找到Top 的activity
        LinkedList<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls) {
                if (!activity.isDestroyed()) {
                    activity.finish();
                }
                if (!isLoop) return;
            }
        }
    }

    /**
     * Finishes every tracked entry in bottom-to-top order, even destroyed ones. Entries leave the
     * list only later, in onActivityDestroyed.
     */
    public static void finishAllActivity() {
        LinkedList<Activity> activities = Utils.getActivityList();
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * Returns the topmost activity whose exact class is cls, whether or not it is destroyed, or
     * null when none exists. The cast holds because the class matched exactly.
     */
    public static <T extends Activity> T getActivity(Class<T> cls) {
//        找到已经存在的activity 返回出去
        LinkedList<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls) {
                return (T) activity;
            }
        }
        return null;
    }

    public static Activity getTopActivity() {
        return lifecycleTracker.findTopActivity();
    }

    /**
     * Only BaseActivity instances are considered; any other activity is skipped even when it is on
     * top. Returns null when no non-dialog BaseActivity is tracked.
     */
    public static Activity getTopActivityExceptActivityDialog() {
        LinkedList<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof BaseActivity) {
                if (!((BaseActivity) activity).isDialogActivity()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Matches the exact class in any state, destroyed included.
     */
    public static boolean containsActivity(Class cls) {
        LinkedList<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands out the tracker's own list rather than a copy, so callers see every change the
     * lifecycle callbacks make, and the tracker sees every change callers make.
     */
    public static LinkedList<Activity> getActivityList() {
        return lifecycleTracker.activityList;
    }

    /**
     * Android creates content providers before Application.onCreate, so when this provider is
     * declared, init runs early with the provider's context. Returning true reports that creation
     * succeeded.
     */
    public static final class FileProvider4UtilCode extends androidx.core.content.FileProvider {
        @Override
        public boolean onCreate() {
            com.ai.guard.vicohome.utils.Utils.init(getContext());
            return true;
        }
    }

    /**
     * Receives the transitions sent by ActivityLifecycleTracker.postStatus.
     */
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Called from onActivityDestroyed for listeners stored under the destroyed activity.
     */
    public interface ActivityDestroyListener {
        void onActivityDestroyed(Activity activity);
    }

    /**
     * Returns true only when a running process named exactly like the package has
     * IMPORTANCE_FOREGROUND. A process with another name does not count, and a null manager or an
     * empty process list gives false.
     */
    public static boolean isAppForeground() {
        @SuppressLint("WrongConstant") ActivityManager am = (ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        if (info == null || info.size() == 0) return false;
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            if (aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && aInfo.processName.equals(getApp().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the Application both when the app is in the background and when no top
     * activity is found, so callers cannot assume they receive an Activity.
     */
    public static Context getTopActivityOrApp() {
        if (isAppForeground()) {
            Activity topActivity = lifecycleTracker.findTopActivity();
            return (topActivity == null ? getApp() : topActivity);
        } else {
            return getApp();
        }
    }

    /**
     * Recreates every live tracked activity, starting from the top.
     */
    public static void recreateAllActivity() {
        LinkedList<Activity> activities = Utils.getActivityList();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.isDestroyed()) continue;
            activity.recreate();
        }
    }

    /**
     * Finishes every tracked activity that is not a HomeActivity and recreates each HomeActivity
     * instance.
     */
    public static void recreateMainActivity() {
        for (Activity activity : Utils.getActivityList()) {
            if (activity.getClass() != HomeActivity.class) {
                activity.finish();
                continue;
            }
            activity.recreate();
        }
    }

    /**
     * The branch is chosen by the stored values, and authorization is checked first. With a
     * non-empty authorization, AuthorizationActivity is started and the trailing loop runs. With a
     * non-empty Google auth and a GoogleAuthActivity already tracked, everything else is finished
     * and the method returns early; without one, the loop runs and nothing new is started. With
     * neither value, HomeActivity is started and then the loop runs.
     */
    public static void singleMainActivity(Context context) {
        if (!SpanUtils.isEmpty(AppPreferences.getInstance(context).getAuthorization())) {
            LocationNavigator.toAuthorizationActivity(context);
        } else if (!SpanUtils.isEmpty(AppPreferences.getInstance(context).getGoogleAuth())) {
            // Collects the exact class of each tracked activity and logs it, so the presence test
            // below is by class.
            AbstractCollection activities = Utils.getActivityList();
            ArrayList activityClasses = new ArrayList<>();
            Iterator iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = (Activity) iterator.next();
                LogUtils.i("Utils", new Object[]{activity.getClass().toString()});
                activityClasses.add(activity.getClass());
            }
            // 已有 Google 授权页时只保留授权页
            if (activityClasses.contains(GoogleAuthActivity.class)) {
                for (Activity activity : Utils.getActivityList()) {
                    if (activity.getClass() != GoogleAuthActivity.class) {
                        activity.finish();
                    }
                }
                return;
            }
        } else {
            LocationNavigator.toMainActivity(context);
        }
        // Keeps only HomeActivity instances on the tracked stack.
        for (Activity activity : Utils.getActivityList()) {
            if (activity.getClass() != HomeActivity.class) {
                activity.finish();
            }
        }
    }

    /**
     * activityList runs from bottom to top and never holds duplicates. foregroundCount counts
     * started activities that have not stopped. configCount goes negative when an activity stops
     * for a configuration change, so its restart is absorbed there instead of counting as a new
     * start. Example: with one started activity the count is 1. A rotation stop sets configCount
     * to -1, and the restart brings it back to 0 while foregroundCount stays 1, so no background
     * event fires.
     */
    static final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        final LinkedList<Activity> activityList = new LinkedList<>();
        /**
         * The casts elsewhere in this class treat the values as ForegroundListener.
         */
        final HashMap foregroundListeners = new HashMap<>();
        /**
         * The casts in onActivityDestroyed treat the keys as Activity instances and the values as
         * sets of ActivityDestroyListener.
         */
        final HashMap destroyListeners = new HashMap<>();
        private int foregroundCount = 0;
        private int configCount = 0;
        private boolean isBackground = false;

        /**
         * Does nothing when no listener is registered. On foreground, the badge count is reset
         * once for each listener before that listener's onForeground runs. Listener order follows
         * HashMap iteration.
         */
        private void postStatus(boolean isForeground) {
            HashMap listeners = this.foregroundListeners;
            if (listeners.isEmpty()) return;
            for (ForegroundListener listener : (Collection<ForegroundListener>) listeners.values()) {
                if (listener == null) return;
                if (isForeground) {
                    PushFacade.resetBadgeNum(MyApp.getInstance());
                    LogUtils.e("postStatue", "onForeground");
                    listener.onForeground();
                    continue;
                }
                LogUtils.e("postStatue", "onBackground");
                listener.onBackground();
            }
        }

        /**
         * Moves an activity that is already tracked to the end of the list and appends a new one,
         * keeping one entry per activity. The PermissionActivity named here is never tracked, so
         * it never becomes the top.
         */
        private void setTopActivity(Activity activity) {
            if ("com.blankj.utilcode.util.PermissionUtils$PermissionActivity".equals(activity.getClass().getName())) {
                return;
            }
            LinkedList<Activity> activities = this.activityList;
            if (activities.contains(activity)) {
                if (!activities.getLast().equals(activity)) {
                    activities.remove(activity);
                    activities.addLast(activity);
                }
            } else {
                activities.addLast(activity);
            }
        }

        /**
         * Uses the last list entry when there is one. Otherwise it reads the mActivityList map of
         * the current ActivityThread and takes the activity of the first record whose paused flag
         * is false. A found activity is added through setTopActivity, so later calls are answered
         * from the list. The listed reflection exceptions are swallowed and the result is null.
         */
        final Activity findTopActivity() {
            LinkedList<Activity> activities = this.activityList;
            if (!activities.isEmpty()) {
                Activity last = activities.getLast();
                if (last != null) return last;
            }
            // 列表为空时通过反射从 ActivityThread 中查找未暂停的 Activity
            Activity activity = null;
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Object currentActivityThread =
                        activityThreadClass.getMethod("currentActivityThread").invoke(null);
                Field activityListField = activityThreadClass.getDeclaredField("mActivityList");
                activityListField.setAccessible(true);
                Map records = (Map) activityListField.get(currentActivityThread);
                if (records != null) {
                    for (Object record : records.values()) {
                        Class recordClass = record.getClass();
                        Field pausedField = recordClass.getDeclaredField("paused");
                        pausedField.setAccessible(true);
                        if (!pausedField.getBoolean(record)) {
                            Field activityField = recordClass.getDeclaredField("activity");
                            activityField.setAccessible(true);
                            activity = (Activity) activityField.get(record);
                            break;
                        }
                    }
                }
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException
                    | NoSuchMethodException | NoSuchFieldException e) {
            }
            if (activity != null) {
                setTopActivity(activity);
            }
            return activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            setTopActivity(activity);
        }

        /**
         * Destroy listeners are matched to the activity by identity. They are notified and then
         * removed with the iterator, so each set fires only once.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            activityList.remove(activity);
            Iterator iterator = destroyListeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getKey() == activity) {
                    for (ActivityDestroyListener listener : (Set<ActivityDestroyListener>) entry.getValue()) {
                        listener.onActivityDestroyed(activity);
                    }
                    iterator.remove();
                }
            }
            if (activity != null) {
                // 清除输入法对已销毁 Activity 视图的引用，避免内存泄漏
                InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService("input_method");
                String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
                for (int i = 0; i < 4; i++) {
                    try {
                        Field field = imm.getClass().getDeclaredField(fieldNames[i]);
                        if (field != null) {
                            if (!field.isAccessible()) {
                                field.setAccessible(true);
                            }
                            Object value = field.get(imm);
                            if (value instanceof View) {
                                if (((View) value).getContext() != activity) {
                                    return;
                                }
                                field.set(imm, null);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        /**
         * The foreground event is posted only when the background flag was set, so listeners get
         * one onForeground per return, not one per resume.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivity(activity);
            if (isBackground) {
                isBackground = false;
                postStatus(true);
            }
        }

        /**
         * While the app is flagged as in the background the stack is not reordered here;
         * onActivityResumed does that. A negative configCount marks a restart after a
         * configuration change, which is absorbed instead of counted.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            if (!isBackground) {
                setTopActivity(activity);
            }
            if (configCount < 0) {
                configCount++;
            } else {
                foregroundCount++;
            }
        }

        /**
         * Example: A starts B, so B starts (count 2) and then A stops (count 1), and nothing is
         * posted. Only when the count drops to 0 or below does the app become background.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                configCount--;
            } else if (--foregroundCount <= 0) {
                isBackground = true;
                postStatus(false);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    }
}
