/*
 * Shows a device's SD card state and lets the user format the card. updateUi reads device.sdCard
 * and deviceSettingHelper to pick which views are visible, fill the usage bar and text, and decide
 * whether the format item is grayed; KIWIBIT builds take their own layout path. Every format
 * request, whether from the confirm dialog, an RxBus retry event, the companion helpers or a
 * wake-up round trip, runs through startSdcardFormat. A format success reloads the device with
 * deviceConfigViewModel.getSingleDevice, and the result reaches the mSingleDeviceData observer
 * registered in onPrepare. RxBus subscriptions are keyed by the activity and removed in onDestroy.
 */
package com.ai.addxsettings.ui

import app.settings.AppPreferences
import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belvovia.common.utils.SdCardUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.GlobalViewHelper
import com.ai.addxsettings.utils.SDCardFormatManager
import com.blankj.rxbus.RxBus
import tracks.PlaybackTrack
import tracking.TrackManager
import java.util.Locale

class SdcardManageActivity : BaseDeviceConfigActivity(), View.OnClickListener {

    companion object {
        const val INITIAL_STATE = 0

        /** Retry after a failed format: refreshes the gray state, then formats again. */
        @JvmStatic
        fun retryFormat(activity: SdcardManageActivity) {
            // The gray state is recomputed before formatting, so the item looks disabled while
            // firmware updates or a format is already running.
            activity.findViewById<CommonSettingItemView>(R.id.sd_card_format).setItemColorGray(
                activity.deviceSettingHelper.isFireUpdating || activity.deviceSettingHelper.isSDCardFormatting
            )
            activity.startSdcardFormat()
        }

        /** Confirm button of the format dialog. */
        @JvmStatic
        fun confirmFormat(activity: SdcardManageActivity) = activity.startSdcardFormat()

        /**
         * A format result as Pair(success, data): success reloads the device so the card sizes
         * refresh; either way the outcome is toasted.
         */
        fun handleFormatState(activity: SdcardManageActivity, state: Any?) {
            // The loading dialog from the format request is closed first, and a new one is opened
            // only on success, while the device reload is pending.
            activity.dismissLoadingDialog()
            // Any state that is not a Pair whose first value is exactly true counts as a failure,
            // including null.
            val success = (state as? Pair<*, *>)?.first == true
            if (success) {
                ToastUtils.showShort(R.string.sd_card_format_success)
                activity.showLoadingDialog()
                // With no serial number, an empty string is sent rather than skipping the reload.
                activity.deviceConfigViewModel.getSingleDevice(activity.device.serialNumber ?: "")
            } else {
                ToastUtils.showShort(R.string.sd_card_format_failed)
            }
        }
    }

    // Tag passed to the wake-up dialog so the format is retried once the device is awake
    private val retryStartSdTag = "RETRY_START_SD"

    override fun getLayoutId2() = R.layout.activity_sdcard_manage

    @SuppressLint("NewApi")
    override fun initData() {
        // ProgressBar.min needs API 26, which is why NewApi is suppressed. Posting defers the
        // reset until the bar has been attached.
        if (AppFuntionHelper.isKIWIBIT()) {
            findViewById<ProgressBar>(R.id.sd_progress)?.let {
                it.post {
                    it.min = 0
                    it.progress = 0
                }
            }
        }

    }

