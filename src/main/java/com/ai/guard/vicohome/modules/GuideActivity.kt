/*
 * Shows the startup guide screens in full screen through the holder returned by
 * GuideHolderBase.create(), and shows the privacy policy dialog when it has not been agreed to.
 * Both the skip and the complete clicks lead to updateLoginState, which marks the guide as shown,
 * then opens login or home depending on the account state and finishes this screen.
 */
package com.ai.guard.vicohome.modules

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import app.settings.AppPreferences
import com.belvovia.common.utils.PreferenceStore
import com.ai.addxbase.AccountManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity
import com.ai.guard.vicohome.weiget.dialog.PrivacyPolicyDialog
import guide.GuideHolderBase

/**
 * 开机引导介绍页
 */

class GuideActivity : BaseActivity() {

    val viewHolder by lazy { GuideHolderBase.create() }

    override fun getLayoutId2() = viewHolder.getLayoutId()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature is requested before super.onCreate because Android rejects
        // requestWindowFeature once content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        super.onCreate(savedInstanceState)


        // The holder is given the activity and the window's content root so that it can set up its
        // own views.
        viewHolder.onCreate(this, findViewById(android.R.id.content))


        viewHolder.setOnUiClickListener(object : GuideHolderBase.GuideClickListener {
            override fun onJumpClick() {
                updateLoginState()
            }

            override fun onCompleteClick() {
                updateLoginState()
            }

        })

        //是否同意过隐私政策
        if (!PreferenceStore.getInstance(this)
                .getBoolean("PRIVACY_POLICY_AGREE")) {
            //从引导页进入，没有接受隐私政策
            PrivacyPolicyDialog(this, null).show()
        }

    }

    //标记引导已显示，并根据用户的登录状态跳转页面
    private fun updateLoginState() {
        AppPreferences.getInstance(context).apply { setShowGuide(true) }
        // A state of 0 or a missing account info goes to login, and 1 goes home. Any other value
        // matches no branch, so nothing opens and this screen stays.
        when (AccountManager.getInstance().info?.state) {
            0 -> {
                jumpToActivity(LoginAndRegisterActivity::class.java)
                this@GuideActivity.activity?.finish()
            }
            1 -> {
                jumpToActivity(HomeActivity::class.java)
                this@GuideActivity.activity?.finish()
            }
            null -> {
                //没有登录信息
                jumpToActivity(LoginAndRegisterActivity::class.java)
                this@GuideActivity.activity?.finish()
            }
        }
    }
}
