package com.ai.addx.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One camera as the cloud's device list describes it (and, for AP devices, as the phone keeps it).
 * The data are public fields, read and written directly by the callers; the methods below only derive
 * states from them. Equality is by serial number, so a probe bean holding only serialNumber finds a
 * device in a list. Serializable: the list is cached with CacheManager and beans go into intents.
 */
public class DeviceBean implements JsonBean {
    /** deviceStatus: the device sleeps. */
    public static final int STATUS_SLEEP = 3;
    /** deviceStatus: the device shut itself down on low battery. */
    public static final int STATUS_SHUTDOWN_LOW_POWER = 11;
    /** deviceStatus: the device was switched off with its key. */
    public static final int STATUS_SHUTDOWN_PRESS_KEY = 12;
    /** deviceStatus: the device shut down because its solar panel gives too little power. */
    public static final int STATUS_SHUTDOWN_SOLAR_LOW_POWER = 13;

    /** firmwareStatus bit: a newer firmware exists. */
    public static final int FIRMWARE_NEW_VERSION = 1;
    /** firmwareStatus bit: the newer firmware was ignored on the server (ota/ignoreOta). */
    public static final int FIRMWARE_IGNORED = 1 << 1;
    /** firmwareStatus bit: the firmware is being updated now. */
    public static final int FIRMWARE_UPDATING = 1 << 2;
    /** firmwareStatus bit: the newer firmware must be installed before the device can be used. */
    public static final int FIRMWARE_FORCE_UPDATE = 1 << 3;

    /** modelCategory of doorbells. */
    public static final int CATEGORY_DOORBELL = 2;

    public String serialNumber;
    /** The serial number printed on the device (the one shown to users and used in AP mode). */
    public String userSn;
    public String deviceName;
    public String modelNo;
    public String displayModelNo;
    public Integer modelCategory;
    public String icon;
    public String smallIcon;

    /** Id of the current user; the device is the user's own when it equals adminId. */
    public Integer userId;
    public Integer adminId;
    public String adminName;
    public String adminPhone;
    public String adminAccount;

    public Integer locationId;
    public String locationName;
    public Integer homeId;
    public String homeName;
    public String timeZone;
    public String timeZoneArea;

    /** 1 online, 0 offline. */
    public Integer online;
    /** 1 awake, 0 asleep. */
    public Integer awake;
    /** See the STATUS_ constants. */
    public Integer deviceStatus;
    /** Offline time, epoch seconds. */
    @JSONField(name = "offlineTime")
    public Integer offlineTime_2;
    /** 0 Wi-Fi, 1 wired; 4G devices are told by their iccid. */
    public Integer deviceNetType;
    public Integer signalStrength;
    public Integer signalLevel;
    public Integer batteryLevel;
    public Integer isCharging;
    public Integer chargingMode;

    public String firmwareId;
    public String newestFirmwareId;
    public String firmwareVersionString;
    public String displayGitSha;
    /** See the FIRMWARE_ bits. */
    public Integer firmwareStatus;
    /** Set by the app when the user chose not to update now. */
    public boolean userIgnoreOta;

    public DeviceModel deviceModel;
    public DeviceSupport deviceSupport;
    public SDCardData sdCard;

    public String iccid;
    public Integer simThirdParty;
    public Boolean device4GDataVip;
    public Boolean deviceInVip;
    public Boolean supportBirdVip;
    /** Days left of the free licence, null when the device has none. */
    public Integer freeLicenseRemainDays;

    public Boolean liveAudioToggleOn;
    public Boolean alarmWhenRemoveToggleOn;
    public Boolean enableLiveChat;
    public Boolean inBlackList;
    public Boolean pushIgnored;
    public String defaultCodec;
    public Long thumbImgTime;
    public String thumbImgUrl;
    public boolean inDarkStatus;
    public boolean killKeepAlive;

    /* Capabilities. */
    public boolean supportBattery;
    public boolean supportRocker;
    public boolean supportAlarm;
    public boolean supportLight;
    public boolean supportSleep;
    public boolean supportDeviceCall;
    public boolean supportRecLamp;
    public boolean supportSdCardCooldown;
    public boolean supportChargeAutoPowerOn;
    public boolean supportMechanicalDingDong;
    public boolean supportSportAuto;
    public boolean supportOtaAutoUpgrade;
    public boolean supportSmartPushPlus;
    public boolean supportSDCardSlot;
    public boolean supportSdCard;
    public boolean supportBirdDetect;
    public boolean supportNuisanceAnimalAlarm;
    public boolean supportNuisanceAnimalDetect;
    public boolean supportRotateCalibration;
    public boolean supportShutterRemote;
    public boolean supportWifiSingnal;
    public boolean supportFreeLicense;

