/*
 * Response for binding a camera, whose data is a Result2. Result2 extends Data, which extends
 * DataBean, so one object carries the operation id, the QR image, the bind step, whether the QR
 * code is new, a list of locations and the contents text. Data adds nothing of its own and only
 * links the two levels.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.LocationBean;
import java.util.List;

/** The ids and QR code image of a bind. */
public class BindCableResponse extends BaseResponse {
    /**
     * Declared as Result2, the deepest of the three classes, so this one field exposes every field
     * of DataBean and of Result2.
     */
    private Result2 data;

    public Result2 getData() {
        return data;
    }

    public void setData(Result2 data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private String operationId;
        private String image;
        /**
         * Boxed, so an answer without a step leaves null rather than 0.
         */
        private Integer deviceBindStep;
        /**
         * The accessors isNewQr and setNewQr follow bean naming, which gives the property name
         * newQr while the field itself is named isNewQr.
         */
        private boolean isNewQr;
        private List<LocationBean> locationDOList;

        public String getOperationId() {
            return operationId;
        }

        public void setOperationId(String operationId) {
            this.operationId = operationId;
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
    }

    public static class Data extends DataBean {

    }

    public static class Result2 extends Data {
        /** Text that the app hands to a camera on the cable to bind it. */
        private String contents;

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }
    }
}
