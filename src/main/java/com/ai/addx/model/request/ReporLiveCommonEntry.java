/*
 * Holds one flat record of a live-view session's facts, with a getter and setter for each field
 * and no logic. Several report classes extend it, most without adding fields, so any field added,
 * removed or retyped here changes every one of those reports at once. Values go in and out
 * unchanged; nothing is derived, validated or defaulted beyond Java's own defaults, so each unset
 * field reads null.
 */
package com.ai.addx.model.request;

/** The facts of one live view, reported for statistics. */
public class ReporLiveCommonEntry extends BaseEntry {
    private String serialNumber;
    /**
     * Ties the facts to one live session. ReportGetWebRtcTicketEntry has a field of the same name.
     */
    private String liveId;
    /**
     * Field names mix snake_case and camelCase, and each accessor copies the name as written, for
     * example getConnect_device for connect_device.
     */
    private String connect_device;
    private String connect_device_model;
    private String connect_device_version;
    /**
     * Every state-like value here is a String rather than an enum or boolean, including flags such
     * as current_is_fullscreen and is_open_vpn. Callers therefore pass text.
     */
    private String connect_device_state;
    private String stream_protocol;
    private String p2p_connection_type;
    private String user_id;
    private String country;
    private String version_name;
    private String version_code;
    private String network;
    private String device_name;
    private String error_msg;
    /**
     * The only Integer field; being boxed, it is null when unset rather than 0.
     */
    private Integer live_result;
    private String live_player_type;
    /**
     * Held as text, like property_isClick below, so whatever the caller writes, such as "true" or
     * "1", is sent unchanged.
     */
    private String current_is_fullscreen;
    private String property_isClick;
    private String clickid;
    /**
     * Long rather than long, so wait_time and elapse can be left null when unknown. Nothing in
     * this class fixes their unit.
     */
    private Long wait_time;
    private Long elapse;
    /**
     * One String, so several speeds exist here only as whatever text the caller joins them into.
     */
    private String download_speeds;
    private String videoCodec;
    /**
     * Free text of any length; nothing here trims or limits it.
     */
    private String connectLog;
    private String cmd;
    /**
     * Same field name and type as in ReportGetWebRtcTicketEntry.
     */
    private String is_open_vpn;
    /**
     * isLive and isCheck4GVipMode are String fields, so their accessors are getIsLive and
     * getIsCheck4GVipMode, not boolean is-getters.
     */
    private String isLive;
    private String isCheck4GVipMode;
    /**
     * Plain String like the rest; no set of allowed values is enforced here.
     */
    private String endWay;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getConnect_device() {
        return connect_device;
    }

    public void setConnect_device(String connect_device) {
        this.connect_device = connect_device;
    }

    public String getConnect_device_model() {
        return connect_device_model;
    }

    public void setConnect_device_model(String connect_device_model) {
        this.connect_device_model = connect_device_model;
    }

    public String getConnect_device_version() {
        return connect_device_version;
    }

    public void setConnect_device_version(String connect_device_version) {
        this.connect_device_version = connect_device_version;
    }

    public String getConnect_device_state() {
        return connect_device_state;
    }

    public void setConnect_device_state(String connect_device_state) {
        this.connect_device_state = connect_device_state;
    }

    public String getStream_protocol() {
        return stream_protocol;
    }

    public void setStream_protocol(String stream_protocol) {
        this.stream_protocol = stream_protocol;
    }

    public String getP2p_connection_type() {
        return p2p_connection_type;
    }

    public void setP2p_connection_type(String p2p_connection_type) {
        this.p2p_connection_type = p2p_connection_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public Integer getLive_result() {
        return live_result;
    }

    public void setLive_result(Integer live_result) {
        this.live_result = live_result;
    }

    public String getLive_player_type() {
        return live_player_type;
    }

    public void setLive_player_type(String live_player_type) {
        this.live_player_type = live_player_type;
    }

    public String getCurrent_is_fullscreen() {
        return current_is_fullscreen;
    }

    public void setCurrent_is_fullscreen(String current_is_fullscreen) {
        this.current_is_fullscreen = current_is_fullscreen;
    }

    public String getProperty_isClick() {
        return property_isClick;
    }

    public void setProperty_isClick(String property_isClick) {
        this.property_isClick = property_isClick;
    }

    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public Long getWait_time() {
        return wait_time;
    }

    public void setWait_time(Long wait_time) {
        this.wait_time = wait_time;
    }

    public Long getElapse() {
        return elapse;
    }

    public void setElapse(Long elapse) {
        this.elapse = elapse;
    }

    public String getDownload_speeds() {
        return download_speeds;
    }

    public void setDownload_speeds(String download_speeds) {
        this.download_speeds = download_speeds;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getConnectLog() {
        return connectLog;
    }

    public void setConnectLog(String connectLog) {
        this.connectLog = connectLog;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getIs_open_vpn() {
        return is_open_vpn;
    }

    public void setIs_open_vpn(String is_open_vpn) {
        this.is_open_vpn = is_open_vpn;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getIsCheck4GVipMode() {
        return isCheck4GVipMode;
    }

    public void setIsCheck4GVipMode(String isCheck4GVipMode) {
        this.isCheck4GVipMode = isCheck4GVipMode;
    }

    public String getEndWay() {
        return endWay;
    }

    public void setEndWay(String endWay) {
        this.endWay = endWay;
    }
}
