/*
 * Shows the mechanical chime settings for the device held by the hosting DeviceSettingActivity: an
 * on/off switch, a duration seek bar, a test-ring (audition) button and an indoor-unit pairing
 * row. onViewCreated first sets which rows are visible from DeviceAttributes, then
 * updateRingtoneViews fills them from the cached config returned by getCacheConfigOrNull. User
 * changes reach onRingtoneSwitchChanged and setDeviceVoiceSize through the listener classes, and
 * these send a DeviceConfigBean to DeviceConfigViewModel keyed by the view's tag. The
 * setConfigLiveData observer uses that key to choose between a spinner on the switch and the
 * fragment-wide loading view, and redraws after success. device must be set before anything else
 * runs, so a missing device dismisses the fragment at once.
 */
package com.ai.addxsettings.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.CompoundButton
import com.belvovia.common.utils.SpanUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceConfigBean
import com.ai.addxavlinkage.ui.DialogClickListener
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.getCacheConfigOrNull
import com.ai.addxbase.isMechanicalDingDongSwitch
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.util.WebGuidePageType
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar
import kotlinx.android.synthetic.main.fragment_ringtone_setting.*
import kotlin.math.roundToInt

class RingtoneSettingFragment : SwipeDismissFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_ringtone_setting

    // Asks the host to refresh before normal back handling; the cast requires the host to be a
    // DeviceSettingActivity and throws ClassCastException otherwise.
    override fun onBackPressed(): Boolean {
        (activity as DeviceSettingActivity).refreshing()
        return super.onBackPressed()
    }

    private var device: DeviceBean? = null
    // Re-read from the cache on every updateRingtoneViews call, so it reflects whatever the cache
    // held at the last redraw.
    private var deviceConfig: DeviceConfigBean? = null

    private lateinit var viewModel: DeviceConfigViewModel

    // Lower bound in seek bar units, that is, after the stored duration is divided by 10.
    private var minDuration = 20

    // Clamps the stored duration to the seek bar range and scales it for display.
    private fun toVolumeRatio(i: Int?): Double {
        if (i == null) return 0.0
        // Worked example: a stored 1500 becomes 150 and is kept if it lies within 20 and the seek
        // bar max, giving 1.5; a stored 100 becomes 10 and is raised to 20, giving 0.2.
        val duration = (i / 10).let {
            when {
                it < minDuration -> minDuration
                it > ring_seekbar.max -> ring_seekbar.max
                else -> it
            }
        }
        return duration / 100.0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MyToolBar>(R.id.my_tool_bar)
            .setTitle(getString(R.string.chime_setting_title))
            .setOnLeftClickListener(RingtoneClickListener(this, 0))
            .setLeftDrawable(R.mipmap.ic_arrow_black).apply {
                // The white toolbar background is skipped for KIWIBIT builds only.
                if (!AppFuntionHelper.isKIWIBIT()) {
                    setBackgroundColor(Color.WHITE)
                }
            }

        device = (activity as DeviceSettingActivity).device
        // Returns before viewModel is assigned, so nothing below may run without a device.
        if (device == null) {
            onDismiss()
            return
        }

        viewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, this)

        // Rows are only made visible here, never hidden; updateRingtoneViews may hide them again
        // afterwards.
        DeviceAttributes.INSTANCE.attributes?.modifiableAttributes?.forEach {
            when (it.name) {
                "mechanicalDingDongSwitch" -> {
                    switch_ringtone.visibility = View.VISIBLE
                    tv_tip1.visibility = View.VISIBLE
                }

                "mechanicalDingDongDuration" -> ll_ring_group.visibility =
                    View.VISIBLE
            }
        }

        // A null supportIndoor counts as false, which hides the pairing row and its tip.
        when (DeviceAttributes.INSTANCE.supportIndoor == true) {
            true -> {
                cs_pair.visibility = View.VISIBLE
                tv_tip2.visibility = View.VISIBLE
            }

            else -> {
                cs_pair.visibility = View.GONE
                tv_tip2.visibility = View.GONE
            }
        }

        // These tags are the keys passed to setDeviceConfig and come back as the pair's first
        // value below; only "KEY_RING_TONE" is matched, so seek bar results take the else
        // branches.
        switch_ringtone.tag = "KEY_RING_TONE"
        ring_seekbar.tag = "KEY_RING_RONE_VOICE_SIZE"
        updateRingtoneViews()
        switch_ringtone.setOnCheckedChangeListener(CheckedChangeDispatcher(this, 2))
        ring_seekbar.setOnSeekBarChangeListener(RingtoneSeekBarListener(this))
        cs_pair.setOnClickListener(RingtoneClickListener(this, 2))
        viewModel.setConfigLiveData.observe(viewLifecycleOwner) { stringStatePair ->
            val key = stringStatePair.first
            when (stringStatePair.second) {
                // The switch shows its own spinner, while any other key uses the fragment-wide
                // loading view.
                RxViewModel.State.LOADING -> if (key == "KEY_RING_TONE") {
                    switch_ringtone.setLoadingState(1)
                } else {
                    showLoadingDialog()
                }

                RxViewModel.State.SUCCESS -> {
                    // The switch path only redraws, while the other path calls refreshDevice
                    // before redrawing.
                    if (key == "KEY_RING_TONE") {
                        switch_ringtone.setLoadingState(0)
                        updateRingtoneViews()
                    } else {
                        refreshDevice()
                        updateRingtoneViews()
                    }
                }

                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    if (key == "KEY_RING_TONE") {
                        // Reverts the switch to its state before the tap; the change is not from a
                        // press, so onRingtoneSwitchChanged sends nothing.
                        switch_ringtone.toggle()
                        switch_ringtone.setLoadingState(0)
                        // When the cached config says the chime switch is off, the failure also
                        // opens a dialog whose right button leads to help.
                        if (!deviceConfig.isMechanicalDingDongSwitch()) {
                            val dialog = activity?.let { CommonCornerDialog(it) }
                            dialog?.setCanceledOnTouchOutside(false)
                            if (dialog != null) {
                                dialog.setTitleText(R.string.mechanical_chime_switch_pop_title)
                                    .setMessage(GlobalSwap.resConfig(R.string.mechanical_chime_switch_pop_content).configWith(DeviceUtil.getDeviceCategray(device)))
                                    .setLeftText(R.string.cancel)
                                    .setRightText(R.string.mechanical_chime_switch_pop_helpbt)
                                    .setLeftClickListener(DialogClickListener(dialog, 1))
                                    .setRightClickListener(ActionClickListener(0, this, dialog))
                                dialog.show()
                            }
                        }
                    } else {
                        refreshDevice()
                    }
                }

                else -> {}
            }
        }

        viewModel.mAuditionData.observe(viewLifecycleOwner) { pair ->
            when (pair.second) {
                RxViewModel.State.LOADING -> {
                    iv_ring_audition.setImageResource(R.mipmap.rotate_juhua)
                    // Spins the icon around its own centre, one turn every 2000 ms, repeating
                    // forever until SUCCESS or an error calls clearAnimation.
                    val an1 = RotateAnimation(
                        0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    an1.interpolator = LinearInterpolator()
                    an1.duration = 2000
                    an1.repeatCount = -1
                    iv_ring_audition.startAnimation(an1)
                }

                RxViewModel.State.SUCCESS -> {
                    iv_ring_audition.setImageResource(R.mipmap.ic_device_play)
                    iv_ring_audition.clearAnimation()
                }

                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    iv_ring_audition.setImageResource(R.mipmap.ic_device_play)
                    iv_ring_audition.clearAnimation()
                }

                else -> {}
            }
        }
    }

    private fun updateRingtoneViews() {
        deviceConfig = device?.serialNumber?.let { getCacheConfigOrNull(it) }
        // A null device or a missing support flag is treated as unsupported and hides the whole
        // chime group and both tips.
        if (device?.isSupportMechanicalDingDong != true) {
            ll_ring_group.visibility = View.GONE
            tv_tip1.visibility = View.GONE
            tv_tip.visibility = View.GONE
        } else {
            // Any chargingMode other than 1, null included, shows the error state: seek bar and
            // switch are hidden and a tip with a link is shown.
            if (device?.chargingMode != 1) {
                ll_ring_seekbar.visibility = View.GONE
                switch_ringtone.visibility = View.GONE
                tv_ring_tips.text = getString(R.string.mechanical_chime_switch)
                tv_ring_audition.text = getString(R.string.mechanical_chime_switch_error)
                iv_ring_audition.setImageResource(R.mipmap.library_missing)
                tv_ring_audition.setTextColor(this.resources.getColor(R.color.primary_dark_material_light))
                tv_tip.visibility = View.VISIBLE
                tv_tip.highlightColor = (Color.TRANSPARENT)
                tv_tip.movementMethod = LinkMovementMethod.getInstance()
                val string = getString(R.string.mechanical_chime_switch_error_text)
                // The last two characters of the text are dropped before the clickable link text
                // is appended by getSingleSpanClick.
                val string1 = string.dropLast(2)
                tv_tip.text = SpanUtils.getSingleSpanClick(
                    string1,
                    getString(R.string.mechanical_chime_switch_error_text_link),
                    0xff1484e4.toInt(),
                    RingtoneClickListener(this, 3)
                )
            } else {
                // The switch is set from the cached config; the seek bar shows only when the
                // switch is on.
                if (deviceConfig.isMechanicalDingDongSwitch()) {
                    switch_ringtone.setSwitchCheck(true)
                    cl_ring_seekbar.visibility = View.VISIBLE
                    // Posting defers the progress update to the seek bar's message queue, after
                    // the current pass.
                    ring_seekbar.post { updateVoiceSizeView() }
                } else {
                    switch_ringtone.setSwitchCheck(false)
                    cl_ring_seekbar.visibility = View.GONE
                }

                tv_tip.visibility = View.GONE

                // One listener instance is shared by the audition icon and its label.
                RingtoneClickListener(this, 1).let {
                    iv_ring_audition.setOnClickListener(it)
                    tv_ring_audition.setOnClickListener(it)
                }
            }
        }
    }

    // KIWIBIT builds open the install guide by name with only the serial and model values present,
    // kept in insertion order; other builds put the serial and the device bean into the activity's
    // own intent, since putExtra returns that intent, and start a web view with request code 1000.
    fun openInstallGuide(){
        if (AppFuntionHelper.isKIWIBIT()) {
            val params: MutableMap<String, String> = LinkedHashMap()
            device?.serialNumber?.run {
                params["serialNumber"] = this
            }

            device?.modelNo?.run {
                params["modelNo"] = this
            }

            AppUrlManager.getInstance().openUrl("install-guide", true, params)
        } else {
            activity?.let {
                it.intent.putExtra("DEVICE_SERIAL_NO", device?.serialNumber)
                WebViewActivity.startResultWithLoadParams(
                    it,
                    AppUrlManager.getInstance().getDoorbellGuide(false, device), "",
                    1000,
                    it.intent.putExtra("DEVICE_BEAN", device)
                )
            }
        }
    }

    // Same split as openInstallGuide, but KIWIBIT builds pass the dingdongGuide page type, and
    // other builds use the request-code path only for the "vicoo" tenant.
    fun openIndoorUnitGuide(){
        if (AppFuntionHelper.isKIWIBIT()) {
            val params: MutableMap<String, String> = LinkedHashMap()
            device?.serialNumber?.run {
                params["serialNumber"] = this
            }
            device?.modelNo?.run {
                params["modelNo"] = this
            }
            AppUrlManager.getInstance().openUrl(
                "install-guide",
                true,
                params, WebGuidePageType.dingdongGuide
            )
        } else {
            if (AppContextHolder.getInstance().getmTenantId().equals("vicoo")) {
                activity?.let {
                    it.intent.putExtra("DEVICE_SERIAL_NO", device?.serialNumber)
                    WebViewActivity.startResultWithLoadParams(
                        it,
                        AppUrlManager.getInstance().getIndoorUnitGuide(device), "",
                        1000,
                        it.intent.putExtra("DEVICE_BEAN", device)
                    )
                }
            } else WebViewActivity.start(
                activity,
                AppUrlManager.getInstance().indoorUnitGuide, "", true, device
            )
        }
    }

    fun onRingtoneSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // isPressed filters out programmatic changes such as setSwitchCheck in updateRingtoneViews
        // and toggle after an error, so only a real tap sends a request.
        if (buttonView.isPressed) {
            // Only the serial number and the switch field are set; device!! relies on
            // onViewCreated having returned early when device was null.
            val config = DeviceConfigBean().apply {
                serialNumber = device!!.serialNumber
                mechanicalDingDongSwitch = if (isChecked) 1 else 0
            }
            viewModel.setDeviceConfig(switch_ringtone.tag as String, config)
        }
    }

    // i is seek bar progress; multiplying by 10 undoes the division in toVolumeRatio, so progress
    // 150 is sent as 1500.
    fun setDeviceVoiceSize(i: Int) {
        val config = DeviceConfigBean()
        config.serialNumber = device!!.serialNumber
        config.mechanicalDingDongDuration = i * 10
        viewModel.setDeviceConfig(ring_seekbar.tag as String, config)
    }

    fun updateVoiceSizeView() {
        // The ratio times 100 is the clamped stored value divided by 10, so a stored 1500 gives
        // progress 150 and the label "1.5s".
        ring_seekbar.progress =
            (toVolumeRatio(deviceConfig?.mechanicalDingDongDuration) * 100).roundToInt()
        ring_size.text = "${toVolumeRatio(deviceConfig?.mechanicalDingDongDuration)}s"
    }

    fun requestAudition() {
        // Without a device, an empty serial number is sent.
        viewModel.audition(device?.serialNumber ?: "")
    }

    /** A setting other than the switch was saved or failed: closes the loading dialog and has the host reload. */
    private fun refreshDevice() {
        dismissLoadingDialog()
        (activity as? DeviceSettingActivity)?.refreshing()
    }

    companion object {
        const val MIN_PROGRESS = 0

        fun requestAudition(fragment: RingtoneSettingFragment) = fragment.requestAudition()

        fun openIndoorUnitGuide(fragment: RingtoneSettingFragment) = fragment.openIndoorUnitGuide()

        fun openInstallGuide(fragment: RingtoneSettingFragment) = fragment.openInstallGuide()

        /** Switch change relayed by CheckedChangeDispatcher. */
        fun onRingtoneSwitchChanged(fragment: RingtoneSettingFragment, button: CompoundButton?, checked: Boolean) {
            button?.let { fragment.onRingtoneSwitchChanged(it, checked) }
        }
    }
}