    /* AP mode: the device's own hotspot and the local server on it. */
    public Boolean mApType;
    public String mIp;
    public Integer mPort;
    public String apInfo;
    public String apDeviceSSID;
    public String apDeviceSSIDPassword;
    public String apDeviceSSIDSafePassword;
    public String apLanguage;
    /** The device's settings as the AP list on the server keeps them (JSON). */
    public String settings;
    public Integer lastAct;
    /** When the phone stored this AP device, epoch seconds. */
    public Integer saveToLocalTime;
    /** Deleted on the phone, not yet on the server. */
    public boolean isDelete;
    private boolean apSyncServer;
    /** The live view of this camera plays without sound (the user's last choice, kept on the phone). */
    public boolean needMute = true;
    /** The floodlight was switched on by hand from the live view. */
    public boolean manualFloodlightSwitch;
    /** The floodlight brightness set by hand, 0..100. */
    private int manualFloodlightLuminance;

    public int getManualFloodlightLuminance() {
        return manualFloodlightLuminance;
    }

    public void setManualFloodlightLuminance(int manualFloodlightLuminance) {
        this.manualFloodlightLuminance = manualFloodlightLuminance;
    }

    /** The fields that describe the AP connection (copyApData). */
    private static final Set<String> AP_FIELDS = new HashSet<>(Arrays.asList("mApType", "mIp", "mPort",
            "apInfo", "apDeviceSSID", "apDeviceSSIDPassword", "apDeviceSSIDSafePassword", "apLanguage",
            "settings", "lastAct", "saveToLocalTime", "isDelete", "apSyncServer"));

    public DeviceBean() {
    }

