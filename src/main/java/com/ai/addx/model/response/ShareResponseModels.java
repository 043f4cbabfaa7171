/*
 * Serves only as a container for two nested share types and has no fields of its own.
 * ShareDeviceInfo holds one share request: an int id and a String shareId, the camera's serial
 * number and name, the target user's id, name and email, and the admin's name and email.
 * ShareDialogModel extends it without adding anything, so it carries exactly the same fields and
 * can be passed wherever ShareDeviceInfo is expected.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

public class ShareResponseModels implements JsonBean {

    /** A request to share a camera, waiting for the admin's answer. */
    public static class ShareDeviceInfo implements JsonBean {
        /**
         * id is an int and shareId a String. When unset, id defaults to 0 and shareId to null, and
         * nothing here links the two.
         */
        private int id;
        private String shareId;
        private String serialNumber;
        private String deviceName;
        /**
         * The target user has an id field, but the admin has only a name and an email here.
         */
        private int targetId;
        private String targetName;
        private String targetEmail;
        private String adminName;
        private String adminEmail;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public int getTargetId() {
            return targetId;
        }

        public void setTargetId(int targetId) {
            this.targetId = targetId;
        }

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public String getTargetEmail() {
            return targetEmail;
        }

        public void setTargetEmail(String targetEmail) {
            this.targetEmail = targetEmail;
        }

        public String getAdminName() {
            return adminName;
        }

        public void setAdminName(String adminName) {
            this.adminName = adminName;
        }

        public String getAdminEmail() {
            return adminEmail;
        }

        public void setAdminEmail(String adminEmail) {
            this.adminEmail = adminEmail;
        }
    }

    /** What the "a camera was shared with you" dialog shows. */
    public static class ShareDialogModel extends ShareDeviceInfo {
    }
}
