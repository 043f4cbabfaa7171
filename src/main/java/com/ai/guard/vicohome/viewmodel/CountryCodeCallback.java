/*
 * Finds the entry in a fetched country list whose code equals a locale's country and publishes it
 * through the view model's selectedCountryLocale. The item, or null when nothing matches or the
 * request fails, is paired with the locale.
 */
package com.ai.guard.vicohome.viewmodel;

import android.util.Pair;

import com.ai.addx.model.response.CountryListResponse;

import subscriber.ActionSubscriber;

import java.util.Locale;

final class CountryCodeCallback extends ActionSubscriber<CountryListResponse> {
    final AccountViewModel viewModel;
    final Locale locale;

    CountryCodeCallback(AccountViewModel model, Locale locale) {
        this.viewModel = model;
        this.locale = locale;
    }

    @Override
    public void doOnError(Throwable th) {
        // A failed request posts the same null-item pair as a list with no match, so observers
        // handle both alike.
        this.viewModel.selectedCountryLocale.postValue(new Pair<>(null, this.locale));
    }

    @Override
    public void doOnNext(CountryListResponse response) {
        for (int i = 0; i < response.getData().size(); i++) {
            // Case-sensitive comparison on the region code; the first match wins and ends the
            // loop.
            if (((CountryListResponse.CountryItem) response.getData().get(i)).getCode().equals(this.locale.getCountry())) {
                this.viewModel.selectedCountryLocale.postValue(new Pair<>((CountryListResponse.CountryItem) response.getData().get(i), this.locale));
                return;
            }
        }
        this.viewModel.selectedCountryLocale.postValue(new Pair<>(null, this.locale));
    }
}
