/*
 * Entry screen offering sign-in or sign-up. initData closes all activities except the top one,
 * resets the PIR message count and starts an app version check unless one has already been done.
 * It also subscribes to the "REGISTER_COMPLETED" RxBus event so that finishing registration
 * elsewhere closes this screen. onPrepare then attaches the click listeners and observes the
 * version result with ActivityResultObserver, which relies on the view model created in initData.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvovia.common.utils.ClickUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addxbase.mvvm.BaseActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxnet.NodePreferences;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.notification.PirNotificationManager;
import com.ai.guard.vicohome.utils.Utils;
import com.blankj.rxbus.RxBus;

public class LoginAndRegisterActivity extends BaseActivity implements View.OnClickListener, ViewCallbackHost.ViewCallback
{
    public static final int STATE_DEFAULT;
    private TextView signInText;
    private TextView signUpText;
    private AppConfigViewModel appConfigModel;

    static
    {
        STATE_DEFAULT = 0;
    }

    public LoginAndRegisterActivity()
    {
        // The return value is discarded.
        AppFuntionHelper.isKIWIBIT();
    }

    @Override
    protected final int getLayoutId2()
    {
        return R.layout.activity_login_and_register_activity;
    }

    @Override
    protected final void initData()
    {
        Utils.finishActivityExpectTop();
        signInText = findViewById(R.id.tv_to_sign_in);
        signUpText = findViewById(R.id.tv_to_sign_up);
        PirNotificationManager.getInstance().resetMsgCount();
        appConfigModel = ViewModelUtils.get(AppConfigViewModel.class, this);
        // hasCheckedNewVersion is a static flag, so the version check is skipped across instances
        // once it has been done.
        if (!AppConfigViewModel.hasCheckedNewVersion)
        {
            appConfigModel.checkAppNewVersion();
        }
        RxBus.getDefault().subscribe(this, "REGISTER_COMPLETED", new RxBus.Callback<Object>()
        {
            @Override
            public void onEvent(Object content)
            {
                finish();
            }
        });
    }

    @Override
    protected final boolean isTranslucentStatusPage()
    {
        return true;
    }

    @Override
    protected final void onPrepare()
    {
        signInText.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        appConfigModel.appVersionData.observe(this, new ActivityResultObserver(3, this));
    }

    @Override
    public int kbStatusBarBackgroundColor()
    {
        return R.color.backgroundGray;
    }

    @Override
    protected final void onActivityResult(int requestCode, int result, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, result, data);
        // Request code 7 returning anything other than RESULT_OK triggers the version check again.
        if (requestCode == 7 && result != RESULT_OK)
        {
            appConfigModel.checkAppNewVersion();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks that ClickUtils reports as invalid are dropped before any navigation.
        if (ClickUtils.isInvalidClick(v))
        {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_to_sign_in)
        {
            // Passes the stored account so the login screen can be pre-filled.
            LoginActivity.toLoginActivity(getContext(), NodePreferences.getInstance(this).getAccount());
        }
        else if (id == R.id.tv_to_sign_up)
        {
            jumpToActivity(RegisterActivity.class);
        }
    }

    @Override
    protected final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LogUtils.e(TAG, "onNewIntent");
        // Repeated here so that a reused instance again clears the activities it sits above.
        Utils.finishActivityExpectTop();
    }
}
