/*
 * Pairs an Integer id, null when unset, with a boolean eject flag.
 */
package com.ai.addx.model.request;

public class ReportGiveAmarkEntry extends BaseEntry {
    private Integer id;
    private boolean isEject;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Named isEject and setEject, so bean-style tools see a property called eject, not isEject.
     */
    public boolean isEject() {
        return isEject;
    }

    public void setEject(boolean isEject) {
        this.isEject = isEject;
    }
}
