/*
 * Request body carrying a single long id, given through the constructor or the setter; the empty
 * constructor leaves it at 0.
 */
package com.ai.addx.model.request;

public class BirdsVisitEntry extends BaseEntry {
    private long id;

    public BirdsVisitEntry() {
    }

    public BirdsVisitEntry(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
