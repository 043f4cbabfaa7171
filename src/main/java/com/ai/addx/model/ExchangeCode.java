/*
 * A request body that names the code to redeem, the camera it applies to and the force flag.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

/** Redeems a code, for one camera; force redeems even when the camera already has a plan. */
public class ExchangeCode extends BaseEntry {
    private String code;
    private String serialNumber;
    private boolean force;

    /**
     * Leaves code and serialNumber null and force false.
     */
    public ExchangeCode() {
    }

    public ExchangeCode(String code, String serialNumber, boolean force) {
        this.code = code;
        this.serialNumber = serialNumber;
        this.force = force;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * isForce and getForce read the same field, so whichever accessor name a reader or serializer
     * looks up gives the same value.
     */
    public boolean isForce() {
        return force;
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
