/*
 * Holds a camera's audio payload two levels deep: the response's data is a Data whose only field
 * is a DeviceAudio, so readers go through getData().getDeviceAudio() and must check each step for
 * null. DoorBellRingKey, an id with a name, stands on its own; no field in this file has that
 * type.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** A camera's audio settings and doorbell ring tones. */
public class VoiceReiceverResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private DeviceAudio deviceAudio;

        public DeviceAudio getDeviceAudio() {
            return deviceAudio;
        }

        public void setDeviceAudio(DeviceAudio deviceAudio) {
            this.deviceAudio = deviceAudio;
        }
    }

    /**
     * Every field is boxed, so each stays null when not set; unboxing one into a boolean or int
     * throws NullPointerException, so test for null or use Boolean.TRUE.equals first.
     */
    public static class DeviceAudio implements JsonBean {
        private Boolean liveAudioToggleOn;
        private Boolean recordingAudioToggleOn;
        private Integer liveSpeakerVolume;
        /**
         * The ring tone is held as a bare Integer, not as a DoorBellRingKey.
         */
        private Integer doorBellRingKey;

        public Boolean getLiveAudioToggleOn() {
            return liveAudioToggleOn;
        }

        public void setLiveAudioToggleOn(Boolean liveAudioToggleOn) {
            this.liveAudioToggleOn = liveAudioToggleOn;
        }

        public Boolean getRecordingAudioToggleOn() {
            return recordingAudioToggleOn;
        }

        public void setRecordingAudioToggleOn(Boolean recordingAudioToggleOn) {
            this.recordingAudioToggleOn = recordingAudioToggleOn;
        }

        public Integer getLiveSpeakerVolume() {
            return liveSpeakerVolume;
        }

        public void setLiveSpeakerVolume(Integer liveSpeakerVolume) {
            this.liveSpeakerVolume = liveSpeakerVolume;
        }

        public Integer getDoorBellRingKey() {
            return doorBellRingKey;
        }

        public void setDoorBellRingKey(Integer doorBellRingKey) {
            this.doorBellRingKey = doorBellRingKey;
        }
    }

    /**
     * Its id is a primitive int, so an unset id reads 0, not null.
     */
    public static class DoorBellRingKey implements JsonBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
