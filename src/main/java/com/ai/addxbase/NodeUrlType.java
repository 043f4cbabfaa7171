package com.ai.addxbase;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The cloud's service nodes. A node is chosen by country: China, Europe, or the US for every other
 * country. Each constant is one node's API base URL in one environment (toString gives the URL);
 * third-party mode uses them, the app itself takes its base URL from NodeUtils.
 */
public enum NodeUrlType {
    PROD_NODE_CN("https://api-us.service.example"),
    PROD_NODE_US("https://api-us.service.example"),
    PROD_NODE_EU("https://api-eu.service.example"),
    STRAGE_NODE_CN("https://api-staging.service-one.example"),
    STRAGE_NODE_US("https://api-staging.service-one.example"),
    STRAGE_NODE_EU("https://api-staging.service-one.example");

    public enum Node {
        CHINA("cn"), US("us"), EU("eu");

        private final String nodeString;

        Node(String nodeString) {
            this.nodeString = nodeString;
        }

        // The node's name as the API takes it
        public String getNodeString() {
            return nodeString;
        }
    }

    // Countries served by the EU node: the EU and the rest of the European Economic Area, the UK
    // and Switzerland
    private static final Set<String> EU_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB", "CH"));

    private final String url;

    NodeUrlType(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }

    // The locale that the app shows, which picks the node
    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    public static Node getServiceNode(Context context) {
        return getServiceNode(context, getCurrentLocale(context).getCountry());
    }

    public static Node getServiceNode(Context context, String countryNo) {
        String country = countryNo == null ? "" : countryNo.toUpperCase(Locale.US);
        if (Locale.CHINA.getCountry().equals(country)) {
            return Node.CHINA;
        }
        if (EU_COUNTRIES.contains(country)) {
            return Node.EU;
        }
        return Node.US;
    }
}
