/*
 * Groups camera lists by voice platform. DataBean holds two PlatformDevices objects, one for
 * linked cameras and one for cameras whose firmware is not supported, plus a map of display flags.
 * PlatformDevices carries one DeviceBean list per platform, alexa and googlehome, so another
 * platform needs its own field and accessor pair there.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.JsonBean;
import java.util.List;

/** The cameras linked to voice assistants, and those whose firmware can't be. */
public class SupportAlexaDevicesResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        /**
         * Despite the Map suffix in their names, both fields are PlatformDevices objects with
         * fixed alexa and googlehome lists, not maps.
         */
        private PlatformDevices platformLinkedDevicesMap;
        private PlatformDevices firmwareNotSupportDeviceInfoMap;
        /** Which assistant cards the app shows, by platform key (alexa, googlehome). */
        private java.util.Map<String, Boolean> platformDisplayControl;

        /**
         * Values are Boolean, so a key can map to null as well as to true or false, and get on a
         * missing key also returns null. Unboxing either of these throws.
         */
        public java.util.Map<String, Boolean> getPlatformDisplayControl() {
            return platformDisplayControl;
        }

        public void setPlatformDisplayControl(java.util.Map<String, Boolean> platformDisplayControl) {
            this.platformDisplayControl = platformDisplayControl;
        }

        public PlatformDevices getPlatformLinkedDevicesMap() {
            return platformLinkedDevicesMap;
        }

        public void setPlatformLinkedDevicesMap(PlatformDevices platformLinkedDevicesMap) {
            this.platformLinkedDevicesMap = platformLinkedDevicesMap;
        }

        public PlatformDevices getFirmwareNotSupportDeviceInfoMap() {
            return firmwareNotSupportDeviceInfoMap;
        }

        public void setFirmwareNotSupportDeviceInfoMap(PlatformDevices firmwareNotSupportDeviceInfoMap) {
            this.firmwareNotSupportDeviceInfoMap = firmwareNotSupportDeviceInfoMap;
        }
    }

    public static class PlatformDevices implements JsonBean {
        private List<DeviceBean> alexa;
        private List<DeviceBean> googlehome;

        public List<DeviceBean> getAlexa() {
            return alexa;
        }

        public void setAlexa(List<DeviceBean> alexa) {
            this.alexa = alexa;
        }

        public List<DeviceBean> getGooglehome() {
            return googlehome;
        }

        public void setGooglehome(List<DeviceBean> googlehome) {
            this.googlehome = googlehome;
        }
    }
}
