/*
 * Shows the screen after a successful sign-up. It sends tracking events on open and hands three
 * buttons to GuideRegisterClickListener with the codes 1, 0 and 2. The screen closes itself when
 * an RxBus "REGISTER_COMPLETED" event arrives. onSignUpSuccess sends that event after opening
 * home, so other open instances close as well. BindResultCallback opens home on a successful bind.
 */
package com.ai.guard.vicohome.modules

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.mine.account.TrackingHelper
import com.blankj.rxbus.RxBus

class GuideRegisterActivity : BaseActivity() {

    override fun getLayoutId2(): Int = R.layout.activity_guide_register

    override fun initData() {
        //跟踪参数 创建账号成功页面
        TrackingHelper.trackBase(false, "sign_up_success", null, null, null)
        TrackingHelper.trackBase(false, "sign_up_success", "sign_up_success_action_area", null, null)

        // The subscription is tagged with this activity. Every post of "REGISTER_COMPLETED"
        // finishes each instance that is still subscribed.
        RxBus.getDefault().subscribe(this,"REGISTER_COMPLETED",object :RxBus.Callback<Any?>(){
            override fun onEvent(o: Any?) {
                this@GuideRegisterActivity.finish()
            }
        })
        // The numeric code tells the shared listener class which button was pressed.
        findViewById<View>(R.id.jump).setOnClickListener(GuideRegisterClickListener(this,1))
        findViewById<View>(R.id.add_device).setOnClickListener(GuideRegisterClickListener(this,0))
        findViewById<View>(R.id.add_other).setOnClickListener(GuideRegisterClickListener(this,2))

    }

    override fun kbStatusBarBackgroundColor(): Int {
        return R.color.backgroundGray
    }


    companion object {
         fun start(context: Context) {
            context.startActivity(Intent(context, GuideRegisterActivity::class.java))
        }


        @JvmStatic
        fun onSignUpSuccess(activity: GuideRegisterActivity){
            TrackingHelper.trackBase(true, "sign_up_success", "sign_up_success_action_area", "sign_up_view_app_btn", null)
            activity.jumpToActivity(HomeActivity::class.java)
            activity.finish()
            // The event is posted after this instance finishes, so any other subscribed instance
            // closes too.
            RxBus.getDefault().post(Any(), "REGISTER_COMPLETED")
        }

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and does nothing, so the user can leave only through the
        // buttons. Other keys keep their default handling.
        return if (keyCode==KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

    class BindResultCallback(val activity: GuideRegisterActivity) : ADDXBind.BindCallback {

        override fun onBindStart(callBackUrl: String?) {

        }

        override fun onBindSccess(sn: String?) {
            val intent = Intent(activity, HomeActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes the existing task, so HomeActivity becomes
            // the root and back cannot return to this screen.
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }

        override fun onBindCancel() {

        }
    }
}
