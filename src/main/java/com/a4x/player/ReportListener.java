/*
 * Receives named report events, each with a ReportPayload whose public fields describe time, user,
 * target, module, outcome and extra details.
 */
package com.a4x.player;

public interface ReportListener {

    public void onReport(String reportEventName, ReportPayload payload);

    public static final class ReportPayload {
        public long reportTime;
        public String reportUser;
        public String reportTarget;
        public String reportModule;
        public String reportType;
        public String reportTag;
        /**
         * Boxed Boolean, so it can be null when the outcome is not set.
         */
        public Boolean reportSuccess;
        public String reportCode;
        public String reportMessage;
        public String reportId;
        public String reportApp;
        public String reportAction;
        public String reportNote;
        public String reportSource;
        public String reportExtra;
        public String reportDetail;
    }
}
