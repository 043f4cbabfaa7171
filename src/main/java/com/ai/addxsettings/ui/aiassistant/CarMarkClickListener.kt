package com.ai.addxsettings.ui.aiassistant

import android.view.View

/**
 * The two rows of CarMarkNotifyActivity: 0 pushes for the user's own cars, any other value pushes
 * for other cars.
 */
class CarMarkClickListener(private val activity: CarMarkNotifyActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.onMyCarClick()
            else -> activity.onOtherCarClick()
        }
    }
}
