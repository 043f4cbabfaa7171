package com.ai.addxbind.devicebind.ui

import android.view.View
import com.ai.addxbind.devicebind.utils.ChatInfoHelper

/**
 * The buttons of BindSuccessActivity: 0 and 3 add another camera, 1 goes on with the bound one,
 * 2 (skip) ends the bind flow.
 */
class ActivityClickListener(private val activity: BindSuccessActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0, 3 -> AddDevice1Activity.start(activity)
            1 -> BindSuccessActivity.onNextClicked(activity)
            else -> ChatInfoHelper.onBindSuccess(activity, activity.intent.getStringExtra("DEVICE_SERIAL_NO"))
        }
    }
}
