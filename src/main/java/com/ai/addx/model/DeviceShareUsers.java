/*
 * Holds a list of users who share a camera, each a ShareUser with an id, name, email and the
 * camera's serial number; DeviceShareInfo builds on ShareUser to add an account field.
 */
package com.ai.addx.model;

import java.util.List;

public class DeviceShareUsers implements JsonBean {
    private List<ShareUser> list;

    public List<ShareUser> getList() {
        return list;
    }

    public void setList(List<ShareUser> list) {
        this.list = list;
    }

    /**
     * The base entry type for a shared user; userId is a primitive int, so an entry that arrives
     * with no id reads as 0 rather than null.
     */
    public static class ShareUser implements JsonBean {
        private int userId;
        private String userName;
        private String userEmail;
        private String serialNumber;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }
}
