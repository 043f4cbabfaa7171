/*
 * Request body with an email, a code and a phone value.
 */
package com.ai.addx.model.request;

public class CheckVCodeEntry extends BaseEntry {
    private String email;
    private String code;
    /**
     * This field is public and has no accessors, unlike email and code, so it is set and read
     * directly.
     */
    public String phone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
