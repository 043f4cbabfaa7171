/*
 * Holds one row of the library filter list, with a type, a selection flag and an untyped payload.
 * The payload is a public field, and a generic getter casts it to whatever type the caller asks
 * for.
 */
package com.ai.addx.model;

/**
 * A row of the library filter: itemType 1 is a group header (FilterGroupParent), others a FilterItemBean.
 */
public class MultiItemFilterDevice implements JsonBean {
    private int itemType;
    /**
     * Public and without a setter, so code assigns it directly.
     */
    public Object data;
    private boolean isSelected;

    public MultiItemFilterDevice() {
    }

    public MultiItemFilterDevice(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
