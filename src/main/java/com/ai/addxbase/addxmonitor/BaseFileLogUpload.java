/*
 * Defines the log file name prefix and suffix, and builds the live log path by appending its file
 * name to the log directory.
 */
package com.ai.addxbase.addxmonitor;

import com.ai.addxbase.DirManager;

public class BaseFileLogUpload {
    public static final String ALL_LOG_START = "addxlog";
    public static final String BindingSuffix = "binding";

    public static final String MLIVE_FILE_NAME = ALL_LOG_START + "_live.txt";
    public static String getLiveLogFilePath(){
        return DirManager.getInstance().getLogPath() + MLIVE_FILE_NAME;
    }
}
