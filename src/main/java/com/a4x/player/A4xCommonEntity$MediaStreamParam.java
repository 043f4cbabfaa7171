package com.a4x.player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A4xCommonEntity$MediaStreamParam implements Serializable {

    public boolean multiTrack = false;//是否多轨道
    public List<StreamTrack> streams;//live接口的多轨道params传参

    public boolean withAudio = true;// 是否带上audio，默认是true

    public A4xCommonEntity$MediaStreamParam() {
        // A CopyOnWriteArrayList lets the loops in getTrack, removeTrack and toJson go on while
        // another thread adds or removes tracks.
        streams = new CopyOnWriteArrayList<>();
    }

    public void addTrack(StreamTrack streamTrack){
        // Any track with the same name is dropped first, so each track name appears at most once.
        removeTrack(streamTrack.track);
        streams.add(streamTrack);
    }

    public StreamTrack getTrack(String track){
        for (StreamTrack stream:streams
             ) {
            if (stream.track.equals(track)) return stream;
        }
        return null;
    }

    public void removeTrack(String track){
        // Matches are gathered first and then removed in one call.
        List<StreamTrack> list = new ArrayList<>();
        for (StreamTrack streamTrack:streams
        ) {
            if (streamTrack.track.equals(track)) list.add(streamTrack);
        }

        streams.removeAll(list);
    }

    public static class StreamTrack implements Serializable {
        public String stream;//码流标识，如"Stream-1"
        public String track;//通道，如"mainView"
        public String resolution;//分辨率，如"auto"、"960x720"

        public StreamTrack(String stream, String track, String resolution) {
            this.stream = stream;
            this.track = track;
            this.resolution = resolution;
        }
    }

    //得到mediaTrack的JSON
    public JSONObject toJson(){
        JSONObject jsonObject=null;
        try {
            //流信息不为空
            if (null != streams && streams.size()>0) {
                JSONObject message = new JSONObject();
                JSONArray mediaTracks = new JSONArray();

                // The "stream" key is overwritten on each pass, so only the last track's stream id
                // is kept, while every track adds one media entry.
                for (StreamTrack streamTrack: streams
                     ) {
                    //添加流标识
                    message.put("stream", streamTrack.stream);
                    //设置具体流信息, 如主视频流（用于主界面）
                    JSONObject stream = new JSONObject();
                    stream.put("media", streamTrack.track);
                    stream.put("resolution", streamTrack.resolution);
                    mediaTracks.put(stream);
                }
                //设置是否操作音频（true 播放音频 /false 静音） （可选 默认为true）
                if(withAudio){
                    JSONObject stream = new JSONObject();
                    stream.put("media", "audio");
                    mediaTracks.put(stream);
                }

                // 设置到消息中
                message.put("medias", mediaTracks);
                jsonObject = message;
            }
        } catch (JSONException e) {
            // On a JSON error the trace is printed and null is returned.
            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    public String toString() {
        String json ="";
        try {
            //流信息不为空
            if (null != streams && streams.size()>0) {
                JSONObject jsonObject = new JSONObject();
                JSONArray mediaTracks = new JSONArray();

                for (StreamTrack streamTrack: streams
                ) {
                    //添加流标识
                    jsonObject.put("stream", streamTrack.stream);
                    //设置具体流信息, 如主视频流（用于主界面）
                    JSONObject stream = new JSONObject();
                    stream.put("media", streamTrack.track);
                    stream.put("resolution", streamTrack.resolution);
                    mediaTracks.put(stream);
                }
                // Unlike toJson, this adds the audio entry only when there are exactly two tracks,
                // whatever withAudio holds. With no streams it returns an empty string.
                if(streams.size() == 2){
                    JSONObject stream = new JSONObject();
                    stream.put("media", "audio");
                    mediaTracks.put(stream);
                }

                // 设置到消息中
                jsonObject.put("medias", mediaTracks);
                json = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public A4xCommonEntity$MediaStreamParam(String stream, String track) {
        // With a null or empty argument, streams stays null. toJson and toString handle that, but
        // addTrack, getTrack and removeTrack then throw NullPointerException.
        if (stream == null || track == null || stream.length() == 0 || track.length() == 0) return;
        streams = new CopyOnWriteArrayList<>();
        streams.add(new StreamTrack(stream, track,""));
    }

    // 只包含一路主视图流
    public A4xCommonEntity$MediaStreamParam(String resolution) {
        streams = new CopyOnWriteArrayList<>();
        // Example: "960x720" gives a single track ("Stream-1", "mainView", "960x720").
        streams.add(new StreamTrack("Stream-1", "mainView", resolution));
    }
}
