package com.ai.addxbase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.init.BuildEnv;

/**
 * The server environment the app talks to (test, staging, pre or production, see BuildEnv) and
 * whether this is a debuggable build.
 */
public final class EnvConfig {
    private static final EnvConfig INSTANCE = new EnvConfig();

    private EnvConfig() {
    }

    public static EnvConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The environment's name, e.g. "staging" or "prod-k8s".
     */
    public String getEnv() {
        return BuildEnv.currentEnv(MyApp.getInstance()).toString();
    }

    public boolean isStagingEnv() {
        return BuildEnv.STAGING.toString().equals(getEnv());
    }

    /**
     * True in a debuggable build.
     */
    public boolean isDebugMode() {
        Context context = MyApp.getInstance();
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Whether the developer entries (environment switch, test pages) are shown: in debuggable
     * builds and whenever the app is not on production.
     */
    public boolean showTestFunction() {
        return isDebugMode() || !BuildEnv.PROD.toString().equals(getEnv());
    }
}
