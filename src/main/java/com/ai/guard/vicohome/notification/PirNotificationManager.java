/*
 * Takes in push payloads as NotifyBean objects. Every receipt is reported to the backend tracker,
 * and pushes for another account or with notifications off are dropped. The rest are routed by
 * message type. Motion and alarm pushes pass through a de-duplication map keyed by collapse key,
 * then become in-app dialogs in foreground or system notifications with a Glide-loaded thumbnail
 * in background. Doorbell calls go to a background HandlerThread that spots repeats from a
 * ten-minute history per device serial. Other types show a dialog or post a plain notification.
 * The singleton's maps and counter are shared by all these paths, and handlerMsg must run first
 * because it stores the context used by Glide and the call flow.
 */
package com.ai.guard.vicohome.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.a4x.payment.activity.AiBotHomeWebViewActivity;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.PreferenceStore;
import com.ai.addx.model.request.ReportPushEntry;
import com.ai.addx.model.response.ShareResponseModels;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.ScreenHelper;
import com.ai.addxbind.devicebind.ui.AddDevice1Activity;
import com.ai.addxsettings.ui.SetupActivity;
import com.ai.addxsettings.ui.ZoneActivity;
import com.ai.addxsettings.ui.playback.PlaybackActivity;
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper;
import com.ai.addxvideo.doorbell.ShowDoorbellPushLiveActivity;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.account.RegisterActivity;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.NotificationHelper;
import com.ai.guard.vicohome.utils.Utils;
import com.ai.guard.vicohome.weiget.dialog.PirCallDialogFragment;
import com.ai.guard.vicohome.weiget.dialog.PirCounterDialog;
import com.ai.guard.vicohome.weiget.dialog.PirCounterDialogFragment;
import com.ai.guard.vicohome.weiget.dialog.PirDialog;
import com.ai.guard.vicohome.weiget.dialog.PirDialogFragment;
import com.ai.guard.vicohome.weiget.dialog.WarningDialogManager;
import com.alibaba.fastjson.JSON;
import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;

import savelife.SaveLifeKt;
import app.settings.AppPreferences;
import app.share.request.ShareRequestHelper;
import com.bumptech.glide.request.target.Target;
import live.event.AnalyticsEvents;
import unnamed.LogFormatter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handle notification push.
 */
public final class PirNotificationManager {
    private static final String TAG = "MsgHandlerJava";
    /**
     * Ten minutes in milliseconds (600,000), the age limit passed to recordRecentBean for the
     * per-serial history.
     */
    private static final long TEN_MINUTE = 10 * 60 * 1000;

    /**
     * Message.what codes for msgHandler. handleMessage reads a bitmap under EXTRA_BITMAP for the
     * preview code, posts dialog work to the main thread for the PIR code, and runs
     * handleCallMessage for the call code.
     */
    private static final int MSG_TYPE_PIR_PREVIEW = 0;
    private static final int MSG_TYPE_PIR = 1;
    private static final int MSG_TYPE_PIR_CALL = 2;

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile PirNotificationManager instance;
    /**
     * Bound to a dedicated HandlerThread, so call handling (including its one-second sleep) and
     * PIR message decoding run off the caller's thread.
     */
    private Handler msgHandler;
    /**
     * Device serial number mapped to the type 1, 2 and 3 beans recorded in the last ten minutes.
     * The inner ArrayList is not thread-safe, so every access is made while holding this manager's
     * monitor.
     */
    private ConcurrentHashMap<String, ArrayList<NotifyBean>> recentBeansBySerial = new ConcurrentHashMap<>();
    /**
     * Collapse key (built by buildCollapseKey) mapped to the NotificationItem that owns a
     * notification id. Entries older than ten minutes are removed on each shouldNotify call.
     */
    private ConcurrentHashMap<String, NotificationItem> notifyMap = new ConcurrentHashMap<>();
    /**
     * Glide targets still loading, one per collapse key. A newer push for the same key replaces
     * and clears the older load, so only the latest thumbnail reaches the notification.
     */
    ConcurrentHashMap<String, Target<Bitmap>> thumbnailRequests = new ConcurrentHashMap<>();

    /**
     * Context from the most recent handlerMsg call. It stays null until then, and
     * dispatchPirNotification and handleCallMessage pass it to Glide.
     */
    private Context context;
    /**
     * When false, getPirActivity returns null, so no in-app PIR or call dialog is shown.
     */
    private boolean enablePir = true;

    /**
     * Running number written into each counter dialog intent. It is pre-incremented by the two
     * builders and set back to zero by resetMsgCount.
     */
    private int msgCount;

    /**
     * Activities during which getPirActivity refuses to show PIR dialogs, matched by exact class
     * name.
     */
    static final String[] blockBindActivityNames = {
            RegisterActivity.class.getName(),
            AddDevice1Activity.class.getName(),
            AiBotHomeWebViewActivity.class.getName()};

