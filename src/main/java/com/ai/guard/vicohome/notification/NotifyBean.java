/*
 * Holds one push notification as a Parcelable bean, built by FcmMessageReceiver from the FCM data
 * map and its extras JSON. The bean owns three nested Parcelable holders, Device, ShareInfo and
 * Library. They start as empty objects, so callers can fill them through the getters without null
 * checks. writeToParcel and the protected Parcel constructor must handle the same fields in the
 * same order, and CREATOR hooks that constructor into Android's Parcel machinery. getCollapseKey
 * and getTitlePrefix compute their results from the stored fields on each call.
 */
package com.ai.guard.vicohome.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NotifyBean implements Parcelable {
    private String channelId;
    private String pushType;
    private int notificationId;
    private String title;
    private String content;
    /**
     * Stays 0 unless the sender supplies a type. FcmMessageReceiver compares it with 501 and 502
     * to decide whether to read the alarm fields.
     */
    private int msgType = 0;
    private String traceId;
    private String collapseKey;
    private String videoEvent;
    private int msgId = 0;
    /**
     * Held as an int; FcmMessageReceiver fills it with Integer.parseInt, so a numeric string
     * outside the int range makes that parse throw before anything is stored.
     */
    private int timestamp;
    /**
     * Created up front so FcmMessageReceiver can call getLibrary().setImageUrl without making the
     * object first. setLibrary can still replace it, including with null.
     */
    private Library library = new Library();
    private Device device = new Device();
    private ShareInfo shareInfo = new ShareInfo();
    private boolean checkPushIntent;
    private String messageId;
    private int userId;
    private String tenantId;
    private String node;
    private boolean supportMagicPix;
    private String safetyLevel;
    private long alarmDelayTimeStamp;
    /**
     * Held as a long and parceled with writeLong, while its setter takes an int that is widened
     * when assigned.
     */
    private long alarmDuration;

    /**
     * Sets only the channel id and push type. Every other field keeps its Java default or its
     * empty nested object until a setter runs.
     */
    public NotifyBean(String channelId, String pushType) {
        this.channelId = channelId;
        this.pushType = pushType;
    }

    public long getAlarmDelayTimeStamp() {
        return alarmDelayTimeStamp;
    }

    public void setAlarmDelayTimeStamp(long alarmDelayTimeStamp) {
        this.alarmDelayTimeStamp = alarmDelayTimeStamp;
    }

    public long getAlarmDuration() {
        return alarmDuration;
    }

    public void setAlarmDuration(int alarmDuration) {
        this.alarmDuration = alarmDuration;
    }

    public String getChannelId() {
        return channelId;
    }

    // Falls back to the trace id when no collapse key was set
    public String getCollapseKey() {
        return TextUtils.isEmpty(collapseKey) ? traceId : collapseKey;
    }

    public void setCollapseKey(String collapseKey) {
        this.collapseKey = collapseKey;
    }

    public String getContent() {
        return content;
    }

    public Device getDevice() {
        return device;
    }

    public Library getLibrary() {
        return library;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNode() {
        return node;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getPushType() {
        return pushType;
    }
    public String getSafetyLevel() {
        return safetyLevel;
    }

    public void setSafetyLevel(String safetyLevel) {
        this.safetyLevel = safetyLevel;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getTenantId() {
        return tenantId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the marker only when safetyLevel equals "abnormal" exactly (case-sensitive). Null or
     * any other level gives an empty string, so callers can always prepend the result.
     */
    public String getTitlePrefix(){
        if (safetyLevel != null && safetyLevel.equals("abnormal")) {
            return "❗";
        } else {
            return "";
        }
    }

    public String getTraceId() {
        return traceId;
    }

    public int getUserId() {
        return userId;
    }

    public String getVideoEvent() {
        return videoEvent;
    }

    public boolean isCheckPushIntent() {
        return checkPushIntent;
    }

    public boolean isSupportMagicPix() {
        return supportMagicPix;
    }

    public void setCheckPushIntent(boolean checkPushIntent) {
        this.checkPushIntent = checkPushIntent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDevice(Device device) {
        this.device = device;
    }


    public void setLibrary(Library library) {
        this.library = library;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setSupportMagicPix(boolean supportMagicPix) {
        this.supportMagicPix = supportMagicPix;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideoEvent(String videoEvent) {
        this.videoEvent = videoEvent;
    }

    /**
     * The bean writes no file descriptors, so it reports no special content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format, and the Parcel constructor reads the same sequence.
     * Adding, removing or reordering a field here must be matched there, or later reads shift onto
     * the wrong values. Booleans go out as single bytes, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.pushType);
        dest.writeInt(this.notificationId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.msgType);
        dest.writeString(this.traceId);
        dest.writeString(this.videoEvent);
        dest.writeInt(this.msgId);
        dest.writeInt(this.timestamp);
        // Nested beans are written with their class name. A nested bean set to null is written as
        // null and comes back as null, not as an empty object.
        dest.writeParcelable(this.library, flags);
        dest.writeParcelable(this.device, flags);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeByte(this.checkPushIntent ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userId);
        dest.writeString(this.tenantId);
        dest.writeString(this.node);
        dest.writeByte(this.supportMagicPix ? (byte) 1 : (byte) 0);
        dest.writeString(this.safetyLevel);
        dest.writeLong(this.alarmDelayTimeStamp);
        dest.writeLong(this.alarmDuration);
        dest.writeString(this.messageId);
        // The raw field is written rather than getCollapseKey, so the trace-id fallback is worked
        // out again after unparceling instead of being fixed into the parcel.
        dest.writeString(this.collapseKey);
    }

    /**
     * Rebuilds a bean in exactly the order writeToParcel used. Each nested bean is read with its
     * own class loader so that its CREATOR can be found.
     */
    protected NotifyBean(Parcel in) {
        this.channelId = in.readString();
        this.pushType = in.readString();
        this.notificationId = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.msgType = in.readInt();
        this.traceId = in.readString();
        this.videoEvent = in.readString();
        this.msgId = in.readInt();
        this.timestamp = in.readInt();
        this.library = in.readParcelable(Library.class.getClassLoader());
        this.device = in.readParcelable(Device.class.getClassLoader());
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.checkPushIntent = in.readByte() != 0;
        this.userId = in.readInt();
        this.tenantId = in.readString();
        this.node = in.readString();
        this.supportMagicPix = in.readByte() != 0;
        this.safetyLevel = in.readString();
        this.alarmDelayTimeStamp = in.readLong();
        this.alarmDuration = in.readLong();
        this.messageId = in.readString();
        this.collapseKey = in.readString();
    }

    /**
     * Android's Parcel code finds this static field by name to recreate single beans and arrays of
     * them.
     */
    public static final Creator<NotifyBean> CREATOR = new Creator<NotifyBean>() {
        @Override
        public NotifyBean createFromParcel(Parcel source) {
            return new NotifyBean(source);
        }

        @Override
        public NotifyBean[] newArray(int size) {
            return new NotifyBean[size];
        }
    };

    /**
     * FcmMessageReceiver fills the serial number and device name of this holder from the extras
     * JSON.
     */
    public static class Device implements Parcelable {
        private String serialNumber;
        private String deviceName;

        public String getDeviceName() {
            return deviceName;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the serial number, then the name; the Parcel constructor reads them in that
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.serialNumber);
            dest.writeString(this.deviceName);
        }

        /**
         * The no-argument constructor is used for the empty default device that each NotifyBean
         * creates.
         */
        public Device() {
        }

        protected Device(Parcel in) {
            this.serialNumber = in.readString();
            this.deviceName = in.readString();
        }

        public static final Creator<Device> CREATOR = new Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel source) {
                return new Device(source);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };
    }

    /**
     * FcmMessageReceiver sets imageUrl from the extras thumbnail URL. libraryId keeps its default
     * of 0 unless setLibraryId is called.
     */
    public static class Library implements Parcelable {
        private String imageUrl;
        private int libraryId;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getLibraryId() {
            return libraryId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLibraryId(int libraryId) {
            this.libraryId = libraryId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the image URL, then the id as an int; the Parcel constructor reads them back in
         * the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imageUrl);
            dest.writeInt(this.libraryId);
        }

        public Library() {
        }

        protected Library(Parcel in) {
            this.imageUrl = in.readString();
            this.libraryId = in.readInt();
        }

        public static final Creator<Library> CREATOR = new Creator<Library>() {
            @Override
            public Library createFromParcel(Parcel source) {
                return new Library(source);
            }

            @Override
            public Library[] newArray(int size) {
                return new Library[size];
            }
        };
    }

    /**
     * FcmMessageReceiver sets the admin name and email from extras. adminPhone is also carried
     * through parceling but is filled only by its own setter.
     */
    public static class ShareInfo implements Parcelable {
        private String adminName;
        private String adminEmail;
        private String adminPhone;

        public String getAdminEmail() {
            return adminEmail;
        }

        public String getAdminName() {
            return adminName;
        }

        public String getAdminPhone() {
            return adminPhone;
        }

        public void setAdminEmail(String adminEmail) {
            this.adminEmail = adminEmail;
        }

        public void setAdminName(String adminName) {
            this.adminName = adminName;
        }

        public void setAdminPhone(String adminPhone) {
            this.adminPhone = adminPhone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes name, email and phone as three strings, and the Parcel constructor must read them
         * in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.adminName);
            dest.writeString(this.adminEmail);
            dest.writeString(this.adminPhone);
        }

        public ShareInfo() {
        }

        protected ShareInfo(Parcel in) {
            this.adminName = in.readString();
            this.adminEmail = in.readString();
            this.adminPhone = in.readString();
        }

        public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
            @Override
            public ShareInfo createFromParcel(Parcel source) {
                return new ShareInfo(source);
            }

            @Override
            public ShareInfo[] newArray(int size) {
                return new ShareInfo[size];
            }
        };
    }

}
