/*
 * Pairs a permission name with an on or off flag; the no-argument constructor leaves the name null
 * and the flag false.
 */
package com.ai.addx.model;

public class PermissionBean implements JsonBean {
    private String permissionName;
    /**
     * A primitive, so it reads false when never set.
     */
    private boolean enable;

    public PermissionBean() {
    }

    public PermissionBean(String permissionName, boolean enable) {
        this.permissionName = permissionName;
        this.enable = enable;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    /**
     * Named getEnable instead of isEnable, and that name is the one callers use.
     */
    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
