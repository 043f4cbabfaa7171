/*
 * Second stage of a login chain: handles the account-info response requested by LoginNodeCallback
 * and reports every outcome through the parent's owner and callback. Failures report -10000000
 * with the exception text, a named error code, or the server's negative result and message. On
 * success the data is copied into a UserBean with a nested TokenBean and stored via
 * LoginInfoSetter, then CODE_SUCCESS is reported.
 */
package com.ai.addxbase;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.TokenBean;
import com.ai.addx.model.UserBean;
import com.ai.addx.model.response.UserInfoResponse;
import com.ai.addxnet.HttpSubscriber;

final class AccountInfoCallback extends HttpSubscriber<UserInfoResponse> {
    /**
     * Supplies the owner, its context and the caller's callback that results are reported to.
     */
    final LoginNodeCallback parent;

    AccountInfoCallback(LoginNodeCallback parent) {
        this.parent = parent;
    }


    @Override
    public void doOnError(Throwable throwable) {
        LogUtils.d(AppContextHolder.TAG, "getAccountInfo---doOnError---fail");
        parent.owner.notifyLoginResult(-10000000, parent.callback, parent.owner, throwable.toString());

    }

    @Override
    public void logoutWhenError(int errCode) {
        String errStr;
        switch (errCode) {
            case -1:
                errStr = "STATE_LOGIN_EXPIRE";
                break;
            case -2:
                errStr = "STATE_LOGIN_OTHER_DEVICE";
                break;
            case -1022:
                errStr = "NOT_LOGGED_IN";
                break;
            case -1025:
                errStr = "TOKEN_MISSING";
                break;
            default:
                errStr = "unkown";
                break;
        }
        parent.owner.notifyLoginResult(errCode, parent.callback, parent.owner, errStr);

    }

    @Override
    public void doOnNext(UserInfoResponse response) {
        // Only a negative result is a failure, so zero and positive results take the success path.
        if (response.getResult() < 0) {

            parent.owner.notifyLoginResult(response.getResult(), parent.callback, parent.owner, response.getMsg());

        } else {
            UserBean mUser = new UserBean();
            mUser.setId(response.getData().getId());
            mUser.setName(response.getData().getName());
            mUser.setEmail(response.getData().getEmail());
            mUser.setPhone(response.getData().getPhone());
            mUser.setTrackerToken(response.getData().getTrackerToken());

            TokenBean tokenBean = new TokenBean();
            tokenBean.setToken(response.getData().getToken().getToken());
            tokenBean.setTokentype(response.getData().getToken().getTokentype());

            mUser.setToken(tokenBean);

            // User info is stored before success is reported, so the callback runs with the user
            // already saved.
            LoginInfoSetter.onLoginSuccessSetInfo(parent.owner.context, response.getData().getAccount(), mUser);
            parent.owner.notifyLoginResult(AppContextHolder.CODE_SUCCESS, parent.callback, parent.owner, "login success");
        }
    }
}
