package com.ai.guard.vicohome.notification;

/**
 * The "extras" JSON of an FCM data message: the event time, the device and, for shares, the
 * owner, plus the event thumbnail. Parsed with fastjson in FcmMessageReceiver.
 */
public class FcmExtraBean {
    public int timestamp;
    public String serialNumber;
    public String deviceName;
    public String adminEmail;
    public String adminName;
    public String thumbnailUrl;
}
