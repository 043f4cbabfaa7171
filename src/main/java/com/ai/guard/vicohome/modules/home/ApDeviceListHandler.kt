/*
 * Shows the fragment's AP device list layout only for a status-0 result with a non-empty list, and
 * hides it for a status-0 result whose list is null or empty.
 */
package com.ai.guard.vicohome.modules.home

import android.util.Pair
import android.view.View
import com.ai.addx.model.DeviceBean

internal class ApDeviceListHandler(private val cameraFragment: CameraFragment) :
    (Pair<Int?, List<DeviceBean>?>) -> Unit {

    override fun invoke(pair: Pair<Int?, List<DeviceBean>?>) {
        val first = pair.first
        // Only status 0 passes this test, so status 1, 2 or null leaves the visibility as it was.
        if (first != 2 && first != 1 && first == 0) {
            val second = pair.second
            val view = cameraFragment.apDeviceListLayout
            if (view != null) {
                view.visibility = if (second != null && !second.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
