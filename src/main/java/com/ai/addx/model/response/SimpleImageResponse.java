package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** An image (base64) made by the cloud, e.g. a bind QR code. */
public class SimpleImageResponse extends BaseResponse {
    private Data data;
    /** The image is the new QR format (set by the app). */
    private boolean isNewQr;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public boolean isNewQr() {
        return isNewQr;
    }

    public void setNewQr(boolean isNewQr) {
        this.isNewQr = isNewQr;
    }

    public static class Data implements JsonBean {
        private String image;
        private String operationId;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getOperationId() {
            return operationId;
        }

        public void setOperationId(String operationId) {
            this.operationId = operationId;
        }
    }
}
