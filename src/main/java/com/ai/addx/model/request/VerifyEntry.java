/*
 * Holds an old password in a public field. The auth version stays private behind the AuthVersioned
 * getter and setter.
 */
package com.ai.addx.model.request;

public class VerifyEntry extends BaseEntry implements AuthVersioned {
    private int authVersion;

    public String oldPassword;

    @Override
    public int getAuthVersion() {
        return this.authVersion;
    }

    @Override
    public void setAuthVersion(int paramInt) {
        this.authVersion = paramInt;
    }
}
