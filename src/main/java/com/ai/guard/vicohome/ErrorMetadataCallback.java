/*
 * Bugsnag callback that attaches account, environment, node and network details under customerTab
 * to each error event before it is sent.
 */
package com.ai.guard.vicohome;

import android.content.Context;

import com.belvovia.common.utils.EncryptUtils;
import com.belvovia.common.utils.NetworkUtils;
import com.ai.addx.model.UserBean;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.util.EnvConfig;
import com.ai.addxbase.util.NodeUtils;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.Utils;
import com.bugsnag.android.Event;
import com.bugsnag.android.OnErrorCallback;

public final class ErrorMetadataCallback implements OnErrorCallback {
    public final Context context;

    public ErrorMetadataCallback(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onError(Event event) {
        UserBean user = AccountManager.getInstance().getUser();
        // The numeric id is sent only as a SHA-256 hash, so reports never carry the raw id; with
        // no logged-in user the entry is null.
        String userId = user != null ? EncryptUtils.encryptSHA256ToString(String.valueOf(user.getId())) : null;

        event.addMetadata("customerTab", "userId", userId);
        event.addMetadata("customerTab", "buildEnv", EnvConfig.getInstance().getEnv());
        event.addMetadata("customerTab", "apiHost", NodeUtils.getApiHost(context.getApplicationContext()));
        event.addMetadata("customerTab", "isChinaNode", NodeUtils.isChinaNode(context.getApplicationContext()));
        event.addMetadata("customerTab", "isDebug", AppUtils.isAppDebug());
        // name and email are always sent as null, so no personal fields reach reports.
        event.addMetadata("customerTab", "name", null);
        event.addMetadata("customerTab", "email", null);
        event.addMetadata("customerTab", "isVpn", NetworkUtils.isVPNConnect(Utils.getApp()));
        // Returning true keeps the event; Bugsnag drops an event when a callback returns false.
        return true;
    }
}
