/*
 * Handles the result of sending a language code to the service for LanguageSettingActivity. On
 * failure it hides the loading dialog, shows a network error toast and moves the check mark to the
 * stored position. On success it applies the item's language, or null for the follow-system row,
 * and recreates the main activity. It then schedules an AppTask after 2000 ms and notifies Flutter
 * and the account change listener.
 */
package com.ai.guard.vicohome.modules.mine.appSetting;

import com.ai.addxbase.R;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.SuccessFailCallback;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.AppTask;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.utils.Utils;

import com.idlefish.flutterboost.FlutterBoost;

import java.util.HashMap;

 final class LanguageUpdateCallback implements SuccessFailCallback<Integer> {
    final LanguageSettingActivity activity;
    final LanguageAdapter.LanguageItem item;
    final int position;

    LanguageUpdateCallback(LanguageSettingActivity activity, LanguageAdapter.LanguageItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void fail(int code, String msg) {
        activity.dismissLoadingDialog();
        ToastUtils.showShort(R.string.network_error);
        // position is whatever selectLanguage was given, so which row is checked after a failure
        // depends on the caller.
        LanguageSettingActivity.refreshCheckPosition(activity, position);
    }

    @Override
    public void success(Integer data) {
        if (item != null && item.locale != null) {
            AppContextHolder.getInstance().updateLanguage(item.locale.getLanguage(), null);
        } else {
            AppContextHolder.getInstance().updateLanguage(null, null);
        }
        Utils.recreateMainActivity();
        AppContextHolder.getInstance().getmApplicationHandler().postDelayed(new AppTask(13), 2000L);
        HashMap<String, Object> map = new HashMap<>();
        // The code sent to Flutter comes from LanguageUtils rather than item.locale, and it is
        // read after updateLanguage has run.
        map.put("languageCode", LanguageUtils.getSupportLocalBySaveLocalToFlutter());
        FlutterBoost.instance().sendEventToFlutter("changeLanguage", map);
        AppContextHolder.getInstance().getAccountChangeListener()
                .onLanguageChanged(item != null && item.locale != null ? item.locale.getLanguage() : null);
    }
}
