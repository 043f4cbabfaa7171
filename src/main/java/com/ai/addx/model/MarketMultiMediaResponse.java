/*
 * Carries marketing content as a tree: data.solutionInfoList holds one MediaContent per slot, each
 * with a Solution whose modules are more MediaContent objects. MediaContent extends ContainerItem,
 * so every node also has moduleData: a list of ModuleData, each a list of MediaEntry, each a list
 * of MediaItem holding a text or image value and a tap action. Any list or object here is null
 * when the response leaves it out, so walking the tree needs a null check at every level.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;
import java.util.List;

/** Marketing content: per slot a solution made of containers of text and image entries. */
public class MarketMultiMediaResponse extends BaseResponse {
    /**
     * Null when the response has no data, so callers check it before reading solutionInfoList.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        /**
         * One entry per requested slot; slotName tells which slot each entry fills.
         */
        private List<MediaContent> solutionInfoList;

        public List<MediaContent> getSolutionInfoList() {
            return solutionInfoList;
        }

        public void setSolutionInfoList(List<MediaContent> solutionInfoList) {
            this.solutionInfoList = solutionInfoList;
        }
    }

    /** A slot's content; it is also the container its solution's modules are drawn in. */
    public static class MediaContent extends ContainerItem {
        /**
         * Which slot this content belongs to; NothanksRequest takes the same value when the user
         * turns the content down.
         */
        private String slotName;
        /**
         * Its modules are MediaContent again, so a module can hold its own solution and the tree
         * can nest further.
         */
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
        /**
         * Goes back with slotName and experimentKey in a NothanksRequest, in that constructor
         * order.
         */
        private String solutionId;
        private String experimentKey;
        /**
         * Each module is both a node with a slot and solution and, through ContainerItem, a holder
         * of moduleData.
         */
        private List<MediaContent> modules;

        public String getSolutionId() {
            return solutionId;
        }

        public void setSolutionId(String solutionId) {
            this.solutionId = solutionId;
        }

        public String getExperimentKey() {
            return experimentKey;
        }

        public void setExperimentKey(String experimentKey) {
            this.experimentKey = experimentKey;
        }

        public List<MediaContent> getModules() {
            return modules;
        }

        public void setModules(List<MediaContent> modules) {
            this.modules = modules;
        }
    }

    public static class ContainerItem implements JsonBean {
        /**
         * Inherited by MediaContent; this is where the entries drawn for a node sit.
         */
        private List<ModuleData> moduleData;

        public List<ModuleData> getModuleData() {
            return moduleData;
        }

        public void setModuleData(List<ModuleData> moduleData) {
            this.moduleData = moduleData;
        }
    }

    public static class ModuleData implements JsonBean {
        /**
         * The entries of one module, each with its own media type and size.
         */
        private List<MediaEntry> mediaList;

        public List<MediaEntry> getMediaList() {
            return mediaList;
        }

        public void setMediaList(List<MediaEntry> mediaList) {
            this.mediaList = mediaList;
        }
    }

    public static class MediaEntry implements JsonBean {
        /** "text", "image" or "video". */
        private String mediaType;
        /** Width:height, e.g. "16:9". */
        private String size;
        /**
         * A list, so one entry can hold several texts or images of the same type.
         */
        private List<MediaItem> mediaItem;

        public String getMediaType() {
            return mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public List<MediaItem> getMediaItem() {
            return mediaItem;
        }

        public void setMediaItem(List<MediaItem> mediaItem) {
            this.mediaItem = mediaItem;
        }
    }

    public static class MediaItem implements JsonBean {
        /** The text, or the image URL. */
        private String value;
        /** What a tap opens. */
        private String action;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
