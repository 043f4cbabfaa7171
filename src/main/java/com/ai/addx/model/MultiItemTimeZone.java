package com.ai.addx.model;

/**
 * A row of the time zone list: itemType 1 is a letter header (data a String), 2 a time zone.
 */
public class MultiItemTimeZone implements JsonBean, multitype.MultiTypeItem {
    private int itemType;
    private Object data;
    private boolean isSelected;

    public MultiItemTimeZone() {
    }

    public MultiItemTimeZone(int itemType, Object data) {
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
