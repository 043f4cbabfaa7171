/*
 * Advances the checks AddDevice1Activity runs before a BLE scan: each step result triggers the
 * next request with this same listener, so results keep coming back here until a step other than
 * the service or permission step succeeds and the scan starts.
 */
package com.ai.addxbind.devicebind.ui

import com.a4x.tracker_core.SpmEventType
import app.settings2.PermissionStep
import com.belvovia.common.steps.PageStep
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.permission.ServicePageStep
import com.ai.addxbind.devicebind.BindTrack

class AddDevice1StepListener internal constructor(internal val activity: AddDevice1Activity) : PageStep.OnStepResultListener {

    override fun onStepResult(step: PageStep, result: PageStep.PageStepResult) {
        // A failure of any other step type reports nothing and ends the chain.
        if (result == PageStep.PageStepResult.Failed) {
            if (step is ServicePageStep || step is PermissionStep) {
                BindTrack.TrackEventBuilder("dialog_location_auth_show")
                    .with("source", "power_on_page")
                    .report()
                // The same exposure is reported a second time as an SPM EXP event tagged with the
                // activity's page.
                BindTrack.bindTrack(SpmEventType.EXP, "spmB" to activity.pageSpm, "spmC" to "bind_dialog_location_auth", "source" to "power_on_page")
            }
        } else {
            if (step is ServicePageStep) {
                PermissionUtils.requestBleScanPermission(activity, this)
            } else {
                if (step is PermissionStep) {
                    activity.requestBlueTooth(this)
                } else {
                    // Runs once the last step in the chain has succeeded.
                    activity.startBleScan()
                }
            }
        }
    }
}
