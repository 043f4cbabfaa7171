/*
 * Handles the two actions of the home page modes section. Each first posts a click tracking event,
 * whose spmD comes from getModeParamDesc and whose click_type tells a mode switch apart from
 * opening settings. Each then acts only when the fragment has a homeLocation.
 */
package com.ai.guard.vicohome.modules.home

import android.view.View
import com.a4x.payment.modes.ModesFeatureView
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.guard.vicohome.MyApp

class ModesFeatureCallback(
    private val fragment: CameraFragment
) : ModesFeatureView.OnModeActionListener {

    override fun onModeClick(mode: Int) {
        Tracker.postTrack(
            View(MyApp.getInstance()), SpmEventType.CLK,
            hashMapOf(
                "spmB" to "home_page",
                "spmC" to "modes_section",
                "spmD" to fragment.getModeParamDesc(mode),
                "click_type" to "switch_mode"
            )
        )
        fragment.homeLocation?.let {
            val home = it.homeId
            // Marks the view as changing before the switch request goes out; the !! throws if
            // modesFeatureView is null.
            fragment.modesFeatureView!!.onModeChangeStart()
            fragment.modesFeatureViewModel.switchMode(home, mode)
        }
    }

    override fun onSettingClick(mode: Int) {
        Tracker.postTrack(
            View(MyApp.getInstance()), SpmEventType.CLK,
            hashMapOf(
                "spmB" to "home_page",
                "spmC" to "modes_section",
                "spmD" to fragment.getModeParamDesc(mode),
                "click_type" to "view_mode_settings"
            )
        )
        fragment.homeLocation?.let {
            val home = it.homeId
            // A home id of zero or below counts as invalid and is only logged.
            if (home > 0) {
                fragment.openModeSettingsFlutterPage(mode)
            } else {
                LogUtils.e("MODE", "current home is invalid")
            }
        }
    }
}
