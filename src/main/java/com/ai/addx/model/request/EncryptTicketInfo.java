/*
 * Carries ticket data as three lists: custom fields, tags and user serial numbers. The
 * custom-field element type is borrowed from the nested class of the ticket-update entry.
 */
package com.ai.addx.model.request;

import java.util.List;

public final class EncryptTicketInfo extends BaseEntry {
    /**
     * Like the other two lists, this one starts as null, and its setter keeps the caller's list
     * itself rather than a copy.
     */
    private List<ZendeskTicketUpdateEntry.ZendeskCustomField> customFields;

    private List<String> tags;

    private List<String> userSnList;

    public final List<ZendeskTicketUpdateEntry.ZendeskCustomField> getCustomFields() {
        return this.customFields;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    /**
     * @return user snList
     */
    public final List<String> getUserSnList() {
        return this.userSnList;
    }

    public final void setCustomFields(List<ZendeskTicketUpdateEntry.ZendeskCustomField> list) {
        this.customFields = list;
    }

    public final void setTags(List<String> list) {
        this.tags = list;
    }

    public final void setUserSnList(List<String> list) {
        this.userSnList = list;
    }
}
