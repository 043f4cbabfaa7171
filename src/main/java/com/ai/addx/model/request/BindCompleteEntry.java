/*
 * Request body pairing an operation id with a code, on top of the common fields BaseEntry holds.
 */
package com.ai.addx.model.request;

public class BindCompleteEntry extends BaseEntry {
    private String operationId;
    private String code;

    /**
     * The empty constructor lets the object be built first and filled through the setters; the
     * other constructor sets both values at once.
     */
    public BindCompleteEntry() {
    }

    public BindCompleteEntry(String operationId, String code) {
        this.operationId = operationId;
        this.code = code;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
