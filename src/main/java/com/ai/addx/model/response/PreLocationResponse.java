/*
 * Lists preset positions in two parallel shapes. PointData, the type of the data field, holds
 * PreLocationPoint entries with public fields, and the app can add an extra entry flagged
 * isAddItem. Data holds Location entries with the same four server fields, but private and behind
 * getters and setters. The data field is typed PointData, not Data.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** The preset positions of a pan-tilt camera. */
public class PreLocationResponse extends BaseResponse {
    private PointData data;

    public PointData getData() {
        return data;
    }

    public void setData(PointData data) {
        this.data = data;
    }

    public static class PointData implements JsonBean {
        private List<PreLocationPoint> list;

        public List<PreLocationPoint> getList() {
            return list;
        }

        public void setList(List<PreLocationPoint> list) {
            this.list = list;
        }

        public static class PreLocationPoint implements JsonBean {
            /**
             * Public fields are read and written directly. presetId defaults to 0 and isAddItem to
             * false, so an entry built by the app with only isAddItem set carries id 0.
             */
            public int presetId;
            public String rotationPointName;
            public String thumbnailUrl;
            /** "x,y" */
            public String coordinate;
            /** The "add" tile of the list (set by the app). */
            public boolean isAddItem;
        }
    }

    public static class Data implements JsonBean {
        private List<Location> list;

        public List<Location> getList() {
            return list;
        }

        public void setList(List<Location> list) {
            this.list = list;
        }

        /**
         * Has the same four fields as PreLocationPoint but no isAddItem. The two types share no
         * base type, so one cannot be passed where the other is expected.
         */
        public static class Location implements JsonBean {
            private int presetId;
            private String rotationPointName;
            private String thumbnailUrl;
            private String coordinate;

            public int getPresetId() {
                return presetId;
            }

            public void setPresetId(int presetId) {
                this.presetId = presetId;
            }

            public String getRotationPointName() {
                return rotationPointName;
            }

            public void setRotationPointName(String rotationPointName) {
                this.rotationPointName = rotationPointName;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public void setThumbnailUrl(String thumbnailUrl) {
                this.thumbnailUrl = thumbnailUrl;
            }

            public String getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(String coordinate) {
                this.coordinate = coordinate;
            }
        }
    }
}
