/*
 * Tells the server that the user turned down a marketing solution, naming the solution, the slot
 * it filled and its experiment key. These are the same three values found on MediaContent and its
 * Solution in MarketMultiMediaResponse.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

/** The user turned down a marketing solution. */
public class NothanksRequest extends BaseEntry {
    private String solutionId;
    private String slotName;
    private String experimentKey;

    public NothanksRequest() {
    }

    /**
     * The argument order is solution id, slot name, experiment key; all three are Strings, so the
     * compiler will not catch swapped arguments.
     */
    public NothanksRequest(String solutionId, String slotName, String experimentKey) {
        this.solutionId = solutionId;
        this.slotName = slotName;
        this.experimentKey = experimentKey;
    }

    public String getSolutionId() {
        return solutionId;
    }

    public void setSolutionId(String solutionId) {
        this.solutionId = solutionId;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getExperimentKey() {
        return experimentKey;
    }

    public void setExperimentKey(String experimentKey) {
        this.experimentKey = experimentKey;
    }
}
