/*
 * First stage of the login chain: handles the node URL response and, on success, saves the node
 * info and requests account info with an AccountInfoCallback that reuses this object's owner and
 * callback.
 */
package com.ai.addxbase;

import com.ai.addx.model.response.NodeUrlResponse;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;

final class LoginNodeCallback extends HttpSubscriber<NodeUrlResponse> {
    final AppContextHolder owner;
    final ResultCallback3<Object> callback;

    LoginNodeCallback(AppContextHolder owner, ResultCallback3<Object> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void doOnError(Throwable throwable) {

        String msg = throwable.toString();
        AppContextHolder.notifyLoginResult(-10000000, callback, owner, msg);
    }

    @Override
    public void doOnNext(NodeUrlResponse response) {
        // Negative results report the server's code and message; otherwise node info is saved
        // before the account request goes out.
        if (response.getResult() < 0) {
            String msg = response.getMsg();
           AppContextHolder.notifyLoginResult(response.getResult(), callback, owner, msg);
        } else {
            if (response.data != null) {

                AccountManager.getInstance().updateNodeInfo(owner.context, response);
                ApiClient.getInstance().getAccountInfo(new AccountInfoCallback(this));
            }
        }
    }
}
