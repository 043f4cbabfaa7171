/*
 * Parses a JSON string into (hasVideo, startTime) entries read from its videoInfo array; a missing
 * videoInfo key leaves the list empty.
 */
package com.a4x.player;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordList {

    public static final class VideoInfo {
        public boolean hasVideo;
        public long startTime;
    }

    public ArrayList<VideoInfo> videoInfos = new ArrayList<>();

    public RecordList(String param) {
        // An empty string leaves the list empty; a null param throws NullPointerException from
        // length().
        if (param.length() != 0) {
            // Parse and field errors are printed and swallowed, and entries read before the bad
            // element stay. For example, if the second element lacks startTime, the list keeps one
            // entry.
            try {
                JSONObject jsonObject = new JSONObject(param);
                if (jsonObject.has("videoInfo")) {
                    JSONArray videoInfoJson = jsonObject.getJSONArray("videoInfo");
                    for (int i = 0; i < videoInfoJson.length(); i++) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.hasVideo = videoInfoJson.getJSONObject(i).getBoolean("hasVideo");
                        videoInfo.startTime = videoInfoJson.getJSONObject(i).getLong("startTime");
                        videoInfos.add(videoInfo);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
