/*
 * Holds the fields of an account entry: email, password, phone, a code, a login type, and auth and
 * verify version numbers. The auth version is exposed through AuthVersioned, so shared code can
 * read or set it without knowing the concrete class.
 */
package com.ai.addx.model.request;

public class AccountEntry extends BaseEntry implements AuthVersioned {
    private int authVersion;

    private String email;

    private String password;

    /**
     * This field is public and defaults to 0. Like phone and code, it has no getter or setter, so
     * callers read and write it directly.
     */
    public int loginType = 0;

    public String phone;

    public String code;

    private int verifyVersion;

    @Override
    public int getAuthVersion() {
        return this.authVersion;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPassword() {
        return this.password;
    }

    public int getVerifyVersion() {
        return this.verifyVersion;
    }

    @Override
    public void setAuthVersion(int paramInt) {
        this.authVersion = paramInt;
    }

    public void setEmail(String paramString) {
        this.email = paramString;
    }

    public void setPassword(String paramString) {
        this.password = paramString;
    }

    public void setVerifyVersion(int paramInt) {
        this.verifyVersion = paramInt;
    }
}
