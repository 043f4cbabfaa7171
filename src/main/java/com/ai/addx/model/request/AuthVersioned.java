/*
 * Gives the account, password-update and verify entries a shared auth-version getter and setter.
 */
package com.ai.addx.model.request;

public interface AuthVersioned {
    int getAuthVersion();

    void setAuthVersion(int paramInt);
}
