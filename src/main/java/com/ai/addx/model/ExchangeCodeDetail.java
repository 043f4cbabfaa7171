/*
 * Wraps a BaseResponse around one data object describing the tier a code grants. That object holds
 * the tier's name and name key, its service type, the product it maps to with a month value, and a
 * list of description entries, each with a title, text, link and icon.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** What a redeem code gives. */
public class ExchangeCodeDetail extends BaseResponse {
    /**
     * Null when the response carried no data, so check it before reading the tier.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private String name;
        private String tierNameKey;
        /** 0 cloud service, 1 4G data. */
        private Integer tierServiceType;
        private Product product;
        private List<TierTermListBean> tierDescribeList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTierNameKey() {
            return tierNameKey;
        }

        public void setTierNameKey(String tierNameKey) {
            this.tierNameKey = tierNameKey;
        }

        /**
         * May return null; comparing the result with == 0 unboxes it and throws in that case, so
         * use equals or check for null first.
         */
        public Integer getTierServiceType() {
            return tierServiceType;
        }

        public void setTierServiceType(Integer tierServiceType) {
            this.tierServiceType = tierServiceType;
        }

        public Product getProduct() {
            return product;
        }

        public void setProduct(Product product) {
            this.product = product;
        }

        /**
         * Returns the same list instance; it may be null or empty when the tier has no description
         * entries.
         */
        public List<TierTermListBean> getTierDescribeList() {
            return tierDescribeList;
        }

        public void setTierDescribeList(List<TierTermListBean> tierDescribeList) {
            this.tierDescribeList = tierDescribeList;
        }

        public static class Product implements JsonBean {
            /**
             * Boxed, so it stays null when the product carries no id.
             */
            private Integer productId;
            /**
             * Held as text, not a number, so any arithmetic on it needs parsing first.
             */
            private String month;

            public Integer getProductId() {
                return productId;
            }

            public void setProductId(Integer productId) {
                this.productId = productId;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }
        }

        /**
         * One described benefit of the tier; all four fields are plain Strings with no checks.
         */
        public static class TierTermListBean implements JsonBean {
            private String title;
            private String describe;
            private String url;
            private String icon;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
