/*
 * Encoder callback whose video-frame and audio handlers both ignore the data they receive.
 */
package com.a4x.player;

import com.a4x.player.internal.EncodeVideoCallback;

import java.nio.ByteBuffer;

import org.webrtc.EncodedImage;

public class AudioEncoderListener extends EncodeVideoCallback {
    @Override
    public void onEncodedFrame(EncodedImage encodedImage) {

    }

    @Override
    public void OnEncodeAudio(AudioConfig audioConfig, ByteBuffer encode_out_data, int data_len) {

    }
}
