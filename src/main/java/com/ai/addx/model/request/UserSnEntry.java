package com.ai.addx.model.request;

/** Asks about a camera by the serial number printed on it. */
public class UserSnEntry extends BaseEntry {
    private String userSn;

    public UserSnEntry() {
    }

    public UserSnEntry(String userSn) {
        this.userSn = userSn;
    }

    public String getUserSn() {
        return userSn;
    }

    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }
}
