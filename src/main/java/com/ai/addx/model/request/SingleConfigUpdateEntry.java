/*
 * Carries a camera serial number and a list of code and value pairs. Each ConfigItem is a nested
 * bean holding exactly one pair, and the list can hold any number of them, including none.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;
import java.util.List;

public class SingleConfigUpdateEntry extends BaseEntry {
    private String serialNumber;
    private List<ConfigItem> list;

    public SingleConfigUpdateEntry() {
    }

    /**
     * Keeps the given list itself, not a copy, so later edits to it show in the request.
     */
    public SingleConfigUpdateEntry(String serialNumber, List<ConfigItem> list) {
        this.serialNumber = serialNumber;
        this.list = list;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public List<ConfigItem> getList() {
        return list;
    }

    public void setList(List<ConfigItem> list) {
        this.list = list;
    }

    public static class ConfigItem implements JsonBean {
        /**
         * Reads 0 when never set, so an item built without setCode carries code 0.
         */
        private int code;
        /**
         * Object, so a value can be a number, a string, a boolean or a nested object. How it is
         * written out depends on its runtime type.
         */
        private Object value;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
