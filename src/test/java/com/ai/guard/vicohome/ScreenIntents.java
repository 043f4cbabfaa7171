/*
 * Builds the launch intent for an activity named by its full class name. The intent carries the
 * extras that the activity's real callers pass, chosen by the simple name after the last dot. The
 * given device supplies the camera for the settings pages. A name that matches no case gets an
 * intent holding only its component. TransparencyPageActivity instead gets an intent made by
 * FlutterBoost's own builder.
 */
package com.ai.guard.vicohome;

import android.content.Intent;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.MultiItemFilterDevice;
import com.ai.addx.model.request.CarReIdBean;
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The intent that each screen's caller builds, for the screens that need launch data; an empty one for the others. */
final class ScreenIntents {
    private ScreenIntents() {
    }

    static Intent of(String activity, DeviceBean device) {
        Intent intent = new Intent();
        // The component is resolved against the application's package, so any activity of the
        // manifest can be named.
        intent.setClassName(RuntimeEnvironment.getApplication(), activity);
        // Everything after the last dot is taken; for example, "a.b.FilterActivity" gives
        // "FilterActivity". A name without a dot is used whole, because lastIndexOf returns -1.
        switch (activity.substring(activity.lastIndexOf('.') + 1)) {
            // The library's filter button (LibraryToolbarCallback)
            case "FilterActivity":
                // An empty filter list, with the SD card filter off.
                return intent.putExtra("EXTRA_FILTER_LIST", new ArrayList<MultiItemFilterDevice>())
                        .putExtra("EXTRA_FILTER_ISSDCARD", false);
            // PaymentFreeFragment.buildIntent with the cloud's reminder
            case "PaymentFreeActivity":
                // An empty reminder object and source 0 are enough for the screen to open.
                return intent.putExtra("recommend_product_data", new ShouldReminderResponse.ShouldReminderData())
                        .putExtra("source", 0);
            // LinkageActivity's platform cards
            case "PlatformActivity":
                // An empty platform list together with a platform name.
                return intent.putExtra("SUPPORT_PLATFORM", new ArrayList<DeviceBean>()).putExtra("PLATFORM", "alexa");
            // WebViewActivity's callers pass the page's address
            case "WebViewActivity":
                return intent.putExtra("WEBVIEW_URL", "https://www.homecam.example/");
            // The settings pages get the camera from the hub (startDeviceActivity, toRenameActivity …)
            case "AISettingActivity":
            case "NotificationSettingActivity":
            case "SetupActivity":
            case "SwitchEncodeActivity":
            case "PlaybackActivity":
            case "DeviceSharedAdminActivity":
            case "DeviceSharedGuestActivity":
                // The device is passed as it is, so these screens see the same camera that the hub
                // loaded.
                return intent.putExtra("DEVICE_BEAN", device);
            case "RenameDeviceActivity":
                // The name is read from the device here, so a null device would throw for this
                // case and the two below.
                return intent.putExtra("DEVICE_BEAN", device).putExtra("DEVICE_NAME", device.getDeviceName());
            // FirmwareUpdateCommand
            case "ChooseFirmwareActivity":
                return intent.putExtra("sn", device.getSerialNumber());
            // NotificationSettingActivity and the library's filter (jumpToActivityWithSerial)
            case "ZoneActivity":
                return intent.putExtra("DEVICE_SERIAL_NO", device.getSerialNumber());
            // CarMarkActivity's rows
            case "CarMarkDetailActivity":
                CarReIdBean vehicle = new CarReIdBean();
                vehicle.setImages(new ArrayList<>());
                // The cover points at the local loopback address, so no outside host is contacted.
                vehicle.setCoverImageUrl("http://127.0.0.1/vehicle.jpg");
                return intent.putExtra("LABEL_EXTRA", vehicle).putExtra("IS_MARK", new ArrayList<String>());
            // SelectionDeviceActivity.toFeedbackQuestionScanQrCodeActivityForResult
            case "ScanQrCodeActivity":
                // Opens the scanner for the binding question in feedback mode.
                return intent.putExtra("SELECTTION_QUESTION", com.ai.feedbackcore.Question.BINDING)
                        .putExtra("EXTRA_FEEDBACK_SCAN_DEVICE", true);
            // RouteNavigator.pushFlutterRoute for a route that isn't opaque
            case "TransparencyPageActivity":
                // The intent built above is dropped. This builder sets its own class, keeps the
                // cached engine alive after the activity closes and uses a transparent background.
                return new FlutterBoostActivity.CachedEngineIntentBuilder(TransparencyPageActivity.class)
                        .destroyEngineWithActivity(false).uniqueId("1")
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                        .url("flutter_verify_code_page").urlParams(new java.util.HashMap<>())
                        .build(RuntimeEnvironment.getApplication());
            // RegisterActivity: VerificationCodeActivity.toVerificationCodeActivity
            case "VerificationCodeActivity":
                // A verify type and account as the register screen passes them.
                return intent.putExtra("EXTRA_VERIFY_TYPE", 1).putExtra("EXTRA_ACCOUNT", "ann@example.com");
            default:
                // Screens that need no launch data get the bare component intent.
                return intent;
        }
    }
}