    public DeviceBean(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isAdmin() {
        return adminId != null && adminId.equals(userId);
    }

    public boolean isDeviceOnLine() {
        return online != null && online == 1;
    }

    /** Offline and not switched off on purpose (a shut-down device is reported as such). */
    public boolean isDeviceOffline() {
        return !isDeviceOnLine() && !isShutDownLowPower() && !isShutDownPressKey() && !isShutDownSolarLowPower();
    }

    public boolean isDeviceSleep() {
        return deviceStatus != null && deviceStatus == STATUS_SLEEP;
    }

    public boolean isShutDownLowPower() {
        return deviceStatus != null && deviceStatus == STATUS_SHUTDOWN_LOW_POWER;
    }

    public boolean isShutDownPressKey() {
        return deviceStatus != null && deviceStatus == STATUS_SHUTDOWN_PRESS_KEY;
    }

    public boolean isShutDownSolarLowPower() {
        return deviceStatus != null && deviceStatus == STATUS_SHUTDOWN_SOLAR_LOW_POWER;
    }

    public boolean isInDarkStatus() {
        return inDarkStatus;
    }

    public boolean isKillKeepAlive() {
        return killKeepAlive;
    }

    private boolean firmwareBit(int bit) {
        return firmwareStatus != null && (firmwareStatus & bit) != 0;
    }

    /** A newer firmware exists. */
    public boolean needOta() {
        return firmwareBit(FIRMWARE_NEW_VERSION);
    }

    /** The newer firmware must be installed. */
    public boolean needForceOta() {
        return firmwareBit(FIRMWARE_FORCE_UPDATE);
    }

    /** A newer firmware exists and installing it is optional. */
    public boolean suggestOta() {
        return needOta() && !needForceOta();
    }

    public boolean otaIgnoredStatus() {
        return firmwareBit(FIRMWARE_IGNORED);
    }

    public boolean userIgnoreOta() {
        return userIgnoreOta;
    }

    public boolean isFirmwareUpdateing() {
        return firmwareBit(FIRMWARE_UPDATING);
    }

    /** 4G devices carry a SIM card, whose iccid the server reports. */
    public boolean is4GDevice() {
        return !TextUtils.isEmpty(iccid);
    }

    /** An official SIM card without a data plan. */
    public boolean needBuySim4gPlan() {
        return is4GDevice() && simThirdParty != null && simThirdParty == 0 && !Boolean.TRUE.equals(device4GDataVip);
    }

    public boolean doorbellDevice() {
        return modelCategory != null && modelCategory == CATEGORY_DOORBELL;
    }

    /** The device takes SD cards and one is in. */
    public boolean hasSdCardAndSupport() {
        return supportSdCard && sdCard != null && sdCard.formatStatus != SDCardData.NO_CARD;
    }

    /** A card is in and can be used as it is. */
    public boolean isSdCardNormal() {
        return sdCard != null && sdCard.isNormal();
    }

    public boolean isSupportBattery() {
        return supportBattery;
    }

    public boolean isSupportRocker() {
        return supportRocker;
    }

    public boolean isSupportAlarm() {
        return supportAlarm;
    }

    public boolean isSupportLight() {
        return supportLight;
    }

    public boolean isSupportSleep() {
        return supportSleep;
    }

    public boolean isSupportDeviceCall() {
        return supportDeviceCall;
    }

    public boolean isSupportRecLamp() {
        return supportRecLamp;
    }

    public boolean isSupportSdCardCooldown() {
        return supportSdCardCooldown;
    }

    public boolean isSupportChargeAutoPowerOn() {
        return supportChargeAutoPowerOn;
    }

    public boolean isSupportMechanicalDingDong() {
        return supportMechanicalDingDong;
    }

    public boolean isSupportSportAuto() {
        return supportSportAuto;
    }

    public boolean isSupportOtaAutoUpgrade() {
        return supportOtaAutoUpgrade;
    }

    /** Smart push plus is offered to the owner only. */
    public boolean isSupportSmartPushPlus(Integer userId) {
        return supportSmartPushPlus && adminId != null && adminId.equals(userId);
    }

    public boolean supportSDCardSlot() {
        return supportSDCardSlot;
    }

    public boolean supportSdCard() {
        return supportSdCard;
    }

    public boolean supportBirdDetect() {
        return supportBirdDetect;
    }

    public boolean supportNuisanceAnimalAlarm() {
        return supportNuisanceAnimalAlarm;
    }

    public boolean supportNuisanceAnimalDetect() {
        return supportNuisanceAnimalDetect;
    }

    public boolean supportRotateCalibration() {
        return supportRotateCalibration;
    }

    public boolean supportShutterRemote() {
        return supportShutterRemote;
    }

    public boolean supportWifiSingnal() {
        return supportWifiSingnal;
    }

    public boolean supportFreeLicense() {
        return supportFreeLicense;
    }

    public int freeLicenseRemainDays() {
        return freeLicenseRemainDays == null ? 0 : freeLicenseRemainDays;
    }

    public boolean isApSyncServer() {
        return apSyncServer;
    }

    public void setApSyncServer(boolean apSyncServer) {
        this.apSyncServer = apSyncServer;
    }

    /** The device state as the tracking events name it. */
    public String getStringEventValue() {
        if (isShutDownLowPower() || isShutDownPressKey() || isShutDownSolarLowPower()) {
            return "shutdown";
        }
        if (isDeviceOffline()) {
            return "offline";
        }
        if (isDeviceSleep()) {
            return "sleep";
        }
        if (isFirmwareUpdateing()) {
            return "updating";
        }
        return "online";
    }

    /** The live view resolution (ratio) the server reports for the device. */
    public String liveRatio;
    /** Version of the device's MCU firmware. */
    public String mcuNumber;
    /** The Wi-Fi channel the device is on (0 when not known). */
    public int wifiChannel;
    /** The users the device is shared with. */
    public java.util.List<DeviceShareUsers.ShareUser> sharedUserBeans;

    public String getLiveRatio() {
        return liveRatio;
    }

    public String getMcuNumber() {
        return mcuNumber;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public int getWifiChannel() {
        return wifiChannel;
    }

    public Integer getUserId() {
        return userId;
    }

    public java.util.List<DeviceShareUsers.ShareUser> getSharedUserBeans() {
        return sharedUserBeans;
    }

    public Boolean getPushIgnored() {
        return pushIgnored;
    }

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getAdminAccount() {
        return adminAccount;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getDeviceNetType() {
        return deviceNetType;
    }

    public Integer getChargingMode() {
        return chargingMode;
    }

    public String getFirmwareId() {
        return firmwareId;
    }

    public void setFirmwareId(String firmwareId) {
        this.firmwareId = firmwareId;
    }

    public String getFirmwareVersionString() {
        return firmwareVersionString;
    }

    public Boolean getDeviceInVip() {
        return deviceInVip;
    }

    public Integer getOfflineTime() {
        return offlineTime_2;
    }

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public DeviceSupport getDeviceSupport() {
        return deviceSupport;
    }

    public String getMIp() {
        return mIp;
    }

    public void setApInfo(String apInfo) {
        this.apInfo = apInfo;
    }

    /**
     * Takes every field of src except the AP connection ones, which stay as this bean has them. A null
     * src changes nothing.
     */
    public void copy(DeviceBean src) {
        copyFields(src, false);
    }

    /** Takes every field of src, the AP connection included. */
    public void copyDeviceBeanAllData(DeviceBean src) {
        copyFields(src, false);
        copyFields(src, true);
    }

    /** Takes only the AP connection fields of src (hotspot, password, local server). */
    public void copyApData(DeviceBean src) {
        copyFields(src, true);
    }

    private void copyFields(DeviceBean src, boolean apFields) {
        if (src == null || src == this) {
            return;
        }
        for (Field field : DeviceBean.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || AP_FIELDS.contains(field.getName()) != apFields) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(this, field.get(src));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceBean)) {
            return false;
        }
        return TextUtils.equals(serialNumber, ((DeviceBean) o).serialNumber);
    }

    @Override
    public int hashCode() {
        return serialNumber == null ? 0 : serialNumber.hashCode();
    }

    @Override
    public String toString() {
        return "DeviceBean{serialNumber='" + serialNumber + "', userSn='" + userSn + "', deviceName='" + deviceName
                + "', modelNo='" + modelNo + "', online=" + online + ", deviceStatus=" + deviceStatus
                + ", firmwareId='" + firmwareId + "', mApType=" + mApType + '}';
    }

    /** The model's fixed properties. */
    public static class DeviceModel implements JsonBean {
        public String modelName;
        public String streamProtocol;
        /** Battery models can sleep; mains-powered ones stay awake. */
        public boolean canStandby;

        public String getModelName() {
            return modelName;
        }

        public String getStreamProtocol() {
            return streamProtocol;
        }

        public void setStreamProtocol(String streamProtocol) {
            this.streamProtocol = streamProtocol;
        }

        public boolean isG0() {
            return modelName != null && modelName.toUpperCase().startsWith("G0");
        }

        public boolean isB0() {
            return modelName != null && modelName.toUpperCase().startsWith("B0");
        }
    }

    /** What the device supports, as its firmware reports it. */
    public static class DeviceSupport implements JsonBean {
        /** Live resolutions, e.g. "1280x720". */
        public List<String> deviceSupportResolution;
        /** 1 when the PIR cooldown can be set. */
        public Integer supportPirCooldown;
        public Boolean supportMagicPix;
        public boolean supportManualFloodlightSwitch;
        public Boolean supportIndoor;
        public Range floodlightLuminanceRange;
        public SupportJson supportJson;

        public List<String> getDeviceSupportResolution() {
            return deviceSupportResolution;
        }

        public Boolean getSupportMagicPix() {
            return supportMagicPix;
        }

        public boolean getSupportManualFloodlightSwitch() {
            return supportManualFloodlightSwitch;
        }

        public Boolean getSupportIndoor() {
            return supportIndoor;
        }
    }

    /** A closed range of allowed values. */
    public static class Range implements JsonBean {
        public int min;
        public int max;
    }

    /** Further support flags that newer firmwares report in one block. */
    public static class SupportJson implements JsonBean {
        public boolean supportSDCardSlot;

        public boolean supportSDCardslot() {
            return supportSDCardSlot;
        }
    }

    /** The SD card in the device; sizes in MB. */
    public static class SDCardData implements JsonBean {
        public static final int NORMAL = 0;
        public static final int NO_CARD = 1;

        /** 0 ready, 1 no card, 13 or 23 the card must be formatted. */
        public int formatStatus;
        public int total;
        public int used;

        public int getTotal() {
            return total;
        }

        public int getUsed() {
            return used;
        }

        public boolean needFormat() {
            return formatStatus == 13 || formatStatus == 23;
        }

        public boolean isNormal() {
            return formatStatus == NORMAL;
        }
    }
}
