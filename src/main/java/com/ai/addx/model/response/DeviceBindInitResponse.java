package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.LocationBean;
import java.util.List;

/** What binding a camera starts from: its default name and the user's locations. */
public class DeviceBindInitResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private String deviceName;
        private List<LocationBean> locationDOList;
        /** The device's firmware state bits, as DeviceBean.firmwareStatus. */
        private Integer firmwareStatus;

        public Integer getFirmwareStatus() {
            return firmwareStatus;
        }

        public void setFirmwareStatus(Integer firmwareStatus) {
            this.firmwareStatus = firmwareStatus;
        }

        /** The new device must install its firmware before use (the bind flow then shows the OTA page). */
        public boolean needForceOta() {
            return firmwareStatus != null
                    && (firmwareStatus & com.ai.addx.model.DeviceBean.FIRMWARE_FORCE_UPDATE) != 0;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public List<LocationBean> getLocationDOList() {
            return locationDOList;
        }

        public void setLocationDOList(List<LocationBean> locationDOList) {
            this.locationDOList = locationDOList;
        }
    }
}
