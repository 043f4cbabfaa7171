package com.belvovia.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Network state from ConnectivityManager (the active network and its transports) and Wi-Fi state
 * from WifiManager. Simple network types: 0 none, 1 Wi-Fi, 2 mobile, 3 any other transport.
 */
public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * Capabilities of the active network, or null when there is none.
     */
    private static NetworkCapabilities activeCapabilities(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    /**
     * True when there is an active network that offers internet access.
     */
    public static boolean isConnected(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * 0 none, 1 Wi-Fi, 2 mobile, 3 other (Ethernet, Bluetooth...).
     */
    public static int getSimpleNetworkType(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        if (caps == null) return NETWORK_NONE;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return NETWORK_WIFI;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return NETWORK_MOBILE;
        return NETWORK_OTHER;
    }

    public static boolean isWifiConnected(Context context) {
        return getSimpleNetworkType(context) == NETWORK_WIFI;
    }

    /**
     * True while Wi-Fi is the active network and it reaches the internet.
     */
    public static boolean isWifiAvailable(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isMobileData(Context context) {
        return getSimpleNetworkType(context) == NETWORK_MOBILE;
    }

    /**
     * True when the active mobile network is LTE.
     */
    @SuppressLint("MissingPermission")
    public static boolean is4G(Context context) {
        if (!isMobileData(context)) return false;
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm != null && tm.getDataNetworkType() == TelephonyManager.NETWORK_TYPE_LTE;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isVPNConnect(Context context) {
        NetworkCapabilities caps = activeCapabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The connection info of the Wi-Fi the phone is on, or null without Wi-Fi.
     */
    public static WifiInfo getWifiInfo(Context context) {
        if (context == null) return null;
        WifiManager wm = wifiManager(context);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static boolean getWifiEnabled(Context context) {
        WifiManager wm = wifiManager(context);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * Apps may no longer switch Wi-Fi themselves from Android 10 on, so there the Wi-Fi panel is
     * opened for the user instead.
     */
    @SuppressWarnings("deprecation")
    public static void setWifiEnabled(Context context, boolean enabled) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            Intent panel = new Intent(Settings.Panel.ACTION_WIFI);
            ActivityLauncher.startActivity(context, panel);
        } else {
            WifiManager wm = wifiManager(context);
            if (wm != null) wm.setWifiEnabled(enabled);
        }
    }

    public static boolean is24GHz(int frequency) {
        return frequency > 2400 && frequency < 2500;
    }

    public static boolean is5GHz(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * Opens the system's wireless settings.
     */
    public static void startNetSettingIntent(Context context) {
        ActivityLauncher.startActivity(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
