/*
 * Request body with a tier uid string and an integer product id, buildable empty or with both
 * values at once.
 */
package com.ai.addx.model.request;

/** Claims the free bird plan. */
public class BirdFreeProductEntry extends BaseEntry {
    private String tierUid;
    private int productId;

    public BirdFreeProductEntry() {
    }

    /**
     * productId is a primitive, so the empty constructor leaves it at 0.
     */
    public BirdFreeProductEntry(String tierUid, int productId) {
        this.tierUid = tierUid;
        this.productId = productId;
    }

    public String getTierUid() {
        return tierUid;
    }

    public void setTierUid(String tierUid) {
        this.tierUid = tierUid;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
