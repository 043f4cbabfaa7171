/*
 * Kotlin two-argument callback that takes a GrowthBook experiment and its result, logs the
 * experiment key and variation id, and forwards both to the experiment tracker.
 */
package com.ai.guard.vicohome;

import android.util.Log;

import com.a4x.tracker_snowplow.ExperimentTracker;
import com.sdk.growthbook.model.GBExperiment;
import com.sdk.growthbook.model.GBExperimentResult;

import kotlin.jvm.functions.Function2;

public final class ExperimentTrackCallback implements Function2 {
    @Override
    public final Object invoke(Object experiment, Object result) {
        // Arguments of other types throw ClassCastException here; the callback returns null.
        String experimentKey = ((GBExperiment) experiment).getKey();
        int variationId = ((GBExperimentResult) result).getVariationId();
        Log.i("testdev", "experimentKey: " + experimentKey + "  variationId: " + Integer.valueOf(variationId));
        ExperimentTracker.INSTANCE.addABTrackData(experimentKey, variationId);
        return null;
    }
}
