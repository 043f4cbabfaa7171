/*
 * Response body for a device's cloud-service data. The outer response extends BaseResponse and
 * holds one CloudServiceData. That data is a JsonBean whose fields are plain holders, each with a
 * matching getter and setter. Every field, including data itself, is marked nullable, so callers
 * must null-check before unboxing the Integer and Boolean values.
 */
package com.ai.settingcore.model.response;

import androidx.annotation.Nullable;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;

import java.util.List;

public final class DeviceCloudServiceResponse extends BaseResponse {
    /**
     * Null when the response carries no data; getData returns this reference as stored.
     */
    @Nullable
    private CloudServiceData data;

    @Nullable
    public final CloudServiceData getData() {
        return data;
    }

    public final void setData(@Nullable CloudServiceData data) {
        this.data = data;
    }

    /**
     * Each getter returns the stored field, and each setter replaces it without validation.
     */
    public static final class CloudServiceData implements JsonBean {
        @Nullable
        private Integer endTime;
        @Nullable
        private Integer freeLicenseId;
        /**
         * Boolean wrappers let an absent value stay null, distinct from false.
         */
        @Nullable
        private Boolean hasVip;
        /**
         * Entries are typed as Object, so callers must cast or inspect each one themselves.
         */
        @Nullable
        private List<Object> tierList;
        @Nullable
        private String tierNameKey;
        @Nullable
        private Boolean vipNotifyShow;
        @Nullable
        private Integer vipTag;

        @Nullable
        public final Integer getEndTime() {
            return endTime;
        }

        @Nullable
        public final Integer getFreeLicenseId() {
            return freeLicenseId;
        }

        @Nullable
        public final Boolean getHasVip() {
            return hasVip;
        }

        @Nullable
        public final List<Object> getTierList() {
            return tierList;
        }

        @Nullable
        public final String getTierNameKey() {
            return tierNameKey;
        }

        @Nullable
        public final Boolean getVipNotifyShow() {
            return vipNotifyShow;
        }

        @Nullable
        public final Integer getVipTag() {
            return vipTag;
        }

        public final void setEndTime(@Nullable Integer num) {
            this.endTime = num;
        }

        public final void setFreeLicenseId(@Nullable Integer num) {
            this.freeLicenseId = num;
        }

        public final void setHasVip(@Nullable Boolean bool) {
            this.hasVip = bool;
        }

        public final void setTierList(@Nullable List<Object> list) {
            this.tierList = list;
        }

        public final void setTierNameKey(@Nullable String str) {
            this.tierNameKey = str;
        }

        public final void setVipNotifyShow(@Nullable Boolean bool) {
            this.vipNotifyShow = bool;
        }

        public final void setVipTag(@Nullable Integer num) {
            this.vipTag = num;
        }
    }
}
