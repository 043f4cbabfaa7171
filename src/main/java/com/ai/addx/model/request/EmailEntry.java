/*
 * Request body carrying one email string on top of BaseEntry's fields.
 */
package com.ai.addx.model.request;

public class EmailEntry extends BaseEntry {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
