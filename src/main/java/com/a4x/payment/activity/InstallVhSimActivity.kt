/*
 * Shows a page asking the user to insert an official SIM card, and on the done button checks the
 * account's devices and reports the outcome to the caller through the activity result. The result
 * is set to canceled first and changes to OK only when a listed 4G device has simThirdParty equal
 * to 0, which also closes the page; otherwise a dialog says no official SIM was found.
 */
package com.a4x.payment.activity

import android.app.Activity
import com.a4x.payment.R
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.PageTrackNode
import com.a4x.tracker_core.Tracker
import com.ai.addx.model.request.BaseEntry
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.settingcore.DeviceSettingApiClient
import androidx.lifecycle.lifecycleScope
import kotlinx.android.synthetic.main.activity_install_vh_sim.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstallVhSimActivity : BaseToolBarActivity() {
    companion object {
        /** Touched by ViewClickDispatcher when it routes a click here. */
        const val CLASS_INIT = 0
    }

    override fun getLayoutId() = R.layout.activity_install_vh_sim
    override fun getToolBarTitle(): String = ""

    override fun initViews() {
        Tracker.setTrackNode(this, PageTrackNode(this, "spmB" to "4g_install_official_card_page"))
        PaymentTracker.payPVTrack(this)
        tv_install_title.text = context.getString(R.string.insert_official_sim_title, AppUtils.getAppName())
        tv_install_desc.text = context.getString(R.string.insert_official_sim_descri, AppUtils.getAppName())
        btn_done.setOnClickListener {
            // Setting canceled before the check means a failed or unmatched check leaves the
            // caller with a canceled result if the user backs out.
            setResult(Activity.RESULT_CANCELED)
            fetchDevice4GInfo()
        }
    }

    fun fetchDevice4GInfo() {
        showLoadingDialog()
        lifecycleScope.launch {
            // The device list request runs on the IO dispatcher, and the code then resumes on the
            // lifecycle scope to update the UI.
            val deviceBeanResponse = withContext(Dispatchers.IO) {
                GlobalSwap.await(DeviceSettingApiClient.sInstance.listDevice(BaseEntry()))
            }
            dismissLoadingDialog()
            // A null response or a nonzero result code ends quietly with no dialog, and the result
            // stays canceled.
            if (deviceBeanResponse == null || deviceBeanResponse.result != 0) {
                return@launch
            }
            val list = deviceBeanResponse.data.list
            // The first matching device wins, and return@launch skips the dialog below.
            list.forEach { dev ->
                // a 4G device with an official SIM card was found
                if (dev.is4GDevice() && dev.simThirdParty == 0) {
                    setResult(Activity.RESULT_OK)
                    finish()
                    return@launch
                }
            }
            // Reached only when no device matched, including an empty list; the dialog cannot be
            // closed by tapping outside it.
            CommonCornerDialog(this@InstallVhSimActivity).setCancelOutside(false)
                .setTitleText(BaseCoreSwap.resConfig(R.string.no_official_sim_detected_popup).configAppName())
                .setMessage(R.string.no_official_sim_detected_popup_descri)
                .setConfirmText(R.string.close_btn)
                .show()
        }
    }
}
