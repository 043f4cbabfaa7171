/*
 * A generic entry of the library filter whose payload type T is chosen by the caller. One
 * constructor sets a typed payload with icon and label resources. Another builds a tag entry whose
 * payload is the name itself, and a third adds an icon to that tag entry by delegating to the
 * second.
 */
package com.ai.addx.model;

/**
 * An entry of the library filter: filterType says which group, data what it filters by (a ZoneBean, a
 * FilterItemObjectNamesBean ...); tag entries carry their tag in detectionType (and data).
 */
public class FilterItemBean <T> implements JsonBean {
    private FilterType filterType;
    private String name;
    private T data;
    private int iconResId;
    private int stringResId;
    /**
     * Public as well as reachable through its accessors, so code can assign it directly without
     * going through setDetectionType.
     */
    public String detectionType;

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getStringResId() {
        return stringResId;
    }

    public void setStringResId(int stringResId) {
        this.stringResId = stringResId;
    }

    public String getDetectionType() {
        return detectionType;
    }

    public void setDetectionType(String detectionType) {
        this.detectionType = detectionType;
    }

    public FilterItemBean() {
    }
    
    /**
     * Leaves name and detectionType null, so entries built here are not tag entries.
     */
    public FilterItemBean(FilterType filterType, T data, int iconResId, int stringResId) {
        this.filterType = filterType;
        this.data = data;
        this.iconResId = iconResId;
        this.stringResId = stringResId;
    }
    
    /** A tag entry. */
    @SuppressWarnings("unchecked")
    public FilterItemBean(FilterType filterType, String name, String detectionType, int stringResId) {
        this.filterType = filterType;
        this.name = name;
        this.detectionType = detectionType;
        // Because of erasure this cast checks nothing at this point, so tag entries need T
        // declared as String or Object; reading getData() into any other type throws
        // ClassCastException.
        this.data = (T) name;
        this.stringResId = stringResId;
    }
    
    /** A tag entry with its own icon. */
    @SuppressWarnings("unchecked")
    public FilterItemBean(FilterType filterType, String name, int iconResId, int stringResId, String detectionType) {
        // Runs the tag constructor first, so name, detectionType, data and stringResId are all set
        // before iconResId is added.
        this(filterType, name, detectionType, stringResId);
        this.iconResId = iconResId;
    }
}
