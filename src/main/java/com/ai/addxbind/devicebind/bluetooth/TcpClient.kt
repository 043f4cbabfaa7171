/*
 * Keeps one line-based TCP connection to a host and port that can be changed, and reports events
 * through two optional listeners. connect() runs on a cached thread pool. It drops any earlier
 * socket, opens a new one, wraps its streams, raises the connected flag, calls onConnected and
 * then queues the read loop. That loop hands each received text line to the message listener and
 * calls disconnect() when it ends, as long as the socket it captured is still the current one.
 * Sends go on the same pool and are refused at once while the flag is down; release() shuts the
 * pool down.
 */
package com.ai.addxbind.devicebind.bluetooth

import com.belvovia.common.utils.LogUtils
import com.ai.addxbind.devicebind.BindLogger
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * TCP客户端类
 * 功能：建立TCP连接，发送和接收数据
 *
 * 使用方法：
 * 1. 创建实例：TcpClient(serverIp, serverPort)
 * 2. 设置监听器：
 *    - setOnMessageReceivedListener - 接收消息
 *    - setOnConnectionStatusListener - 连接状态
 * 3. 连接服务器：connect()
 * 4. 发送消息：sendMessage(message) 或 sendData(data)
 * 5. 断开连接：disconnect()
 * 6. 释放资源：release()
 */
