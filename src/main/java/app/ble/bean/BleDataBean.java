/*
 * Mutable message holder of four strings, bleToken, msgType, command and data, with getters,
 * setters and a toString that prints every field.
 */
package app.ble.bean;

import com.ai.addx.model.JsonBean;

public final class BleDataBean implements JsonBean {
    /**
     * bleToken starts as a fixed non-empty value and data as an empty JSON object literal, so an
     * instance used without setting them still carries these defaults instead of empty strings.
     */
    private String bleToken = "a4x";
    private String msgType = "";
    private String command = "";
    private String data = "{}";

    public final String getBleToken() {
        return this.bleToken;
    }

    public final void setBleToken(String bleToken) {
        this.bleToken = bleToken;
    }

    public final String getMsgType() {
        return this.msgType;
    }

    public final void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public final String getCommand() {
        return this.command;
    }

    public final void setCommand(String command) {
        this.command = command;
    }

    public final String getData() {
        return this.data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The printed label is A4xBleDataBean, not the class name.
        return "A4xBleDataBean(" +
                "bleToken=" + this.bleToken + ", " +
                "msgType=" + this.msgType + ", " +
                "command=" + this.command + ", " +
                "data=" + this.data + ')';
    }
}
