/*
 * Request body carrying one userSn string, which stays null until setUserSn is called.
 */
package com.ai.addx.model.request;

public class GetOperationIdEntry extends BaseEntry {
    private String userSn;

    public String getUserSn() {
        return userSn;
    }

    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }
}
