/*
 * A request body carrying the search text and a limit on results.
 */
package com.ai.addx.model.request;

/** Searches bird names. */
public class AiBirdSearchEntry extends BaseEntry {
    private String name;
    /**
     * A primitive int, so the empty constructor leaves the limit at 0; nothing here checks the
     * value.
     */
    private int limit;

    public AiBirdSearchEntry() {
    }

    public AiBirdSearchEntry(String name, int limit) {
        this.name = name;
        this.limit = limit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
