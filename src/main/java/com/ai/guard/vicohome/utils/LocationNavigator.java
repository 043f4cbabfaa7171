/*
 * Builds Intents and starts screens: system location settings, splash, login, home, authorization,
 * web view, the system image/video picker and the location screen. Some of them start for a result
 * with request code 1000 or 1001. toMainWithoutRecreate instead reuses a HomeActivity already on
 * Utils' tracked stack and finishes the others.
 */
package com.ai.guard.vicohome.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.LocationBean;
import com.ai.addxavlinkage.ui.AuthorizationActivity;
import com.ai.addxbase.mvvm.LocationActivity;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.guard.vicohome.SplashActivity;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity;
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers;

public final class LocationNavigator {
    public static void toSystemLocationSetting(@NonNull Activity activity) {
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(settingsIntent, 1001);
    }

    public static void toSplashActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // setFlags replaces all existing flags, so FLAG_ACTIVITY_NEW_TASK and
        // FLAG_ACTIVITY_CLEAR_TASK are the only flags on this Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void toLoginAndRegisterActivity(Context context) {
        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void toMainActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public static void toAuthorizationActivity(Context context) {
        Intent intent = new Intent(context, AuthorizationActivity.class);
        context.startActivity(intent);
    }

    public static void toWebViewActivity(Context context, String title, String url, boolean onlyRead) {
        LogUtils.d("JumpUtils", StringHelpers.concat("toWebViewActivity=====url:", url));
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("EXTRA_ACTIVITY_TITLE", title);
        // onlyRead travels under the WEB_VIEW_TITLE_SOURCE key alongside the URL and title extras.
        intent.putExtra("WEB_VIEW_TITLE_SOURCE", onlyRead);
        context.startActivity(intent);
    }

    public static void toSystemAblum(Activity activity){
        Intent intent=new Intent(Intent.ACTION_GET_CONTENT,null);
        // A wildcard type plus EXTRA_MIME_TYPES lets the picker offer both videos and images. The
        // pick returns to this activity with request code 1000.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
        activity.startActivityForResult(intent, 1000);
    }

    public static void toLocationActivityForResult(Context context,
                                                   int lastActivityFlag,
                                                   LocationBean location,
                                                   boolean isFlowRegister,
                                                   boolean isLastPosition) {
        // The caller's context is cast to Activity below, so passing anything else throws
        // ClassCastException.
        Intent locationIntent = new Intent(context, LocationActivity.class);
        locationIntent.putExtra("LOCATION_ACTIVITY_FLAG", lastActivityFlag);
        locationIntent.putExtra("LOCATION_BEAN", location);
        locationIntent.putExtra("EXTRA_IS_FLOW_REGISTER", isFlowRegister);
        locationIntent.putExtra("IS_LAST_POSITION", isLastPosition);
        ((Activity) context).startActivityForResult(locationIntent, 1000);
    }

    /**
     * Returns null when no non-dialog BaseActivity is tracked. If the top one is a HomeActivity,
     * it switches to the page given by title and is returned. Otherwise the topmost existing
     * HomeActivity, possibly null, is returned after every activity except HomeActivity and
     * GoogleAuthActivity is finished.
     */
    public static HomeActivity toMainWithoutRecreate(int title) {
        Activity newActivity = Utils.getTopActivityExceptActivityDialog();
        if (newActivity == null) return null;
        if (newActivity instanceof HomeActivity) {
            ((HomeActivity) newActivity).selectFragmentPage(title);
            return (HomeActivity) newActivity;
        } else {
            HomeActivity homeActivity =
                    Utils.getActivity(HomeActivity.class);
            Utils.finishActivityExcept(HomeActivity.class);
            return (HomeActivity) homeActivity;
        }
    }

}