class TcpClient(
    private var serverIP: String, private var serverPort: Int
) {
    /**
     * Its callbacks run on pool threads, so receivers must switch threads themselves before
     * touching UI.
     */
    interface MessageListener {
        fun onMessageReceived(message: String)
        fun onError(error: String)
    }

    companion object {
        // Work that tasks run on the client they hold.
        @JvmStatic
        fun openConnection(client: TcpClient) = client.connect()

        @JvmStatic
        fun readLoop(client: TcpClient) = client.startReceiving()

        @JvmStatic
        fun sendLine(message: String, client: TcpClient) = client.sendMessage(message)

        @JvmStatic
        fun sendBytes(data: ByteArray, client: TcpClient) = client.sendData(data)
    }

    /**
     * onConnected and onConnectionFailed come from a pool thread; onDisconnected comes from
     * whichever thread runs disconnect(), the caller's or the read loop's.
     */
    interface ConnectionStatusListener {
        fun onConnected()
        fun onDisconnected()
        fun onConnectionFailed(error: String)
    }

    // Socket连接
    private var socket: Socket? = null

    // 输出流，用于发送数据
    private var writer: BufferedWriter? = null

    // 输入流，用于接收数据
    private var reader: BufferedReader? = null

    // 消息监听器
    private var messageListener: MessageListener? = null

    // 连接状态监听器
    private var connectionListener: ConnectionStatusListener? = null

    // 线程池，用于管理后台任务
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    // 连接状态
    private var isConnected = false

    /**
     * 设置消息接收监听器
     */
    fun setOnMessageReceivedListener(listener: MessageListener?) {
        messageListener = listener
    }

    /**
     * 设置连接状态监听器
     */
    fun setOnConnectionStatusListener(listener: ConnectionStatusListener?) {
        connectionListener = listener
    }

    /**
     * The new address only takes effect on the next connect(), because the queued task reads both
     * fields when it runs.
     */
    fun setAddress(serverIP: String, serverPort: Int) {
        this.serverIP = serverIP
        this.serverPort = serverPort
    }

    /**
     * 移除所有监听器
     */
    fun removeListeners() {
        messageListener = null
        connectionListener = null
    }

    /**
     * 连接到服务器
     * 注意：此方法会在后台线程中执行
     */
    fun connect() {
        // Returns at once, and the outcome arrives only through connectionListener.
        executor.execute {
            try {
                BindLogger.INSTANCE.d("TCPClient", "正在连接到服务器: $serverIP:$serverPort")

                // 创建Socket连接
                closeCurrent()
                // Socket(String, Int) resolves the host and connects before it returns. soTimeout
                // is set afterwards and only limits each read: a silence longer than 3000 ms makes
                // readLine throw SocketTimeoutException, which is an IOException and not a
                // SocketException, so the loop reports onError and disconnects.
                socket = Socket(serverIP, serverPort).apply {
                    soTimeout = 3000 // 设置超时时间为3秒
                }

                // 创建输入输出流
                writer = BufferedWriter(OutputStreamWriter(socket!!.getOutputStream()))
                reader = BufferedReader(InputStreamReader(socket!!.getInputStream()))

                // The flag is raised before onConnected, so a send issued from inside that
                // callback passes the guard.
                isConnected = true
                BindLogger.INSTANCE.d("TCPClient", "成功连接到服务器")
                connectionListener?.onConnected()

                // 启动接收数据的循环
                startReceiving()
            } catch (e: IOException) {
                BindLogger.INSTANCE.e("TCPClient", "连接服务器失败: ${e.message}")
                isConnected = false
                // Closes and clears any half-built streams, so isConnected() reports false after a
                // failure.
                closeCurrent()
                connectionListener?.onConnectionFailed(e.message ?: "未知错误")
            }
        }
    }

    /**
     * Clears the fields before closing them. A read loop bound to the old socket then sees socket
     * !== s, and its finally block skips disconnect(). Close errors are ignored on purpose,
     * because the objects are being discarded.
     */
    private fun closeCurrent() {
        val s = socket
        val w = writer
        val r = reader
        socket = null
        writer = null
        reader = null
        try { s?.close() } catch (e: IOException) { }
        try { w?.close() } catch (e: IOException) { }
        try { r?.close() } catch (e: IOException) { }
    }

    /**
     * 断开连接
     */
    fun disconnect() {
        LogUtils.d("TCPClient", "正在断开连接...")
        isConnected = false
        try {
            // Closes the streams but leaves the fields set, so isConnected() turns false through
            // isClosed. It works when nothing is open too, since every call is null-safe, and
            // onDisconnected still fires.
            writer?.close()
            reader?.close()
            socket?.close()
        } catch (e: IOException) {
            BindLogger.INSTANCE.e("TCPClient", "关闭连接时发生错误: ${e.message}")
        }
        BindLogger.INSTANCE.d("TCPClient", "已断开连接")
        connectionListener?.onDisconnected()
    }

    /**
     * 检查连接状态
     * @return true表示已连接，false表示未连接
     */
    fun isConnected(): Boolean {
        // All three must hold. The flag alone can lag behind a socket the peer or disconnect() has
        // already closed.
        return isConnected && socket?.isConnected == true && socket?.isClosed == false
    }

    /**
     * 释放资源
     * 注意：在不再使用此类时必须调用此方法
     */
    fun release() {
        LogUtils.d("TCPClient", "正在释放资源...")
        disconnect()
        // shutdown() lets tasks already queued finish, but after it any later connect or send has
        // its execute() call throw RejectedExecutionException.
        executor.shutdown()
    }

    /**
     * 开始接收数据
     * 在后台线程中持续接收数据
     */
    private fun startReceiving() {
        // Captures this connection's socket and reader before queueing. A later connect() replaces
        // socket, and the identity test then ends this loop without tearing down the new
        // connection.
        val s = socket
        val r = reader
        executor.execute {
            try {
                var line: String? = null
                // The flag and identity are checked before each blocking read; readLine returning
                // null means the peer closed its side.
                while (isConnected && socket === s && r?.readLine().also { line = it } != null) {
                    BindLogger.INSTANCE.d("TCPClient", "接收到数据: $line")
                    messageListener?.onMessageReceived(line!!)
                }
            } catch (e: SocketException) {
                // Socket关闭时会触发SocketException，这是正常的
                BindLogger.INSTANCE.d("TCPClient", "Socket连接已关闭")
            } catch (e: IOException) {
                BindLogger.INSTANCE.e("TCPClient", "接收数据时发生错误: ${e.message}")
                messageListener?.onError("接收数据失败: ${e.message}")
            } finally {
                // Runs on every exit of the loop for the current socket, so onDisconnected also
                // fires on remote close or error.
                // After a caller's disconnect(), the closed socket makes readLine throw, and this
                // runs again, so onDisconnected can arrive twice.
                if (socket === s) disconnect()
            }
        }
    }

    /**
     * 发送数据
     * @param data 要发送的数据字节数组
     */
    fun sendData(data: ByteArray) {
        // Checks socket rather than writer, because the bytes go straight to the socket's raw
        // output stream and not through the BufferedWriter.
        if (!isConnected || socket == null) {
            BindLogger.INSTANCE.e("TCPClient", "未连接到服务器，无法发送数据")
            messageListener?.onError("未连接到服务器")
            return
        }

        executor.execute {
            try {
                BindLogger.INSTANCE.d("TCPClient", "发送字节数据，长度: ${data.size}")
                val outputStream: OutputStream = socket!!.getOutputStream()
                outputStream.write(data)
                outputStream.flush()
                BindLogger.INSTANCE.d("TCPClient", "字节数据发送成功")
            } catch (e: IOException) {
                BindLogger.INSTANCE.e("TCPClient", "发送字节数据失败: ${e.message}")
                messageListener?.onError("发送字节数据失败: ${e.message}")
            }
        }
    }

    /**
     * 发送消息
     * @param message 要发送的消息字符串
     */
    fun sendMessage(message: String) {
        if (!isConnected || writer == null) {
            BindLogger.INSTANCE.e("TCPClient", "未连接到服务器，无法发送数据")
            messageListener?.onError("未连接到服务器")
            return
        }

        // Sends run on the pool, so their order relative to each other depends on the cached
        // pool's threads.
        executor.execute {
            try {
                BindLogger.INSTANCE.d("TCPClient", "发送数据: $message")
                // newLine() appends the system line separator, which marks the end of the message
                // for a line-reading peer.
                writer!!.apply {
                    write(message)
                    newLine()
                    flush()
                }
                BindLogger.INSTANCE.d("TCPClient", "数据发送成功")
            } catch (e: IOException) {
                BindLogger.INSTANCE.e("TCPClient", "发送数据失败: ${e.message}")
                messageListener?.onError("发送数据失败: ${e.message}")
            }
        }
    }
}
