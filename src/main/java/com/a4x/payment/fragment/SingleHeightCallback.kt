/*
 * Supplies a height of 40 dp, converted to pixels on every call.
 */
package com.a4x.payment.fragment

import com.belvovia.common.utils.DensityUtils

internal object SingleHeightCallback : () -> Int {
    override fun invoke(): Int = DensityUtils.dp2px(40f)
}
