/*
 * Supplies an offset of 30 dp, converted to pixels on every call.
 */
package com.a4x.payment.fragment

import com.belvovia.common.utils.DensityUtils

internal object SingleOffsetCallback : () -> Int {
    override fun invoke(): Int = DensityUtils.dp2px(30f)
}
