package com.ai.guard.vicohome;

import android.content.Intent;

import com.ai.addxbase.FlutterAcitity;
import com.ai.addxbind.devicebind.BindSessionStore;
import com.ai.addxbind.devicebind.BindUtil;
import com.ai.addxbind.devicebind.ui.ConnResultActivity;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import router.EventBridge;
import router.RouteHandler;
import router.RouteRequest;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.Objects;

public final class RouteNavigator implements RouteHandler {
    @Override
    public boolean popRoute(RouteRequest routeRequest) {
        // Always returns false; this handler never pops a route itself.
        return false;
    }

    @Override
    public void pushFlutterRoute(RouteRequest routeRequest) {
        // Opaque requests open FlutterAcitity with an opaque background; all others open
        // TransparencyPageActivity with a transparent one. The cached engine is kept when the
        // activity is destroyed.
        Class cls = routeRequest.opaque() ? FlutterAcitity.class : TransparencyPageActivity.class;
        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(cls).destroyEngineWithActivity(false).uniqueId(routeRequest.uniqueId()).backgroundMode(routeRequest.opaque() ? FlutterActivityLaunchConfigs.BackgroundMode.opaque : FlutterActivityLaunchConfigs.BackgroundMode.transparent).url(routeRequest.pageName()).urlParams(routeRequest.arguments()).build(EventBridge.instance().currentActivity());
        // The local bind code is copied into the session store before AddDevicePage starts.
        if (routeRequest.pageName().equals("AddDevicePage")) {
            BindSessionStore.setBindCodeLocal(BindUtil.instance.getBindCodeByLocal());
        }
        EventBridge.instance().currentActivity().startActivity(intent);
    }

    @Override
    public void pushNativeRoute(RouteRequest routeRequest) {
        // Only BindCameraActivity is handled; every other page name is ignored.
        if (routeRequest.pageName().equals("BindCameraActivity")) {
            Object ssidArg = routeRequest.arguments().get("ssid");
            // Both ssid and password arguments must be present. A missing one throws
            // NullPointerException before any activity starts.
            Objects.requireNonNull(ssidArg);
            String ssid = ssidArg.toString();
            Object passwordArg = routeRequest.arguments().get("password");
            Objects.requireNonNull(passwordArg);
            String password = passwordArg.toString();
            Intent intent = new Intent(EventBridge.instance().currentActivity(), ConnResultActivity.class);
            intent.putExtra("SSID", ssid);
            intent.putExtra("PASSWORD", password);
            EventBridge.instance().currentActivity().startActivity(intent);
        }
    }
}
