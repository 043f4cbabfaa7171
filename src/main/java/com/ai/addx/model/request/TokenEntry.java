/*
 * Holds a push type code and a token string, given together to the constructor or set one at a
 * time.
 */
package com.ai.addx.model.request;

/** Registers the phone's push token. */
public class TokenEntry extends BaseEntry {
    /**
     * An int, while ReportPushEntry keeps its pushType as a String. It reads 0 when unset.
     */
    private int pushType;
    private String token;

    public TokenEntry() {
    }

    public TokenEntry(int pushType, String token) {
        this.pushType = pushType;
        this.token = token;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
