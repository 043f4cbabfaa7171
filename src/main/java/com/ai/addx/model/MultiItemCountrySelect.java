package com.ai.addx.model;

/**
 * A row of the country list: itemType 1 is a letter header (data a String), 2 a country (data a CountryItem).
 */
public class MultiItemCountrySelect implements JsonBean, multitype.MultiTypeItem {
    private int itemType;
    private Object data;
    private String group;
    private boolean isSelected;

    public MultiItemCountrySelect() {
    }

    public MultiItemCountrySelect(int itemType, Object data) {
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

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /** The country's name, or the header text. */
    public String getName() {
        if (data instanceof com.ai.addx.model.response.CountryListResponse.CountryItem) {
            return ((com.ai.addx.model.response.CountryListResponse.CountryItem) data).getName();
        }
        return data == null ? null : data.toString();
    }
    
    /** The country's code, null for a header. */
    public String getCode() {
        if (data instanceof com.ai.addx.model.response.CountryListResponse.CountryItem) {
            return ((com.ai.addx.model.response.CountryListResponse.CountryItem) data).getCode();
        }
        return null;
    }
}
