package com.ai.addx.model;

/** A right that a shared user has on a camera (live view, playback ...). */
public class SharePermissionItem implements JsonBean {
    private String name;
    private boolean enable;

    public SharePermissionItem() {
    }

    public SharePermissionItem(String name, boolean enable) {
        this.name = name;
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
