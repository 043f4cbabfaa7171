/*
 * Wraps a list of Subscription entries as data on top of BaseResponse, and each entry names a
 * product, a group id, a state string and an end time. getData returns the stored list itself, and
 * returns null until setData runs.
 */
package com.a4x.paymentcore.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** The user's store subscriptions. */
public class SubscriptionList extends BaseResponse {
    private List<Subscription> data;

    public List<Subscription> getData() {
        return data;
    }

    public void setData(List<Subscription> data) {
        this.data = data;
    }

    public static class Subscription implements JsonBean {
        private Integer productId;
        private String subscriptionGroupId;
        /** See SubscriptionState. */
        private String state;
        /**
         * Boxed, so it is null when absent and needs a null check before unboxing.
         */
        private Long endTime;

        public Integer getProductId() {
            return productId;
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }

        public String getSubscriptionGroupId() {
            return subscriptionGroupId;
        }

        public void setSubscriptionGroupId(String subscriptionGroupId) {
            this.subscriptionGroupId = subscriptionGroupId;
        }

        /**
         * Returns the raw string, and no check against SubscriptionState happens here.
         */
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }
    }
}
