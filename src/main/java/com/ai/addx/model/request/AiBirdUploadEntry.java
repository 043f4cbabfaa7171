/*
 * A request body tying a record, by traceId, to the name the user typed, the standard name the
 * user picked and a possible standard name.
 */
package com.ai.addx.model.request;

/** The user's correction of the bird found in a record. */
public class AiBirdUploadEntry extends BaseEntry {
    private String traceId;
    private String inputName;
    private String selectStdName;
    /**
     * Stays null when the bean is built with the empty constructor and this field is never set.
     */
    private String possibleStdName;

    public AiBirdUploadEntry() {
    }

    /**
     * Takes four Strings in the order traceId, inputName, selectStdName, possibleStdName. Swapped
     * arguments still compile because all four are Strings, so callers must keep this order.
     */
    public AiBirdUploadEntry(String traceId, String inputName, String selectStdName, String possibleStdName) {
        this.traceId = traceId;
        this.inputName = inputName;
        this.selectStdName = selectStdName;
        this.possibleStdName = possibleStdName;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getInputName() {
        return inputName;
    }

    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    public String getSelectStdName() {
        return selectStdName;
    }

    public void setSelectStdName(String selectStdName) {
        this.selectStdName = selectStdName;
    }

    public String getPossibleStdName() {
        return possibleStdName;
    }

    public void setPossibleStdName(String possibleStdName) {
        this.possibleStdName = possibleStdName;
    }
}
