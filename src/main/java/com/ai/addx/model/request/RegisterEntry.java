/*
 * Gathers the sign-up fields: an email, a phone, a name, a password, a code and two numeric or
 * boolean options. All are stored without any checks.
 */
package com.ai.addx.model.request;

public class RegisterEntry extends BaseEntry {
    private String email;
    private String phone;
    private String name;
    private String password;
    private String code;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean supportFreeLicense;
    /**
     * Defaults to 0 when the caller never sets it, so a missing version and version 0 look the
     * same.
     */
    private int verifyVersion;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isSupportFreeLicense() {
        return supportFreeLicense;
    }

    /**
     * Returns the same field as isSupportFreeLicense, so the two getters can never disagree.
     */
    public boolean getSupportFreeLicense() {
        return supportFreeLicense;
    }

    public void setSupportFreeLicense(boolean supportFreeLicense) {
        this.supportFreeLicense = supportFreeLicense;
    }

    public int getVerifyVersion() {
        return verifyVersion;
    }

    public void setVerifyVersion(int verifyVersion) {
        this.verifyVersion = verifyVersion;
    }
}
