/*
 * Request body tying a trace id to an original and a corrected standard name, with notBird and
 * unknownBird flags.
 */
package com.ai.addx.model.request;

public class EditBirdNameEntry extends BaseEntry {
    private String traceId;
    private String originalStdName;
    private String correctedStdName;
    /**
     * Both flags are boxed Booleans that stay null until set, so a caller can leave either one
     * out; their getters then return null, and unboxing that throws NullPointerException.
     */
    private Boolean notBird;
    private Boolean unknownBird;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getOriginalStdName() {
        return originalStdName;
    }

    public void setOriginalStdName(String originalStdName) {
        this.originalStdName = originalStdName;
    }

    public String getCorrectedStdName() {
        return correctedStdName;
    }

    public void setCorrectedStdName(String correctedStdName) {
        this.correctedStdName = correctedStdName;
    }

    public Boolean getNotBird() {
        return notBird;
    }

    public void setNotBird(Boolean notBird) {
        this.notBird = notBird;
    }

    public Boolean getUnknownBird() {
        return unknownBird;
    }

    public void setUnknownBird(Boolean unknownBird) {
        this.unknownBird = unknownBird;
    }
}
