/*
 * Request body grouping AiPointData items under one serial number; each item also carries its own
 * serial number, and nothing here checks that they match.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;
import java.util.List;

public class DevAiPointsEntry extends BaseEntry {
    private String serialNumber;
    private List<AiPointData> points;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public List<AiPointData> getPoints() {
        return points;
    }

    public void setPoints(List<AiPointData> points) {
        this.points = points;
    }
}
