/*
 * Wraps the list of users a camera is shared with; each entry extends ShareUser with an account
 * string, so it also carries the id, name, email and serial number.
 */
package com.ai.addx.model;

import java.util.List;

/** The users a camera is shared with. */
public class DeviceShareInfo implements JsonBean {
    private List<ShareUserInfo> list;

    public List<ShareUserInfo> getList() {
        return list;
    }

    public void setList(List<ShareUserInfo> list) {
        this.list = list;
    }

    public static class ShareUserInfo extends DeviceShareUsers.ShareUser {
        private String userAccount;

        public String getUserAccount() {
            return userAccount;
        }

        public void setUserAccount(String userAccount) {
            this.userAccount = userAccount;
        }
    }
}
