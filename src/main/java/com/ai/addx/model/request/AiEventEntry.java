/*
 * Holds an all-devices flag, a list of serial numbers and a bird flag. Two constructors fill these
 * in, and they differ only in how includeBird is set.
 */
package com.ai.addx.model.request;

import java.util.List;

public class AiEventEntry extends BaseEntry {
    private boolean includeBird;

    private boolean isAll;

    private List<String> serialNumbers;

    /**
     * Sets includeBird to true, which matches passing true as the third argument of the other
     * constructor. The list is stored as given, not copied, so later changes by the caller show up
     * here.
     */
    public AiEventEntry(boolean paramBoolean, List<String> paramList) {
        this.includeBird = true;
        this.isAll = paramBoolean;
        this.serialNumbers = paramList;
    }

    public AiEventEntry(boolean paramBoolean1, List<String> paramList, boolean paramBoolean2) {
        this.isAll = paramBoolean1;
        this.serialNumbers = paramList;
        this.includeBird = paramBoolean2;
    }

    public boolean getIsAll() {
        return this.isAll;
    }

    public List<String> getSerialNumbers() {
        return this.serialNumbers;
    }

    public boolean isIncludeBird() {
        return this.includeBird;
    }

    public void setIncludeBird(boolean paramBoolean) {
        this.includeBird = paramBoolean;
    }

    public void setIsAll(boolean paramBoolean) {
        this.isAll = paramBoolean;
    }

    public void setSerialNumbers(List<String> paramList) {
        this.serialNumbers = paramList;
    }
}
