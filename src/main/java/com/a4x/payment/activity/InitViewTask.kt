/*
 * Chooses how to redeem a code when the view starts: bind flows redeem directly against the bound
 * serial number, and other flows first check AI bird eligibility.
 */
package com.a4x.payment.activity

internal class InitViewTask(val activity: ExchangeActivity) {
    suspend fun run() {
        if (activity.fromType == RedeemFromType.BIND.type) {
            activity.handleExchangeCode(activity.bindSerialNumber, false)
        } else {
            val data = activity.checkAiBirdRedeem()
            val redeemLicense = data?.data?.isRedeemLicense
            // A missing or false flag leads to redeeming the code with no serial number.
            if (redeemLicense == null || !redeemLicense) {
                activity.handleExchangeCode(null, false)
            } else {
                val deviceList = data?.data?.deviceList
                if (deviceList.isNullOrEmpty()) {
                    activity.handleExchangeCode(null, false)
                } else if (deviceList.size > 1) {
                    activity.showAIBirdDeviceDialog(deviceList)
                } else {
                    val device = deviceList.first()
                    activity.handleExchangeCode(device.serialNumber, false)
                }
            }
        }
    }
}
