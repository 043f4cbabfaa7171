/*
 * Response whose payload is the nested DataBean, on top of what BaseResponse defines. DataBean
 * mixes binding texts and ids from the server with localSSID and localPwd, which the app sets
 * itself. One object can therefore carry both the server's binding data and the Wi-Fi credentials
 * for the camera.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** The texts and ids that binding a camera needs (QR code, AP binding). */
public class BindApResponse extends BaseResponse {
    /**
     * Null until set or parsed, so callers must check it before reading the binding fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private String operationId;
        private String userSn;
        /** JSON the camera is sent. */
        private String bindJson;
        private String bindText;
        private String image;
        /**
         * Integer rather than int, so a missing step stays null instead of reading as 0.
         */
        private Integer deviceBindStep;
        private boolean isNewQr;
        /**
         * May be null when no locations were given.
         */
        private List<LocationBean> locationDOList;
        /** The Wi-Fi the camera should join (set by the app). */
        private String localSSID;
        /**
         * The password that goes with localSSID; both are set by the app, not by the server's
         * answer.
         */
        private String localPwd;

        public String getOperationId() {
            return operationId;
        }

        public void setOperationId(String operationId) {
            this.operationId = operationId;
        }

        public String getUserSn() {
            return userSn;
        }

        public void setUserSn(String userSn) {
            this.userSn = userSn;
        }

        public String getBindJson() {
            return bindJson;
        }

        public void setBindJson(String bindJson) {
            this.bindJson = bindJson;
        }

        public String getBindText() {
            return bindText;
        }

        public void setBindText(String bindText) {
            this.bindText = bindText;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Integer getDeviceBindStep() {
            return deviceBindStep;
        }

        public void setDeviceBindStep(Integer deviceBindStep) {
            this.deviceBindStep = deviceBindStep;
        }

        public boolean isNewQr() {
            return isNewQr;
        }

        public void setNewQr(boolean isNewQr) {
            this.isNewQr = isNewQr;
        }

        public List<LocationBean> getLocationDOList() {
            return locationDOList;
        }

        public void setLocationDOList(List<LocationBean> locationDOList) {
            this.locationDOList = locationDOList;
        }

        public String getLocalSSID() {
            return localSSID;
        }

        public void setLocalSSID(String localSSID) {
            this.localSSID = localSSID;
        }

        public String getLocalPwd() {
            return localPwd;
        }

        public void setLocalPwd(String localPwd) {
            this.localPwd = localPwd;
        }
    }
}
