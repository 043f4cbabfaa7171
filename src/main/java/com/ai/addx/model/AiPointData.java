/*
 * Holds a serial number, a trace id and a list of integers, only storing them.
 */
package com.ai.addx.model;

import com.ai.addx.model.request.BaseEntry;
import java.util.List;

/** Points a camera's AI found in one frame. */
public class AiPointData extends BaseEntry {
    private String serialNumber;
    private String traceId;
    /**
     * Raw integers as given; no length, pairing or range is checked here.
     */
    private List<Integer> points;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public List<Integer> getPoints() {
        return points;
    }

    public void setPoints(List<Integer> points) {
        this.points = points;
    }
}
