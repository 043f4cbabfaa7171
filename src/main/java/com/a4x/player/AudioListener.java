/*
 * Callback interface that delivers local audio to a listener as raw bytes.
 */
package com.a4x.player;

public interface AudioListener {
    void OnLocalAudio(byte[] audioData);
}
