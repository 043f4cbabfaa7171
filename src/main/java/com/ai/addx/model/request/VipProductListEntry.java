/*
 * Holds one int tierServiceType, which reads 0 when never set.
 */
package com.ai.addx.model.request;

public class VipProductListEntry extends BaseEntry {
    private int tierServiceType;

    public int getTierServiceType() {
        return tierServiceType;
    }

    public void setTierServiceType(int tierServiceType) {
        this.tierServiceType = tierServiceType;
    }
}
