/*
 * Holds one device's attribute data as plain get/set pairs: a serial number, a FixedAttributes
 * group, a RealTimeAttributes group and a list of DeviceAttributesResponse.Modifiable settings.
 * DeviceAttributesResponse carries one instance in its data field, and each nested group
 * implements JsonBean like the outer class. No method checks or transforms a value, so every
 * getter returns exactly what was last stored, null included.
 */
package com.ai.settingcore.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/**
 * No constructor is declared, so a new instance has all four fields null until they are set.
 */
public class DeviceAttributesBean implements JsonBean {
    /**
     * Read and written on its own; nothing here ties it to FixedAttributes.userSn or checks its
     * format.
     */
    private String serialNumber;
    private FixedAttributes fixedAttributes;
    private RealTimeAttributes realTimeAttributes;
    /**
     * The element type is the Modifiable class nested in DeviceAttributesResponse, so this bean
     * and that response refer to each other. A missing list stays null rather than empty, so a
     * loop over it needs a null check first.
     */
    private List<DeviceAttributesResponse.Modifiable> modifiableAttributes;

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Any string, including null or an empty one, is stored as given.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public FixedAttributes getFixedAttributes() {
        return fixedAttributes;
    }

    public void setFixedAttributes(FixedAttributes fixedAttributes) {
        this.fixedAttributes = fixedAttributes;
    }

    public RealTimeAttributes getRealTimeAttributes() {
        return realTimeAttributes;
    }

