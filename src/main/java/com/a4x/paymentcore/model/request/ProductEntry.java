/*
 * Carries two optional values as a request body built on BaseEntry. Both fields are boxed, so each
 * stays null until its setter is called.
 */
package com.a4x.paymentcore.model.request;

import com.ai.addx.model.request.BaseEntry;

/** Asks which cameras a product can be bought for. */
public class ProductEntry extends BaseEntry {
    private Integer productId;
    private Boolean removeAvailable;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Boolean getRemoveAvailable() {
        return removeAvailable;
    }

    public void setRemoveAvailable(Boolean removeAvailable) {
        this.removeAvailable = removeAvailable;
    }
}
