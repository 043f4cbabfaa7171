/*
 * Holds four filter lists: the cameras as OptionDevice entries, and three lists of Tag for device
 * events, AI events and operate options. Tag nests through subTags, so each Tag list is a tree
 * whose depth the code does not cap.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** What the library can be filtered by. */
public class TagBean implements JsonBean {
    private List<OptionDevice> devices;
    /**
     * deviceEventTags, aiEventTags and operateOptions share the Tag type, so one tree walker can
     * read all three.
     */
    private List<Tag> deviceEventTags;
    private List<Tag> aiEventTags;
    private List<Tag> operateOptions;

    public List<OptionDevice> getDevices() {
        return devices;
    }

    public void setDevices(List<OptionDevice> devices) {
        this.devices = devices;
    }

    public List<Tag> getDeviceEventTags() {
        return deviceEventTags;
    }

    public void setDeviceEventTags(List<Tag> deviceEventTags) {
        this.deviceEventTags = deviceEventTags;
    }

    public List<Tag> getAiEventTags() {
        return aiEventTags;
    }

    public void setAiEventTags(List<Tag> aiEventTags) {
        this.aiEventTags = aiEventTags;
    }

    public List<Tag> getOperateOptions() {
        return operateOptions;
    }

    public void setOperateOptions(List<Tag> operateOptions) {
        this.operateOptions = operateOptions;
    }

    public static class Tag implements JsonBean {
        private String name;
        /**
         * Null until set, so a Tag built without children returns null here rather than an empty
         * list.
         */
        private List<Tag> subTags;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Tag> getSubTags() {
            return subTags;
        }

        public void setSubTags(List<Tag> subTags) {
            this.subTags = subTags;
        }
    }
}
