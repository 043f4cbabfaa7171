package com.belvovia.common.utils

import android.os.Build
import java.util.Locale

/**
 * Phone maker checks, from Build.MANUFACTURER and Build.BRAND.
 */
object BrandUtils {
    private val chinaBrands = listOf(
        "huawei", "honor", "xiaomi", "redmi", "oppo", "vivo", "oneplus", "realme", "meizu", "zte", "lenovo", "iqoo"
    )

    /**
     * Huawei or Honor.
     */
    @JvmStatic
    fun isHW(): Boolean = brandIn("huawei", "honor")

    /**
     * The same answer as isHW(), for callers that read it as a property.
     */
    @get:JvmName("isHuawei")
    val isHW: Boolean
        get() = isHW()

    /**
     * A phone from one of the Chinese makers whose systems restrict background notifications.
     */
    @JvmStatic
    fun isChinaPhone(): Boolean = brandIn(*chinaBrands.toTypedArray())

    private fun brandIn(vararg names: String): Boolean {
        val manufacturer = (Build.MANUFACTURER ?: "").lowercase(Locale.ROOT)
        val brand = (Build.BRAND ?: "").lowercase(Locale.ROOT)
        return names.any { manufacturer.contains(it) || brand.contains(it) }
    }
}
