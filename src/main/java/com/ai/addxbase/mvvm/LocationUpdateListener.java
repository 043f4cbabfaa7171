package com.ai.addxbase.mvvm;

import android.location.Location;
import android.location.LocationListener;

import androidx.annotation.NonNull;

/**
 * Keeps the latest fix of a locating attempt on the activity; the attempt's timeout task turns it
 * into an address.
 */
final class LocationUpdateListener implements LocationListener {
    final LocationActivity activity;

    LocationUpdateListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        activity.location = location;
    }
}
