/*
 * Declares a one-method callback that receives an error as two strings, a code and a description,
 * so a lambda or method reference can implement it.
 */
package com.zalvevio.permissionhandler;

@FunctionalInterface
interface PermissionErrorCallback {
    void onError(String errorCode, String errorDescription);
}
