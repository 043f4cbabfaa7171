/*
 * Resolves service hosts from the service node and keeps the chosen base URL in NodePreferences.
 * getBaseUrl reads the stored URL and replaces it with getApiHost's result, saving that, when it
 * is empty or, with isMONKEY true, contains ismart. The remaining methods compare the node or the
 * current locale's country against China and the US.
 */
package com.ai.addxbase.util;

import android.content.Context;
import android.text.TextUtils;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.NodeUrlType;
import com.ai.addxnet.NodePreferences;

import java.util.Locale;

public final class NodeUtils {
    public static String getApiHost(Context context) {
        NodeUrlType.Node node = NodeUrlType.getServiceNode(context);
        // CHINA and US share one host; any other node yields an empty string, which getBaseUrl
        // would then store.
        switch (node) {
            case CHINA:
            case US:
                return "https://api-us.service.example";
            case EU:
                return "https://api-eu.service.example";
            default:
                return "";
        }
    }

    public static String getBaseUrl(Context context) {
        String localUrl = NodePreferences.getInstance(context).getBaseUrl();
        // Example: an empty stored URL on an EU node is replaced by the EU host and saved, so
        // later calls read it back from preferences.
        if (TextUtils.isEmpty(localUrl)) {
            localUrl = getApiHost(context);
            NodePreferences.getInstance(context).setBaseUrl(localUrl);
        } else if (AppFuntionHelper.isMONKEY() && localUrl.contains("ismart")) {
            String localUrl2 = getApiHost(context);
            NodePreferences.getInstance(context).setBaseUrl(localUrl2);
            localUrl = localUrl2;
        }
        LogUtils.d("NodeUtils", "localUrl = " + localUrl);
        return localUrl;
    }

    public static String getTrackerUrl(Context context) {
        NodeUrlType.Node node = NodeUrlType.getServiceNode(context);
        switch (node) {
            case CHINA:
            case US:
                return "null";
            case EU:
                return "null";
            default:
                return "";
        }
    }

    /**
     * True only for the host that getApiHost returns for the CHINA and US nodes.
     */
    public static boolean isChinaApiHost(String apiHost) {
        return "https://api-us.service.example".equals(apiHost);
    }

    public static boolean isChinaLocale(Context context) {
        return Locale.CHINA.getCountry().equals(NodeUrlType.getCurrentLocale(context).getCountry());
    }

    public static boolean isChinaNode(Context context) {
        NodeUrlType.Node node = NodeUrlType.getServiceNode(context);
        return NodeUrlType.Node.CHINA.equals(node);
    }

    public static boolean isUSLocale(Context context) {
        return Locale.US.getCountry().equals(NodeUrlType.getCurrentLocale(context).getCountry());
    }
}
