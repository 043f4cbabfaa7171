/*
 * Request body that carries one redeem code; the no-argument constructor leaves code null until
 * setCode.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class AIBirdRedeemCode extends BaseEntry {
    private String code;

    public AIBirdRedeemCode() {
    }

    public AIBirdRedeemCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
