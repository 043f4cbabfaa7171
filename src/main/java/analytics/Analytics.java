package analytics;

import android.os.Build;

import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.belvovia.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Reports app events to the cloud's event endpoint (/report/app/events), which also receives the
 * app info, language and country from ApiClient. Reports are fire-and-forget on the io scheduler;
 * a failure is only logged.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    /** Key of the event name in a reported map. */
    public static final String KEY_EVENT = "event";

    private Analytics() {
    }

    /**
     * The fields that every event carries; a new map on each call.
     */
    public static HashMap<String, Object> getBaseSegmentation() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", AccountManager.getInstance().getUserId());
        map.put("platform", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("device_model", Build.MODEL);
        map.put("timestamp", System.currentTimeMillis());
        return map;
    }

    /**
     * Sends one event: the base fields, the event name and [params] (which win on equal keys).
     */
    public static void reportEventToServer(String eventName, Map<String, ?> params) {
        HashMap<String, Object> map = getBaseSegmentation();
        map.put(KEY_EVENT, eventName);
        if (params != null) {
            map.putAll(params);
        }
        LogUtils.d(TAG, "report event " + map);
        ApiClient.getInstance().reportLocalEvent(map)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> LogUtils.d(TAG, "event " + eventName + " reported, result=" + response.getResult()),
                        error -> LogUtils.w(TAG, "event " + eventName + " not reported: " + error));
    }
}
