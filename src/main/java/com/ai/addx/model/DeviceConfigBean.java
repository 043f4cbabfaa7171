/*
 * Holds one camera's settings as plain getter and setter pairs; the only logic is the nested
 * Cooldown's support check. Nearly every field is a boxed Integer, Boolean, String or List, so an
 * absent value stays null instead of turning into 0 or false, and callers must check for null
 * before unboxing. The PIR cooldown can arrive in two shapes, the nested Cooldown object or the
 * flat coolDownEnable and coolDownCurrentValue pair, and nothing here keeps the two in step.
 * Setters store what they are given with no range checks.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;
import java.util.List;

/**
 * A camera's settings (user config). Switches are 1 on and 0 off; null means the device did not report it.
 */
public class DeviceConfigBean extends BaseEntry {
    private String serialNumber;
    /**
     * A missing value reads back as null, so code that writes int x = getNeedMotion() throws
     * NullPointerException in that case; the other Integer switches behave the same way.
     */
    private Integer needMotion;
    private Integer motionSensitivity;
    private Integer needVideo;
    private Integer videoSeconds;
    private Integer needAlarm;
    private Integer alarmSeconds;
    private Integer needNightVision;
    private Integer nightVisionMode;
    private Integer nightThresholdLevel;
    private Integer devicePersonDetect;
    private Integer motionTrack;
    /** 1 follows people, 0 follows any motion. */
    private Integer motionTrackMode;
    private Integer mirrorFlip;
    private Integer recLamp;
    private Integer antiflicker;
    private Integer antiflickerSwitch;
    private Integer whiteLightScintillation;
    private Integer voiceVolumeSwitch;
    private Integer chargeAutoPowerOnSwitch;
    private Integer mechanicalDingDongSwitch;
    private Integer mechanicalDingDongDuration;
    /**
     * Unlike the Integer switches above, this field and otaAutoUpgrade are Booleans, so they are
     * tested as true or false rather than as 1 or 0.
     */
    private Boolean deviceCallToggleOn;
    private Boolean otaAutoUpgrade;
    private String deviceLanguage;
    /**
     * The getter returns this same list instance, so changes a caller makes to it show up in the
     * bean; it is null until set.
     */
    private List<String> deviceSupportLanguage;
    private String timeZone;
    private String timeZoneArea;
    /** The PIR cooldown as the cloud reports it. */
    private Cooldown cooldown;
    /** The cooldown as an AP device reports it. */
    private Boolean coolDownEnable;
    /**
     * Together with coolDownEnable this is the flat form of the cooldown; it is set separately
     * from cooldown.value, and the bean never copies one into the other.
     */
    private Integer coolDownCurrentValue;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getNeedMotion() {
        return needMotion;
    }

    public void setNeedMotion(Integer needMotion) {
        this.needMotion = needMotion;
    }

    public Integer getMotionSensitivity() {
        return motionSensitivity;
    }

    public void setMotionSensitivity(Integer motionSensitivity) {
        this.motionSensitivity = motionSensitivity;
    }

    public Integer getNeedVideo() {
        return needVideo;
    }

    public void setNeedVideo(Integer needVideo) {
        this.needVideo = needVideo;
    }

    public Integer getVideoSeconds() {
        return videoSeconds;
    }

    public void setVideoSeconds(Integer videoSeconds) {
        this.videoSeconds = videoSeconds;
    }

    public Integer getNeedAlarm() {
        return needAlarm;
    }

    public void setNeedAlarm(Integer needAlarm) {
        this.needAlarm = needAlarm;
    }

    public Integer getAlarmSeconds() {
        return alarmSeconds;
    }

    public void setAlarmSeconds(Integer alarmSeconds) {
        this.alarmSeconds = alarmSeconds;
    }

    public Integer getNeedNightVision() {
        return needNightVision;
    }

    public void setNeedNightVision(Integer needNightVision) {
        this.needNightVision = needNightVision;
    }

    public Integer getNightVisionMode() {
        return nightVisionMode;
    }

    public void setNightVisionMode(Integer nightVisionMode) {
        this.nightVisionMode = nightVisionMode;
    }

    public Integer getNightThresholdLevel() {
        return nightThresholdLevel;
    }

    public void setNightThresholdLevel(Integer nightThresholdLevel) {
        this.nightThresholdLevel = nightThresholdLevel;
    }

    public Integer getDevicePersonDetect() {
        return devicePersonDetect;
    }

    public void setDevicePersonDetect(Integer devicePersonDetect) {
        this.devicePersonDetect = devicePersonDetect;
    }

    public Integer getMotionTrack() {
        return motionTrack;
    }

    public void setMotionTrack(Integer motionTrack) {
        this.motionTrack = motionTrack;
    }

    public Integer getMotionTrackMode() {
        return motionTrackMode;
    }

    public void setMotionTrackMode(Integer motionTrackMode) {
        this.motionTrackMode = motionTrackMode;
    }

    public Integer getMirrorFlip() {
        return mirrorFlip;
    }

