package com.a4x.payment.activity

/**
 * The tier a redeem code page was opened for (extra "redeemTierId"); type is the tier type, 2 being
 * the bird tier.
 */
enum class RedeemTierId(val type: Int) {
    REDEEM_BIRD(2)
}
