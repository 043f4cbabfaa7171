/*
 * Supplies a selected height of 45 dp, converted to pixels on every call.
 */
package com.a4x.payment.fragment

import com.belvovia.common.utils.DensityUtils

internal object SingleSelectHeightCallback : () -> Int {
    override fun invoke(): Int = DensityUtils.dp2px(45f)
}
