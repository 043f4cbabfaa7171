/*
 * Holds the reply names matching a set-Wi-Fi request and a change-password request.
 */
package com.ai.addxbase.bluetooth

enum class APResponseKey(var nameValue:String) {
 KEY_REQUEST_WIFI("SET_WIFI_RESPONSE"),
 CHANGE_AP_PASSWORD("CHANGE_AP_PASSWORD_RESPONSE"),
}
