/*
 * Response model for a camera's AI detection objects, built from several small beans. The
 * top-level data is a list of EventObject, and each one can be filled in two ways. In the first it
 * names one object with its checked state. In the second it names a device by serial number and
 * lists an EventItem state for each object. The other nested beans repeat parts of these shapes:
 * the per-object state with nullable or non-null checked flags, a device paired with its states,
 * and a named group of EventObjects.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** The AI events a camera can detect and which are on. */
public class AiEventResponse extends BaseResponse {
    private List<EventObject> data;

    public List<EventObject> getData() {
        return data;
    }

    public void setData(List<EventObject> data) {
        this.data = data;
    }

    /** One detectable object ("person", "vehicle" ...) and whether it is on. */
    public static class EventItem implements JsonBean {
        private String eventObject;
        /**
         * Primitive boolean, so an answer without the value reads as false.
         */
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

        /**
         * Returns the same field as isChecked, so both accessor naming styles reach one value.
         */
        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Same shape as EventItem, except that checked is a Boolean. An absent value therefore stays
     * null instead of false, and code that unboxes getChecked must handle null.
     */
    public static class AiEventItem implements JsonBean {
        private String eventObject;
        private Boolean checked;

        public String getEventObject() {
            return eventObject;
        }

        public void setEventObject(String eventObject) {
            this.eventObject = eventObject;
        }

        public Boolean getChecked() {
            return checked;
        }

        public void setChecked(Boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Has no members of its own and behaves exactly like EventItem under a different type name.
     */
    public static class AiEventState extends EventItem {

    }

    /**
     * Pairs one camera's serial number with the on/off state of each of its objects, in the same
     * way as the per-device fields of EventObject.
     */
    public static class AiEventBean implements JsonBean {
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
    }

    /**
     * Holds both the single-object fields and the per-device fields, so an instance can be filled
     * in either way. The fields of the form that is not used stay null or false.
     */
    public static class EventObject implements JsonBean {
        private String eventObject;
        private String name;
        private boolean checked;
        /** Per-device answers: the device and the on/off state of each of its objects. */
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

        public String getEventObject() {
            return eventObject;
        }

        public void setEventObject(String eventObject) {
            this.eventObject = eventObject;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

    /**
     * A name together with a list of EventObjects; neither field is checked for null.
     */
    public static class Group implements JsonBean {
        private String name;
        private List<EventObject> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<EventObject> getList() {
            return list;
        }

        public void setList(List<EventObject> list) {
            this.list = list;
        }
    }
}
