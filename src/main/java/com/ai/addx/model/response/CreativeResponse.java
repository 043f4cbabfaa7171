/*
 * Holds the creatives answer as a list of slot entries, each pairing a slot name with the solution
 * chosen for it. A solution has an id, an optional layout and a list of field/value configs, and
 * ConfigFieldKeys gives the string names to match those against. Every type is a plain holder with
 * getters and setters and no checks, so any field, lists included, is null until set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** Pay page designs (creatives) per slot. */
public class CreativeResponse extends BaseResponse {
    private List<CreativeResponseItem> data;

    public List<CreativeResponseItem> getData() {
        return data;
    }

    public void setData(List<CreativeResponseItem> data) {
        this.data = data;
    }

    /**
     * Nothing here limits slotName to a fixed set, so compare it as a plain string.
     */
    public static class CreativeResponseItem implements JsonBean {
        private String slotName;
        private Solution solution;

        public String getSlotName() {
            return slotName;
        }

        public void setSlotName(String slotName) {
            this.slotName = slotName;
        }

        public Solution getSolution() {
            return solution;
        }

        public void setSolution(Solution solution) {
            this.solution = solution;
        }
    }

    public static class Solution implements JsonBean {
        private String solutionId;
        /** One of ConfigFieldKeys' layouts, null for the normal page. */
        private String layout;
        /**
         * The design's settings as field/value pairs; nothing here stops two entries from sharing
         * a field.
         */
        private List<Config> config;

        public String getSolutionId() {
            return solutionId;
        }

        public void setSolutionId(String solutionId) {
            this.solutionId = solutionId;
        }

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public List<Config> getConfig() {
            return config;
        }

        public void setConfig(List<Config> config) {
            this.config = config;
        }
    }

    /**
     * A setting carries its content either in value for one item or in values for several, and
     * both stay null until set, so a reader should check each.
     */
    public static class Config implements JsonBean {
        private String field;
        private String value;
        private List<String> values;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<String> getValues() {
            return values;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }
    }

    /**
     * These are plain String constants rather than an enum, so a string from the server that
     * matches none of them still passes through unchanged.
     */
    public static class ConfigFieldKeys {

        public static final String IMAGE = "image";
        public static final String IMAGES = "images";
        public static final String VIDEO = "video";
        public static final String IMAGE_CAROUSEL = "image_carousel";
        public static final String VIDEO_IMAGE = "video_image";
    }
}
