/*
 * Holds one camera event as a page of the player, merging libraryCount records whose trace ids are
 * joined in traceIds. Pages come from the library list or are built by
 * LibraryEventPlayActivity.buildPages from the event's first video, which copies its serial
 * number, device name, trace id, media type and URLs. The page's video list is loaded by
 * videoEventKey; when the key is null, the page uses the videos already held.
 */
package com.a4x.a4xlibrary.model.response;

import com.ai.addx.model.BaseRecordBean;
import multitype.MultiTypeItem;

/** A library entry: one event of a camera, which may merge several records (libraryCount). */
public class RecordEventBean extends BaseRecordBean implements MultiTypeItem {
    /**
     * Null for an event built from trace ids, because buildPages copies the intent's VIDEO_EVENT;
     * playPosition then shows the held videos instead of calling getEventDetail.
     */
    private String videoEventKey;
    /** The merged records' trace ids, comma separated. */
    private String traceIds;
    private String serialNumber;
    /**
     * Named in the side hints of the neighbouring pages.
     */
    private String deviceName;
    /**
     * 1 unless set otherwise; RecordBean uses 1 for cloud and 2 for SD card.
     */
    private int itemType = 1;
    private int mediaType;
    /**
     * For an event built from trace ids, this is the number of videos held; for example, three
     * trace ids of which two loaded give 2.
     */
    private int libraryCount;
    /**
     * Start and end of the event; buildPages does not set them for an event built from a single
     * video.
     */
    private long startTime;
    private long endTime;
    private long timeZone;
    private long dst;
    private double period;
    private String imageUrl;
    private String videoUrl;
    /**
     * markRecords sets it to the value sent for each video whose request succeeded, so it follows
     * the latest success.
     */
    private int marked;
    private int missing;
    /** The event's tags, each with the number of its videos that carry it, in the server's order. */
    private java.util.LinkedHashMap<String, Integer> tags;
    private int adminId;
    private boolean isSelect;

    public String getVideoEventKey() {
        return videoEventKey;
    }

    public void setVideoEventKey(String videoEventKey) {
        this.videoEventKey = videoEventKey;
    }

    public String getTraceIds() {
        return traceIds;
    }

    public void setTraceIds(String traceIds) {
        this.traceIds = traceIds;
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

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getLibraryCount() {
        return libraryCount;
    }

    public void setLibraryCount(int libraryCount) {
        this.libraryCount = libraryCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    public java.util.LinkedHashMap<String, Integer> getTags() {
        return tags;
    }

    public void setTags(java.util.LinkedHashMap<String, Integer> tags) {
        this.tags = tags;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
