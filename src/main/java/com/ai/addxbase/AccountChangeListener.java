/*
 * Callback interface for account events, each method receiving one value that describes the event.
 */
package com.ai.addxbase;

public interface AccountChangeListener {
    void onAccountInfoError(int code);

    void onBindSuccess(String serialNumber);

    void onLanguageChanged(String language);

    void onLoginSuccess(int userId);
}