    override fun updateUi() {


        val enable = deviceSettingHelper.isEnabled
        // The listener from sleepClickListener gets the format item's id as a string tag. After a
        // wake-up, the observer in onPrepare parses that tag back into an id and clicks the item
        // again.
        findViewById<CommonSettingItemView>(R.id.sd_card_format).setItemEnable(
            enable,
            deviceSettingHelper.sleepClickListener(
                findViewById<CommonSettingItemView>(R.id.sd_card_format).id
                    .toString()
            )
        )

        // Both the offline and the no-SD-support cases hide the whole card section, so nothing
        // below needs to be reset for them.
        if (!device.isDeviceOnLine) {
            findViewById<LinearLayout>(R.id.sd_card_container).visibility = View.GONE
        } else if (!device.supportSdCard()) {
            findViewById<LinearLayout>(R.id.sd_card_container).visibility = View.GONE
        } else {
            // 展示了sd卡相关信息
            findViewById<LinearLayout>(R.id.sd_card_container).visibility = View.VISIBLE
            // formatStatus 1 is treated as "no card": only the detail row with the not-exist text
            // stays visible.
            if (device.sdCard?.formatStatus == 1) {
                findViewById<CommonSettingItemView>(R.id.sd_card_detail)
                    .setDescText(R.string.sd_card_not_exist)
                findViewById<CommonSettingItemView>(R.id.sd_card_detail).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.sd_progress).visibility = View.GONE
                findViewById<CommonSettingItemView>(R.id.sd_card_format).visibility = View.GONE

                if (AppFuntionHelper.isKIWIBIT()) {
                    findViewById<TextView>(R.id.sd_card_state).visibility = View.GONE
                } else {
                    // 没有检测到SD卡
                    findViewById<TextView>(R.id.sd_card_need_format_tip)?.visibility =
                        View.GONE
                    findViewById<View>(R.id.format_divider)?.visibility = View.GONE
                }

            } else {

                // SD卡状态
                // 格式化状态
                if (AppFuntionHelper.isKIWIBIT()) {
                    findViewById<ProgressBar>(R.id.sd_progress).visibility = View.VISIBLE
                    // The total > 0 guard avoids dividing by zero. Integer division truncates, so
                    // used 999 and total 4000 give 24, not 25.
                    if ((device.sdCard?.total ?: 0) > 0) {
                        findViewById<ProgressBar>(R.id.sd_progress)
                            ?.progress =
                            (((device.sdCard?.used ?: 0) * 100) / (device.sdCard?.total ?: 1))
                    } else {
                        findViewById<ProgressBar>(R.id.sd_progress)?.progress = 0
                    }
                    // Each value is divided by 1024 and printed with one decimal, so used 3072 and
                    // total 15360 show as "3.0G/15.0G".
                    findViewById<CommonSettingItemView>(R.id.sd_card_detail)
                        .setDescText(
                            String.format(
                                Locale.US,
                                "%.1fG/%.1fG",
                                (device.sdCard?.used ?: 0) / 1024f,
                                (device.sdCard?.total ?: 0) / 1024f
                            )
                        )

                    // On KIWIBIT, the detail row and the bar appear only when formatStatus is 0,
                    // and the warning text only when needFormat() is true.
                    findViewById<CommonSettingItemView>(R.id.sd_card_detail)
                        .visibility = if (device.sdCard?.formatStatus == 0) View.VISIBLE
                    else View.GONE

                    findViewById<ProgressBar>(R.id.sd_progress)
                        .visibility = if (device.sdCard?.formatStatus == 0) View.VISIBLE
                    else View.GONE

                    findViewById<TextView>(R.id.sd_card_state)
                        .visibility = if (device.sdCard?.needFormat() == true) View.VISIBLE
                    else View.GONE
                    findViewById<CommonSettingItemView>(R.id.sd_card_format)
                        .visibility = View.VISIBLE


                } else {
                    // This VISIBLE is provisional. Further down, the bar is hidden again unless
                    // formatStatus is 0.
                    findViewById<ProgressBar>(R.id.sd_progress).visibility = View.VISIBLE
                    findViewById<View>(R.id.format_divider)?.visibility = View.VISIBLE
                    if ((device.sdCard?.total ?: 0) > 0) {
                        findViewById<ProgressBar>(R.id.sd_progress)
                            ?.progress =
                            (((device.sdCard?.used ?: 0) * 100) / (device.sdCard?.total ?: 1))
                    } else {
                        findViewById<ProgressBar>(R.id.sd_progress)?.progress = 0
                    }

                    // SD卡状态
                    // 格式化状态
                    if (device.sdCard?.needFormat() == true) {
                        findViewById<CommonSettingItemView>(R.id.sd_card_detail)
                            .setDescText(resources.getString(R.string.sd_card_not_supported))
                        findViewById<TextView>(R.id.sd_card_need_format_tip)?.visibility = View.VISIBLE
                        findViewById<CommonSettingItemView>(R.id.sd_card_format)?.let{
                            val spannableString = SpannableString(it.resources.getString(R.string.format))
                            val highlightColor = ContextCompat.getColor(it.context, R.color.theme_color)
                            spannableString.setSpan(ForegroundColorSpan(highlightColor), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            it.setContentText(spannableString)
                        }
                        // Showing the need-format tip records it as seen for this serial number in
                        // AppPreferences.
                        AppPreferences.getInstance(this)
                            .setDeviceFormatSdCardTipClicked(device.serialNumber,true)

                    } else {
                        findViewById<CommonSettingItemView>(R.id.sd_card_detail)
                            .setDescText(
                                String.format(
                                    Locale.US,
                                    "%.1fG/%.1fG",
                                    (device.sdCard?.used ?: 0).toFloat() / 1024f,
                                    (device.sdCard?.total ?: 0).toFloat() / 1024f
                                )
                            )
                        findViewById<TextView>(R.id.sd_card_need_format_tip)?.visibility = View.GONE
                        findViewById<CommonSettingItemView>(R.id.sd_card_format)?.setContentText(
                            resources.getString(
                                R.string.common_format
                            )
                        )
                    }
                    // Outside KIWIBIT, the format item and the detail row are shown whenever a
                    // card is reported. Only the bar depends on formatStatus.
                    findViewById<CommonSettingItemView>(R.id.sd_card_format)?.visibility = View.VISIBLE

                    // 内存总大小和已使用大小
                    findViewById<CommonSettingItemView>(R.id.sd_card_detail).visibility =
                        View.VISIBLE
                    // 进度条
                    findViewById<ProgressBar>(R.id.sd_progress).visibility =
                        if (device.sdCard?.formatStatus == 0) View.VISIBLE else View.GONE

                }

            }

        }

        // This runs on every path, including the hidden-container ones, so the gray state always
        // matches the helper's current flags.
        val needColorGray =
            deviceSettingHelper.isFireUpdating || deviceSettingHelper.isSDCardFormatting
        findViewById<CommonSettingItemView>(R.id.sd_card_format).setItemColorGray(
            needColorGray
        )
    }

