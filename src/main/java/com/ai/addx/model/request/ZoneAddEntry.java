/*
 * Request body that describes a zone on one camera, found by serialNumber. It holds the zone's
 * name, its outline as one vertices string and three flags for recording, push and alarm. The
 * values are stored as given and nothing here checks the vertex format or the flag values.
 * ZoneUpdateEntry reuses every field and adds an id.
 */
package com.ai.addx.model.request;

public class ZoneAddEntry extends BaseEntry {
    private String serialNumber;
    private String zoneName;
    private String vertices;
    /**
     * The three flags are boxed Integers, so a flag that is never set stays null rather than 0.
     */
    private Integer needRecord;
    private Integer needPush;
    private Integer needAlarm;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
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
}
