/*
 * Lazily created singleton that uploads live-session lifecycle reports to the server. Each report
 * method copies its arguments into a fresh LiveUploadEntry and logs it as JSON. It then starts the
 * matching ApiClient upload, doing the network work on the IO scheduler and delivering results on
 * the Android main thread. The resulting Subscription is stored in the shared SparseArray under a
 * fixed key per report type, and release() unsubscribes every stored entry.
 */
package live.event;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.request.LiveUploadEntry;
import com.ai.addxnet.ApiClient;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LiveEventManager {
    private static final String tag = "LiveEventManager";
    @SuppressLint("StaticFieldLeak")
    private static volatile LiveEventManager instance;
    // Pending upload subscriptions, keyed by event type
    SparseArray<Subscription> subscriptions = new SparseArray();

    public static LiveEventManager getInstance() {
        // Double-checked locking: the volatile field plus the second null check inside the lock
        // ensure only one instance is built even if two threads race here.
        if (instance == null) {
            synchronized (LiveEventManager.class) {
                if (instance == null) {
                    instance = new LiveEventManager();
                }
            }
        }
        return instance;
    }

    private LiveEventManager() {
    }

    /**
     * Cancels each stored upload but leaves the entries in the map, so calling it again walks the
     * same subscriptions.
     */
    public void release() {
        for (int i = 0; i < subscriptions.size(); i++) {
            subscriptions.valueAt(i).unsubscribe();
        }
    }


    /**
     * Stored under key 6; put replaces any earlier key-6 entry, so release reaches only the latest
     * end-live upload.
     */
    public void reportEndLive(String snCode, int errorCode, String errorMsg, String requestId) {
        LiveUploadEntry claimEntry = new LiveUploadEntry();
        claimEntry.setSerialNumber(snCode);
        claimEntry.setLiveId(requestId);
        claimEntry.setState(errorCode);
        claimEntry.setReason(errorMsg);
        LogUtils.d(tag, "data = " + JSON.toJSONString(claimEntry));
        // In RxJava's two-argument subscribe, the first LiveEventCallback handles the response and
        // the second handles the error, each built with its own distinct code.
        subscriptions.put(6, ApiClient.getInstance().uploadEndLive(claimEntry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveEventCallback(10), new LiveEventCallback(11)));
    }

    /**
     * Stored under key 1.
     */
    public void reportGetLiveUrlStatus(String snCode, boolean isSucceed, String errorMsg, String requestId) {
        LiveUploadEntry claimEntry = new LiveUploadEntry();
        claimEntry.setSerialNumber(snCode);
        // The boolean becomes the literal string "success" or "fail" rather than being sent as a
        // flag.
        claimEntry.setStatus(isSucceed ? "success" : "fail");
        claimEntry.setMsg(errorMsg);
        claimEntry.setLiveId(requestId);
        LogUtils.d(tag, "data = " + JSON.toJSONString(claimEntry));
        subscriptions.put(1, ApiClient.getInstance().uploadGetLiveUrl(claimEntry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveEventCallback(12), new LiveEventCallback(3)));
    }

    /**
     * Stored under key 7; unlike the other reports, no request id is attached to the entry.
     */
    public void reportKeepLiveFailed(String snCode, String failState, String errorMsg) {
        LiveUploadEntry claimEntry = new LiveUploadEntry();
        claimEntry.setSerialNumber(snCode);
        claimEntry.setErrorState(failState);
        claimEntry.setErrorMsg(errorMsg);
        LogUtils.d(tag, "data = " + JSON.toJSONString(claimEntry));
        subscriptions.put(7, ApiClient.getInstance().uploadLiveKeepLiveFailed(claimEntry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveEventCallback(13), new LiveEventCallback(0)));
    }

    /**
     * Stored under key 4; carries both the error state and message together with the request id.
     */
    public void reportLiveError(String snCode, String errorState, String errorMsg, String requestId) {
        LiveUploadEntry claimEntry = new LiveUploadEntry();
        claimEntry.setSerialNumber(snCode);
        claimEntry.setErrorState(errorState);
        claimEntry.setErrorMsg(errorMsg);
        claimEntry.setLiveId(requestId);
        LogUtils.d(tag, "data = " + JSON.toJSONString(claimEntry));
        subscriptions.put(4, ApiClient.getInstance().uploadLiveError(claimEntry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveEventCallback(1), new LiveEventCallback(2)));
    }

    /**
     * Stored under key 3; only the serial number and request id are sent.
     */
    public void reportLiveSuccess(String snCode, String requestId) {
        LiveUploadEntry claimEntry = new LiveUploadEntry();
        claimEntry.setSerialNumber(snCode);
        claimEntry.setLiveId(requestId);
        LogUtils.d(tag, "data = " + JSON.toJSONString(claimEntry));
        subscriptions.put(3, ApiClient.getInstance().uploadLiveSuccess(claimEntry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveEventCallback(8), new LiveEventCallback(9)));
    }

    /**
     * Stored under key 5; only the serial number and request id are sent.
     */
    public void reportLiveTimeOut(String snCode, String requestId) {
        LiveUploadEntry claimEntry = new LiveUploadEntry();
        claimEntry.setSerialNumber(snCode);
        claimEntry.setLiveId(requestId);
        LogUtils.d(tag, "data = " + JSON.toJSONString(claimEntry));
        subscriptions.put(5, ApiClient.getInstance().uploadLiveTimeOut(claimEntry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveEventCallback(6), new LiveEventCallback(7)));
    }

    /**
     * Stored under key 2; keys 1 to 7 are each used by exactly one report method.
     */
    public void reportPrepareLive(String snCode, String requestId) {
        LiveUploadEntry claimEntry = new LiveUploadEntry();
        claimEntry.setSerialNumber(snCode);
        claimEntry.setLiveId(requestId);
        LogUtils.d(tag, "data = " + JSON.toJSONString(claimEntry));
        subscriptions.put(2, ApiClient.getInstance().uploadPrepareLive(claimEntry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveEventCallback(4), new LiveEventCallback(5)));
    }
}
