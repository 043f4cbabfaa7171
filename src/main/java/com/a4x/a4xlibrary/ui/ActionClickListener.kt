/*
 * Handles clicks with one listener whose behaviour depends on the type code, and the target object
 * is cast to a different class for each type. Type 0 posts a click track carrying the payment
 * common data and then opens the pay page. Type 1 toggles a filter device's selection. Any other
 * value delegates to the adapter's full-screen button handling.
 */
package com.a4x.a4xlibrary.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.a4x.a4xlibrary.R
import com.a4x.a4xlibrary.videoview.VideoPlayer
import com.a4x.payment.PayOprationHelper
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.ai.addx.model.MultiItemFilterDevice
import com.google.android.material.checkbox.MaterialCheckBox

class ActionClickListener(
    private val view: View,
    private val type: Int,
    private val target: Any
) : View.OnClickListener {
    companion object {
        private const val TYPE_PAYMENT = 0
        private const val TYPE_FILTER = 1
    }

    override fun onClick(v: View?) {
        when (type) {
            TYPE_PAYMENT -> {
                // The cast throws ClassCastException if the target passed for this type is not a
                // VipLicenseCallback.
                val callback = target as VipLicenseCallback
                val data = HashMap<String, Any?>()
                PaymentTrack.get().getPayCommon(data)
                val layout = view as ConstraintLayout
                Tracker.postTrack(layout, SpmEventType.CLK, data)
                PayOprationHelper.openPayPage(callback.activity, layout)
            }

            TYPE_FILTER -> {
                (target as MultiItemFilterDevice).isSelected = !target.isSelected
                view.findViewById<MaterialCheckBox>(R.id.cb_library_record).toggle()
            }

            else -> LibraryViewPagerAdapter.resolveFullButton(target as LibraryViewPagerAdapter, view as VideoPlayer)
        }
    }
}
