/*
 * Describes, per camera, the objects its detection reports: data is a list of DetectionInfo, each
 * pairing a serial number with a list of nested EventItem entries. Those entries form a tree
 * through subEvent, so one object can carry sub-kinds of the same type to any depth. Two different
 * classes share the name EventItem: the one nested inside DetectionInfo, which DetectionInfo.list
 * uses, and a flatter top-level one with only eventObject and checked.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** What a camera's AI detects and notifies about, per object. */
public class PersonDetectionResponse extends BaseResponse {
    private List<DetectionInfo> data;

    public List<DetectionInfo> getData() {
        return data;
    }

    public void setData(List<DetectionInfo> data) {
        this.data = data;
    }

    public static class DetectionInfo implements JsonBean {
        private String serialNumber;
        private List<EventItem> list;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public List<EventItem> getList() {
            return list;
        }

        public void setList(List<EventItem> list) {
            this.list = list;
        }

        /** One detectable object and its sub-kinds; choice says whether it is notified. */
        public static class EventItem implements JsonBean {
            private String name;
            /**
             * choice and checked are separate booleans, both false until set, and nothing here
             * keeps them in step.
             */
            private boolean choice;
            private String eventObject;
            private boolean checked;
            /**
             * Null when unset, so code walking the tree has to treat a null subEvent as a leaf.
             */
            private List<EventItem> subEvent;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isChoice() {
                return choice;
            }

            public boolean getChoice() {
                return choice;
            }

            public void setChoice(boolean choice) {
                this.choice = choice;
            }

            public String getEventObject() {
                return eventObject;
            }

            public void setEventObject(String eventObject) {
                this.eventObject = eventObject;
            }

            public boolean isChecked() {
                return checked;
            }

            public boolean getChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public List<EventItem> getSubEvent() {
                return subEvent;
            }

            public void setSubEvent(List<EventItem> subEvent) {
                this.subEvent = subEvent;
            }
        }
    }

    /**
     * Referred to from outside as PersonDetectionResponse.EventItem, while the tree type is
     * PersonDetectionResponse.DetectionInfo.EventItem, so an import has to pick the intended one.
     */
    public static class EventItem implements JsonBean {
        private String eventObject;
        private boolean checked;

        public String getEventObject() {
            return eventObject;
        }

        public void setEventObject(String eventObject) {
            this.eventObject = eventObject;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
