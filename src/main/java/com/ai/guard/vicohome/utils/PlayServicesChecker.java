/*
 * Reports whether Google Play services are usable, by asking GoogleApiAvailability with the app
 * instance and comparing the answer with ConnectionResult.SUCCESS.
 */
package com.ai.guard.vicohome.utils;

import com.ai.guard.vicohome.MyApp;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * 判断是否存在google play service
 */
public final class PlayServicesChecker {

    public static final PlayServicesChecker INSTANCE = new PlayServicesChecker();

    public final boolean isContainGooglePlayServices() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MyApp.getInstance()) == ConnectionResult.SUCCESS;
    }
}
