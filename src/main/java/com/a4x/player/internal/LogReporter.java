/*
 * Collects timestamped connection log lines in a bounded text buffer and turns known live-stream
 * topics into ReportPayloads. Each payload carries a copy of that log, the topic, the elapsed time
 * and, for some topics, the stream settings. report() adds payloads to a queue under queueLock and
 * signals it. A worker thread created by start() takes them one at a time, adds a device status
 * string from the cache filled by updateDevState or from an asynchronous RtcConnection lookup, and
 * hands them to the ReportListener. terminate(), or an interrupt topic, stops the worker, which
 * then flushes the queue using cached status only; each start() bumps a session counter so an
 * older worker steps aside.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xServiceContext;
import com.a4x.player.ReportListener;
import com.a4x.player.ReportListener.ReportPayload;
import com.a4x.player.internal.RtcConnection.DeviceInfoCallback;
import com.a4x.player.internal.RtcConnection.DeviceStatus;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shared state is split between two locks: queueLock guards the queue, the stopped flag and the
 * session bump, and logLock guards the log buffer and its timers.
 */
public final class LogReporter {
    private static final String TAG = "LogReport";
    /**
     * Pending payloads in arrival order, read and changed by report() and the worker only while
     * queueLock is held.
     */
    private LinkedList<ReportPayload> reportQueue = new LinkedList<>();
    final ReentrantLock queueLock = new ReentrantLock();
    final Condition queueCondition = queueLock.newCondition();
    /**
     * Starts true, so report() drops every event until start() runs; terminate() sets it back to
     * true.
     */
    private boolean stopped = true;
    /**
     * Incremented by each start(); a worker whose captured value no longer matches treats itself
     * as stopped.
     */
    private volatile int session;
    /**
     * Timestamped log lines, cleared entirely once longer than 16000 characters and copied whole
     * into each queued payload.
     */
    private StringBuffer logBuffer = new StringBuffer();
    private final Object logLock = new Object();
    private ReentrantLock logWaitLock = new ReentrantLock();
    private Condition logCondition = logWaitLock.newCondition();
    private ReportListener reportListener;
    /**
     * Device status by device id, filled by updateDevState and read by the worker to tag payloads
     * without a remote lookup; cleared when a current worker shuts down.
     */
    ConcurrentHashMap deviceStatusMap = new ConcurrentHashMap<>();
    /**
     * Epoch millis set by the first start-flagged record while it is zero; zero means the timer
     * has not started.
     */
    private long startTime;
    /**
     * Time of the previous record, used for the bracketed gap written into each line.
     */
    private long lastRecordTime;
    /**
     * Set from outside and written into reportExtra by describeStreamInfo for selected topics.
     */
    public String wantResolution;
    public String realResolution = "unknown";
    public String codecName = "unknown";

    /**
     * 记录一条日志
     * @param errMsg 日志内容
     * @param start 为 1 时开始计时
     */
    public void record(String errMsg, int start){
        // Holds logLock so that the buffer trim, the timer fields and the append form one step.
        // report() calls this while it holds queueLock, so the lock order is queueLock then
        // logLock. The worker also takes logLock while it holds queueLock, in the same order.
        synchronized (logLock) {
            // The whole history is dropped rather than trimmed, so a payload after an overflow
            // holds only the lines written since.
            if (this.logBuffer.length() > 16000) {
                LiveSdkLogger.d(TAG, "record up to max size 16k");
                this.logBuffer.setLength(0);
            }
            // Only a start-flagged call made while startTime is zero, initially or after
            // terminate(), starts the timer. Setting lastRecordTime too makes that line's gap 0.
            if (start == 1 && this.startTime == 0) {
                lastRecordTime = startTime = System.currentTimeMillis();
            }
            long curTime = System.currentTimeMillis();
            // Each line reads date:[gap] message; for example, a record 250 ms after the previous
            // one writes [250].
            String sb = CodecUtils.getCurrentDateFormat() + ":" +
                    "[" +
                    (curTime - lastRecordTime) +
                    "]" +
                    " " +
                    errMsg +
                    "\n";
            this.logBuffer.append(sb);
            // Moves the reference forward so the next line's gap counts from this one.
            lastRecordTime = curTime;
        }
    }

