package com.a4x.player;

import org.webrtc.PeerConnection;

/**
 * Wraps one peer connection and the data channel it owns. stop releases the connection's
 * resources.
 */
public interface PeerConnectionWrapper {

    /**
     * 停止连接并回收相关资源
     */
    public void stop();

    /**
     * 获取当前pc 数据通道
     * @return pc 数据通道
     */
    public DataChannelWrapper getDataChannel();

    /**
     * 创建一个数据通道
     * @param label 标签
     * @param observer 数据通道回调
     * @return 数据通道
     */
    public DataChannelWrapper createDataChannel(String label,  DataChannelWrapper.DataChannelObserver observer);

    /**
     * Separate from PeerStateObserver: setRtcConnectionStateObserver takes a PeerStateObserver,
     * not this listener.
     */
    public interface RtcStateListener {
        public void onRtcStateChange(String state, String desc, int code);
    }

    /**
     * 设置PC 的连接状态回调。
     * @param observer 状态回调
     */
    public void setRtcConnectionStateObserver(PeerConnectionWrapper.PeerStateObserver observer);

    /**
     * 获取 PC 的连接状态
     * @return PC 连接状态
     */
    public PeerConnection.PeerConnectionState getState();


    /**
     * PC 状态回调接口
     */
    public interface PeerStateObserver {
        /**
         * Receives the WebRTC connection state whenever it changes.
         */
        public void onState(PeerConnection.PeerConnectionState state);
    }
}
