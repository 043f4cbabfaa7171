/*
 * A page step that finishes once Bluetooth is on. It is Skipped if the adapter is already enabled
 * and Failed if the device has no adapter. Otherwise it shows a dialog whose right and left
 * buttons go to BluetoothPromptClickListener with codes 0 and 1. The companion offers entry points
 * that take the step and either launch the system enable request or end it as Failed. When the
 * request returns, the adapter state is checked again, and if it is still off the dialog
 * reappears, which leaves the step open.
 */
package com.ai.addxbind.devicebind

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.belvovia.common.CommonUtils
import com.belvovia.common.steps.PageStep
import com.belvovia.common.steps.PageStep.PageStepResult
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindLogger

class BluetoothEnableStep(var activity: AppCompatActivity): PageStep() {
    @SuppressLint("MissingPermission")
    override fun runStep() {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // With no Bluetooth adapter, the step finishes as Failed.
        mBluetoothAdapter?.apply {
            if (isEnabled) {
                // 蓝牙已开启，跳过此步骤
                finishStep(PageStepResult.Skipped)
                BindLogger.INSTANCE.d(TAG, "PageStepResult.Skip")
            } else {
                showPermissionDialog()
            }
        } ?: finishStep(PageStepResult.Failed)
    }

    private fun showPermissionDialog() {
        CommonCornerDialog(activity).setMessage(R.string.bluetooth_permission)
                .setRightText(R.string.go_system_settings)
                .setRightClickListener(BluetoothPromptClickListener(this, 0))
                .setLeftClickListener(BluetoothPromptClickListener(this, 1))
                .show()
    }

    companion object {
        private const val TAG = "PageStep"

        /**
         * 请求开启蓝牙
         */
        @JvmStatic
        fun requestEnableBluetooth(step: BluetoothEnableStep) {
            val launcher = CommonUtils.newInstance(step.activity)
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            //打开蓝牙的方法,用户可以在系统的弹出框中选择拒绝或同意
            launcher.startActivityForResult(enableBtIntent, { actionResult: CommonUtils.ActionResult ->
                onEnableResult(step, actionResult)
            })
        }

        /**
         * 处理蓝牙开启结果，用户可以在系统的弹出框中选择拒绝或同意
         */
        private fun onEnableResult(step: BluetoothEnableStep, actionResult: CommonUtils.ActionResult) {
            // The outcome depends on the adapter's current state rather than on actionResult.
            val enabled = BluetoothAdapter.getDefaultAdapter().isEnabled
            BindLogger.INSTANCE.d(TAG, "BLE Opened $enabled")
            if (enabled) {
                step.finishStep(PageStepResult.Success)
            } else {
                // If the user refuses, the prompt shows again instead of the step finishing, so
                // the flow waits until Bluetooth is on or finishFailed is called.
                step.showPermissionDialog()
            }
        }


        /**
         * 蓝牙开启失败
         */
        @JvmStatic
        fun finishFailed(step: BluetoothEnableStep) {
            step.finishStep(PageStepResult.Failed)
        }
    }

}
