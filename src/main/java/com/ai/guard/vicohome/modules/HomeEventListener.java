/*
 * Relays every FlutterBoost event to HomeActivity.onBirdsRefreshEvent for the activity held since
 * construction, passing only the arguments; the event key is ignored.
 */
package com.ai.guard.vicohome.modules;


import java.util.Map;

public final class HomeEventListener implements com.idlefish.flutterboost.EventListener {
    public final HomeActivity activity;

    public HomeEventListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(String key, Map args) {
        HomeActivity.onBirdsRefreshEvent(this.activity, args);
    }
}
