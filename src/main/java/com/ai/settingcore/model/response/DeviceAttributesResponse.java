/*
 * Wraps a DeviceAttributesBean as the data of a BaseResponse and defines the value types that bean
 * refers to: Modifiable for one changeable setting, IntRange for a numeric bound, and leastAndMost
 * for a limit on how many string choices are picked. Only Modifiable has logic beyond get and set,
 * in isSwitchCheck.
 */
package com.ai.settingcore.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/**
 * A camera's attributes: fixed ones, real-time ones, and the settings it lets the user change.
 */
public class DeviceAttributesResponse extends BaseResponse {
    private DeviceAttributesBean data;

    public DeviceAttributesBean getData() {
        return data;
    }

    public void setData(DeviceAttributesBean data) {
        this.data = data;
    }

    /** A setting the user can change: its value and the values it may take. */
    public static class Modifiable implements JsonBean {
        private String name;
        /**
         * Typed as Object because one class serves every setting; a switch holds a Boolean, while,
         * for example, nightVisionMode takes one of the NightVisionModes strings.
         */
        private Object value;
        private List<Object> options;
        /**
         * A primitive boolean, so it is false when it was never set.
         */
        private boolean disabled;
        private List<Object> disabledOptions;
        private IntRange intRange;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public List<Object> getOptions() {
            return options;
        }

        public void setOptions(List<Object> options) {
            this.options = options;
        }

        /**
         * isDisabled and getDisabled read the same field, so either name gives the same result.
         */
        public boolean isDisabled() {
            return disabled;
        }

        public boolean getDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public List<Object> getDisabledOptions() {
            return disabledOptions;
        }

        public void setDisabledOptions(List<Object> disabledOptions) {
            this.disabledOptions = disabledOptions;
        }

        public IntRange getIntRange() {
            return intRange;
        }

        public void setIntRange(IntRange intRange) {
            this.intRange = intRange;
        }

        /** A switch setting that is on. */
        public boolean isSwitchCheck() {
            // Only an actual Boolean true passes: null, the string "true" and the number 1 all
            // give false, because Boolean.equals needs a Boolean argument.
            return Boolean.TRUE.equals(value);
        }
    }

    public static class IntRange implements JsonBean {
        /**
         * Either bound may be null, and nothing here checks that min is not above max.
         */
        private Integer min;
        private Integer max;

        public Integer getMin() {
            return min;
        }

        public void setMin(Integer min) {
            this.min = min;
        }

        public Integer getMax() {
            return max;
        }

        public void setMax(Integer max) {
            this.max = max;
        }
    }

    /** An option that lets the user tick at least one and at most some of checkables. */
    public static class leastAndMost implements JsonBean {
        /**
         * least and most are nullable and are not checked against each other or against the size
         * of checkables.
         */
        private Integer least;
        private Integer most;
        private List<String> checkables;

        public Integer getLeast() {
            return least;
        }

        public void setLeast(Integer least) {
            this.least = least;
        }

        public Integer getMost() {
            return most;
        }

        public void setMost(Integer most) {
            this.most = most;
        }

        public List<String> getCheckables() {
            return checkables;
        }

        public void setCheckables(List<String> checkables) {
            this.checkables = checkables;
        }
    }
}
