/*
 * Sends control commands as JSON text over a weakly held data channel, either right away or
 * through a queue that is drained once the channel is open. sendCmdMessage picks the path: with
 * flush false it sends only if the channel is open, and with flush true it queues the request and
 * drains the queue at once when the channel is already open, otherwise on a later datachannelReady
 * call. cmdToStr builds the message text, sendCommand writes it and then notifies the weakly held
 * send observer. stop discards queued commands under the same lock that guards the queue.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xPeerFetch;
import com.a4x.player.DataChannelWrapper;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;

public final class CommandChannel {
    /**
     * Held weakly, so the caller must keep the wrapper alive; once it is collected every send
     * fails with -1.
     */
    private WeakReference<DataChannelWrapper> channel;
    /**
     * Queue of CommandRequest waiting for an open channel; read and written only while holding
     * queueLock.
     */
    private LinkedList pendingCommands = new LinkedList();
    private WeakReference<DataChannelSendObserver> sendObserver;
    private LinkedList commandHistory = new LinkedList();
    private final ReentrantLock queueLock = new ReentrantLock();

    public static final class CommandResponse {
        public String requestId = "";
        public String action = "";
        public String data = "";
        public int returnValue = 0;

        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", this.action);
                jsonObject.put("data", this.data);
                jsonObject.put("returnVal", this.returnValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    public static final class CommandRequest {
        public String action;
        public boolean isBinary;
        public String payload;
        public String connectionId;
        public String requestId;
        public long timestamp;
        public String targetSn;
        public boolean useSn;

        /**
         * Time is taken in seconds, so requests built within the same second share a requestId;
         * action and parameters stay null and action must be set before cmdToStr is called, or its
         * equals call throws.
         */
        public CommandRequest() {
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            this.requestId = "cmd_" + currentTimeMillis;
            this.timestamp = currentTimeMillis;
            this.connectionId = "7893feb";
            this.isBinary = false;
        }

        /**
         * isBinary stays false and targetId null unless set afterwards.
         */
        public CommandRequest(String requestId, String connectionId, long timeStamp, String action, String payload) {
            this.requestId = requestId;
            this.connectionId = connectionId;
            this.timestamp = timeStamp;
            this.action = action;
            this.payload = payload;
        }
    }

    public interface DataChannelSendObserver {
        void onDataChannelSend(String action);
    }

    public CommandChannel() {
    }

    /**
     * Other actions get a JSON header of requestID, connectionID, timeStamp, action and optional
     * targetId; if parameters cannot be parsed, the JSONException is printed and the header is
     * returned without them.
     */
    public static String cmdToStr(CommandRequest request) {
        // "useDevice" sends its parameters as the raw message
        if (request.action.equals("useDevice")) {
            return request.payload;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestID", request.requestId);
            jsonObject.put("connectionID", request.connectionId);
            jsonObject.put("timeStamp", request.timestamp);
            jsonObject.put("action", request.action);
            if (request.targetSn != null) {
                jsonObject.put("targetId", request.targetSn);
            }
            if (request.action.equals("startLive")) {
                // For startLive, parameters must be JSON holding "size" and "resolution" strings,
                // which are copied to the top level rather than nested.
                JSONObject parameter = new JSONObject(request.payload);
                String videoSize = parameter.getString("size");
                String videoResolution = parameter.getString("resolution");
                jsonObject.put("size", videoSize);
                jsonObject.put("resolution", videoResolution);
                if (parameter.has("stream")) {
                    jsonObject.put("stream", parameter.getString("stream"));
                }
                if (parameter.has("medias")) {
                    jsonObject.put("medias", parameter.getJSONArray("medias"));
                }
            } else if (request.action.equals("stopLive")) {
                JSONObject parameter = new JSONObject(request.payload);
                if (parameter.has("stream")) {
                    jsonObject.put("stream", parameter.getString("stream"));
                }
                if (parameter.has("medias")) {
                    jsonObject.put("medias", parameter.getJSONArray("medias"));
                }
            } else if (request.payload != null && request.payload.length() > 0) {
                jsonObject.put("parameters", new JSONObject(request.payload));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Does not check the channel state, so callers rely on ready() first; returns 0 whenever a
     * channel object exists, whatever sendData does.
     */
    private int sendCommand(CommandRequest request) {
        if (this.channel == null || this.channel.get() == null) {
            return -1;
        }
        String string = cmdToStr(request);
        if (request.isBinary) {
            // Binary requests are wrapped in an SCP packet under a fresh stream id; text requests
            // send the raw bytes in the platform's default charset.
            this.channel.get().sendData(A4xPeerFetch.constructSCPPacket(A4xPeerFetch.makeSCPStreamId(), string.getBytes(), false), request.isBinary);
        } else {
            this.channel.get().sendData(string.getBytes(), request.isBinary);
        }
        if (!(this.sendObserver == null || this.sendObserver.get() == null)) {
            this.sendObserver.get().onDataChannelSend(request.action);
        }
        return 0;
    }

    /**
     * Sends every queued command in order while holding the lock; a failed send is logged and the
     * command is dropped, not put back.
     */
    public void datachannelReady(boolean flush) {
        this.queueLock.lock();
        try {
            while (this.pendingCommands.size() > 0) {
                CommandRequest request = (CommandRequest) this.pendingCommands.poll();
                if (request == null) {
                    break;
                } else if (sendCommand(request) != 0) {
                    LiveSdkLogger.e("DataChannelCommand", "datachannelReady send failed");
                }
            }
        } finally {
            this.queueLock.unlock();
        }
    }

    /**
     * Logs the state at warn level on every call; true only for an existing channel in the OPEN
     * state.
     */
    public boolean ready() {
        if (this.channel == null || this.channel.get() == null) {
            return false;
        }
        DataChannel.State state = this.channel.get().getState();
        LiveSdkLogger.w("DataChannelCommand", "ready, dataChannelState=" + state);
        return state == DataChannel.State.OPEN;
    }

    /**
     * A return of 0 on the queued path only means the request was queued, not that it was sent.
     */
    public int sendCmdMessage(CommandRequest request, boolean flush) {
        LiveSdkLogger.d("DataChannelCommand", "sendCmdMessage action:" + request.action + ",requestId:" + request.requestId + ", parameters:" + request.payload + ", isBinary:" + request.isBinary + ", async:" + flush);
        if (!flush) {
            if (!ready()) {
                LiveSdkLogger.e("DataChannelCommand", "sendCmdMessage failed, datachannel not ready");
                return -1;
            }
            return sendCommand(request);
        }
        // Queue the command and send it once the data channel is open
        this.queueLock.lock();
        this.pendingCommands.offer(request);
        this.queueLock.unlock();
        if (ready()) {
            datachannelReady(false);
        }
        return 0;
    }

    /**
     * Keeps a weak reference only; replacing the channel does not touch commands already queued.
     */
    public void setDataChannelConnection(DataChannelWrapper dataChannel) {
        this.channel = new WeakReference<>(dataChannel);
    }

    public void setDataChannelSendObserver(DataChannelSendObserver sender) {
        this.sendObserver = new WeakReference<>(sender);
    }

    /**
     * Queued commands are discarded, not sent; the channel and observer references are kept.
     */
    public void stop() {
        try {
            this.queueLock.lock();
            this.pendingCommands.clear();
            this.commandHistory.clear();
        } finally {
            this.queueLock.unlock();
        }
    }
}
