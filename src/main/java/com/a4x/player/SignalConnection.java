/*
 * Declares a signaling connection: setup through setUsage, setLogLevel, createSignalConnection,
 * init and setLinkToken; connect; sending raw data, token-authenticated data or data once
 * connected within a timeout; state queries; close and destroy; and A4xSignal.SignalObserver
 * listeners that can be added and removed.
 */
package com.a4x.player;

import com.a4x.player.internal.A4xSignal;

public interface SignalConnection {

    public void setUsage(int usage);

    /**
     * 设置日志级别以及文件路径
     * @param level 级别
     * @param logFolder 日志路径
     */
    public void setLogLevel(int level, String logFolder);

    public void createSignalConnection();

    public void destroy();

    public int getState();

    public int init(String friendlyName, String serialNumber, int protocol, String magicKey, int userAuth);

    public int connect();

    public void setLinkToken(String token);

    public int send(byte[] dataBuffer, int type, boolean isTime);

    public int sendWithAuth(String dataBuffer, byte[] token, boolean isTime);

    public int sendWhenConnected(byte[] dataBuffer, int type, boolean isTime, int timeoutMs);

    public void close();

    public void addListener(A4xSignal.SignalObserver listener);
    public void removeListener(A4xSignal.SignalObserver listener);

}
