/*
 * Pairs an int view type with an untyped payload; callers must cast data back to the type they
 * stored, and a wrong cast fails only at run time.
 */
package com.ai.addx.model;

/** A row of the device adapter; data is the DeviceBean. */
public class DeviceItem implements JsonBean {
    private int itemType;
    private Object data;

    public DeviceItem() {
    }

    public DeviceItem(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
