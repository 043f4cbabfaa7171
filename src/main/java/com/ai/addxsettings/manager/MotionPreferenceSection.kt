/*
 * Wraps a MotionPreferenceManager that is created only in loadUI, so initUiState and updateUiState
 * do nothing until loadUI has run. Each loadUI call replaces the manager, and later updates reach
 * only the newest UI. execute has no effect.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addx.model.response.AiEventResponse
import com.ai.addxbase.mvvm.Resource
import com.ai.addxbase.view.CommonChooseItemView

class MotionPreferenceSection : ActivityUiTask {
    var mItem: CommonChooseItemView? = null
    private var manager: MotionPreferenceManager? = null

    override fun execute(activity: Activity) {
    }

    fun initUiState(
        stateMap: List<AiEventResponse.EventItem>,
        onCheckedChangeListener: MotionPreferenceManager.OnCheckedChangeListener,
    ) {
        manager?.initUI(stateMap, onCheckedChangeListener)
    }

    fun updateUiState(eventObject: String, netState: Resource<Boolean>) {
        manager?.updateUI(eventObject, netState)
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        manager = MotionPreferenceManager()
        return manager?.createUI(activity)
    }
}
