/*
 * Picks the backend environment. currentEnv reads a test override from NodePreferences and, when
 * it is empty, falls back to the prod-k8s value. Both paths go through parseEnv.
 */
package com.ai.addxbase.init

import android.content.Context
import com.ai.addxnet.NodePreferences

enum class BuildEnv(private val mEnv: String) {
    TEST("test"),
    STAGING("staging"),
    PRE("pre"),
    PROD("prod-k8s");

    override fun toString(): String {
        return mEnv
    }

    companion object {
        @JvmStatic
        fun currentEnv(context: Context): BuildEnv {
            val testEnv = NodePreferences.getInstance(context).testEnv!!
            return if (testEnv.isNotEmpty()) {
                parseEnv(testEnv)
            } else {
                parseEnv("prod-k8s")
            }
        }

        @JvmStatic
        fun parseEnv(s: String?): BuildEnv {
            // Matching is exact and case-sensitive: "staging" gives STAGING, but "Staging" or null
            // throws IllegalArgumentException.
            val buildEnv =
                values().firstOrNull { buildEnv -> buildEnv.mEnv == s }
            return buildEnv ?: throw java.lang.IllegalArgumentException("BuildEnv argument exception")
        }
    }
}
