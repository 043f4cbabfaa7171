/*
 * Carries a ticket id and a list of custom fields. Each ZendeskCustomField pairs a string id with
 * a value of any type, and the list is sent as given.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;
import java.util.List;

public class ZendeskTicketUpdateEntry extends BaseEntry {
    private String ticketId;
    /**
     * Stored as given, not copied; null and an empty list are both passed on.
     */
    private List<ZendeskCustomField> customFields;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public List<ZendeskCustomField> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(List<ZendeskCustomField> customFields) {
        this.customFields = customFields;
    }

    public static class ZendeskCustomField implements JsonBean {
        // the field's name, e.g. "USER_INFO"
        private String id;
        /**
         * Object, so the value can be a string, number, list or map. Its written form depends on
         * the runtime type.
         */
        private Object value;

        public ZendeskCustomField() {
        }

        /**
         * Sets id and value at once; the no-argument constructor leaves both null until the
         * setters run.
         */
        public ZendeskCustomField(String id, Object value) {
            this.id = id;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
