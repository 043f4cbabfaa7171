/*
 * Parses a JSON string into TimeSlice entries from its videoSlices array and from its
 * earliestVideoSlice object. An empty string leaves slices empty and earliestSlice null; a JSON
 * error keeps whatever was parsed before it.
 */
package com.a4x.player;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoSliceInfo {
    public ArrayList slices = new ArrayList();
    public TimeSlice earliestSlice;

    public VideoSliceInfo(String slicesStr) {
        // slicesStr must not be null, since length() is called on it.
        if (slicesStr.length() == 0) return;
        try {
            JSONObject json = new JSONObject(slicesStr);
            JSONArray jsonArray = json.getJSONArray("videoSlices");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject slice = jsonArray.getJSONObject(i);
                TimeSlice item = new TimeSlice(slice.getLong("startTime"), slice.getLong("endTime"));
                this.slices.add(item);
            }
            // For example
            // {"videoSlices":[{"startTime":10,"endTime":20}],"earliestVideoSlice":{"startTime":5,"endTime":8}}
            // yields one slice 10 to 20 and earliestSlice 5 to 8.
            json = json.getJSONObject("earliestVideoSlice");
            this.earliestSlice = new TimeSlice(json.getLong("startTime"), json.getLong("endTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
