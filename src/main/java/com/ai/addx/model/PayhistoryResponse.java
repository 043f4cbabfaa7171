/*
 * Returns the user's payment history in two lists of PayhistoryBean: the subscriptions running now
 * and the products bought before. Either list is null when the response leaves it out.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;
import java.util.List;

public class PayhistoryResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        /**
         * The subscriptions running now.
         */
        private List<PayhistoryBean> currentSubscriptionProductList;
        /**
         * Same element type as the list above, so one kind of row can show entries from both
         * lists.
         */
        private List<PayhistoryBean> boughtProductList;

        public List<PayhistoryBean> getCurrentSubscriptionProductList() {
            return currentSubscriptionProductList;
        }

        public void setCurrentSubscriptionProductList(List<PayhistoryBean> currentSubscriptionProductList) {
            this.currentSubscriptionProductList = currentSubscriptionProductList;
        }

        public List<PayhistoryBean> getBoughtProductList() {
            return boughtProductList;
        }

        public void setBoughtProductList(List<PayhistoryBean> boughtProductList) {
            this.boughtProductList = boughtProductList;
        }
    }
}
