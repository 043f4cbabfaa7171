package com.ai.addx.model;

/** The header of a group in the library filter. */
public class FilterGroupParent implements JsonBean {
    private String name;

    public FilterGroupParent() {
    }

    public FilterGroupParent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
