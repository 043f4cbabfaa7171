/*
 * Groups pay-page texts into three String lists, common, sub and upgrade, held in DescData.
 * ProductDesc adds nothing and is the type the data field uses.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.ArrayList;
import java.util.List;

/** The texts of the pay page per kind of product. */
public class ProductDescReponse extends BaseResponse {
    private ProductDesc data;

    public ProductDesc getData() {
        return data;
    }

    public void setData(ProductDesc data) {
        this.data = data;
    }

    public static class ProductDesc extends DescData {

    }

    public static class DescData implements JsonBean {
        /**
         * Each list starts empty rather than null, so a fresh DescData can be iterated at once. A
         * setter called with null replaces that list, after which its getter returns null.
         */
        private List<String> common = new ArrayList<>();
        private List<String> sub = new ArrayList<>();
        private List<String> upgrade = new ArrayList<>();

        public List<String> getCommon() {
            return common;
        }

        public void setCommon(List<String> common) {
            this.common = common;
        }

        public List<String> getSub() {
            return sub;
        }

        public void setSub(List<String> sub) {
            this.sub = sub;
        }

        public List<String> getUpgrade() {
            return upgrade;
        }

        public void setUpgrade(List<String> upgrade) {
            this.upgrade = upgrade;
        }
    }
}
