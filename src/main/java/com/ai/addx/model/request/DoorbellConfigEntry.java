/*
 * Pairs a device serial number with a nested doorbell config that holds one alarm toggle. Both
 * start non-null: an empty serial and a fresh config whose toggle is false. A new entry can
 * therefore be read without null checks until a setter stores null.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;

public final class DoorbellConfigEntry extends BaseEntry {

    private DoorbellConfig doorbellConfig = new DoorbellConfig();

    private String serialNumber = "";

    public final DoorbellConfig getDoorbellConfig() {
        return this.doorbellConfig;
    }

    public final String getSerialNumber() {
        return this.serialNumber;
    }

    public final void setDoorbellConfig(DoorbellConfig doorbellConfig) {
        this.doorbellConfig = doorbellConfig;
    }

    public final void setSerialNumber(String paramString) {
        this.serialNumber = paramString;
    }

    public static final class DoorbellConfig implements JsonBean {
        /**
         * The toggle is a boxed Boolean, so the setter can still store null even though the field
         * starts as false.
         */
        private Boolean alarmWhenRemoveToggleOn = Boolean.valueOf(false);

        public final Boolean getAlarmWhenRemoveToggleOn() {
            return this.alarmWhenRemoveToggleOn;
        }

        public final void setAlarmWhenRemoveToggleOn(Boolean param1Boolean) {
            alarmWhenRemoveToggleOn = param1Boolean;
        }
    }
}