    public void setRealTimeAttributes(RealTimeAttributes realTimeAttributes) {
        this.realTimeAttributes = realTimeAttributes;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this bean's contents.
     */
    public List<DeviceAttributesResponse.Modifiable> getModifiableAttributes() {
        return modifiableAttributes;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setModifiableAttributes(List<DeviceAttributesResponse.Modifiable> modifiableAttributes) {
        this.modifiableAttributes = modifiableAttributes;
    }

    /**
     * Groups the attributes that are fixed per device. Every flag is a Boolean rather than a
     * boolean, so it can be true, false or null; a test such as
     * Boolean.TRUE.equals(getSupportWhiteLight()) treats null as unsupported, while an if on the
     * unboxed value throws NullPointerException on null.
     */
    public static class FixedAttributes implements JsonBean {
        private String userSn;
        private String modelNo;
        private String displayModelNo;
        /** "admin" for the owner. */
        private String roleName;
        /**
         * Integer, not int: an unset value is null, and unboxing it to int throws
         * NullPointerException.
         */
        private Integer modelCategory;
        /**
         * Held as an Integer even though the name reads like a flag, so callers compare numbers
         * here rather than test a Boolean.
         */
        private Integer canStandby;
        /**
         * The two address strings are separate fields; neither is validated or formatted here.
         */
        private String macAddress;
        private String wiredMacAddress;
        private Boolean supportIndoor;
        private Boolean supportLogoWatermark;
        private Boolean supportPirAi;
        private Boolean supportStarlightSensor;
        private Boolean supportTimeWatermark;
        private Boolean supportWhiteLight;
        private Boolean supportNuisanceAnimalAlarm;
        private Boolean supportOtaAutoUpgrade;

        public String getUserSn() {
            return userSn;
        }

        public void setUserSn(String userSn) {
            this.userSn = userSn;
        }

        public String getModelNo() {
            return modelNo;
        }

        public void setModelNo(String modelNo) {
            this.modelNo = modelNo;
        }

        public String getDisplayModelNo() {
            return displayModelNo;
        }

        public void setDisplayModelNo(String displayModelNo) {
            this.displayModelNo = displayModelNo;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public Integer getModelCategory() {
            return modelCategory;
        }

        public void setModelCategory(Integer modelCategory) {
            this.modelCategory = modelCategory;
        }

        public Integer getCanStandby() {
            return canStandby;
        }

        public void setCanStandby(Integer canStandby) {
            this.canStandby = canStandby;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public String getWiredMacAddress() {
            return wiredMacAddress;
        }

        public void setWiredMacAddress(String wiredMacAddress) {
            this.wiredMacAddress = wiredMacAddress;
        }

        /**
         * Returns the wrapper unchanged, so a missing flag reaches the caller as null, not as
         * false.
         */
        public Boolean getSupportIndoor() {
            return supportIndoor;
        }

        public void setSupportIndoor(Boolean supportIndoor) {
            this.supportIndoor = supportIndoor;
        }

        public Boolean getSupportLogoWatermark() {
            return supportLogoWatermark;
        }

        public void setSupportLogoWatermark(Boolean supportLogoWatermark) {
            this.supportLogoWatermark = supportLogoWatermark;
        }

        public Boolean getSupportPirAi() {
            return supportPirAi;
        }

        public void setSupportPirAi(Boolean supportPirAi) {
            this.supportPirAi = supportPirAi;
        }

        public Boolean getSupportStarlightSensor() {
            return supportStarlightSensor;
        }

        public void setSupportStarlightSensor(Boolean supportStarlightSensor) {
            this.supportStarlightSensor = supportStarlightSensor;
        }

        public Boolean getSupportTimeWatermark() {
            return supportTimeWatermark;
        }

        public void setSupportTimeWatermark(Boolean supportTimeWatermark) {
            this.supportTimeWatermark = supportTimeWatermark;
        }

        public Boolean getSupportWhiteLight() {
            return supportWhiteLight;
        }

        public void setSupportWhiteLight(Boolean supportWhiteLight) {
            this.supportWhiteLight = supportWhiteLight;
        }

        public Boolean getSupportNuisanceAnimalAlarm() {
            return supportNuisanceAnimalAlarm;
        }

        public void setSupportNuisanceAnimalAlarm(Boolean supportNuisanceAnimalAlarm) {
            this.supportNuisanceAnimalAlarm = supportNuisanceAnimalAlarm;
        }

        public Boolean getSupportOtaAutoUpgrade() {
            return supportOtaAutoUpgrade;
        }

        public void setSupportOtaAutoUpgrade(Boolean supportOtaAutoUpgrade) {
            this.supportOtaAutoUpgrade = supportOtaAutoUpgrade;
        }
    }

    /**
     * Groups the values that change while the device runs. Like FixedAttributes it has no logic:
     * each getter returns its field and each setter overwrites it, so a partial update must set
     * only the fields it means to change.
     */
    public static class RealTimeAttributes implements JsonBean {
        /**
         * A number rather than a Boolean; nothing here limits which values it takes.
         */
        private Integer online;
        /** 3 asleep, 11/12 shut down. */
        private Integer deviceStatus;
        /** 0 Wi-Fi, 1 wired. */
        private Integer deviceNetType;
        private String networkName;
        private String ip;
        private String iccid;
        private String imei;
        /**
         * Stored as given, with no range enforced here, and null when it was never set.
         */
        private Integer batteryLevel;
        private Integer batteryRemoval;
        private String batterySn;
        private String batteryDisplayModelNo;
        private String firmwareId;
        private Integer firmwareStatus;
        private String displayGitSha;
        private String mcuNumber;
        private Integer homeId;
        private Integer securityModeId;

        public Integer getOnline() {
            return online;
        }

        public void setOnline(Integer online) {
            this.online = online;
        }

        /**
         * Returns the raw code. Comparing it with an int constant such as 3 unboxes it, which
         * throws NullPointerException when the field is null.
         */
        public Integer getDeviceStatus() {
            return deviceStatus;
        }

        public void setDeviceStatus(Integer deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        /**
         * Compare with equals, or with an int after a null check; == between two Integer objects
         * compares identity, which matches for small autoboxed values but is not guaranteed for
         * objects made any other way.
         */
        public Integer getDeviceNetType() {
            return deviceNetType;
        }

        public void setDeviceNetType(Integer deviceNetType) {
            this.deviceNetType = deviceNetType;
        }

        public String getNetworkName() {
            return networkName;
        }

        public void setNetworkName(String networkName) {
            this.networkName = networkName;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public Integer getBatteryLevel() {
            return batteryLevel;
        }

        public void setBatteryLevel(Integer batteryLevel) {
            this.batteryLevel = batteryLevel;
        }

        public Integer getBatteryRemoval() {
            return batteryRemoval;
        }

        public void setBatteryRemoval(Integer batteryRemoval) {
            this.batteryRemoval = batteryRemoval;
        }

        public String getBatterySn() {
            return batterySn;
        }

        public void setBatterySn(String batterySn) {
            this.batterySn = batterySn;
        }

        public String getBatteryDisplayModelNo() {
            return batteryDisplayModelNo;
        }

        public void setBatteryDisplayModelNo(String batteryDisplayModelNo) {
            this.batteryDisplayModelNo = batteryDisplayModelNo;
        }

        public String getFirmwareId() {
            return firmwareId;
        }

        public void setFirmwareId(String firmwareId) {
            this.firmwareId = firmwareId;
        }

        public Integer getFirmwareStatus() {
            return firmwareStatus;
        }

        public void setFirmwareStatus(Integer firmwareStatus) {
            this.firmwareStatus = firmwareStatus;
        }

        public String getDisplayGitSha() {
            return displayGitSha;
        }

        public void setDisplayGitSha(String displayGitSha) {
            this.displayGitSha = displayGitSha;
        }

        public String getMcuNumber() {
            return mcuNumber;
        }

        public void setMcuNumber(String mcuNumber) {
            this.mcuNumber = mcuNumber;
        }

        public Integer getHomeId() {
            return homeId;
        }

        public void setHomeId(Integer homeId) {
            this.homeId = homeId;
        }

        /**
         * Like homeId, returned as a nullable Integer; it is null when it was never set or was set
         * to null.
         */
        public Integer getSecurityModeId() {
            return securityModeId;
        }

        public void setSecurityModeId(Integer securityModeId) {
            this.securityModeId = securityModeId;
        }
    }
}
