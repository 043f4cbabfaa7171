/*
 * Handles the server's response to the nickname registration request from
 * RegisterSetNickNameActivity. A negative result code is shown as a parsed error toast. Otherwise
 * it marks the user logged in with the returned user data, stores the account for the node
 * preferences, clears any saved password, opens the registration guide and starts push. A network
 * or parsing failure shows a generic error toast.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.content.Context
import com.ai.addx.model.LoginInfoBean
import com.ai.addx.model.response.RegisterResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.helper.security.clearSavedPassword
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiSubscriber
import com.ai.addxnet.NodePreferences
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.GuideRegisterActivity
import com.ai.guard.vicohome.notification.PushInitializer
import com.ai.guard.vicohome.utils.ErrorMessageParser
import com.blankj.rxbus.RxBus

internal class RegisterNickNameCallback(private val activity: RegisterSetNickNameActivity, context: Context)
    : ApiSubscriber<RegisterResponse>(context, false) {

    override fun doOnNext(registerResponse: RegisterResponse) {
        // The raw result code is tracked before branching, so failures are reported as well as
        // successes.
        TrackingHelper.instance.trackBase(true, "sign_up_username_page", "username_action_area", "username_continue_btn", mutableMapOf("code" to registerResponse.result))
        // A result below zero is an error code, for example -1 goes through ErrorMessageParser to
        // a readable message.
        if (registerResponse.result < 0) {
            ToastUtils.showIconShort(ErrorMessageParser.parse(registerResponse.result))
        } else {
            RxBus.getDefault().post(Any(), "SET_PUSH_RETRY_TIME")
            val loginInfoBean = LoginInfoBean()
            loginInfoBean.setState(1)
            loginInfoBean.setUser(registerResponse.data)
            // The account manager must be updated first, because the user read on the next line
            // comes from this update.
            AccountManager.getInstance().updateInfo(loginInfoBean)
            val user = AccountManager.getInstance().user
            if (null != user) {
                NodePreferences.getInstance(activity.application).setAccount(AccountManager.getInstance().user!!.account)
                clearSavedPassword(activity)
            }
            // The guide screen opens and push starts even when no user was available to store.
            GuideRegisterActivity.start(activity)
            PushInitializer.startPush(AppContextHolder.getInstance().getmContext())
        }
    }

    override fun doOnError(e: Throwable) {
        e.printStackTrace()
        ToastUtils.showIconShort(R.string.other_error_with_code)
    }
}
