/*
 * Passes the serial number to handleExchangeCode with true, unlike the bird-device path.
 */
package com.a4x.payment.activity

internal suspend fun ExchangeActivity.showDeviceRedeemedExchange(serialNumber: String) {
    handleExchangeCode(serialNumber, true)
}
