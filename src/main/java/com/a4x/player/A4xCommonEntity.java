/*
 * Groups the player SDK's shared enums and parameter holders as static nested types. ErrorMessage,
 * A4xDevPlayerType and VideoResolution turn raw ints back into constants, each with a fixed
 * fallback when nothing matches. DeviceSupport and CustomParam are Serializable holders that the
 * app fills before playback. CustomParam.reset and reset2 merge another instance over this one,
 * keeping current values where the source leaves optional fields empty. MediaStreamParam keeps the
 * stream tracks for the live request and renders them as its JSON message, either as an object or
 * as a string.
 */
package com.a4x.player;

import com.a4x.player.internal.A4xStationState;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.LogFormatter;

/**
 * The player SDK's shared types: error codes, voice effects, device states pushed by the camera,
 * and the parameters that the app hands to a Player.
 */
public final class A4xCommonEntity {

    /**
     * Private so the class only serves as a namespace for its nested types.
     */
    private A4xCommonEntity() {
    }

    /**
     * Result codes of the player and of the cloud calls it makes; index is the code, value its
     * name. The login codes are the cloud API's (see ApiClient.checkResponseResult), the others
     * the live-view codes that ErrorMessages names.
     */
    public enum ErrorMessage {
        ERR_OK(0, "OK"),
        ERR_IN_PROGRESS(1, "in progress"),
        ERR_TIMEOUT(-120, "timeout"),
        ERR_NOT_LOGIN(-1022, "not logged in"),
        ERR_LOG_IN_EXPIRED(-1023, "login expired"),
        ERR_ACCOUNT_GET_KICKED(-1024, "account signed in elsewhere"),
        ERR_TOKEN_MISSING(-1025, "token missing"),
        ERR_PLAY_NOTRECV_FIRSTFRAME(-10010, "no first frame"),
        ERR_UNKNOWN(-10007, "unknown error"),
        ERR_IN_DORMANCYPLAN(-40004, "device in sleep plan"),
        ERR_DEVICE_4G_NO_ACCESS(-40006, "no 4G access"),
        ERR_MAX_LIMIT_CONNECTION(-120000, "live connection limit reached");

        public final int index;
        public final String value;

        ErrorMessage(int index, String value) {
            this.index = index;
            this.value = value;
        }

        /** The constant with this code; an unknown code gives ERR_UNKNOWN. */
        public static ErrorMessage getError(int index) {
            // Each code appears once in the list, so the first match is the only one;
            // getError(-40004) returns ERR_IN_DORMANCYPLAN.
            for (ErrorMessage e : values()) {
                if (e.index == index) {
                    return e;
                }
            }
            return ERR_UNKNOWN;
        }
    }

    /** Voice changer presets for push-to-talk. */
    public enum VoiceEffects {
        NO_CHANGE_VOICE,
        MONSTROUS_VOICE,
        LOW_PITCHED_VOICE,
        CUTE_VOICE
    }

    /** Errors the camera pushes while it plays back its SD card. */
    public enum DeviceState {
        INTERNAL_ERROR,
        RECORD_IS_PLAYING,
        SDCARD_INVALID,
        SDCARD_IS_FORMATING,
        SDCARD_NEEDTO_REFORMAT,
        SDCARD_NO_RECORDFILE
    }

    /**
     *  @desc 播放的设备类型，比如Camera、BATTERY
     */
    public enum A4xDevPlayerType {

        DEV_PLAYER_TYPE_BATTERY,                // 播放电池机，包含自电池机播放
        DEV_PLAYER_TYPE_STATION,                // 播放基站
        DEV_PLAYER_TYPE_DEDICATEDPOWER,         // 播放直电机，即，所有非自电池机
        DEV_PLAYER_TYPE_UNKNOWN;                // 未知


        /**
         * Matches on declaration position, not on a stored code: 0 is battery, 1 station, 2
         * dedicated power and 3 unknown; fromInt(7) or any negative value also gives
         * DEV_PLAYER_TYPE_UNKNOWN.
         */
        public static A4xDevPlayerType fromInt(int nType) {
            for (A4xDevPlayerType e : values()) {
                if (e.ordinal() == nType) {
                    return e;
                }
            }
            return DEV_PLAYER_TYPE_UNKNOWN;
        }
    }

    /**
     * 分辨率
     */
    public enum VideoResolution {

