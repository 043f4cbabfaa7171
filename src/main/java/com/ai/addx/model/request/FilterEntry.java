/*
 * Collects every criterion for filtering records. These are a time range, boxed marked, missing,
 * from and to values, an SD-card flag, serial numbers with a per-serial zone map, tags, object
 * names, trace ids, an event key, doorbell tags, a call-event tag and a device name. Accessors get
 * and set single fields. copy pushes this object's values onto another instance, and toString
 * prints a subset for logging. The serial-number list is serialised by fastjson under a singular
 * key.
 */
package com.ai.addx.model.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FilterEntry extends BaseEntry {
    private String deviceCallEventTag;

    private String deviceName;

    private List<String> doorbellTags;

    private long endTimestamp;

    /**
     * from, marked, missing and to are boxed Integers, so they start as null and can be left
     * unset. The timestamps are primitive longs and start at 0 instead.
     */
    private Integer from;

    private boolean isFromSDCard;

    private Integer marked;

    private Integer missing;

    private List<String> objectNames;

    /**
     * Copies in the direction this to argument, overwriting every field declared in this class on
     * the given entry. A null argument returns without doing anything. The copy is shallow: lists
     * and the map are assigned by reference, so both entries then share them. For example, adding
     * a tag to one entry's tags list also shows up in the other.
     */
    public void copy(FilterEntry paramFilterEntry) {
        if (paramFilterEntry == null)
            return;
        paramFilterEntry.isFromSDCard = this.isFromSDCard;
        paramFilterEntry.startTimestamp = this.startTimestamp;
        paramFilterEntry.endTimestamp = this.endTimestamp;
        paramFilterEntry.marked = this.marked;
        paramFilterEntry.missing = this.missing;
        paramFilterEntry.from = this.from;
        paramFilterEntry.to = this.to;
        paramFilterEntry.serialNumbers = this.serialNumbers;
        paramFilterEntry.tags = this.tags;
        paramFilterEntry.serialNumberToActivityZone = this.serialNumberToActivityZone;
        paramFilterEntry.videoEventKey = this.videoEventKey;
        paramFilterEntry.doorbellTags = this.doorbellTags;
        paramFilterEntry.deviceCallEventTag = this.deviceCallEventTag;
        paramFilterEntry.deviceName = this.deviceName;
        paramFilterEntry.objectNames = this.objectNames;
        paramFilterEntry.traceIds = this.traceIds;
    }

    public String getDeviceCallEventTag() {
        return this.deviceCallEventTag;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public List<String> getDoorbellTags() {
        return this.doorbellTags;
    }

    public long getEndTimestamp() {
        return this.endTimestamp;
    }

    public Integer getFrom() {
        return this.from;
    }

    public Integer getMarked() {
        return this.marked;
    }

    public Integer getMissing() {
        return this.missing;
    }

    public List<String> getObjectNames() {
        return this.objectNames;
    }

    public Map<String, List<Integer>> getSerialNumberToActivityZone() {
        return this.serialNumberToActivityZone;
    }

    public List<String> getSerialNumbers() {
        return this.serialNumbers;
    }

    public long getStartTimestamp() {
        return this.startTimestamp;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public Integer getTo() {
        return this.to;
    }

    public List<String> getTraceIds() {
        return this.traceIds;
    }

    public String getVideoEventKey() {
        return this.videoEventKey;
    }

    public boolean isFromSDCard() {
        return this.isFromSDCard;
    }

    public void setDeviceCallEventTag(String paramString) {
        this.deviceCallEventTag = paramString;
    }

    public void setDeviceName(String paramString) {
        this.deviceName = paramString;
    }

    public void setDoorbellTags(List<String> paramList) {
        this.doorbellTags = paramList;
    }

    public void setEndTimestamp(long paramLong) {
        this.endTimestamp = paramLong;
    }

    public void setFrom(Integer paramInteger) {
        this.from = paramInteger;
    }

    public void setFromSDCard(boolean paramBoolean) {
        this.isFromSDCard = paramBoolean;
    }

    public void setMarked(Integer paramInteger) {
        this.marked = paramInteger;
    }

    public void setMissing(Integer paramInteger) {
        this.missing = paramInteger;
    }

    public void setObjectNames(List<String> paramList) {
        this.objectNames = paramList;
    }

    public void setSerialNumberToActivityZone(Map<String, List<Integer>> paramMap) {
        this.serialNumberToActivityZone = paramMap;
    }

    public void setSerialNumbers(List<String> paramList) {
        this.serialNumbers = paramList;
    }

    public void setStartTimestamp(long paramLong) {
        this.startTimestamp = paramLong;
    }

    public void setTags(List<String> paramList) {
        this.tags = paramList;
    }

    public void setTo(Integer paramInteger) {
        this.to = paramInteger;
    }

    public void setTraceIds(List<String> paramList) {
        this.traceIds = paramList;
    }

    public void setVideoEventKey(String paramString) {
        this.videoEventKey = paramString;
    }

    @Override
    public String toString() {
        // Prints only the time range, marked, missing, from, to, tags, object names and trace ids.
        // Serial numbers, zones, device name, doorbell tags and the SD-card flag are left out.
        // traceIds goes through Arrays.toString, so a null list prints as null, and a list of a
        // and b prints as [a, b].
        return "FilterEntry{startTimestamp=" + this.startTimestamp + ", endTimestamp=" + this.endTimestamp + ", marked=" + this.marked + ", missing=" + this.missing + ", from=" + this.from + ", to=" + this.to + ", tags=" + this.tags + ", objectNames=" + this.objectNames + ", traceIds=" + Arrays.toString(this.traceIds == null ? null : this.traceIds.toArray()) + '}';
    }

    private Integer to;

    private List<String> traceIds;

    private String videoEventKey;

    /**
     * fastjson reads and writes this list under the JSON key serialNumber, although the Java field
     * and its accessors are plural.
     */
    @JSONField(name = "serialNumber")
    private List<String> serialNumbers;

    private Map<String, List<Integer>> serialNumberToActivityZone;

    private List<String> tags;

    private long startTimestamp;
}
