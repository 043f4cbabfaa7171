/*
 * Holds a list of status key strings, kept as given rather than copied; the list may be null.
 */
package com.ai.addx.model.request;

import java.util.List;

public class StatusMarkEntry extends BaseEntry {
    private List<String> statusKeys;

    public List<String> getStatusKeys() {
        return statusKeys;
    }

    public void setStatusKeys(List<String> statusKeys) {
        this.statusKeys = statusKeys;
    }
}
