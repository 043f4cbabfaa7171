package com.ai.addx.model;

/**
 * A row of the home screen's device list: itemType says how it is drawn, data is the device (or header).
 */
public class DeviceListItem implements JsonBean, multitype.MultiTypeItem {
    private int itemType;
    private Object data;

    public DeviceListItem() {
    }

    public DeviceListItem(int itemType, Object data) {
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
