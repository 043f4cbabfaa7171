/*
 * A request body carrying one discount banner id, set through the constructor or the setter; built
 * with no arguments, the id stays 0.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class DiscountBannerRequest extends BaseEntry {
    private long discountBannerId;

    public DiscountBannerRequest() {
    }

    public DiscountBannerRequest(long discountBannerId) {
        this.discountBannerId = discountBannerId;
    }

    public long getDiscountBannerId() {
        return discountBannerId;
    }

    public void setDiscountBannerId(long discountBannerId) {
        this.discountBannerId = discountBannerId;
    }
}
