/*
 * Runs a firmware update for one just-bound camera and then hands off to
 * ChatInfoHelper.onBindSuccess. initData hides the Next button, posts timeoutTask on mainHandler
 * and starts DeviceOTACore with an OtaCallback. Each callback turns its event into a (kind, value)
 * pair and passes it to onOtaStateChanged, which sets the progress ring, the description and the
 * Next button. A success or an error removes timeoutTask first, so the delayed task cannot run
 * after a result has arrived. bindSuccess and onDestroy both stop the update, so leaving the page
 * by either route cancels it.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import android.widget.TextView
import com.ai.addx.model.response.GetOtaStatueResponse
import com.ai.addxbase.DeviceOTACore
import com.ai.addxbase.OtaCallback
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.refreshview.CircleProgressBar
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.ChatInfoHelper

/**
 * Updates the firmware of a just-bound camera that needs it before use: starts the update, shows
 * its progress and finishes the bind when it is done. If the update takes too long the user may go
 * on without it.
 */
class DeviceUpdateActivity : BaseToolBarActivity() {

    companion object {
        /** How long the page waits before offering to go on. */
        private const val APP_TIMEOUT_MS = 10 * 60 * 1000L

        /** An update state: ("process", percent), ("success", _) or ("error", message). */
        @JvmStatic
        fun onOtaStateChanged(activity: DeviceUpdateActivity, state: Pair<*, *>) {
            // The branch is chosen by the pair's first value, and any value other than "process"
            // or "success" is handled as an error. A second value that is not an Int shows as 0%,
            // so ("process", 42) gives "42%" and ("process", "x") gives "0%".
            when (state.first) {
                "process" -> activity.showProgress((state.second as? Int) ?: 0)
                "success" -> {
                    // The ring is forced to 100% on success even if the last progress report was
                    // lower.
                    activity.showProgress(100)
                    activity.findViewById<TextView>(R.id.tv_desc).setText(R.string.firmware_upgraded_successfully)
                    activity.showNext(R.string.done)
                }
                else -> {
                    // A null message becomes empty text, so the description is cleared rather than
                    // showing "null".
                    activity.findViewById<TextView>(R.id.tv_desc).text = state.second?.toString().orEmpty()
                    activity.showNext(R.string.firmware_update_skip)
                }
            }
        }

        /** The camera came back (true) or stayed away (false) after restarting with the new firmware. */
        @JvmStatic
        fun onKeepAliveStateChanged(activity: DeviceUpdateActivity, state: Pair<Boolean, String>) {
            // true finishes the bind at once and does not wait for the button; false keeps the
            // page open and offers the skip.
            if (state.first) {
                bindSuccess(activity)
            } else {
                activity.findViewById<TextView>(R.id.tv_desc).text = state.second
                activity.showNext(R.string.firmware_update_skip)
            }
        }

        /**
         * The timeout only changes the text and reveals the button; the update keeps running until
         * bindSuccess or onDestroy stops it.
         */
        @JvmStatic
        fun onAppTimeout(activity: DeviceUpdateActivity) {
            activity.findViewById<TextView>(R.id.tv_desc).setText(R.string.firmware_update_timeout)
            activity.showNext(R.string.firmware_update_skip)
        }

        @JvmStatic
        fun bindSuccess(activity: DeviceUpdateActivity) {
            // The update is stopped before the serial number is handed on, so skipping also
            // cancels an update that is still running.
            DeviceOTACore.getInstance().stopOta()
            ChatInfoHelper.onBindSuccess(activity, activity.serialNumber)
        }

        /** The Next (or skip) button. */
        @JvmStatic
        fun handleClick(activity: DeviceUpdateActivity) = bindSuccess(activity)
    }

    /**
     * Lazy, because an Activity's intent is not available while its fields are being initialised.
     * A missing extra gives an empty serial number, which otaStart still receives.
     */
    private val serialNumber: String by lazy { intent.getStringExtra("DEVICE_SERIAL_NO") ?: "" }

    /**
     * One instance per activity, because removeCallbacks matches the exact Runnable that
     * postDelayed was given.
     */
    private val timeoutTask = DeviceUpdateTask(this, 0)

    override fun getToolBarTitle(): String = getString(R.string.fireware_update)

    override fun getLayoutId(): Int = R.layout.activity_device_update

    override fun initData() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.fireware_update)
        // The button stays hidden until a result, an error or the timeout gives the user something
        // to go on to.
        findViewById<TextView>(R.id.tv_next).visibility = View.GONE
        findViewById<TextView>(R.id.tv_next).setOnClickListener(MultiTargetClickListener(this, 7))
        showProgress(0)
        // APP_TIMEOUT_MS is 10 × 60 × 1000 = 600,000 ms, which is ten minutes.
        mainHandler.postDelayed(timeoutTask, APP_TIMEOUT_MS)
        DeviceOTACore.getInstance().otaStart(serialNumber, object : OtaCallback<GetOtaStatueResponse>() {
            override fun onProcess(progress: Int) = onOtaStateChanged(this@DeviceUpdateActivity, "process" to progress)

            override fun onSuccess(otaCmd: Int, command: String?, data: GetOtaStatueResponse?) {
                mainHandler.removeCallbacks(timeoutTask)
                onOtaStateChanged(this@DeviceUpdateActivity, "success" to otaCmd)
            }

            override fun onError(errorCode: Int, msg: String?) {
                mainHandler.removeCallbacks(timeoutTask)
                onOtaStateChanged(this@DeviceUpdateActivity, "error" to (msg ?: ""))
            }
        })
    }

    override fun onDestroy() {
        // Removing the task here keeps it from running against a destroyed activity's views.
        mainHandler.removeCallbacks(timeoutTask)
        DeviceOTACore.getInstance().stopOta()
        super.onDestroy()
    }

    private fun showProgress(percent: Int) {
        findViewById<CircleProgressBar>(R.id.progressView).setProgress(percent)
        // The label mirrors the ring's value, so an input of 42 shows as "42%".
        findViewById<TextView>(R.id.tv_progress).text = "$percent%"
    }

    private fun showNext(textRes: Int) {
        findViewById<TextView>(R.id.tv_next).apply {
            setText(textRes)
            visibility = View.VISIBLE
        }
    }
}
