package com.ai.addxsettings.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.ai.addx.model.ZoneBean
import com.ai.addxsettings.R
import com.ai.addxvideo.addxvideoplay.view.ZoneView

/**
 * Turns the activity zones kept on the server into the zones ZoneView draws. A zone's vertices are
 * one flat list "x1,y1,x2,y2,..." of fractions of the picture.
 */
object ZoneUtils {

    private val borderColors = intArrayOf(R.color.zone_border_color_1, R.color.zone_border_color_2, R.color.zone_border_color_3)
    private val fillColors = intArrayOf(R.color.zone_fill_color_1, R.color.zone_fill_color_2, R.color.zone_fill_color_3)

    /** The points of the vertices, or null when they are not an even list of numbers. */
    private fun parsePoints(vertices: String?): List<ZoneView.ZonePoint>? {
        if (vertices.isNullOrBlank()) return null
        val values = vertices.split(",").map { it.trim().toFloatOrNull() ?: return null }
        if (values.size % 2 != 0) return null
        return values.chunked(2).map { (x, y) -> ZoneView.ZonePoint().also { it.set(x, y) } }
    }

    @JvmStatic
    fun parseZone(zoneBean: ZoneBean?): ZoneView.Zone {
        val zone = ZoneView.Zone()
        zoneBean ?: return zone
        zone.zoneId = zoneBean.id
        zone.zoneName = zoneBean.zoneName
        zone.zonePoints = parsePoints(zoneBean.vertices)?.toTypedArray() ?: emptyArray()
        return zone
    }

    /** The colours of the zone at [index] of the list; three colours take turns. */
    @JvmStatic
    fun setZoneColor(context: Context, zone: ZoneView.Zone, index: Int) {
        val slot = Math.floorMod(index, borderColors.size)
        zone.zoneBorderColor = ContextCompat.getColor(context, borderColors[slot])
        zone.zoneFillColor = ContextCompat.getColor(context, fillColors[slot])
    }

    /**
     * A zone that cannot be drawn: fewer than three points, a value that is not a number, or a
     * point outside the picture.
     */
    @JvmStatic
    fun checkZoneIsBad(zoneBean: ZoneBean?): Boolean {
        val points = parsePoints(zoneBean?.vertices) ?: return true
        if (points.size < 3) return true
        return points.any { it.x < 0f || it.x > 1f || it.y < 0f || it.y > 1f }
    }
}
