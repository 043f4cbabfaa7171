/*
 * Zone request that adds an int id to the fields it inherits from ZoneAddEntry.
 */
package com.ai.addx.model.request;

public class ZoneUpdateEntry extends ZoneAddEntry {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
