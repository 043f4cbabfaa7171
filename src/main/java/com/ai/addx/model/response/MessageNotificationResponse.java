/*
 * Holds per-camera notification settings as a list of TagAndNotificationInfo, each a serial number
 * plus a tree of EventItem entries whose subEvent lists nest further items. NotificationInfo
 * supplies the list, and TagAndNotificationInfo adds the serial number by extending it.
 * MessageNotificationBean with InformationBean repeats the same tree shape under other names. The
 * outer EventItem is a flat name and choice pair with no enable flag or children. Nothing links
 * these parallel types, so converting between them means copying fields by hand.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** Which detected objects (and sub-kinds) a camera notifies about. */
public class MessageNotificationResponse extends BaseResponse {
    private List<TagAndNotificationInfo> data;

    public List<TagAndNotificationInfo> getData() {
        return data;
    }

    public void setData(List<TagAndNotificationInfo> data) {
        this.data = data;
    }

    /** The settings of one camera. */
    public static class TagAndNotificationInfo extends NotificationInfo {
        private String serialNumber;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        /**
         * A node of the settings tree. enable defaults to true and choice to false, so a freshly
         * built item is enabled but not picked.
         */
        public static class EventItem implements JsonBean {
            private String name;
            private boolean enable = true;
            private boolean choice;
            /**
             * The children of this item; null or empty both mean a leaf, so a walk of the tree
             * must handle both.
             */
            private List<EventItem> subEvent;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * isEnable and getEnable return the same field, so bean readers of either naming style
             * find it.
             */
            public boolean isEnable() {
                return enable;
            }

            public boolean getEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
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

            public List<EventItem> getSubEvent() {
                return subEvent;
            }

            public void setSubEvent(List<EventItem> subEvent) {
                this.subEvent = subEvent;
            }
        }
    }

    /**
     * The base that holds the item list; its element type is the nested
     * TagAndNotificationInfo.EventItem, not the outer EventItem of the same simple name.
     */
    public static class NotificationInfo implements JsonBean {
        private List<TagAndNotificationInfo.EventItem> list;

        public List<TagAndNotificationInfo.EventItem> getList() {
            return list;
        }

        public void setList(List<TagAndNotificationInfo.EventItem> list) {
            this.list = list;
        }
    }

    /**
     * Has the same tree shape as the nested EventItem but is built from InformationBean nodes; no
     * method converts between the two.
     */
    public static class MessageNotificationBean implements JsonBean {
        private List<InformationBean> list;

        public List<InformationBean> getList() {
            return list;
        }

        public void setList(List<InformationBean> list) {
            this.list = list;
        }

        public static class InformationBean implements JsonBean {
            private String name;
            /**
             * True unless set, as in the nested EventItem.
             */
            private boolean enable = true;
            private boolean choice;
            private List<InformationBean> subEvent;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isEnable() {
                return enable;
            }

            public boolean getEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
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

            public List<InformationBean> getSubEvent() {
                return subEvent;
            }

            public void setSubEvent(List<InformationBean> subEvent) {
                this.subEvent = subEvent;
            }
        }
    }

    /**
     * A flat name and choice pair with no enable flag or children; NotificationInfo does not use
     * this type.
     */
    public static class EventItem implements JsonBean {
        private String name;
        private boolean choice;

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
    }
}
