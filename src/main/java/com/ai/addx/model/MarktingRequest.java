/*
 * Sends the names of the marketing slots whose content is wanted; the no-argument constructor
 * leaves the list null.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;
import java.util.List;

/** Asks for the marketing content of the given slots. */
public class MarktingRequest extends BaseEntry {
    /**
     * The list passed in is kept as given, with no copy and no check for empty or repeated names.
     */
    private List<String> slotNames;

    public MarktingRequest() {
    }

    public MarktingRequest(List<String> slotNames) {
        this.slotNames = slotNames;
    }

    public List<String> getSlotNames() {
        return slotNames;
    }

    public void setSlotNames(List<String> slotNames) {
        this.slotNames = slotNames;
    }
}
