/*
 * A request body carrying one discount alert id; the no-argument constructor leaves the id at 0
 * until setDiscountAlertId is called.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class DiscountAlertRequest extends BaseEntry {
    private long discountAlertId;

    public DiscountAlertRequest() {
    }

    public DiscountAlertRequest(long discountAlertId) {
        this.discountAlertId = discountAlertId;
    }

    public long getDiscountAlertId() {
        return discountAlertId;
    }

    public void setDiscountAlertId(long discountAlertId) {
        this.discountAlertId = discountAlertId;
    }
}
