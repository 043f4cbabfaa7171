/*
 * Lets one listener class serve several screens. The constructor stores a target object and an
 * action index, and each checked change goes to the handler for that index, with the target cast
 * to the type the index expects. Callers must pair each index with the matching target type, or
 * the cast throws ClassCastException.
 */
package com.ai.addxsettings.ui.fragment

import android.widget.CompoundButton

import com.ai.a4xstandarddesign.LoadingSwitchView
import com.ai.addxsettings.ui.wireless_shutter.WirelessShutterActivity
import com.google.android.material.chip.Chip

// Routes a checked-change event to the handler selected by the action index
class CheckedChangeDispatcher(val target: Any?, val action: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        // Any index above 5 treats the target itself as a listener, and a null target then ignores
        // the event.
        when(action){

            0 -> AutoOtaFragment.onSwitchChanged(target as AutoOtaFragment, button, checked)
            1 -> DoorbellDismantleFragment.onSwitchCheckChanged(target as DoorbellDismantleFragment, button, checked)
            2 -> RingtoneSettingFragment.onRingtoneSwitchChanged(target as RingtoneSettingFragment, button, checked)
            // Index 3 writes the new switch state straight to the device attribute instead of
            // calling a screen handler.
            3 -> (target as WirelessShutterActivity).deviceConfigViewModel
                .updateAttributes("shutterRemoteFeatureSwitch", checked)
            // The Chip's own relay is library-internal; setting the state makes the Chip notify its
            // checked-change listeners.
            4 -> (target as Chip).isChecked = checked
            5 -> LoadingSwitchView.onLoadingSwitchChanged(target as LoadingSwitchView, button, checked)
            else -> (target as CompoundButton.OnCheckedChangeListener?)?.onCheckedChanged(button, checked)
        }
    }
}
