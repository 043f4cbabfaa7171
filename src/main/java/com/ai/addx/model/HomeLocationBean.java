package com.ai.addx.model;

/** A home of the user, or one of the app's own groups (negative ids: all, shared, manage). */
public class HomeLocationBean implements JsonBean {
    public int homeId;
    public String homeName;

    public HomeLocationBean() {
    }

    public HomeLocationBean(int homeId, String homeName) {
        this.homeId = homeId;
        this.homeName = homeName;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }
}
