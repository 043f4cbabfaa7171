/*
 * Asks for the plan tiers, with a device-difference flag that is true unless turned off and an
 * optional product version.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class PayTierRequest extends BaseEntry {
    /**
     * The no-argument constructor keeps this true; only the other constructor or the setter can
     * make it false.
     */
    private boolean supportDeviceDiff = true;
    /**
     * Null unless set.
     */
    private Integer productVersion;

    public PayTierRequest() {
    }

    public PayTierRequest(boolean supportDeviceDiff) {
        this.supportDeviceDiff = supportDeviceDiff;
    }

    /**
     * isSupportDeviceDiff and getSupportDeviceDiff both read this one field.
     */
    public boolean isSupportDeviceDiff() {
        return supportDeviceDiff;
    }

    public boolean getSupportDeviceDiff() {
        return supportDeviceDiff;
    }

    public void setSupportDeviceDiff(boolean supportDeviceDiff) {
        this.supportDeviceDiff = supportDeviceDiff;
    }

    public Integer getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(Integer productVersion) {
        this.productVersion = productVersion;
    }
}
