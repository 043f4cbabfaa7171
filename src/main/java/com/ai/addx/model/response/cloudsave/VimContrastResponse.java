/*
 * Carries a plan comparison: the data is a ContrastData with the plan type, whether it is
 * subscribed, a storage day count and a list of DiffBean rows from the payment library.
 * VipContrastData adds nothing, so it is the same shape under another name.
 */
package com.ai.addx.model.response.cloudsave;

import com.a4x.paymentcore.model.response.DiffBean;
import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** What the paid plans add to the free one. */
public class VimContrastResponse extends BaseResponse {
    private ContrastData data;

    public ContrastData getData() {
        return data;
    }

    public void setData(ContrastData data) {
        this.data = data;
    }

    public static class ContrastData implements JsonBean {
        /** "lite", "basic" ... */
        private String vipType;
        /**
         * Boxed like storageDayCount, so both may be null; unboxing either without a check throws
         * NullPointerException.
         */
        private Boolean isSubscribed;
        private Integer storageDayCount;
        private List<DiffBean> diffList;

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public Boolean getIsSubscribed() {
            return isSubscribed;
        }

        public void setIsSubscribed(Boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }

        public Integer getStorageDayCount() {
            return storageDayCount;
        }

        public void setStorageDayCount(Integer storageDayCount) {
            this.storageDayCount = storageDayCount;
        }

        /**
         * Returns the stored list directly; it may be null or empty and is not copied.
         */
        public List<DiffBean> getDiffList() {
            return diffList;
        }

        public void setDiffList(List<DiffBean> diffList) {
            this.diffList = diffList;
        }
    }

    public static class VipContrastData extends ContrastData {

    }
}
