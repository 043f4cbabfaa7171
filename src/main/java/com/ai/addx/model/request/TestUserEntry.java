/*
 * Holds one boolean flag, readable through both isFlag and getFlag, which return the same field.
 */
package com.ai.addx.model.request;

public class TestUserEntry extends BaseEntry {
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
