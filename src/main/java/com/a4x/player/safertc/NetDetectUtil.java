/*
 * Classifies the device's active network as none, Wi-Fi, a cellular generation, or other.
 * getNetType asks ConnectivityManager for the capabilities of the active network and requires the
 * internet capability. It picks Wi-Fi when that transport is present, and otherwise maps
 * TelephonyManager's data network type to 2G, 3G, 4G or 5G. There is one eagerly created instance,
 * reached through the package-private getInstance. Reading the data network type is marked as
 * needing READ_PHONE_STATE, and a SecurityException from that call passes to the caller.
 */
package com.a4x.player.safertc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.RequiresPermission;

public final class NetDetectUtil {
    private final String TAG = NetDetectUtil.class.getSimpleName();

    private NetDetectUtil() {
    }

    static NetDetectUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Created when the class loads, so getInstance never returns null even though this field is
     * declared after it.
     */
    private final static NetDetectUtil INSTANCE = new NetDetectUtil();

    /**
     * Each constant carries an int code: -1 for none, 0 for other, 1 for Wi-Fi, and 2 to 5
     * matching the cellular generation number.
     */
    public enum NetEnum {
        TYPE_NONE(-1),
        TYPE_OTHER(0),
        TYPE_WIFI(1),
        TYPE_2G(2),
        TYPE_3G(3),
        TYPE_4G(4),
        TYPE_5G(5);

        private final int value;

        NetEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("MissingPermission")
    public NetEnum getNetType(Context context) throws SecurityException {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connectivityManager
                .getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // No active network, or no capabilities for it, gives TYPE_NONE.
        if (networkCapabilities == null) {
            return NetEnum.TYPE_NONE;
        }
        // A network without the internet capability counts as none even if Wi-Fi or cellular is
        // attached.
        boolean hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Log.d(TAG, "是否已经连接到网络：" + hasInternet);
        if (hasInternet) {
            //判断是否为 wifi
            boolean hasWifiTransport = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

            Log.d(TAG, "连接到 Wifi网络：" + hasWifiTransport + "| -------------------------");
            //如果是 wifi
            if (hasWifiTransport) {
                return NetEnum.TYPE_WIFI;
            } else {
                //判断是否为 移动网络
                TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                // A non-Wi-Fi internet network on a device with no telephony service reports
                // TYPE_NONE, not TYPE_OTHER.
                if (telephonyManager == null) {
                    return NetEnum.TYPE_NONE;
                } else {
                    //判断当前网络类型
                    switch (telephonyManager.getDataNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:          // 2G的一种网络
                        case TelephonyManager.NETWORK_TYPE_GPRS:          // 2G
                        case TelephonyManager.NETWORK_TYPE_CDMA:          // 2G
                        case TelephonyManager.NETWORK_TYPE_1xRTT:         // 2G
                        case TelephonyManager.NETWORK_TYPE_IDEN:          // 2G
                            return NetEnum.TYPE_2G;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:        // 3G
                        case TelephonyManager.NETWORK_TYPE_UMTS:          // 3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:        // 3G
                        case TelephonyManager.NETWORK_TYPE_HSDPA:         // 3G
                        case TelephonyManager.NETWORK_TYPE_HSPA:          // 3G
                        case TelephonyManager.NETWORK_TYPE_HSUPA:         // 3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:        // 3G
                        case TelephonyManager.NETWORK_TYPE_EHRPD:         // 3G
                        case TelephonyManager.NETWORK_TYPE_HSPAP:         // 3G
                            return NetEnum.TYPE_3G;
                        // These codes are matched as raw numbers; 13 and 19 both map to TYPE_4G,
                        // and 20 maps to TYPE_5G.
                        case 13: // LTE, 4G
                        case 19:
                            return NetEnum.TYPE_4G;
                        case 20: // NR, 5G
                            return NetEnum.TYPE_5G;
                    }
                }
                // Any data network type not listed, for example NETWORK_TYPE_UNKNOWN (0), falls
                // through to TYPE_OTHER.
                return NetEnum.TYPE_OTHER;
            }
        } else {
            return NetEnum.TYPE_NONE;
        }
    }
}
