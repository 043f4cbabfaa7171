/*
 * Request body for one camera and one user, holding a filterByAiAnalyze flag, a list of event
 * objects, and eventObjectType, a map from string keys to lists of strings.
 */
package com.ai.addx.model.request;

import java.util.List;
import java.util.Map;

/** The objects (and sub-kinds) a camera should notify about. */
public class MessageNotificationUpdateEntry extends BaseEntry {
    private String serialNumber;
    private Integer userId;
    /**
     * This is a boxed Boolean that stays null until it is set.
     */
    private Boolean filterByAiAnalyze;
    private List<String> eventObjects;
    /**
     * The map and the list are stored as passed, so any change the caller makes to them after
     * setting still shows here.
     */
    private Map<String, List<String>> eventObjectType;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Boolean getFilterByAiAnalyze() {
        return filterByAiAnalyze;
    }

    public void setFilterByAiAnalyze(Boolean filterByAiAnalyze) {
        this.filterByAiAnalyze = filterByAiAnalyze;
    }

    public List<String> getEventObjects() {
        return eventObjects;
    }

    public void setEventObjects(List<String> eventObjects) {
        this.eventObjects = eventObjects;
    }

    public Map<String, List<String>> getEventObjectType() {
        return eventObjectType;
    }

    public void setEventObjectType(Map<String, List<String>> eventObjectType) {
        this.eventObjectType = eventObjectType;
    }
}
