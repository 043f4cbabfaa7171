/*
 * Holds two strings, the token value and its tokentype, both null until set; UserBean holds one of
 * these as its session token.
 */
package com.ai.addx.model;

public class TokenBean implements JsonBean {
    private String token;
    private String tokentype;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokentype() {
        return tokentype;
    }

    public void setTokentype(String tokentype) {
        this.tokentype = tokentype;
    }
}
