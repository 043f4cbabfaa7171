/*
 * A bean for one plan tier: its id, its names, a device limit, the cameras active on it and the
 * serial numbers it may cover. The two helper methods work out whether the limit is reached from
 * maxDeviceNum and the size of activeDeviceList. Every other member only stores a value.
 */
package com.ai.addx.model;

import java.util.List;

/** A plan and the cameras it covers, as the plan manager edits them. */
public class VimManagerBean implements JsonBean {
    private Integer tierId;
    private String tierName;
    private String tierNameKey;
    private Integer maxDeviceNum;
    private List<PaySupportDevice> activeDeviceList;
    private List<String> supportDeviceSnList;
    private Boolean customSupportAllDevice;

    public Integer getTierId() {
        return tierId;
    }

    public void setTierId(Integer tierId) {
        this.tierId = tierId;
    }

    public String getTierName() {
        return tierName;
    }

    public void setTierName(String tierName) {
        this.tierName = tierName;
    }

    public String getTierNameKey() {
        return tierNameKey;
    }

    public void setTierNameKey(String tierNameKey) {
        this.tierNameKey = tierNameKey;
    }

    public Integer getMaxDeviceNum() {
        return maxDeviceNum;
    }

    public void setMaxDeviceNum(Integer maxDeviceNum) {
        this.maxDeviceNum = maxDeviceNum;
    }

    public List<PaySupportDevice> getActiveDeviceList() {
        return activeDeviceList;
    }

    public void setActiveDeviceList(List<PaySupportDevice> activeDeviceList) {
        this.activeDeviceList = activeDeviceList;
    }

    public List<String> getSupportDeviceSnList() {
        return supportDeviceSnList;
    }

    public void setSupportDeviceSnList(List<String> supportDeviceSnList) {
        this.supportDeviceSnList = supportDeviceSnList;
    }

    public Boolean getCustomSupportAllDevice() {
        return customSupportAllDevice;
    }

    public void setCustomSupportAllDevice(Boolean customSupportAllDevice) {
        this.customSupportAllDevice = customSupportAllDevice;
    }

    /** The plan covers as many cameras as it may. */
    public boolean hadMaxed() {
        // Returns false when the limit or the list is null. Examples: a limit of 2 with 2 active
        // cameras gives true, and a limit of 0 with an empty list also gives true, since 0 >= 0.
        return maxDeviceNum != null && activeDeviceList != null && activeDeviceList.size() >= maxDeviceNum;
    }
    
    /** The plan has a limit and reached it. */
    public boolean hadMaxedNumber() {
        // Adds the check maxDeviceNum > 0, so the limit-0 case above gives false here, while a
        // limit of 2 with 3 cameras still gives true.
        return maxDeviceNum != null && maxDeviceNum > 0 && hadMaxed();
    }
}
