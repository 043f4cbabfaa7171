package com.a4x.player;

import org.webrtc.DataChannel;

/**
 * Wraps one data channel. Send results come back as an int, and the channel state uses the WebRTC
 * DataChannel.State values. Events arrive through the single observer set with setObserver. Call
 * close when finished with the channel. Open state is reported through onOpen and
 * onDataChannelStateChange.
 */
public interface DataChannelWrapper {
    /**
     * 获取一个标识，可以用来做区分
     * @return 数据通道标识
     */
    public int getChannelId();

    /**
     * 获取一个标识，可以用来做区分
     * @return 数据通道标签
     */
    public String getChannelLabel();

    /**
     * 给对端发送数据
     * @param cmdData 发送的二进制数据
     * @param needNotifyUI true 片断在UI界面上提示，false 片断不显示
     * @return 发送结果
     */
    public int sendData(byte[] cmdData,boolean needNotifyUI);

    /**
     * 获取DataChannel的状态
     * @return {@link DataChannel.State}
     */
    public DataChannel.State getState();

    /**
     * 设备注册DataChannel 事件回调
     * @param observer 事件回调
     */
    public void setObserver(DataChannelWrapper.DataChannelObserver observer);

    /**
     * 关闭当前通道
     */
    public void close();

    /**
     * 通道的事件回调
     */
    public interface DataChannelObserver{
        /**
         * 接收第一包的数据
         * @param channelId 通道标识
         */
        public void onRecvFirstMessage(int channelId);
        /**
         * 接收到二进制数据
         * @param data 接收到的数据
         * @param type 类型
         * @param limit 数据长度
         */
        public void onBinaryData(byte[] data, int type, int limit);
        /**
         * 接收到字符串数据
         * @param data 接收到的字符串数据
         */
        public void onMessage(byte[] data);

        /**
         * 通道已经关闭
         */
        public void onClose();
        /**
         * 通道已经开启，发包可以了
         */
        public void onOpen();

        /**
         * 通道状态变化
         * @param channelId 通道标识
         * @param channelLabel 通道标签
         * @param state 通道状态
         */
        public void onDataChannelStateChange(int channelId, String channelLabel, DataChannel.State state);
    }

}
