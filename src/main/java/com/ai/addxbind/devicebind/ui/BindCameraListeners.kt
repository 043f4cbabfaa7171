package com.ai.addxbind.devicebind.ui

import android.content.DialogInterface
import android.view.View
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionSet
import com.a4x.tracker_core.SpmEventType
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.bluetooth.BlueToothAdapter
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.view.BindFindDeviceDialog

/*
 * The small callbacks of BindCameraActivity (the power-on and ding-dong page), each bound to the
 * activity and, where one class serves several, to an action code.
 */

/**
 * Deferred steps of the page: 0 releases the ding player, 1 starts the BLE search, 2 is the search
 * timeout, any other code goes on to the Wi-Fi step (the chat menu's "set Wi-Fi").
 */
class FullscreenClickListener(private val activity: BindCameraActivity, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> BindCameraActivity.releaseDingPlayer(activity)
            1 -> BindCameraActivity.startBleSearch(activity)
            2 -> BindCameraActivity.onSearchTimeout(activity)
            else -> BindCameraActivity.onNextClick(activity)
        }
    }
}

/** Builds the adapter of the found-device list on first use. */
object BleAdapterInitializer : () -> BlueToothAdapter {
    override fun invoke(): BlueToothAdapter = BlueToothAdapter()
}

/** Once the list of found cameras has moved in, the result view is reported. */
class ChangeToBleSearchedSceneListener(private val activity: BindCameraActivity) : TransitionListenerAdapter() {
    override fun onTransitionEnd(transition: Transition) {
        BindTrack.bindTrack(
            SpmEventType.PV,
            "spmB" to "bind_device_scan_page", "spmC" to "bind_search_result",
            visible = !activity.isFinishing
        )
    }
}

/** Moves and scales the search animation back into the normal scene. */
class ChangeToNormalSceneTransition : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        addTransition(ChangeTransform())
        addTransition(ChangeBounds())
    }
}

/** A camera picked in the found-device dialog becomes the one to bind. */
class BindFindDeviceItemClickListener(private val activity: BindCameraActivity) : BindFindDeviceDialog.OnItemClickListener {
    override fun onItemClick(index: Int, device: BindDeviceModel) {
        activity.onDeviceSelected(device)
    }
}

/** Action 1: the found-device dialog closed. */
class BindDialogDismissListener(private val activity: BindCameraActivity, private val action: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (action == 1) {
            BindCameraActivity.onDiscoverDialogDismiss(activity)
        }
    }
}

/** Action 1: a row of the found-device list was tapped. */
class BindDeviceItemClickListener(private val action: Int, private val activity: BindCameraActivity) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (action == 1) {
            BindCameraActivity.onBleItemClick(activity, position)
        }
    }
}

/** The no-network dialog's button: off to the phone's Wi-Fi settings. */
object NoNetworkDialogClick {
    fun onClick(activity: BindCameraActivity, view: View?) {
        GoClientWifiSettingHelper.toWifiSetting(activity)
    }
}