    private PirNotificationManager() {
        HandlerThread thread = new HandlerThread("MsgHandlerThread");
        thread.start();
        // The callback receives this manager, so messages processed on the handler thread can
        // reach its maps and context.
        msgHandler = new Handler(thread.getLooper(), new PirMessageCallback(this));

        AppPreferences.getInstance(MyApp.getInstance().getApplicationContext()).getNotifySwitch();
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls cheap, and the
     * second check inside the lock stops two threads from each building an instance.
     */
    public static PirNotificationManager getInstance() {
        if (instance == null) {
            synchronized (PirNotificationManager.class) {
                if (instance == null) {
                    instance = new PirNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Compares exact class names, so a subclass of a listed activity is not blocked.
     */
    public static boolean shouldBlockBindNotify(Activity activity) {
        for (String cls : blockBindActivityNames) {
            if (cls.equals(activity.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    public boolean checkCanShowDialog(Activity activity) {
        return !(activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * Applies only when the push asks for the check and a local node is known. If the local node
     * is empty, the push is accepted. Otherwise any mismatch in user id, tenant id or node reports
     * push_check_errors with the trace id and rejects the push.
     */
    public boolean checkNofication(NotifyBean notifyBean) {
        boolean should = true;

        LogUtils.d(TAG, "handlerMsg---------checkNofication:" + "notifyBean---isCheckPushIntent:" + notifyBean.isCheckPushIntent() + "---userID:" + notifyBean.getUserId() + "----tenantId:" + notifyBean.getTenantId() + "---node:" + notifyBean.getNode());
        LogUtils.d(TAG, "handlerMsg---------checkNofication" + "---localInfo:---userID:" + AccountManager.getInstance().getUserId() + "----tenantId:" + AppContextHolder.getInstance().getmTenantId() + "---node:" + AccountManager.getInstance().getNode());

        if (notifyBean.isCheckPushIntent()) {
            if (!TextUtils.isEmpty(AccountManager.getInstance().getNode())) {
                //如果当前用户token获取到了，但是当前用户token和推送的token不一致,则不接收这次推送
                if (notifyBean.getUserId() != AccountManager.getInstance().getUserId() ||
                        !notifyBean.getTenantId().equals(AppContextHolder.getInstance().getmTenantId()) ||
                        !notifyBean.getNode().equals(AccountManager.getInstance().getNode())) {
                    new PushTrack.Event("push_check_errors").with("traceId", notifyBean.getTraceId()).report();
                    should = false;
                }
            }
        }

        LogUtils.d(TAG, androidx.test.internal.runner.SharedHelpers.concat("handlerMsg---------checkNofication:", should));
        return should;
    }

    /**
     * Order matters here. The receipt is reported before any filtering, then the account check,
     * the login check and the notification switch each end processing when they fail, and only
     * then is the push routed by type. An unknown type throws a Throwable, so callers must catch
     * it.
     */
    public void handlerMsg(Context context, NotifyBean notifyBean, int expectedPushType, int actualPushType) throws Throwable {
        this.context = context;
        SaveLifeKt.applySaveLife(context);

        ReportPushEntry reportPushEntry = new ReportPushEntry();
        reportPushEntry.setPhoneModel(Build.MODEL);
        // Push type 1 maps to "high" and 2 to "normal". Any other value leaves the priority unset,
        // and the actual priority below follows the same mapping.
        if(expectedPushType == 1){
            reportPushEntry.setExpectedPriority("high");
        } else if (expectedPushType == 2) {
            reportPushEntry.setExpectedPriority("normal");
        }

        if(actualPushType == 1){
            reportPushEntry.setActualPriority("high");
        } else if (actualPushType == 2) {
            reportPushEntry.setActualPriority("normal");
        }

        if(notifyBean != null){
            reportPushEntry.setMsgId(notifyBean.getMsgId());
            reportPushEntry.setMsgType(notifyBean.getMsgType());
            reportPushEntry.setPushType(notifyBean.getPushType());
            reportPushEntry.setTimestamp(notifyBean.getTimestamp());
            reportPushEntry.setTraceId(notifyBean.getTraceId());
            reportPushEntry.setVideoEvent(notifyBean.getVideoEvent());
            reportPushEntry.setPushNode(notifyBean.getNode());
            reportPushEntry.setPushTenantId(notifyBean.getTenantId());
            reportPushEntry.setPushUserId(notifyBean.getUserId()+"");
        }
        reportPushEntry.setLocalNode(AccountManager.getInstance().getNode());

        // Sent before the null check, so even a push with no bean is counted as received.
        AnalyticsEvents.getBackEndTrackManager().reportReceiver(reportPushEntry);

        if (notifyBean == null) {
            return;
        }

        if(!checkNofication(notifyBean))return;

        LogUtils.d(TAG, "handlerMsg---------notifyBean:" + JSON.toJSONString(notifyBean));
        if (!AccountManager.getInstance().isLogin()) {
            LogUtils.w(TAG, "handlerMsg---------is not Logined");
            return;
        }

        // Alarm types 502 to 504 post the refresh event before the notification switch is checked,
        // so the alarm UI updates even when notifications are suppressed. They are also handled
        // again by the type switch below.
        switch (notifyBean.getMsgType()) {
            case 502:
            case 503:
            case 504:
                RxBus.getDefault().post(notifyBean, "EVENT_REFRESH_ALARM_DELAY_UI");
                LogUtils.d("AlarmTipLayout", "AlarmTipLayout---handlerAlarmNotification type:" + notifyBean.getMsgType());
                break;
        }

        boolean isNeedShowNotification = AppUtils.isNeedShowNotification();
        if (!isNeedShowNotification) {
            LogUtils.w(TAG, "handlerMsg---------is not isNeedShowNotification");
            return;
        }

        // Ensures the notification channel exists before any branch below posts a notification.
        NotificationHelper.checkNotificationChannel(this.context);

        final int type = notifyBean.getMsgType();
        ConcurrentHashMap<String, ArrayList<NotifyBean>> recentBeansMap = recentBeansBySerial;
        switch (type) {
            case 1:
            case 2: {
                // shouldNotify runs before the bean is recorded, and the bean is recorded whether
                // or not it will be shown. Repeats therefore still appear in the per-serial
                // history.
                boolean should = shouldNotify(notifyBean);
                synchronized (this) {
                    recordRecentBean(recentBeansMap, notifyBean, TEN_MINUTE);
                }
                if (should) {
                    dispatchPirNotification(notifyBean);
                }
                break;
            }
            // Doorbell call, handled on the message thread.
            case 3: {
                // The result is ignored. The call matters for its effect on notifyMap: a new
                // collapse key gets a notification id stored on the bean, which the call
                // notification and DoorbellHelper use later.
                shouldNotify(notifyBean);
                synchronized (this) {
                    // The call is recorded before being queued, so when handleCallMessage counts
                    // matching trace ids the current bean is already in the list.
                    recordRecentBean(recentBeansMap, notifyBean, TEN_MINUTE);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_NOTIFY_BEAN", notifyBean);
                Message message = new Message();
                message.what = MSG_TYPE_PIR_CALL;
                message.setData(bundle);
                // Queued to the handler thread, where handleCallMessage may sleep and start Glide
                // loads without blocking this caller.
                msgHandler.sendMessage(message);
                break;
            }
            // Refresh the device list in foreground, otherwise post a notification.
            case 401:
            case 402: {
                if (AppUtils.isAppForeground()) {
                    androidx.test.internal.runner.SharedHelpers.postEmptyEvent(RxBus.getDefault(), "REFRESH_DEVICE_LIST");
                } else {
                    // showLowBatteryNotification serves as the generic title and content
                    // notification for every non-PIR type in this switch, not only battery pushes.
                    showLowBatteryNotification(notifyBean.getTitle(), notifyBean.getContent(), notifyBean.getChannelId(), MyApp.getInstance());
                }
                break;
            }
            // Show the share dialog in foreground, otherwise post a notification.
            case 102: {
                if (AppUtils.isAppForeground()) {
                    Activity activity = Utils.getTopActivity();
                    ShareResponseModels.ShareDialogModel dialogModel = new ShareResponseModels.ShareDialogModel();
                    // Assumes the share push carries both device and share info; the dialog is
                    // built from the admin name and email.
                    dialogModel.setDeviceName(notifyBean.getDevice().getDeviceName());
                    dialogModel.setSerialNumber(notifyBean.getDevice().getSerialNumber());
                    dialogModel.setAdminName(notifyBean.getShareInfo().getAdminName());
                    dialogModel.setAdminEmail(notifyBean.getShareInfo().getAdminEmail());
                    ShareRequestHelper.showDialogWhenReceivePush(activity, dialogModel,
                            new androidx.camera.camera2.internal.compat.workaround.SingleTargetCallback(activity, 19));

                } else {
                    showLowBatteryNotification(notifyBean.getTitle(), notifyBean.getContent(), notifyBean.getChannelId(), MyApp.getInstance());
                }
                // Runs in both branches, so the stored home location is reset whenever a type 102
                // push arrives.
                PreferenceStore.getInstance(this.context).put("KEY_LAST_HOME_LOCATION", -999);
                break;
            }
            // Share request.
            case 101: {
                // The share request is handled with the top activity even in background, and a
                // notification is also posted when the app is not in foreground.
                ShareRequestHelper.dealShareRequestWithUI(Utils.getTopActivity());
                if (!AppUtils.isAppForeground()) {
                    showLowBatteryNotification(notifyBean.getTitle(), notifyBean.getContent(), notifyBean.getChannelId(), MyApp.getInstance());
                }
                break;
            }
            // Show a warning dialog in foreground, otherwise post a notification.
            case 301: {
                if (AppUtils.isAppForeground()) {
                    WarningDialogManager.showWarningDialog(notifyBean.getTitle(), notifyBean.getContent());
                } else {
                    showLowBatteryNotification(notifyBean.getTitle(), notifyBean.getContent(), notifyBean.getChannelId(), MyApp.getInstance());
                }
                break;
            }
            case 501:
            case 502:
            case 503:
            case 504: {
                // Alarm types only pass through the collapse-key de-duplication. They are not
                // recorded in the per-serial call history.
                if (shouldNotify(notifyBean)) {
                    dispatchPirNotification(notifyBean);
                }
                break;
            }
            default: {
                // Any message type not listed above ends up here and is thrown to the caller.
                throw new Throwable(String.format("unknow msg type ,pushType=%s,msgType=%d", notifyBean.getPushType(), notifyBean.getMsgType()));
            }
        }
    }

    public static void handleMessage(PirNotificationManager manager, Message message) {
        Bundle data = message.getData();
        // Every message sent here carries its bean under KEY_NOTIFY_BEAN. A message without one is
        // logged and ignored whatever its code.
        NotifyBean notifyBean = (NotifyBean) data.getParcelable("KEY_NOTIFY_BEAN");
        if (notifyBean == null) {
            LogUtils.e(TAG, "init--notifyBean is null");
            return;
        }
        LogUtils.d(TAG, " to Handler msg----getTimestamp:" + notifyBean.getTimestamp() + "getVideoEvent" + notifyBean.getVideoEvent() + "getTraceId" + notifyBean.getTraceId());
        switch (message.what) {
            case MSG_TYPE_PIR_PREVIEW:
                showPirNotification(notifyBean, (Bitmap) data.getParcelable("EXTRA_BITMAP"));
                break;
            case MSG_TYPE_PIR: {
                String videoEvent = notifyBean.getVideoEvent();
                Looper mainLooper = MyApp.getInstance().getMainLooper();
                // Posts a TwoArgumentRunnable with the manager, bean and video event to the main
                // looper, since fragment transactions for dialogs must run on the main thread.
                new Handler(mainLooper).post(new androidx.camera.core.processing.TwoArgumentRunnable(manager, 4, notifyBean, videoEvent));
                break;
            }
            case MSG_TYPE_PIR_CALL:
                handleCallMessage(manager, notifyBean);
                break;
        }
    }

    /**
     * Decides whether a doorbell call is new or a repeat and then rings, shows or refreshes
     * accordingly. It runs on the handler thread after handlerMsg has already recorded the bean.
     */
    private static void handleCallMessage(PirNotificationManager manager, NotifyBean notifyBean) {
        // 1 for the first call of a trace, 2 when the same call was already received.
        int ret = 1;
        // Locks the same monitor that handlerMsg holds while recording, so the list is not changed
        // during the scan.
        synchronized (manager) {
            ArrayList<NotifyBean> recentBeans = manager.recentBeansBySerial.get(notifyBean.getDevice().getSerialNumber());
            if (recentBeans != null) {
                int sameCallCount = 0;
                for (NotifyBean recentBean : recentBeans) {
                    // Matches on trace id only within the same device serial and the last ten
                    // minutes. Beans whose timestamps have aged out are no longer in the list.
                    if (notifyBean.getTraceId().equals(recentBean.getTraceId())) {
                        if (recentBean.getMsgType() == 3) {
                            sameCallCount++;
                        }
                        // Copies the image url of any earlier bean with the same trace id, so a
                        // repeated push without a thumbnail still shows one. The current bean is
                        // in the list too and copies its own url. Beans without a library are
                        // skipped.
                        if (recentBean.getLibrary() != null && notifyBean.getLibrary() != null
                                && !TextUtils.isEmpty(recentBean.getLibrary().getImageUrl())) {
                            notifyBean.getLibrary().setImageUrl(recentBean.getLibrary().getImageUrl());
                        }
                    }
                }
                // Example: the first push with trace T finds only itself as a type 3 bean, so the
                // count is 1 and ret stays 1. A second push with T finds two, so ret becomes 2.
                if (sameCallCount > 1) {
                    ret = 2;
                }
            }
        }
        LogUtils.d(TAG, LogFormatter.wrapInt(ret, "State.CALL----ret:", "---notifyBean:").append(JSON.toJSONString(notifyBean)).toString());
        // If the live doorbell screen is already on top, a repeat with an image only refreshes its
        // thumbnail through RxBus, and nothing else happens for any call.
        Activity topActivity = Utils.getTopActivityExceptActivityDialog();
        if (topActivity instanceof ShowDoorbellPushLiveActivity) {
            if (ret > 1 && notifyBean.getLibrary() != null && !TextUtils.isEmpty(notifyBean.getLibrary().getImageUrl())) {
                LogUtils.d(TAG, "State.CALL----refresh img");
                RxBus.getDefault().post(notifyBean.getLibrary().getImageUrl(), "EVENT_DOORBELL_THUMB_IMG");
            }
            LogUtils.d(TAG, "State.CALL----showing call activity");
            return;
        }
        LogUtils.d(TAG, "State.CALL--getTimestamp:" + notifyBean.getTimestamp() + "--currentTimeMillis:" + System.currentTimeMillis());
        // Ignore calls older than one minute.
        if (notifyBean.getTimestamp() + 60 > System.currentTimeMillis() / 1000L) {
            if (AppUtils.isAppForeground()) {
                // In foreground, a first call posts a TaskDispatcher with the manager and bean to
                // the main looper. A repeat only asks the open call UI to refresh its image.
                if (ret == 1) {
                    Looper mainLooper = MyApp.getInstance().getMainLooper();
                    new Handler(mainLooper).post(new androidx.camera.core.impl.utils.TaskDispatcher(17, manager, notifyBean));
                } else {
                    RxBus.getDefault().post(notifyBean, "event_refresh_call_image");
                }
            } else {
                // In background, the screen is woken and this handler thread pauses one second
                // before ringing. An interrupt only prints the trace and the flow continues.
                ScreenHelper.Companion.getInstance().lightScreenWakeup();
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DoorbellHelper.Companion doorbellHelper = DoorbellHelper.Companion;
                doorbellHelper.getINSTANCE().playLocalDoorBell(notifyBean.getDevice().getSerialNumber());
                // Passes the notification id that shouldNotify assigned to this call's collapse
                // key, keyed by device serial.
                doorbellHelper.getINSTANCE().setNotificationId(notifyBean.getDevice().getSerialNumber(), notifyBean.getNotificationId());
                if (notifyBean.getLibrary() != null && notifyBean.getLibrary().getImageUrl() != null
                        && !TextUtils.isEmpty(notifyBean.getLibrary().getImageUrl())) {
                    // Uses the context saved by handlerMsg. CallThumbnailTarget receives the
                    // manager and bean for when the bitmap arrives; without an image URL the
                    // notification is posted at once with no picture.
                    Glide.with(manager.context).asBitmap().load(notifyBean.getLibrary().getImageUrl())
                            .into(new CallThumbnailTarget(manager, notifyBean, notifyBean));
                } else {
                    showCallNotification(notifyBean, null);
                }
                // Players on these screens are stopped before the doorbell activity is opened.
                if (topActivity instanceof HomeActivity
                        || topActivity instanceof PlaybackActivity
                        || topActivity instanceof SetupActivity
                        || topActivity instanceof ZoneActivity) {
                    RxBus.getDefault().post("", "event_stop_all_player");
                }
                LogUtils.d(TAG, "DoorBellMonitor----to jumpDoorbellActivity--sn:" + notifyBean.getDevice().getSerialNumber());
                // Opens the doorbell activity right after the thumbnail load is started, without
                // waiting for it.
                DoorbellHelper.jumpDoorbellActivity(manager.context, notifyBean.getDevice().getSerialNumber(), false, false,
                        notifyBean.getTimestamp(), notifyBean.getContent());
            }
        } else {
            LogUtils.w(TAG, "DoorBell push time > one minute");
        }
    }

    /**
     * Static overload with a manager parameter that just delegates; the manager is not used.
     */
    static void showCallNotification(PirNotificationManager manager, NotifyBean notifyBean, Bitmap bitmap) {
        showCallNotification(notifyBean, bitmap);
    }

    static void showPirNotification(PirNotificationManager manager, NotifyBean notifyBean, Bitmap bitmap) {
        showPirNotification(notifyBean, bitmap);
    }

    /**
     * A random id per call means each of these notifications stands alone and is never replaced by
     * a later one.
     */
    private static void showLowBatteryNotification(String title, String content, String channelId, Application application) {
        int id = new Random().nextInt();
        NotificationManagerCompat.from(application).notify(
                id, NotificationHelper.generateLowBatteryNotification(application, title, content, channelId));
    }

    /**
     * Returns whether a notification may be shown for this bean, and assigns notification ids. A
     * null bean or trace id returns true without touching the map. Otherwise stale entries are
     * pruned, an existing key lets its NotificationItem decide, and a new key creates an item and
     * stores its id on the bean. Being synchronized, it shares a lock with the synchronized blocks
     * in handlerMsg.
     */
    private synchronized boolean shouldNotify(NotifyBean notifyBean) {
        if (notifyBean == null || notifyBean.getTraceId() == null) {
            return true;
        }
        LogUtils.d(TAG, "optNotifyBeanId---msgType:" + notifyBean.getMsgType() + " traceId:" + notifyBean.getTraceId());
        long nowTime = System.currentTimeMillis();
        //删除过期消息
        boolean canShow = true;
        Set<Map.Entry<String, NotificationItem>> entries = notifyMap.entrySet();
        if (!entries.isEmpty()) {
            // Keys are collected first and removed after the loop, so the entry set is not changed
            // while it is being iterated.
            ArrayList<String> needRemove = new ArrayList<>();
            for (Map.Entry<String, NotificationItem> entry : entries) {
                // Example: an item notified at time t is removed on the first call after t +
                // 600,000 ms.
                if (entry.getValue().getNotifyTime() + 10 * 60 * 1000 < nowTime) {
                    LogUtils.d(TAG, "optNotifyBeanId---timeout--->" + entry.getKey());
                    needRemove.add(entry.getKey());
                }
            }
            if (!needRemove.isEmpty()) {
                for (String key : needRemove) {
                    notifyMap.remove(key);
                }
            }
        }

        String conbainKey = buildCollapseKey(notifyBean);
        if (notifyMap.containsKey(conbainKey)) {
            LogUtils.d(TAG, "mNotifyMap---contain traceid:" + notifyBean.getTraceId() + " conbainKey:" + conbainKey);
            NotificationItem findItem = notifyMap.get(conbainKey);
            if (findItem != null) {
                canShow = findItem.acceptNewNotifyBean(notifyBean);
            }
        } else {
            // Example: for a new key "K1", an item is created with the identity hash of that key
            // string, the id is written onto the bean, and canShow stays true.
            int notificationId = System.identityHashCode(conbainKey);
            LogUtils.d(TAG, "mNotifyMap--not contain traceid:" + notifyBean.getTraceId() + "---notificationId:" + notificationId + " conbainKey:" + conbainKey);
            NotificationItem item = NotificationItem.create(notificationId, notifyBean);
            notifyBean.setNotificationId(notificationId);
            notifyMap.put(conbainKey, item);

        }
        return canShow;
    }

    /**
     * Returns null unless PIR dialogs are enabled and the top activity (ignoring dialog
     * activities) is in portrait, not in the block list, a FragmentActivity, and neither finishing
     * nor destroyed. A null top activity fails the instanceof test.
     */
    private FragmentActivity getPirActivity() {
        if (!enablePir) {
            LogUtils.d(TAG, "enablePir=false,ignore msg");
            return null;
        }
        Activity activity = Utils.getTopActivityExceptActivityDialog();
        if (activity != null) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LogUtils.d(TAG, "topActivity is Horizontal ,ignore msg");
                return null;
            }
            if (shouldBlockBindNotify(activity)) {
                LogUtils.d(TAG, "shouldBlockBindNotify=true,ignore msg");
                return null;
            }
        }
        if (!(activity instanceof FragmentActivity)) {
            LogUtils.d(TAG, "top Activity is not fragmentActivity");
            return null;
        }
        if (!checkCanShowDialog(activity)) {
            LogUtils.d(TAG, "can not show dialog in topActivity");
            return null;
        }
        return (FragmentActivity) activity;
    }

    public void setEnablePir(boolean enablePir) {
        this.enablePir = enablePir;
    }

    /**
     * After a reset the next counter intent carries 1, because the builders pre-increment.
     */
    public void resetMsgCount() {
        msgCount = 0;
    }

    // Records the bean under its device serial number and drops the ones older than expireTime.
    private static void recordRecentBean(
            ConcurrentHashMap<String, ArrayList<NotifyBean>> serialBeansMap, NotifyBean notifyBean, long expireTime) {
        // Callers hold the manager's lock, which keeps the containsKey, put and get sequence
        // consistent with readers in handleCallMessage.
        long nowTime = System.currentTimeMillis();
        String serial = notifyBean.getDevice().getSerialNumber();
        if (!serialBeansMap.containsKey(serial)) {
            serialBeansMap.put(serial, new ArrayList<>());
        }
        ArrayList<NotifyBean> serialList = serialBeansMap.get(serial);
        // The bean is added before pruning, so a bean whose own timestamp is already over ten
        // minutes old is added and then dropped straight away.
        serialList.add(notifyBean);

        // Prune expired events.
        ArrayList<NotifyBean> dropList = new ArrayList<>();
        for (NotifyBean droppedOne : serialList) {
            // Timestamps are in seconds and expireTime in milliseconds. Example: a bean stamped
            // 1000 s has a cutoff of 1,600,000 ms and is dropped once now passes it.
            if (droppedOne.getTimestamp() * 1000L + expireTime < nowTime) dropList.add(droppedOne);
        }
        serialList.removeAll(dropList);
    }

    /**
     * Posts the PIR notification under the bean's notification id, so a later bean sharing that id
     * replaces it. The summary uses one fixed id, so each post replaces the previous summary. The
     * top activity is used as context when there is one, otherwise the application.
     */
    static void showPirNotification(NotifyBean notifyBean, Bitmap bitmap) {
        LogUtils.d(TAG, "onThumbnailGetComplete bitmap == null :" + (bitmap == null));
        ContextWrapper context = Utils.getTopActivity();
        if (context == null) {
            context = MyApp.getInstance();
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Notification notification = NotificationHelper.generateBigPictureStyleNotification(context, notifyBean, bitmap, 1);
        notificationManager.notify(notifyBean.getNotificationId(), notification);
        Notification SummaryNotification = NotificationHelper.createSummaryNotification(context, notifyBean.getChannelId(), 1);
        notificationManager.notify(10241024, SummaryNotification);
    }

    /**
     * Same flow as showPirNotification, but passes 2 instead of 1 to both notification builders,
     * and it uses the same fixed summary id.
     */
    static void showCallNotification(NotifyBean notifyBean, Bitmap bitmap) {
        LogUtils.d(TAG, "showCallNotification=====bitmap == null :" + (bitmap == null));
        ContextWrapper context = Utils.getTopActivity();
        if (context == null) {
            context = MyApp.getInstance();
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Notification notification = NotificationHelper.generateBigPictureStyleNotification(context, notifyBean, bitmap, 2);
        notificationManager.notify(notifyBean.getNotificationId(), notification);
        Notification SummaryNotification = NotificationHelper.createSummaryNotification(context, notifyBean.getChannelId(), 2);
        notificationManager.notify(10241024, SummaryNotification);
    }


    /**
     * Alarm types 501 to 504 all get the suffix 1000, so alarms with the same collapse key share
     * one entry. Example: key "K" with type 502 gives "K1000", and with type 1 gives "K1".
     */
    private static String buildCollapseKey(NotifyBean notifyBean) {
        int msgType = notifyBean.getMsgType();
        if (notifyBean.getMsgType() == 501 ||
                notifyBean.getMsgType() == 502 ||
                notifyBean.getMsgType() == 503 ||
                notifyBean.getMsgType() == 504) {
            msgType = 1000;
        }
        return notifyBean.getCollapseKey() + msgType;
    }

    /**
     * Looks up the three dialog fragments by tag. A counter that is already showing is updated. An
     * open call or PIR dialog gets a new counter added. With none open, the full PIR dialog is
     * shown.
     */
    public static void showPirDialog(PirNotificationManager manager, NotifyBean notifyBean, String videoEvent) {
        FragmentActivity activity = manager.getPirActivity();
        if (activity == null) return;

        PirDialogFragment pirDialog = (PirDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PirDialogFragment");
        PirCallDialogFragment pirCallDialogFragment = (PirCallDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PirCallDialogFragment");

        PirCounterDialogFragment pirCounterDialogFragment = (PirCounterDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PirCounterDialogFragment");
        boolean pirShow = pirDialog != null && pirDialog.isAdded();
        boolean pirCallShow = pirCallDialogFragment != null && pirCallDialogFragment.isAdded();
        boolean pirCounterShow = pirCounterDialogFragment != null && pirCounterDialogFragment.isAdded();
        LogUtils.d(TAG, "pirDialog is show=" + pirShow + "pirCallShow" + pirCallShow + ", pirCounterDialog show=" + pirCounterShow);

        // If a dialog is already showing, show or update the counter dialog instead.
        if (pirCounterShow) {
            // When both a call and a PIR dialog are open, the counter is sized from the call
            // dialog.
            Intent intent = pirCallShow ? manager.buildCounterIntentForCall(activity, pirCallDialogFragment) : manager.buildCounterIntent(activity, pirShow, pirDialog);
            pirCounterDialogFragment.handlerIntent(intent);
        } else {
            if (pirCallShow) {
                FragmentManager fm = activity.getSupportFragmentManager();
                PirCounterDialogFragment counterDialog = new PirCounterDialogFragment();
                Intent intenter = manager.buildCounterIntentForCall(activity, pirCallDialogFragment);
                counterDialog.handlerIntent(intenter);
                // commitAllowingStateLoss lets the add go through after state has been saved,
                // rather than throw.
                fm.beginTransaction().add(counterDialog, "PirCounterDialogFragment").commitAllowingStateLoss();
            } else if (pirShow) {
                FragmentManager fm = activity.getSupportFragmentManager();
                PirCounterDialogFragment counterDialog = new PirCounterDialogFragment();
                Intent intenter = manager.buildCounterIntent(activity, true, pirDialog);
                counterDialog.handlerIntent(intenter);
                fm.beginTransaction().add(counterDialog, "PirCounterDialogFragment").commitAllowingStateLoss();
            } else {
                FragmentManager fm = activity.getSupportFragmentManager();
                PirDialogFragment dialogFragment = new PirDialogFragment();
                // The bean and video event travel inside a bundle under EXTRA_BUNDLE, the same
                // layout showCallDialog uses.
                Intent intent = new Intent(activity, PirDialog.class);
                Bundle bundler = new Bundle();
                bundler.putParcelable("KEY_NOTIFY_BEAN", notifyBean);
                bundler.putSerializable("VIDEO_EVENT", videoEvent);
                intent.putExtra("EXTRA_BUNDLE", bundler);
                dialogFragment.handlerIntent(intent);
                fm.beginTransaction().add(dialogFragment, "PirDialogFragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Adds a new call dialog fragment each time it runs, provided getPirActivity returns an
     * activity. It does not look for an existing one.
     */
    public static void showCallDialog(PirNotificationManager manager, NotifyBean notifyBean) {
        FragmentActivity activity = manager.getPirActivity();
        if (activity == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        PirCallDialogFragment pirCallDialogFragment = new PirCallDialogFragment();
        Intent intent = new Intent(activity, PirCallDialogFragment.class);
        Bundle bundler = new Bundle();
        bundler.putParcelable("KEY_NOTIFY_BEAN", notifyBean);
        intent.putExtra("EXTRA_BUNDLE", bundler);
        pirCallDialogFragment.handlerIntent(intent);
        fm.beginTransaction().add(pirCallDialogFragment, "PirCallDialogFragment").commitAllowingStateLoss();
    }

    /**
     * The dialog height is included only when a PIR dialog is showing. The count is
     * pre-incremented, so after a reset the first counter shows 1.
     */
    private Intent buildCounterIntent(FragmentActivity activity, boolean hasPirDialog, PirDialogFragment pirDialog) {
        Intent intent = new Intent(activity, PirCounterDialog.class);
        if (hasPirDialog) {
            intent.putExtra("extra_pir_dialog_height", pirDialog.getCurrentDialogHeight());
        }
        intent.putExtra("extra_msg_count", ++msgCount);
        return intent;
    }

    /**
     * Always includes the call dialog's current height along with the next count.
     */
    private Intent buildCounterIntentForCall(FragmentActivity activity, PirCallDialogFragment pirCallDialogFragment) {
        Intent intent = new Intent(activity, PirCounterDialog.class);
        intent.putExtra("extra_pir_dialog_height", pirCallDialogFragment.getCurrentDialogHeight());
        intent.putExtra("extra_msg_count", ++msgCount);
        return intent;
    }

    /**
     * True only for motion types 1 and 2 and alarm types 501 to 504, the same set handlerMsg
     * routes into dispatchPirNotification.
     */
    public static boolean shouldHandleNormalPir(int msgType) {
        return msgType == 1 ||
                msgType == 2 ||
                msgType == 501 ||
                msgType == 502 ||
                msgType == 503 ||
                msgType == 504;
    }

    /**
     * In foreground, the bean is queued to the handler thread to become an in-app dialog. In
     * background, it becomes a system notification whose thumbnail is loaded first when a URL
     * exists.
     */
    private void dispatchPirNotification(NotifyBean notifyBean) {
        if (AppUtils.isAppForeground()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_NOTIFY_BEAN", notifyBean);
            Message message = new Message();
            message.what = MSG_TYPE_PIR;
            message.setData(bundle);

            LogUtils.d(TAG, "showPirDialog: msgType= " + notifyBean.getMsgType());
            if (shouldHandleNormalPir(notifyBean.getMsgType())) {
                msgHandler.sendMessage(message);
            } else {
                LogUtils.w(TAG, "showPirDialog---type--error");
            }
        } else {
            // Load the thumbnail, cancelling an earlier request for the same key.
            String collapseKey = buildCollapseKey(notifyBean);
            // A missing library or empty URL posts the notification at once without a picture.
            String thumbnailUrl = notifyBean.getLibrary() != null ? notifyBean.getLibrary().getImageUrl() : null;
            if (TextUtils.isEmpty(thumbnailUrl)) {
                showPirNotification(notifyBean, null);
            } else {
                PirThumbnailTarget requestTarget = new PirThumbnailTarget(this, notifyBean, collapseKey, notifyBean);
                // put returns the target that was still loading for this key. Clearing it cancels
                // that load, so only the newest push per collapse key produces a notification.
                Target<Bitmap> replacedRequestTarget = thumbnailRequests.put(collapseKey, requestTarget);
                if (replacedRequestTarget != null) {
                    LogUtils.d(TAG, com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers.concat("showPirNotification cancel old request, key=", collapseKey));
                    Glide.with(context).clear(replacedRequestTarget);
                }
                Glide.with(context).asBitmap().load(thumbnailUrl).into(requestTarget);
            }
        }
    }
}
