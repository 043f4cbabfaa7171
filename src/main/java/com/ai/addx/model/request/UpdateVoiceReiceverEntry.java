/*
 * Pairs a camera serial number with a DeviceAudio object whose type is nested in
 * VoiceReiceverResponse.
 */
package com.ai.addx.model.request;

public class UpdateVoiceReiceverEntry extends BaseEntry {
    private String serialNumber;
    /**
     * Reuses the response's own nested type, so a DeviceAudio read from a response can be passed
     * straight in. Any change to that type changes this request as well.
     */
    private com.ai.addx.model.response.VoiceReiceverResponse.DeviceAudio deviceAudio;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public com.ai.addx.model.response.VoiceReiceverResponse.DeviceAudio getDeviceAudio() {
        return deviceAudio;
    }

    public void setDeviceAudio(com.ai.addx.model.response.VoiceReiceverResponse.DeviceAudio deviceAudio) {
        this.deviceAudio = deviceAudio;
    }
}
