/*
 * Request body that carries a user's email and name on top of what BaseEntry holds; the values are
 * stored as given and nothing checks them.
 */
package com.ai.addx.model.request;

public class ZendeskTokenEntry extends BaseEntry {
    private String email;
    private String name;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
