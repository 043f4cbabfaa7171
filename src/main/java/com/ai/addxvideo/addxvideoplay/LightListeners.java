package com.ai.addxvideo.addxvideoplay;

/**
 * Actions of the full-screen live menus that the video view carries out: white light, motion
 * tracking, siren, device settings and the talk-back voice changer. Each reports back through
 * its callback.
 */
public interface LightListeners {
    /** Result of switching something on or off: whether it worked, and whether it is on now. */
    interface ToggleListener {
        void callback(Boolean result, Boolean isOn);
    }

    interface ToggleStateListener {
        void callback(Boolean result, Boolean isOn);
    }

    interface SportAutoTrackListener {
        void callback(Boolean result, Boolean isOpen);
    }

    /** The siren: its start result, and its end. */
    interface VideoActionItem {
        void callback(Boolean result, Boolean isOpen);

        void ringEnd();
    }

    /** A row of a menu list was chosen. */
    interface IndexCallback {
        void callback(int index);
    }

    /** The voice changer preset was applied. */
    interface BrokeVoiceCallback {
        void selected(int voiceType);
    }

    void light(ToggleStateListener listener);

    void sport(SportAutoTrackListener listener);

    void ring(VideoActionItem item);

    void setting();

    void brokeVoice(BrokeVoiceCallback callback, int type, int index);
}
