/*
 * Writes tracking page identifiers into the given params, with the integer type picking one fixed
 * set of spmB, spmC and spmD values.
 */
package com.a4x.a4xlibrary.ui

import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.TrackParams
import java.io.Serializable

/**
 * Fills the tracking parameters for the spot selected by [type].
 */
class TrackPageNode(@JvmField val type: Int) : TrackNode, Serializable {

    /**
     * Types 0 and 5 write the same three values, type 4 writes only spmD, and any other type
     * leaves params unchanged.
     */
    override fun fillTrackParams(params: TrackParams) {
        when(type) {
            0 -> {
                params.put("spmB", "library_player_page")
                    .put("spmC", "media_module")
                    .put("spmD", "share")
            }
            // Same as type 0, except that spmD names the cloud banner.
            1 -> {
                params.put("spmB", "library_player_page")
                params.put("spmC", "media_module")
                params.put("spmD", "subscribe_cloud_banner")
            }
            2 -> {
                params.put("spmB", "library_page")
            }
            3 -> {
                params.put("spmB", "library_page").put("spmC", "4g_non_vip_alert")
            }
            4 -> {
                params.put("spmD", "pay_button")
            }
            5 -> {
                params.put("spmB", "library_player_page").put("spmC", "media_module").put("spmD", "share")
            }
        }
    }

}
