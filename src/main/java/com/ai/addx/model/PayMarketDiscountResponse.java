/*
 * Carries a discount offer: whether to show a dialog and a banner, their ids, when the offer ends,
 * and the monthly and annual product ids it switches between. Every field is a boxed type, so each
 * one is null when the server leaves it out.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

/**
 * A discount the user is offered, shown as a dialog and a banner until inValidTime (epoch seconds).
 */
public class PayMarketDiscountResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        /**
         * Null when absent; using it directly in an if statement unboxes it and throws
         * NullPointerException on null.
         */
        private Boolean shouldShowAlert;
        /**
         * Boxed like shouldShowAlert, so it can be null as well.
         */
        private Boolean shouldShowBanner;
        /**
         * Identifies the dialog; Long, so null when no dialog is offered.
         */
        private Long discountAlertId;
        private Long discountBannerId;
        /**
         * Seconds, while System.currentTimeMillis() gives milliseconds: 1,700,000,000 seconds is
         * 1,700,000,000,000 milliseconds, so multiply by 1000 before comparing.
         */
        private Long inValidTime;
        /**
         * Long here, while ProductBean.productId is an int, so comparing the two means converting
         * one of them.
         */
        private Long oldMonthProductId;
        /**
         * Long like oldMonthProductId, and null when absent.
         */
        private Long newAnnualProductId;
        /**
         * A String, matching subscriptionGroupId on ProductBean and OrderEntry.
         */
        private String subscriptionGroupId;

        public Boolean getShouldShowAlert() {
            return shouldShowAlert;
        }

        public void setShouldShowAlert(Boolean shouldShowAlert) {
            this.shouldShowAlert = shouldShowAlert;
        }

        public Boolean getShouldShowBanner() {
            return shouldShowBanner;
        }

        public void setShouldShowBanner(Boolean shouldShowBanner) {
            this.shouldShowBanner = shouldShowBanner;
        }

        public Long getDiscountAlertId() {
            return discountAlertId;
        }

        public void setDiscountAlertId(Long discountAlertId) {
            this.discountAlertId = discountAlertId;
        }

        public Long getDiscountBannerId() {
            return discountBannerId;
        }

        public void setDiscountBannerId(Long discountBannerId) {
            this.discountBannerId = discountBannerId;
        }

        public Long getInValidTime() {
            return inValidTime;
        }

        public void setInValidTime(Long inValidTime) {
            this.inValidTime = inValidTime;
        }

        public Long getOldMonthProductId() {
            return oldMonthProductId;
        }

        public void setOldMonthProductId(Long oldMonthProductId) {
            this.oldMonthProductId = oldMonthProductId;
        }

        public Long getNewAnnualProductId() {
            return newAnnualProductId;
        }

        public void setNewAnnualProductId(Long newAnnualProductId) {
            this.newAnnualProductId = newAnnualProductId;
        }

        public String getSubscriptionGroupId() {
            return subscriptionGroupId;
        }

        public void setSubscriptionGroupId(String subscriptionGroupId) {
            this.subscriptionGroupId = subscriptionGroupId;
        }
    }
}
