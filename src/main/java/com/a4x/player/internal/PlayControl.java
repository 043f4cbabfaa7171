/*
 * Sends control commands for one device over a command channel (live start and stop, pan and tilt,
 * light, alarm, zoom, tracking, SD-card playback and record queries, preset coordinates,
 * resolution changes) and routes the replies back to the caller's callbacks. A request that
 * expects an answer gets a request id, and under requestLock that id is registered twice: as a
 * delay task in the AsyncDelayCaller, and as a callback in one of three maps. When a reply
 * arrives, onCommandResponse removes the delay task by id and, if the task was still there, calls
 * the matching callback and drops it from its map. If no reply comes, the delay caller reports the
 * task to taskListener, which finishes the callback in its place. stop() fails or clears whatever
 * is still waiting, and instances are shared per device serial through getPlayControl.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.A4xPlayerManager;
import com.a4x.player.DataCallback;
import com.a4x.player.EmptyHolder;
import com.a4x.player.FrameInfo;
import com.a4x.player.RecordFileListCallback;
import com.a4x.player.RecordList;
import com.a4x.player.ResultCallback;
import com.a4x.player.VideoSliceInfo;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayControl {
    /**
     * Serial this instance was created for; startLive uses it only to ask A4xPlayerManager whether
     * the device is a station player.
     */
    private String deviceSn;
    /**
     * Channel every command is sent through; most senders call it without a null check, so it must
     * stay set while commands are issued.
     */
    public CommandChannel commandChannel;
    /**
     * Pending callbacks keyed by request id, for every command type except the two SD-card
     * queries. Raw HashMap, so every read and write goes through requestLock.
     */
    private HashMap resultCallbacks;
    /**
     * Pending DataCallbacks for "getSdHasVideoDays" requests, keyed by request id and guarded by
     * requestLock.
     */
    private HashMap dayListCallbacks;
    /**
     * Pending RecordFileListCallbacks for "getSdVideoList" requests, keyed by request id and
     * guarded by requestLock.
     */
    private HashMap fileListCallbacks;
    /**
     * Holds one delay task per pending request; a task's presence decides whether a reply is still
     * handled or is logged as late.
     */
    private AsyncDelayCaller delayCaller;
    /**
     * Guards the three callback maps together with delay-task registration and removal, so a
     * reply, a task-listener event and stop() cannot interleave on the same request.
     */
    private final Object requestLock = new Object();
    /**
     * Default for the bSupportSN flag that the non-X wrappers pass on. Several wrappers also send
     * a null targetSn when it is false.
     */
    public boolean snEnabled = false;
    /**
     * Written only by enableTracking, with the value requested before any reply; it is never read
     * here.
     */
    public boolean trackingEnabled = false;
    /**
     * Registry of shared instances keyed by device serial, guarded by instanceLock. A null serial
     * is a valid HashMap key and maps to a single instance.
     */
    private static HashMap instances = new HashMap();
    private static final Object instanceLock = new Object();

    /**
     * Returns the one registered instance for a serial, creating and storing it on first use. The
     * check and the insert run under instanceLock, so two threads asking for the same serial get
     * the same object. The public constructor bypasses this registry.
     */
    public static PlayControl getPlayControl(String deviceSN) {
        synchronized(instanceLock) {
            if (!instances.containsKey(deviceSN)) {
                PlayControl control = new PlayControl(deviceSN);
                instances.put(deviceSN, control);
                return control;
            } else {
                return (PlayControl)instances.get(deviceSN);
            }
        }
    }

    /**
     * Creates the three empty callback maps, a new delay caller and a new command channel. It does
     * not start the delay caller; start() does that.
     */
    public PlayControl(String deviceSN) {
        this.delayCaller = new AsyncDelayCaller();
        this.resultCallbacks = new HashMap();
        this.dayListCallbacks = new HashMap();
        this.fileListCallbacks = new HashMap();
        this.deviceSn = deviceSN;
        this.commandChannel = new CommandChannel();
    }


    /**
     * Sends "startLive" for liveSN with the video size from CodecUtils.mapVideoSize and the
     * requested resolution. No callback or delay task is registered, so replies are only logged.
     * For a station player with SN support, a "useDevice" command naming liveSN as targetId is
     * sent first, on the same channel, so the channel receives it before startLive.
     */
    public void startLive(String resolution, String liveSN, A4xCommonEntity.MediaStreamParam streamParam) {
        boolean bSupportSN = this.snEnabled;
        LiveSdkLogger.d("PlayControl", "startLiveX resolution:" + resolution + ", liveSN:" + liveSN);
        // Only true together with snEnabled triggers the preliminary "useDevice" message.
        boolean gwReg = A4xPlayerManager.instance().isStationPlayer(this.deviceSn);
        CommandChannel channel = this.commandChannel;
        if (gwReg && bSupportSN) {
            JSONObject gwMsgObj = new JSONObject();

            try {
                gwMsgObj.put("action", "useDevice");
                gwMsgObj.put("targetId", liveSN);
                gwMsgObj.put("resolution", resolution);
                boolean bSupportMultiTrack = A4xPlayerManager.instance().isSupportMultiTrack(liveSN);
                // Encodes multi-track support for liveSN as an integer: 1 when supported, 0
                // otherwise.
                gwMsgObj.put("deviceSdpMode", bSupportMultiTrack ? 1 : 0);
                // Stream fields are copied only when at least one stream track is given. "stream"
                // is taken from the track JSON as a string, and "medias" is copied only when
                // present.
                if (streamParam != null && streamParam.streams.size() > 0) {
                    JSONObject streamObj = streamParam.toJson();
                    if (streamObj != null) {
                        String streamVal = streamObj.optString("stream");
                        gwMsgObj.put("stream", streamVal);
                        if (streamObj.has("medias")) {
                            gwMsgObj.put("medias", streamObj.getJSONArray("medias"));
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON failure is printed and the partly built payload is still sent.
                e.printStackTrace();
            }

            CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
            request.requestId = this.makeRequestId();
            request.action = "useDevice";
            request.payload = gwMsgObj.toString();
            request.targetSn = liveSN;
            request.useSn = bSupportSN;
            if (channel.sendCmdMessage(request, false) != 0) {
                LiveSdkLogger.d("PlayControl", "useDevice send failed, devSN:" + liveSN);
            }
        }

        // Builds the startLive payload with the same stream copying as the useDevice block. Each
        // message gets its own fresh request id.
        JSONObject msgObj = new JSONObject();

        try {
            msgObj.put("size", CodecUtils.mapVideoSize(resolution));
            msgObj.put("resolution", resolution);
            if (streamParam != null && streamParam.streams.size() > 0) {
                JSONObject streamObj = streamParam.toJson();
                if (streamObj != null) {
                    String streamVal = streamObj.optString("stream");
                    msgObj.put("stream", streamVal);
                    if (streamObj.has("medias")) {
                        msgObj.put("medias", streamObj.getJSONArray("medias"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = this.makeRequestId();
        request.action = "startLive";
        request.payload = msgObj.toString();
        request.targetSn = liveSN;
        request.useSn = bSupportSN;
        if (channel.sendCmdMessage(request, false) != 0) {
            LiveSdkLogger.d("PlayControl", "startLiveX send failed, liveSN:" + liveSN);
        }

    }

    /**
     * Pan and tilt for liveSN, using the instance's snEnabled flag. Unlike several other wrappers,
     * liveSN is passed on even when snEnabled is false.
     */
    public void PTZControl(String liveSN, float pan, float tilt, final ResultCallback callback) {
        this.PTZControlX(liveSN, pan, tilt, callback, this.snEnabled);
    }

    /**
     * Does nothing, and never calls back, when there is no channel or it is not ready. Otherwise
     * the delay task and callback are registered before sending, so a fast reply always finds
     * them. The "rotate" reply is answered through onSuccess with the device's return value.
     */
    public void PTZControlX(String liveSN, float pan, float tilt, final ResultCallback callback, boolean bSupportSN) {
        if (this.commandChannel != null) {
            final CommandChannel channel = this.commandChannel;
            if (channel.ready()) {
                String requestId = this.makeRequestId();
                // Registration happens inside requestLock so onCommandResponse, which takes the
                // same lock, cannot see the delay task without its callback.
                synchronized (this.requestLock) {
                    this.delayCaller.cacheDelayRequestCall(40, requestId, "rotate", true, this.taskListener);
                    this.resultCallbacks.put(requestId, callback);
                }

                CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
                request.requestId = requestId;
                request.targetSn = liveSN;
                request.action = "rotate";
                CommonEntry.Orientation orientation = new CommonEntry.Orientation(pan, tilt);
                request.payload = orientation.toJson();
                request.useSn = bSupportSN;
                if (this.commandChannel.sendCmdMessage(request, false) != 0) {
                    LiveSdkLogger.d("PlayControl", "PTZControlX send failed");
                }

            }
        }
    }

    /**
     * The target serial is sent only when snEnabled is true; otherwise targetSn is null.
     */
    public void SetWhiteLight(String liveSN, boolean onOrOff, final ResultCallback callback) {
        String param = this.snEnabled ? liveSN : null;
        this.SetWhiteLightX(param, onOrOff, callback, this.snEnabled);
    }

    /**
     * Same ready check and registration as PTZControlX. The reply is mapped to onError for a
     * non-zero return value and to onSuccess(0, "") otherwise.
     */
    public void SetWhiteLightX(String liveSN, boolean onOrOff, final ResultCallback callback, boolean bSupportSN) {
        if (this.commandChannel != null) {
            final CommandChannel channel = this.commandChannel;
            if (channel.ready()) {
                String requestId = this.makeRequestId();
                synchronized (this.requestLock) {
                    this.delayCaller.cacheDelayRequestCall(40, requestId, "setWhiteLight", true, this.taskListener);
                    this.resultCallbacks.put(requestId, callback);
                }

                CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
                request.action = "setWhiteLight";
                request.targetSn = liveSN;
                request.requestId = requestId;
                // The device expects 2 for on and 1 for off, not a boolean. For example, onOrOff
                // true produces IntValuePayload(2).
                CommonEntry.IntValuePayload lightVal = new CommonEntry.IntValuePayload(onOrOff ? 2 : 1);
                request.payload = lightVal.toJson();
                request.useSn = bSupportSN;
                if (this.commandChannel.sendCmdMessage(request, false) != 0) {
                    LiveSdkLogger.d("PlayControl", "SetWhiteLightX send failed");
                }

            }
        }
    }

    /**
     * Sends "stopLive" without registering a callback. The payload is the stream description when
     * streamParam has at least one track, and otherwise the empty object, so the payload is always
     * a JSON object string such as "{}".
     */
    public void stopLive(String liveSN, A4xCommonEntity.MediaStreamParam streamParam) {
        String param = this.snEnabled ? liveSN : null;
        LiveSdkLogger.d("PlayControl", "stopLiveX liveSN:" + param);
        JSONObject msgObj = new JSONObject();

        JSONObject streamObj;
        if (streamParam != null) {
            if (streamParam.streams.size() > 0) {
                streamObj = streamParam.toJson();
            } else {
                streamObj = msgObj;
            }
        } else {
            streamObj = msgObj;
        }

        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = this.makeRequestId();
        request.action = "stopLive";
        request.payload = streamObj.toString();
        request.targetSn = param;
        request.useSn = this.snEnabled;
        if (this.commandChannel.sendCmdMessage(request, false) != 0) {
            LiveSdkLogger.d("PlayControl", "stopLiveX send failed, liveSN:" + param);
        }

    }

    /**
     * Closes the peer connection for liveSN, or with a null target when snEnabled is false.
     */
    public void closeP2P(String liveSN) {
        String param = this.snEnabled ? liveSN : null;
        this.closeP2PX(param, this.snEnabled);
    }

    /**
     * Fire-and-forget: no payload, no callback, and a send failure is only logged.
     */
    public void closeP2PX(String liveSN, boolean bSupportSN) {
        LiveSdkLogger.d("PlayControl", "closeP2PX enter liveSN:" + liveSN);
        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = this.makeRequestId();
        request.action = "closeP2P";
        request.targetSn = liveSN;
        request.useSn = bSupportSN;
        if (this.commandChannel.sendCmdMessage(request, false) != 0) {
            LiveSdkLogger.d("PlayControl", "closeP2PX send failed");
        }

    }

    /**
     * Starts SD-card playback at timeStamp without a callback or a target serial. The range end is
     * fixed at 0L and serialised with toSeekPlayJson rather than toJson.
     */
    public void startPlayback(long timeStamp) {
        boolean bSupportSN = this.snEnabled;
        LiveSdkLogger.d("PlayControl", "startPlaybackX enter");
        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = this.makeRequestId();
        request.action = "startPlaySdVideo";
        CommonEntry.PlaybackRange range = new CommonEntry.PlaybackRange(timeStamp, 0L);
        request.payload = range.toSeekPlayJson();
        request.useSn = bSupportSN;
        if (this.commandChannel.sendCmdMessage(request, false) != 0) {
            LiveSdkLogger.d("PlayControl", "startPlaybackX send failed");
        }

    }

    /**
     * Stops SD-card playback. Like startPlayback, it sends no target serial and registers nothing.
     */
    public void stopPlayback() {
        boolean bSupportSN = this.snEnabled;
        LiveSdkLogger.d("PlayControl", "stopPlaybackX enter");
        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = this.makeRequestId();
        request.action = "stopPlaySdVideo";
        request.useSn = bSupportSN;
        if (this.commandChannel.sendCmdMessage(request, false) != 0) {
            LiveSdkLogger.d("PlayControl", "stopPlaybackX send failed");
        }

    }

    /**
     * Asks which days within [timeBegin, timeEnd] have recordings. The callback gets onComplete(0,
     * RecordList) when the device returns 0, onError with the device's code when it does not, and
     * ERR_TIMEOUT if stop() runs first. A send failure is only logged, so the callback then waits
     * for the delay task or stop().
     */
    public void getHasRecordDays(long timeBegin, long timeEnd, final DataCallback callback) {
        final boolean bSupportSN = this.snEnabled;
        LiveSdkLogger.d("PlayControl", "getHasRecordDaysX enter startTime:" + timeBegin + ", stopTime" + timeEnd);
        final String requestId = this.makeRequestId();
        // Uses dayListCallbacks rather than resultCallbacks, because taskListener and stop() pick
        // the failure path by map and action name.
        synchronized (this.requestLock) {
            this.delayCaller.cacheDelayRequestCall(40, requestId, "getSdHasVideoDays", true, this.taskListener);
            this.dayListCallbacks.put(requestId, callback);
        }

        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = requestId;
        request.action = "getSdHasVideoDays";
        CommonEntry.PlaybackRange range = new CommonEntry.PlaybackRange(timeBegin, timeEnd);
        request.payload = range.toJson();
        request.useSn = bSupportSN;
        if (this.commandChannel.sendCmdMessage(request, true) != 0) {
            LiveSdkLogger.d("PlayControl", "getHasRecordDaysX send failed");
        }

    }

    /**
     * Requests the recorded file slices in [timeBegin, timeEnd]. Returns -1 only when the channel
     * reports a send failure and 0 otherwise. The callback stays registered in both cases and is
     * resolved by a reply, by the delay task, or by stop().
     */
    public int getRecordFileList(long timeBegin, long timeEnd, RecordFileListCallback callback) {
        final boolean bSupportSN = this.snEnabled;
        LiveSdkLogger.d("PlayControl", "getRecordFileListX enter startTime:" + timeBegin + ", stopTime" + timeEnd);
        final String requestId = this.makeRequestId();
        synchronized (this.requestLock) {
            this.delayCaller.cacheDelayRequestCall(40, requestId, "getSdVideoList", true, this.taskListener);
            this.fileListCallbacks.put(requestId, callback);
        }

        CommonEntry.PlaybackRange range = new CommonEntry.PlaybackRange(timeBegin, timeEnd);

        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = requestId;
        request.action = "getSdVideoList";
        request.payload = range.toJson();
        request.useSn = bSupportSN;
        // The return value reflects only the send; the actual result arrives asynchronously
        // through the callback.
        int ret = 0;
        if (this.commandChannel.sendCmdMessage(request, false) != 0) {
            LiveSdkLogger.d("PlayControl", "getRecordFileListX send failed");
            ret = -1;
        }

        return ret;
    }

    /**
     * Forwards to changeTransceiverOfferX with the instance's snEnabled flag.
     */
    public void changeTransceiverOffer(String sdpOffer, final ResultCallback callback) {
        this.changeTransceiverOfferX(sdpOffer, callback, this.snEnabled);
    }

    /**
     * Sends a new SDP offer wrapped in OfferPayload. onCommandResponse ignores the
     * "changeTransceiverOffer" action, so the callback registered here is finished only by
     * taskListener or cleared by stop().
     */
    public void changeTransceiverOfferX(String sdpOffer, final ResultCallback callback, boolean bSupportSN) {
        LiveSdkLogger.d("PlayControl", "changeTransceiverOfferX enter");
        String requestId = this.makeRequestId();
        synchronized (this.requestLock) {
            this.delayCaller.cacheDelayRequestCall(40, requestId, "changeTransceiverOffer", true, this.taskListener);
            this.resultCallbacks.put(requestId, callback);
        }

        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = requestId;
        request.action = "changeTransceiverOffer";
        CommonEntry.OfferPayload offer = new CommonEntry.OfferPayload(sdpOffer);
        request.payload = offer.toJson();
        request.useSn = bSupportSN;
        if (this.commandChannel.sendCmdMessage(request, false) != 0) {
            LiveSdkLogger.d("PlayControl", "changeTransceiverOfferX send failed");
        }

    }

    /**
     * Forwards to datachannelAnswerX with the instance's snEnabled flag.
     */
    public void datachannelAnswer(String id, String action, String dm) {
        this.datachannelAnswerX(id, action, dm, this.snEnabled);
    }

    /**
     * Replies to a device-initiated request. It reuses the caller's requestID and action instead
     * of making a new id, and wraps msg in ReturnValuePayload. Nothing is registered, since no
     * answer to the answer is expected.
     */
    public void datachannelAnswerX(String requestID, String action, String msg, boolean bSupportSN) {
        LiveSdkLogger.d("PlayControl", "datachannelAnswerX enter");
        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = requestID;
        request.action = action;
        CommonEntry.ReturnValuePayload returnValue = new CommonEntry.ReturnValuePayload(msg);
        request.payload = returnValue.toJson();
        request.useSn = bSupportSN;
        if (this.commandChannel.sendCmdMessage(request, false) != 0) {
            LiveSdkLogger.d("PlayControl", "datachannelAnswerX send failed");
        }

    }

    /**
     * The target serial is kept only when snEnabled is true, the same rule SetWhiteLight uses.
     */
    public void triggerAlarm(String liveSN, final ResultCallback callback) {
        String param = this.snEnabled ? liveSN : null;
        this.triggerAlarmX(param, callback, this.snEnabled);
    }

    /**
     * No payload is attached. The reply is routed with "setWhiteLight" and "setLiveResolution": a
     * non-zero return value goes to onError, zero to onSuccess(0, "").
     */
    public void triggerAlarmX(String liveSN, final ResultCallback callback, boolean bSupportSN) {
        LiveSdkLogger.d("PlayControl", "triggerAlarmX enter");
        String requestId = this.makeRequestId();
        synchronized (this.requestLock) {
            this.delayCaller.cacheDelayRequestCall(40, requestId, "triggerAlarm", true, this.taskListener);
            this.resultCallbacks.put(requestId, callback);
        }

        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = requestId;
        request.action = "triggerAlarm";
        request.targetSn = liveSN;
        request.useSn = bSupportSN;

        if (this.commandChannel.sendCmdMessage(request, false) != 0) {
            LiveSdkLogger.d("PlayControl", "triggerAlarmX send failed");
        }

    }

    /**
     * Needs a channel but, unlike PTZControlX, does not check channel.ready(). The second
     * sendCmdMessage argument is true here, as in getHasRecordDays.
     */
    public void enableTracking(String liveSN, boolean enabled, final ResultCallback callback) {
        if (this.commandChannel != null) {
            // Stored before the request is built or sent, so it holds the requested value even if
            // the send or the device fails.
            this.trackingEnabled = enabled;
            String requestId = this.makeRequestId();
            synchronized (this.requestLock) {
                this.delayCaller.cacheDelayRequestCall(40, requestId, "enableTracking", true, this.taskListener);
                this.resultCallbacks.put(requestId, callback);
            }

            CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
            request.requestId = requestId;
            request.targetSn = liveSN;
            request.action = "enableTracking";
            JSONObject output = new JSONObject();

            try {
                output.put("trackingEnable", enabled);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            request.payload = output.toString();
            // This request always sets useSn to true, whatever snEnabled holds.
            request.useSn = true;
            if (this.commandChannel.sendCmdMessage(request, true) != 0) {
                LiveSdkLogger.d("PlayControl", "enableTracking send failed");
            }

        }
    }

    /**
     * Sends a zoom delta only when the channel exists and is ready. A JSON failure returns after
     * registration, so the registered callback is then resolved only by taskListener or stop().
     */
    public void userCtrlZoom(String liveSN, double deltaX, double deltaY, final ResultCallback callback) {
        if (this.commandChannel != null) {
            final CommandChannel channel = this.commandChannel;
            if (channel.ready()) {
                String requestId = this.makeRequestId();
                synchronized (this.requestLock) {
                    this.delayCaller.cacheDelayRequestCall(40, requestId, "userCtrlZoom", true, this.taskListener);
                    this.resultCallbacks.put(requestId, callback);
                }

                CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
                request.requestId = requestId;
                request.targetSn = liveSN;
                request.action = "userCtrlZoom";
                JSONObject output = new JSONObject();

                try {
                    // Both deltas are sent as doubles under the keys delta_x and delta_y.
                    output.put("delta_x", deltaX);
                    output.put("delta_y", deltaY);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                request.payload = output.toString();
                request.useSn = true;
                if (this.commandChannel.sendCmdMessage(request, false) != 0) {
                    LiveSdkLogger.d("PlayControl", "userCtrlZoom send failed");
                }

            }
        }
    }

    /**
     * Starts the delay caller, whose task events drive taskListener.
     */
    public void start() {
        if (this.delayCaller != null) {
            this.delayCaller.start();
        }

    }

    /**
     * Stops the channel first, then, under requestLock, fails every pending file-list and day-list
     * callback with ERR_TIMEOUT and empties all three maps. Callbacks in resultCallbacks are
     * dropped without being notified. The delay caller is stopped last.
     */
    public void stop() {
        if (this.commandChannel != null) {
            this.commandChannel.stop();
        }

        // Holding the lock keeps onCommandResponse and taskListener from finishing a callback
        // while the maps are iterated and cleared.
        synchronized (this.requestLock) {
            if (this.fileListCallbacks != null) {
                if (this.fileListCallbacks.size() > 0) {
                    Iterator iter = this.fileListCallbacks.entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String requestID = (String) entry.getKey();
                        RecordFileListCallback callback = (RecordFileListCallback) entry.getValue();
                        if (callback != null) {
                            callback.onError(A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index, A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.value);
                            LiveSdkLogger.e("PlayControl", "PlayControl stop, datachannel cmd call timeout, requestId=" + requestID);
                        }
                    }
                }

                this.fileListCallbacks.clear();
            }

            // Result callbacks (PTZ, light, alarm, zoom, presets and others) are cleared silently,
            // with no onError.
            if (this.resultCallbacks != null) {
                this.resultCallbacks.clear();
            }

            if (this.dayListCallbacks != null) {
                if (this.dayListCallbacks.size() > 0) {
                    Iterator iter = this.dayListCallbacks.entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String requestID = (String) entry.getKey();
                        DataCallback callback = (DataCallback) entry.getValue();
                        if (callback != null) {
                            callback.onError(A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index, A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.value);
                            LiveSdkLogger.e("PlayControl", "PlayControl stop, datachannel cmd call timeout, requestId=" + requestID);
                        }
                    }
                }

                this.dayListCallbacks.clear();
            }

            // Stopped inside the lock, after the maps are already empty.
            if (this.delayCaller != null) {
                this.delayCaller.stop();
            }

        }
    }

    /**
     * Builds an id from the current millisecond time, a hyphen and a random number from 0 to 999,
     * for example "1234567890123-417". Two ids match only when both the millisecond and the random
     * part coincide; a matching put would replace the earlier entry in a callback map.
     */
    public synchronized String makeRequestId() {
        long index = System.currentTimeMillis();
        int randomVal = (new Random()).nextInt(1000);
        return String.valueOf(index) + "-" + String.valueOf(randomVal);
    }

    /**
     * Dispatches a reply by action under requestLock. command.action must be non-null, since a
     * switch on a null String throws NullPointerException. For actions with callbacks, the reply
     * counts only if removeDelayTaskByRequestId still finds the task; otherwise taskListener or
     * stop() already handled it, and the reply is just logged as late.
     */
    public void onCommandResponse(CommandChannel.CommandResponse command) {
        LiveSdkLogger.d("PlayControl", "PlayControl, onCommandResponse, command.action=" + command.action + ", requestId=" + command.requestId);
        synchronized (this.requestLock) {
            FrameInfo framInfo;
            AsyncDelayCaller.DelayTask task;
            DelegatingCallback ty;
            RecordList records2;
            VideoSliceInfo sliceInfo;
            switch (command.action) {
                case "rotate":
                    LiveSdkLogger.d("PlayControl", "onCommandResponse, PTZ_CONTROL, response=" + command.data);
                    // Removing the task first means taskListener can no longer fire for this id,
                    // so the callback is completed exactly once.
                    task = this.delayCaller.removeDelayTaskByRequestId(command.requestId);
                    if (task == null) {
                        LiveSdkLogger.e("PlayControl", "onCommandResponse, request response timeout,action=" + command.action);
                    } else if (this.resultCallbacks.get(task.requestId) != null) {
                        // The device's return value doubles as the success code and the rotation
                        // field. For example, returnValue 90 gives onSuccess(90, a FrameInfo JSON
                        // with rotation 90). This action has no error branch.
                        framInfo = new FrameInfo();
                        framInfo.rotation = command.returnValue;
                        ((ResultCallback) this.resultCallbacks.get(task.requestId)).onSuccess(command.returnValue, JSON.toJSONString(framInfo));
                        this.resultCallbacks.remove(task.requestId);
                    }
                    break;
                case "setLiveResolution":
                case "setWhiteLight":
                case "triggerAlarm":
                    task = this.delayCaller.removeDelayTaskByRequestId(command.requestId);
                    if (task == null) {
                        LiveSdkLogger.e("PlayControl", "onCommandResponse, request response timeout,action=" + command.action);
                    } else if (this.resultCallbacks.get(task.requestId) != null) {
                        // Shared rule for these three actions: a non-zero device return value is
                        // passed to onError unchanged, and zero becomes onSuccess(0, "").
                        if (command.returnValue != 0) {
                            ((ResultCallback) this.resultCallbacks.get(task.requestId)).onError(command.returnValue, "");
                        } else {
                            ((ResultCallback) this.resultCallbacks.get(task.requestId)).onSuccess(0, "");
                        }

                        this.resultCallbacks.remove(task.requestId);
                    }
                    break;
                case "getSdVideoList":
                    task = this.delayCaller.removeDelayTaskByRequestId(command.requestId);
                    if (task == null) {
                        LiveSdkLogger.e("PlayControl", "onCommandResponse, request response timeout,action=" + command.action);
                    } else if (this.fileListCallbacks.get(task.requestId) != null) {
                        // The slice info is parsed from command.data before the return value is
                        // checked, but it is only delivered on success.
                        sliceInfo = new VideoSliceInfo(command.data);
                        if (command.returnValue != 0) {
                            LiveSdkLogger.e("PlayControl", "CMD_GET_RECORD_FILE_LIST failed, returnVal=" + command.returnValue);
                            ((RecordFileListCallback) this.fileListCallbacks.get(task.requestId)).onError(command.returnValue, "");
                        } else {
                            LiveSdkLogger.e("PlayControl", "CMD_GET_RECORD_FILE_LIST SUCC");
                            ((RecordFileListCallback) this.fileListCallbacks.get(task.requestId)).onComplete(0, sliceInfo);
                        }

                        this.fileListCallbacks.remove(task.requestId);
                    }
                    break;
                case "getSdHasVideoDays":
                    task = this.delayCaller.removeDelayTaskByRequestId(command.requestId);
                    if (task == null) {
                        LiveSdkLogger.e("PlayControl", "onCommandResponse, request response timeout,action=" + command.action);
                    } else if (this.dayListCallbacks.get(task.requestId) != null) {
                        // Same pattern as the file list: parse, then onComplete(0, records) on a
                        // zero return value or onError with the device's code.
                        records2 = new RecordList(command.data);
                        if (command.returnValue != 0) {
                            LiveSdkLogger.e("PlayControl", "CMD_GET_HAS_RECORD_DAYS failed, returnVal=" + command.returnValue);
                            ((DataCallback) this.dayListCallbacks.get(task.requestId)).onError(command.returnValue, "");
                        } else {
                            ((DataCallback) this.dayListCallbacks.get(task.requestId)).onComplete(0, records2);
                        }

                        this.dayListCallbacks.remove(task.requestId);
                    }
                    break;
                // Live start and stop replies are only logged, since those commands register no
                // callback or delay task.
                case "startLive":
                    LiveSdkLogger.d("PlayControl", "onCommandResponse, CMD_START_LIVE response");
                    break;
                case "stopLive":
                    LiveSdkLogger.e("PlayControl", "onCommandResponse, CMD_STOP_LIVE response");
                    break;
                case "replaySeek":
                    break;
                // Preset moves register a DelegatingCallback, which onError and onSuccess reach
                // through the ResultCallback interface.
                case "moveToCoordinate":
                    task = this.delayCaller.removeDelayTaskByRequestId(command.requestId);
                    if (task == null) {
                        LiveSdkLogger.e("PlayControl", "onCommandResponse, request response timeout,action=" + command.action);
                    } else if (this.resultCallbacks.get(task.requestId) != null) {
                        if (command.returnValue != 0) {
                            ((ResultCallback) this.resultCallbacks.get(task.requestId)).onError(command.returnValue, "");
                        } else {
                            ((ResultCallback) this.resultCallbacks.get(task.requestId)).onSuccess(0, "");
                        }
                        this.resultCallbacks.remove(task.requestId);
                    }
                    break;
                // Success delivers the raw command.data string as the callback's data, which is
                // how addPresetCoordinateX returns the current coordinate.
                case "getCurCoordinate":
                    task = this.delayCaller.removeDelayTaskByRequestId(command.requestId);
                    if (task == null) {
                        LiveSdkLogger.e("PlayControl", "onCommandResponse, request response timeout,action=" + command.action);
                    } else if (this.resultCallbacks.get(task.requestId) != null) {
                        if (command.returnValue != 0) {
                            ((ResultCallback) this.resultCallbacks.get(task.requestId)).onError(command.returnValue, "");
                        } else {
                            // Only callbacks registered by addPresetCoordinateX receive the coordinate data
                            if (this.resultCallbacks.get(task.requestId) instanceof DelegatingCallback) {
                                ty = (DelegatingCallback) this.resultCallbacks.get(task.requestId);
                            } else {
                                ty = null;
                            }
                            // When the stored callback is not a DelegatingCallback, this break
                            // leaves the switch before the success call and before the map removal
                            // below.
                            if (ty == null) {
                                break;
                            }
                            ty.onSuccess(0, command.data);
                        }

                        this.resultCallbacks.remove(task.requestId);
                    }
                    break;
                // Both actions report success as onSuccess with the return value, which is always
                // 0 on that branch.
                case "userCtrlZoom":
                case "enableTracking":
                    LiveSdkLogger.d("PlayControl", "onCommandResponse, action:" + command.action);
                    task = this.delayCaller.removeDelayTaskByRequestId(command.requestId);
                    if (task == null) {
                        LiveSdkLogger.e("PlayControl", "onCommandResponse, request response timeout,action=" + command.action);
                    } else if (this.resultCallbacks.get(task.requestId) != null) {
                        if (command.returnValue != 0) {
                            ((ResultCallback) this.resultCallbacks.get(task.requestId)).onError(command.returnValue, "");
                        } else {
                            ((ResultCallback) this.resultCallbacks.get(task.requestId)).onSuccess(command.returnValue, "");
                        }
                        this.resultCallbacks.remove(task.requestId);
                    }
                    break;
                // These actions, and any unknown action, are ignored here. Any callback registered
                // for them is resolved only through taskListener or stop().
                case "changeTransceiverOffer":
                case "replayDevReport":
                case "startPlaySdVideo":
                case "stopPlaySdVideo":
                case "requestChangeTransceiverOffer":
                default:
                    break;
            }
        }

    }

    public AsyncDelayCaller.TaskEventListener taskListener = new AsyncDelayCaller.TaskEventListener() {
        // Called by the delay caller for a task still registered. It picks the map by the task's
        // action and reports a neutral result: onComplete(0, null) for the two SD-card queries and
        // onSuccess(0, "") for everything else. The entry is removed so a late reply or stop()
        // does not report it again.
        @Override
        public void onComplete(AsyncDelayCaller.DelayTask task) {
            LiveSdkLogger.w("PlayControl", "AsyncDelayCaller.ITaskEventListener, onComplete, action=" + task.action + ", requestId=" + task.requestId);
            synchronized (PlayControl.this.requestLock) {
                // Action names must match the strings used at registration; any other action falls
                // through to resultCallbacks.
                if (task.action.equals("getSdVideoList")) {
                    if (PlayControl.this.fileListCallbacks.get(task.requestId) != null) {
                        RecordFileListCallback callback = (RecordFileListCallback) PlayControl.this.fileListCallbacks.get(task.requestId);
                        callback.onComplete(0, null);
                        PlayControl.this.fileListCallbacks.remove(task.requestId);
                    }
                } else if (task.action.equals("getSdHasVideoDays")) {
                    if (PlayControl.this.dayListCallbacks.get(task.requestId) != null) {
                        DataCallback callback = (DataCallback) PlayControl.this.dayListCallbacks.get(task.requestId);
                        callback.onComplete(0, null);
                        PlayControl.this.dayListCallbacks.remove(task.requestId);
                    }
                } else if (PlayControl.this.resultCallbacks.get(task.requestId) != null) {
                    ResultCallback callback = (ResultCallback) PlayControl.this.resultCallbacks.get(task.requestId);
                    callback.onSuccess(0, "");
                    PlayControl.this.resultCallbacks.remove(task.requestId);
                }
            }

        }

        // Failure counterpart of onComplete: the same routing by action, but every callback
        // receives ERR_TIMEOUT's index and value, and its entry is then removed.
        @Override
        public void onError(AsyncDelayCaller.DelayTask task) {
            LiveSdkLogger.w("PlayControl", "AsyncDelayCaller.ITaskEventListener, onError, action=" + task.action + ", requestId=" + task.requestId);
            synchronized (PlayControl.this.requestLock) {
                // Only actions other than the two SD-card queries reach the resultCallbacks
                // branch, matching where their callbacks were stored.
                if (task.action.equals("getSdVideoList")) {
                    if (PlayControl.this.fileListCallbacks.get(task.requestId) != null) {
                        RecordFileListCallback callback = (RecordFileListCallback) PlayControl.this.fileListCallbacks.get(task.requestId);
                        callback.onError(A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index, A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.value);
                        PlayControl.this.fileListCallbacks.remove(task.requestId);
                    }
                } else if (task.action.equals("getSdHasVideoDays")) {
                    if (PlayControl.this.dayListCallbacks.get(task.requestId) != null) {
                        DataCallback callback = (DataCallback) PlayControl.this.dayListCallbacks.get(task.requestId);
                        callback.onError(A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index, A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.value);
                        PlayControl.this.dayListCallbacks.remove(task.requestId);
                    }
                } else if (PlayControl.this.resultCallbacks.get(task.requestId) != null) {
                    ResultCallback callback = (ResultCallback) PlayControl.this.resultCallbacks.get(task.requestId);
                    callback.onError(A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.index, A4xCommonEntity.ErrorMessage.ERR_TIMEOUT.value);
                    PlayControl.this.resultCallbacks.remove(task.requestId);
                }
            }

        }
    };

    /** Forwards results to the wrapped callback, if one is set. */
    public static final class DelegatingCallback implements ResultCallback {
        /**
         * Wrapped callback; it may be null, in which case every result is dropped quietly.
         */
        ResultCallback delegate;

        @Override
        public void onError(int error, String response) {
            if (this.delegate != null) {
                this.delegate.onError(error, response);
            }

        }

        @Override
        public void onSuccess(int code, String data) {
            if (this.delegate != null) {
                this.delegate.onSuccess(code, data);
            }

        }
    }

    /**
     * The first argument is passed on as the preset name, together with the instance's snEnabled
     * flag.
     */
    public void movePreSetCoordinate(String liveSN, final ResultCallback callback) {
        this.movePreSetCoordinateX(liveSN, callback, this.snEnabled);
    }

    /**
     * Asks the device to move to the named preset. It does nothing when the channel is missing or
     * not ready. No targetSn is set on this request.
     */
    public void movePreSetCoordinateX(String preSetName, final ResultCallback callback, boolean bSupportSN) {
        LiveSdkLogger.d("PlayControl", "movePreSetCoordinateX name:" + preSetName);
        if (this.commandChannel != null) {
            final CommandChannel channel = this.commandChannel;
            if (channel.ready()) {
                String requestId = this.makeRequestId();
                // Wrapping lets a null caller callback be stored and invoked without a null check
                // in the response path.
                final PlayControl.DelegatingCallback cb = new PlayControl.DelegatingCallback();
                cb.delegate = callback;
                synchronized (this.requestLock) {
                    this.delayCaller.cacheDelayRequestCall(40, requestId, "moveToCoordinate", true, this.taskListener);
                    this.resultCallbacks.put(requestId, cb);
                }

                CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
                request.requestId = requestId;
                request.action = "moveToCoordinate";
                CommonEntry.CoordinatePayload pre = new CommonEntry.CoordinatePayload(preSetName);
                request.payload = pre.toJson();
                request.useSn = bSupportSN;
                if (this.commandChannel.sendCmdMessage(request, false) != 0) {
                    LiveSdkLogger.d("PlayControl", "movePreSetCoordinateX send failed");
                }

            }
        }
    }

    /**
     * Goes through RtcConnection rather than the command channel, so no delay task or map entry is
     * involved and no timeout applies here.
     */
    public void getPresetCoordinate(String targetDeviceSN, final ResultCallback callback) {
        RtcConnection.instance().getPresetCoordinate(targetDeviceSN, new RtcConnection.ResponseListener() {
            @Override
            public void onResponse(int errorCode, String response) {
                LiveSdkLogger.d("PlayControl", "getPresetCoordinate, response=" + response);
                // Error code 0 means success; any other code reaches onError with an empty
                // message.
                if (errorCode == 0) {
                    try {
                        EmptyHolder result = new EmptyHolder();
                        // The response is parsed only as a check. If it is not valid JSON, the
                        // exception is printed and neither callback method runs; otherwise the
                        // original string is passed to onSuccess.
                        JSONObject responseObj = new JSONObject(response);
                        callback.onSuccess(0, response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    callback.onError(errorCode, "");
                }

            }
        });
    }

    /**
     * Forwards to addPresetCoordinateX with the instance's snEnabled flag.
     */
    public void addPresetCoordinate(String coordinateName, String targetDeviceSN, final ResultCallback callback) {
        this.addPresetCoordinateX(coordinateName, targetDeviceSN, callback, this.snEnabled);
    }

    /**
     * Sends "getCurCoordinate" with no payload when the channel is ready. The reply is handled in
     * onCommandResponse, which hands command.data to the wrapped callback, because only a
     * DelegatingCallback passes that check there.
     */
    public void addPresetCoordinateX(final String preSetName, String targetDeviceSN, final ResultCallback callback, boolean bSupportSN) {
        LiveSdkLogger.d("PlayControl", "addPresetCoordinateX name:" + preSetName);
        if (this.commandChannel != null) {
            final CommandChannel channel = this.commandChannel;
            if (channel.ready()) {
                final String requestId = this.makeRequestId();
                final PlayControl.DelegatingCallback cb = new PlayControl.DelegatingCallback();
                cb.delegate = callback;
                synchronized (this.requestLock) {
                    // Registered under the reply's action name, "getCurCoordinate", so
                    // taskListener and onCommandResponse can match it.
                    this.delayCaller.cacheDelayRequestCall(40, requestId, "getCurCoordinate", true, this.taskListener);
                    this.resultCallbacks.put(requestId, cb);
                }

                CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
                request.requestId = requestId;
                request.action = "getCurCoordinate";
                request.useSn = bSupportSN;
                if (this.commandChannel.sendCmdMessage(request, false) != 0) {
                    LiveSdkLogger.d("PlayControl", "addPresetCoordinateX send failed");
                }
            }
        }
    }

    /**
     * Deletes preset id on targetDeviceSN through RtcConnection. Error code 0 forwards the
     * response string to onSuccess; any other code calls onError with an empty message.
     */
    public void deletePresetCoordinate(String targetDeviceSN, int id, final ResultCallback callback) {
        RtcConnection.instance().delPresetCoordinate(targetDeviceSN, id, new RtcConnection.ResponseListener() {
            @Override
            public void onResponse(int errorCode, String response) {
                LiveSdkLogger.d("PlayControl", "deletePresetCoordinate, response=" + response);
                if (errorCode == 0) {
                    callback.onSuccess(errorCode, response);
                } else {
                    callback.onError(errorCode, "");
                }

            }
        });
    }

    /**
     * Passes the target serial only when snEnabled is true, and moves streamParam to the end of
     * the argument list for setLiveResolutionX.
     */
    public void setLiveResolution(String targetSN, String resolution, A4xCommonEntity.MediaStreamParam streamParam, ResultCallback callback) {
        String param = this.snEnabled ? targetSN : null;
        this.setLiveResolutionX(param, resolution, callback, this.snEnabled, streamParam);
    }

    /**
     * Unlike the other senders, it uses a shorter delay value (5 rather than 40), and on a send
     * failure it fails the callback right away with onError(-1, "") after removing the delay task.
     * A reply is answered through the shared setWhiteLight and triggerAlarm branch.
     */
    public void setLiveResolutionX(String targetDeviceSN, String resolution, ResultCallback callback, boolean bSupportSN, A4xCommonEntity.MediaStreamParam streamParam) {
        LiveSdkLogger.d("PlayControl", "setLiveResolutionX enter liveSN:" + targetDeviceSN + ", resolution:" + resolution);
        String requestId = this.makeRequestId();
        synchronized (this.requestLock) {
            // The task and callback are stored before sending, so the failure path below can find
            // and remove them by the same id.
            this.delayCaller.cacheDelayRequestCall(5, requestId, "setLiveResolution", true, this.taskListener);
            this.resultCallbacks.put(requestId, callback);
        }

        JSONObject stream = new JSONObject();

        try {
            stream.put("value", CodecUtils.mapVideoSize(resolution));
            stream.put("resolution", resolution);
            // Each track adds an entry {media, resolution} to "medias", while "stream" is
            // overwritten on every pass. For example, with two tracks "stream" holds the second
            // track's value and "medias" has two entries.
            if (streamParam != null && streamParam.streams.size() > 0) {
                JSONArray values = new JSONArray();
                Iterator trackIter = streamParam.streams.iterator();

                while (trackIter.hasNext()) {
                    A4xCommonEntity.MediaStreamParam.StreamTrack streamTrack = (A4xCommonEntity.MediaStreamParam.StreamTrack) trackIter.next();
                    stream.put("stream", streamTrack.stream);
                    JSONObject obj = new JSONObject();
                    obj.put("media", streamTrack.track);
                    obj.put("resolution", streamTrack.resolution);
                    values.put(obj);
                }

                stream.put("medias", values);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommandChannel.CommandRequest request = new CommandChannel.CommandRequest();
        request.requestId = requestId;
        request.payload = stream.toString();
        request.action = "setLiveResolution";
        request.targetSn = targetDeviceSN;
        request.useSn = bSupportSN;
        // A send failure is reported at once instead of waiting for the delay task.
        if (this.commandChannel.sendCmdMessage(request, false) != 0) {
            LiveSdkLogger.e("PlayControl", "setLiveResolutionX failed");
            synchronized (this.requestLock) {
                // A missing task means taskListener has already reported this request, so no
                // second error is sent.
                AsyncDelayCaller.DelayTask task = this.delayCaller.removeDelayTaskByRequestId(request.requestId);
                if (task == null) {
                    LiveSdkLogger.e("PlayControl", "AsyncDelayCaller task is null");
                    return;
                }

                if (this.resultCallbacks.get(task.requestId) == null) {
                    LiveSdkLogger.e("PlayControl", "mNormalDelayRequest request is null");
                    return;
                }

                // Reached only when both the task and the callback still exist. The callback gets
                // error code -1, and its entry is removed so nothing reports it again.
                ResultCallback resultCallback = (ResultCallback) this.resultCallbacks.get(task.requestId);
                resultCallback.onError(-1, "");
                this.resultCallbacks.remove(task.requestId);
            }
        }
    }
}
