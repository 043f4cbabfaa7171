package com.ai.addx.model;

/**
 * What AccountManager keeps about the session: state 1 is signed in, 0 signed out, -1 signed out by the server.
 */
public class LoginInfoBean implements JsonBean {
    private int state;
    private UserBean user;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
