package com.ai.guard.vicohome.modules;

import events.EventListener2;

import java.util.Map;

/**
 * Every event goes to onBirdsRefreshEvent; the event name is ignored.
 */
public final class HomeEventListener implements EventListener2 {
    public final HomeActivity activity;

    public HomeEventListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(String str, Map map) {
        HomeActivity.onBirdsRefreshEvent(this.activity, map);
    }
}
