/*
 * Holds the old and new password for a password change. The auth version is private and reached
 * only through the AuthVersioned getter and setter.
 */
package com.ai.addx.model.request;

public class UpdatePasswordEntry extends BaseEntry implements AuthVersioned {
    private int authVersion;

    private String newPassword;

    private String oldPassword;

    @Override
    public int getAuthVersion() {
        return this.authVersion;
    }

    public String getNewPassword() {
        return this.newPassword;
    }

    public String getOldPassword() {
        return this.oldPassword;
    }

    @Override
    public void setAuthVersion(int paramInt) {
        this.authVersion = paramInt;
    }

    public void setNewPassword(String paramString) {
        this.newPassword = paramString;
    }

    public void setOldPassword(String paramString) {
        this.oldPassword = paramString;
    }
}
