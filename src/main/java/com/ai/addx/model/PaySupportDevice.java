/*
 * Describes one camera on the plan pages: ids, name, icon, SIM id, online state, SIM origin and
 * how its row is drawn. Three helper methods turn the raw values into yes-or-no answers. groupData
 * links the row to the plan it belongs to.
 */
package com.ai.addx.model;

import android.text.TextUtils;

/** A camera as the plan pages show it; groupData is the plan it belongs to. */
public class PaySupportDevice implements JsonBean, multitype.MultiTypeItem {
    private String serialNumber;
    private String userSn;
    private String deviceName;
    private String icon;
    private String iccid;
    /** 1 online. */
    private Integer online;
    /**
     * Boxed; thirdPartyDevice() treats null and 0 the same.
     */
    private Integer simThirdParty;
    /** 1 plan header, 2 device, 3 footer (how the row is drawn). */
    private int viewType;
    /**
     * Kept apart from viewType; this class sets neither from the other.
     */
    private int itemType;
    /**
     * Each device row points to its plan through this reference.
     */
    private VimManagerBean groupData;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUserSn() {
        return userSn;
    }

    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public Integer getSimThirdParty() {
        return simThirdParty;
    }

    public void setSimThirdParty(Integer simThirdParty) {
        this.simThirdParty = simThirdParty;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public VimManagerBean getGroupData() {
        return groupData;
    }

    public void setGroupData(VimManagerBean groupData) {
        this.groupData = groupData;
    }

    public boolean onLine() {
        // The null check comes first so the comparison never unboxes null; 1 gives true, and null,
        // 0 or 2 give false.
        return online != null && online == 1;
    }
    
    public boolean is4GDevice() {
        // TextUtils.isEmpty is true for both null and "", so a device without an iccid is never a
        // 4G device.
        return !TextUtils.isEmpty(iccid);
    }
    
    /** The SIM card is not the official one. */
    public boolean thirdPartyDevice() {
        // Any value other than null and 0 counts, so 2 and -1 both return true.
        return simThirdParty != null && simThirdParty != 0;
    }
}
