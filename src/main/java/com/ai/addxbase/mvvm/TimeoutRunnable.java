/*
 * Ends a locating attempt when its time runs out and turns the last fix into an address. Locating
 * is stopped first, so no later fix changes activity.location. A missing fix or an address that
 * can't be resolved shows a failure toast. Otherwise the country, admin area and locality fill the
 * location fields, and the first address line fills the street input.
 */
package com.ai.addxbase.mvvm;

import android.location.Address;
import android.text.TextUtils;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.R;
import com.ai.addxbase.util.ToastUtils;

final class TimeoutRunnable implements Runnable {
    final LocationActivity activity;

    TimeoutRunnable(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public void run() {
        LocationActivity locationActivity = this.activity;
        LocationActivity.stopLocating(locationActivity);
        if (locationActivity.location == null) {
            ToastUtils.showShort(R.string.get_location_failed);
            return;
        }
        Address address = locationActivity.getAddress(locationActivity.location.getLatitude(), locationActivity.location.getLongitude(), locationActivity.supportLocale);
        if (address == null) {
            ToastUtils.showShort(R.string.get_location_failed);
            return;
        }
        LogUtils.e("address", address);
        String countryName = address.getCountryName();
        String countryCode = address.getCountryCode();
        boolean noCountryName = TextUtils.isEmpty(countryName);
        // The activity's current district is passed back as it is.
        locationActivity.updateLocation(countryName, address.getAdminArea(), address.getLocality(), locationActivity.district);
        locationActivity.streetAddressInput.setText(address.getAddressLine(0));
    }
}
