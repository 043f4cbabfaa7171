/*
 * A request body carrying a spuCode string and a packageId int. It is built either with the
 * two-argument constructor or with the setters after the empty one.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;

public class SolutionRequest extends BaseEntry {
    private String spuCode;
    private int packageId;

    /**
     * Leaves packageId at 0 and spuCode null.
     */
    public SolutionRequest() {
    }

    public SolutionRequest(String spuCode, int packageId) {
        this.spuCode = spuCode;
        this.packageId = packageId;
    }

    public String getSpuCode() {
        return spuCode;
    }

    public void setSpuCode(String spuCode) {
        this.spuCode = spuCode;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }
}
