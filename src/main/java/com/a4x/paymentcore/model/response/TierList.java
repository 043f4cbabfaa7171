/*
 * Pairs two product groupings of the same type, TierV2List, so each field holds its own monthly
 * and yearly ProductList lists, and either field may be null.
 */
package com.a4x.paymentcore.model.response;

import com.ai.addx.model.JsonBean;

public class TierList implements JsonBean {
    private TierV2List tierV1List;
    private TierV2List tierV2List;

    public TierV2List getTierV1List() {
        return tierV1List;
    }

    public void setTierV1List(TierV2List tierV1List) {
        this.tierV1List = tierV1List;
    }

    public TierV2List getTierV2List() {
        return tierV2List;
    }

    public void setTierV2List(TierV2List tierV2List) {
        this.tierV2List = tierV2List;
    }
}