    /**
     * 上报一条日志
     * @param topic 上报主题
     * @param errMsg 日志内容
     * @param payload 上报数据
     */
    public void report(String topic, String errMsg, final ReportPayload payload){
        LiveSdkLogger.d(TAG, "LogReport, report, topic=" + topic + ", errMsg=" + errMsg);

        // When the isSafemoApp check is true, the event is neither recorded nor queued.
        if (A4xServiceContext.instance().isSafemoApp()) return;

        queueLock.lock();
        try {
            LinkedList<ReportPayload> reportQueue = this.reportQueue;
            // Events that arrive before start() or after terminate() are dropped, including their
            // log line.
            if (this.stopped)
                return;

            int case_flag = -1;
            // A null topic only appends to the log and queues nothing; the payload argument is
            // ignored and the worker is not signalled.
            if (topic == null) {
                record(errMsg, 0);
            }
            else {
                // Maps each known topic to a case number. Any other topic keeps -1, so nothing is
                // recorded or queued, though the worker is still signalled.
                switch (topic) {
                    case "getWebRtcTicket":
                        case_flag = 0;
                        break;
                    case "liveStart":
                        case_flag = 1;
                        break;
                    case "rtcConnectStart":
                        case_flag = 2;
                        break;
                    case "liveSuccess":
                        case_flag = 3;
                        break;
                    case "liveFail":
                        case_flag = 4;
                        break;
                    case "liveInterrupt":
                        case_flag = 5;
                        break;
                    case "liveSendOffer":
                        case_flag = 6;
                        break;
                    case "livep2pConnected":
                        case_flag = 7;
                        break;
                    case "liveWebsocketStart":
                        case_flag = 8;
                        break;
                    case "liveWebsocketConnected":
                        case_flag = 9;
                        break;
                    case "liveStop":
                        case_flag = 10;
                        break;
                    case "dataChannelSend":
                        case_flag = 11;
                        break;
                    case "dataChannelSuccess":
                        case_flag = 12;
                        break;
                    case "sdLivePlayStart":
                        case_flag = 13;
                        break;
                    case "sdLivePlaySuccess":
                        case_flag = 14;
                        break;
                    case "sdLivePlayFail":
                        case_flag = 15;
                        break;
                    case "sdLivePlayInterrupt":
                        case_flag = 16;
                        break;
                    case "sdLivePlayStop":
                        case_flag = 17;
                        break;
                    default:
                        break;
                }

                // Each case records the message, then fills the payload with a copy of the whole
                // log, the topic and the time since startTime, and queues it. Only the liveStart,
                // rtcConnectStart and sdLivePlayStart cases pass 1 to record. liveStart,
                // rtcConnectStart, liveSuccess, liveFail and liveInterrupt also attach
                // describeStreamInfo.
                switch (case_flag) {
                    case 0:
                    case 7:
                        record(errMsg, 0);
                        // Read after record() returns, so the copy includes this event's own line.
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        // Example: liveSuccess reported 1200 ms after liveStart started the timer
                        // gets reportTime 1200.
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);
                        break;
                    case 11:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);
                        break;
                    case 12:
                    case 10:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);
                        break;
                    case 9:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);
                        break;
                    case 1:
                        LiveSdkLogger.d(TAG, "log report LIVE_START");
                        // The first start topic while the timer is zero sets startTime; if the
                        // timer is already running, this only appends the line.
                        record(errMsg, 1);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        payload.reportExtra = describeStreamInfo();
                        reportQueue.addLast(payload);
                        break;
                    case 2:
                        LiveSdkLogger.d(TAG, "log report RTC_CONNECT_START");
                        record(errMsg, 1);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        payload.reportExtra = describeStreamInfo();
                        reportQueue.addLast(payload);
                        break;
                    case 13:
                        record(errMsg, 1);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);
                        break;
                    case 3:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        payload.reportExtra = describeStreamInfo();
                        reportQueue.addLast(payload);
                        LiveSdkLogger.w(TAG, "report , isClicked=" + payload.reportSuccess);
                        break;
                    case 4:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        payload.reportExtra = describeStreamInfo();
                        reportQueue.addLast(payload);
                        LiveSdkLogger.w(TAG, "report , isClicked=" + payload.reportSuccess);
                        break;
                    case 15:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);
                        LiveSdkLogger.w(TAG, "report , isClicked=" + payload.reportSuccess);
                        break;
                    case 6:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);

                        break;
                    case 8:

                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);

                        break;
                    case 16:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);
                        break;
                    case 5:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        payload.reportExtra = describeStreamInfo();
                        reportQueue.addLast(payload);

                        break;
                    case 17:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);
                        break;
                    case 14:
                        record(errMsg, 0);
                        payload.reportAction = logBuffer.toString();
                        payload.reportType = topic;
                        payload.reportTime = System.currentTimeMillis() - startTime;
                        reportQueue.addLast(payload);
                        LiveSdkLogger.w(TAG, "report , isClicked=" + payload.reportSuccess);
                        break;
                }
                // Wakes a worker waiting on the empty queue so it takes the payload without
                // waiting out its 500 ms timeout.
                queueCondition.signalAll();
            }
        }
        finally {
            this.queueLock.unlock();
        }

        // Runs after queueLock is released and after the interrupt payload is queued, so the
        // worker's shutdown flush still delivers it.
        if ("liveInterrupt".equals(topic) || "sdLivePlayInterrupt".equals(topic)) {
            this.terminate();
        }
    }

    public void setReportListener(ReportListener listener){
        reportListener = listener;
    }

    public LogReporter() {

    }

    /**
     * Marks the reporter running and launches a worker bound to a fresh session number. Calling it
     * again while an earlier worker runs makes that worker see a session mismatch and leave its
     * loop after at most one 500 ms wait, so the queue passes to the new worker.
     */
    public void start() {
        final LogReporter reportThread = this;
        final int session;
        reportThread.queueLock.lock();
        try {
            reportThread.stopped = false;
            // Captured by the worker and compared with the field in isStopped and before the final
            // flush.
            session = ++reportThread.session;
        } finally {
            reportThread.queueLock.unlock();
        }

        Thread mReportThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Log 上报
                while (!reportThread.isStopped(session)) {
                    reportThread.queueLock.lock();
                    ReportPayload rp = null;
                    boolean ret = true;
                    try {
                        // The wait is timed so a superseded worker notices the session change,
                        // because start() does not signal the condition.
                        while (reportThread.reportQueue.size() == 0 && !reportThread.isStopped(session)) {
                            ret = reportThread.queueCondition.await(500, TimeUnit.MILLISECONDS);
                        }

                    } catch (InterruptedException ie) {
                        LiveSdkLogger.e(TAG, "log report thread thow exception, e=" + ie.toString());
                        reportThread.queueLock.unlock();
                        // 被中断时退出上报循环
                        break;
                    } finally {
                        // This block both takes the next payload and releases the lock. When
                        // stopped, it breaks out and leaves queued payloads to the shutdown flush
                        // or to the newer worker.
                        if (!reportThread.isStopped(session)) {
                            LiveSdkLogger.e(TAG, "log report thread unlock, size=" + reportThread.reportQueue.size() + ", waitRet=" + ret);
                            if (reportThread.reportQueue.size() > 0) {
                                rp = reportThread.reportQueue.removeFirst();
                            }
                            reportThread.queueLock.unlock();
                        } else {
                            reportThread.queueLock.unlock();
                            break;
                        }
                    }

                    // Null after a timeout with the queue still empty.
                    if (rp == null) {
                        continue;
                    }

                    // A cached status tags the payload at once. Failure topics always fetch fresh
                    // status, as do devices with no cache entry.
                    if (reportThread.deviceStatusMap.containsKey(rp.reportId) &&
                            !rp.reportType.equals("liveFail") && !rp.reportType.equals("sdLivePlayFail")) {
                        if (reportThread.deviceStatusMap.containsKey(rp.reportId)) {
                            DeviceStatus deviceStatus = (DeviceStatus) (reportThread.deviceStatusMap.get(rp.reportId));
                            rp.reportTag = reportThread.formatDeviceStatus(deviceStatus);
                        }
                        dispatchReport(rp);

                    } else {
                        // The callback dispatches only when the lookup returns errCode 0; on any
                        // other code the payload is logged and dropped.
                        RtcConnection.instance().getDeviceInfo(rp.reportId, new DeviceInfoResponseCallback(rp));
                    }
                }

                // Flushes everything left at shutdown unless a later start() has begun, whose
                // worker then takes the queue. Payloads use cached status or none, with no
                // remote lookup, and the listener is called while queueLock is held.
                reportThread.queueLock.lock();
                // A newer session owns the queue, cache and buffer, so a superseded worker leaves
                // them untouched.
                if (session == reportThread.session) {
                while (reportThread.reportQueue.size() > 0) {
                    ReportPayload rp = reportThread.reportQueue.removeFirst();
                    if (reportThread.deviceStatusMap.containsKey(rp.reportId)) {
                        DeviceStatus deviceStatus = (DeviceStatus) (reportThread.deviceStatusMap.get(rp.reportId));
                        rp.reportTag = reportThread.formatDeviceStatus(deviceStatus);
                    }
                    dispatchReport(rp);
                    LiveSdkLogger.e(TAG, "terminal, topic=" + rp.reportType + ", log=" + rp.reportAction + ", device_status=" + rp.reportTag);
                }
                // Cached statuses and the log history do not carry over to a start() made after
                // this worker exits.
                deviceStatusMap.clear();
                // logLock keeps this clear from mixing with a concurrent record().
                synchronized (logLock) {
                    logBuffer.delete(0, logBuffer.length());
                }
                }
                reportThread.queueLock.unlock();
                LiveSdkLogger.e(TAG, "mReportThread exit");
            }
        });

        mReportThread.start();
    }

    /**
     * With no listener set, the payload is only logged and then discarded.
     */
    private void dispatchReport(final ReportPayload rp) {
        if (reportListener != null) {
            reportListener.onReport(rp.reportType,rp);
            LiveSdkLogger.d(TAG, "LogReport, report to app, subject=" + rp.reportType + ", connectLog=" + rp.reportAction);
        } else {
            LiveSdkLogger.d(TAG, "LogReport, report to cloud, subject=" + rp.reportType);
        }
    }

    /**
     * True once terminate() has run, or once a newer start() has moved the session past the
     * caller's value.
     */
    private boolean isStopped(int session) {
        return stopped || session != this.session;
    }

    /**
     * After the first call following start(), later calls return at once. Zeroing the timers means
     * the next start topic restarts elapsed-time counting; the log buffer is kept until the
     * worker's flush clears it.
     */
    public void terminate() {
        LiveSdkLogger.w(TAG, "terminate, mReportQueue.size=" + reportQueue.size());

        if (this.stopped)
            return;
        this.stopped = true;

        queueLock.lock();
        try {
            // Wakes a worker blocked in await so it sees stopped without waiting out the timeout.
            queueCondition.signalAll();
            startTime = 0;
            lastRecordTime = 0;
        } finally {
            queueLock.unlock();
        }
    }

    /**
     * Carries one payload through a device lookup that the worker starts when no cached status
     * applies.
     */
    private class DeviceInfoResponseCallback implements DeviceInfoCallback {
        ReportPayload rp = null ;
        DeviceInfoResponseCallback(final ReportPayload rp)
        {
            this.rp = rp;
        }
        @Override
        public void onResponse(int errCode, DeviceStatus deviceStatus) {
            if (errCode == 0) {
                if (rp == null)
                {
                    LiveSdkLogger.e(TAG, "DeviceInfoResponseCallback---rp is null !!!");
                    return;
                }
                // Replaces any tag already on the payload.
                rp.reportTag = "";
                rp.reportTag += formatDeviceStatus(deviceStatus);
                dispatchReport(rp);
            } else { // 获取设备信息失败
                LiveSdkLogger.e(TAG, "get device info failed, errCode=" + errCode);
            }
        }
    }

    /**
     * Builds, for example,
     * online=<online>,awake=<awake>,deviceStatus=<deviceStatus>,firmwareStatus=0; a null status
     * gives an empty tag.
     */
    private String formatDeviceStatus(DeviceStatus deviceStatus) {
        StringBuilder sb = new StringBuilder();

        if (deviceStatus != null) {
            sb.append("online=").append(deviceStatus.online)
                    .append(",awake=").append(deviceStatus.awake)
                    .append(",deviceStatus=").append(deviceStatus.deviceStatus)
                    .append(",firmwareStatus=0");
        }
        return sb.toString();
    }

    /**
     * Refreshes the cached status for one device. A failed lookup leaves any earlier entry in
     * place, and the worker sees the new value only for payloads it handles after the callback
     * runs.
     */
    public void updateDevState(final String deviceId) {
        RtcConnection.instance().getDeviceInfo(deviceId, new DeviceInfoCallback() {
            @Override
            public void onResponse(int errCode, DeviceStatus deviceStatus) {
                if (errCode == 0) {
                    deviceStatusMap.put(deviceId, deviceStatus);
                } else {
                    LiveSdkLogger.e(TAG, "updateDevState failed, errCode=" + errCode);
                }
            }
        });
    }


    /**
     * With wantResolution unset and the other fields at their defaults, this returns want:null,
     * real:unknown, codec:unknown.
     */
    private String describeStreamInfo(){
        StringBuilder builder = new StringBuilder();
        builder.append("want:"+this.wantResolution).append(", ");
        builder.append("real:"+this.realResolution).append(", ");
        builder.append("codec:"+this.codecName);
        return builder.toString();
    }
}
