/*
 * Wraps one WebRTC data channel opened on a given peer connection and passes its events on to
 * observers that are held only weakly. createDataChannel opens an ordered channel and registers
 * the inner observer, whose callbacks then report state changes, the first message, binary
 * payloads and text payloads. Text payloads go through processDataChannelMessage, which parses
 * them as JSON before handing the raw bytes to observers. updateState records the state that
 * sendData checks before sending. close ends a live channel, reports CLOSED and then drops every
 * observer.
 */
package com.a4x.player.internal;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import com.a4x.player.DataChannelWrapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;

public final class DataChannelConnection implements DataChannelWrapper {
    private String         mLabel;
    private int            mChannelId;
    private DataChannel    mLocalDataChannel    = null;
    /**
     * Raw list of WeakReference entries, each pointing to a DataChannelObserver; cleared
     * references are never removed here, only skipped at each dispatch, and close() empties the
     * whole list.
     */
    private LinkedList     mObserver            = new LinkedList();

    /**
     * Starts false and is reset to false on every OPEN, so the tracker event and
     * onRecvFirstMessage fire once per opening rather than once per object.
     */
    private boolean        mIsFirstMsg2StartCap = false;

    /**
     * Written only through updateState; sendData refuses to send unless this is OPEN.
     */
    public DataChannel.State mState = DataChannel.State.CONNECTING;

    private DataChannel.Observer mChannelObserver = new DataChannel.Observer() {
        @Override
        public void onBufferedAmountChange(long size) {
            DataChannel channel = DataChannelConnection.this.mLocalDataChannel;
            if (channel == null) {
                return;
            }
            LiveSdkLogger.w("DataChannelConnection", "createDataChannel--onBufferedAmountChange size:" + size
                    + ", buffering len:" + channel.bufferedAmount());
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            if (!DataChannelConnection.this.mIsFirstMsg2StartCap) {
                DataChannelConnection.this.mIsFirstMsg2StartCap = true;

                // The tracker receives the enum position, e.g. CHANNEL_RECV_FIRST_MSG is fifth in
                // DataChannelState, so the value passed is 4.
                RtcTracker.nativeTrackDataChannelState(DataChannelConnection.this.mLabel,
                        DataChannelConnection.DataChannelState.CHANNEL_RECV_FIRST_MSG.ordinal());

                Iterator iterator = DataChannelConnection.this.mObserver.iterator();

                while (iterator.hasNext()) {
                    WeakReference weakObserver = (WeakReference) iterator.next();
                    if (weakObserver != null && weakObserver.get() != null) {
                        ((DataChannelWrapper.DataChannelObserver) weakObserver.get()).onRecvFirstMessage(
                                DataChannelConnection.this.mChannelId);
                    }
                }
            }

            byte[] data;
            // Despite its name this is the count of unread bytes, e.g. a 10-byte message gives 10,
            // which is used both as the copy length and the length passed to onBinaryData.
            int offset = buffer.data.remaining();
            if (buffer.binary) {
                data = new byte[offset];
                // Reading advances the buffer's position, so the payload is consumed here even
                // when no observer is registered.
                buffer.data.get(data, 0, offset);
                if (DataChannelConnection.this.mObserver.size() == 0) {
                    return;
                }

                Iterator iterator = DataChannelConnection.this.mObserver.iterator();

                while (iterator.hasNext()) {
                    WeakReference weakObserver = (WeakReference) iterator.next();
                    if (weakObserver != null && weakObserver.get() != null) {
                        ((DataChannelWrapper.DataChannelObserver) weakObserver.get()).onBinaryData(data, offset,
                                DataChannelConnection.this.mChannelId);
                    }
                }

            } else {
                // array() returns the whole backing array, so only the range between the buffer's
                // position and limit is copied out of it.
                if (buffer.data.hasArray()) {
                    data = Arrays.copyOfRange(buffer.data.array(),
                            buffer.data.arrayOffset() + buffer.data.position(),
                            buffer.data.arrayOffset() + buffer.data.limit());
                } else {
                    // A direct buffer has no accessible backing array, so its bytes are copied out
                    // with a relative get instead.
                    data = new byte[offset];
                    buffer.data.get(data, 0, offset);
                }

                // Text payloads are not sent straight to observers; they reach onMessage only
                // after the JSON step in processDataChannelMessage.
                DataChannelConnection.this.processDataChannelMessage(data);
            }

        }

        @Override
        public void onStateChange() {
            LiveSdkLogger.d("DataChannelConnection", "onStateChange enter");
            if (DataChannelConnection.this.mLocalDataChannel == null) {
                LiveSdkLogger.e("DataChannelConnection", "onStateChange, mLocalDataChannel is null");
            } else {
                // updateState notifies observers of every new state before the switch runs, so
                // onDataChannelStateChange always comes before onOpen.
                DataChannelConnection.this.updateState(DataChannelConnection.this.mLocalDataChannel.state());
                LiveSdkLogger.d("DataChannelConnection", "createDataChannel onStateChange state="
                        + DataChannelConnection.this.mState + ", channelId="
                        + DataChannelConnection.this.mChannelId);

                switch (DataChannelConnection.this.mState) {
                    case CLOSED:
                        LiveSdkLogger.e("DataChannelConnection", "=====datachannel onStateChange CLOSED");
                        break;
                    case OPEN:
                        DataChannelConnection.this.mIsFirstMsg2StartCap = false;
                        // The id is read from the channel again at OPEN and used in all later
                        // callbacks and getChannelId.
                        DataChannelConnection.this.mChannelId = DataChannelConnection.this.mLocalDataChannel.id();
                        LiveSdkLogger.d("DataChannelConnection", "createDataChannel OPEN! ID=" +
                                DataChannelConnection.this.mLocalDataChannel.id() + ",label=" +
                                DataChannelConnection.this.mLocalDataChannel.label() + "mChannelId=" +
                                DataChannelConnection.this.mChannelId + "mLabel=" +
                                DataChannelConnection.this.mLabel);
                        // Breaking here also skips the OPEN log below, which is written only when
                        // observers exist.
                        if (DataChannelConnection.this.mObserver.size() == 0) {
                            break;
                        }

                        Iterator iterator = DataChannelConnection.this.mObserver.iterator();

                        while (iterator.hasNext()) {
                            WeakReference weakObserver = (WeakReference) iterator.next();
                            if (weakObserver != null && weakObserver.get() != null) {
                                ((DataChannelWrapper.DataChannelObserver) weakObserver.get()).onOpen();
                            }
                        }

                        LiveSdkLogger.e("DataChannelConnection", "datachannel onStateChange OPEN");
                    // OPEN falls through into default, which only breaks.
                    default:
                        break;
                }

                LiveSdkLogger.d("DataChannelConnection", "onStateChange done");
            }
        }
    };

