package com.a4x.log.clogger;

/**
 * Build constants of the log SDK, as its Android build generates them; DeviceInfoProvider reads
 * them by name into the log header.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String buildEnv = "prod-k8s";
    public static final String tenantId = "sampleApp";
    public static final String commitId = "0e2ad4";
}
