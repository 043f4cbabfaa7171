/*
 * Handles the device-info reply for a pending report. On success it caches the response under the
 * report id and sets the payload's tag to the formatted device status; on failure it only logs the
 * error code. In both cases the report is dispatched afterwards, so a failed query still sends the
 * report, with its tag left as it was.
 */
package com.a4x.player.internal;

import com.a4x.player.ReportListener.ReportPayload;

public final class DeviceInfoResponseCallback implements RtcConnection.ResponseCallback {
    public final LogReporter logReporter;

    public final ReportPayload payload;

    public DeviceInfoResponseCallback(LogReporter logReporter, ReportPayload payload) {
        this.logReporter = logReporter;
        this.payload = payload;
    }

    @Override
    public final void onResponse(int errorcode, RtcConnection.Response response) {
        LogReporter reporter = this.logReporter;
        ReportPayload playinfo = this.payload;
        if (errorcode == 0) {
            reporter.deviceStatusMap.put(playinfo.reportId, response);
            String state = LogReporter.formatDeviceStatus(reporter, response);
            playinfo.reportTag = state;
            LiveSdkLogger.d("LogReport", "getDeviceInfo SUCC, state="+state);
        }
        else {
            LiveSdkLogger.e("LogReport", "getDeviceInfo failed, errCode="+errorcode);
        }
        LogReporter.dispatchReport(reporter, playinfo);
    }
}
