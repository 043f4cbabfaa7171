/*
 * Handles a tap on a zone by toggling its selection and refocusing the view. Mode 0 then clears
 * exclusions for the device serial, while other modes set the zone only when it has just become
 * selected.
 */
package com.a4x.a4xlibrary.ui

import android.view.View
import com.ai.addx.model.ZoneBean
import kotlin.jvm.internal.Ref

class ZoneClickListener(@JvmField val zoneBeanRef: Ref.ObjectRef<ZoneBean?>,
                        @JvmField val activity: com.a4x.a4xlibrary.ui.FilterActivity,
                        @JvmField val view: View?,
                        @JvmField val mode: Int,
                        @JvmField val SN: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.apply {
            zoneBeanRef.element?.apply {
                // isSelect must be non-null here, or the toggle throws.
                isSelect = !isSelect!!
            }
            deviceAzFocusChange(zoneBeanRef.element, view!!)
            if (mode == 0) {
                setClearDeviceAzExcludeAll(SN)
            } else {
                if (zoneBeanRef.element?.isSelect == true) {
                    setDeviceAZ(SN, 0, false)
                }
            }
        }
    }
}
