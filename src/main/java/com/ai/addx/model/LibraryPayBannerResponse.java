/*
 * Wraps a BaseResponse around one data object for the library's upgrade banner. The object says
 * whether to show the banner and how often, along with its type, message, button text, slot name
 * and pay type. It also holds three shapes of recommended product, reusing types nested in
 * ShouldReminderResponse: a single one, a list of them, and a DO variant.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** The library's "storage full, upgrade" banner. */
public class LibraryPayBannerResponse extends BaseResponse {
    /**
     * Null when no data was sent, so callers check it before reading notify.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        /**
         * A Boolean, so Boolean.TRUE.equals(getNotify()) treats null as "do not show", while a
         * plain if (getNotify()) throws when the value is null.
         */
        private Boolean notify;
        /**
         * This field and the other Integers stay null when missing, and unboxing them into an int
         * throws.
         */
        private Integer notifyCount;
        private Integer notifyType;
        private String notifyMessage;
        private String upgradeFreeBtn;
        private String slotName;
        private Integer payType;
        /**
         * The single, list and DO forms of the recommendation are independent fields; the bean
         * fills none of them from another, so a reader must choose which one to use when several
         * are set.
         */
        private com.ai.addx.model.response.cloudsave.ShouldReminderResponse.RecommendProduct recommendProduct;
        /**
         * The getter returns this same list, which may be null or empty.
         */
        private List<com.ai.addx.model.response.cloudsave.ShouldReminderResponse.RecommendProduct> recommendProductV1;
        private com.ai.addx.model.response.cloudsave.ShouldReminderResponse.RecommendProductDO recommendProductDO;

        public Boolean getNotify() {
            return notify;
        }

        public void setNotify(Boolean notify) {
            this.notify = notify;
        }

        public Integer getNotifyCount() {
            return notifyCount;
        }

        public void setNotifyCount(Integer notifyCount) {
            this.notifyCount = notifyCount;
        }

        public Integer getNotifyType() {
            return notifyType;
        }

        public void setNotifyType(Integer notifyType) {
            this.notifyType = notifyType;
        }

        public String getNotifyMessage() {
            return notifyMessage;
        }

        public void setNotifyMessage(String notifyMessage) {
            this.notifyMessage = notifyMessage;
        }

        public String getUpgradeFreeBtn() {
            return upgradeFreeBtn;
        }

        public void setUpgradeFreeBtn(String upgradeFreeBtn) {
            this.upgradeFreeBtn = upgradeFreeBtn;
        }

        public String getSlotName() {
            return slotName;
        }

        public void setSlotName(String slotName) {
            this.slotName = slotName;
        }

        public Integer getPayType() {
            return payType;
        }

        public void setPayType(Integer payType) {
            this.payType = payType;
        }

        public com.ai.addx.model.response.cloudsave.ShouldReminderResponse.RecommendProduct getRecommendProduct() {
            return recommendProduct;
        }

        public void setRecommendProduct(com.ai.addx.model.response.cloudsave.ShouldReminderResponse.RecommendProduct recommendProduct) {
            this.recommendProduct = recommendProduct;
        }

        public List<com.ai.addx.model.response.cloudsave.ShouldReminderResponse.RecommendProduct> getRecommendProductV1() {
            return recommendProductV1;
        }

        public void setRecommendProductV1(List<com.ai.addx.model.response.cloudsave.ShouldReminderResponse.RecommendProduct> recommendProductV1) {
            this.recommendProductV1 = recommendProductV1;
        }

        public com.ai.addx.model.response.cloudsave.ShouldReminderResponse.RecommendProductDO getRecommendProductDO() {
            return recommendProductDO;
        }

        public void setRecommendProductDO(com.ai.addx.model.response.cloudsave.ShouldReminderResponse.RecommendProductDO recommendProductDO) {
            this.recommendProductDO = recommendProductDO;
        }
    }
}
