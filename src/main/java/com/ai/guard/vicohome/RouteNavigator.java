/*
 * Maps FlutterBoost navigation requests to Android activities. Flutter pages open in a
 * cached-engine Flutter activity, and one native page name starts the connection result screen
 * with an SSID and password. Both push paths launch from FlutterBoost's current activity, so one
 * must be in front. popRoute returns false for every request.
 */
package com.ai.guard.vicohome;

import android.content.Intent;

import com.ai.addxbase.FlutterAcitity;
import com.ai.addxbind.devicebind.BindSessionStore;
import com.ai.addxbind.devicebind.BindUtil;
import com.ai.addxbind.devicebind.ui.ConnResultActivity;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.Objects;

public final class RouteNavigator implements FlutterBoostDelegate {
    @Override
    public boolean popRoute(FlutterBoostRouteOptions routeRequest) {
        return false;
    }

    @Override
    public void pushFlutterRoute(FlutterBoostRouteOptions routeRequest) {
        // Opaque requests use FlutterAcitity with an opaque background; all others use
        // TransparencyPageActivity with a transparent one.
        Class cls = routeRequest.opaque() ? FlutterAcitity.class : TransparencyPageActivity.class;
        // destroyEngineWithActivity(false) keeps the cached engine alive after this page closes.
        // The uniqueId, page name and arguments come straight from the request.
        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(cls).destroyEngineWithActivity(false).uniqueId(routeRequest.uniqueId()).backgroundMode(routeRequest.opaque() ? FlutterActivityLaunchConfigs.BackgroundMode.opaque : FlutterActivityLaunchConfigs.BackgroundMode.transparent).url(routeRequest.pageName()).urlParams(routeRequest.arguments()).build(FlutterBoost.instance().currentActivity());
        if (routeRequest.pageName().equals("AddDevicePage")) {
            // For AddDevicePage, the locally held bind code is copied into the bind session before
            // the page starts.
            BindSessionStore.setBindCodeLocal(BindUtil.instance.getBindCodeByLocal());
        }
        FlutterBoost.instance().currentActivity().startActivity(intent);
    }

    @Override
    public void pushNativeRoute(FlutterBoostRouteOptions routeRequest) {
        // Any other native page name is ignored and launches nothing.
        if (routeRequest.pageName().equals("BindCameraActivity")) {
            Object ssidArg = routeRequest.arguments().get("ssid");
            // A missing ssid or password argument throws NullPointerException before any intent is
            // built.
            Objects.requireNonNull(ssidArg);
            String ssid = ssidArg.toString();
            Object passwordArg = routeRequest.arguments().get("password");
            Objects.requireNonNull(passwordArg);
            String password = passwordArg.toString();
            Intent intent = new Intent(FlutterBoost.instance().currentActivity(), ConnResultActivity.class);
            // The extras use the upper-case keys SSID and PASSWORD, unlike the lower-case argument
            // keys.
            intent.putExtra("SSID", ssid);
            intent.putExtra("PASSWORD", password);
            FlutterBoost.instance().currentActivity().startActivity(intent);
        }
    }
}
