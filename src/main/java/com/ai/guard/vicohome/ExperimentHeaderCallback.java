/*
 * Turns a JSON object of experiment values from response headers into a map and merges it into the
 * shared experiment tracker.
 */
package com.ai.guard.vicohome;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.a4x.tracker_snowplow.ExperimentTracker;
import com.ai.addxnet.HeaderExperimentCallback;

final class ExperimentHeaderCallback implements HeaderExperimentCallback {

    @Override
    public void headerExperiment(@NonNull String jsonString) {
        try {
            // Every value is cast to Integer, so the header JSON is expected to hold integer
            // values only; a parse failure is printed and nothing is merged.
            JSONObject jsonObject = new JSONObject(jsonString);
            HashMap<String,Integer> temp = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = keys.next();
                temp.put(key,(Integer) jsonObject.get(key));
            }
            ExperimentTracker.INSTANCE.merge(temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
