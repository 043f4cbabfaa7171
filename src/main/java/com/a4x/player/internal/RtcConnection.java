/*
 * Sends JSON POST requests about one device, keyed by serial number, to paths under ApiClient's
 * base URL, and hands the raw result to the caller's listener from OkHttp's asynchronous callback.
 * One lazily created instance is shared, and every post overwrites its apiUrl before the request
 * is enqueued. getDeviceInfo runs on the same post path and then parses the body's result and data
 * fields into a DeviceStatus.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.CommonPreLocationEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.request.WakeUpEntry;
import com.ai.addx.model.request.WebRTCTicketEntry;
import com.ai.addxnet.ApiClient;
import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The player's calls to the cloud API (the node that ApiClient talks to, with its client and
 * token): the WebRTC ticket, waking a device, its state and its preset positions. Answers come
 * back raw; errCode is 0 for an HTTP 200, otherwise the HTTP status, or -1 when the call failed.
 */
public final class RtcConnection {

    public interface ResponseListener {
        void onResponse(int errCode, String content);
    }

    public interface DeviceInfoCallback {
        void onResponse(int errCode, DeviceStatus deviceStatus);
    }

    /** A device's state as the cloud sees it. */
    public static class DeviceStatus {
        public int online;
        public int awake;
        public int deviceStatus;
    }

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static volatile RtcConnection sInstance;

    /** URL of the last request, for tracking. */
    public volatile String apiUrl = "";

    public static RtcConnection instance() {
        // The unlocked check skips the lock once the instance exists, and sInstance is volatile so
        // another thread sees a fully built object.
        if (sInstance == null) {
            synchronized (RtcConnection.class) {
                if (sInstance == null) {
                    sInstance = new RtcConnection();
                }
            }
        }
        return sInstance;
    }

    private RtcConnection() {
    }

    private void post(String path, BaseEntry entry, final ResponseListener listener) {
        ApiClient client = ApiClient.getInstance();
        // The entry is wrapped before it is serialized below, so whatever the wrap sets goes into
        // the JSON body.
        client.wrapBaseEntry(entry);
        String base = client.getmBaseUrl();
        // Every path here starts with "/", so a base ending in "/" would otherwise give "//"
        // before the path.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // With posts in flight at once, this holds the URL of the last request started, not
        // necessarily the one whose answer arrives next.
        apiUrl = base + path;
        Request request = new Request.Builder().url(apiUrl)
                .post(RequestBody.create(JSON.toJSONString(entry), JSON_TYPE)).build();
        client.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LiveSdkLogger.e("RtcConnection", "request failed, url:" + call.request().url() + ", e:" + e);
                // On failure the content is "" rather than null, so listeners can read it without
                // a null check.
                listener.onResponse(-1, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body consumes it, and a missing body becomes "". For a 404 the
                // listener gets errCode 404 together with the error body.
                String body = response.body() == null ? "" : response.body().string();
                // A 200 carrying an error in its body still gives 0, so callers that care must
                // inspect the content, as getDeviceInfo does.
                listener.onResponse(response.code() == 200 ? 0 : response.code(), body);
            }
        });
    }

    public void getWebRTCTicket(String sn, A4xCommonEntity.CustomParam customParam, ResponseListener listener) {
        WebRTCTicketEntry entry = new WebRTCTicketEntry();
        entry.setSerialNumber(sn);
        post("/live/deviceWebRTCTicket", entry, listener);
    }

    public void wakeupDevice(String sn, ResponseListener listener) {
        WakeUpEntry entry = new WakeUpEntry();
        entry.setSerialNumber(sn);
        post("/device/wakeupDevice", entry, listener);
    }

    public void getPresetCoordinate(String sn, ResponseListener listener) {
        post("/device/loadPreLoacation", new SerialNoEntry(sn), listener);
    }

    public void delPresetCoordinate(String sn, int id, ResponseListener listener) {
        CommonPreLocationEntry entry = new CommonPreLocationEntry();
        entry.setSerialNumber(sn);
        entry.setPointId(id);
        post("/device/deletePreLocation", entry, listener);
    }

    /** Reads online, awake and deviceStatus from the device's record; a failed call gives null. */
    public void getDeviceInfo(String sn, final DeviceInfoCallback callback) {
        post("/device/selectsingledevice", new SerialNoEntry(sn), new ResponseListener() {
            @Override
            public void onResponse(int errCode, String content) {
                // HTTP status or -1 from post is passed on unchanged, e.g. 500 stays 500.
                if (errCode != 0) {
                    callback.onResponse(errCode, null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(content);
                    int result = json.optInt("result");
                    JSONObject data = json.optJSONObject("data");
                    // optInt yields 0 when "result" is absent, so a missing result counts as
                    // success. Result 0 with no data object reports -1.
                    if (result != 0 || data == null) {
                        callback.onResponse(result != 0 ? result : -1, null);
                        return;
                    }
                    DeviceStatus status = new DeviceStatus();
                    // Fields absent from data read as 0.
                    status.online = data.optInt("online");
                    status.awake = data.optInt("awake");
                    status.deviceStatus = data.optInt("deviceStatus");
                    callback.onResponse(0, status);
                } catch (Exception e) {
                    // Malformed JSON in the body ends here as -1 with no status.
                    callback.onResponse(-1, null);
                }
            }
        });
    }

    /** Drops the pooled HTTP connections to the node. */
    public void destroyConnection() {
        // Only idle connections in the pool of ApiClient's shared client are closed; the next
        // request opens a new one.
        ApiClient.getInstance().getOkHttpClient().connectionPool().evictAll();
    }
}
