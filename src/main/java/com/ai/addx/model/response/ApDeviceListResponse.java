/*
 * Response that lists AP cameras through a Data wrapper, one ApDeviceListItem per camera. Each
 * item keeps the serial number, a userSn, a language and a last-change time as plain fields. The
 * full settings travel as one JSON string, which has to be parsed on its own before it can be used
 * as a DeviceBean. Nothing in these classes parses or checks that string.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.JsonBean;
import java.util.List;

/** The AP cameras the server keeps for the user (their settings as JSON). */
public class ApDeviceListResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private List<ApDeviceListItem> list;

        public List<ApDeviceListItem> getList() {
            return list;
        }

        public void setList(List<ApDeviceListItem> list) {
            this.list = list;
        }
    }

    public static class ApDeviceListItem implements JsonBean {
        private String serialNumber;
        private String userSn;
        /** The DeviceBean as JSON. */
        private String settings;
        private String language;
        /** Last change, epoch seconds. */
        private Integer lastAct;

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

        public String getSettings() {
            return settings;
        }

        public void setSettings(String settings) {
            this.settings = settings;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public Integer getLastAct() {
            return lastAct;
        }

        public void setLastAct(Integer lastAct) {
            this.lastAct = lastAct;
        }
    }
}
