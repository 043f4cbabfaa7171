package com.ai.addx.model.request;

/** A new preset position: sent as multipart with its thumbnail. */
public class PreLocationEntity extends BaseEntry {
    public String serialNumber;
    public String rotationPointName;
    /** "x,y" */
    public String coordinate;
}
