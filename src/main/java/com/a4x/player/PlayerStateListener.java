/*
 * Callback interface for player state, session-id, stream-statistics and debug events, with a
 * helper that turns integer media states into labels.
 */
package com.a4x.player;

import java.util.Map;

public interface PlayerStateListener {

    public static final class PlayerStateNames {
        /**
         * Maps states 0 through 7 to names; for example, 2 gives MEDIA_STATE_PLAYING. Any other
         * value, including a negative one, gives an empty string.
         */
        public static String name(int playState) {
            String str = "";
            switch (playState) {
                case 0:
                    return "MEDIA_STATE_IDLE";
                case 1:
                    return "MEDIA_STATE_OPENING";
                case 2:
                    return "MEDIA_STATE_PLAYING";
                case 3:
                    return "MEDIA_STATE_PAUSE";
                case 4:
                    return "MEDIA_STATE_FAILED";
                case 5:
                    return "MEDIA_STATE_CLOSING";
                case 6:
                    return "MEDIA_STATE_CLOSED";
                case 7:
                    return "MEDIA_STATE_POOR_NETWORK_PLAYING";
                default:
                    return str;
            }
        }
    }

    void onDebug(Map<String, String> map);

    void onRtcSessionIdChange(String mode, String preset, int stream);

    void onState(String mode, String preset, String checkList, int media_state, A4xCommonEntity.ErrorMessage message);

    void onStreamStats(int resolution);
}
