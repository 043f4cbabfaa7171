package com.ai.addx.model;

import java.util.ArrayList;
import java.util.List;

/** What the library opens filtered by (from the birds tab): a bird and a day. */
public class RecordFilterParams implements JsonBean {
    private String birdName = "";
    /** The day, epoch seconds. */
    private long dateMilli;
    private List<String> objectNames = new ArrayList<>();

    public String getBirdName() {
        return birdName;
    }

    public void setBirdName(String birdName) {
        this.birdName = birdName;
    }

    public long getDateMilli() {
        return dateMilli;
    }

    public void setDateMilli(long dateMilli) {
        this.dateMilli = dateMilli;
    }

    public List<String> getObjectNames() {
        return objectNames;
    }

    public void setObjectNames(List<String> objectNames) {
        this.objectNames = objectNames;
    }
}
