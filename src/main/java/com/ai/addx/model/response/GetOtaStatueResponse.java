/*
 * Wraps one device's firmware-update progress: the server fields otaStatus, transferredSize and
 * totalSize, plus two app-side fields for a locally computed percentage and the moment the local
 * count began. All sizes are longs, and the holder computes nothing itself.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * How a firmware update goes: otaStatus 0 none, 1 transferring, 2 installing, 3 done, negative failed.
 */
public class GetOtaStatueResponse extends BaseResponse {
    private OtaStatusData data;

    public OtaStatusData getData() {
        return data;
    }

    public void setData(OtaStatusData data) {
        this.data = data;
    }

    public static class OtaStatusData implements JsonBean {
        private String serialNumber;
        private int otaStatus;
        private long transferredSize;
        /**
         * Starts at 1 so a missing total is never a zero divisor. Both sizes are long, so multiply
         * before dividing: 512 of 2048 gives 512 * 100 / 2048 = 25, while 512 / 2048 * 100 gives
         * 0.
         */
        private long totalSize = 1;
        /** Progress shown by the app, 0..100. */
        private int localDataProgress;
        /** When the app started counting progress itself (elapsedRealtime). */
        private long localDataStartTime;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public int getOtaStatus() {
            return otaStatus;
        }

        public void setOtaStatus(int otaStatus) {
            this.otaStatus = otaStatus;
        }

        public long getTransferredSize() {
            return transferredSize;
        }

        public void setTransferredSize(long transferredSize) {
            this.transferredSize = transferredSize;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public int getLocalDataProgress() {
            return localDataProgress;
        }

        public void setLocalDataProgress(int localDataProgress) {
            this.localDataProgress = localDataProgress;
        }

        /**
         * Measured on the elapsedRealtime clock, so compare it only with other elapsedRealtime
         * values, never with epoch times.
         */
        public long getLocalDataStartTime() {
            return localDataStartTime;
        }

        public void setLocalDataStartTime(long localDataStartTime) {
            this.localDataStartTime = localDataStartTime;
        }
    }
}