        /**
         * As declared, each index is the constant's ordinal minus one, because auto takes -1 and
         * 640x360 starts at 0.
         */
        VIDEO_SIZE_AUTO(-1,"auto"), // 自适应，android底层使用的是这个
        VIDEO_SIZE_640x360(0,"640x360"),
        VIDEO_SIZE_640x480(1,"640x480"),
        VIDEO_SIZE_960x720(2,"960x720"),
        VIDEO_SIZE_1280x720(3,"1280x720"),
        VIDEO_SIZE_1280x960(4,"1280x960"),
        VIDEO_SIZE_1920x1080(5,"1920x1080"),
        VIDEO_SIZE_2048x1440(6,"2048x1440"), // 画质 2K
        VIDEO_SIZE_2048x1536(7,"2048x1536"),
        VIDEO_SIZE_2304x1296(8,"2304x1296"),
        VIDEO_SIZE_2560x1440(9,"2560x1440"),
        Video_SIZE_2960x1666(10,"2960x1666"),
        VIDEO_SIZE_3840x2160(11,"3840x2160"), // 画质 4K
        VIDEO_SIZE_7680x4320(12,"7680x4320"), // 画质 8K
        ;

        private int index;
        private String value;
        private VideoResolution(int index, String value) {
            this.index = index;
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public String getValue() {
            return value;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Scans by the stored index, not the ordinal; an index with no match, such as 13, falls
         * back to VIDEO_SIZE_1280x720 rather than to auto. It is an instance method, so it has to
         * be called on some constant.
         */
        public VideoResolution getValue(int index){

            for (VideoResolution resolution: VideoResolution.values()){
                if (resolution.index == index) {
                    return resolution;
                }
            }
            return VIDEO_SIZE_1280x720;
        }
    }

    // app传递给播放库的设备支持，摄像机、基站、电池机支持等。
    public static class DeviceSupport implements Serializable {

        public String sn;                      // 设备sn
        public int deviceType;                // 设备类型（A4xDevPlayerType ： 0、电池机 1、基站 2、直电机）
        public int stream;							// 1sub 2main 3general
        public int track;  						// 1（Camera） 10（摄像机） 11（基站）
        public String originalModel;       // 老的机型
        public String deriveModel;			// 新的机型
        public String firmwareVersion;  // 固件版本

        public DeviceSupport() {
            sn = "";
            // A new holder reports the unknown device type, whose ordinal is 3, with stream and
            // track at 1 until the app fills it.
            deviceType = A4xDevPlayerType.DEV_PLAYER_TYPE_UNKNOWN.ordinal();
            stream = 1;
            track = 1;
            originalModel = "";
            deriveModel = "";
            firmwareVersion = "";
        }

        public DeviceSupport(String sn, int deviceType, int stream, int track, String originalModel, String deriveModel, String firmwareVersion) {
            this.sn = sn;
            this.deviceType = deviceType;
            this.stream = stream;
            this.track = track;
            this.originalModel = originalModel;
            this.deriveModel = deriveModel;
            this.firmwareVersion = firmwareVersion;
        }
    }

    /**
     * @Description   自定义参数 可以按需求添加
     */
    public static class CustomParam implements Serializable {

        public boolean verifyDormancyPlan;// 是否校验休眠计划

        public boolean isAPMode;//是否AP模式

        public boolean needCheck4GVIPMode = true;   // 4G校验VIP周期性校验的功能

        public String resolution;//录像回放的分辨率

        public String targetId;//录像回放的轨道

        public boolean isBXStation;//是否白熊基站

        public A4xStationState.StationStateListener stationStateListener;

        public boolean useSurfaceRender = false;   // 为true为SurfaceView, false为TextureView

        /**
         * Merges another instance over this one; a null argument changes nothing. The three flags
         * are always copied, resolution only when non-null, targetId only when neither null nor
         * empty, and the listener only when non-null. isBXStation and useSurfaceRender keep their
         * current values.
         */
        public void reset (CustomParam customParam){
            if (customParam == null) return;
            this.verifyDormancyPlan = customParam.verifyDormancyPlan;
            this.isAPMode = customParam.isAPMode;
            this.needCheck4GVIPMode = customParam.needCheck4GVIPMode;
            // 其它为空的就用默认值了
            if (customParam.resolution != null) {
                this.resolution = customParam.resolution;
            }

            if (!(customParam.targetId ==null || customParam.targetId.isEmpty())) {
                this.targetId = customParam.targetId;
            }
            if (customParam.stationStateListener != null) {
                this.stationStateListener = customParam.stationStateListener;
            }
        }

        /**
         * Same merge as reset, except that isBXStation is copied as well and an empty targetId
         * replaces the current one; only a null targetId is skipped. useSurfaceRender is not
         * copied here either.
         */
        public void reset2 (CustomParam customParam){
            if (customParam == null) return;
            this.verifyDormancyPlan = customParam.verifyDormancyPlan;
            this.isAPMode = customParam.isAPMode;
            this.needCheck4GVIPMode = customParam.needCheck4GVIPMode;
            // 其它为空的就用默认值了
            if (customParam.resolution != null) {
                this.resolution = customParam.resolution;
            }

            this.isBXStation = customParam.isBXStation;
            if (customParam.targetId != null) {
                this.targetId = customParam.targetId;
            }
            if (customParam.stationStateListener != null) {
                this.stationStateListener = customParam.stationStateListener;
            }
        }

        @Override
        public String toString() {
            // The text always lists verifyDormancyPlan, isAPMode and isBXStation, adds resolution
            // and targetId only when set, and leaves out needCheck4GVIPMode, useSurfaceRender and
            // the listener.
            String desc = null;
            desc = LogFormatter.appendLabeled("CustomParam:\n"+" verifyDormancyPlan:"+verifyDormancyPlan,"\n isAPMode:").append(isAPMode).toString();
            if (this.resolution != null){
                desc =LogFormatter.appendLabeled(desc,"\n resolution:").append(resolution).toString();
            }

            desc =LogFormatter.appendLabeled(desc,"\n isBXStation:").append(isBXStation).toString();

            if (this.targetId != null){
                desc =LogFormatter.appendLabeled(desc,"\n targetId:").append(targetId).toString();
            }

            return desc;
        }
    }

    public static class MediaStreamParam implements Serializable {

        public boolean multiTrack = false;//是否多轨道
        /**
         * A CopyOnWriteArrayList lets a loop over the tracks walk a snapshot while tracks are
         * added or removed.
         */
        public List<StreamTrack> streams;//live接口的多轨道params传参

        public boolean withAudio = true;// 是否带上audio，默认是true

        public MediaStreamParam() {
            streams = new CopyOnWriteArrayList<>();
        }

        public void addTrack(StreamTrack streamTrack){
            // Removing first keeps one entry per track name: adding a second mainView track
            // replaces the first rather than sitting beside it.
            removeTrack(streamTrack.track);
            streams.add(streamTrack);
        }

        public StreamTrack getTrack(String track){
            for (StreamTrack stream:streams
                 ) {
                // Returns the first entry whose track name matches, or null when none does.
                if (stream.track.equals(track)) return stream;
            }
            return null;
        }

        public void removeTrack(String track){
            // Matches are gathered before removeAll so that every entry with that track name goes,
            // not only the first.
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
            // Stays null, and is returned as null, when there are no tracks or a put throws
            // JSONException.
            JSONObject jsonObject=null;
            try {
                //流信息不为空
                if (null != streams && streams.size()>0) {
                    JSONObject message = new JSONObject();
                    JSONArray mediaTracks = new JSONArray();

                    // The top-level stream key is overwritten on each pass, so the message carries
                    // the last track's stream while medias gets one entry per track. For the
                    // one-track MediaStreamParam("auto") with withAudio true the result is
                    // {stream: Stream-1, medias: [{media: mainView, resolution: auto}, {media:
                    // audio}]}.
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
                        // The audio entry has no resolution and always comes after the video
                        // tracks; with withAudio false it is left out, so medias lists video only.
                        JSONObject stream = new JSONObject();
                        stream.put("media", "audio");
                        mediaTracks.put(stream);
                    }

                    // 设置到消息中
                    message.put("medias", mediaTracks);
                    jsonObject = message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }


        @Override
        public String toString() {
            // Builds the same message as toJson, but returns an empty string instead of null when
            // there are no tracks or a JSONException occurs.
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
                    // Here the audio entry depends on the track count, not on withAudio: it is
                    // added only when exactly two tracks are held, so a single main-view stream
                    // prints without audio.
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

        public MediaStreamParam(String stream, String track) {
            // With a null or empty stream or track the constructor returns before creating the
            // list, so streams stays null, toJson returns null and toString returns an empty
            // string.
            if (stream == null || track == null || stream.length() == 0 || track.length() == 0) return;
            streams = new CopyOnWriteArrayList<>();
            streams.add(new StreamTrack(stream, track,""));
        }

        // 只包含一路主视图流
        public MediaStreamParam(String resolution) {
            // Holds one track, Stream-1 on mainView, at the given resolution; withAudio stays
            // true, so toJson adds the audio entry.
            streams = new CopyOnWriteArrayList<>();
            streams.add(new StreamTrack("Stream-1", "mainView", resolution));
        }
    }
}
