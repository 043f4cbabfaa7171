/*
 * Handles a session-expired broadcast whose int "data" extra carries an error code (0 when
 * absent), acting only while a HomeActivity is in the activity stack. It records a "login_out"
 * tracking event, clears stored account info, shows a non-cancelable re-sign-in dialog over the
 * top activity, unregisters push, releases live players and stops downloads. The loginDialog field
 * is set when a dialog is built and reset only by navigateToLogin, so while one dialog is pending,
 * further calls just log an error. Dismissing the dialog sends the user to the login screen and
 * finishes the activity it was shown on.
 */
package com.ai.guard.vicohome.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ble.BleActivity
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.Utils
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.NotificationDialog
import com.ai.addxnet.ApiClient
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.utils.LocationNavigator
import com.ai.guard.vicohome.weiget.dialog.LoginErrorFragmentDialog
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import app.download.base.DownloadWindowHelper
import app.download.base.DownloadWindowManager
import app.push.task.PushFacade
import java.util.LinkedList

//sessionId过期接收广播 提示并跳转到登录页面
class LoginExpiredReceiver : BroadcastReceiver() {
    private var loginDialog: NotificationDialog? = null
    override fun onReceive(context: Context, intent: Intent) {
        val data = intent.getIntExtra("data", 0)
        LogUtils.d(TAG, "LoginExpiredReceiver onReceive:$data")
        // A HomeActivity anywhere in the stack counts as a live signed-in session; with no
        // HomeActivity, the loop finds nothing and the broadcast is logged as already logged out.
        val activityList: LinkedList<Activity> = Utils.getActivityList()
        if (activityList == null || !activityList.isEmpty()) {
            for (it in activityList) {
                if (it is HomeActivity) {
                    val map = HashMap<String, Any>()
                    map["code"] = data
                    map["user_device_id"] = AppContextHolder.getInstance().userDeviceId
                    map["user_device_name"] = AppContextHolder.getInstance().userDeviceName
                    Tracker.postSelfEventTrack("login_out", map)
                    // The dialog goes on whatever activity is on top, which need not be the
                    // HomeActivity that was found.
                    val top = com.ai.guard.vicohome.utils.Utils.getTopActivity()
                    if (AccountManager.getInstance().getInfo() != null) {
                        AccountManager.getInstance().clearInfo()
                    }
                    if (AppFuntionHelper.isKIWIBIT()) {
                        // Flutter and BLE screens are skipped, and only in this branch is the API
                        // token emptied before the dialog is shown.
                        if (top != null && top !is FlutterBoostActivity && top !is BleActivity) {
                            ApiClient.getInstance().setmToken("")
                            showLoginDialog(top, intent.getIntExtra("data", 0))
                        }
                    } else if (top is BaseActivity) {
                        showLoginDialog(top, data)
                    }
                    // 推送反注册
                    PushFacade.unRegisterPush(context)
                    LiveManagerInstance.getInstance().releaseAll()

                    // 当退出登录，停止所有的下载任务
                    DownloadWindowManager.getInstance().LogoutStopAndClear()
                    DownloadWindowHelper.getInstance().completed = false
                    // Returning here means all the work runs once per broadcast, even if several
                    // HomeActivity instances are in the stack.
                    return
                }
            }
        }
        LogUtils.d(TAG, "LoginExpiredReceiver alreadyLoggedout")
    }

    /**
     * Synchronized so the null check and assignment of loginDialog cannot interleave between two
     * calls.
     */
    @Synchronized
    fun showLoginDialog(activity: Activity?, type: Int) {
        if (loginDialog == null) {
            LogUtils.d(TAG, "LoginExpiredReceiver should log here type : $type")
            var message = 0
            loginDialog = NotificationDialog(activity!!)
            loginDialog!!.setCancelable(false)
            if (AppFuntionHelper.isKIWIBIT()) {
                // For example, -1024 shows login_other_device here, while -1025 or any other code
                // shows login_expired.
                message = if (type == -1024) {
                    R.string.login_other_device
                } else {
                    R.string.login_expired
                }
                loginDialog!!.setBtnText(R.string.resign_in)
                loginDialog!!.setMessage(message)
            } else {
                // Outside that variant, both -1024 and -1025 get the session-expired title and
                // description, and other codes get login_expired with no title.
                if (type == -1025 || type == -1024) {
                    loginDialog!!.setTitleText(R.string.session_expired_popup_title)
                    loginDialog!!.setMessage(R.string.session_expired_popup_desc)
                } else {
                    loginDialog!!.setMessage(R.string.login_expired)
                }
                loginDialog!!.setBtnText(R.string.resign_in)
            }
            loginDialog!!.setOnButtonClickedListener {
                dismissDialog()
            }
            // Navigation to the login page happens once the dialog is dismissed
            loginDialog!!.setOnDismissListener {
                navigateToLogin(activity)
            }
            // In this case the fragment dialog is shown instead of loginDialog, though loginDialog
            // has still been created and assigned.
            if (AppFuntionHelper.isKIWIBIT() && activity is FragmentActivity) {
                val loginErrorFragmentDialog = LoginErrorFragmentDialog(type)
                loginErrorFragmentDialog.isCancelable = false
                loginErrorFragmentDialog.show(
                    activity.supportFragmentManager,
                    "LoginErrorFragmentDialog"
                )
            } else {
                loginDialog!!.show()
            }
        } else {
            LogUtils.e(TAG, "LoginExpiredReceiver should not log error  type : $type")
        }
    }

    private fun dismissDialog() {
        loginDialog!!.dismiss()
    }

    private fun navigateToLogin(activity: Activity) {
        // Clearing the field first lets a later expiry build a fresh dialog.
        loginDialog = null
        LocationNavigator.toLoginAndRegisterActivity(activity)
        // Finishing the activity that hosted the dialog keeps it out of the back stack behind the
        // login screen.
        activity.finish()
    }

    companion object {
        const val TAG = "LoginExpiredReceiver"

        /** The dialog's re-sign-in button (ActionClickListener 4). */
        @JvmStatic
        fun dismissDialog(receiver: LoginExpiredReceiver) = receiver.dismissDialog()

        /** The dialog went away: go to the sign-in landing (LoginExpiredDismissListener). */
        @JvmStatic
        fun handleDialogDismiss(receiver: LoginExpiredReceiver, activity: Activity) = receiver.navigateToLogin(activity)
    }
}