    public static enum DataChannelState {
        CHANNEL_CONNECTING,
        CHANNEL_OPEN,
        CHANNEL_CLOSING,
        CHANNEL_CLOSED,
        CHANNEL_RECV_FIRST_MSG;

        private DataChannelState() {
        }
    }

    public DataChannelConnection() {
    }

    /**
     * The state is stored before the observer check, so getState and sendData see it even when
     * nobody is listening; each live observer gets the current id, label and state.
     */
    public void updateState(DataChannel.State state) {
        this.mState = state;
        if (this.mObserver.size() == 0) {
            return;
        }

        LiveSdkLogger.d("DataChannelConnection", "updateState enter, state=" + state
                + ", channelId=" + this.mChannelId + ", mObserver.size:"
                + this.mObserver.size());
        Iterator iterator = this.mObserver.iterator();

        while (iterator.hasNext()) {
            WeakReference weakObserver = (WeakReference) iterator.next();
            if (weakObserver != null && weakObserver.get() != null) {
                LiveSdkLogger.d("DataChannelConnection", "updateState calling onDataChannelStateChange, state=" + state
                        + ",mChannelId=" + this.mChannelId);

                ((DataChannelWrapper.DataChannelObserver) weakObserver.get()).onDataChannelStateChange(this.mChannelId,
                        this.mLabel, this.mState);
            }
        }
    }

    @Override
    public void close() {
        LiveSdkLogger.w("DataChannelConnection", "====DataChannelConnection.close(), state=" + this.mState + ",channelId="
                + this.mChannelId + ",label=" + this.mLabel + ",this=" + this);
        // Once CLOSING or CLOSED, close does nothing, so repeated calls are harmless; with no
        // channel it also returns without changing the state.
        if(this.mState != DataChannel.State.CLOSING && this.mState != DataChannel.State.CLOSED) {
            if(this.mLocalDataChannel == null) {
                return;
            }

            // Unregistering first stops the channel's own callbacks from reaching this object
            // while it is being closed and disposed.
            this.mLocalDataChannel.unregisterObserver();
            this.mLocalDataChannel.close();
            this.mLocalDataChannel.dispose();
            // Observers are told CLOSED before the list is cleared, so they get the final state
            // and then receive nothing more.
            this.updateState(DataChannel.State.CLOSED);
            this.mObserver.clear();
            LiveSdkLogger.w("DataChannelConnection", "=====DataChannelConnection, close done");
        }
    }

