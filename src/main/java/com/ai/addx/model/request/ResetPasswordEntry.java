/*
 * Holds the email, phone, password, code and auth version for a password reset, and implements
 * AuthVersioned.
 */
package com.ai.addx.model.request;

public class ResetPasswordEntry extends BaseEntry implements AuthVersioned {
    private String email;
    private String password;
    private String code;
    /**
     * Primitive, so it reads 0 until set.
     */
    private int authVersion;
    /**
     * Public with no getter or setter, so callers read and write phone directly.
     */
    public String phone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getAuthVersion() {
        return authVersion;
    }

    public void setAuthVersion(int authVersion) {
        this.authVersion = authVersion;
    }
}
