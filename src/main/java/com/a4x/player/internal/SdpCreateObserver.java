/*
 * Receives a created SDP from P2PConnection and routes it by kind. For kind 0 it wraps the SDP as
 * a JSON offer, restores plain slashes, Base64-encodes it and sends it through PlayControl for the
 * data channel's device. Any other kind passes the error code and SDP to
 * MediaPlayer.onSdpOfferCreated. The owner must be a DataChannelObserver for kind 0 and a
 * MediaPlayer otherwise, or the cast throws ClassCastException.
 */
package com.a4x.player.internal;

import android.os.Build;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdpCreateObserver implements P2PConnection.CreateCallback {
    // 0: send the offer over the data channel; otherwise hand it to the player
    public final int kind;

    public final Object owner;

    public SdpCreateObserver(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCreateSucc(int errorCode, String sdp) {
        switch (this.kind) {
            case 0:
                DataChannelObserver dataChannelObserver = (DataChannelObserver) this.owner;
                // Dereferences owner, so a null owner throws here before any JSON work.
                dataChannelObserver.getClass();
                LiveSdkLogger.d("MediaPlayer", "======DataChannelObserver, CMD_REQUEST_CHANGE_TRANSCEIVER_OFFER, send sdpoffer");
                JSONObject jSONObject = new JSONObject();
                try {
                    String replace;
                    jSONObject.put("type", "offer");
                    jSONObject.put("sdp", sdp);
                    // Undo JSONObject's escaping of '/'
                    if (Build.VERSION.SDK_INT >= 26) {
                        // The regex matches a backslash followed by '/', so "a\/b" splits into "a"
                        // and "b" and is rejoined as "a/b". The JSON text ends with '}', so split
                        // dropping trailing empty parts loses nothing.
                        String[] split = jSONObject.toString().split("\\\\/");
                        StringBuilder stringBuilder = new StringBuilder();
                        if (split.length > 0) {
                            stringBuilder.append(split[0]);
                            for (int i2 = 1; i2 < split.length; i2++) {
                                stringBuilder.append("/");
                                stringBuilder.append(split[i2]);
                            }
                        }
                        replace = stringBuilder.toString();
                    } else {
                        // Puts '/' only between neighbouring parts, which yields the same string
                        // as the branch above.
                        String[] split2 = jSONObject.toString().split("\\\\/");
                        StringBuilder stringBuilder2 = new StringBuilder();
                        for (int i3 = 0; i3 < split2.length; i3++) {
                            stringBuilder2.append(split2[i3]);
                            if (i3 + 1 < split2.length) {
                                stringBuilder2.append("/");
                            }
                        }
                        replace = stringBuilder2.toString();
                    }
                    // With NO_WRAP the encoded offer has no line breaks.
                    sdp = Base64.encodeToString(replace.getBytes(), Base64.NO_WRAP);
                    // errorCode is not consulted on this path. The Base64 text replaces the raw
                    // sdp and is what the device's PlayControl receives.
                    PlayControl.getPlayControl(dataChannelObserver.player.deviceId).changeTransceiverOffer(sdp, null);
                    return;
                } catch (JSONException e) {
                    // On a JSON error the stack trace is printed and no offer is sent.
                    e.printStackTrace();
                    return;
                }
            default:
                // Every kind other than 0 lands here, with errorCode and the untouched SDP.
                MediaPlayer.onSdpOfferCreated((MediaPlayer) this.owner, errorCode, sdp);
                return;
        }
    }
}