    override fun onPrepare() {
        findViewById<CommonSettingItemView>(R.id.sd_card_format).setOnClickListener(this)

        deviceConfigViewModel.wakeUpGetDeviceLiveData.observe(this) {
            // Each emission first closes any open loading dialog. LOADING then reopens one, so at
            // most one stays open.
            dismissLoadingDialog()
            when (it?.first) {
                RxViewModel.State.LOADING -> showLoadingDialog()
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> ToastUtils.showShort(R.string.open_fail_retry)
                RxViewModel.State.SUCCESS -> {
                    // second is a Pair of the retry tag and the refreshed device. The device is
                    // replaced and redrawn before the tag is acted on, so a retried format sees
                    // the current state.
                    device = it.second!!.second as DeviceBean
                    updateUi()
                    if (it.second!!.first != null) {
                        try {
                            // The retry tag starts a format directly. Any other tag is read as a
                            // view id and clicked. A non-numeric tag throws, and that is silently
                            // ignored.
                            if (it.second!!.first == retryStartSdTag) {
                                startSdcardFormat()
                            } else {
                                val idTmp = (it.second!!.first as String).toInt()
                                findViewById<View>(idTmp)?.performClick()
                            }
                        } catch (_: Exception) {
                        }
                    }
                }
                else -> {}
            }

        }

        // The single-device reload reports Pair(success, device); SdcardManageObserver applies it.
        deviceConfigViewModel.mSingleDeviceData.observe(this, SdcardManageObserver(this, 0))


        // The event payload is unused. The event only triggers a fresh device fetch, so the card
        // sizes update after a format elsewhere.
        RxBus.getDefault().subscribe(
            this,
            "SD_FORMAT_SUCCESS",
            object : RxBus.Callback<String>() {
                override fun onEvent(bean: String) {
                    showLoadingDialog()
                    deviceConfigViewModel.getSingleDevice(device.serialNumber ?: "")
                }
            })

        // Same steps as retryFormat: refresh the gray state, then format again.
        RxBus.getDefault().subscribe(
            this,
            "event_click_sd_format_retry",
            object : RxBus.Callback<Any>() {
                override fun onEvent(bean: Any?) {
                    findViewById<CommonSettingItemView>(R.id.sd_card_format).setItemColorGray(
                        deviceSettingHelper.isFireUpdating || deviceSettingHelper.isSDCardFormatting
                    )
                    startSdcardFormat()
                }
            })
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.sd_management)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.sd_card_format) {
            // The trace records the phone's own SD free and total sizes, taken from SdCardUtils,
            // not the device's card.
            TrackManager.getInstance().getTrackInstance(
                PlaybackTrack::class.java
            )!!.trace("sdcardFormatClick", "${SdCardUtils.getSDFreeSize()}/${SdCardUtils.getSDAllSize()}")
            // While deviceSettingHelper reports an update, the click is only traced and no dialog
            // opens.
            if (deviceSettingHelper.isUpdating()) {
                return
            }
            if (AppFuntionHelper.isKIWIBIT()) {
                // KIWIBIT puts confirm on the right button, while other builds put it on the left.
                // In both, only the confirm button calls startSdcardFormat.
                CommonCornerDialog(this)
                    .setMessage(R.string.sd_card_format_remind)
                    .setLeftText(R.string.cancel)
                    .setRightText(R.string.confirm)
                    .setRightClickListener { view: View? ->
                        startSdcardFormat()
                    }
                    .setLeftClickListener { view: View? ->
                    }
                    .show()
            } else {
                CommonCornerDialog(this)
                    .setMessage(R.string.sd_card_format_remind)
                    .setLeftText(R.string.confirm)
                    .setRightText(R.string.cancel)
                    .setLeftClickListener { view: View? ->
                        startSdcardFormat()
                    }
                    .setRightClickListener { view: View? ->
                    }
                    .show()
            }
        }
    }

    private fun startSdcardFormat() {
        // An active AP connection formats over that link. In that case no serial number is used
        // and the "sdcardFormatClickOk" trace is not recorded.
        if (APDeviceManager.INSTANCE.apConn) {
            SDCardFormatManager.sInstance.startAPSdcardFormat()
        } else {
            // The callback shows the wake-up dialog with retryStartSdTag. Once the wake-up fetch
            // succeeds, the observer in onPrepare calls this method again.
            SDCardFormatManager.sInstance.startSdcardFormat(device.serialNumber ?: "") {
                deviceSettingHelper.showWakeUpDialog(retryStartSdTag)
            }
            TrackManager.getInstance().getTrackInstance(PlaybackTrack::class.java)!!
                .trace("sdcardFormatClickOk")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // This removes both subscriptions made in onPrepare, since they were registered with this
        // activity as the key.
        RxBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // The global view helper is attached only while the activity is visible and is detached in
        // onStop.
        GlobalViewHelper.getInstance().attach(this, device.serialNumber ?: "")
    }

    override fun onStop() {
        super.onStop()
        GlobalViewHelper.getInstance().detach(this)
    }
}
