package com.ai.addx.model;

/** A right that a shared user has on a camera (live view, playback ...): the PermissionBean that the guest page lists. */
public class SharePermissionItem extends PermissionBean {
    public SharePermissionItem() {
    }

    public SharePermissionItem(String name, boolean enable) {
        super(name, enable);
    }
}
