/*
 * Holds one video or picture of the library as loaded from the server, plus the client-side
 * selection flag isSelect. The player's list shows these beans: it plays videoUrl with deviceName
 * as title, sends traceId to mark, delete and feedback calls, and toggles isSelect in selection
 * mode. isAdmin compares the owner id with the current user id.
 */
package com.a4x.a4xlibrary.model.response;

import com.ai.addx.model.BaseRecordBean;
import multitype.MultiTypeItem;
import java.util.List;

/**
 * An event video (or picture) of the library. Times are epoch seconds; type 0 video, 2 picture.
 */
public class RecordBean extends BaseRecordBean implements MultiTypeItem {
    /**
     * Identifies the record in mark, delete and feedback requests.
     */
    private String traceId;
    private String serialNumber;
    private String deviceName;
    /** 1 cloud record, 2 SD card record (picks the row layout). */
    private int itemType = 1;
    private int type;
    private int mediaType;
    /**
     * Played in the page's player when its row is tapped outside selection mode.
     */
    private String videoUrl;
    private String imageUrl;
    private long timestamp;
    /** Offsets of the device's time zone and daylight saving, seconds. */
    private long timeZone;
    private long dst;
    /** Seconds. */
    private double period;
    private long fileSize;
    /**
     * 1 when marked. LibraryEventPlayActivity sets 0 when every chosen record is marked and 1
     * otherwise; for example, chosen marks 1 and 0 give 1.
     */
    private int marked;
    private int missing;
    /**
     * Passed as it stands to the feedback screen.
     */
    private String tags;
    private String summaryDescription;
    private String videoEvent;
    /**
     * Compared with userId in isAdmin.
     */
    private int adminId;
    /**
     * A null value makes isAdmin return false.
     */
    private Integer userId;
    /**
     * Public and without accessors, unlike the other lists; code reads and writes it directly.
     */
    public List<String> eventInfoList;
    /**
     * Null until set; no empty list is created.
     */
    private List<String> deviceAiEventList;
    private List<LibraryRecordSubCategoryInfo> subcategoryInfoList;
    /**
     * Client state for selection mode. It is set when a row is tapped or all rows are picked, and
     * cleared when selection mode ends. The chosen records are those that have it set.
     */
    private boolean isSelect;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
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

    public int getItemType() {
        return itemType;
    }

    /**
     * The default 1 stays unless the answer or a caller sets 2.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(long timeZone) {
        this.timeZone = timeZone;
    }

    public long getDst() {
        return dst;
    }

    public void setDst(long dst) {
        this.dst = dst;
    }

    public double getPeriod() {
        return period;
    }

    public void setPeriod(double period) {
        this.period = period;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getMarked() {
        return marked;
    }

    public void setMarked(int marked) {
        this.marked = marked;
    }

    public int getMissing() {
        return missing;
    }

    public void setMissing(int missing) {
        this.missing = missing;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSummaryDescription() {
        return summaryDescription;
    }

    public void setSummaryDescription(String summaryDescription) {
        this.summaryDescription = summaryDescription;
    }

    public String getVideoEvent() {
        return videoEvent;
    }

    public void setVideoEvent(String videoEvent) {
        this.videoEvent = videoEvent;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public List<String> getDeviceAiEventList() {
        return deviceAiEventList;
    }

    public void setDeviceAiEventList(List<String> deviceAiEventList) {
        this.deviceAiEventList = deviceAiEventList;
    }

    public List<LibraryRecordSubCategoryInfo> getSubcategoryInfoList() {
        return subcategoryInfoList;
    }

    public void setSubcategoryInfoList(List<LibraryRecordSubCategoryInfo> subcategoryInfoList) {
        this.subcategoryInfoList = subcategoryInfoList;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Unboxes userId only after the null check, so a missing user gives false instead of a
     * NullPointerException; adminId 7 with userId 7 gives true, with userId 8 false.
     */
    public boolean isAdmin() {
        return userId != null && adminId == userId;
    }
}
