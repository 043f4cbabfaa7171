/*
 * A request body naming one camera by serialNumber and the codec string to switch it to. The
 * string is stored exactly as given.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

/** Sets the camera's video codec ("h264" or "h265"). */
public class SwitchEnCodeRequest extends BaseEntry {
    private String serialNumber;
    private String codec;

    /**
     * Leaves both fields null so they can be filled through the setters.
     */
    public SwitchEnCodeRequest() {
    }

    public SwitchEnCodeRequest(String serialNumber, String codec) {
        this.serialNumber = serialNumber;
        this.codec = codec;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }
}
