/*
 * Request body holding only an operation id, given through the constructor or the setter; the
 * empty constructor leaves it null.
 */
package com.ai.addx.model.request;

public class CheckBindEntry extends BaseEntry {
    private String operationId;

    public CheckBindEntry() {
    }

    public CheckBindEntry(String operationId) {
        this.operationId = operationId;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }
}
