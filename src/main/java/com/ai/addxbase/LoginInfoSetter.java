/*
 * Records a successful login by building a LoginInfoBean with state 1 and the given user, passing
 * it to AccountManager, then saving the account name in NodePreferences.
 */
package com.ai.addxbase;

import android.content.Context;

import com.ai.addx.model.LoginInfoBean;
import com.ai.addx.model.UserBean;
import com.ai.addxnet.NodePreferences;

public final class LoginInfoSetter {

    public static void onLoginSuccessSetInfo(Context context, String account, UserBean user) {
        LoginInfoBean loginInfoBean = new LoginInfoBean();
        loginInfoBean.setState(1);
        loginInfoBean.setUser(user);
        AccountManager.getInstance().updateInfo(loginInfoBean);
        NodePreferences.getInstance(context).setAccount(account);
    }

}
