/*
 * A bean for one zone of a camera, holding its identifiers and a name given either as text or as a
 * string resource id. It also holds the polygon vertex string, three per-zone action flags and a
 * model category. On top of these it keeps app-side state: a selection flag, a linked OptionDevice
 * and a cover bitmap. The bitmap field is transient, so Gson and Java serialization both skip it,
 * while every other field travels with the bean. Nothing here parses vertices or chooses between
 * zoneName and zoneNameId; callers do both.
 */
package com.ai.addx.model;

/**
 * An activity zone of a camera (the part of the picture that triggers recording), also used as a library filter.
 */
public class ZoneBean implements JsonBean {
    private int id;
    private String serialNumber;
    private String deviceName;
    private String zoneName;
    /** A string resource naming the zone, 0 when zoneName is used. */
    private int zoneNameId;
    /** The polygon, "x1,y1,x2,y2,..." in relative coordinates. */
    private String vertices;
    /**
     * needRecord, needPush and needAlarm are boxed Integers, null when missing, and unboxing a
     * missing one throws.
     */
    private Integer needRecord;
    private Integer needPush;
    private Integer needAlarm;
    private Integer modelCategory;
    /**
     * Starts as false, but setIsSelect accepts null, so getIsSelect can return null after a setter
     * call.
     */
    private Boolean isSelect = false;
    /**
     * Refers to OptionDevice by its full package name because the class has no import for it.
     */
    private com.ai.addx.model.response.OptionDevice deviceBean;
    /** The camera's cover, drawn under the zone; not serialized. */
    private transient android.graphics.Bitmap bitmap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getZoneNameId() {
        return zoneNameId;
    }

    public void setZoneNameId(int zoneNameId) {
        this.zoneNameId = zoneNameId;
    }

    public String getVertices() {
        return vertices;
    }

    public void setVertices(String vertices) {
        this.vertices = vertices;
    }

    public Integer getNeedRecord() {
        return needRecord;
    }

    public void setNeedRecord(Integer needRecord) {
        this.needRecord = needRecord;
    }

    public Integer getNeedPush() {
        return needPush;
    }

    public void setNeedPush(Integer needPush) {
        this.needPush = needPush;
    }

    public Integer getNeedAlarm() {
        return needAlarm;
    }

    public void setNeedAlarm(Integer needAlarm) {
        this.needAlarm = needAlarm;
    }

    public Integer getModelCategory() {
        return modelCategory;
    }

    public void setModelCategory(Integer modelCategory) {
        this.modelCategory = modelCategory;
    }

    public Boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public com.ai.addx.model.response.OptionDevice getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(com.ai.addx.model.response.OptionDevice deviceBean) {
        this.deviceBean = deviceBean;
    }

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