    public void setMirrorFlip(Integer mirrorFlip) {
        this.mirrorFlip = mirrorFlip;
    }

    public Integer getRecLamp() {
        return recLamp;
    }

    public void setRecLamp(Integer recLamp) {
        this.recLamp = recLamp;
    }

    public Integer getAntiflicker() {
        return antiflicker;
    }

    public void setAntiflicker(Integer antiflicker) {
        this.antiflicker = antiflicker;
    }

    public Integer getAntiflickerSwitch() {
        return antiflickerSwitch;
    }

    public void setAntiflickerSwitch(Integer antiflickerSwitch) {
        this.antiflickerSwitch = antiflickerSwitch;
    }

    public Integer getWhiteLightScintillation() {
        return whiteLightScintillation;
    }

    public void setWhiteLightScintillation(Integer whiteLightScintillation) {
        this.whiteLightScintillation = whiteLightScintillation;
    }

    public Integer getVoiceVolumeSwitch() {
        return voiceVolumeSwitch;
    }

    public void setVoiceVolumeSwitch(Integer voiceVolumeSwitch) {
        this.voiceVolumeSwitch = voiceVolumeSwitch;
    }

    public Integer getChargeAutoPowerOnSwitch() {
        return chargeAutoPowerOnSwitch;
    }

    public void setChargeAutoPowerOnSwitch(Integer chargeAutoPowerOnSwitch) {
        this.chargeAutoPowerOnSwitch = chargeAutoPowerOnSwitch;
    }

    public Integer getMechanicalDingDongSwitch() {
        return mechanicalDingDongSwitch;
    }

    public void setMechanicalDingDongSwitch(Integer mechanicalDingDongSwitch) {
        this.mechanicalDingDongSwitch = mechanicalDingDongSwitch;
    }

    public Integer getMechanicalDingDongDuration() {
        return mechanicalDingDongDuration;
    }

    public void setMechanicalDingDongDuration(Integer mechanicalDingDongDuration) {
        this.mechanicalDingDongDuration = mechanicalDingDongDuration;
    }

    public Boolean getDeviceCallToggleOn() {
        return deviceCallToggleOn;
    }

    public void setDeviceCallToggleOn(Boolean deviceCallToggleOn) {
        this.deviceCallToggleOn = deviceCallToggleOn;
    }

    public Boolean getOtaAutoUpgrade() {
        return otaAutoUpgrade;
    }

    public void setOtaAutoUpgrade(Boolean otaAutoUpgrade) {
        this.otaAutoUpgrade = otaAutoUpgrade;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public List<String> getDeviceSupportLanguage() {
        return deviceSupportLanguage;
    }

    public void setDeviceSupportLanguage(List<String> deviceSupportLanguage) {
        this.deviceSupportLanguage = deviceSupportLanguage;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneArea() {
        return timeZoneArea;
    }

    public void setTimeZoneArea(String timeZoneArea) {
        this.timeZoneArea = timeZoneArea;
    }

    /**
     * Returns null when no nested cooldown was set, so check for null before calling
     * isDeviceSupport on the result.
     */
    public Cooldown getCooldown() {
        return cooldown;
    }

    /**
     * Stores the reference as given, so later changes to that Cooldown object are seen through
     * getCooldown.
     */
    public void setCooldown(Cooldown cooldown) {
        this.cooldown = cooldown;
    }

    public Boolean getCoolDownEnable() {
        return coolDownEnable;
    }

    public void setCoolDownEnable(Boolean coolDownEnable) {
        this.coolDownEnable = coolDownEnable;
    }

    public Integer getCoolDownCurrentValue() {
        return coolDownCurrentValue;
    }

    public void setCoolDownCurrentValue(Integer coolDownCurrentValue) {
        this.coolDownCurrentValue = coolDownCurrentValue;
    }

    /**
     * Groups the cooldown length, the user's switch and the device's capability flag.
     */
    public static class Cooldown implements JsonBean {
        /** Seconds between two motion events. */
        private int value;
        /**
         * A Boolean with three states: true, false, or null when the value is absent.
         */
        private Boolean userEnable;
        /** 1 when the device can do a cooldown. */
        private Integer support;

        /**
         * Because value is a primitive int, an unset cooldown reads as 0 seconds, while userEnable
         * and support read as null.
         */
        public int getValue() {
            return value;
        }

        /**
         * Takes a primitive, so null cannot be passed; there is no lower or upper bound, so a
         * negative value is stored as it is.
         */
        public void setValue(int value) {
            this.value = value;
        }

        public Boolean getUserEnable() {
            return userEnable;
        }

        public void setUserEnable(Boolean userEnable) {
            this.userEnable = userEnable;
        }

        public Integer getSupport() {
            return support;
        }

        public void setSupport(Integer support) {
            this.support = support;
        }

        /**
         * The null check runs first so the unboxing in support == 1 cannot throw; support = 1
         * returns true, while null, 0 or 2 all return false.
         */
        public boolean isDeviceSupport() {
            return support != null && support == 1;
        }
    }
}
