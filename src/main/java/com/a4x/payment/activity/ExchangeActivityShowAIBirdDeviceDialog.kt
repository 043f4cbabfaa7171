/*
 * Exchanges for a chosen AI bird device by passing its serial number to handleExchangeCode with
 * false.
 */
package com.a4x.payment.activity

import com.ai.addx.model.RedeemAiBirdDevice

internal suspend fun ExchangeActivity.showAIBirdDeviceDialogExchange(selectedDevice: RedeemAiBirdDevice.AIBirdDevice) {
    val serialNumber = selectedDevice.serialNumber
    handleExchangeCode(serialNumber, false)
}
