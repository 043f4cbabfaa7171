/*
 * Data holder for one picture, with an id, a url and an isTab flag; CarReIdBean keeps a list of
 * these.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;

public class ImageBean implements JsonBean {
    private String id;
    private String url;
    /**
     * It starts as false rather than null; its accessors are named getIsTab and setIsTab.
     */
    private Boolean isTab = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getIsTab() {
        return isTab;
    }

    public void setIsTab(Boolean isTab) {
        this.isTab = isTab;
    }
}