    public void createDataChannel(PeerConnection pc, String label) {
        LiveSdkLogger.w("DataChannelConnection", "createDataChannel label:" + label);
        this.mLabel = label;
        DataChannel.Init localDCInit = new DataChannel.Init();
        localDCInit.ordered = true;
        // ordered is set to true above, so messages arrive in the order they were sent.
        this.mLocalDataChannel = pc.createDataChannel(this.mLabel, localDCInit);
        if (this.mLocalDataChannel == null) {
            // On failure mMLocalDataChannel stays null, so sendData returns -1 and close returns
            // early.
            LiveSdkLogger.e("DataChannelConnection", "createDataChannel failed, return null");
        } else {
            this.mChannelId = this.mLocalDataChannel.id();
            this.mLocalDataChannel.registerObserver(this.mChannelObserver);
            LiveSdkLogger.d("DataChannelConnection", "createDataChannel over," +
                    "mChannelId=" + this.mChannelId);
            // An id above 1 is treated as already open and OPEN is reported at once; ids 0, 1 or
            // negative wait for onStateChange to report it.
            if (this.mChannelId > 1) {
                this.updateState(DataChannel.State.OPEN);
            }

        }
    }

    @Override
    public int getChannelId() {
        return this.mChannelId;
    }

    @Override
    public String getChannelLabel() {
        return this.mLabel;
    }

    @Override
    public DataChannel.State getState() {
        return this.mState;
    }

    public void processDataChannelMessage(byte[] data) {
        // Bytes are decoded with the platform default charset.
        String msgStr = new String(data);

        try {
            JSONObject jsonObj = new JSONObject(msgStr);
            // A missing action is only logged; cmd stays empty and the message is still passed to
            // observers.
            if (!jsonObj.has("action")) {
                LiveSdkLogger.e("DataChannelConnection", "processDataChannelMessage has not action field");
            }

            String cmd = "";
            if (jsonObj.has("action")) {
                cmd = jsonObj.optString("action");
            }

            // Only "dataChannelConnected" is recognised, and it only logs; the state is not
            // changed.
            switch (cmd) {
                case "dataChannelConnected":
                    LiveSdkLogger.e("DataChannelConnection", "processDataChannelMessage:--CMD_DATACHANNEL_CONNECTED, call updateState()");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (this.mObserver.size() == 0) {
            return;
        }

        LiveSdkLogger.e("DataChannelConnection", "processDataChannelMessage,channelId=" + this.mChannelId
                + ",calling observer count=" + this.mObserver.size() + ", msg:" + msgStr);

        Iterator iterator = this.mObserver.iterator();

        while (iterator.hasNext()) {
            WeakReference weakObserver = (WeakReference) iterator.next();
            if (weakObserver != null && weakObserver.get() != null) {
                ((DataChannelWrapper.DataChannelObserver) weakObserver.get()).onMessage(data);
            }
        }
    }

    /**
     * Drops the channel without closing or disposing it; afterwards sendData returns -1, and close
     * returns early unless the state is already CLOSING or CLOSED.
     */
    public void release() {
        this.mLocalDataChannel = null;
    }

    @Override
    public int sendData(byte[] data, boolean binary) {
        // Both "not open" and a failed send return -1; only an accepted send returns 0.
        if (this.mLocalDataChannel == null || this.mState != DataChannel.State.OPEN) {
            LiveSdkLogger.d("DataChannelConnection", "sendData, datachannel have not open");
            return -1;
        }

        // The payload is logged as text even when binary is true.
        LiveSdkLogger.d("DataChannelConnection", "sendData, data:" + new String(data) + ", binary:" + binary);

        if (this.mLocalDataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(data), binary))) {
            LiveSdkLogger.d("DataChannelConnection", "sendData done, len:" + data.length);
            return 0;
        } else {
            LiveSdkLogger.e("DataChannelConnection", "sendData error");
            return -1;
        }
    }

    @Override
    public void setObserver(DataChannelWrapper.DataChannelObserver observer) {
        LiveSdkLogger.d("DataChannelConnection", "setObserver observer:" + observer);
        if (this.mObserver.size() > 0) {
            Iterator iterator = this.mObserver.iterator();
            while (iterator.hasNext()) {
                // Duplicates are found by reference identity, so an observer is registered at most
                // once.
                if (((WeakReference) iterator.next()).get() == observer) {
                    LiveSdkLogger.w("DataChannelConnection", "there have exist same observer");
                    return;
                }
            }
        }
        this.mObserver.add(new WeakReference(observer));
    }
}
