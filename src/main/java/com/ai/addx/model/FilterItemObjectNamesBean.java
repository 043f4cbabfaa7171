package com.ai.addx.model;

import java.util.List;

/** A bird filter: the names the bird is known by, and the one shown. */
public class FilterItemObjectNamesBean implements JsonBean {
    private List<String> nameList;
    private String birdName;

    public FilterItemObjectNamesBean() {
    }

    public FilterItemObjectNamesBean(List<String> nameList, String birdName) {
        this.nameList = nameList;
        this.birdName = birdName;
    }

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public String getBirdName() {
        return birdName;
    }

    public void setBirdName(String birdName) {
        this.birdName = birdName;
    }
}
