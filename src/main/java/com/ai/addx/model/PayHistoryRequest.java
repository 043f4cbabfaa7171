/*
 * Asks for the payment history of one service type; when the type is left unset it stays 0, the
 * cloud service.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class PayHistoryRequest extends BaseEntry {
    /** 0 cloud service, 1 4G data. */
    private int tierServiceType;

    public int getTierServiceType() {
        return tierServiceType;
    }

    public void setTierServiceType(int tierServiceType) {
        this.tierServiceType = tierServiceType;
    }
}
