package com.ai.addx.model;

/** A list row: itemType says how it is drawn, data is what it shows. */
public class ListItemWrapper implements JsonBean {
    private int itemType;
    private Object data;

    public ListItemWrapper() {
    }

    public ListItemWrapper(int itemType, Object data) {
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
