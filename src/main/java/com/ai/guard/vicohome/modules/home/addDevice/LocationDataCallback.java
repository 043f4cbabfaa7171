/*
 * Receives a list of LocationBean results and copies it into the owning LocationManagerActivity's
 * locations list, then pushes that list into the activity's adapter so the rows redraw.
 */
package com.ai.guard.vicohome.modules.home.addDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addx.model.LocationBean;
import com.ai.addxbase.ResultCallback3;

import java.util.List;

final class LocationDataCallback implements ResultCallback3<List<LocationBean>> {
    final LocationManagerActivity activity;

    LocationDataCallback(LocationManagerActivity locationManagerActivity) {
        this.activity = locationManagerActivity;
    }

    @Override
    public void onSuccess(int resultType, @NonNull String msg, @Nullable List<LocationBean> result) {
        // Clearing first means a null result leaves the list empty instead of keeping old entries.
        // The adapter check covers a reply that arrives before initData has created the adapter.
        activity.locations.clear();
        if (result != null) {
            activity.locations.addAll(result);
        }
        if (activity.adapter != null) {
            activity.adapter.replaceData(activity.locations);
            activity.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(int reqId, @Nullable String errorMessage) {

    }
}
