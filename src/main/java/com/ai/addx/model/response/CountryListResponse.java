/*
 * Response whose data lists CountryItem entries, each with a code, a display name, a dialling
 * code, a node, a group and a selection flag. Country is a lighter form with only the code, name
 * and dialling code.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

public class CountryListResponse extends BaseResponse {
    private List<CountryItem> data;

    public List<CountryItem> getData() {
        return data;
    }

    public void setData(List<CountryItem> data) {
        this.data = data;
    }

    public static class CountryItem implements JsonBean {
        /** ISO code, e.g. "US". */
        private String code;
        private String name;
        /** Dialling code. */
        private String phoneCode;
        private String node;
        /**
         * Free text; nothing here sorts or groups entries by it.
         */
        private String group;
        /**
         * Defaults to false. The accessors isSelected and setSelected give the bean property
         * selected while the field keeps the is prefix.
         */
        private boolean isSelected;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public void setPhoneCode(String phoneCode) {
            this.phoneCode = phoneCode;
        }

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }

    public static class Country implements JsonBean {
        private String code;
        private String name;
        private String phoneCode;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public void setPhoneCode(String phoneCode) {
            this.phoneCode = phoneCode;
        }
    }
}
