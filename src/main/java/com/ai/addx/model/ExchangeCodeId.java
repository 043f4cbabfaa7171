/*
 * A request body pairing an id with a camera serial number; both are Strings and stay null after
 * the no-argument constructor until they are set.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class ExchangeCodeId extends BaseEntry {
    private String id;
    private String serialNumber;

    public ExchangeCodeId() {
    }

    public ExchangeCodeId(String id, String serialNumber) {
        this.id = id;
        this.serialNumber = serialNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
