package io.flutter.plugins;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins on an engine (the file that Flutter's tool generates for an
 * app that hosts Flutter modules): the channels "flutter_boost_channel_plugin",
 * "flutter_network_plugin" and "flutter_payment".
 */
@Keep
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new app.flutter.FlutterBoostPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_boost_channel_plugin, app.flutter.FlutterBoostPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new callback.FlutterNetworkPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_network_plugin, callback.FlutterNetworkPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.example.flutter_payment.FlutterPaymentPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_payment, com.example.flutter_payment.FlutterPaymentPlugin", e);
        }
    }
}
