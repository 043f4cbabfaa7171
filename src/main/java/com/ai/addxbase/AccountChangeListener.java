package com.ai.addxbase;

/**
 * Account events. AccountManager.updateInfo calls onLoginSuccess with the user id.
 */
public interface AccountChangeListener {
    void onAccountInfoError(int i);

    void onBindSuccess(String str);

    void onLanguageChanged(String str);

    void onLoginSuccess(int i);
}
