/*
 * A request body holding a list of DeviceOrder entries, each pairing a tierId with the serial
 * numbers active on that tier.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;
import java.util.List;

/** Which cameras each plan covers, as the plan manager saves it. */
public class VipPositionManagerData extends BaseEntry {
    private List<DeviceOrder> list;

    public List<DeviceOrder> getList() {
        return list;
    }

    public void setList(List<DeviceOrder> list) {
        this.list = list;
    }

    public static class DeviceOrder implements JsonBean {
        /**
         * A primitive int, so an entry built without setTierId carries tier 0.
         */
        private int tierId;
        /**
         * Stored as the given list, so the serial numbers keep the order the caller put them in.
         */
        private List<String> activeDeviceSnList;

        public int getTierId() {
            return tierId;
        }

        public void setTierId(int tierId) {
            this.tierId = tierId;
        }

        public List<String> getActiveDeviceSnList() {
            return activeDeviceSnList;
        }

        public void setActiveDeviceSnList(List<String> activeDeviceSnList) {
            this.activeDeviceSnList = activeDeviceSnList;
        }
    }
}
