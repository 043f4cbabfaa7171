/*
 * Tracks Wi-Fi and location-permission state and publishes every event as a State with an optional
 * payload on one LiveData. A scan receiver turns system scan results into a de-duplicated WiFiBean
 * list. A separate receiver reports the radio turning on or off and connects or disconnects.
 * Callers register receivers, open the scan gate with setIsListenScan, and unregister when done;
 * the scan receiver is kept in a field, and the connection receiver is returned.
 */
package com.ai.addxbind.devicebind.viewmodel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.a4x.ble.utils.Logger;
import com.belvovia.common.utils.NetworkUtil;
import com.ai.addx.model.WiFiBean;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbind.R;

import app.settings2.PermissionStep;

import sim.permission.PermissionChecker;

import wifi.permission.WifiPermissionStepListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WiFiViewModel extends RxViewModel {

    /**
     * Each registerWiFiBroadcast call replaces this, so only the latest scan receiver can be
     * released by unRegisterWifiBroadcast.
     */
    private BroadcastReceiver wifiReceiver;

    /**
     * The second element is the scan list for WIFI_SCAN_FINISH and null for every other state
     * posted here.
     */
    public MutableLiveData<Pair<State, Object>> stateLiveData = new MutableLiveData<>();
    /**
     * Starts false, so scan broadcasts are ignored until setIsListenScan(true).
     */
    private volatile boolean listenScan = false;

    public WiFiViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 申请定位权限
     */
    public void checkLocationPermission(Activity activity, boolean goSetting) {
        String[] permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        boolean allGranted = PermissionChecker.isPermissionsAllGranted(activity, permission);
        // Only fine location is checked for rationale. Without goSetting or a grant, a false
        // rationale answer, as on a first request or after "don't ask again", posts
        // LOCATION_PERMISSION_DENIED at once.
        if (goSetting || allGranted || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission[0])) {
            PermissionStep permissionStep = new PermissionStep(activity);
            permissionStep.setRequestedPermissions(permission)
                    .setRationaleMessage(R.string.location_permission_tips)
                    .setSettingsMessage(R.string.location_permission_tips)
                    .setTitleMessage(R.string.location_permission)
                    .setGuideDesc(R.string.location)
                    .setGuideIcon(R.mipmap.permission_location);
            permissionStep.execute(new WifiPermissionStepListener(this, activity));
        } else {
            stateLiveData.setValue(new Pair<>(State.LOCATION_PERMISSION_DENIED, null));
        }

    }

    /**
     * Maps a ScanResult capabilities string, which must be non-null, to WPA2, WPA, WEP or NONE.
     * PSK is tested first, so a string holding both PSK and WEP counts as PSK.
     */
    public String getEncryptionType(String capabilities) {
        String hasPwd = "NONE";
        //捕获字符串是否包含  PSK 是代表有密码  EAP 是802.1X的设置网络
        if (capabilities.contains("PSK")) {
            final boolean wpa = capabilities.contains("WPA-PSK");
            final boolean wpa2 = capabilities.contains("WPA2-PSK");
            // Any WPA2-PSK wins: "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives WPA2, and "[WPA-PSK-TKIP]"
            // gives WPA. A PSK entry with neither marker keeps NONE.
            if (wpa2 && wpa || wpa2) {
                hasPwd = "WPA2";
            } else if (wpa) {
                hasPwd = "WPA";
            }
        } else if (capabilities.contains("EAP")) {
            // EAP networks report the same value as open ones, so callers can't tell them apart
            // from this result.
            hasPwd = "NONE";
        } else if (capabilities.contains("WEP")) {
            hasPwd = "WEP";
        }
        return hasPwd;
    }

    public enum State {
        WIFI_ENABLE,
        WIFI_DISABLED,
        WIFI_CONNECTED,
        WIFI_DISCONNECTED,
        WIFI_SCAN_FINISH,
        NO_WIFI,
        NO_WIFI_CONNECTED,
        LOCATION_SERVICE_DISABLE,
        LOCATION_PERMISSION_GRANT,
        LOCATION_PERMISSION_DENIED
    }

    /**
     * 注册扫描WIFI的广播
     */
    public void registerWiFiBroadcast(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        wifiReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Three gates in order: location service on, both permissions granted, and
                // listening enabled. Failing any of them drops the broadcast without posting.
                if (!PermissionChecker.isLocationEnable(context))
                    return;
                if (!PermissionChecker.isPermissionsAllGranted(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    return;
                }
                if (!listenScan) {
                    return;
                }
                // set when at least one non-5GHz network was found
                boolean has24G = false;
                WifiManager wifiManager = (WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                List<String> ssids = new LinkedList<>();
                List<ScanResult> scanResultList = wifiManager.getScanResults();
                final List<WiFiBean> bleWifiList = new ArrayList<>();
                // A null or empty list skips the loop and leaves has24G false, so NO_WIFI is
                // posted, then an empty list.
                if (null != scanResultList && scanResultList.size() > 0) {
                    for (int i = 0; i < scanResultList.size(); i++) {
                        ScanResult scanResult = scanResultList.get(i);
                        // Hidden networks, which report an empty SSID, are left out.
                        if (scanResult.SSID.isEmpty()) {
                            continue;
                        }
                        boolean is5G = NetworkUtil.is5GHz(scanResult.frequency);
                        WiFiBean bleWiFi;
                        // ssids and bleWifiList grow together, so an SSID's index in one is its
                        // bean's index in the other. A repeat SSID on 5 GHz is skipped, and a
                        // repeat on another band overwrites the bean. For example, Home at 5 GHz
                        // then Home at 2.4 GHz leaves one entry with the 2.4 GHz values.
                        if (!ssids.contains(scanResult.SSID)) {
                            bleWiFi = new WiFiBean();
                            ssids.add(scanResult.SSID);
                            bleWifiList.add(bleWiFi);
                        } else if (is5G) {
                            continue;
                        } else {
                            bleWiFi = bleWifiList.get(ssids.indexOf(scanResult.SSID));
                        }
                        bleWiFi.is5G = is5G;
                        if (!is5G) {
                            has24G = true;
                        }


                        String encryptionType = getEncryptionType(scanResult.capabilities);
                        bleWiFi.setRssi(scanResult.level);
                        bleWiFi.setSsid(scanResult.SSID);
                        bleWiFi.setFrequency(scanResult.frequency);
                        bleWiFi.setSetEncryptionType(encryptionType);
                        Logger.Companion.getDefaultLogger().d("WiFiViewModel", bleWiFi.getSsid() + " : " + scanResult.frequency + " : 5G ？：" + bleWiFi.is5G);
                    }
                }

                // NO_WIFI comes first, and WIFI_SCAN_FINISH always follows, so observers get the
                // list even when no non-5 GHz network was found.
                if (!has24G) {
                    stateLiveData.setValue(new Pair<>(State.NO_WIFI, null));
                }
                // setValue needs the main thread; receivers registered without a Handler run
                // onReceive there.
                stateLiveData.setValue(new Pair<>(State.WIFI_SCAN_FINISH, bleWifiList));

            }
        };
        ContextCompat.registerReceiver(context, wifiReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * 注册连接wifi 的广播
     */
    public BroadcastReceiver registerWiFiConnectionBroadcast(Context context) {
        // The caller owns the returned receiver and must unregister it itself;
        // unRegisterWifiBroadcast leaves it alone.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // Only enabled and disabled post a state; transitional states, and the default
                    // used when the extra is missing, post nothing.
                    switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                        case WifiManager.WIFI_STATE_ENABLED:
                            stateLiveData.setValue(new Pair<>(State.WIFI_ENABLE, null));
                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            stateLiveData.setValue(new Pair<>(State.WIFI_DISABLED, null));
                            break;
                    }
                }
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    NetworkInfo parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (null != parcelableExtra) {
                        // Any state other than CONNECTED, connecting included, is reported as
                        // WIFI_DISCONNECTED.
                        boolean connected = parcelableExtra.getState() == NetworkInfo.State.CONNECTED;
                        stateLiveData.setValue(new Pair<>(connected ? State.WIFI_CONNECTED : State.WIFI_DISCONNECTED, null));
                    }
                }
            }
        };
        ContextCompat.registerReceiver(context, wifiStateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        return wifiStateReceiver;
    }

    /**
     * Pass false to ignore further scans without unregistering the receiver.
     */
    public void setIsListenScan(boolean isListenScan) {
        this.listenScan = isListenScan;
    }

    public void unRegisterWifiBroadcast(Context context) {
        // Requires a prior registerWiFiBroadcast. Unregistering a receiver that is no longer
        // registered, as on a second call, throws IllegalArgumentException.
        context.unregisterReceiver(wifiReceiver);
    }

}
