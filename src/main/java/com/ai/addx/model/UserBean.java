package com.ai.addx.model;

import android.text.TextUtils;

/** The signed-in user as the cloud returns it on login, register and account info. */
public class UserBean implements JsonBean {
    private int id;
    private String name;
    private String email;
    public String phone;
    /** The session token; ApiClient sends its token with every request. */
    private TokenBean token;
    private String trackerToken;
    /** The service node (region) the account lives on. */
    private String node;
    /**
     * 0 when the login is complete; otherwise the kind of extra verification the server asks for.
     */
    private int needAuthType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public String getTrackerToken() {
        return trackerToken;
    }

    public void setTrackerToken(String trackerToken) {
        this.trackerToken = trackerToken;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public int getNeedAuthType() {
        return needAuthType;
    }

    public void setNeedAuthType(int needAuthType) {
        this.needAuthType = needAuthType;
    }

    public String getPhone() {
        return phone;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    /** The address the user signs in with: the email, else the phone number. */
    public String getAccount() {
        return TextUtils.isEmpty(email) ? phone : email;
    }
    
    /** The server asks for another verification step before the login counts. */
    public boolean needAuth() {
        return needAuthType > 0;
    }
}
