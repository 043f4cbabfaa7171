package com.ai.addx.model.request;

/** Asks for (or sends back) a verification code, to the phone or the email. */
public class VerificationCodeEntry extends BaseEntry {
    private String email;
    private String password;
    public String phone;
    public String code;
    /** 0 password, 1 code, 2 code for a new account. */
    public int loginType;
    private int verifyVersion;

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

    public int getVerifyVersion() {
        return verifyVersion;
    }

    public void setVerifyVersion(int verifyVersion) {
        this.verifyVersion = verifyVersion;
    }
}
