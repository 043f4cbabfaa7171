/*
 * Acts as one listener for two different hosts, and each method casts target to its own type.
 * onCallback expects a MineFragment, and onItemClick expects an AccountSettingActivity, so an
 * instance only works where its host matches the method that gets called.
 */
package com.ai.guard.vicohome.modules.mine.account

import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.guard.vicohome.DialogManager
import com.blankj.rxbus.RxBus

class AccountSettingCallback(val target: Any, val id: Int) : CommonBottomDialog.ItemClickListener,
    CommonUtils.Callback {

    override fun onCallback(data: CommonUtils.CallbackData) {
        val fragment: BaseFragment = target as MineFragment
        DialogManager.reportDialogDealed(DialogManager.DialogType.FREE_LICENSE)
        LogUtils.d(fragment.TAG, "addPageCloseListener invoked >>>> flutterFreeLicenseClaimPage")
        RxBus.getDefault().post(true, "VIP_FEATURE_CHECK_EVENT")
    }

    override fun onItemClick(position: Int, data: String) {
        val activity = target as AccountSettingActivity
        // Only id 0 passes true as the first flag. Every other id, including the 2 that
        // MineFragmentFlutterOpener uses, passes false.
        when (id) {
            0 -> VerificationPwdActivity.launcher.start(activity, true, true)
            else -> VerificationPwdActivity.launcher.start(activity, false, true)
        }
    }
}
