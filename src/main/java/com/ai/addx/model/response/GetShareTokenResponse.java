/*
 * Wraps the id and expiry of one share link in a Data object.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** A share link of a camera: shareId, valid until expireTime (epoch seconds). */
public class GetShareTokenResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        private String shareId;
        /**
         * A boxed Long, so a missing expiry is null; compare it with the current time in seconds,
         * System.currentTimeMillis() / 1000.
         */
        private Long expireTime;

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public Long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(Long expireTime) {
            this.expireTime = expireTime;
        }
    }
}
