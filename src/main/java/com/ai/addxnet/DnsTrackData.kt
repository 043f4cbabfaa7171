/*
 * Serializable event pairing a numeric result state with its host.
 */
package com.ai.addxnet

import java.io.Serializable

data class DnsTrackData(
    val state: Int,
    val hostName: String,
) : Serializable
