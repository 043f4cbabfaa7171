package com.ai.addx.model.request;

/** Asks which service node an account is on. */
public class NodeUrlEntry extends BaseEntry {
    private String email;

    public NodeUrlEntry() {
    }

    public NodeUrlEntry(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
