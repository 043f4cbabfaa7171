/*
 * Plain serializable data holder for one push message: scalar fields for message type, ids,
 * timing, flags and routing strings, plus three nested holders for the device, a library entry and
 * admin contact details. Every member is a field with a getter and setter. Nothing is validated or
 * derived, so a value is exactly what the last setter or deserializer put there.
 */
package com.ai.guard.vicohome.notification;

import java.io.Serializable;

public class XGBean implements Serializable {
    /**
     * Primitive fields default to false or 0 when never set, so an absent value can't be told
     * apart from an explicit false or 0.
     */
    private boolean supportMagicPix;
    private int type;
    private String node;
    private int msgId;
    private String safetyLevel;
    private String collapseKey;
    /**
     * Stored as int, so it holds at most 2147483647. That is enough for seconds since the epoch,
     * while a millisecond count would need a long like alarmDelayTimeStamp.
     */
    private int timestamp;
    private boolean checkPushIntent;
    private String videoEvent;
    /**
     * Object fields start as null, so device, library and shareInfo must be null-checked before
     * their nested values are read.
     */
    private DeviceInfo device;
    private int userId;
    private LibraryInfo library;
    private int alarmDuration;
    private String tenantId;
    /**
     * Despite its name, this field carries an AdminInfo (admin name, email and phone), not a
     * separate share type.
     */
    private AdminInfo shareInfo;
    private long alarmDelayTimeStamp;
    private String traceId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getSafetyLevel() {
        return safetyLevel;
    }

    public void setSafetyLevel(String safetyLevel) {
        this.safetyLevel = safetyLevel;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    public void setCollapseKey(String collapseKey) {
        this.collapseKey = collapseKey;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isCheckPushIntent() {
        return checkPushIntent;
    }

    public void setCheckPushIntent(boolean checkPushIntent) {
        this.checkPushIntent = checkPushIntent;
    }

    public String getVideoEvent() {
        return videoEvent;
    }

    public void setVideoEvent(String videoEvent) {
        this.videoEvent = videoEvent;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public LibraryInfo getLibrary() {
        return library;
    }

    public void setLibrary(LibraryInfo library) {
        this.library = library;
    }

    public int getAlarmDuration() {
        return alarmDuration;
    }

    public void setAlarmDuration(int alarmDuration) {
        this.alarmDuration = alarmDuration;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public AdminInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(AdminInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public long getAlarmDelayTimeStamp() {
        return alarmDelayTimeStamp;
    }

    public void setAlarmDelayTimeStamp(long alarmDelayTimeStamp) {
        this.alarmDelayTimeStamp = alarmDelayTimeStamp;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Getter for supportMagicPix; its setter sits further down, after AdminInfo.
     */
    public boolean isSupportMagicPix() {
        return supportMagicPix;
    }


    /**
     * Admin contact details as three independent strings, any of which may be null.
     */
    public static final class AdminInfo implements Serializable {
        private String adminName;
        private String adminEmail;
        private String adminPhone;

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

        public String getAdminPhone() {
            return adminPhone;
        }

        public void setAdminPhone(String adminPhone) {
            this.adminPhone = adminPhone;
        }
    }

    public void setSupportMagicPix(boolean supportMagicPix) {
        this.supportMagicPix = supportMagicPix;
    }

    /**
     * Device identity made of a serial number and a display name, both optional strings.
     */
    public static final class DeviceInfo implements Serializable {
        private String serialNumber;
        private String deviceName;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }

    /**
     * A library reference: a numeric id that reads 0 when unset, and an image URL string.
     */
    public static final class LibraryInfo implements Serializable {
        private int libraryId;
        private String imageUrl;

        public int getLibraryId() {
            return libraryId;
        }

        public void setLibraryId(int libraryId) {
            this.libraryId = libraryId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
